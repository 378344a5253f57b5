package com.autonavi.etaproject.atvy;

import android.os.Message;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.SharedMsgCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnSharedMsgInfo;
import com.autonavi.etaproject.vars;

/**
 * Runs the share message command off the UI thread and posts the phrases to host.handler as
 * message 2.
 */
class SharePhrasesFetchThread extends Thread {

    final AtyTabMain host;

    SharePhrasesFetchThread(AtyTabMain atyTabMain) {
        host = atyTabMain;
    }

    @Override
    public void run() {
        CommanderFactory factory = new CommanderFactory(host.getApplicationContext());
        SharedMsgCommand command = factory.getSharedMsg(vars.URL_ETA, "");
        try {
            command.setParams();
            command.ExecuteCommand();
            OwnSharedMsgInfo info = command.getResult();
            if (info != null) {
                Message message = new Message();
                message.what = 2;
                message.obj = info.getMessages();
                host.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
