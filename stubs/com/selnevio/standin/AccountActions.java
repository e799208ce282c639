package com.selnevio.standin;

import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

/**
 * The account actions of api.php: register, verify, resend code, log in, change and find password, log out.
 * Each reply is made from the request and the Directory; errors are {"error": text} as the app reads them.
 */
final class AccountActions {

	private final Directory data;

	AccountActions(Directory data) {
		this.data = data;
	}

	void addTo(Map<String, Function<JsonObject, JsonObject>> actions) {
		actions.put("3u1VWQOiT0TzXnJC", this::registerByPhone);	// RegisterActivity, phone tab
		actions.put("ScEdNwaYHiPYyLP2", this::registerByEmail);	// RegisterActivity, e-mail tab
		actions.put("U6f6iRF8L54t6cH0", this::verifyRegisterCode);	// ValidByPhoneActivity, type 65537
		actions.put("E4cDE9bu4DGtuHw3", this::resendCode);	// ResendCodeTask
		actions.put("Du0s1qiS3Y8cYiaq", this::login);	// LoginActivity
		actions.put("IJax7loFVQgb4ecd", this::loginByEmailToken);	// EmailLoginTask
		actions.put("6mtlgrAcr6p56ctt", this::changePassword);	// ResetPwSubmitTask
		actions.put("4LLnZKZy2LOm1XSB", this::setPassword);	// PasswordChangeTask, the main screen's set-password popup
		actions.put("aP6eKQQk3dxJGDTg", this::findPwByPhone);	// PwRequestTask, phone
		actions.put("htLSJ6GCND388STg", this::findPwByEmail);	// PwRequestTask, e-mail
		actions.put("1uLQ8xtPCpdUGzrf", this::verifyFindPwCode);	// ValidByPhoneActivity, type 65538
		actions.put("qCPFE5dxsTzvpPHc", this::resetPassword);	// ResetPwTask
		actions.put("tH16aMOM0pnMzi0s", this::logout);	// LogoutTask
	}

	static String str(JsonObject req, String key) {
		return req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : null;
	}

	static JsonObject error(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("error", text);
		return o;
	}

	/** {state:false, error}: a refusal the app reads from its state and error. */
	static JsonObject refused(String why) {
		JsonObject o = state(false);
		o.addProperty("error", why);
		return o;
	}

