package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.Directory.Member;
import com.selnevio.standin.Directory.Org;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The org topics' actions (Directory.topics, Directory.topicComments): the changes since update_time, an org's
 * earlier topics, one topic, publish (multipart: the pictures), forward, comment and praise (type 5), delete a
 * topic or a comment (its author, or an admin of the org), and the topic settings of an org. Only members of the
 * topic's org are answered; a wrong token gets {"error":"token错误"}. Each change takes the clock (Directory.tick):
 * a deleted record stays as {tid or tcid, quit:1} so that the change fetch reports it.
 */
final class TopicActions {

	private final Directory data;

	TopicActions(Directory data) {
		this.data = data;
	}

	void addTo(Map<String, Function<JsonObject, JsonObject>> actions) {
		actions.put("g6TpRQZiCiN4J7LG", this::changes);	// TopicAllGroupUpdateTask, TopicAllSingleGroupUpdateTask, TopicRefreshTask, TopicUpdateLoadTask
		actions.put("i7gyE9xtzs7ohmuT", this::earlier);	// TopicListLoadTask (load more)
		actions.put("g86SDTCg7feLmRtG", this::topic);	// TopicLoadTask, SingleTopicLoadTask
		actions.put("CAYb141Bi2VHY0He", this::comment);	// TopicCommentPostTask, PraiseTask
		actions.put("TMoglqUg9xvMvZgv", this::delete);	// TopicActionTask (is_comment 0), TopicDeleteTask, CancelPraiseTask
		actions.put("wHIpTiFm2D3QqfIc", this::publish);	// PublishTopicTask
		actions.put("71GYLlqE1TRZBcoX", this::forward);	// TopicForwardTask
		actions.put("kqAH9dcCUeUgONPa", this::settings);	// TopicSettingSaveTask (no-disturb only)
		actions.put("dcChBeSXORpSD0YK", this::settings);	// TopicSettingSaveTask (name and logo, multipart)
	}

