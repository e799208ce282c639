package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.refused;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.Directory.Chat;
import com.selnevio.standin.Directory.Member;
import com.selnevio.standin.Directory.Org;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The actions a member's detail screen sends: create a chat (one-to-one there, a group chat from the chat
 * screens), an admin's delete of a member record, a user's correction of a member's number. Each checks the
 * token (a wrong one gets {"error":"token错误"}) and answers from the Directory; a refusal is {state:false, error}.
 */
final class DetailActions {

	private final Directory data;

	DetailActions(Directory data) {
		this.data = data;
	}

	void addTo(Map<String, Function<JsonObject, JsonObject>> actions) {
		actions.put("06Fgpk9It1oV1Cbp", this::createChat);	// detail/CreateChatTask, chat/CreateChatTask
		actions.put("M0YhQF0UJ7q4645l", this::deleteMember);	// DetailActivity.deleteFieldAsAdmin
		actions.put("ztu2fvzgHDGebE4Z", this::correctNumber);	// CorrectPhoneActivity (SubmitRunnable)
	}

	private Account user(JsonObject req) {
		return data.user(req);
	}

	/** uid's current record in o, or null. */
	private static Member current(Org o, int uid) {
		Member m = o == null ? null : Directory.memberOf(o, uid);
		return m == null || m.quit ? null : m;
	}

	/** The current record ufid and its org (o[0]), or null. */
	private Member record(String ufid, Org[] o) {
		for (Org g : data.orgs.values())
			for (Member m : g.members)
				if (!m.quit && String.valueOf(m.ufid).equals(ufid)) {
					o[0] = g;
					return m;
				}
		return null;
	}

	/**
	 * {chat:{chatid, gid, type, create_uid, chatname, avatar}, chatuser:[{uid, name, avatar}], update_time}: the chat of
	 * the user with the uids of uid_array, all members of org gid. Two members and no chatname make a one-to-one chat
	 * (type 1, named for the asker by the other's name); else a group chat (type 2) named chatname. A chat of the same
	 * members that exists comes back with exist_flag 1 and create_name.
	 */
	private JsonObject createChat(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Org o = data.orgs.get(Integer.valueOf(str(req, "gid")));
		List<Integer> uids = new ArrayList<Integer>();
		uids.add(a.uid);
		if (req.has("uid_array") && req.get("uid_array").isJsonObject())
			for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("uid_array").entrySet())
				if (!uids.contains(e.getValue().getAsInt()))
					uids.add(e.getValue().getAsInt());
		for (int uid : uids)
			if (current(o, uid) == null)
				return refused("不是本组织成员");
		if (uids.size() < 2)
			return refused("请选择聊天成员");
		Chat chat = null;
		for (Chat c : data.chats.values())
			if (c.gid == o.gid && new HashSet<Integer>(c.uids).equals(new HashSet<Integer>(uids)))
				chat = c;
		JsonObject reply = new JsonObject();
		if (chat != null) {
			reply.addProperty("exist_flag", 1);
			reply.addProperty("create_name", current(o, chat.createUid).name);
		} else {
			chat = new Chat();
			chat.chatid = data.chats.isEmpty() ? 1 : java.util.Collections.max(data.chats.keySet()) + 1;
			chat.gid = o.gid;
			chat.createUid = a.uid;
			chat.uids.addAll(uids);
			chat.type = uids.size() == 2 && str(req, "chatname") == null ? 1 : 2;
			chat.name = str(req, "chatname");
			chat.updated = data.tick();
			data.chats.put(chat.chatid, chat);
			data.pushChat(chat.uids, a.uid);
		}
		JsonObject c = new JsonObject();
		c.addProperty("chatid", chat.chatid);
		c.addProperty("gid", chat.gid);
		c.addProperty("type", chat.type);
		c.addProperty("create_uid", chat.createUid);
		c.addProperty("chatname", chat.type == 1 ? current(o, chat.uids.get(chat.uids.get(0) == a.uid ? 1 : 0)).name : chat.name);
		c.addProperty("avatar", "");
		JsonArray users = new JsonArray();
		for (int uid : chat.uids) {
			JsonObject u = new JsonObject();
			u.addProperty("uid", uid);
			u.addProperty("name", current(o, uid).name);
			u.addProperty("avatar", current(o, uid).fields.getOrDefault("avatar", ""));
			users.add(u);
		}
		reply.add("chat", c);
		reply.add("chatuser", users);
		reply.addProperty("update_time", chat.updated);
		return reply;
	}

	/** An admin of the record's org removes record ufid (it stays, marked quit, for the syncs): {state:true}. */
	private JsonObject deleteMember(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Org[] o = new Org[1];
		Member m = record(str(req, "ufid"), o);
		if (m == null)
			return refused("该联系人不存在");
		Member me = current(o[0], a.uid);
		if (me == null || !me.admin)
			return refused("没有管理权限");
		m.quit = true;
		m.updated = data.tick();
		return state(true);
	}

	/** Keeps a member's corrected number (key phone_1..phone_4, value, remark ps) for the org's admins: {state:true}. */
	private JsonObject correctNumber(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Org[] o = new Org[1];
		Member m = record(str(req, "ufid"), o);
		if (m == null || current(o[0], a.uid) == null)
			return refused("该联系人不存在");
		if (str(req, "key") == null || !str(req, "key").matches("phone_[1-4]") || str(req, "value") == null)
			return refused("参数错误");
		JsonObject c = req.deepCopy();
		c.remove("token");
		c.remove("action");
		data.corrections.add(c);
		return state(true);
	}
}
