/*
 * Pairs a command with the listener to notify and the owning manager. start runs the command on a
 * new CommandThread, which receives this task.
 */
package com.autonavi.etaproject.data;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;

import java.io.Serializable;

class RequestTask implements Serializable {
	private RequestFinishListener finishListener = null;
	HttpCommand commander = null;
	final RequestManager manager;

	public RequestTask(RequestManager manager,HttpCommand hc,RequestFinishListener listener) {
		this.manager = manager;
		this.commander = hc;
		this.finishListener = listener;
	}

	public HttpCommand getCommander() {
		return commander;
	}

	public RequestFinishListener getRequestFinishInterface() {
		return finishListener;
	}

	public void start() {
		new CommandThread(this).start();
	}
}
