package com.selnevio.lib.utils.utils;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the server for a gzip body; ServerResponseInterceptor unwraps it.
 */
final class ServerRequestInterceptor implements HttpRequestInterceptor {
	@Override
	public final void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
