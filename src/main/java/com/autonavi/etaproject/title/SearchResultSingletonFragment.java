/*
 * Shows the map and list tabs of the search-result title through one shared fragment instance.
 * switchResultTitle can be called before the views exist or after they are destroyed. In that case
 * it still stores the chosen mode and marks the switch as failed, and initViews applies the mode
 * the next time the view is created.
 */
package com.autonavi.etaproject.title;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.etaproject.R;

public final class SearchResultSingletonFragment extends TitleFragment{
	
	private View rootView;
	private TextView mapTab,listTab;
	
	/**
	 * False after a switch that could not reach the tab views; initViews then reapplies
	 * mapSelected.
	 */
	private boolean switched = true;
	private boolean mapSelected = true;
	
	private static SearchResultSingletonFragment instance_ = null;
	
	/**
	 * Selects the map tab by default, then reapplies the stored mode when list mode is wanted or
	 * the last switch failed.
	 */
	private void initViews(){
		mapTab = (TextView) rootView.findViewById(R.id.tv_search_result_map);
		listTab = (TextView) rootView.findViewById(R.id.tv_search_result_list);
		mapTab.setSelected(true);
		if(!switched || !mapSelected){
			switchResultTitle(mapSelected);
		}
	}
	
	public static SearchResultSingletonFragment getInstance(){
		if(instance_ == null){
			synchronized(SearchResultSingletonFragment.class){
				if(instance_ == null){
					instance_ = new SearchResultSingletonFragment();
				}
			}
		}
		return instance_;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView is null when onCreateView got no container, and there are then no tabs to find.
		if(rootView != null){
			initViews();
		}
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
		rootView = inflater.inflate(R.layout.com_frag_title_search_result, container, false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the tab references makes a later switch fail and get caught, which marks it for
		// reapplying on the next view creation.
		rootView = null;
		mapTab = null;
		listTab = null;
	}
	
	/**
	 * 对于搜索结果，无显示文字
	 */
	@Override
	public void setTitleMessage(String message) {
		return;
	}
	
	/**
	 * 切换地图和列表
	 * @param mapSel
	 * 	true为地图模式，false为列表模式
	 */
	public void switchResultTitle(boolean mapSel){
		// The mode is stored before the tabs are touched, so it survives a failure to reach them.
		mapSelected = mapSel;
		try{
			if(mapSelected){
				mapTab.setSelected(true);
				listTab.setSelected(false);
			}else{
				mapTab.setSelected(false);
				listTab.setSelected(true);
			}
			switched = true;
		}catch(Exception ex){
			switched = false;
		}
	}
}
