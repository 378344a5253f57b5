/*
 * Builds a third-party login HTTP command whose response is parsed into a SharedUserInfo. The
 * constructor creates that entity and installs its XML handler, so getResult returns the same
 * object once the response has been parsed. Callers pick one of the setParams4 methods before
 * sending, and each of them rebuilds the parameter list through addParams.
 */
package com.autonavi.eta.TransferServerLib.authorized.request;

import com.autonavi.eta.TransferServerLib.CommanderFactory.LoginType;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.authorized.entity.SharedUserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方帐号登录请求
 * 
 */
public class LoginRequest extends HttpCommand
{
	private SharedUserInfo userInfo = null;
	
	public LoginRequest(String iUrl, LoginType iaccountType, String ipid)
	{
		super(iUrl, ipid);
		userInfo = new SharedUserInfo(iaccountType);
		this.setXmlHandler(userInfo.getEntityHandler(this));
	}
	
	/**
	 * Replaces params on each call, so only the last setParams call counts. Parameters come in the
	 * order s_channel, optional s_code, optional s_token, optional expiration, mode, auto; for
	 * example, setParams4TencentQQ("t1", 2, false) yields s_channel, s_token=t1, mode=2 and
	 * auto=false.
	 */
	private void addParams(String token, String code, long expiration, int mode, boolean auto)
	{
		this.params = new ArrayList<BasicNameValuePair>();
		this.params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_Aos));
		
		// A null or empty code or token is left out rather than sent blank.
		if(code != null && !code.equalsIgnoreCase(""))	this.params.add(new BasicNameValuePair("s_code", code));
		if(token != null && !token.equalsIgnoreCase(""))	this.params.add(new BasicNameValuePair("s_token", token));
		// -1表示不传递有效期
		if(expiration != -1L)	this.params.add(new BasicNameValuePair("expiration", expiration+ ""));
		this.params.add(new BasicNameValuePair("mode", mode+ ""));
		this.params.add(new BasicNameValuePair("auto", auto+ ""));
	}
	
	// 设置请求传递的参数,WoPlus帐号专用
	public void setParams4WoPlus(String code, String token,	int mode, boolean auto)
	{
		// Arguments arrive as code, then token, and are passed on swapped to match the
		// addParams(token, code, ...) order.
		addParams(token, code, -1L, mode, auto);
	}
	
	// 设置请求传递的参数,淘宝专用
	public void setParams4TaoBao(String code, String token, int mode, boolean auto)
	{
		addParams(token, code, -1L, mode, auto);
	}
	
	// 设置请求传递的参数,WeiBo专用
	public void setParams4SinaWeiBo(String token, long expiration, int mode, boolean auto)
	{
		// Only Weibo sends an expiration; passing -1 here omits it as well.
		addParams(token, null, expiration, mode, auto);
	}
	
	// 设置请求传递的参数,QQ专用
	public void setParams4TencentQQ(String token, int mode, boolean auto)
	{
		addParams(token, null, -1L, mode, auto);
	}
	
	//封装命令的返回结果
	@Override
	public SharedUserInfo getResult()
	{
		return userInfo;
	}
}
