/*
 * Retry policy used by HttpHelper.fetchJson. Any IOException is retried while executionCount is at
 * most 3, so a request runs at most four times.
 */
package com.selnevio.lib.utils.utils;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RequestRetryHandler implements HttpRequestRetryHandler {
	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount > 3) {
			// Maximum retries.
			return false;
		}
		return true;
	}
}
