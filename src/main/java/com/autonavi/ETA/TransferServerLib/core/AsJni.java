/*
 * Declares static native entry points implemented in the TransferServerLib native library. The
 * static initializer loads that library once, when the class is first initialized, and a missing
 * library makes that load fail before any method here can run.
 */
package com.autonavi.eta.TransferServerLib.core;

import android.content.Context;

public class AsJni {

	static {
		System.loadLibrary("TransferServerLib");
	}

	public static native boolean Init(Context context);

	public static native void SetAuthKey(String authKey);

	public static native Context getContext();

	public static native String TServerGetSigniture2(String url);

	public static native String TServerGetSigniture3(String url, int type);

	public static native byte[] DecryptData(byte[] data);

	public static native String GetDeviceCode();
}
