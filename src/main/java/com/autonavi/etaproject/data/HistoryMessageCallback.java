/*
 * Handler callback that, for what 1, puts the message text at the top of the owner's list,
 * refreshes its adapter and scrolls to the first row.
 */
package com.autonavi.etaproject.data;

import android.os.Handler;
import android.os.Message;

class HistoryMessageCallback implements Handler.Callback  {
	final DebugWindowManager owner;

	HistoryMessageCallback(DebugWindowManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.messages.add(0, msg.obj.toString());
			owner.adapter.notifyDataSetChanged();
			owner.listView.setSelection(0);

			break;
		}
		
		return false;
	}
	
}
