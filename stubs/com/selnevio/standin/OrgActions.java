package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevio.standin.Directory.Account;
import com.selnevio.standin.Directory.Member;
import com.selnevio.standin.Directory.Org;
import com.selnevio.standin.Directory.Page;
import com.selnevio.standin.Directory.PageEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The contacts-book actions MainActivity and its background jobs send: the org list and its changes, the
 * members of an org and their changes, the public pages and their entries, the update check, the org search,
 * the join request, leaving orgs and pages and the org creation invite. Each checks the token (a wrong one gets {"error":"token错误"}), and answers from
 * the Directory: a user sees the orgs he is a member of, their members and admins, and every public page.
 * A request's update_time (a clock value the stand-in gave) asks for the changes after it.
 */
final class OrgActions {

	private final Directory data;

	OrgActions(Directory data) {
		this.data = data;
	}

	void addTo(Map<String, Function<JsonObject, JsonObject>> actions, Map<String, Function<JsonObject, JsonObject>> pages) {
		actions.put("MOGRAeiVW6hBuXRF", this::orgs);	// GroupListSyncRunnable, TopicAllGroupActivity: all orgs
		actions.put("CZvZqStrSskpCiVJ", this::orgs);	// GroupListSyncTask: changes
		actions.put("fJxpYDhMnKoqxgH3", this::members);	// UserSyncTask (pull to refresh), fragment/ContactUpdateTask: changes
		pages.put("getGroupListSingleM.php", this::members);	// GroupListLoader, GET through HttpHelper.fetchUserList: one org
		actions.put("xvBTJnrvt91trgrQ", this::pages);	// ContactsListLoader.fetchPublicGroupList: all pages
		actions.put("GQ2ERtHYTFFpzCx6", this::pages);	// PublicGroupSyncTask: changes
		actions.put("9Rqvfh9epzLp1Mml", this::entries);	// PublicGroupMemberTask: one page
		actions.put("um1ZvT3FdJuwu7F5", this::entries);	// PgFieldSyncTask: changes
		actions.put("3nA1I2LdOE0LMNBN", this::memberFields);	// FieldUpgradeTask
		actions.put("H7xNV73Wl9HtUlzq", this::versionCheck);	// FeatureCheckTask, fragment/AppUpdateTask
		actions.put("BhDqQRg3aG8G7QSa", this::searchOrgs);	// SearchGroupFirstPageTask, SearchGroupNextPageTask
		actions.put("F8QRWOktvNzZdRNO", this::requestJoin);	// GroupSearchAdapter, PersonalCardActivity
		actions.put("LgoUzzYLRzDoMe0L", this::quitOrgs);	// DeleteGroupThread (ManageGroupActivity): an org
		actions.put("LaeEvFP2NbxxCNaL", this::quitPages);	// DeleteGroupThread: a public page
		actions.put("fVwanJBQZUVAPgYN", this::inviteMail);	// SubmitEmailRunnable (CreateGroupSendEmailActivity)
		actions.put("fUpcrUTdnsfmgsUy", this::myCard);	// PersonalCardLoadTask (PersonalCardActivity)
		pages.put("onUserSupplyUserfield.php", this::supply);	// FindLostPeople Result/NumList/MainNum: numbers from the address book
	}

	/** The account of a request's uid when its token is right, else null. */
	private Account user(JsonObject req) {
		return data.user(req);
	}

