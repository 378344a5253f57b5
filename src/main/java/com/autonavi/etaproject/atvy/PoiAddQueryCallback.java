/*
 * Checks the saved places returned by the query before the host's destinationItem is added. If a
 * stored item matches, it shows an "already exists" message. Otherwise it tags the item with the
 * current address and ETA status 4, inserts it only when the host has no destination, and returns
 * it to the calling activity as the "poiitem" extra with RESULT_OK.
 */
package com.autonavi.etaproject.atvy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.autonavi.etaproject.callbacks.CursorCallback;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * poi增加项查询回调
 */
class PoiAddQueryCallback implements CursorCallback {
	
	/**
	 * 宿主
	 */
	final AtyMapSearch search;
	
	/**
	 * @param aty 宿主
	 */
	PoiAddQueryCallback(AtyMapSearch aty) {
		
		search = aty;
	}

	@Override
	public void getCursor(Cursor cursor, Exception e) {
	
		if (e == null) {
			
			ArrayList<PoiAddItem> queryResult = PoiAddItem.getItems(cursor);

			// exist stays -1 unless a match is found; the loop stops at the first match.
			int exist = -1;
			for (int i = 0; i < queryResult.size(); i++) {
				
				// A match means equal non-null poiids, or aliases equal ignoring case with
				// coordinates truncated to four decimals. For example, 116.39741 and 116.39749
				// both become 1163974.
				if ((queryResult.get(i) != null)
						&& ((queryResult.get(i) != null && (search.destinationItem.getPoiid() != null) && search.destinationItem.getPoiid().equals(
								queryResult.get(i).getPoiid())) || (search.destinationItem.getAlias().equalsIgnoreCase(queryResult.get(i).getAlias()) // 名称相同且坐标在万分之一度内视为重复
								&& ((int) (search.destinationItem.getLongitude() * 10000) == (int) (queryResult.get(i).getLongitude() * 10000)) && ((int) (search.destinationItem
								.getLatitude() * 10000) == (int) (queryResult.get(i).getLatitude() * 10000))))) {

					exist = i;
					break;
				}
			}
			
			if(exist != -1){
				
				vars.showMessageInCustomLayout(search, "该地点已存在", 1500);
			} else {
				
				search.destinationItem.setCityname(search.currentAddress);
				search.destinationItem.setETAStatus(4);
				if (!search.hasDestination) {

					vars.showLog("etaitem", "new list item alias=" + search.destinationItem.getAlias() + " uuid=" + search.destinationItem.getUuid()
							+ "  from database");

					/**
					 * 写入数据库
					 */
					vars.dbHelper.ExecSql(search.destinationItem.generateInsertSql());
				
				}
				// The item is returned whether or not it was inserted, and the activity then
				// closes.
				Intent i = new Intent();

				i.putExtra("poiitem", search.destinationItem);
				
				search.setResult(Activity.RESULT_OK, i);
				search.finish();
			}

		} else {

			/**
			 * 显示debug信息
			 */
			vars.showDebugMessage(search, "error query database " + e.toString());
		}
	}
}
