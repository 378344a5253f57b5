/*
 * Callback interface that hands a finished result Bundle to its implementer.
 */
package com.autonavi.eta.TransferServerLib;

import android.os.Bundle;

public interface BundleResultListener {
	public void getResult(Bundle bundle);
}
