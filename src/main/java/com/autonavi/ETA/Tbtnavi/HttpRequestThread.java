/*
 * Runs one HTTP request for the TBT navigation engine on its own thread and hands the outcome back
 * to that engine. run picks GET when method is 1 and POST otherwise. Both paths read the whole
 * response into memory and pass it to tbt.receiveNetData with the request type and id. They then
 * report state 1 through setNetRequestState, or state 2 on failure. The tbt object is fetched from
 * the NaviController once in the constructor, so the controller must already hold it when the
 * thread is built.
 */
package com.autonavi.ETA.Tbtnavi;

import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.LogUtils;
import com.autonavi.tbt.TBT;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpRequestThread extends Thread {
	private String url;
	private int requestType;
	private int requestId;
	private String tag;
	private int method;
	private byte[] requestBody;
	private TBT tbt;
	private NaviController naviController = null;
	/**
	 * TbtCallbackHandler.requestHttp passes the body length here, so 0 means there is no body to
	 * send.
	 */
	private int mode;

	public HttpRequestThread(NaviController naviController, int requestType,
			int requestId, int method, String url, String tag,
			byte[] requestBody, int mode) {
		this.naviController = naviController;
		tbt = this.naviController.get_tbt();
		this.requestType = requestType;
		this.requestId = requestId;
		this.method = method;
		this.url = url;
		this.tag = tag;
		this.requestBody = requestBody;
		this.mode = mode;
	}

	/**
	 * Decodes a byte array as UTF-8 by streaming it through a ByteArrayOutputStream; an empty
	 * array gives an empty string, and an unsupported encoding leaves the result empty as well.
	 */
	public static String InputStreamTOString(byte[] inputstream) {
		if (inputstream.length != 0) {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					inputstream);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[inputstream.length];
			while (true) {
				int i = inputStream.read(inputstream, 0, inputstream.length);
				if (i == -1)
					break;
				outputStream.write(inputstream, 0, i);
			}
			String str = "";
			try {
				str = new String(outputStream.toByteArray(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			return str;
		} else
			return "";
	}

	private void postRequest() {
		HttpURLConnection connection = null;
		try {
			URL URL = new URL(url);
			connection = (HttpURLConnection) URL
					.openConnection();
			connection.setRequestMethod("POST");
			// Only request type 1 carries the userid and userpwd headers.
			if (requestType == 1) {
				connection.setRequestProperty("userid", "YOUR_USER_ID");
				connection.setRequestProperty("userpwd", "YOUR_USER_PASSWORD");
			}

			connection.setDoOutput(true);
			connection.setDoInput(true);

			connection.setUseCaches(false);
			// With no body, the response is read byte by byte into a ByteArrayBuffer whose
			// starting capacity is whatever the stream reports as available, growing as bytes are
			// appended.
			if (mode == 0) {
				connection.setRequestProperty("nContent-Length", "0");
				connection.setConnectTimeout(8000);
				InputStream connectionInputStream = connection.getInputStream();
				BufferedInputStream bufinstream = new BufferedInputStream(
						connectionInputStream);
				ByteArrayBuffer bufferarray = new ByteArrayBuffer(
						bufinstream.available());

				do {
					int pos = bufinstream.read();
					if (pos == -1) {
						break;
					}
					bufferarray.append((byte) pos);
				} while (true);

				// buffer() can be longer than the data appended, so the filled length is passed
				// along with it.
				tbt.receiveNetData(requestType, requestId, bufferarray.buffer(),
						bufferarray.length());
				tbt.setNetRequestState(requestType, requestId, 1);
			} else {
				LogUtils.showLog(url);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				connection.connect();
				// The whole body is written and the stream closed before getInputStream is called
				// for the response.
				OutputStream postMessageOutputStream = connection.getOutputStream();
				DataOutputStream POSTMessageOut = new DataOutputStream(
						postMessageOutputStream);
				POSTMessageOut.write(this.requestBody);
				POSTMessageOut.flush();
				POSTMessageOut.close();

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				InputStream input = null;
				input = connection.getInputStream();
				// Only status 200 delivers data; any other status that gets past getInputStream
				// reports state 2 without data.
				if (connection.getResponseCode() == 200) {
					byte[] data = new byte[4096];
					int actual = 0;
					while ((actual = input.read(data)) > -1) {
						outputStream.write(data, 0, actual);
					}
					tbt.receiveNetData(requestType, requestId,
							outputStream.toByteArray(), outputStream.size());
					tbt.setNetRequestState(requestType, requestId, 1);
				} else {
					tbt.setNetRequestState(requestType, requestId, 2);
				}
			}
		} catch (Exception e) {
			// Any exception, including a malformed URL or a connect timeout, ends with state 2 and
			// no data.
			LogUtils.showLog(e.getMessage());
			tbt.setNetRequestState(requestType, requestId, 2);
		} finally {
			// The connection is closed on every path, success or failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void getRequest() {
		HttpURLConnection connection = null;
		try {
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			connection.setDoInput(true);

			connection.setUseCaches(false);
			connection.setConnectTimeout(8000);
			// A 404 is answered with the bytes of "Not Found" and state 2; other error statuses
			// make getInputStream throw and reach the catch.
			if (connection.getResponseCode() != 404) {
				InputStream connectionInputStream = connection.getInputStream();
				BufferedInputStream bufinstream = new BufferedInputStream(
						connectionInputStream);
				ByteArrayBuffer bufferarray = new ByteArrayBuffer(
						bufinstream.available());

				do {
					int pos = bufinstream.read();
					if (pos == -1) {
						break;
					}
					bufferarray.append((byte) pos);
				} while (true);

				tbt.receiveNetData(requestType, requestId, bufferarray.buffer(),
						bufferarray.length());
				tbt.setNetRequestState(requestType, requestId, 1);
			} else {
				String str = "Not Found";
				byte[] retBytes = str.getBytes();
				tbt.receiveNetData(requestType, requestId, retBytes,
						retBytes.length);
				tbt.setNetRequestState(requestType, requestId, 2);
			}
		} catch (Exception e) {
			LogUtils.showLog(e.getMessage());
			tbt.setNetRequestState(requestType, requestId, 2);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public void run() {
		if (method == 1) {
			LogUtils.showLog("执行GET方法");
			getRequest();
		} else {
			LogUtils.showLog("执行Post方法");
			postRequest();
		}

	}

}
