/*
 * List adapter that draws each `PoiAddItem` of a mutable list as a home-list row. The backing list
 * is either handed in, replacing the whole list, or created lazily on the first `addItem` or
 * `insertItem`. `getView` inflates a row and builds an `EtaItemHolder` on first use. On reuse it
 * takes the holder from the row's tag and resets it, then binds the item. Each holder gets this
 * adapter, whose `congestIndexSupport` flag is exposed through `isBaseOnCongestIndexSupport`.
 */
package com.autonavi.etaproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.entitys.PoiAddItem;

import java.util.ArrayList;
import java.util.List;

public class PoiAddItemAdapter extends BaseAdapter {

	List items = null;
	Context context = null;
	private LayoutInflater inflater = null;
	boolean congestIndexSupport = false;

	public PoiAddItemAdapter(Context context, LayoutInflater inflater) {
		// Keeps the application context rather than the context passed in.
		this.context = context.getApplicationContext();
		this.inflater = inflater;
	}

	/**
	 * The list is stored by reference, so later changes by the caller appear after the next
	 * notify.
	 */
	public PoiAddItemAdapter(Context context, LayoutInflater inflater, List lst) {
		this.context = context.getApplicationContext();
		this.inflater = inflater;
		this.items = lst;
	}

	/**
	 * Null items are ignored. Passing `bNotify` false lets a caller add several items before one
	 * refresh.
	 */
	public void addItem(PoiAddItem item, boolean bNotify) {
		if (item != null) {
			if (items == null) {
				items = new ArrayList();
			}

			items.add(item);
			if (bNotify) {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public List getData() {
		return items;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null. `getView` then returns `convertView` without
		// binding anything.
		if (items != null && position < items.size()) {
			return (PoiAddItem) items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiAddItem item = (PoiAddItem) getItem(position);
		if (item != null) {
			EtaItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.com_list_home_item, null);

				holder = new EtaItemHolder(this);
				holder.initHolderView(convertView, item.getETAStatus());
			} else {
				holder = (EtaItemHolder) convertView.getTag();
				holder.setToDefaultScreen();
			}
			holder.initHolder(item, position);
		}

		return convertView;
	}

	/**
	 * Out-of-range positions are clamped, e.g. -1 inserts at the front, and with 3 items pos 7
	 * appends at index 3.
	 */
	public void insertItem(PoiAddItem item, int pos) {
		if (item != null) {
			if (items == null) {
				items = new ArrayList();
			}
			if (pos < 0) {
				items.add(0, item);
			} else if (pos >= items.size()) {
				items.add(item);
			} else {
				items.add(pos, item);
			}

			this.notifyDataSetInvalidated();
			this.notifyDataSetChanged();
		}
	}

	public boolean isBaseOnCongestIndexSupport() {
		return congestIndexSupport;
	}

	public void refresh(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Returns whether the item was in the list. Listeners are notified only when something was
	 * removed and `bNotify` is true.
	 */
	public boolean removeItem(PoiAddItem item, boolean bNotify) {
		boolean bRemove = false;
		bRemove = items.remove(item);

		if (bRemove) {
			if (bNotify) {
				this.notifyDataSetInvalidated();
				this.notifyDataSetChanged();
			}
		}

		return bRemove;
	}

	/**
	 * Null items and positions outside 0..size-1 are ignored. No notify is sent, so the caller
	 * must refresh the list itself.
	 */
	public void replaceItem(PoiAddItem item, int pos) {
		if (items != null && pos >= 0) {
			if (pos < items.size() && item != null) {
				items.set(pos, item);
			}
		}
	}

	public void setCongestIndexSupport(boolean preferCongestIndex) {
		this.congestIndexSupport = preferCongestIndex;
	}

	public void setData(List lst) {
		items = lst;
		notifyDataSetChanged();
	}
}
