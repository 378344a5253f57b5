/*
 * AsyncTask that moves a SlidUpDown drawer in fixed steps after release. Its params are the step
 * size, the distance and a flag that is passed along unchanged. The worker thread publishes the
 * step every 5 ms, and the UI thread adds each step to a running offset, setting the drawer's top
 * margin to botMargin plus that offset.
 */
package com.autonavi.etaproject.widget;

import android.os.AsyncTask;

/**
 * 上下滑动面板释放后移动任务
 */
class SlidUpDownMoveTask extends AsyncTask<Integer, Integer, Void> {
	/**
	 * 封装有移动的 SlidUpDown 的引用
	 */
	final SlidUpDown slidUpDown;

	/**
	 * 累计的偏移量
	 */
	private int offset = 0;

	/**
	 * 构造器
	 * 
	 * @param slidUpDown SlidUpDown
	 */
	SlidUpDownMoveTask(SlidUpDown slidUpDown) {
		this.slidUpDown = slidUpDown;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return runSlide(params);
	}
	
	protected Void runSlide(Integer... params) {
		// 步进次数
		int max = (params[1] % (Math.abs(params[0])) == 0) ?
				params[1] / (Math.abs(params[0])) : params[1] / (Math.abs(params[0])) + 1;

		// 步进
		for (int i = 0; i < max; i++) {
			// The loop runs the distance divided by the step, rounded up, and the step must be
			// nonzero. A step of 20 over 50 leaves remainder 10, so it runs 2 + 1 = 3 times. Each
			// step goes to onProgressUpdate on the UI thread.
			publishProgress(params[0], params[2]);

			try {
				Thread.sleep(5);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// 最后发送结束标记
		publishProgress(0, params[2]);

		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... params) {
		updateSlidePosition(params);
	}


	protected void updateSlidePosition(Integer... values) {
		// The trailing 0 published after the loop falls through here and changes nothing.
		if (values[0] != 0) {
			offset += values[0];
			if (offset > slidUpDown.titleHeight) {
				// The offset is capped at titleHeight; with a cap of 48, three steps of 20 give
				// 20, 40 and then 48.
				offset = slidUpDown.titleHeight;
			}

			int topMargin = slidUpDown.botMargin + offset;

			// 刷新位置
			if (slidUpDown.drawerParams.topMargin != topMargin) {
				slidUpDown.drawerParams.topMargin = topMargin;

				// Layout params are reapplied only when the margin changes, so steps after the cap
				// is reached trigger no relayout.
				slidUpDown.drawerLayout.setLayoutParams(slidUpDown.drawerParams);
			}
		}
	}
}
