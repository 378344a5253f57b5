package com.autonavi.etaproject.data;

/**
 * Runs the task's command off the UI thread and posts the result to RequestManager.mHandler.
 */
class CommandThread extends Thread {
	private final RequestTask task;

	CommandThread(RequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		boolean success = task.getCommander().ExecuteCommand();
		RequestManager.mHandler.obtainMessage(0, success ? 1 : 0, 0, task).sendToTarget();
	}
}
