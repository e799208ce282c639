/*
 * Uploads a chosen image as the user's avatar from a background runnable and reports the outcome
 * to MyDialogActivity. In JSON API mode it posts the image path as a file part, together with a
 * JSON body carrying the enterprise id, the user id and the stored token. Otherwise it uses the
 * single-file HTTP helper. A true "state" in the reply stores the returned avatar URL in the
 * static field and the database, marks the avatar as changed and closes the activity. Failures are
 * sent to the activity's handler as message 1 or 2.
 */
package com.selnevio.ew.activity.contacts.list;

import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class AvatarUploadRunnable implements Runnable {
    final MyDialogActivity activity;
    private final String imagePath;
    private final String imageName;

    AvatarUploadRunnable(final MyDialogActivity activity, final String path, final String iname) {
        super();
        this.activity = activity;
        this.imagePath = path;
        this.imageName = iname;
    }

    @Override
    public final void run() {
        try {
            JSONObject responseBodyInJSON = null;
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            if (AppConfig.useJsonApi) {
                final JSONObject data = new JSONObject();
                try {
                    data.put("action", "RxeysWhkelN4xwcF");
                    data.put("eid", AppConfig.eid + "");
                    data.put("uid", this.activity.uid + "");
                    data.put("token", this.activity.database.getFieldValue(this.activity.uid, "token"));
                    data.put("cut_flag", "0");
                    // The file part is keyed "0" and holds the local path, not file bytes. It is
                    // only added if every put above succeeded, because a JSONException skips it.
                    param.add(new BasicNameValuePair("0", this.imagePath));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                responseBodyInJSON = ServerClient.uploadFiles(param, data.toString(), "https://www.contacts-app.example/apiV2/api.php",
                        "image/jpeg", true);
            } else {
                responseBodyInJSON = HttpHelper.uploadFile(this.imagePath, this.imageName, "image/jpeg");
            }
            if (responseBodyInJSON != null) {
                // A reply without "state" counts as a failure, just like state false: both dismiss
                // the progress dialog and send message 1. A null reply takes neither branch.
                if (!responseBodyInJSON.has("state") || !responseBodyInJSON.getBoolean("state")) {
                    this.activity.progressDialog.dismiss();
                    if (responseBodyInJSON.has("error")) {
                        final String errorMessage = "MyDialogActivity -- 上传头像失败，失败原因：" + responseBodyInJSON.getString("error");
                    }
                    this.activity.handler.sendEmptyMessage(1);
                } else {
                    // getString throws JSONException when "avatar" is absent, and the catch below
                    // then treats the upload as failed.
                    MyDialogActivity.avatarUrl = responseBodyInJSON.getString("avatar");
                    this.activity.database.updateAvatar(this.activity.uid, MyDialogActivity.avatarUrl);
                    this.activity.progressDialog.dismiss();
                    final String uploadTime = System.currentTimeMillis() + "";
                    MyDialogActivity.avatarChanged = true;
                    this.activity.finish();
                }
            }
        } catch (final JSONException ex2) {
            ex2.printStackTrace();
            this.activity.progressDialog.dismiss();
            this.activity.handler.sendEmptyMessage(1);
        } catch (final Exception e) {
            // the upload helpers throw their network errors unchecked
            if (e instanceof ClientProtocolException) {
                e.printStackTrace();
                this.activity.progressDialog.dismiss();
                this.activity.handler.sendEmptyMessage(1);
            } else if (e instanceof IOException) {
                // Unlike the other failure paths, this one does not dismiss the progress dialog
                // here. The handler dismisses it when message 2 arrives.
                this.activity.handler.sendEmptyMessage(2);
            } else {
                e.printStackTrace();
                this.activity.progressDialog.dismiss();
                this.activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
