/*
 * Mutable host, port and enabled flag for a proxy. HttpHelper.getProxyInfo fills and enables one,
 * and the fetch methods turn its host and port into the client's default proxy.
 */
package com.selnevio.lib.utils.utils;

/**
 * 代理信息
 * 
 */
public final class ProxyInfo {
	private String label = "";
	private String host = "";
	private String note = "";
	private int port = 0;
	private boolean proxyEnabled = false;

	public final String getHost() {
		return host;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final int getPort() {
		return port;
	}

	public final void enableProxy() {
		proxyEnabled = true;
	}

	public final boolean isProxyEnabled() {
		return proxyEnabled;
	}
}
