/*
 * AsyncTask that eases a SlidUpDown drawer to rest after release. Its params are the step, the
 * distance and the direction. The worker thread publishes the step and direction every 10 ms, and
 * the UI thread scrolls the drawer one step and updates its thresholds. A final zero step ends the
 * scroll, re-enables the handle and reports the stop.
 */
package com.autonavi.etaproject.widget;

import android.os.AsyncTask;

/**
 * 上下滑动面板复位任务
 */
class SlidUpDownSettleTask extends AsyncTask<Integer, Integer, Void> {
	/**
	 * 封装有沉底的 SlidUpDown 的引用
	 */
	final SlidUpDown slidUpDown;

	/**
	 * 构造器
	 * 
	 * @param slidUpDown SlidUpDown
	 */
	SlidUpDownSettleTask(SlidUpDown slidUpDown) {
		this.slidUpDown = slidUpDown;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return runSettle(params);
	}
	
	protected Void runSettle(Integer... params) {
		// 步进次数
		int max = (params[1] % (Math.abs(params[0])) == 0) ?
				Math.abs(params[1] / params[0]) : Math.abs(params[1] / params[0]) + 1;

		// 步进
		for (int i = 0; i < max; i++) {
			// The step count is the distance over the step, rounded up: a step of -15 over 40
			// leaves remainder 10, so |40 / -15| + 1 = 3. The direction sent from params[2]
			// arrives in onSettleProgress as params[1].
			publishProgress(params[0], params[2]);

			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 最后发送复位完成标记
		publishProgress(0, params[2]);

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... params) {
		onSettleProgress(params);
	}

	protected void onSettleProgress(Integer... params) {
		// 传入 0 参数，代表为复位状态
		if (params[0] == 0) {
			// A zero step is sent only after the loop, so this reset branch runs once per task,
			// after every step has been applied.
			slidUpDown.scrollAccum = 0;
			slidUpDown.scrolling = false;

			// 恢复为可滑动状态
			slidUpDown.handLayout.setEnabled(true);

			// 如果复位时回到的是底部，则恢复为底部的构造
			if (slidUpDown.slidListener != null) {
				// In slidState 5, whenMarginBot runs before the stop is reported, matching the
				// initial bottom placement in SlidUpDownPreDrawListener.
				if (slidUpDown.slidState == 5) {
					slidUpDown.whenMarginBot();
				}

				// 停止回调
				slidUpDown.slidListener.onDrawerSlidStoped(
						slidUpDown.slidState, 
						slidUpDown.drawerParams.topMargin);
			}
		}
		// 复位之前，更新复位基值
		else {
			slidUpDown.scrollAccum = params[0];

			// 向下
			if (params[1] == 1) {
				slidUpDown.scrollDrawerDown(true);

				// After a downward step, thresholds are updated according to the drawer's position
				// relative to downSnapMargin; the upward branch uses upSnapMargin the same way.
				if (slidUpDown.drawerParams.topMargin < slidUpDown.downSnapMargin) {
					slidUpDown.updateThreshold(false, false);
				}
				else {
					slidUpDown.updateThreshold(false, true);
				}
			}
			// 回弹
			else {
				slidUpDown.scrollDrawerUp(true);

				if (slidUpDown.drawerParams.topMargin < slidUpDown.upSnapMargin) {
					slidUpDown.updateThreshold(true, true);
				}
				else {
					slidUpDown.updateThreshold(true, false);
				}
			}
		}
	}
}
