/*
 * Click handler that simply dismisses its GasLabelChooser, leaving the chooser's callback field
 * untouched.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

/**
 * 按钮监听器
 */
class DismissChooserClickListener implements View.OnClickListener {
	/**
	 * 封装的选择框
	 */
	final GasLabelChooser chooser;

	/**
	 * 构造器
	 * 
	 * @param chooser GasLabelChooser
	 */
	DismissChooserClickListener(GasLabelChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onClick(View view) {
		chooser.dismiss();
	}
}
