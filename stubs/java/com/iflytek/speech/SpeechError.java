/*
 * Stand-in for the speech SDK's error (com.iflytek.speech).
 */
package com.iflytek.speech;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	public SpeechError(String message) {
		super(message);
	}
}
