package com.selnevio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (which can't be had): answers POST .../apiV2/api.php, form field "data" =
 * JSON {action, eid, ...}, and the other .../apiV2/*.php pages the app GETs (their query fields are the request),
 * on 127.0.0.1, from state kept in memory (Directory). The action values are the app's protocol values,
 * dispatched as they stand; each area of actions is one class (AccountActions, OrgActions, ...).
 * An unknown action or page gets {"error": "unknown action"}.
 *
 * A multipart POST (the app's uploads) carries the request in its "data" part and the files in the others (see multipart).
 * GET /upload/<file> serves the files it keeps (data.files: avatars, uploads, ...).
 * GET /push/<client id> is the push server's side for the push SDK's stand-in (PushService): see pushes.
 *
 * Run: java com.selnevio.standin.StandInServer [port, default 8080] [seed file]
 * Seed file, one record a line, fields separated by '|', blank lines and lines starting with '#' skipped;
 * extras = key=value;key=value: more of the record's fields as the app reads them (Directory's *_KEYS):
 *   org|gid|name[|extras]                          an org; extras e.g. short_name, groupby_1..3 (member fields
 *                                                  to group by, e.g. depart), subgroupby_flag=1 (tree view)
 *   member|gid|uid|name|phone[,phone...][|admin][|extras]
 *                                                  a person in org gid (the org's line comes first); up to 4
 *                                                  phones, plain; extras e.g. gender=m, depart, position, grade
 *   page|pgid|name[|extras]                        a public page, seen by every user
 *   pageentry|pgid|pgfid|name|phone[|extras]       an entry of page pgid; extras e.g. groupby
 *   version|code|url|feature text                  the newest app version the update check offers
 *   message|gid|mid|type|title|content[|extras]    a message to org gid's members (type 7/8 news, 5 activity, 12-14
 *                                                  custom, 15 survey); extras e.g. organizer, url
 *   topic|gid|tid|from_uid|content[|extras]       a topic in org gid by member from_uid; extras e.g. attachment (picture
 *                                                  URLs, comma-separated), forward_tid, forward_tag, forward_comment
 *   topiccomment|tid|tcid|from_uid|type|content[|extras]
 *                                                  a comment (type 1; extras e.g. to_uid, to_name) or praise (type 5,
 *                                                  content empty) on topic tid (its line comes first)
 *   account|uid|phone or e-mail|signed password    an account that can log in at once; the password as the
 *                                                  app sends it: md5(AppConfig.signPrefix + pw + AppConfig.signSuffix)
 * A test that changes a record in data stamps it with data.tick(), so that the syncs report the change.
 * Registering a phone that a member line holds gives the new account that member's uid.
 *
 * Test API: start, stop, received (requests per action), lastCode (the "SMS" a user reads), confirmEmail (the click on the mail's link;
 * without it an address counts as confirmed from its second log-in attempt on), loadSeed, data, push (queues a payload for a user's phone).
 */
public final class StandInServer {

	public final Directory data = new Directory();
	private final Map<String, Function<JsonObject, JsonObject>> actions = new HashMap<String, Function<JsonObject, JsonObject>>();
	/** The other .../apiV2/*.php pages, by file name: their request is the form's (or query's) fields. */
	private final Map<String, Function<JsonObject, JsonObject>> pages = new HashMap<String, Function<JsonObject, JsonObject>>();
	private HttpServer server;
	/** Requests received, by action (tests read it through received(action)). */
	private final Map<String, Integer> received = new HashMap<String, Integer>();

	public StandInServer() {
		new AccountActions(data).addTo(actions);
		new OrgActions(data).addTo(actions, pages);
		new DetailActions(data).addTo(actions);
		new SettingsActions(data).addTo(actions);
		new MessageActions(data).addTo(actions);
		new ChatActions(data).addTo(actions);
		new TopicActions(data).addTo(actions);
	}

	/** Starts on 127.0.0.1:port (0: any free port); returns the bound port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/apiV2/", this::handle);
		server.createContext("/upload/", this::file);
		server.createContext("/push/", this::pushes);
		server.start();
		data.address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public synchronized void loadSeed(BufferedReader in) throws IOException {
		data.loadSeed(in);
	}

	/** The last code sent to a phone (registration, resend, find password), or the reset token mailed to an e-mail address. */
	public synchronized String lastCode(String account) {
		return data.lastSent.get(account);
	}

	/** How many requests for this action arrived, e.g. to see a task's retries. */
	public synchronized int received(String action) {
		return received.getOrDefault(action, 0);
	}

	/** Queues a push payload for the client id user uid's phone reported (Directory.push); false when none was reported. */
	public synchronized boolean push(int uid, String payload) {
		return data.push(uid, payload);
	}

	/** GET /push/<client id>: {cid, payloads: the ones queued for it, now taken off}; an unknown or empty id gets a new one. */
	private void pushes(HttpExchange ex) throws IOException {
		String cid = ex.getRequestURI().getPath().substring("/push/".length());
		JsonObject reply = new JsonObject();
		JsonArray payloads = new JsonArray();
		synchronized (this) {
			if (!data.pushes.containsKey(cid))
				data.pushes.put(cid = "cid" + (data.pushes.size() + 1), new java.util.ArrayList<String>());
			data.pushes.get(cid).forEach(payloads::add);
			data.pushes.get(cid).clear();
		}
		reply.addProperty("cid", cid);
		reply.add("payloads", payloads);
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Marks an e-mail address confirmed, as the click on the link of its confirmation mail would. */
	public synchronized void confirmEmail(String address) {
		Directory.Account a = data.accountByName(address);
		if (a != null)
			a.emailConfirmed = true;
	}

	private void handle(HttpExchange ex) throws IOException {
		String form = ex.getRequestURI().getRawQuery(), type = ex.getRequestHeaders().getFirst("Content-Type");
		JsonObject multipart = null;
		if (type != null && type.startsWith("multipart/form-data"))
			multipart = multipart(ex.getRequestBody().readAllBytes(), type.replaceAll(".*boundary=([^;]*).*", "$1"));
		else if ("POST".equals(ex.getRequestMethod()))
			form = read(ex.getRequestBody());
		String path = ex.getRequestURI().getPath(), page = path.substring(path.lastIndexOf('/') + 1);
		String reply;
		try {
			JsonObject req = multipart != null ? multipart : page.equals("api.php") ? JsonParser.parseString(AccountActions.str(fields(form), "data")).getAsJsonObject() : fields(form);
			String action = AccountActions.str(req, "action");
			Function<JsonObject, JsonObject> f = action == null ? null : actions.get(action);
			if (!page.equals("api.php"))
				f = pages.get(page);
			synchronized (this) {
				received.merge(action, 1, Integer::sum);
				reply = (f == null ? AccountActions.error("unknown action") : f.apply(req)).toString();
			}
		} catch (RuntimeException e) {
			reply = AccountActions.error("bad request: " + e).toString();
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** GET /upload/...: a file of data.files (its name with "_large" before the extension: the same file, the large copy), or 404. */
	private void file(HttpExchange ex) throws IOException {
		byte[] body;
		synchronized (this) {
			String path = ex.getRequestURI().getPath().substring(1);
			body = data.files.getOrDefault(path, data.files.get(path.replaceFirst("_large(\\.[^./]*)$", "$1")));
		}
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	/**
	 * A multipart/form-data body: its "data" part is the request; each file part is kept in data.files as
	 * upload/<n>_<file name> (served by GET /upload/...) and listed, in order, in the request's "upfiles".
	 */
	private synchronized JsonObject multipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1), data = "{}";
		JsonArray files = new JsonArray();
		for (String part : text.split("\r?\n?--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String disposition = part.substring(0, head), content = part.substring(head + 4);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
			if (file.find()) {
				String name = "upload/" + (this.data.files.size() + 1) + "_" + file.group(1);
				this.data.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				files.add(name);
			} else if (disposition.contains("name=\"data\""))
				data = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		JsonObject req = JsonParser.parseString(data).getAsJsonObject();
		req.add("upfiles", files);
		return req;
	}

	private static String read(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The fields of an application/x-www-form-urlencoded text, as a request object. */
	private static JsonObject fields(String form) {
		JsonObject req = new JsonObject();
		for (String pair : form == null ? new String[0] : form.split("&"))
			if (pair.contains("="))
				req.addProperty(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		return req;
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer();
		if (args.length > 1)
			try (BufferedReader in = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
				s.loadSeed(in);
			}
		int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
	}
}
