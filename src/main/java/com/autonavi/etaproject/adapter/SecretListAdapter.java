/*
 * Adapter for a list of SecretEntry rows, each showing a title, a subtitle coloured by state and a
 * progress bar. Entries are added or cleared directly. setState changes an entry's state, and its
 * error form also appends "[ERROR]" and the message to the title. getView reads the entries on
 * each draw, so callers need notifyDataSetChanged after these changes.
 */
package com.autonavi.etaproject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.entitys.SecretEntry;

import java.util.ArrayList;

public class SecretListAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();
	private Context context = null;
	private LayoutInflater inflater;

	public SecretListAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
	}

	private View createView() {

		SecretListHolder holder = new SecretListHolder(SecretListAdapter.this);

		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.secret_list_item,
				null);

		holder.progressBar = (ProgressBar) vg.findViewById(R.id.sec_pg);

		holder.cityView = (TextView) vg.findViewById(R.id.sec_city);
		holder.markerView = (TextView) vg.findViewById(R.id.sec_marker);

		// 设置holder
		vg.setTag(holder);

		return vg;
	}

	/**
	 * Null entries are dropped, so getView never sees one.
	 */
	public void add(SecretEntry s) {
		if (null != s)
			items.add(s);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = createView();
		}
		SecretEntry s = (SecretEntry) items.get(position);

		SecretListHolder holder = (SecretListHolder) convertView.getTag();
		// Hidden first so that a reused row shows the bar only for state 1.
		holder.progressBar.setVisibility(View.GONE);

		// States 3 and 4 colour the subtitle green and red. Any other state falls to white.
		if (s.state == 1) {
			holder.markerView.setTextColor(Color.WHITE);
			// setVisibility keeps only the visibility bits, so this shows the bar
			holder.progressBar.setVisibility(67108864);
		} else if (s.state == 3) {
			holder.markerView.setTextColor(Color.GREEN);
		} else if (s.state == 4) {
			holder.markerView.setTextColor(Color.RED);
		} else {
			holder.markerView.setTextColor(Color.WHITE);
		}

		holder.cityView.setText(s.title);
		holder.markerView.setText(s.subtitle);

		return convertView;

	}

	/**
	 * An out-of-range position throws, because ArrayList.get checks it.
	 */
	public void setState(int position, int state) {
		SecretEntry s = (SecretEntry) items.get(position);
		s.state = state;
	}

	/**
	 * Example: title "A" with error "x" becomes "A[ERROR]x", and each call appends again.
	 */
	public void setState(int position, int state, String error) {
		SecretEntry s = (SecretEntry) items.get(position);
		s.title = s.title + "[ERROR]" + error;
		s = (SecretEntry) items.get(position);
		s.state = state;
	}
}
