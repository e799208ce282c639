package com.selnevio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The server stand-in's state, kept in memory: accounts (users it registered or was seeded with), the codes
 * and tokens it gave, and the orgs with their members. Callers hold its lock (StandInServer does).
 */
public final class Directory {

	/** A user account. pw is the signed password as the app sends it (never the plain one). */
	public static final class Account {
		public int uid;
		public String phone, email, pw;
		/** Session token (null when logged out), temporary token (registration or password reset), pending SMS code. */
		public String token, tempToken, code;
		/** False until the phone code is verified or the e-mail address is confirmed. */
		public boolean active;
		public boolean emailConfirmed;
		/** E-mail log-in attempts while not yet active. */
		public int emailTries;
	}

	/** An org (a group of the contacts book). */
	public static final class Org {
		public int gid;
		public String name;
		public final List<Member> members = new ArrayList<Member>();
	}

	/** One person's record in one org. ufid is the record's own id. */
	public static final class Member {
		public int ufid, uid, gid;
		public String name;
		public final List<String> phones = new ArrayList<String>();
		public boolean admin;
	}

	public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	public final Map<Integer, Org> orgs = new LinkedHashMap<Integer, Org>();
	/** Last code (phone) or temporary token (e-mail) sent to an account name. */
	final Map<String, String> lastSent = new HashMap<String, String>();
	int nextUfid = 1;
	/** Seconds of the last change to orgs or members; sent as update_time. */
	long updateTime = System.currentTimeMillis() / 1000;
	private final Random random = new Random();

	Account accountByName(String name) {
		for (Account a : accounts.values())
			if ((a.phone != null && a.phone.equals(name)) || (a.email != null && a.email.equalsIgnoreCase(name)))
				return a;
		return null;
	}

	/** A new account; a phone that a member record holds takes that member's uid. */
	Account newAccount(String phone, String email) {
		Account a = new Account();
		a.phone = phone;
		a.email = email;
		a.uid = -1;
		int max = 10000;
		for (Org o : orgs.values())
			for (Member m : o.members) {
				if (phone != null && m.phones.contains(phone) && !accounts.containsKey(m.uid))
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

	/** The "group" part of a log-in reply: the orgs uid is a member of, and their admins. */
	JsonObject groupPart(int uid) {
		JsonObject group = new JsonObject();
		JsonArray list = new JsonArray(), admins = new JsonArray();
		for (Org o : orgs.values()) {
			boolean in = false;
			for (Member m : o.members)
				in |= m.uid == uid;
			if (!in)
				continue;
			JsonObject g = new JsonObject();
			g.addProperty("gid", o.gid);
			g.addProperty("name", o.name);
			g.addProperty("short_name", o.name);
			g.addProperty("tag", "");
			g.addProperty("groupby_1", "");
			g.addProperty("groupby_2", "");
			g.addProperty("groupby_3", "");
			g.addProperty("hidden_flag", 0);
			g.addProperty("super_flag", false);
			list.add(g);
			for (Member m : o.members)
				if (m.admin) {
					JsonObject ad = new JsonObject();
					ad.addProperty("ufid", m.ufid);
					ad.addProperty("uid", m.uid);
					ad.addProperty("gid", m.gid);
					admins.add(ad);
				}
		}
		group.addProperty("update_time", String.valueOf(updateTime));
		group.add("group_list", list);
		group.add("groupadmin_list", admins);
		return group;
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
				orgs.get(m.gid).members.add(m);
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
		updateTime = System.currentTimeMillis() / 1000;
	}
}
