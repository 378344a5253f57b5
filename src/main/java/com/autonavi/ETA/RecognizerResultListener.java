/*
 * Collects recognition text from the speech SDK callbacks into the owner's shared resultBuffer.
 * When the session ends or is canceled, it hands the final string to the owner's callback, with an
 * empty string standing for a cancel or an error.
 */
package com.autonavi.ETA;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

class RecognizerResultListener implements RecognizerListener {
	final SpeechRecognitionHelper owner;
	RecognizerResultListener(SpeechRecognitionHelper owner) {
		this.owner = owner;
	}
	@Override
	public void onResults(ArrayList results, boolean isLast) {
		for (int i = 0; i < results.size(); i++) {
			RecognizerResult result = (RecognizerResult) results.get(i);
			owner.resultBuffer.append(result.text);
		}
	}

	@Override
	public void onCancel() {
		LogUtils.showLog("recognizer canceled by user");
		if (owner.callback != null) {
			owner.callback.getResult("");
		}
	}

	@Override
	public void onEnd(SpeechError error) {
		// A non-null error discards whatever text was buffered so far.
		if (error != null) {
			if (owner.callback != null) {
				owner.callback.getResult("");
			}
		} else {
			if (owner.callback != null) {
				owner.callback.getResult(owner.resultBuffer.toString());
			}
		}
	}

	@Override
	public void onBeginOfSpeech() {
		
	}

	@Override
	public void onEndOfSpeech() {
		
	}

	@Override
	public void onVolumeChanged(int arg0) {
		
	}

	@Override
	public void onEvent(int arg0, int arg1, int arg2, String arg3) {
		
	}

}
