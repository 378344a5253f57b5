/*
 * Callback that receives the new adcode each time it changes.
 */
package com.autonavi.ETA;

/**
 * 当adcode发生变化时，会带新的adcode返回
 */
public interface AdcodeListener {
	public void getNewAdcode(String adcode);
}
