package com.autonavi.eta.TransferServerLib.abs;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 路况服务(HttpPostCommand)请求结果的基类
 * <br/>
 * success is set when the reply's &lt;status&gt; is "0"; text fields start as "" because handlers
 * append to them.
 */
public abstract class absPostEntity {
	public boolean success = false;
	public String status = "";
	public String message = "";
	public String timestamp = "";

	public abstract DefaultHandler getEntityHandler(HttpPostCommand cmd);
}
