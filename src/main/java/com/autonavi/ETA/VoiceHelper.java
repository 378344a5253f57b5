/*
 * Wraps a native text-to-speech engine as a singleton. voice() queues text as a TOSPEAK message on
 * a dedicated maximum-priority HandlerThread, where VoiceHandler calls speak. Utterances therefore
 * run one after another off the caller's thread, each after a 300 ms pause. If engine setup fails,
 * initialized stays false and speak does nothing. stop clears queued text and halts playback, and
 * destroy also releases the engine and the thread.
 */
package com.autonavi.ETA;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.tts.TtsService.Tts;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoiceHelper {

	private static VoiceHelper mVoiceHelperSingleInstance = null;

	private boolean initialized = false;

	private Context context;

	private HandlerThread handlerThread = null;
	Handler handler = null;
	/**
	 * Must equal the what value VoiceHandler checks for.
	 */
	private static final int TOSPEAK = 1;

	private VoiceHelper(Context appContext) throws IOException {
		this.context = appContext;

		handlerThread = new HandlerThread("handlerthread");
		handlerThread.setPriority(Thread.MAX_PRIORITY);
		handlerThread.start();
		handler = new VoiceHandler(this, handlerThread.getLooper());
		try {
			// The engine loads Resource.irf from the app files directory, so the asset is copied
			// there once. A copy error deletes the partial file so the next start copies again,
			// and it also leaves initialized false.
			File file = new File(appContext.getFilesDir() + "/Resource.irf");
			if (!file.exists()) {
				InputStream is = appContext.getResources().getAssets()
						.open("Resource.irf");
				OutputStream fos = appContext.openFileOutput(
						"Resource.irf", Context.MODE_PRIVATE);
				byte[] buffer = new byte[1024];
				int count = 0;
				try {
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.flush();
				} catch (IOException e) {
					file.delete();
					throw e;
				} finally {
					is.close();
					fos.close();
				}
			}
			Tts.JniCreate(appContext.getFilesDir() + "/Resource.irf");
			Tts.JniSetParam(256, 1);
			Tts.JniSetParam(1280, 3);
			initialized = true;
		} catch (Exception ex) {
			initialized = false;

		}
	}

	final void speak(String content) {
		if (initialized) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			Tts.JniSpeak(content);
		}
	}

	public static VoiceHelper getInstance(Context appContext) {
		if (mVoiceHelperSingleInstance == null) {
			try {
				mVoiceHelperSingleInstance = new VoiceHelper(
						appContext.getApplicationContext());
			} catch (IOException ex) {
				LogUtils.showLog(ex.getMessage());
			}
		}
		return mVoiceHelperSingleInstance;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		Tts.JniStop();
		Tts.JniDestory();
		initialized = false;
		handlerThread.quit();
		// Clearing the singleton lets the next getInstance build a new engine and thread.
		if (mVoiceHelperSingleInstance == this) {
			mVoiceHelperSingleInstance = null;
		}
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		Tts.JniStop();
	}

	public void stop(String voice) {
		handler.removeCallbacksAndMessages(null);

		Tts.JniStop();
		// An empty string only stops playback. Otherwise this blocks the calling thread, polling
		// every 500 ms until JniIsPlaying returns 2, then speaks directly rather than through the
		// handler queue.
		if (!voice.equalsIgnoreCase("")) {
			int status = 0;
			do {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				status = Tts.JniIsPlaying();
			} while (status != 2);
			Tts.JniSpeak(voice);
		}
	}

	public void voice(String text) {

		Message msg = handler.obtainMessage(VoiceHelper.TOSPEAK, text);
		handler.sendMessage(msg);
	}

}
