/*
 * Copies the home list into the WIDGET shared preferences whenever the adapter reports a change.
 * An empty or null list removes both widget keys. Otherwise the JSON is rewritten only when its
 * uuid differs from the stored one, so an unchanged list causes no write.
 */
package com.autonavi.etaproject.atvy;

import android.database.DataSetObserver;

import com.autonavi.etaproject.vars;

import java.util.List;

class WidgetDataObserver extends DataSetObserver {

	final AtyTabHome homeActivity;
	
	WidgetDataObserver(AtyTabHome homeActivity) {
		super();
		this.homeActivity = homeActivity;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		vars.showLog("HomeListAdapter DataSetChanged");
		List items = homeActivity.adapter.getData();
		if(items == null || items.size() == 0)
		{
			vars.showLog("清空widget缓存");
			vars.removeFromSharedPrefrences(
					"WIDGET",
					homeActivity.getApplicationContext(),
					"WidgetEtaData");
			vars.removeFromSharedPrefrences(
					"WIDGET",
					homeActivity.getApplicationContext(),
					"WidgetEtaDataUuid");
		} else {
			// buildSyncJson returns the uuid at index 0 and the JSON at index 1; a null result
			// leaves the stored data unchanged.
			String[] uuidAndJson = homeActivity.buildSyncJson(items, 2);
			if(uuidAndJson != null) {
				String currentUuid = uuidAndJson[0];
				String lastUuid = vars.readStringFromSharedPreferences("WIDGET", "WidgetEtaDataUuid", homeActivity.getApplicationContext());
				if(currentUuid.equalsIgnoreCase(lastUuid)) {
					vars.showLog("不需更新widget");
				} else {
					vars.showLog("需要更新widget");
					vars.write2SharedPreferences("WIDGET", "WidgetEtaDataUuid", currentUuid, homeActivity.getApplicationContext());
					vars.write2SharedPreferences("WIDGET", "WidgetEtaData", uuidAndJson[1], homeActivity.getApplicationContext());
					if (vars.isDebug) {
						vars.showLog("Widget Json:" + uuidAndJson[1]);
					}
				}
			}
		}
	}
	
}
