/*
 * Shows an editable title bar through one shared fragment instance. onCreateView inflates the
 * layout, keeps its centre TextView, and records that view's initial text. setTitleMessage shows
 * the given message, or restores the initial text when given null. It needs the view to exist,
 * because onDestroyView clears the view references.
 */
package com.autonavi.etaproject.title;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.etaproject.R;

/**
 * 编辑TitleFragment
 *
 */
public final class EditTitleFragment extends TitleFragment{
	
	private View rootView = null;
	private String originalTitle;
	private TextView titleText = null;
	private static EditTitleFragment sInstance = null;

	private void initViews(){
	}

	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static EditTitleFragment getInstance(){
		if(sInstance == null){
			synchronized(EditTitleFragment.class){
				if(sInstance == null){
					sInstance = new EditTitleFragment();
				}
			}
		}
		return sInstance;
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
		// A null container means no view is created, which leaves titleText null for
		// setTitleMessage.
		if(container == null){
			return null;
		}
		rootView = inflater.inflate(R.layout.com_frag_title_search_edit, container, false);
		titleText = (TextView) rootView.findViewById(R.id.tv_center);
		// Kept so that setTitleMessage(null) can restore the layout's own title.
		originalTitle = titleText.getText().toString();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		titleText = null;
	}

	@Override
	public void setTitleMessage(String message) {
		if(message==null){
			titleText.setText(originalTitle); 
		}else
			titleText.setText(message);
	}
}
