package com.autonavi.eta.TransferServerLib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A one-answer HTTP server on 127.0.0.1 for the tests: it keeps the last request and sends back the
 * reply it was given, with no Content-Length (chunked), as a server behind a proxy may.
 */
public class LocalAnswer {
	private final HttpServer server;
	private int status = 200;
	private String contentType = "text/xml";
	private byte[] body = new byte[0];
	private String cookie = null;

	public String method;
	public String path;
	public Map<String, String> query = new HashMap<String, String>();
	public Map<String, List<String>> headers;
	public byte[] requestBody;

	public LocalAnswer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public LocalAnswer answer(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
		return this;
	}

	public LocalAnswer answer(String xml, String charset) throws IOException {
		return answer(200, "text/xml", xml.getBytes(charset));
	}

	public LocalAnswer setCookie(String cookie) {
		this.cookie = cookie;
		return this;
	}

	public String header(String name) {
		List<String> values = headers.get(name);
		return values == null ? null : values.get(0);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		headers = exchange.getRequestHeaders();
		query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1;) {
			bytes.write(chunk, 0, n);
		}
		requestBody = bytes.toByteArray();
		exchange.getResponseHeaders().set("Content-Type", contentType);
		if (cookie != null) {
			exchange.getResponseHeaders().set("Set-Cookie", cookie);
		}
		exchange.sendResponseHeaders(status, 0);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
