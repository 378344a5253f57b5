/*
 * AsyncTask that plays a shade sweep on a CircleView. For ACTION_SHADE, the worker thread steps a
 * value from -0.9 toward 1.0, maps each value to circleView.blurScale and posts a redraw. On
 * completion, shadeShown is cleared and a final redraw is posted. Other action codes skip the
 * sweep and go straight to the finish step.
 */
package com.autonavi.etaproject.widget;

import android.os.AsyncTask;

/**
 * 阴影渐变任务
 */
class CircleShadeTask extends AsyncTask<Integer, Float, Void> {
	/**
	 * 所属的 CircleView
	 */
	final CircleView circleView;

	/**
	 * 每步的变化量
	 */
	private float alphaStep = 0.1f;

	/**
	 * 延时等待时间
	 */
	private long delay = 30;

	/**
	 * 构造
	 * 
	 * @param circleView 所属的 CircleView
	 */
	CircleShadeTask(CircleView circleView) {
		this.circleView = circleView;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return runShade(params);
	}

	protected Void runShade(Integer... params) {
		if (CircleView.ACTION_SHADE == params[0]) {
			// Runs about 19 steps of 0.1, with a 30 ms pause after each.
			for (float raw = -0.9f; raw < 1.0f; raw += alphaStep) {
				onShadeStep(raw);

				try {
					Thread.sleep(delay);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onShadeFinished(result);
	}

	@Override
	protected void onProgressUpdate(Float... values) {
		onShadeStep(values);
	}
	
	protected void onShadeFinished(Void result) {
		circleView.shadeShown = false;

		circleView.post(new ShadeEndRunnable(this));
	}

	protected void onShadeStep(Float... values) {
		// The value is squared and clamped to [0.1, 0.9]. So -0.9 gives 0.81 and blurScale 0.19,
		// and 0 gives 0.1 and blurScale 0.9; the scale rises and then falls back.
		float alpha = values[0];
		circleView.blurScale = 1.0f - Math.min(0.9f, 
				Math.max(alpha * alpha, 0.1f));
		// blurScale is written on the worker thread, and the redraw is posted so that invalidate
		// runs on the UI thread.
		circleView.post(new ShadeProgressRunnable(this));
	}
}
