/*
 * Two no-argument callbacks, one to refresh and one to load more.
 */
package com.autonavi.etaproject.widget;

public interface LoadMoreRefreshListener {
	/**
	 * 下拉刷新
	 */
	public void onRefresh();
	/**
	 * 上拉加载更多<p>
	 */
	public void onLoadMore();
}
