package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.refused;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.Directory.Member;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The settings tab's actions: feedback, message settings, ... Each checks the token (a wrong one gets
 * {"error":"token错误"}) and keeps what it is sent in the Directory.
 */
final class SettingsActions {

	private final Directory data;

	SettingsActions(Directory data) {
		this.data = data;
	}

	void addTo(Map<String, Function<JsonObject, JsonObject>> actions) {
		actions.put("KGgg1CxKzv17q70X", this::feedback);	// FeedbackSubmitTask
		actions.put("XU02WgxgAOtPsbVx", this::messageSettings);	// MsgSettingActivity.submitConfig
		actions.put("Vh8CJQ4qkuDGD8Xn", this::modifyCard);	// PersonalInfoUpdater (my card)
		actions.put("dXR83CbV7F8Pofhz", this::bindPhone);	// RequestCodeTask (new number)
		actions.put("tgQtrcpGPIW7Qr4w", this::bindPhone);	// RequestCodeTask (the same number again: a voice call)
		actions.put("5A3XDR9KeB0PCYH2", this::verifyBindPhone);	// VerifyCodeTask
		actions.put("5WZXcM7aXKonq1Pg", this::adminEdit);	// ModifyThread (an admin edits a member's card)
		actions.put("RxeysWhkelN4xwcF", this::avatar);	// AvatarUploadRunnable (multipart: the picture)
		actions.put("n6BfNVzIPQMdvx5P", this::reportClient);	// ClientIdReportThread, UserReportThread (the push client id)
		actions.put("x1tggF4nc7hMIbaZ", this::myFields);	// BirthdayUpdateThread (my birthday)
	}

	private Account user(JsonObject req) {
		return data.user(req);
	}

	/** The push client id of the user's phone: the payloads pushed to him are queued for it. */
	private JsonObject reportClient(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		a.cid = str(req, "cid");
		return state(true);
	}

	/** Writes the card's fields (update_info) into the record. */
	static void update(Member m, JsonObject info, long now) {
		for (Map.Entry<String, JsonElement> f : info.entrySet()) {
			String k = f.getKey(), v = f.getValue().getAsString();
			if (k.equals("name"))
				m.name = v;
			else if (k.startsWith("phone_")) {
				int i = Integer.parseInt(k.substring(6)) - 1;
				while (m.phones.size() <= i)
					m.phones.add("");
				m.phones.set(i, v);
			} else
				m.fields.put(k, v);
		}
		m.phones.removeIf(String::isEmpty);
		m.updated = now;
	}

	/** An admin of record ufid's org writes update_info into it: {state:true, userfield:{the record}}. */
	private JsonObject adminEdit(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		for (Directory.Org o : data.orgs.values())
			for (Member m : o.members)
				if (!m.quit && String.valueOf(m.ufid).equals(str(req, "ufid"))) {
					Member me = Directory.memberOf(o, a.uid);
					if (me == null || me.quit || !me.admin)
						return refused("没有管理权限");
					update(m, req.getAsJsonObject("update_info"), data.tick());
					JsonObject reply = state(true);
					reply.add("userfield", Directory.memberJson(m));
					return reply;
				}
		return refused("该联系人不存在");
	}

	/** The uploaded picture becomes the user's avatar in each of his orgs: {state:true, avatar: its URL}. */
	private JsonObject avatar(JsonObject req) {
		Account a = user(req);
		if (a == null || !req.has("upfiles") || req.getAsJsonArray("upfiles").size() == 0)
			return refused(a == null ? "token错误" : "没有图片");
		String url = data.address + req.getAsJsonArray("upfiles").get(0).getAsString();
		long now = data.tick();
		for (Directory.Org o : data.orgs.values()) {
			Member m = Directory.memberOf(o, a.uid);
			if (m != null && !m.quit) {
				m.fields.put("avatar", url);
				m.updated = now;
			}
		}
		JsonObject reply = state(true);
		reply.addProperty("avatar", url);
		return reply;
	}

	/** The number each user asked to bind, waiting for its code. */
	private final Map<Integer, String> binding = new java.util.HashMap<Integer, String>();

	/** phone: a code "sent" to it (StandInServer.lastCode); without phone, a new code to the number asked for before. */
	private JsonObject bindPhone(JsonObject req) {
		Account a = user(req);
		String phone = req.has("phone") ? str(req, "phone") : a == null ? null : binding.get(a.uid);
		if (a == null || phone == null)
			return refused("token错误");
		if (data.accountByName(phone) != null)
			return refused("该手机号已被使用");
		binding.put(a.uid, phone);
		a.code = String.format("%04d", new java.util.Random().nextInt(10000));
		data.lastSent.put(phone, a.code);
		return state(true);
	}

	/** phone_valid_code: the code sent; the number asked for becomes the account's log-in phone. */
	private JsonObject verifyBindPhone(JsonObject req) {
		Account a = user(req);
		if (a == null || a.code == null || !a.code.equals(str(req, "phone_valid_code")) || !binding.containsKey(a.uid))
			return refused("验证码错误");
		a.phone = binding.remove(a.uid);
		a.code = null;
		return state(true);
	}

	/** suggestion: kept in data.suggestions. */
	private JsonObject feedback(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		data.suggestions.add(a.uid + ": " + str(req, "suggestion"));
		return state(true);
	}

	/** gid: {position: gid} of the orgs with activity messages off; no_bmessage_flag: 1 for no birthday messages. */
	private JsonObject messageSettings(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		a.mutedOrgs.clear();
		if (req.has("gid") && req.get("gid").isJsonObject())
			for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("gid").entrySet())
				a.mutedOrgs.add(e.getValue().getAsInt());
		a.noBirthdayMsg = "1".equals(str(req, "no_bmessage_flag"));
		return state(true);
	}

	/** update_info: the card's fields, written into the user's record in each org of gid ({position: gid}). */
	private JsonObject modifyCard(JsonObject req) {
		List<Directory.Org> orgs = new ArrayList<Directory.Org>();
		for (Map.Entry<String, JsonElement> g : req.getAsJsonObject("gid").entrySet())
			orgs.add(data.orgs.get(g.getValue().getAsInt()));
		return written(req, orgs, Collections.singletonList(req.getAsJsonObject("update_info")));
	}

	/** info_list: {position: {field: value}}, written into the user's record in each of his orgs. */
	private JsonObject myFields(JsonObject req) {
		List<JsonObject> infos = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonElement> f : req.getAsJsonObject("info_list").entrySet())
			infos.add(f.getValue().getAsJsonObject());
		return written(req, data.orgs.values(), infos);
	}

	/** Writes the fields of infos into the user's record in each of orgs (null: none): {state:true, user:[the changed records]}. */
	private JsonObject written(JsonObject req, Collection<Directory.Org> orgs, List<JsonObject> infos) {
		Account a = user(req);
		if (a == null)
			return error("token错误");
		JsonArray users = new JsonArray();
		long now = data.tick();
		for (Directory.Org o : orgs) {
			Member m = o == null ? null : Directory.memberOf(o, a.uid);
			if (m == null || m.quit)
				continue;
			for (JsonObject info : infos)
				update(m, info, now);
			users.add(Directory.memberJson(m));
		}
		JsonObject o = state(true);
		o.add("user", users);
		return o;
	}
}
