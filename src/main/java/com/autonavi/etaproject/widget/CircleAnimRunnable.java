/*
 * Runnable that grows a CircleView's inner and outer percents from zero to their targets in 30
 * equal steps, sleeping 30 ms between steps, then clears animationStarted.
 */
package com.autonavi.etaproject.widget;

/**
 * 动画线程
 */
class CircleAnimRunnable implements Runnable {
	/**
	 * 封装的圆形的视图
	 */
	final CircleView circleView;

	/**
	 * 构造器
	 * 
	 * @param view CircleView
	 */
	CircleAnimRunnable(CircleView view) {
		circleView = view;
	}

	@Override
	public void run() {
		// 步长
		double ip = circleView.innerPercent / 30;
		double op = circleView.outerPercent / 30;

		// 当前进度
		float iraw = 0;
		float oraw = 0;

		for (int i = 0; i < 30; i++) {
			iraw += ip;
			oraw += op;

			circleView.updatePercents(iraw, oraw);

			try {
		    	Thread.sleep(30);
		    }
		    catch (InterruptedException e) {
		    	e.printStackTrace();
		    }
		}

		// Reset only after all 30 steps, roughly 900 ms of sleeping, which marks the run as
		// finished.
		circleView.animationStarted = false;
	}
}
