package com.selnevio.topic.activity.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.view.ImageLoadHelper;
import com.selnevio.selectphoto.PhotoStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PublishTopicTask extends AsyncTask {
    final Msg_Topic_Issue_Activity activity;
    /**
     * Time in seconds, set in onPreExecute and reused in onPostExecute to find and delete the
     * locally inserted topic.
     */
    int localTime = 0;
    String type = "1";
    String extra = null;
    NameValuePair pair = null;
    List params = null;

    PublishTopicTask(Msg_Topic_Issue_Activity topicIssueActivity) {
        activity = topicIssueActivity;
    }

    /**
     * Returns null when a JPEG file cannot be opened or the upload throws; otherwise returns
     * whatever ServerClient gives back for the chosen request.
     */
    private JSONObject submit() {
        JSONObject response = null;
        List filePairs = new ArrayList();
        StringBuilder sizeLogBuilder = new StringBuilder("Bimp.drr.size()----");
        sizeLogBuilder.append(PhotoStore.selectedPaths.size());
        String sizeLog = sizeLogBuilder.toString();
        String mimeType = null;
        String postType;
        // Type 3 marks a post with images and type 1 a text-only post; this flag picks the request
        // path further down.
        if (PhotoStore.selectedPaths.size() > 0) {
            for (int k = 0; k < PhotoStore.selectedPaths.size(); k++) {
                StringBuilder pathLogBuilder = new StringBuilder(String.valueOf(k));
                pathLogBuilder = (new StringBuilder("Bimp.drr.get(i).toString()----")).append(PhotoStore.selectedPaths.get(k).toString());
                String pathLog = pathLogBuilder.toString();
                File sourceFile = new File(PhotoStore.selectedPaths.get(k).toString());
                StringBuilder fileLogBuilder = new StringBuilder("file----");
                fileLogBuilder.append(sourceFile);
                String fileLog = fileLogBuilder.toString();
                Uri uri = Uri.parse(PhotoStore.selectedPaths.get(k).toString());
                StringBuilder uriLogBuilder = new StringBuilder("uri----");
                uriLogBuilder.append(uri);
                String uriLog = uriLogBuilder.toString();
                Context context = activity.context;
                Bitmap bitmap = ImageLoadHelper.decodeBitmap(sourceFile.getPath());
                StringBuilder indexLogBuilder = new StringBuilder("i-00000----");
                indexLogBuilder.append(k);
                String indexLog = indexLogBuilder.toString();
                // Photos that fail to decode are skipped, so filePairs can end up shorter than the
                // selection, or even empty while the type is still 3.
                if (bitmap != null) {
                    StringBuilder saveLogBuilder = new StringBuilder("i-111----");
                    saveLogBuilder.append(k);
                    String saveLog = saveLogBuilder.toString();
                    // The file name is the current time in milliseconds plus ".jpg". It is
                    // appended directly to photoDir, so photoDir has to end with a path separator.
                    StringBuilder nameBuilder = new StringBuilder(String.valueOf(System.currentTimeMillis()));
                    String fileName = nameBuilder.append(".jpg").toString();
                    StringBuilder pathBuilder = new StringBuilder(String.valueOf(Msg_Topic_Issue_Activity.photoDir));
                    String path = pathBuilder.append(fileName).toString();
                    File dir = new File(Msg_Topic_Issue_Activity.photoDir);
                    // mkdir creates only the last level of photoDir, so its parent directory must
                    // already exist.
                    if (!dir.exists())
                        dir.mkdir();
                    File file = new File(path);
                    BufferedOutputStream stream = null;
                    try {
                        stream = new BufferedOutputStream(new FileOutputStream(file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    }
                    StringBuilder streamLogBuilder = new StringBuilder("stream----");
                    streamLogBuilder.append(stream);
                    String streamLog = streamLogBuilder.toString();
                    StringBuilder photoLogBuilder = new StringBuilder("photo----");
                    photoLogBuilder.append(bitmap);
                    String photoLog = photoLogBuilder.toString();
                    // The decoded image is re-encoded as a JPEG at quality 80 instead of sending
                    // the picked file as it is.
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, stream);
                    // The file is uploaded by path below, so the buffered data must reach the disk first
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each image part goes under the same field name, upfile, and carries the path
                    // of the newly written JPEG.
                    BasicNameValuePair uploadPair = new BasicNameValuePair("upfile", path);
                    filePairs.add(uploadPair);
                }
            }

            mimeType = "image/jpeg";
            postType = "3";
        } else {
            postType = "1";
        }
        List dataPairs = new ArrayList();
        JSONObject requestJson = new JSONObject();
        // When AppConfig.useJsonApi is off, requestJson stays empty and an empty object is sent.
        if (AppConfig.useJsonApi)
            try {
                requestJson.put("action", "wHIpTiFm2D3QqfIc");
                requestJson.put("eid", (new StringBuilder(String.valueOf(AppConstants.eid))).toString());
                requestJson.put("uid", (new StringBuilder(String.valueOf(activity.uid))).toString());
                requestJson.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
                requestJson.put("gid", activity.gid);
                requestJson.put("type", postType);
                requestJson.put("content", activity.content);
                requestJson.put("client_time", System.currentTimeMillis() / 1000L);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if (postType.equals("3"))
            try {
                StringBuilder pairsLogBuilder = new StringBuilder("开始请求---111111---》");
                pairsLogBuilder.append(filePairs.toString());
                String pairsLog = pairsLogBuilder.toString();
                StringBuilder requestLogBuilder = new StringBuilder("开始请求---222222---》");
                requestLogBuilder.append(requestJson.toString());
                String requestLog = requestLogBuilder.toString();
                // Any exception from the upload is caught and logged, which leaves response null.
                response = ServerClient.uploadFiles(filePairs, requestJson.toString(), "https://www.contact-book.example/apiV2/api.php", mimeType, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            // Text-only posts wrap the JSON in a single form field named data.
            dataPairs.add(new BasicNameValuePair("data", requestJson.toString()));
            StringBuilder dataLogBuilder = new StringBuilder("dataMap-----");
            dataLogBuilder.append(dataPairs);
            String dataLog = dataLogBuilder.toString();
            response = ServerClient.postIfConnected("https://www.contact-book.example/apiV2/api.php", dataPairs, activity.context);
        }
        return response;
    }

    @Override
    protected final Object doInBackground(Object args[]) {
        return submit();
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONObject response = (JSONObject) result;
        super.onPostExecute(response);
        StringBuilder stringBuilder = (new StringBuilder("result--发布话题的结果----")).append(response);
        // The shared photo selection is emptied and its count reset whatever the outcome, so a
        // failed publish also drops the picked photos.
        if (PhotoStore.selectedPaths != null && PhotoStore.selectedPaths.size() > 0)
            PhotoStore.selectedPaths.clear();
        if (PhotoStore.selectedBitmaps != null && PhotoStore.selectedBitmaps.size() > 0)
            PhotoStore.selectedBitmaps.clear();
        PhotoStore.count = 0;
        activity.contentEdit.setText("");
        // With a null response, only a failure toast is shown and onTopicPublished is not called.
        if (response == null) {
            Toast.makeText(activity.context, "话题发布失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // If state is true, the local row inserted with localTime is deleted and the
                // server's topic is saved with the local attachment string. If state is false,
                // nothing is saved and no toast appears, but onTopicPublished still runs.
                if (response.getBoolean("state")) {
                    activity.dbHelper.deleteTopicByCreateTime(activity.uid, activity.gid, localTime);
                    activity.dbHelper.saveTopic(activity.uid, response, activity.localAttachment);
                    Toast.makeText(activity.context, "发布成功", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.onTopicPublished();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // A single path is used as it is. Several paths are each appended with a trailing comma,
        // so starting from an empty value, paths a and b give "a,b,".
        if (PhotoStore.selectedPaths != null && PhotoStore.selectedPaths.size() > 0)
            if (PhotoStore.selectedPaths.size() == 1) {
                activity.localAttachment = PhotoStore.selectedPaths.get(0);
            } else {
                for (int i = 0; i < PhotoStore.selectedPaths.size(); i++) {
                    StringBuilder attachmentBuilder = new StringBuilder(String.valueOf(activity.localAttachment));
                    activity.localAttachment = attachmentBuilder.append(PhotoStore.selectedPaths.get(i)).append(",").toString();
                }
            }
        StringBuilder attachmentLogBuilder = new StringBuilder("附件本地的名称----");
        attachmentLogBuilder.append(activity.localAttachment);
        String attachmentLog = attachmentLogBuilder.toString();
        // Seconds since the epoch, cast to int; this value keys the local row so that
        // onPostExecute can delete it later.
        localTime = (int) (System.currentTimeMillis() / 1000L);
        activity.content = activity.contentEdit.getText().toString();
        activity.topicValues.put("userGid", activity.gid);
        activity.topicValues.put("userTid", Integer.valueOf(0));
        activity.topicValues.put("userUid", activity.uid);
        activity.topicValues.put("userContent", activity.content);
        activity.topicValues.put("userLocal_attachment", activity.localAttachment);
        // The type is 3 when an attachment string is present and 1 otherwise, matching the
        // postType choice in submit.
        if (activity.localAttachment != null && !activity.localAttachment.equals(""))
            activity.topicValues.put("type", 3);
        else
            activity.topicValues.put("type", 1);
        activity.topicValues.put("localTime", Integer.valueOf(localTime));
        activity.dbHelper.insertLocalTopic(activity.topicValues);
        // The screen closes before the upload starts; onPostExecute still uses the activity's
        // fields and dbHelper after this.
        activity.finish();
    }
}
