/*
 * Feeds a list of PCM byte chunks to the owner's recognizer on a worker thread, so the calling
 * thread is never blocked by the recognition work.
 */
package com.autonavi.ETA;

import java.util.ArrayList;

class RecognizeStreamTask implements Runnable {
	final SpeechRecognitionHelper owner;
	final ArrayList pcmChunks;
	RecognizeStreamTask(SpeechRecognitionHelper owner, ArrayList pcmChunks) {
		this.owner = owner;
		this.pcmChunks = pcmChunks;
	}
	@Override
	public void run() {
		try {
			// 设置参数
			owner.recognizer.recognizeStream(owner.listener, "poi", "asr_ptt=0", null);

			// 写入音频流
			for(int i = 0; i < pcmChunks.size(); i++)
			{
				owner.recognizer.writeAudio((byte[])pcmChunks.get(i), 0, ((byte[])pcmChunks.get(i)).length);
			}
			// Marks the end of the written audio; the recognized text comes back later through the
			// owner's listener, not from this method.
			owner.recognizer.stopListening();
		} catch (Exception e) {
			// Any failure reaches the caller as an empty string.
			LogUtils.showLog(e.getMessage());
			if (owner.callback != null) {
				owner.callback.getResult("");
			}
			
		}
	}
}
