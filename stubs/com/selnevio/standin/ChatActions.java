package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.refused;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.Directory.Chat;
import com.selnevio.standin.Directory.ChatMessage;
import com.selnevio.standin.Directory.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The actions of the chat screens: the user's chats, a chat's members and config, the new messages of the user's chats,
 * a chat's settings, its members changed, dissolve it, send a message (a picture or voice uploaded with it). Each
 * checks the token (a wrong one gets {"error":"token错误"}) and answers from the Directory's chats and messages: what
 * one user sends, the others fetch.
 */
final class ChatActions {

	private final Directory data;

	ChatActions(Directory data) {
		this.data = data;
	}

	void addTo(Map<String, Function<JsonObject, JsonObject>> actions) {
		actions.put("F4KUcosEJUnpcSGF", this::chatList);	// fragment/ChatListLoader
		actions.put("7l7aL4N9Fgmne726", this::chatDetail);	// chat/ChatDetailLoader
		actions.put("81k0RM55WAzC6rUB", this::chatContent);	// chat/ChatContentLoader, fragment/ChatContentLoader
		actions.put("llZdiuRAditM7Co8", this::send);	// chat/ChatSendTask, ChatSendTask2
		actions.put("M4d3J6mnvArH1vMJ", this::history);	// chat/LoadChatHistoryTask
		actions.put("tLvHRsoswAYY3S4e", this::config);	// setting/ChatSettingActivity
		actions.put("vE05qell6ukbeFq6", this::dissolve);	// chat/DeleteChatRunnable
		actions.put("MEW0cuilDgOgnW6D", this::members);	// chat/AddGroupMember.addChatMembers
	}

	private Account user(JsonObject req) {
		return data.user(req);
	}

	/** uid's name in org gid, or "". */
	private String name(int gid, int uid) {
		Member m = data.orgs.containsKey(gid) ? Directory.memberOf(data.orgs.get(gid), uid) : null;
		return m == null ? "" : m.name;
	}

	/** Chat chatid if uid is in it, else null. */
	private Chat chatOf(JsonObject req, int uid) {
		Chat c = data.chats.get(Integer.valueOf(str(req, "chatid")));
		return c != null && c.uids.contains(uid) ? c : null;
	}

	/** {chat:[{chatid, create_uid, chatname, avatar, gid, type}]}: the user's chats changed after update_time (one-to-one: named by the other). */
	private JsonObject chatList(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		long since = Long.parseLong(str(req, "update_time"));
		JsonArray list = new JsonArray();
		for (Chat c : data.chats.values())
			if (c.uids.contains(a.uid) && c.updated > since) {
				JsonObject o = new JsonObject();
				o.addProperty("chatid", c.chatid);
				o.addProperty("create_uid", c.createUid);
				o.addProperty("chatname", c.type == 1 ? name(c.gid, c.uids.get(c.uids.get(0) == a.uid ? 1 : 0)) : c.name);
				o.addProperty("avatar", "");
				o.addProperty("gid", c.gid);
				o.addProperty("type", c.type);
				list.add(o);
			}
		JsonObject reply = new JsonObject();
		reply.add("chat", list);
		return reply;
	}

	/**
	 * {state, update_time, chat:{type, create_uid, chatname, gid, avatar[, quit]}, chatuser:[{uid, name, avatar}], config:{no_push_flag, black_flag}};
	 * quit: the user is not in the chat. update_time is where his last message fetch reached: the phone keeps it as its chats'
	 * "messages since" (p_chat.update_time), so it must pass no message he has not fetched.
	 */
	private JsonObject chatDetail(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Chat c = data.chats.get(Integer.valueOf(str(req, "chatid")));
		if (c == null)
			return state(false);
		JsonObject reply = state(true), chat = new JsonObject(), config = new JsonObject();
		reply.addProperty("update_time", a.chatFetched);
		chat.addProperty("type", c.type);
		chat.addProperty("create_uid", c.createUid);	// a chat new to the phone is stored from these (topic/.../ChatDetailFetchRunnable)
		chat.addProperty("chatname", c.type == 1 ? name(c.gid, c.uids.get(c.uids.get(0) == a.uid ? 1 : 0)) : c.name);
		chat.addProperty("gid", c.gid);
		chat.addProperty("avatar", "");
		if (!c.uids.contains(a.uid))
			chat.addProperty("quit", 1);
		JsonArray users = new JsonArray();
		for (int uid : c.uids) {
			JsonObject u = new JsonObject();
			u.addProperty("uid", uid);
			u.addProperty("name", name(c.gid, uid));
			u.addProperty("avatar", "");
			users.add(u);
		}
		int[] flags = c.config.getOrDefault(a.uid, new int[2]);
		config.addProperty("no_push_flag", flags[0]);
		config.addProperty("black_flag", flags[1]);
		reply.add("chat", chat);
		reply.add("chatuser", users);
		reply.add("config", config);
		return reply;
	}

	private static JsonObject json(ChatMessage m) {
		JsonObject o = new JsonObject();
		o.addProperty("chatid", m.chatid);
		o.addProperty("from_uid", m.fromUid);
		o.addProperty("type", m.type);
		o.addProperty("content", m.content);
		o.addProperty("attachment", m.attachment);
		o.addProperty("send_time", m.sendTime);
		o.addProperty("milli_time", m.milliTime);
		o.addProperty("at_uid", m.atUid);
		return o;
	}

