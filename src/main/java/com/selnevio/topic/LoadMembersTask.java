/*
 * Background task that loads one group's members and then opens the host's target screen.
 * onPreExecute shows a progress dialog on the UI thread, doInBackground posts the request and
 * imports the returned rows through the host's dbHelper, and onPostExecute closes the dialog. The
 * target activity is started only when rows came back and the import did not throw; it receives
 * gid, ufid, mid and position as extras.
 */
package com.selnevio.topic;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.ServerClient;

final class LoadMembersTask extends AsyncTask {
    int gid;
    final ApplyMsgListAdapter host;
    int mid;
    Dialog progressDialog = null;
    int ufid;
    int position;

    LoadMembersTask(ApplyMsgListAdapter host, int gid, int mid, int ufid, int position) {
        this.host = host;
        this.gid = gid;
        this.mid = mid;
        this.ufid = ufid;
        this.position = position;
    }

    /**
     * Builds a JSON body with the user id, the token read from local storage, the gid and a
     * ut_flag of 1, sends it as the single "data" form field, and receives a list of rows. It
     * always returns null, so success shows only in the activity being started.
     */
    private JSONObject fetchMembers() {
        List<List> result = null;
        // With the JSON API switched off, no request is made, result stays null and nothing below
        // runs.
        if (AppConfig.useJsonApi) {
            List<BasicNameValuePair> params = new ArrayList();
            JSONObject json = new JSONObject();
            try {
                json.put("action", "t8mfcH2snXeC3Ivr");
                json.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
                json.put("uid", new StringBuilder(String.valueOf(this.host.userId)).toString());
                json.put("token", this.host.dbHelper.getFieldValue(this.host.userId, "token"));
                json.put("gid", this.gid);
                json.put("ut_flag", "1");
                params.add(new BasicNameValuePair("data", json.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = ServerClient.postForUsers("https://www.service.example/apiV2/api.php", params, this.host.context, this.host.userId);
        }
        String str = "加载没有加载过的组织----返回的结果: result="
                + result;
        // A null or empty result skips both the import and the launch, and the user stays on the
        // current screen once the dialog closes.
        if (result != null && result.size() > 0) {
            try {
                Thread.sleep(500);
                this.host.dbHelper.importContacts(this.host.userId, result, this.host.progressDialog, this.gid);
                // Reached only after importContacts returns normally; any exception from the
                // import jumps to the catches and skips the launch.
                Intent intent = new Intent(this.host.context, this.host.targetClass);
                intent.putExtra("selectedGid", this.gid);
                intent.putExtra("ufid", this.ufid);
                intent.putExtra("mid", this.mid);
                intent.putExtra("position", this.position);
                this.host.context.startActivity(intent);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return null;
    }

    protected final Object doInBackground(Object... params) {
        return fetchMembers();
    }

    /**
     * Dismisses the dialog shown in onPreExecute and clears the reference, so a repeated call does
     * nothing.
     */
    protected final void onPostExecute(Object result) {
        super.onPostExecute((JSONObject) result);
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the dialog is visible while the request is
     * in flight.
     */
    protected final void onPreExecute() {
        this.progressDialog = DialogUtils.createProgressDialog(this.host.context, "正在加载组织成员...");
        this.progressDialog.show();
        super.onPreExecute();
    }
}
