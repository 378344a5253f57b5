/*
 * Holds a call name and an optional argument array; the one-argument constructor leaves args null.
 */
package com.autonavi.ETA;

public class CallRequest {
	public String name = "";
	public Object[] args = null;

	public CallRequest(String name) {
		this.name = name;
		args = null;
	}

	public CallRequest(String name, Object[] args) {
		this.name = name;
		this.args = args;
	}
	

}
