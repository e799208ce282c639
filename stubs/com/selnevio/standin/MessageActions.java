package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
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
 * {"error":"token错误"}.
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
	}

	private Account user(JsonObject req) {
		try {
			Account a = data.accounts.get(Integer.valueOf(str(req, "uid")));
			return a != null && a.token != null && a.token.equals(str(req, "token")) ? a : null;
		} catch (NumberFormatException e) {
			return null;
		}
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
				list.add(m);
		}
		// the join requests waiting in the orgs the user administers (type 10), while they wait
		for (Org g : data.orgs.values()) {
			Member me = Directory.memberOf(g, a.uid);
			if (me != null && !me.quit && me.admin)
				for (Map.Entry<Integer, String> r : g.requests.entrySet()) {
					Account who = data.accounts.get(r.getKey());
					JsonObject m = new JsonObject();
					m.addProperty("mid", g.gid * 100000 + r.getKey());
					m.addProperty("gid", g.gid);
					m.addProperty("type", 10);
					m.addProperty("from_uid", r.getKey());
					m.addProperty("title", who == null || who.phone == null ? String.valueOf(r.getKey()) : who.phone);
					m.addProperty("organizer", g.name);
					m.addProperty("content", r.getValue());
					for (String k : new String[] { "image", "location", "url" })
						m.addProperty(k, "");
					m.addProperty("attend_flag", 0);
					m.addProperty("update_time", data.updateTime);
					list.add(m);
				}
		}
		JsonObject o = state(true);
		o.add("message", list);
		o.addProperty("update_time", data.updateTime);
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
					o.add("update", m);
				return o;
			}
		o.addProperty("delete_flag", 1);
		return o;
	}

	/**
	 * {state:true, message:[{state}...]}: an admin's answer (approve_flag 1: join, else refuse) to the join requests of
	 * mid_array (mid = gid * 100000 + applicant's uid); an approved applicant becomes a member (named by his phone).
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
			if (ok && "1".equals(str(req, "approve_flag"))) {
				Member m = new Member();
				m.ufid = data.nextUfid++;
				m.gid = g.gid;
				m.uid = uid;
				Account who = data.accounts.get(uid);
				m.name = who == null || who.phone == null ? String.valueOf(uid) : who.phone;
				if (who != null && who.phone != null)
					m.phones.add(who.phone);
				m.updated = g.updated = data.tick();
				g.members.add(m);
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
