/*
 * Wraps one lazily created speech recognizer. getSpeedStringByPCM reads a PCM file, splits it into
 * 4800-byte chunks and starts a RecognizeStreamTask thread, whose listener later fills
 * resultBuffer and reports through callback. Because callback and resultBuffer are shared fields,
 * a new request replaces both for any request still running. destroy releases the recognizer and
 * clears the singleton, so the next getInstance builds a fresh one.
 */
package com.autonavi.ETA;

import android.content.Context;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SpeechRecognitionHelper {
	private static SpeechRecognitionHelper msVrHelper = null;
	private static Context msContext = null;

	private String appId = "appid=YOUR_APP_ID";
	StringBuilder resultBuffer = new StringBuilder();
	StringResultListener callback = null;
	String resultText = "";
	RecognizerListener listener = new RecognizerResultListener(this);
	SpeechRecognizer recognizer;
	
	/**
	 * 私有构造函数
	 * 
	 * @param context
	 */
	private SpeechRecognitionHelper(Context context) {
		msContext = context;
		SpeechUser.getUser().login(msContext, null, null, appId, null); // 登录SpeechUser其它参数可传null
		recognizer = SpeechRecognizer.createRecognizer(msContext, appId); // 创建语音识别对象
	}
	
	/**
	 * 返回Helper实例，如果为空则初始化
	 * 
	 * @param context
	 * @return SpeechRecognitionHelper实例
	 */
	public static SpeechRecognitionHelper getInstance(Context context) {
		// Only the first call's context is used; later contexts are ignored until destroy resets
		// the instance.
		if (msVrHelper == null) {
			msVrHelper = new SpeechRecognitionHelper(context);
		}
		return msVrHelper;
	}
	
	/**
	 * Returns at once; the recognized text arrives asynchronously through callback.
	 */
	public void RecognizePcmfile(ArrayList pcmList) {
		Thread recognizeThread = new Thread(new RecognizeStreamTask(this, pcmList));
		recognizeThread.start();
	}

	/**
	 * 适配器销毁
	 */
	public void destroy() {
		callback = null;
		if (recognizer != null) {
			recognizer.destory();
		}
		recognizer = null;
		msVrHelper = null;
		msContext = null;
	}
	
	public void getSpeedStringByPCM(String strPath, StringResultListener stringHandle) {

		callback = stringHandle;
		// A fresh buffer per request keeps text from an earlier recognition out of this one.
		resultBuffer = new StringBuilder();
		// A null return means the file is missing or reading it failed.
		byte[] buffer = readFileFromFile(msContext, strPath);
		if (buffer == null) {
			// 没有音频文件
			if (callback != null) {
				callback.getResult("");
			}
			LogUtils.showLog("no audio avaible!");
			return;
		}

		ArrayList pcmList = splitBuffer(buffer, buffer.length, 4800);
		if (pcmList == null || pcmList.size() == 0) {
			if (callback != null) {
				callback.getResult("");
			}
			LogUtils.showLog("splitBuffer error!");
			return;
		}
		
		RecognizePcmfile(pcmList);
	}

	public byte[] readFileFromFile(Context c, String fileName) {
		byte[] result = null;
		File file = new File(fileName);

		if (!file.exists()) {
			return result;
		}

		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int len = in.available();
			result = new byte[len];
			in.read(result);
		} catch (Exception e) {
			LogUtils.showLog(e.getMessage());
			result = null;
		} finally {
			try {
				if (in != null) {
					in.close();
					in = null;
				}
			} catch (IOException ie) {
				LogUtils.showLog(ie.getMessage());
				result = null;
			}
		}

		return result;
	}

	public ArrayList splitBuffer(byte[] buffer, int length, int spsize) {

		ArrayList array = new ArrayList<byte[]>();

		// Invalid arguments yield an empty list, which getSpeedStringByPCM treats as an error.
		if (spsize <= 0 || length <= 0 || buffer == null
				|| buffer.length < length)
			return array;

		int offset = 0;
		while (offset < length) {
			// Example: with length 10000 and spsize 4800 the chunks are 4800, 4800 and 400. A
			// final chunk of exactly spsize is also taken by the else branch, because the test is
			// strict.
			if (offset + spsize < length) {
				byte[] subBuffer = new byte[spsize];
				System.arraycopy(buffer, offset, subBuffer, 0, spsize);
				array.add(subBuffer);
				offset += spsize;
			} else {
				byte[] subBuffer = new byte[length - offset];
				System.arraycopy(buffer, offset, subBuffer, 0, length - offset);
				array.add(subBuffer);
				offset += subBuffer.length;
			}
		}

		return array;
	}
}
