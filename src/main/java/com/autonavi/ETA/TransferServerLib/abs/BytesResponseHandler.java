package com.autonavi.eta.TransferServerLib.abs;

import com.autonavi.eta.TransferServerLib.EtaUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * 读取HttpPostCommand的响应内容
 * <br/>
 * Gives the reply body as bytes, or null when the status is not 200 or there is no body, so that
 * ExecuteCommand returns false.
 */
public class BytesResponseHandler implements ResponseHandler<byte[]> {
	private final HttpPostCommand command;

	public BytesResponseHandler(HttpPostCommand command) {
		this.command = command;
	}

	@Override
	public byte[] handleResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		int httpCode = response.getStatusLine().getStatusCode();
		if (httpCode != 200 || entity == null) {
			EtaUtils.showLog(command.url + " httpCode:" + httpCode);
			EntityUtils.consume(entity);
			return null;
		}
		return EntityUtils.toByteArray(entity);
	}
}
