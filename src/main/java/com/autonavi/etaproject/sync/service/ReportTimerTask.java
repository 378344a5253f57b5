/*
 * Runs periodically and posts whichever refreshes are due. For an active home or company trip
 * whose last journey query is older than service.timeoutMillis, it posts 65537 or 65538 to
 * proxyHandler. While front-traffic reporting is on, it starts a RouteStatusTask thread at the
 * same interval.
 */
package com.autonavi.etaproject.sync.service;

import com.autonavi.etaproject.vars;

import java.util.TimerTask;

// 计时器执行任务线程
	class ReportTimerTask extends TimerTask {

		final AppLinkService service;

		ReportTimerTask(AppLinkService service) {
			super();
			this.service = service;
		}

		public void run() {
			long currentTime = System.currentTimeMillis();
			try {
				if (service.homeNavActive) {
					// homeTimestamp is not moved here, so the message is posted on every run until
					// the query handler advances it.
					if (currentTime - service.homeTimestamp > service.timeoutMillis) {
						service.proxyHandler
								.sendMessage(service.proxyHandler
										.obtainMessage(65537));
					}
				}
			} catch (Exception e) {
				vars.showDebugWindowMessage(e.getMessage());
			}

			try {
				if (service.companyNavActive) {
					if (currentTime - service.companyTimestamp > service.timeoutMillis) {
						service.proxyHandler
								.sendMessage(service.proxyHandler
										.obtainMessage(65538));
					}
				}
			} catch (Exception e) {
				vars.showDebugWindowMessage(e.getMessage());
			}
			
			if (service.frontStatusOn) {
				if (currentTime - service.aroundTimestamp > service.timeoutMillis) {
					new Thread(new RouteStatusTask(this)).start();
					// Stamped at once, so a RouteStatusTask that is still running is not started
					// again on the next run.
					service.aroundTimestamp = currentTime;
				}
			}
		}

	}
