package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.refused;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.Directory.Member;
import com.selnevio.standin.Directory.Org;

import java.util.Map;
import java.util.function.Function;

/**
 * The message centre's actions: the message fetch (UserMessageFetchTask, the lists' unread fetchers) sends the
 * messages (Directory.messages) of the user's orgs changed after the asker's update_time. A wrong token gets
 * {"error":"token错误"}. Activities (type 5): members reply (sign up, leave, note), comment and praise, and check in
 * with the check code of the venue's QR code (seed extra check_code; attend_limit caps the sign-ups); each member gets a
 * message with his reply in it (forUser).
 */
final class MessageActions {

	private final Directory data;

	MessageActions(Directory data) {
		this.data = data;
	}

	void addTo(Map<String, Function<JsonObject, JsonObject>> actions) {
		actions.put("cxPrxCXvZqu4qlWX", this::fetch);	// UserMessageFetchTask, MsgListUnreadFetchRunnable, ApplyJoinMsgFetcher, ...
		actions.put("aAvzFY1AFoZkeflr", this::detail);	// MsgDetailUpdateRunnable (news and activity details)
		actions.put("7xLomkpxSCYN9BhN", this::review);	// CheckPersonalCardActivity, ApplyMsgListAdapter (admins)
		actions.put("b8gH4pkZAIqyumw9", this::history);	// HistoryLoadTask2, MsgListHistoryLoadTask (load more)
		actions.put("gl0UxkWlTZ4cSEyq", this::reply);	// MsgDetailSignupRunnable, ActivityMsgDetailActivity.leaveRunnable, MsgPsSignupRunnable
		actions.put("ta9ysHTxVsLTHDb3", this::comment);	// SendCommentRunnable, PraiseCommentRunnable
		actions.put("k7iFHdmGIlAChg0m", this::signIn);	// SignInTask (CaptureActivity)
	}

	private Account user(JsonObject req) {
		return data.user(req);
	}

	/** {state:true, message:[...], update_time}: the messages to the orgs the user is a member of, newer than update_time. */
	private JsonObject fetch(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		long since = Long.parseLong(str(req, "update_time") == null ? "0" : str(req, "update_time"));
		JsonArray list = new JsonArray();
		for (JsonObject m : data.messages) {
			Member me = Directory.memberOf(data.orgs.get(m.get("gid").getAsInt()), a.uid);
			if (me != null && !me.quit && m.get("update_time").getAsLong() > since)
				list.add(forUser(m, a.uid));
		}
		// the join requests waiting in the orgs the user administers, while they wait: type 16 with the card sent (in content,
		// the note in location, as CheckPersonalCardActivity reads them), else type 10; the note in ps (the list's 附言)
		for (Org g : data.orgs.values()) {
			Member me = Directory.memberOf(g, a.uid);
			if (me != null && !me.quit && me.admin)
				for (Map.Entry<Integer, String> r : g.requests.entrySet()) {
					Account who = data.accounts.get(r.getKey());
					JsonObject m = new JsonObject(), card = g.cards.get(r.getKey());
					m.addProperty("mid", g.gid * 100000 + r.getKey());
					m.addProperty("gid", g.gid);
					m.addProperty("type", card == null ? 10 : 16);
					m.addProperty("from_uid", r.getKey());
					m.addProperty("title", card != null ? str(card, "name") + "申请加入" + g.name
							: who == null || who.phone == null ? String.valueOf(r.getKey()) : who.phone);
					m.addProperty("organizer", g.name);
					m.addProperty("content", card == null ? r.getValue() : card.toString());
					m.addProperty("location", card == null ? "" : r.getValue());
					m.addProperty("ps", r.getValue());
					for (String k : new String[] { "image", "url" })
						m.addProperty(k, "");
					for (String k : new String[] { "attend_flag", "start_time", "end_time", "need_execute_flag" })
						m.addProperty(k, 0);
					m.addProperty("update_time", data.updateTime);
					list.add(m);
				}
		}
		JsonObject o = state(true);
		o.add("message", list);
		o.addProperty("update_time", data.updateTime);
		return o;
	}

