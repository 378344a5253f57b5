package com.autonavi.etaproject.widget;

import android.widget.FrameLayout;

/**
 * 上下滑动面板的滑动监听器
 */
public abstract interface DrawerListener {
	/**
	 * 面板请求显示数据的回调，在面板构造完成后执行
	 * 可复写该方法，即重新放入具体的 View 
	 * 
	 * @param upFrameLayout 上部内容容器
	 * @param downFrameLayout 下部内容容器
	 */
	public abstract void onRequestContent(
		FrameLayout upFrameLayout,
		FrameLayout downFrameLayout
	);

	/**
	 * 当滑动阀值发生变化时，回调到该方法
	 * 
	 * @param slideState 目前所处的滑动状态
	 * @param upThreshold 复位前准备向上调整的位置坐标
	 * @param downThreshold 复位前准备向下调整的位置坐标
	 */
	public abstract void onDrawerThresholdChanged(
		int slideState,
		int upThreshold,
		int downThreshold
	);

	/**
	 * 当滑动的位置发生变化时，回调到该方法
	 * 
	 * @param slideState 目前所处的滑动状态
	 * @param yOffset 每次滑动后最新的 Y 轴位置的坐标值
	 */
	public abstract void onDrawerPosChanged(
		int slideState,
		int yOffset
	);

	/**
	 * 当滑动停止时，回调到该方法
	 * 
	 * @param slideState 目前所处的滑动状态
	 * @param yOffset 停止时 Y 轴位置的坐标值
	 */
	public abstract void onDrawerSlidStoped(
		int slideState,
		int yOffset
	);

	/**
	 * 完成上下滑动面板的初始化后回调
	 * 
	 * @param slideState 目前所处的滑动状态
	 * @param upMargin 面板在最上端时距离顶部的距离
	 * @param midMargin 面板在中点时距离顶部的距离
	 * @param botMargin 面板在最下端时距离顶部的距离
	 * @param upSnapMargin 面板往上滑动时自动复位为中点或移上的阀值
	 * @param downSnapMargin 面板往下滑动时自动复位为中点或移下的阀值
	 * @param downThreshold 中点加上阀值偏移后的位置
	 */
	public abstract void onInitFinished(
		int slideState,
		int upMargin,
		int midMargin,
		int botMargin,
		int upSnapMargin,
		int downSnapMargin,
		int downThreshold
	);
}
