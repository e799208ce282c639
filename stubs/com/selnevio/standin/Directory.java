package com.selnevio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The server stand-in's state, kept in memory: accounts (users it registered or was seeded with), the codes
 * and tokens it gave, the orgs with their members, the public pages with their entries and the newest app
 * version. Callers hold its lock (StandInServer does).
 */
public final class Directory {

	/** A user account. pw is the signed password as the app sends it (never the plain one). */
	public static final class Account {
		public int uid;
		public String phone, email, pw;
		/** Session token (null when logged out), temporary token (registration or password reset), pending SMS code. */
		public String token, tempToken, code;
		/** The push client id his phone reported (ClientIdReportThread, or with a log-in): the push payloads for him go to it. */
		public String cid;
		/** The clock value his last message fetch reached (its reply's update_time): his phone has every message up to it. */
		public long chatFetched;
		/** False until the phone code is verified or the e-mail address is confirmed. */
		public boolean active;
		public boolean emailConfirmed;
		/** E-mail log-in attempts while not yet active. */
		public int emailTries;
		/** Message settings (MsgSettingActivity): no birthday messages; the orgs whose activity messages are off. */
		public boolean noBirthdayMsg;
		public final Set<Integer> mutedOrgs = new HashSet<Integer>();
		/** The public pages he dropped (ManageGroupActivity). */
		public final Set<Integer> quitPages = new HashSet<Integer>();
		/** The orgs whose topics he muted (TopicSettingActivity). */
		public final Set<Integer> mutedTopics = new HashSet<Integer>();
	}

	/** An org (a group of the contacts book). fields: its other group_list fields (short_name, tag, groupby_1..3, ...). */
	public static final class Org {
		public int gid;
		public String name;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final List<Member> members = new ArrayList<Member>();
		/** Join requests waiting: uid → answer. */
		public final Map<Integer, String> requests = new LinkedHashMap<Integer, String>();
		/** The cards sent with them (PersonalCardActivity): uid → card. */
		public final Map<Integer, JsonObject> cards = new HashMap<Integer, JsonObject>();
		/** Clock value (see tick) of its last change. */
		public long updated;
	}

	/**
	 * One person's record in one org. ufid is the record's own id; fields: the other user-list fields
	 * (gender, grade, email, qq, company, depart, position, province, city, authority, inner_order, ...).
	 * A record that left the org stays, marked quit, so that syncs can report it.
	 */
	public static final class Member {
		public int ufid, uid, gid;
		public String name;
		public final List<String> phones = new ArrayList<String>();
		public boolean admin, quit;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public long updated;
	}

	/** A public page (the app's "常用电话" groups, pg): every user sees every page. */
	public static final class Page {
		public int pgid;
		public String name;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final List<PageEntry> entries = new ArrayList<PageEntry>();
		public long updated;
	}

	/** One entry (pgfield) of a page; fields: its other pgfield fields (groupby, phone_2, company, ...). */
	public static final class PageEntry {
		public int pgfid, pgid;
		public String name, phone;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public long updated;
	}

	/** A chat: its members' uids (the creator first), type 1 (one-to-one) or 2 (group), name and org. */
	public static final class Chat {
		public int chatid, gid, type, createUid;
		public String name;
		public final List<Integer> uids = new ArrayList<Integer>();
		public long updated;
		/** Each member's settings for the chat: uid -> {no_push_flag, black_flag}. */
		public final Map<Integer, int[]> config = new HashMap<Integer, int[]>();
	}

	/** A message of a chat, as sent (type 1 text, 2 voice, 3 picture); updated: the clock value it arrived at. */
	public static final class ChatMessage {
		public int chatid, fromUid, type;
		public String content, attachment = "", atUid = "";
		public long sendTime, milliTime, updated;
	}

