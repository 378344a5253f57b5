/*
 * Handler that delivers weather, congestion index and air quality replies, codes 2, 3 and 4, to a
 * WeatherHead. It holds the view only through a weak reference, so queued messages do not keep the
 * view alive.
 */
package com.autonavi.etaproject.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * WeatherHead 的 Handler 处理
 */
class WeatherHeadHandler extends Handler {
	/**
	 * 记录天气信息视图的弱引用
	 */
	private WeakReference headRef = null;

	/**
	 * 构造 Handler
	 * 
	 * @param weatherHead WeatherHead
	 */
	public WeatherHeadHandler(WeatherHead weatherHead) {
		headRef = new WeakReference(weatherHead);
	}

	@Override
	public void handleMessage(Message msg) {
		WeatherHead weatherHead = (WeatherHead)headRef.get();
		// Once the view has been collected, messages are dropped; unknown codes are ignored as
		// well.
		if (weatherHead != null) {
			switch (msg.what) {
			case 0x2:
				weatherHead.onWeatherResponse(msg.obj);
				break;

			case 0x3:
				weatherHead.onCongestIndexResponse(msg.obj);
				break;

			case 0x4:
				weatherHead.onAqiResponse(msg.obj);
				break;

			default:
				break;
			}
		}
	}
}
