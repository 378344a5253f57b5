package com.autonavi.etaproject.data;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;

/**
 * 请求完成监听接口，请求发起者需要实现接口，以便当请求完成后，接受返回结果。
 */
public interface RequestFinishListener {
	/**
	 * 当网络请求完成时调用此方法，并接受返回的数据。
	 * @param success 请求是否成功
	 * @param hc 数据发送请求命令
	 */
	public void onRequestFinish(boolean success,HttpCommand hc);
}
