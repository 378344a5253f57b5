/*
 * Forwards score-ring clicks to the owner's listener with the bound record's URL and raw score. It
 * does nothing while no listener is set.
 */
package com.autonavi.etaproject.adapter;

import android.view.View;

class ScoreClickListener implements View.OnClickListener {
	final DriveRecordHolder owner;

	ScoreClickListener(DriveRecordHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onRecordScoreClicked(owner.historyItem.getUrl(), owner.historyItem.getScore());
		}
	}
};
