package com.autonavi.eta.TransferServerLib.abs;

import com.autonavi.eta.TransferServerLib.JsonConverter;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 请求结果的基类：每个回复都带的头信息，以及填写结果的解析器
 * <br/>
 * One field per value of the reply header: success for &lt;result&gt;true&lt;/result&gt; (or
 * RouteStatusService's &lt;status&gt;0&lt;/status&gt;), code for &lt;code&gt;, message for
 * &lt;message&gt;, total for &lt;total&gt;. Text fields start as "" because handlers append to them.
 */
public abstract class absEntity {
	public String version = "";
	public boolean success = false;
	public String code = "";
	public String message = "";
	public String timestamp = "";
	public String status = "";
	public int total = 0;

	/**
	 * The SAX handler that fills this entity from an XML reply; cmd is the command that asks, or
	 * null when a combo reply is parsed.
	 */
	public abstract DefaultHandler getEntityHandler(HttpCommand cmd);

	/**
	 * The converter that fills this entity from a JSON reply, or null when it has none.
	 */
	public abstract JsonConverter getJsonParseHandler(HttpCommand cmd);
}
