/*
 * Callback that receives a single result string.
 */
package com.autonavi.ETA;

/**
 * 返回结果字符串
 */
public interface StringResultListener {
	public void getResult(String result);
}
