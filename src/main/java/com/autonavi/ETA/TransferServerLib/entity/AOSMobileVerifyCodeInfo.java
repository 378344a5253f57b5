/*
 * Holds the reply to a request for a mobile verification code, filled by a SAX parser that
 * receives this object. It maps the inherited numeric result code to a display message, including
 * binding and request-rate cases.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import org.xml.sax.helpers.DefaultHandler;



public class AOSMobileVerifyCodeInfo extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	String verifyCode = "";
	String state ="";
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		// Built lazily on first use and then reused; only the stored callback changes between
		// calls.
		if(entityHandler == null){
			entityHandler = new AOSMobileVerifyCodeParser(this);
		}
		return entityHandler;
	}

	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	
	public String getState(){return state;}
	
	
	
	@Deprecated
	public String getVerifyCode(){return verifyCode;}
	
	
	public String getShowMessage() {
		String str = "";
		// Returns empty for null, empty, non-numeric or unlisted codes; e.g. "41" yields the
		// per-minute request limit message, while "7" yields an empty string.
		if (code == null || code.isEmpty()) return str;
		
		try
		{
			switch(Integer.parseInt(code))
			{
			case 0:
				str = "未知错误";
				break;
			case 1:
				str = "访问成功";
				break;
			case 2:
				str = "失败";
				break;
			case 3:
				str = "参数有误";
				break;
			case 4:
				str = "签名错误";
				break;
			case 5:
				str = "认证过期";
				break;
				
			case 14:
				str = "未登录";
				break;
			case 25:
				str = "手机已绑定";
				break;
			case 26:
				str = "邮件已绑定";
				break;
			case 27:
				str = "手机未绑定";
				break;
			case 28:
				str = "邮件未绑定";
				break;
				
			case 41:
				str = "超出每分钟最大请求数";
				break;
			case 42:
				str = "超出每小时最大请求数";
				break;
			}
		}
		catch(Exception e){};
		
		return str;
	}
}
