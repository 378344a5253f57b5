/*
 * Bound service that logs its lifecycle and hands every bound client a lazily created
 * ServiceBinder built with this service.
 */
package com.autonavi.etaproject.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.autonavi.etaproject.vars;

//服务
public class autonavi_service extends Service {

    // 服务ID
    private final int serviceId = 1;


    // log tag
    private String logTag = "autonavi_service";
    // 服务
    private Context serviceContext = null;
    // 接口
    private ServiceBinder binder = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Created on the first bind and reused afterwards, so every client of this instance gets
        // the same binder object.
        if (binder == null) {
            binder = new ServiceBinder(this);
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        vars.showLog(logTag, "Service onUnbind");
        // The superclass returns false, so onRebind is not called when clients bind again.
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化工作
        serviceContext = this;
        vars.showLog(logTag, "Service onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        vars.showLog(logTag, "Service onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vars.showLog(logTag, "Service onDestroy");
    }


}
