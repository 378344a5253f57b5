/*
 * Hands out third-party authorizer objects bound to the activity held by ActivityHolder. The
 * Weibo, QQ and WoPlus getters build a new instance on every call, while the Taobao getter returns
 * null, so its result must be checked before use.
 */
package com.autonavi.eta.TransferServerLib;

import android.app.Activity;

import com.autonavi.eta.TransferServerLib.abs.ActivityHolder;
import com.autonavi.eta.TransferServerLib.authorized.NullLogin;
import com.autonavi.eta.TransferServerLib.authorized.QqAuthorizer;
import com.autonavi.eta.TransferServerLib.authorized.TaobaoAuthorizer;
import com.autonavi.eta.TransferServerLib.authorized.WeiboAuthorizer;

public class ActivityAuthorFactory extends ActivityHolder{

	public ActivityAuthorFactory(Activity inActicity) {
		super(inActicity);
	}
	/**
	 * 得到新浪认证接口对象
	 * @return 返回访问新浪的认证接口对象
	 */
	public WeiboAuthorizer getWeiBoAuthor(){
		return new WeiboAuthorizer(activity);
	}
	/**
	 * 得到腾讯认证接口对象
	 * @return 返回访问腾讯的认证接口对象
	 */
	public QqAuthorizer getQQAuthor(){
		return new QqAuthorizer(activity);
	}
	/**
	 * 得到淘宝认证接口对象
	 * @return 总是返回null
	 */
	public TaobaoAuthorizer getTaoBaoAuthor(){
		return null;
	}
	/**
	 * 得到联通认证接口对象
	 * @return
	 */
	public NullLogin getWoPlusAuthor(){
		// The WoPlus getter hands back a NullLogin built from the same held activity, not a
		// dedicated authorizer class.
		return new NullLogin(activity);
	}
}
