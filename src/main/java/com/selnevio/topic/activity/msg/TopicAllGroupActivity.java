package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupTopic;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.XListViewTopicUpDown;
import com.selnevio.topic.GroupTopicAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示所有分组以及分组最新话题
 * */
@SuppressLint("HandlerLeak")
public class TopicAllGroupActivity extends SherlockActivity {

	private final String logTag = "TopicAllGroupActivity";

	ImageLoader imageLoader;
	// Context
	Context context = this;

	GroupTopicAdapter2 topicAdapter = null;
	XListViewTopicUpDown listView = null;
	List topicList = new ArrayList();
	private LayoutInflater inflater = null;
	private int loadCount = 0;

	private TextView headTextView = null;

	private MenuItem editMenuItem = null;

	// 数据库
	ChatDatabase database = null;
	// 用户ID
	int userId = 0;
	// 头部布局
	private View headerView = null;
	// 是否添加了head
	boolean headerAdded = false;

	// 是否显示头部
	// 在刷新或加载话题的时候不显示，其他时候显示
	boolean showHeader = false;

	// message
	private final int MSG_REFRESH = 0x01;
	private final int MSG_HEADER = 0x02;

	int resumeState = 0;

	TextView editTextView;

	// 五分钟自动刷新
	private final long refreshInterval = 600 * 500;
	/**
	 * Static, so the last-refresh time survives when this screen is recreated. The interval 600 *
	 * 500 = 300,000 ms, which is five minutes.
	 */
	private static long lastRefreshTime = 0;

	@SuppressLint("SimpleDateFormat")
	Handler handler = new TopicAllGroupHandler(this);
	Runnable refreshTask = new TopicAllGroupLoadTask(this);
	Runnable loadTask = new TopicAllGroupUpdateTask(this);

