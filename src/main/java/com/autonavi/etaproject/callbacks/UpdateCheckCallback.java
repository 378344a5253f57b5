/*
 * Callback interface that receives one UpdateAppInfo through updateChecked.
 */
package com.autonavi.etaproject.callbacks;

import com.autonavi.eta.TransferServerLib.objs.UpdateAppInfo;

public interface UpdateCheckCallback {
    void updateChecked(UpdateAppInfo info);
}
