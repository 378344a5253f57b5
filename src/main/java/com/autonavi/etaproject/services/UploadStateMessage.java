package com.autonavi.etaproject.services;

/**
 * Payload of handler message 5. The path is empty for states posted before any track is picked.
 */
class UploadStateMessage
{
  final BaseExamineService service;
  public BaseExamineService.UPLOAD_STATE state = BaseExamineService.UPLOAD_STATE.UNKNOWN;
  public String message = "";
  public String path = "";

  UploadStateMessage(BaseExamineService service, String path, BaseExamineService.UPLOAD_STATE state, String message)
  {
    this.service = service;
    this.state = state;
    this.message = message;
    this.path = path;
  }
}
