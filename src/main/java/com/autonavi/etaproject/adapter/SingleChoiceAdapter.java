/*
 * Radio-button list of strings in which one value, matched by its text, is checked. The
 * constructor attaches the adapter to the given ListView itself. A row click stores the row text
 * as checkedItem, unchecks the other visible rows and notifies the listener. getView checks a row
 * only when its text equals checkedItem, so recycled rows pick up the right state.
 */
package com.autonavi.etaproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.autonavi.etaproject.R;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {

	/**
	 * The checked value is stored as text, so rows with equal labels are checked together.
	 */
	String checkedItem = "";

	private List items = null;

	private LayoutInflater inflater = null;

	private ListView listView = null;
	OnGasLabelChooseListener listener = null;

	public SingleChoiceAdapter(Context context, ListView listView, List items,
			String selectedValue, OnGasLabelChooseListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.checkedItem = selectedValue;
		this.listView = listView;
		this.listView.setAdapter(this);
		this.listener = listener;
	}

	/**
	 * Walks only the rows now on screen and skips views without a holder; rows drawn later get
	 * their state from getView.
	 */
	final void clearOtherChecks() {
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = listView.getChildAt(i);

			SingleChoiceHolder holder = (SingleChoiceHolder) view.getTag();
			if (holder == null) {
				continue;
			}
			if (!holder.labelView.getText().toString().equals(checkedItem)) {
				holder.radioButton.setChecked(false);
			}
		}
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public String getCurrentCheckedItem() {
		return this.checkedItem;
	}

	@Override
	public Object getItem(int position) {
		if (this.items == null || position < 0
				|| position >= this.items.size()) {
			return null;
		}

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 设置了监听

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SingleChoiceHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.single_choice_item,
					null);
			holder = new SingleChoiceHolder(this);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.single_choice_item_text);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.single_choice_item_radiobtn);
			convertView.setTag(holder);

			convertView
					.setOnClickListener(new SingleChoiceClickListener(this,
							holder));

		} else {
			holder = (SingleChoiceHolder) convertView.getTag();
		}

		String str = (String) this.getItem(position);

		holder.labelView.setText(str);
		// Cleared first so a reused row does not keep the previous item's check; a null or empty
		// checkedItem leaves every row unchecked.
		holder.radioButton.setChecked(false);

		if (this.checkedItem != null && this.checkedItem.length() > 0) {
			if (this.checkedItem.equals(str)) {
				holder.radioButton.setChecked(true);
			}
		}

		return convertView;
	}
}
