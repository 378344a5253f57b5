package com.autonavi.etaproject.atvy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.CommanderFactory.LoginType;
import com.autonavi.eta.TransferServerLib.authorized.request.LoginRequest;
import com.autonavi.eta.TransferServerLib.authorized.entity.SharedUserInfo;
import com.autonavi.eta.TransferServerLib.authorized.entity.UserInfo_Sina_WeiBo;
import com.autonavi.etaproject.vars;

final class SinaLoginTask implements Runnable {
    final Activity activity;
    final Bundle bundle;
    final boolean finishOnSuccess;
    final Handler handler;
    final int what;

    SinaLoginTask(Activity activity, Bundle bundle, Handler handler, int i, boolean z) {
        this.activity = activity;
        this.bundle = bundle;
        this.handler = handler;
        this.what = i;
        this.finishOnSuccess = z;
    }

    @Override
    public void run() {
        Message obtainMessage;
        CommanderFactory commanderFactory = new CommanderFactory(this.activity);
        boolean ExecuteCommand;
        try {
            LoginRequest authorizedUserInfo = commanderFactory.getAuthorizedUserInfo(vars.URL_SNS_AOS, LoginType.WEIBO, "AOSAuthorizedUserInfoCmdSina");
            // A missing "expires" key gives 0 from getLong, and a missing "token" gives null.
            authorizedUserInfo.setParams4SinaWeiBo(this.bundle.getString("token"), this.bundle.getLong("expires"), 1, true);
            ExecuteCommand = authorizedUserInfo.ExecuteCommand();
            // Cancellation is only checked after the request has returned, so a cancel during the
            // request discards its outcome without a message.
            if (!AtySelectLoginType.isCanceled && ExecuteCommand) {
                SharedUserInfo result = authorizedUserInfo.getResult();
                String str = authorizedUserInfo.sessionId;
                Intent intent;
                if (result.success) {
                    vars.showLog("succ:" + ((UserInfo_Sina_WeiBo) result.getUserInfo()).username);
                    intent = new Intent();
                    try {
                        intent.putExtra("login_logintype", "sina");
                        intent.putExtra("login_sessionid", str);
                        intent.putExtra("login_userid", ((UserInfo_Sina_WeiBo) result.getUserInfo()).id);
                        // Unlike the QQ task, the avatar URL is loaded with argument 0, and no
                        // static author field is cleared.
                        intent.putExtra("login_avatar", AtySelectLoginType.loadAvatarUrl(result, 0));
                        // An empty entries list throws here and leads to arg1 -1.
                        intent.putExtra("login_nickname", ((UserInfo_Sina_WeiBo) result.getUserInfo()).entries.get(0).accessToken);
                    } catch (Exception e) {
                        vars.showLog(e.getMessage());
                        obtainMessage = this.handler.obtainMessage(this.what);
                        obtainMessage.arg1 = -1;
                        this.handler.sendMessage(obtainMessage);
                        return;
                    }
                    obtainMessage = this.handler.obtainMessage(this.what);
                    obtainMessage.arg1 = 1;
                    obtainMessage.obj = intent;
                    this.handler.sendMessage(obtainMessage);
                    // The flag is checked again, so a cancel set after the success message keeps
                    // the activity open.
                    if (this.finishOnSuccess && !AtySelectLoginType.isCanceled) {
                        this.activity.setResult(1, intent);
                        this.activity.finish();
                    }
                } else {
                    obtainMessage = this.handler.obtainMessage(this.what);
                    obtainMessage.arg1 = -2;
                    this.handler.sendMessage(obtainMessage);
                    vars.showLog("fail");
                }
            }
        } catch (Exception e2) {
            vars.showLog(e2.getMessage());
            obtainMessage = this.handler.obtainMessage(this.what);
            obtainMessage.arg1 = -3;
            this.handler.sendMessage(obtainMessage);
        }
    }
}
