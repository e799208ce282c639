package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.Directory.Member;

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
}
