package com.autonavi.etaproject.widget;

/**
 * 当前事件的模式
 */
enum TouchMode {
	/**
	 * 无模式
	 */
	NONE,

	/**
	 * 拖动模式
	 */
	DRAG,

	/**
	 * 缩放模式
	 */
	ZOOM
};