	/** The fields of each record kind that the app reads, with the value sent when a record lacks one. */
	static final String[] ORG_KEYS = { "tag=", "groupby_1=", "groupby_2=", "groupby_3=", "hidden_flag=0", "super_flag=false" };
	static final String[] MEMBER_KEYS = { "gender=", "grade=", "inner_position=", "email=", "qq=", "weixin=", "weibo=", "avatar=",
			"company=", "depart=", "position=", "address=", "school=", "major=", "classes=", "student_id=", "home=", "sign=",
			"remark=", "join_time=", "birthday=0000-00-00", "province=0", "city=0", "province_n=0", "city_n=0", "authority=0",
			"inner_order=0" };
	static final String[] ENTRY_KEYS = { "gender=", "grade=", "phone_2=", "phone_3=", "phone_4=", "email=", "qq=", "weixin=",
			"weibo=", "inner_position=", "company=", "depart=", "position=", "address=", "school=", "major=", "classes=",
			"student_id=", "home=", "sign=", "remark=", "join_time=", "groupby=", "birthday=0000-00-00", "province=0", "city=0",
			"province_n=0", "city_n=0" };
	/** Fields the app reads as numbers (super_flag: as a boolean). */
	static final Set<String> NUMBERS = new HashSet<String>(Arrays.asList("province", "city", "province_n", "city_n",
			"authority", "inner_order", "hidden_flag", "active_flag"));

	public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	public final Map<Integer, Org> orgs = new LinkedHashMap<Integer, Org>();
	public final Map<Integer, Page> pages = new LinkedHashMap<Integer, Page>();
	public final Map<Integer, Chat> chats = new LinkedHashMap<Integer, Chat>();
	/** The messages of all chats, in the order they arrived. */
	public final List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	/** Number corrections users sent (requests as they came: uid, ufid, key, value, ps), for the admins to check. */
	public final List<JsonObject> corrections = new ArrayList<JsonObject>();
	/** Suggestions users sent (FeedbackActivity), as "uid: text". */
	public final List<String> suggestions = new ArrayList<String>();
	/** Org creation invites mailed (CreateGroupSendEmailActivity), as "uid: address". */
	public final List<String> invites = new ArrayList<String>();
	/** Messages for the members of an org (news, activities, custom, surveys), as the message fetch sends them (update_time: their clock). */
	public final List<JsonObject> messages = new ArrayList<JsonObject>();
	/** The push server's side: the payloads queued for each client id it gave (the push SDK's PushService fetches them). */
	public final Map<String, List<String>> pushes = new HashMap<String, List<String>>();
	/** Members' replies to messages, by mid then uid: {attend (1 signed up, 2 on leave, 0 none), ps, sign_flag (1 checked in)}. */
	public final Map<String, Map<Integer, JsonObject>> replies = new HashMap<String, Map<Integer, JsonObject>>();
	/** Comments on messages (type 1 praise, 2 comment), as the comment action answers them (mcid: their clock). */
	public final List<JsonObject> comments = new ArrayList<JsonObject>();
	/** Topics in orgs and the comments and praises (type 5) on them (TopicActions; update_time: their clock). */
	public final List<JsonObject> topics = new ArrayList<JsonObject>(), topicComments = new ArrayList<JsonObject>();
	/** Files the server keeps (avatars in their sizes, ...), by path, e.g. "upload/8.png", "upload/8_large.png". */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The server's address once started, "http://127.0.0.1:<port>/": the URLs of the files it keeps start with it. */
	public String address;
	/** The newest app version the update check offers: its version code, download url and what it brings. */
	public String version, versionUrl, versionFeature;
	/** Last code (phone) or temporary token (e-mail) sent to an account name. */
	final Map<String, String> lastSent = new HashMap<String, String>();
	int nextUfid = 1;
	/** The clock of changes (starts at the current second): each change to an org, member, page or entry takes tick(). Sent as update_time. */
	long updateTime = System.currentTimeMillis() / 1000;
	private final Random random = new Random();

