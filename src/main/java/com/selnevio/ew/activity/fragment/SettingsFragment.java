/*
 * Drives the personal settings screen: a header with avatar, name and profile-completeness bar,
 * above a grid of eight menu entries. onCreateView inflates the layout. onActivityCreated, which
 * needs that view, looks up the widgets, configures the image loader, builds the menu list and
 * sets the listeners. onResume, which relies on those fields, picks the avatar from a freshly
 * cropped temp file or from the personal database record, and recomputes completeness. Static
 * fields hold state shared with other classes, including the update flag. The handler, update
 * runnable and dialog listener are created with this fragment. UpdateMessageHandler reads and
 * replaces the fields that hold version text, dialogs, adapter and grid.
 */
package com.selnevio.ew.activity.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MyDialogActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.Contact;
import com.selnevio.lib.utils.adapter.GridMenuAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.imagecache.AsyncImageLoader;
import com.selnevio.lib.utils.imagecache.BitmapLoader;
import com.selnevio.lib.utils.utils.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SettingsFragment extends SherlockFragment {

    /** The instance. */
    public static SettingsFragment instance;

    /** The avatar path. */
    public static String avatarPath = "";

    /**
     * Whether a new version is available.
     */
    public static boolean updateAvailable = false;

    /** Source of the profile completeness. */
    public static Contact profile = null;

    /** The progress. */
    public static float progress;
    /**
     * Opened in onActivityCreated; onResume and the helper methods use it, so none of them may run
     * before that point.
     */
    ChatDatabase database;
    /** The id. */
    int userId;
    private BitmapLoader fileHelper;

    GridView gridView;

    ArrayList<HashMap<String, Object>> menuItems;
    GridMenuAdapter adapter;

    /**
     * Version string and change notes shown by UpdateMessageHandler. The version must parse as a
     * decimal integer there.
     */
    String latestVersion, updateContent;
    String updateMessage;
    AlertDialog updateDialog;
    ProgressDialog progressDialog;
    private final String logTag = "SettingsFragment";
    /**
     * The values 1, 2 and 3 match the message cases UpdateMessageHandler handles: new version,
     * already latest, and network error.
     */
    private final int msgNewVersion = 1;
    private final int msgLatestVersion = 2;
    private final int msgNetworkError = 3;
    private DownloadManager downloadManager;

    private LinearLayout editLayout;
    private ImageView avatarView;
    private ImageView backgroundView;
    private ProgressBar progressBar;
    private TextView nameView;
    private TextView progressView;

    private Dialog dialog = null;

    /**
     * Created while the fragment is constructed, so the handler, runnable and listener all hold
     * this instance from the start.
     */
    Handler handler = new UpdateMessageHandler(this);
    Runnable runnable = new AppUpdateTask(this);
    DialogInterface.OnClickListener updateDialogListener = new UpdateDialogListener(this);

    private Bitmap avatarBitmap;
    private SharedPreferences preferences;
    private Intent intent;

    protected ImageLoader imageLoader;

    protected DisplayImageOptions displayOptions;

    @Override
    public final void onActivityCreated(Bundle bundle) {

        super.onActivityCreated(bundle);
        fileHelper = new BitmapLoader();
        imageLoader = ImageLoader.getInstance();
        // Avatars fall back to the same preload drawable while loading, for an empty URI and on
        // failure. They are cached in memory and on disc and decoded as RGB_565.
        displayOptions = new DisplayImageOptions
                .Builder().showStubImage(R.drawable.bg_personal_avatar_preload).showImageForEmptyUri(R.drawable.bg_personal_avatar_preload)
                .showImageOnFail(R.drawable.bg_personal_avatar_preload).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        database = ChatDatabase.getInstance(getActivity(), "chahaoyou");
        // The flag shared with other classes is seeded from MainActivity before the adapter below
        // is built with it.
        SettingsFragment.updateAvailable = MainActivity.hasNewVersion;

        gridView = (GridView) getView().findViewById(R.id.setting_gridview);
        avatarView = (ImageView) getView().findViewById(R.id.setting_bar_avatar);
        progressBar = (ProgressBar) getView().findViewById(R.id.setting_progressbar);
        nameView = (TextView) this.getView().findViewById(R.id.setting_bar_name);
        progressView = (TextView) this.getView().findViewById(R.id.setting_bar_progressValue);
        editLayout = (LinearLayout) this.getView().findViewById(R.id.setting_layout_edit);
        backgroundView = (ImageView) this.getView().findViewById(R.id.setting_bar_img);

        downloadManager = (DownloadManager) this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        menuItems = new ArrayList<HashMap<String, Object>>();

        // Each entry is a map with an "ItemImage" drawable id and an "ItemText" label. Grid
        // positions 0 to 7 follow the order of these adds.
        HashMap<String, Object> temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_send_message_dark);
        temp.put("ItemText", "消息设置");
        menuItems.add(temp);

        temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_org_dark);
        temp.put("ItemText", "组织管理");
        menuItems.add(temp);

        temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_report_dark);
        temp.put("ItemText", "意见和建议");
        menuItems.add(temp);

        temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_settings_dark);
        temp.put("ItemText", "账号设置");
        menuItems.add(temp);

        temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_update_dark);
        temp.put("ItemText", "版本更新");
        menuItems.add(temp);

        temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_help_dark);
        temp.put("ItemText", "常见问题");
        menuItems.add(temp);

        temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_share_dark);
        temp.put("ItemText", "软件分享");
        menuItems.add(temp);

        temp = new HashMap<String, Object>();
        temp.put("ItemImage", R.drawable.icon_about_dark);
        temp.put("ItemText", "关于软件");
        menuItems.add(temp);
        userId = database.getLoginId();
        backgroundView.setBackgroundResource(AsyncImageLoader.getAnimationFrame(MainActivity.loginId));

        // The adapter receives the update flag at construction, so changing the flag later needs a
        // new adapter, as UpdateMessageHandler does.
        adapter = new GridMenuAdapter(getActivity(), menuItems, updateAvailable);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SettingsItemListener(this));

        // 用户昵称
        String s2 = database.getCurrentUserName();
        // A missing name, an empty one or the literal text "null" all fall back to the default
        // label.
        if (s2 != null && !s2.equals("") && !s2.equals("null")) {
            nameView.setText(s2);
        } else {
            nameView.setText("我的资料");
        }

        avatarView.setOnClickListener(new DialogOpenListener(this));
        editLayout.setOnClickListener(new PersonalEditListener(this));
        // Published last, so other classes see the instance only after every field above is set.
        instance = this;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {

        return layoutinflater.inflate(R.layout.setting_new, viewgroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_personal_avatar_preload);

        // After the avatar was changed in MyDialogActivity, the image comes from the temp
        // directory rather than the database.
        if (MyDialogActivity.avatarChanged) {
            Bitmap bitmap1 = null;
            BitmapLoader fileHelper = this.fileHelper;
            String dirPathTemp = AppConfig.tempDirPath;
            File dirTemp = new File(dirPathTemp);
            // Creating a missing directory lets the listing below run; a new, empty directory
            // yields no files and so a null bitmap.
            if (!dirTemp.exists())
                dirTemp.mkdir();
            File[] files = dirTemp.listFiles();
            List list = new ArrayList();
            int j = 0;
            // First gathers every file name, then, only if "small_photo.jpg" is among them, scans
            // again to decode that file. Otherwise bitmap1 stays null and the view is cleared.
            do {
                if (j >= files.length) {
                    if (list.contains("small_photo.jpg")) {
                        for (int k = 0;; k++) {
                            if (k >= files.length) {
                                bitmap1 = null;
                                break;
                            }
                            if ("small_photo.jpg".equals(files[k].getName())) {
                                Bitmap bitmap2 = AsyncImageLoader.decodeFile(files[k]);
                                bitmap1 = bitmap2;
                                break;
                            }
                        }
                    } else {
                        bitmap1 = null;
                    }
                    break;
                }
                list.add(files[j].getName());
                j++;
            } while (true);
            avatarView.setImageBitmap(bitmap1);
            // The path is taken from MyDialogActivity, so the checks below still decide whether
            // the image loader is used.
            avatarPath = MyDialogActivity.avatarUrl;
        } else {
            avatarPath = "";
            // Clearing the profile forces the completeness source to be rebuilt below from current
            // database data.
            SettingsFragment.profile = null;
            Cursor cursor = database.queryPersonalRecord(database.getLoginId());
            try {
                // Stops at the first row with a non-empty avatar. For rows "", then "a/b.jpg", the
                // result is "a/b.jpg". If no row has one, the last row's value, possibly null or
                // empty, remains.
                while (cursor.moveToNext()) {
                    avatarPath = cursor.getString(cursor.getColumnIndex("avatar"));
                    if (avatarPath != null) {
                        if (!"".equals(avatarPath))
                            break;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        String logHead = "用户" + database.getLoginId() + "个人中心头像地址：" + avatarPath;

        // With no path, the default preload bitmap is shown.
        if (avatarPath == null || avatarPath.equals("")) {
            avatarBitmap = bitmap;
            avatarView.setImageBitmap(avatarBitmap);
        } else {
            // Only the part after the last "/" is checked. For a path such as "a/b/" that part is
            // empty, so only avatarBitmap is set and the view keeps whatever image it already had.
            String avatarLink = avatarPath.substring(avatarPath.lastIndexOf("/") + 1);
            if (avatarLink == null || avatarLink.equals("")) {
                avatarBitmap = bitmap;
            } else {
                logHead = "displayImage个人中心头像地址：" + avatarPath;
                imageLoader.displayImage(avatarPath, avatarView, displayOptions);
            }
        }

        intent = this.getActivity().getIntent();
        if (profile == null) {
            // Rebuilt only when cleared above, from the database, the login id and the
            // "selectedGID" intent extra, which defaults to 0.
            profile = new Contact(database, database.getLoginId(), intent.getIntExtra("selectedGID", 0));
        }
        progress = profile.getCompleteness();
        // When soundEnabled is set, the bar and label show 0 instead of the computed value.
        if (AppConstants.soundEnabled) {
            progressBar.setProgress(0);
            progressView.setText("0%");
        } else {
            // Completeness is scaled by 100 and truncated, so 0.756 shows as 75 and "75%".
            progressBar.setProgress((int) (progress * 100));
            progressView.setText((new StringBuilder()).append((int) (progress * 100)).append("%").toString());
        }
    }

    /**
     * Checks whether the user is a member of none of the groups listed for them.
     *
     * @param userId
     *        the user id
     * @return true if the user is not a member of any of these groups
     */
    public final Boolean isInAllGroups(int userId) {
        // Counts the listed groups the user is not a member of. The result is true only when that
        // count equals the number of rows, which also holds for zero rows (0 == 0).
        int count = 0;
        Cursor c = database.queryGroupNames(userId);
        String a = "用户共有组织数：" + c.getCount();
        while (c.moveToNext()) {

            int gid = c.getInt(c.getColumnIndex("gid"));
            if (database.isGroupMember(userId, gid)) {
                a = "是" + gid + "的成员：";
            } else {
                a = "不是" + gid + "的成员：";
                count++;
            }
        }
        a = "count=" + count;
        // The row count is read before the cursor is closed.
        int total = c.getCount();
        c.close();
        if (count == total) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Either dialog may not exist yet, so each is dismissed only when set.
     */
    void dismissDialogs() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    /**
     * Opens the SMS app with an invitation text signed with the user's name.
     */
    void inviteBySms() {
        String name = "";
        Cursor cursor = database.queryUserFieldByUid(database.getLoginId());
        // Keeps the first non-empty name across the rows; later rows are read but ignored once a
        // name is found.
        while (cursor.moveToNext()) {
            if (name.equals("")) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        }
        cursor.close();
        String text = "您的好友" + name + "邀请您安装e外，下载地址： http://short.example/app";
        getActivity();
        // The "smsto:" URI without a number leaves the recipient to be chosen in the messaging
        // app.
        Intent smsIntent = AppHelper.createSmsIntent(Uri.parse("smsto:"), text);
        startActivity(smsIntent);
    }

}
