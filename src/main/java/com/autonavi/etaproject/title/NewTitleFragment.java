/*
 * Shows the settings title bar. The view is inflated in onCreateView, and its title is set in
 * onActivityCreated, which therefore must follow. When a setting name is given, the title becomes
 * "设置" followed by that name. Passing null to setTitleMessage restores that title; any other value
 * shows a fixed network-unavailable text.
 */
package com.autonavi.etaproject.title;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.StringUtils;

/**
 * 设置TitleFragment
 *
 */
public final class NewTitleFragment extends TitleFragment {
	private View rootView = null;
	private String pageTitle;
	private TextView titleText = null;
	private String settingName = null;

	public NewTitleFragment(){
	}

	public NewTitleFragment(String settingName){
		this.settingName = settingName;
	}

	private void initViews(){
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		// An empty or absent name keeps the layout's default text.
		if(!StringUtils.isEmpty(settingName))
			titleText.setText("设置"+settingName);
		// The title is captured after the prefix is applied, so restoring it keeps the setting
		// name.
		pageTitle = titleText.getText().toString();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if(container == null){
			return null;
		}
		rootView = inflater.inflate(R.layout.com_frag_title_search_new, container, false);
		return rootView;
	}

	@Override
	public void setTitleMessage(String message) {
		// The content of a non-null message is ignored; only whether it is null matters.
		if (message == null) {
			titleText.setText(pageTitle); 
		} else {
			titleText.setText("网络连接不可用");
		}
	}
}
