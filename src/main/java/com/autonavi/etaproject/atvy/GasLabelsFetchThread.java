/*
 * Fetches gas labels on a background thread. It builds a GasLabelsCommand for vars.URL_ETA, sends
 * the current city adcode and runs the command. A non-null result's gas list goes to the host's
 * handler as message 1; exceptions are printed and swallowed.
 */
package com.autonavi.etaproject.atvy;

import android.os.Message;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.GasLabelsCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnGasLabelsInfo;
import com.autonavi.etaproject.vars;

class GasLabelsFetchThread extends Thread {

    final AtyTabMain host;

    GasLabelsFetchThread(AtyTabMain atyTabMain) {
        host = atyTabMain;
    }

    @Override
    public void run() {
        CommanderFactory factory = new CommanderFactory(host.getApplicationContext());
        GasLabelsCommand command = factory.getGaslabelsInfo(vars.URL_ETA);
        try {
            String adcode = GpsHelper.getInstance(host).get_cityAdCode();
            // A null or empty adcode falls back to the fixed code below, so the request still
            // runs.
            if (adcode == null || adcode.length() <= 0) {
                adcode = "310000";
            }
            command.setParams(adcode);
            //执行命令
            command.ExecuteCommand();
            OwnGasLabelsInfo info = command.getResult();
            if (info != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = info.getGases();
                host.handler.sendMessage(message);
                // adcodeChecked is set only after a result was posted; a null result or an
                // exception leaves it unchanged.
                host.adcodeChecked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
