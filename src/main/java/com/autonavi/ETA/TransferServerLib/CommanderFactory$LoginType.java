package com.autonavi.eta.TransferServerLib;

/**
 * Login providers for getAuthorizedUserInfo. NONE is rejected there.
 */
public enum CommanderFactory$LoginType {
		NONE, WEIBO, TAOBAO, ALIYUN, QQ, WOPLUS
	}
