/*
 * Retry policy for ServerClient: a failed request is retried while retryCount is 3 or less,
 * whatever the IOException.
 */
package com.selnevio.lib.utils.utils;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RequestRetryHandler2 implements HttpRequestRetryHandler {
    @Override
    public final boolean retryRequest(IOException requestException, int retryCount, HttpContext context) {
        return retryCount <= 3;
    }
}