	/**
	 * {state:true, message:[...]}: up to 10 of the user's messages changed at or before start_time (0: any), the last sent first;
	 * {state:true} when there are none.
	 */
	private JsonObject history(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		long before = Long.parseLong(str(req, "start_time"));
		JsonArray list = new JsonArray();
		for (int i = data.messages.size() - 1; i >= 0 && list.size() < 10; i--) {
			JsonObject m = data.messages.get(i);
			Member me = Directory.memberOf(data.orgs.get(m.get("gid").getAsInt()), a.uid);
			if (me != null && !me.quit && (before == 0 || m.get("update_time").getAsLong() <= before))
				list.add(forUser(m, a.uid));
		}
		JsonObject o = state(true);
		if (list.size() > 0)
			o.add("message", list);
		return o;
	}

	/** {state:true[, update:message]}: message mid when newer than update_time; {state:true, delete_flag:1} when it is gone. */
	private JsonObject detail(JsonObject req) {
		if (user(req) == null)
			return error("token错误");
		JsonObject o = state(true);
		for (JsonObject m : data.messages)
			if (m.get("mid").getAsString().equals(str(req, "mid"))) {
				if (m.get("update_time").getAsLong() > Long.parseLong(str(req, "update_time")))
					o.add("update", forUser(m, user(req).uid));
				o.add("name", signups(m));
				// with comment_flag 1: the comments since comment_time
				JsonArray comments = new JsonArray();
				long since = str(req, "comment_time") == null ? 0 : Long.parseLong(str(req, "comment_time")), last = since;
				for (JsonObject c : data.comments)
					if (c.get("mid").getAsString().equals(str(req, "mid")) && c.get("update_time").getAsLong() > since) {
						comments.add(c);
						last = Math.max(last, c.get("update_time").getAsLong());
					}
				if ("1".equals(str(req, "comment_flag"))) {
					o.add("messagecomment", comments);
					o.addProperty("comment_time", last);
				}
				return o;
			}
		o.addProperty("delete_flag", 1);
		return o;
	}

	private JsonObject message(String mid) {
		for (JsonObject m : data.messages)
			if (m.get("mid").getAsString().equals(mid))
				return m;
		return null;
	}

	private Map<Integer, JsonObject> replies(JsonObject m) {
		return data.replies.computeIfAbsent(m.get("mid").getAsString(), k -> new java.util.LinkedHashMap<Integer, JsonObject>());
	}

	/** The names of the members signed up for message m (attend 1), in the order they replied. */
	private JsonArray signups(JsonObject m) {
		JsonArray names = new JsonArray();
		for (Map.Entry<Integer, JsonObject> r : replies(m).entrySet())
			if (r.getValue().get("attend").getAsInt() == 1) {
				Member who = Directory.memberOf(data.orgs.get(m.get("gid").getAsInt()), r.getKey());
				names.add(who == null ? String.valueOf(r.getKey()) : who.name);
			}
		return names;
	}

	/** Message m as member uid gets it: his reply (attend_flag, ps, sign_flag), the names signed up; not its check code. */
	private JsonObject forUser(JsonObject m, int uid) {
		JsonObject o = m.deepCopy();
		o.remove("check_code");
		JsonObject r = replies(m).get(uid);
		if (r != null) {
			o.add("attend_flag", r.get("attend"));
			o.add("ps", r.get("ps"));
			o.add("sign_flag", r.get("sign_flag"));
		}
		o.add("name", signups(m));
		return o;
	}

	/** The asker's reply record for message m (made on first use). */
	private JsonObject replyOf(JsonObject m, int uid) {
		return replies(m).computeIfAbsent(uid, k -> {
			JsonObject r = new JsonObject();
			r.addProperty("attend", 0);
			r.addProperty("ps", "");
			r.addProperty("sign_flag", 0);
			return r;
		});
	}

	/** A member of the message's org asking about message mid, or null. */
	private JsonObject messageOf(Account a, JsonObject req) {
		JsonObject m = message(str(req, "mid"));
		Member me = m == null ? null : Directory.memberOf(data.orgs.get(m.get("gid").getAsInt()), a.uid);
		return me == null || me.quit ? null : m;
	}

