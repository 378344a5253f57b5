package com.autonavi.eta.TransferServerLib.abs;

import java.io.Serializable;

/**
 * 用户资料：&lt;profile&gt;中的各项，登录和资料请求都会填写
 */
public class UserProfile implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String username = "";
	public String nickname = "";
	public String avatar = "";
	public String gender = "";
	public String birthday = "";
	public String email = "";
	public String mobile1 = "";
	public String mobile2 = "";
	public String mobile3 = "";
	public String source = "";
	public String adcode = "";
	public String cityname = "";
	public String signature = "";
}
