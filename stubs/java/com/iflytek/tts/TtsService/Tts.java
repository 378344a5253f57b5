/*
 * Stand-in for the text-to-speech SDK (com.iflytek.tts.TtsService, a native engine in the real
 * SDK): it makes no sound. JniSpeak keeps each text it is asked to speak, in spokenTexts, and
 * returns at once as if spoken, so the engine is always idle (JniIsPlaying 2) between calls.
 */
package com.iflytek.tts.TtsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tts {
	private static final int IDLE = 2;

	/** Every text spoken, oldest first. */
	public static final List<String> spokenTexts = Collections.synchronizedList(new ArrayList<String>());
	private static volatile boolean created = false;

	public static int JniCreate(String resourcePath) {
		created = true;
		return 0;
	}

	public static int JniSetParam(int param, int value) {
		return 0;
	}

	public static int JniSpeak(String text) {
		if (!created) {
			return -1;
		}
		spokenTexts.add(text);
		return 0;
	}

	public static int JniStop() {
		return 0;
	}

	public static int JniDestory() {
		created = false;
		return 0;
	}

	public static int JniIsPlaying() {
		return IDLE;
	}
}
