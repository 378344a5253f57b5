/*
 * User profile that adds a list of Weibo account bindings to the inherited UserProfile data.
 */
package com.autonavi.eta.TransferServerLib.authorized.entity;

import com.autonavi.eta.TransferServerLib.abs.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo_Sina_WeiBo extends UserProfile implements Serializable
{
	/**
	 * Starts as an empty list, never null.
	 */
	public ArrayList<UserBindInfo_SinaWeiBo> entries = new ArrayList<UserBindInfo_SinaWeiBo>();
}
