/*
 * On a delete tap, runs the SQL built by the item's generatePretendDel(false) through the shared
 * dbHelper, then animates the row out of the list.
 */
package com.autonavi.etaproject.adapter;

import android.view.View;

import com.autonavi.etaproject.vars;

class DeleteClickListener implements View.OnClickListener 
{
	final EtaItemHolder holder;

	DeleteClickListener(EtaItemHolder holder) 
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View v) 
	{
		vars.dbHelper.ExecSql(holder.etaItem.generatePretendDel(false));
		holder.removeWithAnimation();
	}
}