	/** {state:true, update_time, milli_time, chatcontent:[...]}: the messages of the user's chats that arrived after update_time. */
	private JsonObject chatContent(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		long since = Long.parseLong(str(req, "update_time"));
		JsonArray list = new JsonArray();
		for (ChatMessage m : data.chatMessages)
			if (m.updated > since && data.chats.get(m.chatid).uids.contains(a.uid))
				list.add(json(m));
		JsonObject reply = state(true);
		reply.addProperty("update_time", a.chatFetched = data.updateTime);
		reply.addProperty("milli_time", milliNow());
		reply.add("chatcontent", list);
		return reply;
	}

	/** The part of the current second, in 1/10000 s (the app's milli_time). */
	private static long milliNow() {
		return System.currentTimeMillis() % 1000 * 10;
	}

	/** {state:true, chatcontent:[...]}: a page of the chat's messages sent before start_time, newest first. */
	private JsonObject history(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Chat c = chatOf(req, a.uid);
		long before = Long.parseLong(str(req, "start_time"));
		List<ChatMessage> page = new ArrayList<ChatMessage>();
		for (ChatMessage m : data.chatMessages)
			if (c != null && m.chatid == c.chatid && m.sendTime < before)
				page.add(m);
		page.sort((x, y) -> Long.compare(y.sendTime, x.sendTime));
		JsonArray list = new JsonArray();
		for (ChatMessage m : page.subList(0, Math.min(30, page.size())))
			list.add(json(m));
		JsonObject reply = state(c != null);
		reply.add("chatcontent", list);
		return reply;
	}

	/** Keeps a message the user sends to a chat of his: {state:true, update_time, chatcontent:{...}}. */
	private JsonObject send(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Chat c = chatOf(req, a.uid);
		if (c == null)
			return refused("您没有权限");	// the app reads it as: the chat is dissolved or the user removed
		ChatMessage m = new ChatMessage();
		m.chatid = c.chatid;
		m.fromUid = a.uid;
		m.type = Integer.parseInt(str(req, "type"));
		m.content = str(req, "content") == null ? "" : str(req, "content");
		m.sendTime = Long.parseLong(str(req, "time"));
		if (req.has("upfiles") && req.getAsJsonArray("upfiles").size() > 0)	// a picture or voice: its stored file's URL
			m.attachment = data.address + req.getAsJsonArray("upfiles").get(0).getAsString();
		m.atUid = str(req, "at_uid") == null ? "" : str(req, "at_uid");
		m.updated = c.updated = data.tick();
		m.milliTime = milliNow();	// the phones tell a sender's messages of one second apart by it: each has its own
		for (ChatMessage o : data.chatMessages)
			if (o.chatid == m.chatid && o.fromUid == m.fromUid && o.sendTime == m.sendTime && o.milliTime >= m.milliTime)
				m.milliTime = o.milliTime + 1;
		data.chatMessages.add(m);
		data.pushChat(c.uids, a.uid);
		JsonObject reply = state(true);
		reply.addProperty("update_time", m.updated);
		reply.add("chatcontent", json(m));
		return reply;
	}

	/** Keeps the user's no_push_flag and black_flag for a chat of his: {state:true}. */
	private JsonObject config(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Chat c = chatOf(req, a.uid);
		if (c == null)
			return refused("您没有权限");
		c.config.put(a.uid, new int[] { Integer.parseInt(str(req, "no_push_flag")), Integer.parseInt(str(req, "black_flag")) });
		return state(true);
	}

	/** Its creator dissolves a chat: it keeps no members (their chat detail then says quit): {state:true}. */
	private JsonObject dissolve(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Chat c = chatOf(req, a.uid);
		if (c == null || c.createUid != a.uid)
			return refused("您没有权限");
		data.pushChat(c.uids, a.uid);
		c.uids.clear();
		c.updated = data.tick();
		return state(true);
	}

	/**
	 * The chat's members become the user and those of uid_array (adding and removing), named chatname:
	 * {chat:{chatid, gid, type, create_uid, chatname, avatar}, chatuser:[{uid, name, avatar}], update_time}.
	 */
	private JsonObject members(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		Chat c = chatOf(req, a.uid);
		if (c == null)
			return refused("您没有权限");
		List<Integer> before = new ArrayList<Integer>(c.uids);
		c.uids.retainAll(java.util.Collections.singleton(c.createUid));
		for (Map.Entry<String, com.google.gson.JsonElement> e : req.getAsJsonObject("uid_array").entrySet())
			if (!c.uids.contains(e.getValue().getAsInt()))
				c.uids.add(e.getValue().getAsInt());
		if (str(req, "chatname") != null)
			c.name = str(req, "chatname");
		c.updated = data.tick();
		before.addAll(c.uids);
		data.pushChat(before, a.uid);
		JsonObject reply = new JsonObject(), chat = new JsonObject();
		chat.addProperty("chatid", c.chatid);
		chat.addProperty("gid", c.gid);
		chat.addProperty("type", c.type);
		chat.addProperty("create_uid", c.createUid);
		chat.addProperty("chatname", c.name);
		chat.addProperty("avatar", "");
		JsonArray users = new JsonArray();
		for (int uid : c.uids) {
			JsonObject u = new JsonObject();
			u.addProperty("uid", uid);
			u.addProperty("name", name(c.gid, uid));
			u.addProperty("avatar", "");
			users.add(u);
		}
		reply.add("chat", chat);
		reply.add("chatuser", users);
		reply.addProperty("update_time", c.updated);
		return reply;
	}
}
