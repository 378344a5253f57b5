package com.autonavi.etaproject.data;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试窗口：浮在界面上方、最新一条在最上面的日志列表
 */
public class DebugWindowManager {

	private static DebugWindowManager instance;

	final List<String> messages = new ArrayList<String>();
	BaseAdapter adapter;
	ListView listView;

	private final Handler handler = new Handler(Looper.getMainLooper(), new HistoryMessageCallback(this));
	private WindowManager windowManager;
	private boolean showing = false;

	public static synchronized DebugWindowManager getInstance() {
		if (instance == null) {
			instance = new DebugWindowManager();
		}
		return instance;
	}

	/**
	 * May be called from any thread. Lines come in once the window has been shown.
	 */
	public void addDebugData(String text) {
		if (listView != null) {
			handler.obtainMessage(1, text).sendToTarget();
		}
	}

	public boolean isShow() {
		return showing;
	}

	public void showDebugWindow(Activity activity) {
		if (showing) {
			return;
		}
		if (listView == null) {
			adapter = new ArrayAdapter<String>(activity.getApplicationContext(),
					android.R.layout.simple_list_item_1, messages);
			listView = new ListView(activity.getApplicationContext());
			listView.setBackgroundColor(Color.argb(160, 0, 0, 0));
			listView.setAdapter(adapter);
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				activity.getResources().getDisplayMetrics().heightPixels / 3,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		windowManager = activity.getWindowManager();
		windowManager.addView(listView, params);
		showing = true;
	}

	public void dismissDebugWindow() {
		if (showing) {
			windowManager.removeView(listView);
			windowManager = null;
			showing = false;
		}
	}
}
