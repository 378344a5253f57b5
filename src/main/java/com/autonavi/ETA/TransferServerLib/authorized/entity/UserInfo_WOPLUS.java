/*
 * User profile that adds a list of WoPlus account bindings to the inherited UserProfile data.
 */
package com.autonavi.eta.TransferServerLib.authorized.entity;

import com.autonavi.eta.TransferServerLib.abs.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo_WOPLUS extends UserProfile implements Serializable
{
	/**
	 * Starts as an empty list, never null.
	 */
	public ArrayList<UserBindInfo_WOPlus> entries = new ArrayList<UserBindInfo_WOPlus>();
}
