/*
 * Base for service clients built with a Context. Construction publishes the Context to EtaUtils
 * and initialises the native layer through AsJni.Init. The static setters copy the app tag and
 * channel identifiers into EtaUtils; HttpCommand's constructor reads the tag, so it must be set
 * before commands are created.
 */
package com.autonavi.eta.TransferServerLib.abs;

import android.content.Context;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.core.AsJni;

public abstract class TransferServer {

	protected String defaultServerAddr = "http://maps-dev.example";
	protected String trafficServerAddr = "http://traffic.example:8888";
	
	public String getDefaultServerAddr() {
		return defaultServerAddr;
	}
	public void setDefaultServerAddr(String defaultServerAddr) {
		this.defaultServerAddr = defaultServerAddr;
	}
	
	public Context context = null;
	
	/**
	 * 服务访问的抽像类
	 * @param context 应用的上下文
	 */
	public TransferServer(Context context){
		this.context=context;
		// 保存应用的Context
		EtaUtils.appContext = context;
		// 将上下文传给JNI层
		AsJni.Init(context);
	}
	
	// 应用的标志
	public static void setAppTag(String AppTag) {
		EtaUtils.AppTag = AppTag;
	}

	// AOS渠道
	public static void setChannelAos(String channelAos) {
		EtaUtils.Channel_Aos = channelAos;
	}

	// APP渠道
	public static void setChannelApp(String channelApp) {
		EtaUtils.Channel_App = channelApp;
	}
}
