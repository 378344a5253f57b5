/*
 * Callback for the end of an upload, with its status, label, done and left counts, and for the
 * result of a retry.
 */
package com.autonavi.etaproject.models;

/**
 *
 * @描述: 上传数据回调接口
 *
 */
public interface UploadListener {
    void onUploadFinished(int status, String label, int done, int left, String errorMsg);

    void onRetryFinished(String errorMsg);
}
