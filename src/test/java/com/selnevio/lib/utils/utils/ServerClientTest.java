package com.selnevio.lib.utils.utils;

import static org.junit.Assert.assertEquals;

import com.selnevio.AppUnderTest;
import com.selnevio.lib.config.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {
	private HttpServer server;
	private String path;
	private String form;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			path = exchange.getRequestURI().getPath();
			form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			byte[] reply = "{\"result\":\"ok\",\"uid\":5}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		AppConfig.apiServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		AppUnderTest.onWifi();
	}

	@After
	public void stopServer() {
		AppConfig.apiServer = null;
		server.stop(0);
	}

	@Test
	public void aPostToANamedHostReachesTheConfiguredServer() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("data", "{\"action\":\"probe\",\"eid\":\"" + AppConfig.eid + "\"}"));

		JSONObject reply = ServerClient.postIfConnected("http://www.api-host.example/apiV2/api.php", params, RuntimeEnvironment.getApplication());

		assertEquals("/apiV2/api.php", path);
		assertEquals("data={\"action\":\"probe\",\"eid\":\"1\"}", form);
		assertEquals("ok", reply.getString("result"));
		assertEquals(5, reply.getInt("uid"));
	}
}
