/*
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi). There is no WeChat app on
 * this machine: the API reports it not installed unless a run sets appInstalled (and
 * appSupportAPI, the version the app would report). sendReq to a registered API keeps the request
 * in sentRequests and returns true.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	public static volatile boolean appInstalled = false;
	public static volatile int appSupportAPI = 0x21020001;
	/** Every request sent, oldest first. */
	public static final List<SendMessageToWX.Req> sentRequests = Collections
			.synchronizedList(new ArrayList<SendMessageToWX.Req>());

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(appId);
	}

	private static final class StandInApi implements IWXAPI {
		private final String appId;
		private boolean registered = false;

		StandInApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			registered = appId != null && appId.equals(this.appId);
			return registered;
		}

		@Override
		public void unregisterApp() {
			registered = false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return appInstalled;
		}

		@Override
		public int getWXAppSupportAPI() {
			return appInstalled ? appSupportAPI : 0;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req request) {
			if (!registered || !appInstalled) {
				return false;
			}
			sentRequests.add(request);
			return true;
		}
	}
}