	static JsonObject state(boolean state) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		return o;
	}

	private Account byUid(JsonObject req) {
		try {
			return data.accounts.get(Integer.valueOf(str(req, "uid")));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean same(String a, String b) {
		return a != null && a.equals(b);
	}

	/** {user:{uid,token}, group:{update_time, group_list, groupadmin_list}}, with a new session token; keeps the push client id the request carries. */
	private JsonObject loggedIn(Account a, JsonObject req) {
		if (str(req, "cid") != null && !str(req, "cid").isEmpty())
			a.cid = str(req, "cid");
		a.active = true;
		a.tempToken = null;
		a.code = null;
		a.token = data.newToken();
		JsonObject user = new JsonObject();
		user.addProperty("uid", a.uid);
		user.addProperty("token", a.token);
		JsonObject reply = new JsonObject();
		reply.add("user", user);
		reply.add("group", data.groupPart(a.uid, 0));
		return reply;
	}

	/** An active account keeps its name: {error, available_flag:1, username}. A pending one registers anew. */
	private JsonObject register(String phone, String email, String pw) {
		Account a = data.accountByName(phone != null ? phone : email);
		if (a != null && a.active) {
			JsonObject o = error("该账号已注册");
			o.addProperty("available_flag", 1);
			o.addProperty("username", phone != null ? phone : email);
			return o;
		}
		if (a == null)
			a = data.newAccount(phone, email);
		a.pw = pw;
		a.tempToken = data.newToken();
		if (phone != null)
			data.sendCode(a);
		JsonObject o = new JsonObject();
		o.addProperty("uid", a.uid);
		o.addProperty("temp_token", a.tempToken);
		return o;
	}

	private JsonObject registerByPhone(JsonObject req) {
		String phone = str(req, "phone");
		if (phone == null || str(req, "pw") == null)
			return error("请输入手机号和密码");
		return register(URLDecoder.decode(phone, StandardCharsets.UTF_8), null, str(req, "pw"));	// the app URL-encodes it
	}

	private JsonObject registerByEmail(JsonObject req) {
		if (str(req, "email") == null || str(req, "pw") == null)
			return error("请输入邮箱和密码");
		return register(null, str(req, "email"), str(req, "pw"));
	}

	private JsonObject verifyRegisterCode(JsonObject req) {
		Account a = byUid(req);
		if (a == null || a.active || !same(a.tempToken, str(req, "temp_token")))
			return error("temp_token错误");
		if (!same(a.code, str(req, "phone_valid_code")))
			return error("验证码错误");
		return loggedIn(a, req);
	}

	/** A new code (as a voice call) for a pending registration, or for a pending find-password code. */
	private JsonObject resendCode(JsonObject req) {
		Account a = byUid(req);
		if (a == null || a.phone == null || a.code == null
				|| (!a.active && !same(a.tempToken, str(req, "temp_token"))))
			return error("temp_token错误");
		data.sendCode(a);
		return state(true);
	}

	/** Unknown or unverified phone/e-mail: {error, available_flag:1, type:1|2, username}. */
	private JsonObject login(JsonObject req) {
		String name = str(req, "username");
		Account a = name == null ? null : data.accountByName(name);
		if (a == null || (!a.active && a.email == null)) {
			if (name == null || !(name.matches("\\d{11}") || name.contains("@")))
				return error("该账号不存在");
			JsonObject o = error("该账号未注册");
			o.addProperty("available_flag", 1);
			o.addProperty("type", name.contains("@") ? 2 : 1);
			o.addProperty("username", name);
			return o;
		}
		if (!same(a.pw, str(req, "pw")))
			return error("密码错误");
		return emailConfirmed(a) ? loggedIn(a, req) : error("邮箱未激活，请先登录邮箱激活");
	}

	/** The stand-in's rule: an address is confirmed by confirmEmail() or from its second log-in attempt on. */
	private boolean emailConfirmed(Account a) {
		if (a.active)
			return true;
		if (++a.emailTries >= 2)
			a.emailConfirmed = true;
		return a.emailConfirmed;
	}

	private JsonObject loginByEmailToken(JsonObject req) {
		Account a = byUid(req);
		if (a == null || a.active || a.email == null || !same(a.tempToken, str(req, "temp_token")))
			return error("temp_token错误");
		return emailConfirmed(a) ? loggedIn(a, req) : error("邮箱未激活，请先登录邮箱激活");
	}

	private JsonObject changePassword(JsonObject req) {
		Account a = data.user(req);
		if (a == null)
			return error("token错误");
		if (!same(a.pw, str(req, "old_pw")))
			return error("原密码错误");
		return newPassword(a, str(req, "new_pw"));
	}

	/** A logged-in user's new password, with no old one asked (the main screen's popup). */
	private JsonObject setPassword(JsonObject req) {
		Account a = data.user(req);
		return a == null ? error("token错误") : newPassword(a, str(req, "pw"));
	}

	/** Keeps the new signed password: {token} (a new session token). */
	private JsonObject newPassword(Account a, String pw) {
		if (pw == null)
			return error("请输入新密码");
		a.pw = pw;
		a.token = data.newToken();
		JsonObject o = new JsonObject();
		o.addProperty("token", a.token);
		return o;
	}

	private JsonObject findPwByPhone(JsonObject req) {
		Account a = str(req, "phone") == null ? null : data.accountByName(str(req, "phone"));
		if (a == null || !a.active || a.phone == null)
			return error("该手机号未注册");
		data.sendCode(a);
		JsonObject o = new JsonObject();
		o.addProperty("uid", a.uid);
		return o;
	}

	/** "Mails" a reset link: the temporary token, readable through StandInServer.lastCode(address). */
	private JsonObject findPwByEmail(JsonObject req) {
		Account a = str(req, "email") == null ? null : data.accountByName(str(req, "email"));
		if (a == null || !a.active || a.email == null)
			return error("该邮箱未注册");
		a.tempToken = data.newToken();
		data.lastSent.put(a.email, a.tempToken);
		System.out.println("stand-in: reset mail to " + a.email + ": uid " + a.uid + ", temp_token " + a.tempToken);
		return state(true);
	}

	private JsonObject verifyFindPwCode(JsonObject req) {
		Account a = byUid(req);
		if (a == null || !a.active || a.code == null || !same(a.code, str(req, "phone_valid_code")))
			return error("验证码错误");
		a.code = null;
		a.tempToken = data.newToken();
		JsonObject o = new JsonObject();
		o.addProperty("temp_token", a.tempToken);
		return o;
	}

	private JsonObject resetPassword(JsonObject req) {
		Account a = byUid(req);
		if (a == null || !a.active || !same(a.tempToken, str(req, "temp_token")))
			return error("temp_token错误");
		if (str(req, "pw") == null)
			return error("请输入新密码");
		a.pw = str(req, "pw");
		a.tempToken = null;
		return state(true);
	}

	private JsonObject logout(JsonObject req) {
		Account a = byUid(req);
		if (a == null || !same(a.token, str(req, "token"))) {
			JsonObject o = error("token错误");
			o.addProperty("state", false);
			return o;
		}
		a.token = null;
		return state(true);
	}
}
