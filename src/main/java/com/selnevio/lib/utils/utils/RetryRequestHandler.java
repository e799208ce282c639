/*
 * Retry policy for HttpHelper.fetchUserList, with the same logic as RequestRetryHandler. It
 * retries any IOException until executionCount exceeds 3.
 */
package com.selnevio.lib.utils.utils;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryRequestHandler implements HttpRequestRetryHandler {
	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if (executionCount > 3) {
			// Maximum retries.
			return false;
		}
		return true;
	}
}