	/** topic|gid|tid|from_uid|content[|extras] and topiccomment|tid|tcid|from_uid|type|content[|extras] seed lines. */
	static void seed(Directory d, String[] f) {
		boolean topic = f[0].equals("topic");
		JsonObject t = topic ? find(d.topics, "tid", Integer.parseInt(f[2])) : find(d.topics, "tid", Integer.parseInt(f[1]));
		int gid = topic ? Integer.parseInt(f[1]) : t.get("gid").getAsInt();
		JsonObject o = record(d, gid, Integer.parseInt(f[3]), topic ? 1 : Integer.parseInt(f[4]), f[topic ? 4 : 5]);
		o.addProperty(topic ? "tid" : "tcid", Integer.parseInt(f[2]));
		if (!topic)
			o.addProperty("tid", t.get("tid").getAsInt());
		for (String kv : f.length > (topic ? 5 : 6) ? f[topic ? 5 : 6].split(";") : new String[0])
			if (kv.contains("="))
				o.addProperty(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
		(topic ? d.topics : d.topicComments).add(o);
	}

	/** A new topic (type 1) or comment with its author's name and avatar, created now. */
	private static JsonObject record(Directory d, int gid, int uid, int type, String content) {
		Member m = Directory.memberOf(d.orgs.get(gid), uid);
		JsonObject o = new JsonObject();
		o.addProperty("gid", gid);
		o.addProperty("type", type);
		o.addProperty("from_uid", uid);
		o.addProperty("from_name", m == null ? "" : m.name);
		o.addProperty("avatar", m == null ? "" : m.fields.getOrDefault("avatar", ""));
		o.addProperty("content", content);
		o.addProperty("attachment", "");
		o.addProperty("to_uid", 0);
		o.addProperty("to_name", "");
		o.addProperty("forward_tid", 0);
		o.addProperty("forward_tag", "");
		o.addProperty("forward_comment", "");
		o.addProperty("create_time", d.tick());
		o.addProperty("update_time", d.updateTime);
		return o;
	}

	private static JsonObject find(List<JsonObject> list, String key, int id) {
		for (JsonObject o : list)
			if (o.get(key).getAsInt() == id)
				return o;
		return null;
	}

	/** The request's topic tid, when it is not deleted and its org is one of uid's; else null. */
	private JsonObject topicFor(JsonObject req, int uid) {
		JsonObject t = find(data.topics, "tid", num(req, "tid"));
		return t == null || t.has("quit") || member(t.get("gid").getAsInt(), uid) == null ? null : t;
	}

	private Account user(JsonObject req) {
		return data.user(req);
	}

	/** uid's current membership of org gid, or null. */
	private Member member(int gid, int uid) {
		Org o = data.orgs.get(gid);
		Member m = o == null ? null : Directory.memberOf(o, uid);
		return m == null || m.quit ? null : m;
	}

	private static int num(JsonObject req, String key) {
		String s = str(req, key);
		return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** The record as sent: without the stand-in's own update_time. */
	private static JsonObject sent(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.remove("update_time");
		return c;
	}

	/** {state:true, topic:[...], topiccomment:[...], update_time}: the records of the user's orgs changed after update_time. */
	private JsonObject changes(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		long since = num(req, "update_time");
		JsonObject o = state(true);
		o.add("topic", changed(data.topics, a.uid, since));
		o.add("topiccomment", changed(data.topicComments, a.uid, since));
		o.addProperty("update_time", data.updateTime);
		return o;
	}

	private JsonArray changed(List<JsonObject> list, int uid, long since) {
		JsonArray out = new JsonArray();
		for (JsonObject t : list)
			if (member(t.get("gid").getAsInt(), uid) != null && t.get("update_time").getAsLong() > since)
				out.add(sent(t));
		return out;
	}

	/** {state:true, topic:[...], topiccomment:[...]}: up to 10 of org gid's topics created before start_time (0: any), newest first, and their comments. */
	private JsonObject earlier(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		int gid = num(req, "gid");
		long before = num(req, "start_time");
		if (member(gid, a.uid) == null)
			return state(false);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : data.topics)
			if (t.get("gid").getAsInt() == gid && !t.has("quit") && (before == 0 || t.get("create_time").getAsLong() < before))
				found.add(t);
		found.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
		JsonArray topics = new JsonArray(), comments = new JsonArray();
		for (JsonObject t : found.subList(0, Math.min(10, found.size()))) {
			topics.add(sent(t));
			for (JsonObject c : commentsOf(t))
				comments.add(sent(c));
		}
		JsonObject o = state(true);
		o.add("topic", topics);
		o.add("topiccomment", comments);
		return o;
	}

	/** {state:true, topic:{...}, topiccomment:[...]}: topic tid and its comments; {state:false} when it is gone. */
	private JsonObject topic(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonObject t = topicFor(req, a.uid);
		if (t == null)
			return state(false);
		JsonArray comments = new JsonArray();
		for (JsonObject c : commentsOf(t))
			comments.add(sent(c));
		JsonObject o = state(true);
		o.add("topic", sent(t));
		o.add("topiccomment", comments);
		return o;
	}

	/** A comment (type 1, to to_uid) or praise (type 5, one per user) on topic tid: {state:true, topiccomment:{...}}. */
	private JsonObject comment(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonObject t = topicFor(req, a.uid);
		if (t == null)
			return state(false);
		int type = num(req, "type");
		for (JsonObject c : commentsOf(t))
			if (type == 5 && c.get("type").getAsInt() == 5 && c.get("from_uid").getAsInt() == a.uid)
				return state(false);
		JsonObject c = record(data, t.get("gid").getAsInt(), a.uid, type, str(req, "content"));
		int maxTcid = 0;
		for (JsonObject x : data.topicComments)
			maxTcid = Math.max(maxTcid, x.get("tcid").getAsInt());
		c.addProperty("tcid", maxTcid + 1);
		c.addProperty("tid", t.get("tid").getAsInt());
		Member to = member(t.get("gid").getAsInt(), num(req, "to_uid"));
		c.addProperty("to_uid", to == null ? 0 : to.uid);
		c.addProperty("to_name", to == null ? "" : to.name);
		data.topicComments.add(c);
		JsonObject o = state(true);
		o.add("topiccomment", sent(c));
		return o;
	}

	/** Deletes topic id (is_comment 0) or comment id (1) when the user wrote it or administers its org: {state:true}. */
	private JsonObject delete(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		boolean comment = num(req, "is_comment") == 1;
		JsonObject r = find(comment ? data.topicComments : data.topics, comment ? "tcid" : "tid", num(req, "id"));
		Member me = r == null ? null : member(r.get("gid").getAsInt(), a.uid);
		if (r == null || r.has("quit") || me == null || (r.get("from_uid").getAsInt() != a.uid && !me.admin))
			return state(false);
		gone(r);
		if (!comment)
			for (JsonObject c : commentsOf(r))
				gone(c);
		return state(true);
	}

	/** Topic t's comments and praises that stand (not deleted). */
	private List<JsonObject> commentsOf(JsonObject t) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : data.topicComments)
			if (c.get("tid").equals(t.get("tid")) && !c.has("quit"))
				found.add(c);
		return found;
	}

	private void gone(JsonObject r) {
		for (String k : new ArrayList<String>(r.keySet()))
			if (!k.equals("tid") && !k.equals("tcid") && !k.equals("gid") && !k.equals("from_uid"))
				r.remove(k);
		r.addProperty("quit", 1);
		r.addProperty("update_time", data.tick());
	}

	/** A new topic in org gid (content, the uploaded pictures as attachment): {state:true, topic:{...}}. */
	private JsonObject publish(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		int gid = num(req, "gid");
		if (member(gid, a.uid) == null)
			return state(false);
		JsonObject t = newTopic(gid, a.uid, str(req, "content"));
		StringBuilder pics = new StringBuilder();
		if (req.has("upfiles"))
			for (JsonElement f : req.getAsJsonArray("upfiles"))
				pics.append(pics.length() == 0 ? "" : ",").append(data.address).append(f.getAsString());
		t.addProperty("attachment", pics.toString());
		return reply(t);
	}

	/** Topic tid forwarded into org gid with comment: {state:true, topic:{...}}. */
	private JsonObject forward(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonObject src = find(data.topics, "tid", num(req, "tid"));
		int gid = num(req, "gid");
		if (src == null || src.has("quit") || member(gid, a.uid) == null || member(src.get("gid").getAsInt(), a.uid) == null)
			return state(false);
		JsonObject t = newTopic(gid, a.uid, src.get("content").getAsString());
		t.addProperty("attachment", src.get("attachment").getAsString());
		t.addProperty("forward_tid", src.get("tid").getAsInt());
		t.addProperty("forward_tag", src.get("from_name").getAsString());
		t.addProperty("forward_comment", str(req, "comment"));
		return reply(t);
	}

	private JsonObject newTopic(int gid, int uid, String content) {
		JsonObject t = record(data, gid, uid, 1, content);
		int maxTid = 0;
		for (JsonObject x : data.topics)
			maxTid = Math.max(maxTid, x.get("tid").getAsInt());
		t.addProperty("tid", maxTid + 1);
		data.topics.add(t);
		return t;
	}

	private JsonObject reply(JsonObject t) {
		JsonObject o = state(true);
		o.add("topic", sent(t));
		return o;
	}

	/**
	 * The user's no-disturb flag for org gid's topics (no_topic_flag): {state:true}; with topic_name, an admin's new
	 * topic name and logo (the upload) for the org: {state:true, group:{topic_name, topic_logo}}.
	 */
	private JsonObject settings(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		int gid = num(req, "gid");
		Member me = member(gid, a.uid);
		if (me == null || (str(req, "topic_name") != null && !me.admin))
			return state(false);
		if (num(req, "no_topic_flag") == 1)
			a.mutedTopics.add(gid);
		else
			a.mutedTopics.remove(gid);
		Org o = data.orgs.get(gid);
		if (str(req, "topic_name") != null) {
			o.fields.put("topic_name", str(req, "topic_name"));
			if (req.has("upfiles") && req.getAsJsonArray("upfiles").size() > 0)
				o.fields.put("topic_logo", data.address + req.getAsJsonArray("upfiles").get(0).getAsString());
			o.updated = data.tick();
			JsonObject r = state(true), g = new JsonObject();
			g.addProperty("topic_name", o.fields.get("topic_name"));
			g.addProperty("topic_logo", o.fields.getOrDefault("topic_logo", ""));
			r.add("group", g);
			return r;
		}
		return state(true);
	}
}
