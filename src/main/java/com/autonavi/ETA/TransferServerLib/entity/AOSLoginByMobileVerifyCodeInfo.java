/*
 * Holds the result of a login by mobile verification code. A SAX handler built around this object
 * parses the XML reply. Callers then read the user data and turn the inherited result code into a
 * display message.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.objs.MobileUserInfo;

import org.xml.sax.helpers.DefaultHandler;

public class AOSLoginByMobileVerifyCodeInfo extends absEntity {

	private HttpCommand callback = null;
	private DefaultHandler entityHandler = null;
	
	MobileUserInfo mobileUserInfo = new MobileUserInfo();
	
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		// The handler is created on the first call and reused afterwards, while the stored
		// callback is overwritten on each call.
		if(entityHandler == null) {
			entityHandler = new LoginVerifyCodeSaxHandler(this);
		}	
		return entityHandler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}


	
	public String getShowMessage(){
		String str = "";
		
		// Null or empty code yields an empty string. So do non-numeric text, whose parse exception
		// is swallowed below, and numbers with no case, e.g. "99".
		if (code == null || code.isEmpty())
			return str;
		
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
			case 17:
				str = "验证码错误";
				break;
			case 98:
				str = "其他用户登录";
				break;
			}
		}
		catch(Exception e){};
		
		return str;
	}
	
	
	

	public int getErrorCount() {return errorCount;}
	
	int errorCount = 0;
	
	public MobileUserInfo getMobileUserInfo() {return mobileUserInfo;}
}
