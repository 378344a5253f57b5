/*
 * Serializable holder of one road or junction name and its congestion index.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 交通指数列表中的单个条目，目前只提供路口名词或道路名称以及交通指数
 */
public class CongestIndexItem implements Serializable {
	private static final String TAG = "CongestIndexItem";

	private String mId = "";		//路口或者道路名称
	/**
	 * -1 marks an index that was never set.
	 */
	private float mIndex = -1f;		//交通拥挤指数

	public CongestIndexItem() {
	}

	public String getId() {
		return mId;
	}

	public float getIndex() {
		return mIndex;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setIndex(float index) {
		this.mIndex = index;
	}

	public void setIndex(String index) {
		// Text that is not a number throws NumberFormatException and null throws
		// NullPointerException, and in both cases the old index is kept.
		this.mIndex = Float.parseFloat(index);
	}

	@Override
	public String toString() {
		return "CongestIndexItem{" +
				"id='" + mId + '\'' +
				", index=" + mIndex +
				'}';
	}
}