	/**
	 * Static and reset to false on every resume, so any instance sees the same value.
	 */
	public static boolean refreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);

		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.activity_group_topic);
		UiHelper.setupActionBar(this, true,
				context.getResources().getString(R.string.topic_title),
				R.drawable.icon_pre);

		if (database == null) {
			database = ChatDatabase.getInstance(this, "chahaoyou");
		}

		userId = database.getLoginId();

		imageLoader = ImageLoader.getInstance();

		inflater = LayoutInflater.from(context);
		listView = (XListViewTopicUpDown) findViewById(R.id.group_topic_listView);

		final View view = inflater.inflate(
				R.layout.activity_topic_all_group_head, null);
		if (view != null) {

			headerView = view;

		}
		headTextView = (TextView) view
				.findViewById(R.id.activity_topic_all_group_head_textview);

		headTextView.setOnClickListener(new NewTopicGroupClickListener(this));

		// The header is attached at creation only when there are new comments. onResume and
		// loadTopics add or remove it later.
		if (countUnreadComments() > 0) {
			listView.addHeaderView(view);
			headerAdded = true;
		}
		listView.setVisibility(View.VISIBLE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// 初始化时间
		listView.setHeaderText(sdf.format(new Date()).toString());
		// 设置刷新监听
		listView.setRefreshListener(new TopicAllGroupRefreshListener(this));

		listView.setOnItemClickListener(new TopicAllGroupItemClickListener(this));
		// 加载话题
		loadTopics();
		// loadTopics above ran with showHeader false, so it did not touch the header added just
		// before.
		showHeader = false;

		// Sync runs only when the database asks for it. loadCount stops a second start within this
		// instance, and the load and update tasks run on separate threads.
		if (database.topicTablesCreated && loadCount != 1) {
			new Thread(refreshTask).start();

			loadCount += 1;
			new Thread(loadTask).start();
		}

	}

	/**
	 * 加载所有话题
	 * */
	final void loadTopics() {

		// The list is rebuilt from scratch on every call, so repeated loads do not duplicate
		// groups.
		if (topicList.size() != 0) {
			topicList.clear();
		}

		String log = "Time    Start---" + System.currentTimeMillis();
		// 获取分组基本信息
		int gid = 0;
		String tgName = "";
		String tgImage = "";
		Cursor topicCouser = null;
		int index = 0;

		String gidLogo = "";
		int noTopicFlag = 0;
		int topicHidden = 0;

		// 查找自己加入的所有群
		topicCouser = database.queryTopicList(userId);

		if (topicCouser.getCount() > 0) {
			try {
				while (topicCouser.moveToNext()) {
					// Rows with a non-zero super_flag are left out. Content starts empty and is
					// filled in by the second pass.
					if (topicCouser.getInt(topicCouser
							.getColumnIndex("super_flag")) == 0) {
						gid = topicCouser.getInt(topicCouser
								.getColumnIndex("gid"));
						tgName = topicCouser.getString(topicCouser
								.getColumnIndex("tg_name"));

						tgImage = topicCouser.getString(topicCouser
								.getColumnIndex("tg_image"));
						gidLogo = topicCouser.getString(topicCouser
								.getColumnIndex("gid_logo"));
						noTopicFlag = topicCouser.getInt(topicCouser
								.getColumnIndex("no_topic_flag"));
						topicHidden = topicCouser.getInt(topicCouser
								.getColumnIndex("topic_hidden"));

						GroupTopic groupTopic = new GroupTopic(gid, tgName,
								tgImage, noTopicFlag, topicHidden, "", gidLogo);

						topicList.add(groupTopic);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (topicCouser != null) {
					topicCouser.close();
				}
			}
		} else {
			topicCouser.close();
		}

		// 查找自己加入的所有群最后一条消息
		topicCouser = database.getLatestTopicPerGroup(userId);
		// Second pass: rows whose gid matches no listed group are ignored. Every matching unread
		// row adds one to the unread count. Content and time are overwritten per row, so the last
		// matching row wins.
		if (topicCouser.getCount() > 0) {
			try {
				while (topicCouser.moveToNext()) {
					int updateGid = topicCouser.getInt(topicCouser
							.getColumnIndex("gid"));
					for (index = 0; index < topicList.size(); index++) {
						if (((GroupTopic) topicList.get(index)).getGid() == updateGid) {
							// 未读消息+1
							if (topicCouser.getInt(topicCouser
									.getColumnIndex("read_flag")) == 0) {
								((GroupTopic) topicList.get(index)).addUnreadCount();
							}
							// 添加内容
							((GroupTopic) topicList.get(index)).setContent(topicCouser
									.getString(topicCouser
											.getColumnIndex("content")));
							// 添加时间
							((GroupTopic) topicList.get(index)).setCreateTime(topicCouser
									.getInt(topicCouser
											.getColumnIndex("create_time")));

							// An attachment is marked only when the column is neither null nor
							// empty.
							if (topicCouser
									.getString(
											topicCouser
													.getColumnIndex("attachment")) != null
									&& !topicCouser
											.getString(
													topicCouser
															.getColumnIndex("attachment"))
											.equals("")) {

								((GroupTopic) topicList.get(index)).markAttachment();

							}
							// Only the first group with this gid is updated, so a duplicate gid in
							// the list would never receive messages.
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (topicCouser != null) {
					topicCouser.close();
				}
			}
		} else {
			topicCouser.close();
		}

		if (showHeader) {
			if (countUnreadComments() > 0) {

				// Removing before adding keeps the header from being attached twice.
				listView.removeHeaderView(headerView);
				listView.addHeaderView(headerView);
				headerAdded = true;

			}
		}

	}

	/**
	 * 根据曾加入的群ID在曾加入的群中查找groupName
	 * */

	final String getGroupName(int gid, int isSuper) {
		Cursor getGroupInfoCouser = database.getGroupInfo(gid, isSuper);

		// Returns "" when no row matches or reading fails. Only the first row is read.
		String groupName = "";
		try {
			if (getGroupInfoCouser.getCount() > 0
					&& getGroupInfoCouser.moveToNext()) {
				groupName = getGroupInfoCouser.getString(getGroupInfoCouser
						.getColumnIndex("tg_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (getGroupInfoCouser != null) {
				getGroupInfoCouser.close();
			}
		}

		return groupName;

	}

	/**
	 * 保存服务器返回的话题数据
	 * */
	static void saveTopicResult(TopicAllGroupActivity activity, int uid,
			JSONObject json) throws JSONException {
		// Topics are saved before comments, using flag 1. The other topic screen passes 0.
		activity.database.syncTopics(uid, json, 1);
		activity.database.syncTopicComments(uid, json, 1);
	}

	/**
	 * 从服务器获取话题列表并保存
	 * */
	static void requestTopicList(TopicAllGroupActivity activity,
			Context context, int uid, String token) {
		try {
			JSONObject result = null;
			if (AppConfig.useJsonApi) {
				List params = new ArrayList();
				JSONObject data = new JSONObject();
				try {
					data.put("action", "MOGRAeiVW6hBuXRF");
					data.put("eid", String.valueOf(AppConfig.eid));
					data.put("uid", String.valueOf(uid));
					data.put("token", token);
					data.put("platform", String.valueOf(AppConfig.platform));
					data.put("version", "0412018");
					data.put("super_flag", 1);
					data.put("cid", activity.database.getConfigValue(AppConfig.clientIdKey));
					params.add(new BasicNameValuePair("data", data.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = ServerClient.postIfConnected("https://www.service.example/apiV2/api.php",
						params, context);
			}
			// A missing update_time is stored as an empty string.
			String updateTime = result.has("update_time") ? result
					.getString("update_time") : "";
			activity.database.saveGroupList(result, uid, updateTime);
			// The refresh message is sent only after the save finishes, so the handler reads the
			// new rows.
			activity.handler.sendEmptyMessage(activity.MSG_REFRESH);
		} catch (Throwable thrown) {
			// Any failure, checked ones such as JSONException included, leaves this method
			// unchecked through rethrow.
			throw rethrow(thrown);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.msg_topic_list, menu);

		View editView = menu.findItem(R.id.msg_topic_edit).getActionView();
		// 获取TextView
		editTextView = (TextView) editView
				.findViewById(R.id.menu_topic_publish_edit);
		editTextView.setOnClickListener(new EditToggleClickListener(this));
		editMenuItem = menu.findItem(R.id.msg_topic_edit);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumeState = 0;
		refreshing = false;

		String log = "是否有评论信息------" + countUnreadComments();

		// Drops the header once no new comments remain. This is the only place where headerAdded
		// becomes false.
		if (countUnreadComments() <= 0) {

			listView.removeHeaderView(headerView);
			headerAdded = false;
		}

		if (editTextView != null) {
			editTextView.setText("编辑");

		}

		long now = System.currentTimeMillis();

		// On the first resume lastRefreshTime is 0, so the load always runs. Because the time is
		// stored on every resume, resuming again within five minutes keeps delaying the next load.
		if ((now - lastRefreshTime) >= refreshInterval) {

			new Thread(loadTask).start();
		}

		lastRefreshTime = now;

		// The list is redrawn on every resume, whether or not a load was started.
		handler.sendEmptyMessage(MSG_REFRESH);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		// Only a back key-down closes the screen; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			finish();

			break;

		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	int countUnreadComments() {
		Cursor unreadCursor = database.getUnreadCommentsForUser(userId);
		try {
			return unreadCursor.getCount();
		} finally {
			unreadCursor.close();
		}
	}

	// 不声明地重新抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, and T is inferred as RuntimeException at the call site, so no throws
		// clause is needed. The return type lets callers write "throw rethrow(...)".
		throw (T) thrown;
	}

}
