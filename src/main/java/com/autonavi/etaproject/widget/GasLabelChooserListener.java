/*
 * Bridges the adapter's label choice to the chooser. The chosen text goes to chooser.callback if
 * one is set; then the callback is cleared and the chooser is closed.
 */
package com.autonavi.etaproject.widget;

import com.autonavi.etaproject.adapter.OnGasLabelChooseListener;

/**
 * 选择监听器
 */
class GasLabelChooserListener implements OnGasLabelChooseListener {
	/**
	 * 封装有选择框的引用
	 */
	final GasLabelChooser chooser;

	/**
	 * 构造器
	 * 
	 * @param chooser GasLabelChooser
	 */
	GasLabelChooserListener(GasLabelChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onGasLabelChoose(String content) {
		// Because the callback is cleared afterwards, each one receives at most one choice, and a
		// caller must set it again before the next use.
		if (chooser.callback != null) {
			chooser.callback.onGasLabelChoosed(content);
		}

		// 清空回调
		chooser.callback = null;
		// 隐藏选择框
		chooser.dismiss();
	}
}
