/*
 * Serializable WoPlus account binding that holds an id, a name, an access token and a refresh
 * token.
 */
package com.autonavi.eta.TransferServerLib.authorized.entity;

import java.io.Serializable;

public class UserBindInfo_WOPlus implements Serializable
{
	private static final long serialVersionUID = -1609392717732330186L;
	
	/**
	 * Every field defaults to an empty string, not null.
	 */
	public String userId = "";
	public String userName = "";
	public String accessToken = "";
	public String refreshToken = "";
}
