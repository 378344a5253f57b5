package com.autonavi.etaproject.widget;

import android.view.View;

/**
 * Callbacks a SearchBar sends to its owner; isInEditMode is the only member that returns a value
 * rather than reporting an event.
 */
public abstract interface SearchBarListener {
	/**
	 * 用户键入文字回调
	 * 
	 * @param old 文本改变前的之前的文本
	 * @param current EditText 内容里当前的最新文本
	 * @param count EditText 内容里当前的最新文本的字数
	 */
	public abstract void onTextChanged(
		String old,
		String current,
		int count
	);

	/**
	 * 进入、离开编辑模式回调
	 * 
	 * @param editing 是否是编辑中
	 */
	public abstract void onEditModeChanged(boolean editing);

	/**
	 * 开始搜索回调
	 * 
	 * @param text 搜索框内文字
	 */
	public abstract void onStartSearch(String text);

	/**
	 * 搜索框内容为空时回调
	 */
	public abstract void onEditEmpty();

	/**
	 * 清除历史按钮回调
	 */
	public abstract void onClearHistory();

	/**
	 * 要求键盘回调
	 * 
	 * @param view 需要显示键盘的控件
	 * @param useVoice 是否响应语音输入
	 */
	public abstract void onRequireKeybord(
		View view,
		boolean useVoice
	);

	/**
	 * 当前模式
	 * 
	 * @return true:编辑模式；false:普通模式
	 */
	public abstract boolean isInEditMode();
}
