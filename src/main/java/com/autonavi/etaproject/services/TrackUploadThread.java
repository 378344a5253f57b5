package com.autonavi.etaproject.services;

import android.content.Context;

import com.autonavi.ETA.TrackLogHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.RecordPostPathCmd;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordPostPathInfo;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * Background worker that uploads stored track logs. Every outcome reaches the service handler as
 * message 5, carrying an UploadStateMessage.
 */
class TrackUploadThread extends Thread
{
  final BaseExamineService service;
  private ArrayList unUploadPaths = null;
  private Context context = null;
  private TrackLogHelper uploadStore = null;

  TrackUploadThread(BaseExamineService service, Context context)
  {
    this.service = service;
    this.context = context;
  }

  @Override
  public void run()
  {
    super.run();
    if (this.context == null)
    {
      this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, "", BaseExamineService.UPLOAD_STATE.CONTEXTISNULL, "上下文为空")));
      return;
    }
    // The checks run in this order: context, login, network, store, pending list. Each early exit
    // posts one state and uploads nothing, so stored tracks stay for a later run.
    if (vars.login_userId == null || vars.login_userId.equalsIgnoreCase(""))
    {
      this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, "", BaseExamineService.UPLOAD_STATE.LOGOUT, "未登录")));
      return;
    }
    if (!CommonUtils.isNetworkConnected(this.service))
    {
      vars.showLog("BaseExamineService:u_ts_offline.");
      this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, "", BaseExamineService.UPLOAD_STATE.OFFLINE, "离线")));
      return;
    }
    this.uploadStore = TrackLogHelper.getInstance(this.context, null);
    if (this.uploadStore == null)
    {
      this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, "", BaseExamineService.UPLOAD_STATE.CONTEXTISNULL, "上下文为空")));
      return;
    }
    this.unUploadPaths = this.uploadStore.getAllUnUploadPaths();
    if ((this.unUploadPaths == null) || (this.unUploadPaths.size() == 0))
    {
      vars.showLog("BaseExamineService:ts_is_null.");
      this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, "", BaseExamineService.UPLOAD_STATE.TRACKLOGOBJISNULL, "轨迹对象为空")));
      return;
    }
    CommanderFactory factory = new CommanderFactory(this.context);
    int count = 0;
    // A track is deleted on success, when it has too few points, or when it is beyond the fifth.
    // It is kept on server rejection, network failure or exception, so the next run retries it.
    for (String path : (ArrayList<String>) this.unUploadPaths)
    {
      // only the first five pending tracks are uploaded, the rest are dropped
      if (++count > 5)
      {
        this.uploadStore.deletePathData(path);
        vars.showLog("delete over 5 tracks:" + path);
        continue;
      }
      ArrayList uploadPathData = this.uploadStore.getUploadPathData(path);
      RecordPostPathCmd postPathCmd = factory.getOwnRecordPostPath(vars.URL_ETA, "OwnRecordPostPathInfo");
      try
      {
        ArrayList points = this.service.toInputPoints(uploadPathData);
        // A track needs at least 3 converted points to be sent. With null or fewer points it is
        // deleted unsent and reported as LESSPOINT.
        if ((points != null) && (points.size() >= 3))
        {
          postPathCmd.setParams4PostPath(vars.login_userId, vars.login_sessionid, path, points);
          // A false result from ExecuteCommand is reported as NETERROR; the track is kept.
          if (postPathCmd.ExecuteCommand())
          {
            OwnRecordPostPathInfo result = postPathCmd.getResult();
            if (result.success)
            {
              vars.showLog("BaseExamineService:u_t_succ");
              // The track is deleted only after the server reports success. A failed delete is
              // only logged, so the same track can be sent again later.
              boolean deleted = this.uploadStore.deletePathData(path);
              vars.showLog("BaseExamineService:" + (deleted ? "d_t_succ" : "d_t_fail"));
              this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, path, BaseExamineService.UPLOAD_STATE.SUCCESS, "上传成功")));
              continue;
            }
            vars.showLog("BaseExamineService:u_t_fail");
            // Error code "600" is reported as a login timeout. Any other failure passes the
            // server's errorMessage through.
            if (result.code.equalsIgnoreCase("600"))
            {
              this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, path, BaseExamineService.UPLOAD_STATE.LOGINTIMEOUT, "登录超时")));
              continue;
            }
            this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, path, BaseExamineService.UPLOAD_STATE.UNKNOWN, result.message)));
            continue;
          }
          vars.showLog("BaseExamineService:u_t_network_error+");
          this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, path, BaseExamineService.UPLOAD_STATE.NETERROR, "500错误")));
          continue;
        }
        this.uploadStore.deletePathData(path);
        this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, path, BaseExamineService.UPLOAD_STATE.LESSPOINT, "记录点太少")));
      }
      catch (Exception exception)
      {
        // An exception only ends the current path; the loop goes on with the next one.
        if (this.service.handler != null)
        {
          this.service.handler.sendMessage(this.service.handler.obtainMessage(5, new UploadStateMessage(this.service, path, BaseExamineService.UPLOAD_STATE.EXCEPTION, exception.getMessage())));
        }
        vars.showLog(exception.getMessage());
      }
    }
  }
}
