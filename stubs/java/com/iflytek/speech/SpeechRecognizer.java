/*
 * Stand-in for the speech SDK's recognizer (com.iflytek.speech): there is no recognition engine,
 * so it takes the audio, recognises nothing and ends each session through
 * RecognizerListener.onEnd with a SpeechError.
 */
package com.iflytek.speech;

import android.content.Context;

public class SpeechRecognizer {
	private RecognizerListener listener = null;
	private int audioBytes = 0;

	public static SpeechRecognizer createRecognizer(Context context, String params) {
		return new SpeechRecognizer();
	}

	public void recognizeStream(RecognizerListener listener, String grammar, String params,
			String extra) {
		this.listener = listener;
		audioBytes = 0;
	}

	public void writeAudio(byte[] data, int offset, int length) {
		audioBytes += length;
	}

	public void stopListening() {
		RecognizerListener ended = listener;
		listener = null;
		if (ended != null) {
			ended.onEnd(new SpeechError("nothing recognised in " + audioBytes
					+ " bytes of audio: there is no recognition engine"));
		}
	}

	public void destory() {
		listener = null;
	}
}
