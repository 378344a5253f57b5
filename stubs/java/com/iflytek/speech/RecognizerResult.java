/*
 * Stand-in for the speech SDK's recognition result (com.iflytek.speech).
 */
package com.iflytek.speech;

public class RecognizerResult {
	public String text = "";
}
