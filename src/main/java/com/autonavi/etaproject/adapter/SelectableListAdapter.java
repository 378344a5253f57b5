/*
 * Base adapter that keeps a selected index, starting at -1, for subclasses that hold a full list
 * and show part of it through setSubList or setData.
 */
package com.autonavi.etaproject.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class SelectableListAdapter extends BaseAdapter {
	protected int selected = -1;

	public abstract Object getItems();

	/***
	 * 获取当前选择项
	 * @return -1表示没有选择
	 */
	public int getSelected() {
		return selected;
	}

	/**
	 * 获取所有项的数目
	 * @return --数目
	 */
	public abstract int getTotalSize();
	public abstract void setData(List data);

	/***
	 * 设置已经被选中的项
	 * @param s 下标
	 */
	public void setSelected(int s) {
		this.selected = s;
	}
	
	public abstract void setSubList(int fromIndex, int toIndex);
}
