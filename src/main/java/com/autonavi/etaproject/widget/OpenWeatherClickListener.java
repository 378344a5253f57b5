/*
 * Click handler that opens the weather screen by starting AtyWeather from the WeatherHead's
 * context. The intent carries no extras.
 */
package com.autonavi.etaproject.widget;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.atvy.AtyWeather;

/**
 * 打开天气的按钮监听器
 */
class OpenWeatherClickListener implements View.OnClickListener {
	/**
	 * 封装有监听事件的 WeatherHead 的引用
	 */
	final WeatherHead weatherHead;

	/**
	 * 构造器
	 * 
	 * @param weatherHead WeatherHead
	 */
	OpenWeatherClickListener(WeatherHead weatherHead) {
		this.weatherHead = weatherHead;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(weatherHead.context, AtyWeather.class);
		
		weatherHead.context.startActivity(intent);
	}
}
