/*
 * Hostname check that looks up the default HttpsURLConnection verifier on every call and returns
 * its answer unchanged.
 */
package com.autonavi.eta.TransferServerLib.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String host, SSLSession session) {
		// Delegate to the platform's standard hostname check
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
	}
}
