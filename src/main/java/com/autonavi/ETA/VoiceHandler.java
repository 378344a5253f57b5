/*
 * Runs on the looper it is given and calls owner.speak with the message text for each message
 * whose what is 1, ignoring all others.
 */
package com.autonavi.ETA;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VoiceHandler extends Handler {

	final VoiceHelper owner;

	VoiceHandler(VoiceHelper owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 1 为 VoiceHelper 的播报消息
		if (msg.what == 1) {
			owner.speak(msg.obj.toString());
		}
	}
}