	/**
	 * {state:true, name:[signed up]}: the user's reply to message mid: attend 1 signs up, 2 asks for leave, 0 withdraws; ps his note.
	 * With attend_limit_flag 1 a sign-up beyond the message's attend_limit gets {state:false, error}.
	 */
	private JsonObject reply(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonObject m = messageOf(a, req);
		if (m == null)
			return error("没有这条消息");
		JsonObject r = replyOf(m, a.uid);
		int attend = Integer.parseInt(str(req, "attend")), limit = m.has("attend_limit") ? m.get("attend_limit").getAsInt() : 0;
		if (attend == 1 && r.get("attend").getAsInt() != 1 && "1".equals(str(req, "attend_limit_flag")) && limit > 0 && signups(m).size() >= limit)
			return refused("报名人数已满");
		r.addProperty("attend", attend);
		r.addProperty("ps", str(req, "ps") == null ? "" : str(req, "ps"));
		m.addProperty("update_time", data.tick());
		JsonObject o = state(true);
		o.add("name", signups(m));
		return o;
	}

	/** {state:true, messagecomment:{...}}: the user's comment (type 2; to_uid, to_name when it answers someone) or praise (type 1) on message mid. */
	private JsonObject comment(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonObject m = messageOf(a, req);
		if (m == null)
			return error("没有这条消息");
		JsonObject c = new JsonObject();
		long now = data.tick();
		c.addProperty("mcid", data.comments.size() + 1);
		c.addProperty("mid", m.get("mid").getAsInt());
		c.addProperty("from_uid", a.uid);
		c.addProperty("to_uid", str(req, "to_uid") == null ? "0" : str(req, "to_uid"));
		for (String k : new String[] { "to_name", "type", "comment", "name", "groupby" })
			c.addProperty(k, str(req, k) == null ? "" : str(req, k));
		c.addProperty("create_time", now);
		c.addProperty("update_time", now);
		data.comments.add(c);
		JsonObject o = state(true);
		o.add("messagecomment", c);
		return o;
	}

	/** {state:true}: the user checks in at message mid with the check code of its QR code (the message's check_code); another code: {state:false, error}. */
	private JsonObject signIn(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonObject m = messageOf(a, req);
		if (m == null || !m.has("check_code") || !m.get("check_code").getAsString().equals(str(req, "check_code")))
			return refused("签到码错误");
		replyOf(m, a.uid).addProperty("sign_flag", 1);
		m.addProperty("update_time", data.tick());
		return state(true);
	}

	/**
	 * {state:true, message:[{state}...]}: an admin's answer (approve_flag 1: join, else refuse) to the join requests of
	 * mid_array (mid = gid * 100000 + applicant's uid); an approved applicant becomes a member: record ufid when the admin
	 * picked one of the org's records, else a new one; the card he sent, else named by his phone.
	 */
	private JsonObject review(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonArray results = new JsonArray();
		for (Map.Entry<String, com.google.gson.JsonElement> e : req.getAsJsonObject("mid_array").entrySet()) {
			int mid = e.getValue().getAsInt(), uid = mid % 100000;
			Org g = data.orgs.get(mid / 100000);
			Member me = g == null ? null : Directory.memberOf(g, a.uid);
			boolean ok = me != null && !me.quit && me.admin && g.requests.remove(uid) != null;
			JsonObject card = ok ? g.cards.remove(uid) : null;
			if (ok && "1".equals(str(req, "approve_flag"))) {
				Member m = null;
				for (Member r : g.members)
					if (!r.quit && String.valueOf(r.ufid).equals(str(req, "ufid")))
						m = r;
				if (m == null) {
					m = new Member();
					m.ufid = data.nextUfid++;
					m.gid = g.gid;
					Account who = data.accounts.get(uid);
					m.name = who == null || who.phone == null ? String.valueOf(uid) : who.phone;
					if (who != null && who.phone != null)
						m.phones.add(who.phone);
					g.members.add(m);
				}
				m.uid = uid;
				m.updated = g.updated = data.tick();
				if (card != null)
					SettingsActions.update(m, card, m.updated);
			}
			JsonObject r = state(ok);
			if (!ok)
				r.addProperty("error", "没有这条申请");
			results.add(r);
		}
		JsonObject o = state(true);
		o.add("message", results);
		return o;
	}
}
