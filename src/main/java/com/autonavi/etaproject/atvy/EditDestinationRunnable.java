/*
 * Finds the visible list row whose ETA item matches the home activity's selected position and
 * opens the edit-destination screen for it with request code 3. Rows are matched through the
 * EtaItemHolder stored as each child view's tag.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.adapter.EtaItemHolder;
import com.autonavi.etaproject.vars;

//编辑地址的监听
class EditDestinationRunnable implements Runnable
{
	final AtyTabHome homeActivity;
	
	EditDestinationRunnable(AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void run() {
		int chidlreCount = homeActivity.listView.getChildCount();
		for(int i = 0; i < chidlreCount; i++) {
			View v = homeActivity.listView.getChildAt(i);
			// Only the list's current child views are scanned, not the whole adapter, so a
			// selected item scrolled out of view opens no screen.
			if(v.getVisibility() != View.VISIBLE) {
				continue;
			}
			
			Object tag = v.getTag();
			if(tag != null && tag instanceof EtaItemHolder) {
				EtaItemHolder holder = (EtaItemHolder) tag;
				if(holder.getETAItemPosition() == homeActivity.selectedPosition) {
					vars.showLog("edit", "child view top offset="
							+ v.getTop()
							+ " index="
							+ holder.getETAItemPosition());
					Intent i1 = new Intent(homeActivity, AtyEditDestination.class);
					i1.putExtra("poiitem", holder.getEtaItem());
					// The offset adds the title bar height to the row's top within the list, e.g.
					// a row at top 120 under a 96-pixel title gives 216.
					i1.putExtra("offsety", v.getTop()
							+ homeActivity.titleLayout.getHeight());
					i1.putExtra("leftDistanceStr", holder
							.getLeftDistanceStr());
					i1.putExtra("predictArriveTimeStr", holder
							.getPredictArriveTimeStr());
					i1.putExtra("leftTimeStr", holder
							.getLeftTimeStr());
					homeActivity.startActivityForResult(
							i1,
							3);
				}
			}
		}	
	}
}
