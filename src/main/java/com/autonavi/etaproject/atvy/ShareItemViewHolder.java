/*
 * Caches one share row's text view so ShareListAdapter can skip the lookup when the row is reused.
 */
package com.autonavi.etaproject.atvy;

import android.widget.TextView;

class ShareItemViewHolder
{
	final ShareListAdapter adapter;
	
	public TextView text;
	
	ShareItemViewHolder(
			ShareListAdapter adapter)
	{
		super();
		this.adapter = adapter;
		text = null;
	}	
}
