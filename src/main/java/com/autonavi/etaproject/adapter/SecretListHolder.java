/*
 * Holds the progress bar, title and subtitle views of one secret list row, which
 * SecretListAdapter.createView fills in.
 */
package com.autonavi.etaproject.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class SecretListHolder{ 
	
	final SecretListAdapter owner;
	
	public ProgressBar progressBar ;
	public TextView cityView;
	public TextView markerView;
	
	SecretListHolder(SecretListAdapter owner){
		this.owner = owner;
	}
}
