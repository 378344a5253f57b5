package com.autonavi.etaproject;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类：Activity栈、退出应用，以及导航页面的状态
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();
	private boolean inNavigateActivity = false;
	private boolean inNavigateEndView = false;

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * The activity on top of the stack, or null when none is open.
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * Takes the activity off the stack. It is called from onDestroy, so the callers finish the
	 * activity themselves.
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有Activity并退出进程
	 */
	public void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public boolean isInNavigateActivity() {
		return inNavigateActivity;
	}

	public void setInNavigateActivity(boolean inNavigateActivity) {
		this.inNavigateActivity = inNavigateActivity;
	}

	public boolean isInNavigateEnd() {
		return inNavigateEndView;
	}

	public void setInNavigateEndView(boolean inNavigateEndView) {
		this.inNavigateEndView = inNavigateEndView;
	}
}
