/*
 * Stand-in for the speech SDK's recognition callbacks (com.iflytek.speech); the app implements it.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onCancel();

	/** The last callback of a session; error is null when it ended well. */
	void onEnd(SpeechError error);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onVolumeChanged(int volume);

	void onEvent(int eventType, int arg1, int arg2, String message);
}