	/** The account of the request's uid when its token is the one the account holds, else null. */
	Account user(JsonObject req) {
		try {
			Account a = accounts.get(Integer.valueOf(AccountActions.str(req, "uid")));
			return a != null && a.token != null && a.token.equals(AccountActions.str(req, "token")) ? a : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	Account accountByName(String name) {
		for (Account a : accounts.values())
			if ((a.phone != null && a.phone.equals(name)) || (a.email != null && a.email.equalsIgnoreCase(name)))
				return a;
		return null;
	}

	/** A new account; a phone or e-mail address that a member record holds takes that member's uid. */
	Account newAccount(String phone, String email) {
		Account a = new Account();
		a.phone = phone;
		a.email = email;
		a.uid = -1;
		int max = 10000;
		for (Org o : orgs.values())
			for (Member m : o.members) {
				if (((phone != null && m.phones.contains(phone)) || (email != null && email.equalsIgnoreCase(m.fields.get("email"))))
						&& !accounts.containsKey(m.uid))
					a.uid = m.uid;
				max = Math.max(max, m.uid);
			}
		for (int uid : accounts.keySet())
			max = Math.max(max, uid);
		if (a.uid == -1)
			a.uid = max + 1;
		accounts.put(a.uid, a);
		return a;
	}

	/** Queues a push payload for the client id user uid's phone reported, unless its queue holds it already; false when none was reported. */
	boolean push(int uid, String payload) {
		Account a = accounts.get(uid);
		if (a == null || a.cid == null || !pushes.containsKey(a.cid))
			return false;
		List<String> queue = pushes.get(a.cid);
		return queue.contains(payload) || queue.add(payload);
	}

	/** Tells the phones of these members but one (from) that a chat of theirs changed: the app syncs its chats on a chat payload (91-94). */
	void pushChat(Iterable<Integer> uids, int from) {
		for (int uid : uids)
			if (uid != from)
				push(uid, "{\"type\":91}");
	}

	/** A new clock value, for a record that changes now. */
	public long tick() {
		return ++updateTime;
	}

	String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Makes a 4-digit code for the account and "sends" it to its phone. */
	String sendCode(Account a) {
		a.code = String.format("%04d", random.nextInt(10000));
		lastSent.put(a.phone, a.code);
		System.out.println("stand-in: SMS code for " + a.phone + ": " + a.code);
		return a.code;
	}

	/** uid's record in the org (a current one before one that left), or null. */
	static Member memberOf(Org o, int uid) {
		Member found = null;
		for (Member m : o.members)
			if (m.uid == uid && (found == null || found.quit))
				found = m;
		return found;
	}

	/**
	 * The "group" part of a log-in reply, also the reply of the org-list actions: the orgs uid is in, changed
	 * after since (0: all), and with since > 0 the orgs uid left after it as {gid, quit:1}; group_list only when
	 * there is one. groupadmin_list: the admins of uid's orgs.
	 */
	JsonObject groupPart(int uid, long since) {
		JsonObject group = new JsonObject();
		JsonArray list = new JsonArray(), admins = new JsonArray();
		for (Org o : orgs.values()) {
			Member me = memberOf(o, uid);
			if (me == null || (me.quit && (since == 0 || me.updated <= since)))
				continue;
			JsonObject g = new JsonObject();
			g.addProperty("gid", o.gid);
			if (me.quit)
				g.addProperty("quit", 1);
			else if (Math.max(o.updated, me.updated) > since) {
				g.addProperty("name", o.name);
				g.addProperty("short_name", o.fields.getOrDefault("short_name", o.name));
				putFields(g, ORG_KEYS, o.fields);
			}
			if (g.size() > 1)
				list.add(g);
			for (Member m : o.members)
				if (m.admin && !m.quit && !me.quit) {
					JsonObject ad = new JsonObject();
					ad.addProperty("ufid", m.ufid);
					ad.addProperty("uid", m.uid);
					ad.addProperty("gid", m.gid);
					admins.add(ad);
				}
		}
		group.addProperty("update_time", String.valueOf(updateTime));
		if (list.size() > 0)
			group.add("group_list", list);
		group.add("groupadmin_list", admins);
		return group;
	}

	/** A member as the user lists carry it: {ufid, quit:1} when it left, else all the fields the app reads. */
	static JsonObject memberJson(Member m) {
		JsonObject o = new JsonObject();
		o.addProperty("ufid", m.ufid);
		if (m.quit) {
			o.addProperty("quit", 1);
			return o;
		}
		o.addProperty("uid", m.uid);
		o.addProperty("gid", m.gid);
		o.addProperty("name", m.name);
		for (int i = 0; i < 4; i++)
			o.addProperty("phone_" + (i + 1), i < m.phones.size() ? m.phones.get(i) : "");
		putFields(o, MEMBER_KEYS, m.fields);
		o.addProperty("update_time", m.updated);
		return o;
	}

	/** Puts each of keys ("key=default") from fields or its default, then the other fields as they are. */
	static void putFields(JsonObject o, String[] keys, Map<String, String> fields) {
		for (String k : keys) {
			String[] kd = k.split("=", 2);
			put(o, kd[0], fields.containsKey(kd[0]) ? fields.get(kd[0]) : kd[1]);
		}
		for (Map.Entry<String, String> e : fields.entrySet())
			if (!o.has(e.getKey()))
				put(o, e.getKey(), e.getValue());
	}

	private static void put(JsonObject o, String key, String value) {
		if (NUMBERS.contains(key))
			o.addProperty(key, new BigDecimal(value));
		else if (key.equals("super_flag"))
			o.addProperty(key, Boolean.valueOf(value));
		else
			o.addProperty(key, value);
	}

	/** Reads "key=value;key=value" at f[i], if there, into fields. */
	private static void extras(String[] f, int i, Map<String, String> fields) {
		if (f.length > i)
			for (String kv : f[i].split(";"))
				if (kv.contains("="))
					fields.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
	}

	/** Reads a seed file (format in StandInServer's comment). */
	void loadSeed(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\s*\\|\\s*");
			if (f[0].equals("org")) {
				Org o = new Org();
				o.gid = Integer.parseInt(f[1]);
				o.name = f[2];
				extras(f, 3, o.fields);
				o.updated = tick();
				orgs.put(o.gid, o);
			} else if (f[0].equals("member")) {
				Member m = new Member();
				m.ufid = nextUfid++;
				m.gid = Integer.parseInt(f[1]);
				m.uid = Integer.parseInt(f[2]);
				m.name = f[3];
				for (String p : f[4].split(","))
					if (!p.trim().isEmpty())
						m.phones.add(p.trim());
				m.admin = f.length > 5 && f[5].equals("admin");
				extras(f, 6, m.fields);
				m.updated = tick();
				orgs.get(m.gid).members.add(m);
			} else if (f[0].equals("page")) {
				Page p = new Page();
				p.pgid = Integer.parseInt(f[1]);
				p.name = f[2];
				extras(f, 3, p.fields);
				p.updated = tick();
				pages.put(p.pgid, p);
			} else if (f[0].equals("pageentry")) {
				PageEntry e = new PageEntry();
				e.pgid = Integer.parseInt(f[1]);
				e.pgfid = Integer.parseInt(f[2]);
				e.name = f[3];
				e.phone = f[4];
				extras(f, 5, e.fields);
				e.updated = tick();
				pages.get(e.pgid).entries.add(e);
			} else if (f[0].equals("version")) {
				version = f[1];
				versionUrl = f[2];
				versionFeature = f[3];
			} else if (f[0].equals("message")) {
				JsonObject m = new JsonObject();
				String[] keys = { "gid", "mid", "type", "title", "content" };
				for (int k = 0; k < keys.length; k++)
					m.addProperty(keys[k], f[k + 1]);
				for (String kv : "from_uid=0;organizer=;url=;image=;start_time=0;end_time=0;location=;attend_flag=0;need_execute_flag=0".split(";"))
					m.addProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
				Map<String, String> more = new LinkedHashMap<String, String>();
				extras(f, 6, more);
				more.forEach(m::addProperty);
				m.addProperty("update_time", tick());
				messages.add(m);
			} else if (f[0].equals("topic") || f[0].equals("topiccomment")) {
				TopicActions.seed(this, f);
			} else if (f[0].equals("account")) {
				boolean mail = f[2].contains("@");
				Account a = new Account();
				a.uid = Integer.parseInt(f[1]);
				a.phone = mail ? null : f[2];
				a.email = mail ? f[2] : null;
				a.pw = f[3];
				a.active = a.emailConfirmed = true;
				accounts.put(a.uid, a);
			} else
				throw new IOException("seed: unknown line: " + line);
		}
	}
}
