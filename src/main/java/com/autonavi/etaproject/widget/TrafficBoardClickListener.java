/*
 * Click handler on the weather header. With traffic text present it opens the traffic board
 * activity; otherwise it shows an alert saying traffic data is missing or unsupported for the
 * city. The alert is built only when weatherHead.alertView is null and is reused until
 * DismissTrafficAlertListener nulls it.
 */
package com.autonavi.etaproject.widget;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.atvy.AtyTrafficBoard;

/**
 * 打开路况看板的按钮监听器
 */
class TrafficBoardClickListener implements View.OnClickListener {
	/**
	 * 封装有监听事件的 WeatherHead 的引用
	 */
	final WeatherHead weatherHead;

	/**
	 * 构造器
	 * 
	 * @param weatherHead WeatherHead
	 */
	TrafficBoardClickListener(WeatherHead weatherHead) {
		this.weatherHead = weatherHead;
	}

	@Override
	public void onClick(View view) {
		if (weatherHead.hasTrafficText()) {
			Intent intent = new Intent(weatherHead.context, AtyTrafficBoard.class);
			
			weatherHead.context.startActivity(intent);
		}
		else {
			if (weatherHead.alertView == null) {
				weatherHead.alertView = new AlertView(weatherHead.context,
						null,
						"未获取到路况信息或当前城市不支持查看整体路况", 
						"知道了",
						new DismissTrafficAlertListener(TrafficBoardClickListener.this),
						null, 
						null, 
						null, 
						null,
						true,
						0.9f);
			}
			
			weatherHead.alertView.show();
		}
	}
}
