/*
 * Timer task that lowers the host's countdown by one on each run. It then posts the new value to
 * handler5 as message 1, with arg1 carrying the remaining seconds.
 */
package com.autonavi.etaproject.atvy;

import java.util.TimerTask;

/**
 * 倒计时任务
 */
class LoginCountdownTask extends TimerTask {
	
	/**
	 * 宿主
	 */
	final AtyMobilLogin login;
	
	/**
	 * @param aty 宿主
	 */
	LoginCountdownTask(AtyMobilLogin aty) {
		
		login = aty;
	}
	
	/*
	 * 执行线程
	 */
	@Override
	public void run() {
		
		/**
		 * 倒计时
		 */
		login.countdownSeconds--;
		
		/**
		 * 发消息
		 */
		login.handler5.obtainMessage(1, login.countdownSeconds, 0).sendToTarget();
	}
}
