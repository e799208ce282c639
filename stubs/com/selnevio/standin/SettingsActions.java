package com.selnevio.standin;

import static com.selnevio.standin.AccountActions.error;
import static com.selnevio.standin.AccountActions.state;
import static com.selnevio.standin.AccountActions.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevio.standin.Directory.Account;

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
	}

	private Account user(JsonObject req) {
		try {
			Account a = data.accounts.get(Integer.valueOf(str(req, "uid")));
			return a != null && a.token != null && a.token.equals(str(req, "token")) ? a : null;
		} catch (NumberFormatException e) {
			return null;
		}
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
}
