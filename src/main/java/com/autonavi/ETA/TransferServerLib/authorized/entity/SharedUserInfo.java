/*
 * Holds the result of a third-party account login and supplies the XML SAX handler that fills it.
 * getEntityHandler records the calling command and returns one cached UserInfoXmlHandler built
 * around this object. Text chunks are appended to buffer through getText, and getUserInfo returns
 * the parsed profile.
 */
package com.autonavi.eta.TransferServerLib.authorized.entity;

import com.autonavi.eta.TransferServerLib.CommanderFactory.LoginType;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.UserProfile;
import com.autonavi.eta.TransferServerLib.abs.absEntity;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 封装WoPlus、淘宝、微博、QQ等登录信息
 *
 */
public class SharedUserInfo extends absEntity
{
	private DefaultHandler handler = null;
	private HttpCommand callback = null;
	
	UserProfile userInfo = null;
	String buffer = "";
	LoginType loginType = null;
	
	public SharedUserInfo(LoginType iaccountType)
	{
		loginType = iaccountType;
	}

	/**
	 * Stays null until code in this package assigns userInfo.
	 */
	public UserProfile getUserInfo()
	{
		return userInfo;
	}

	/**
	 * Collects one chunk of element text; the handler empties buffer at each start tag.
	 */
	void getText(String text)
	{
		buffer += text;
	}

	@Override
	public DefaultHandler getEntityHandler(HttpCommand icallback)
	{
		// The callback is replaced on every call, even when the cached handler is returned.
		this.callback = icallback;
		
		// handler只创建一次并缓存
		if(handler == null)
		{
			// If construction throws, handler stays null, null is returned, and the next call
			// tries again.
			try
			{		
				handler = new UserInfoXmlHandler(this);
			}
			catch (Exception e)
			{
				EtaUtils.showLog(e.getMessage());
			}
		}
			
		return handler;
	}

	@Override
	public JsonConverter getJsonParseHandler(HttpCommand icallback)
	{
		// No JSON parsing is offered; only the XML handler path fills this entity.
		return null;
	}
}
