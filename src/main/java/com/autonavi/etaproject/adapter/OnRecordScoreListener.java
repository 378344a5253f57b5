/*
 * Callback taking a URL and an index; DriveRecordAdapter hands it to each row holder.
 */
package com.autonavi.etaproject.adapter;

public interface OnRecordScoreListener {
	void onRecordScoreClicked(String URL, int index);
}
