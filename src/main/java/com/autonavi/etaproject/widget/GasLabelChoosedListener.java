package com.autonavi.etaproject.widget;

/**
 * 标签选择时的回调
 */
public abstract interface GasLabelChoosedListener {
	/**
	 * 当已经选择了标签后的回调
	 * 
	 * @param text 选择的标签的文字值
	 */
	public abstract void onGasLabelChoosed(String text);
}
