/*
 * Receives AtyTabMain's background results on the handler thread. Message 1 saves gas labels and
 * clears gasLabelsRequested, and 2 saves share phrases and clears pendingFlag. Message 3 starts
 * installing a downloaded file whose path sits under "FileName" in the message data.
 */
package com.autonavi.etaproject.atvy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.data.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MainMessageHandler extends Handler {

    final AtyTabMain host;

    private WeakReference hostRef = null;

    public MainMessageHandler(AtyTabMain atyTabMain, AtyTabMain aty) {
        host = atyTabMain;
        hostRef = new WeakReference(aty);
    }

    @Override
    public void handleMessage(Message msg) {
        // Work goes through the weakly held activity, so messages arriving after it is collected
        // are dropped.
        AtyTabMain m_activity =
                (AtyTabMain) hostRef.get();

        if (m_activity == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                m_activity.saveGasLabels((ArrayList) msg.obj);
                m_activity.gasLabelsRequested = false;
                break;
            case 2:
                m_activity.saveSharePhrases((ArrayList<String>) msg.obj);
                m_activity.pendingFlag = false;
                break;
            case 3:
                Bundle b = msg.getData();
                if (b != null) {
                    String filepath = b.getString("FileName");
                    // A message without a "FileName" entry is ignored, and no install starts.
                    if (filepath != null) {
                        CommonUtils.jumpIntoInstall(
                                m_activity,
                                filepath);
                    }
                }
                break;
            default:
                break;
        }
    }
}
