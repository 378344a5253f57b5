/*
 * Adapter that shows a window of POI search results. It keeps the full result list in allItems and
 * the shown part in items. setSubList picks the window and resets the selection, while setData
 * replaces the shown list and redraws. Each row is inflated once, keeps its views in a
 * SearchResultHolder tag, and is filled by initHoder with the POI at its position.
 */
package com.autonavi.etaproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.autonavi.etaproject.R;

import java.util.List;

public class SearchResultAdapter extends SelectableListAdapter {
	// 对象的字段
	Context context = null;
	private List items = null;
	private List allItems = null;
	private LayoutInflater inflater = null;
	private String keyword = "";
	private int selectedIndex = -1;

	/**
	 * allItems stays null in this form, so getTotalSize returns 0.
	 */
	public SearchResultAdapter(Context context, LayoutInflater inflater,
			String keyword, int selectedIndex) {
		super();
		// The application context is kept because the holders use it to reach GpsHelper.
		this.context = context.getApplicationContext();
		this.selectedIndex = selectedIndex;
		this.keyword = keyword;
		this.inflater = inflater;
	}

	public SearchResultAdapter(Context context, LayoutInflater inflater,
			List allItems) {
		super();
		this.context = context.getApplicationContext();
		// 所有项的数据，不显示，但是需要使用
		this.allItems = allItems;
		this.inflater = inflater;
	}

	// 填充没有价格列表的UI元素
	private View createItemView() {
		SearchResultHolder crh = new SearchResultHolder(this);

		View convertView = this.inflater.inflate(
				R.layout.search_result_item_no_price, null);
		crh.titleView = (TextView) convertView
				.findViewById(R.id.tv_result_title);
		crh.addressView = (TextView) convertView
				.findViewById(R.id.tv_result_address);
		crh.distanceView = (TextView) convertView
				.findViewById(R.id.tv_result_distance);
		crh.indexView = (TextView) convertView
				.findViewById(R.id.tv_result_index);
		crh.phoneIcon = convertView.findViewById(R.id.iv_result_phone);
		crh.routeButton = (TextView) convertView
				.findViewById(R.id.search_result_view_route_list);
		crh.routeButton.setText("设为目的地");

		convertView.setTag(crh);

		return convertView;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * Returns the position itself, boxed, not the POI at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItems() {
		return this.items;
	}

	@Override
	public int getTotalSize() {
		return this.allItems == null ? 0 : this.allItems.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 填充ui
		if (convertView == null) {
			convertView = createItemView();
		}

		SearchResultHolder crh;
		crh = (SearchResultHolder) convertView.getTag();
		PoiItem poi = (PoiItem) this.items.get(position);
		crh.initHoder(position, poi);

		return convertView;
	}

	@Override
	public void setData(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Equal indices mean the whole list, so setSubList(0, 0) shows every result. Otherwise items
	 * becomes a view of allItems from fromIndex up to, but not including, toIndex. Either way the
	 * selection goes back to -1.
	 */
	@Override
	public void setSubList(int fromIndex, int toIndex) {
		if (fromIndex == toIndex) {
			this.items = this.allItems;
		} else {
			this.items = allItems.subList(fromIndex, toIndex);
		}
		setSelected(-1);
	}
}
