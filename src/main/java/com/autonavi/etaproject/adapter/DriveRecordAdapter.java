/*
 * List adapter that builds each row from a DriveHistoryItem. For each row, getView scans the whole
 * list to count the records that start on the same year, month and day and to find the first of
 * them. The holder can then mark the first row of each day and show that day's count. Rows are
 * inflated once and reused through a DriveRecordHolder kept in the view tag, and each new holder
 * gets the score listener.
 */
package com.autonavi.etaproject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.entitys.DriveHistoryItem;

import java.util.List;

public class DriveRecordAdapter extends BaseAdapter {

	private List records = null;
	private LayoutInflater inflater = null;
	private OnRecordScoreListener listener = null;

	public DriveRecordAdapter(LayoutInflater inflater, List records,
			OnRecordScoreListener listener) {
		super();
		this.records = records;
		this.inflater = inflater;
		this.listener = listener;
	}

	/**
	 * Starts at count 0 and index -1, then walks every record in order; null entries are skipped
	 * but still advance the index. Example: records dated D, E, D give count 2 and index 0 for D.
	 */
	private DayMarkInfo findDayInfo(int year, int month, int day) {
		DayMarkInfo res = new DayMarkInfo(0, -1);
		if (null != this.records && !this.records.isEmpty()) {
			int index = 0;
			for (Object obj : records) {
				DriveHistoryItem e = (DriveHistoryItem) obj;
				
				if (null != e
						&& (year == e.getStartYear() && month == e.getStartMonth() && day == e
								.getStartDay())) {
					if (-1 == res.index)
						res.index = index;
					++res.count;
				}

				index++;
			}
		}
		return res;
	}

	@Override
	public int getCount() {
		return this.records == null ? 0 : this.records.size();
	}

	/**
	 * Returns an empty string instead of failing when the list is empty or the index is out of
	 * range.
	 */
	public String getDataUrl(int index) {
		if (this.records == null || this.records.isEmpty() || index < 0
				|| index >= this.records.size())
			return "";

		return ((DriveHistoryItem) this.records.get(index)).getUrl();
	}

	@Override
	public Object getItem(int position) {
		if (this.records == null)
			return null;
		return this.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public DriveHistoryItem getRecord(int index) {
		if (this.records == null || this.records.isEmpty() || index < 0
				|| index >= this.records.size())
			return null;

		return (DriveHistoryItem) this.records.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DriveRecordHolder dh;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.drive_record_item,
					null);
			dh = new DriveRecordHolder();
			dh.initView(convertView, listener);
			convertView.setTag(dh);
		} else {
			dh = (DriveRecordHolder) convertView.getTag();
		}

		DriveHistoryItem record = (DriveHistoryItem) this.records
				.get(position);
		DayMarkInfo dayInfo = findDayInfo(record.getStartYear(),
				record.getStartMonth(), record.getStartDay());
		dh.initHolder(record, position, dayInfo.index == position,
				dayInfo.count);

		return convertView;
	}
}
