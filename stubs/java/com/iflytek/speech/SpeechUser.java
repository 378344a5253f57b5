/*
 * Stand-in for the speech SDK's account (com.iflytek.speech): there is no speech service to sign
 * in to, so login accepts any account.
 */
package com.iflytek.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser user = new SpeechUser();

	public static SpeechUser getUser() {
		return user;
	}

	public boolean login(Context context, String userName, String password, String params,
			Object listener) {
		return true;
	}
}
