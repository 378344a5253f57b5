/*
 * Runs on the drawer's first pre-draw, when its height is known. It turns the SlidUpDown insets
 * into the top, middle and bottom margins and two snap thresholds, sizes the drawer and upper
 * container, and places the drawer at the bottom or middle. It then removes itself so it runs only
 * once. If a slide listener is set, it reports the geometry and requests content.
 */
package com.autonavi.etaproject.widget;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 上下滑动面板的预绘制处理器
 */
class SlidUpDownPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	/**
	 * 封装有监听的 SlidUpDown 的引用
	 */
	final SlidUpDown slidUpDown;

	/**
	 * 构造器
	 * 
	 * @param slidUpDown SlidUpDown
	 */
	SlidUpDownPreDrawListener(SlidUpDown slidUpDown) {
		this.slidUpDown = slidUpDown;
	}

	@Override
	public boolean onPreDraw() {
		// 上边距
		slidUpDown.titleHeight = (int)(slidUpDown.topInset);
		// 阀值偏移
		slidUpDown.thresholdOffset = (int)(slidUpDown.midInset);
		// 获取面板的总高度
		slidUpDown.fullHeight = slidUpDown.drawerLayout.getHeight();
		// 最上端距顶部的距离
		slidUpDown.upMargin = (int)slidUpDown.itemSpacing;
		// 最下端距顶部的距离
		slidUpDown.botMargin = slidUpDown.fullHeight - ((int)(slidUpDown.bottomInset)) - slidUpDown.thresholdOffset;
		// 中点距顶部的距离
		slidUpDown.midMargin = (int)(0.5f * slidUpDown.fullHeight - slidUpDown.semiBarHeight);
		// 自动弹起阀值
		slidUpDown.upSnapMargin = (slidUpDown.midMargin + slidUpDown.upMargin) >> 1;
		// 自动落下阀值
		slidUpDown.downSnapMargin = (slidUpDown.midMargin + slidUpDown.botMargin) >> 1;

		// 设置 FrameLayout 的参数
		slidUpDown.drawerParams = (FrameLayout.LayoutParams)(slidUpDown.drawerLayout.getLayoutParams());
		// Example: fullHeight 1000, bottomInset 100, midInset 40, itemSpacing 60 and semiBarHeight
		// 20 give botMargin 860, midMargin 480 and upMargin 60. The snap thresholds are 270 and
		// 670, and the drawer height of 520 reaches from the middle position to fullHeight.
		slidUpDown.drawerParams.height = slidUpDown.fullHeight - slidUpDown.midMargin;
		// 设置上部容器的高度
		slidUpDown.upContentParams = (FrameLayout.LayoutParams)(slidUpDown.upContentLayout.getLayoutParams());
		slidUpDown.upContentParams.height = slidUpDown.fullHeight;

		// 初始坐标
		if (slidUpDown.drawerInitPos) {
			// Starting at the bottom also runs whenMarginBot, the same call SlidUpDownSettleTask
			// makes when a settle ends in state 5.
			slidUpDown.setDrawerMargin(slidUpDown.botMargin, true, false);
			slidUpDown.whenMarginBot();
		}
		else {
			slidUpDown.setDrawerMargin(slidUpDown.midMargin, true, false);
		}

		// 清除监听器
		slidUpDown.drawerLayout.getViewTreeObserver().removeOnPreDrawListener(this);

		// 设置的监听器
		if (slidUpDown.slidListener != null) {
			// The last argument is midMargin plus the threshold offset, 520 in the example above.
			slidUpDown.slidListener.onInitFinished(
				3,
				slidUpDown.upMargin,
				slidUpDown.midMargin,
				slidUpDown.botMargin,
				slidUpDown.upSnapMargin,
				slidUpDown.downSnapMargin,
				slidUpDown.midMargin + slidUpDown.thresholdOffset
			);

			// 请求加载数据
			slidUpDown.slidListener.onRequestContent(
				slidUpDown.upContentLayout,
				slidUpDown.downContentLayout
			);
		}

		// Returning true lets this first draw proceed with the new sizes and margins.
		return true;
	}
}