	/** The request's update_time; 0 (everything) when it has none. */
	private static long since(JsonObject req) {
		try {
			return Long.parseLong(str(req, "update_time"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int intField(JsonObject req, String key) {
		return Integer.parseInt(str(req, key));
	}

	private static JsonObject tokenError() {
		return error("token错误");
	}

	/** {update_time, group_list (when any), groupadmin_list}: see Directory.groupPart. */
	private JsonObject orgs(JsonObject req) {
		Account a = user(req);
		return a == null ? tokenError() : data.groupPart(a.uid, since(req));
	}

	/**
	 * {update_time, user (when any)}: the members of the user's orgs (only org gid when asked) changed after
	 * update_time; with an update_time, those that left as {ufid, quit:1}. No other keys: the app stream-parses it.
	 */
	private JsonObject members(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		long since = since(req);
		JsonArray users = new JsonArray();
		for (Org o : data.orgs.values()) {
			Member me = Directory.memberOf(o, a.uid);
			if (me == null || me.quit || (req.has("gid") && intField(req, "gid") != o.gid))
				continue;
			for (Member m : o.members)
				if (m.updated > since && !(m.quit && since == 0))
					users.add(Directory.memberJson(m));
		}
		JsonObject o = new JsonObject();
		o.addProperty("update_time", String.valueOf(data.updateTime));
		if (users.size() > 0)
			o.add("user", users);
		return o;
	}

	/** {update_time, pg_list (when any): [{pgid, name, short_name, tag}]}: the pages changed after update_time. */
	private JsonObject pages(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		JsonArray list = new JsonArray();
		for (Page p : data.pages.values())
			if (p.updated > since(req) && !a.quitPages.contains(p.pgid)) {
				JsonObject g = new JsonObject();
				g.addProperty("pgid", p.pgid);
				g.addProperty("name", p.name);
				g.addProperty("short_name", p.fields.getOrDefault("short_name", p.name));
				Directory.putFields(g, new String[] { "tag=" }, p.fields);
				list.add(g);
			}
		JsonObject o = new JsonObject();
		o.addProperty("update_time", String.valueOf(data.updateTime));
		if (list.size() > 0)
			o.add("pg_list", list);
		return o;
	}

	/** {update_time, pgfield: [entries]}: the entries of page pgid, or of all pages, changed after update_time. */
	private JsonObject entries(JsonObject req) {
		if (user(req) == null)
			return tokenError();
		JsonArray list = new JsonArray();
		for (Page p : data.pages.values())
			if (!req.has("pgid") || intField(req, "pgid") == p.pgid)
				for (PageEntry e : p.entries)
					if (e.updated > since(req)) {
						JsonObject f = new JsonObject();
						f.addProperty("pgfid", e.pgfid);
						f.addProperty("pgid", e.pgid);
						f.addProperty("name", e.name);
						f.addProperty("phone", e.phone);
						Directory.putFields(f, Directory.ENTRY_KEYS, e.fields);
						list.add(f);
					}
		JsonObject o = new JsonObject();
		o.addProperty("update_time", String.valueOf(data.updateTime));
		o.add("pgfield", list);
		return o;
	}

	/** {state:true, user: [{ufid, each asked field the record has}]}: field = {"0": name, ...}, for the members of the user's orgs. */
	private JsonObject memberFields(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		JsonObject asked = req.has("field") && req.get("field").isJsonObject() ? req.getAsJsonObject("field") : new JsonObject();
		JsonArray users = new JsonArray();
		for (Org o : data.orgs.values()) {
			Member me = Directory.memberOf(o, a.uid);
			if (me != null && !me.quit)
				for (Member m : o.members)
					if (!m.quit) {
						JsonObject all = Directory.memberJson(m), u = new JsonObject();
						u.addProperty("ufid", m.ufid);
						for (Map.Entry<String, JsonElement> f : asked.entrySet())
							if (all.has(f.getValue().getAsString()))
								u.add(f.getValue().getAsString(), all.get(f.getValue().getAsString()));
						users.add(u);
					}
		}
		JsonObject o = state(true);
		o.add("user", users);
		return o;
	}

	/**
	 * {state:true, userfield: [the records], sms: the invite text}: info_list [{ufid, phone_1..phone_4}] of records of
	 * org gid, the user's org; each record's numbers become the sent ones (phone_1 the main) then its others, four at most.
	 */
	private JsonObject supply(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		Org o = req.has("gid") ? data.orgs.get(intField(req, "gid")) : null;
		Member me = o == null ? null : Directory.memberOf(o, a.uid);
		if (me == null || me.quit)
			return error("不是该组织成员");
		JsonArray users = new JsonArray();
		for (JsonElement e : JsonParser.parseString(str(req, "info_list")).getAsJsonArray()) {
			JsonObject info = e.getAsJsonObject();
			for (Member m : o.members)
				if (!m.quit && m.ufid == info.get("ufid").getAsInt()) {
					List<String> phones = new ArrayList<String>();
					for (int i = 1; i <= 4; i++)
						if (info.has("phone_" + i))
							phones.add(info.get("phone_" + i).getAsString());
					for (String p : m.phones)
						if (!phones.contains(p))
							phones.add(p);
					m.phones.clear();
					m.phones.addAll(phones.subList(0, Math.min(4, phones.size())));
					m.updated = data.tick();
					users.add(Directory.memberJson(m));
				}
		}
		JsonObject r = state(true);
		r.add("userfield", users);
		r.addProperty("sms", "我在「" + o.name + "」的通讯录里找到了你，装上e外就能看到大家：" + (data.versionUrl == null ? "" : data.versionUrl));
		return r;
	}

	/** {state:true, version, url, feature} when a version newer than the request's is known, else {state:false}. */
	private JsonObject versionCheck(JsonObject req) {
		if (user(req) == null)
			return tokenError();
		String version = str(req, "version");
		if (data.version == null || version == null || Long.parseLong(data.version) <= Long.parseLong(version))
			return state(false);
		JsonObject o = state(true);
		o.addProperty("version", data.version);
		o.addProperty("url", data.versionUrl);
		o.addProperty("feature", data.versionFeature);
		return o;
	}

	/**
	 * {state:true, total, group_list: page (0-based) of 10 orgs}: by name or short name containing name, or with
	 * num_flag 1 by org number (gid). Each {gid, name, short_name, logo, join_question, admin_name, join_flag
	 * (1: the user is a member), request_state (1: his join request waits)}.
	 */
	private JsonObject searchOrgs(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		String name = str(req, "name") == null ? "" : str(req, "name");
		List<Org> found = new ArrayList<Org>();
		for (Org o : data.orgs.values())
			if ("1".equals(str(req, "num_flag")) ? name.equals(String.valueOf(o.gid))
					: o.name.contains(name) || o.fields.getOrDefault("short_name", "").contains(name))
				found.add(o);
		JsonArray list = new JsonArray();
		int page = req.has("page") ? intField(req, "page") : 0;
		for (int i = page * 10; i < found.size() && i < page * 10 + 10; i++) {
			Org o = found.get(i);
			Member me = Directory.memberOf(o, a.uid);
			String admin = "";
			for (Member m : o.members)
				if (m.admin && !m.quit && admin.isEmpty())
					admin = m.name;
			JsonObject g = new JsonObject();
			g.addProperty("gid", o.gid);
			g.addProperty("name", o.name);
			g.addProperty("short_name", o.fields.getOrDefault("short_name", o.name));
			g.addProperty("logo", o.fields.getOrDefault("logo", ""));
			g.addProperty("join_question", o.fields.getOrDefault("join_question", ""));
			g.addProperty("admin_name", admin);
			g.addProperty("join_flag", me != null && !me.quit ? 1 : 0);
			g.addProperty("request_state", o.requests.containsKey(a.uid) ? 1 : 0);
			list.add(g);
		}
		JsonObject o = state(true);
		o.addProperty("total", found.size());
		o.add("group_list", list);
		return o;
	}

	/** Keeps the user's request to join org gid, with his answer to its question and the card sent, if any: {state:true, usercard (that card)}. */
	private JsonObject requestJoin(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		Org o = data.orgs.get(intField(req, "gid"));
		Member me = o == null ? null : Directory.memberOf(o, a.uid);
		if (o == null || (me != null && !me.quit))
			return state(false);
		o.requests.put(a.uid, str(req, "answer") == null ? "" : str(req, "answer"));
		o.cards.remove(a.uid);
		JsonObject reply = state(true);
		if (req.has("usercard") && req.get("usercard").isJsonObject()) {	// the card sent with it, kept for the admins
			o.cards.put(a.uid, req.getAsJsonObject("usercard"));
			JsonObject card = req.getAsJsonObject("usercard").deepCopy();
			card.addProperty("uid", a.uid);
			reply.add("usercard", card);
		}
		return reply;
	}

	/** {state:true, usercard: the user's record in his first org, or "" when he is in none}. */
	private JsonObject myCard(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		JsonObject o = state(true);
		o.addProperty("usercard", "");
		for (Org g : data.orgs.values()) {
			Member me = Directory.memberOf(g, a.uid);
			if (me != null && !me.quit) {
				o.add("usercard", Directory.memberJson(me));
				break;
			}
		}
		return o;
	}

	/** gid: {position: gid}: the user leaves these orgs (his records marked quit); {state:false, error} when he is in none of them. */
	private JsonObject quitOrgs(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		boolean left = false;
		for (Map.Entry<String, JsonElement> g : req.getAsJsonObject("gid").entrySet()) {
			Org o = data.orgs.get(g.getValue().getAsInt());
			Member me = o == null ? null : Directory.memberOf(o, a.uid);
			if (me != null && !me.quit) {
				me.quit = left = true;
				me.updated = data.tick();
			}
		}
		JsonObject reply = state(left);
		if (!left)
			reply.addProperty("error", "不是该组织成员");
		return reply;
	}

	/** pgid: {position: pgid}: the user drops these public pages (kept in his quitPages). */
	private JsonObject quitPages(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		for (Map.Entry<String, JsonElement> p : req.getAsJsonObject("pgid").entrySet())
			if (data.pages.containsKey(p.getValue().getAsInt()))
				a.quitPages.add(p.getValue().getAsInt());
		return state(true);
	}

	/** email: "sends" the org creation invite (the admin sign-up page and the list template) there: kept in data.invites. */
	private JsonObject inviteMail(JsonObject req) {
		Account a = user(req);
		if (a == null)
			return tokenError();
		data.invites.add(a.uid + ": " + str(req, "email"));
		return state(true);
	}
}
