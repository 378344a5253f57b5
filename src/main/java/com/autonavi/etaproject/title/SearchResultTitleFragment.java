/*
 * Shows the map and list tabs for a search result, one instance per use. The constructor stores
 * the wanted mode, and the views are bound in onActivityCreated after onCreateView. The stored
 * mode is applied to the tabs only by switchResultTitle or, after a switch that failed, by
 * initViews. Without either of these the map tab stays selected.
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
 * 搜索结果TitleFragment
 *
 */
public final class SearchResultTitleFragment extends TitleFragment{
	
	private View rootView;
	private TextView mapTab,listTab;
	
	private int initialMode = -1;
	private boolean switched = true;
	private boolean mapSelected;
	
	public SearchResultTitleFragment() {}

	/**
	 * 创建SearchResultTitleFragment
	 * @param mapWay
	 * 	true为地图模式，false为列表模式
	 * @param initialMode
	 *	初始的模式
	 */
	public SearchResultTitleFragment(boolean mapWay,int initialMode){
		// Only stored here; initViews applies it only when a previous switch has failed.
		this.mapSelected = mapWay;
		this.initialMode = initialMode;
	}
	
	private void initViews(){
		mapTab = (TextView) rootView.findViewById(R.id.tv_search_result_map);
		listTab = (TextView) rootView.findViewById(R.id.tv_search_result_list);
		mapTab.setSelected(true);
		// switched starts as true, so a fresh fragment keeps the map tab selected.
		if(!switched){
			switchResultTitle(mapSelected);
		}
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
		rootView = inflater.inflate(R.layout.com_frag_title_search_result, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
		// The mode is stored first, so a switch made before the views exist can still be applied
		// by initViews later.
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
			// A null tab reference lands here and marks the mode for reapplying in initViews.
			switched = false;
		}
	}
}
