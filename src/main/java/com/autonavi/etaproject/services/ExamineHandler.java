/*
 * Dispatches BaseExamineService's timer messages on its looper. Codes 1 to 4 run the foreground
 * check, the background timer and the two GPS stop paths; 5 uploads a drive record and 6 shows a
 * message. The service is taken from a weak reference, and messages are ignored once it has been
 * collected.
 */
package com.autonavi.etaproject.services;

import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;

import java.lang.ref.WeakReference;

class ExamineHandler extends Handler {
    /**
     * Supplies the context for cases 5 and 6, while cases 1 to 4 go through the weak reference.
     */
    final BaseExamineService service;
    private WeakReference serviceRef = null;

    public ExamineHandler(BaseExamineService service, BaseExamineService serv) {
        super();
        this.service = service;
        serviceRef = new WeakReference(serv);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseExamineService s = (BaseExamineService) serviceRef.get();
        if (s == null) {
            return;
        }
        switch (msg.what) {
            case 1://检测前后台
                s.checkForegroundState();
                break;
            case 2://开始计时
                s.startBackgroundTimer();
                break;
            case 3://导航中停止定位
                // Code 3 is the in-navigation stop, so the distance check applies; code 4 stops
                // GPS without it.
                s.stopGpsTracking(true);
                break;
            case 4://非导航停止定位
                s.stopGpsTracking(false);
                break;
            case 5://上传行驶记录
                UploadStateMessage uploadStateObj = (UploadStateMessage) msg.obj;
                // obj must be an UploadStateMessage; a null obj skips the upload.
                if (uploadStateObj != null) {
                    DriveRecordManager.getInstance().uploadDriveRecordByPathID(service.getApplicationContext(), uploadStateObj.path, uploadStateObj.state);
                }
                break;
            case 6://显示提示信息
                // obj must be non-null, since toString runs before the check; an empty string
                // shows nothing.
                String message = msg.obj.toString();
                if (message != null && !message.equalsIgnoreCase("")) {
                    vars.showMessage(service, message);
                }
                break;
        }
    }
}
