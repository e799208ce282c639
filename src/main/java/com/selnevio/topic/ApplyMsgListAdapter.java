/*
 * Backs a list of ContactRecord requests, binding each to a row whose layout depends on rank and
 * status, and drives a bulk approval. approveAll collects non-done records, resets requestUrl and
 * jsonParams' approve_flag, and sendApprovals marks records done locally, appends ids and starts a
 * ReloadRunnable thread. sendReviewResult sends the built request and reports outcomes to handler
 * as what=1 with the position or what=2 with an error text. requestUrl, params and jsonParams are
 * shared mutable state filled in that order, so the request is only complete after approveAll and
 * sendApprovals have both run.
 */
package com.selnevio.topic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactRecord;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ApplyMsgListAdapter extends BaseAdapter {
	public static boolean			dataChanged	= false;
	Button							actionButton;
	float							touchX;
	float							touchY;
	Context						context;
	private MenuItem				menuItem;
	ChatDatabase					dbHelper;
	int							userId;
	protected ImageLoader			imageLoader;
	protected DisplayImageOptions	displayOptions;
	@SuppressWarnings("rawtypes")
	private List items;
	private LayoutInflater		inflater;
	ContactViewHolder				holder;
	private final String			tag		= "ApplyMsgListAdapter";
	private ListView				listView;
	private ImageView				emptyView;
	Class<?>						targetClass;

	/**
	 * Casts the raw list element; an out-of-range position throws before any cast.
	 */
	public final ContactRecord getApplyItem(final int position) {
		return (ContactRecord) this.items.get(position);
	}

	@SuppressWarnings("rawtypes")
	public ApplyMsgListAdapter(final Context context, final List items, final MenuItem menuItem, final ListView listView, final ImageView emptyView, final Class targetActivity) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// The login id is read once here, so the adapter keeps that user for its whole life.
		this.dbHelper = ChatDatabase.getInstance(context, "chahaoyou");
		this.userId = this.dbHelper.getLoginId();
		this.imageLoader = ImageLoader.getInstance();
		// One placeholder covers loading, empty URI and failure; RGB_565 stores two bytes per
		// pixel with no alpha.
		this.displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_personal_avatar_preload).showImageForEmptyUri(R.drawable.bg_personal_avatar_preload).showImageOnFail(R.drawable.bg_personal_avatar_preload).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.menuItem = menuItem;
		this.listView = listView;
		this.emptyView = emptyView;
		// The prefix ends at approve_flag= so approveAll can append the flag value and
		// sendApprovals the ids; the token is captured once at construction.
		this.approveUrl = "https://www.appserver.example/apiV2/onAdminReviewRequest.php?eid=" + AppConfig.eid + "&uid=" + this.userId + "&token=" + this.dbHelper.getFieldValue(this.userId, "token") + "&approve_flag=";
		// Base keys are put once here; approve_flag and mid_array are later put into the same
		// object, replacing earlier values of those keys.
		if (AppConfig.useJsonApi) {
			try {
				this.jsonParams.put("action", "7xLomkpxSCYN9BhN");
				this.jsonParams.put("eid", new StringBuilder(String.valueOf(AppConfig.eid)).toString());
				this.jsonParams.put("uid", new StringBuilder(String.valueOf(this.userId)).toString());
				this.jsonParams.put("token", this.dbHelper.getFieldValue(this.userId, "token"));
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
		this.targetClass = (Class<?>) targetActivity;
	}

	// Sends the review result to the server and reports each outcome to the handler.
	static void sendReviewResult(final ApplyMsgListAdapter adapter, final int position) {
		// The request is logged before sending and the returned value is the key used to delete
		// that log entry after a success, so failed requests leave their entry behind.
		long syncTime = adapter.dbHelper.saveLog(adapter.userId, adapter.requestUrl, AppConfig.pendingRequestType, System.currentTimeMillis() / 1000L);
		if (AppConfig.useJsonApi) {
			BasicNameValuePair pair = new BasicNameValuePair("data", adapter.jsonParams.toString());
			// Clearing first keeps params at exactly one data pair, the current jsonParams
			// serialized.
			adapter.params.clear();
			adapter.params.add(pair);
		}
		try {
			if (false) {
				throw (IOException) null;
			}
			JSONObject result;
			if (AppConfig.useJsonApi) {
				String paramLog = "dataMap-----------参数-------" + adapter.params;
				result = ServerClient.postIfConnected("https://www.appserver.example/apiV2/api.php", adapter.params, adapter.context);
			} else {
				result = HttpHelper.fetchJson(adapter.context, adapter.requestUrl);
			}
			// A null result or one without a state key sends no handler message at all.
			if (result != null) {
				if (result.has("state")) {
					if (result.getBoolean("state")) {
						JSONArray messages = result.getJSONArray("message");
						if (messages != null) {
							// Each array element yields its own message; e.g. three elements with
							// two successes send two what=1 messages with the same position and
							// one what=2 carrying that element's error.
							for (int i = 0; i < messages.length(); i++) {
								JSONObject item = messages.getJSONObject(i);
								if (item.getBoolean("state")) {
									adapter.approved = true;
									adapter.dbHelper.deleteLog(adapter.userId, AppConfig.pendingRequestType, syncTime);
									Message message = new Message();
									message.what = 1;
									message.obj = position;
									adapter.handler.sendMessage(message);
								} else {
									Message message = new Message();
									message.what = 2;
									message.obj = item.get("error");
									adapter.handler.sendMessage(message);
								}
							}
						} else {
							Message message = new Message();
							message.what = 2;
							message.obj = "申请参数格式错误";
							adapter.handler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.what = 2;
						message.obj = "token参数错误";
						adapter.handler.sendMessage(message);
					}
				}
			}
		} catch (IOException e) {
			// A connection failure shows a dialog instead of messaging the handler, so processing
			// is not cleared through this path.
			adapter.errorDialog = new AlertDialog.Builder(adapter.context).setTitle("连接失败")
					.setMessage("网络不给力，请检查网络是否连接。")
					.setPositiveButton("确认", new DismissDialogListener(adapter)).create();
			adapter.errorDialog.show();
			e.printStackTrace();
		} catch (JSONException e) {
			// A malformed reply is reported with the same what=2 text as a missing message array.
			e.printStackTrace();
			Message message = new Message();
			message.what = 2;
			message.obj = "申请参数格式错误";
			adapter.handler.sendMessage(message);
		}
	}

	/**
	 * Static accessors let the package's listener and runnable classes change this adapter's flags
	 * and dialogs.
	 */
	static void endProcessing(final ApplyMsgListAdapter adapter) {
		adapter.processing = false;
	}

	static void showProgress(final ApplyMsgListAdapter adapter) {
		// The dialog is stored so another class can dismiss it once the request finishes.
		adapter.progressDialog = ProgressDialog.show(adapter.context, "请稍候", "正在处理中...");
	}

	static void markApproved(final ApplyMsgListAdapter adapter) {
		adapter.approveFlag = 1;
	}

	/**
	 * Rank 11 previews the email, rank 10 the prefixed remark, other ranks an empty string that
	 * changes nothing. Only content of maxLineLength (15) or more characters touches the row: if
	 * it is longer than the text shown, the full text replaces it; otherwise it is cut to 14
	 * characters plus an ellipsis. E.g. a 20-character content against a 17-character truncated
	 * display is shown in full.
	 */
	public final void updateContentPreview(int position, final View tarView) {
		String content = "";
		if (getApplyItem(position).getRank() == 11)
			content = getApplyItem(position).getEmail();
		else if (getApplyItem(position).getRank() == 10)
			content = "备注：" + getApplyItem(position).getRemark();
		// position is reused here to hold the cleaned content's length.
		position = (content = StringUtils.clean(content)).length();
		String tip = "内容length  line:" + position + "、" + position / maxLineLength + "1";
		// Integer division makes this the same test as length >= 15.
		if (position / maxLineLength > 0) {
			ContactViewHolder shown = (ContactViewHolder) tarView.getTag();
			String shownContent = shown.timeText.getText().toString()
					.trim();
			String log = "显示内容：" + shownContent + "  实际内容:"
					+ content;
			String shownLength = "显示内容长长度：" + shownContent.length()
					+ "  实际内容:" + content.length();
			if (content.length() > shownContent.length())
				content = content;
			else
				content = new StringBuilder(String.valueOf(content.substring(0,
						maxLineLength - 1))).append("...").toString();
			shown.timeText.setText(content);
		}
	}

	/**
	 * The database record keyed by the item's getSex value is deleted before the list entry; when
	 * the last item goes the list is hidden and the empty image shown.
	 */
	public final void removeItem(final int position) {
		final ContactRecord item = (ContactRecord) this.items.get(position);
		this.dbHelper.deleteActivity(item.getSex());
		this.items.remove(position);
		if (this.items.size() == 0) {
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
		}
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("rawtypes")
	List			pendingList;

	/**
	 * True when any record is not status 1; an empty list gives false.
	 */
	public final boolean hasPendingItem() {
		int i = this.items.size();
		for (int j = 0; j < i; j++)
			if (((ContactRecord) this.items.get(j)).getStatus() != 1)
				return true;
		return false;
	}

	/**
	 * Iterating from the end keeps unvisited indexes stable as items are removed; e.g. statuses
	 * [1,0,1] remove index 2 then 0, leaving the status 0 record.
	 */
	public final void removeProcessedItems() {
		int i = this.items.size() - 1;

		while (i >= 0) {
			ContactRecord item = (ContactRecord) this.items.get(i);
			if (item.getStatus() == 1) {
				this.dbHelper.deleteActivity(item.getSex());
				this.items.remove(i);
			}
			i--;
		}
		this.notifyDataSetChanged();
	}

	int				approveFlag;
	/**
	 * Rebuilt by approveAll and extended with one mid_array[] pair per id in sendApprovals.
	 */
	String			requestUrl;
	String			approveUrl;
	int[]			pendingIds;
	int[]			pendingGroupIds;
	ProgressDialog	progressDialog;
	/**
	 * Set in approveAll and cleared only through endProcessing.
	 */
	boolean			processing		= false;
	boolean			approved		= false;
	List			params			= new ArrayList();
	JSONObject		jsonParams		= new JSONObject();
	ProgressDialog	processingDialog;

	/**
	 * Gathers every record whose status is not 1 into parallel arrays of getAge ids and
	 * getDepartment group ids; e.g. statuses [1,0,2] give arrays of length 2. The request is then
	 * sent for the whole batch with remark "0" and position -1.
	 */
	public final void approveAll() {
		processing = true;
		int totalLength = this.items.size();
		pendingList = new ArrayList();
		int length = 0;
		for (int i = 0; i < totalLength; i++) {
			ContactRecord item = (ContactRecord) this.items.get(i);
			if (item.getStatus() != 1) {
				pendingList.add(item);
				length++;
			}
		}
		pendingIds = new int[length];
		pendingGroupIds = new int[length];
		for (int i = 0; i < length; i++) {
			pendingIds[i] = ((ContactRecord) pendingList.get(i)).getAge();
			pendingGroupIds[i] = ((ContactRecord) pendingList.get(i)).getDepartment();
		}
		approveFlag = 0;
		// Restarting from approveUrl drops ids appended by any earlier batch.
		requestUrl = new StringBuilder(String.valueOf(approveUrl)).append(
				approveFlag).toString();
		if (AppConfig.useJsonApi) {
			try {
				jsonParams.put("approve_flag", new StringBuilder(String
						.valueOf(approveFlag)).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		sendApprovals(pendingIds, pendingGroupIds, "0", pendingList, -1);
	}

	/**
	 * ids, gids and items must be aligned and items must hold at least ids.length entries, since
	 * items.get(i) is read for each id. Each record is marked done and three database fields are
	 * written before the background thread starts, so local state shows the request as handled
	 * even if it later fails. E.g. ids {5,9} extend requestUrl with &mid_array[]=5&mid_array[]=9.
	 */
	final void sendApprovals(final int[] ids, final int[] gids,
			final String remark, final List items, final int position) {
		String sizeLog = "消息的长度：" + ids.length;
		JSONObject obj;
		for (int i = 0; i < ids.length; i++) {
			obj = new JSONObject();
			try {
				requestUrl = new StringBuilder(String.valueOf(requestUrl))
						.append("&mid_array[]=").append(ids[i]).toString();
				obj.put("mid", ids[i]);
				obj.put("loginUID", userId);
				obj.put("ps", remark);
				obj.put("gid", gids[i]);
				((ContactRecord) (items.get(i))).setRemark(remark);
				((ContactRecord) (items.get(i))).markDone();
				dbHelper.saveActivityField(userId, ids[i], "recent_signup", "1");
				dbHelper.saveActivityField(userId, ids[i], "ps", remark);
				dbHelper.saveActivityField(userId, ids[i], "flag_read", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Ids are keyed by their index as strings, e.g. {"0":"5","1":"9"}, replacing any earlier
		// mid_array.
		JSONObject mids = new JSONObject();
		if (AppConfig.useJsonApi) {
			for (int i = 0; i < ids.length; i++)
				try {
					mids.put(new StringBuilder(String.valueOf(i)).toString(),
							new StringBuilder(String.valueOf(ids[i])).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			try {
				jsonParams.put("mid_array", mids);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The network work runs off the calling thread; this method returns as soon as the thread
		// starts.
		new Thread(new ReloadRunnable(this, items, position)).start();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.getApplyItem(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Previews at or above this length are cut to 14 characters plus an ellipsis, 17 in all.
	 */
	private int		maxLineLength	= 15;
	final Handler	handler			= new ResendHandler(this);

	AlertDialog		errorDialog;

	@SuppressWarnings("rawtypes")
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		final ContactRecord stranger = this.getApplyItem(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.msg_applylist_item_new, null);
			this.holder = new ContactViewHolder();
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.msg_applylist_item_layout);
			// The layout's own background is kept under its id so rows that were given the status
			// 0 background can be restored after recycling.
			holder.rootLayout.setTag(R.id.msg_applylist_item_layout, holder.rootLayout.getBackground());
			this.holder.avatarView = (ImageView) convertView.findViewById(R.id.msg_applylist_item_img);
			this.holder.detailText = (TextView) convertView.findViewById(R.id.msg_applylist_item_title);
			this.holder.badgeText = (TextView) convertView.findViewById(R.id.msg_applylist_item_title_below);
			this.holder.timeText = (TextView) convertView.findViewById(R.id.msg_applylist_item_content);
			this.holder.countText = (TextView) convertView.findViewById(R.id.msg_applylist_item_result);
			this.holder.titleText = (TextView) convertView.findViewById(R.id.msg_applylist_item_pass);
			this.holder.rightButton = (Button) convertView.findViewById(R.id.msg_applylist_item_detail);
			this.holder.leftButton = (Button) convertView.findViewById(R.id.msg_applylist_item_delete);
			this.holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.msg_applylist_correct);
			this.holder.footText = (TextView) convertView.findViewById(R.id.msg_applylist_correct_btn);
			this.holder.tagText = (TextView) convertView.findViewById(R.id.msg_applylist_correct_num);
			convertView.setTag(this.holder);
		} else {
			this.holder = (ContactViewHolder) convertView.getTag();
		}
		// A new listener is attached on each bind so it captures the current record and position.
		convertView.setOnTouchListener(new SwipeTouchListener(this, stranger, position));
		if ((stranger.getRank() == 11) && (stranger.getNote() != null)) {
			holder.bodyLayout.setVisibility(View.VISIBLE);
			holder.rootLayout.setBackgroundDrawable((Drawable) holder.rootLayout.getTag(R.id.msg_applylist_item_layout));
			holder.titleText.setVisibility(View.VISIBLE);
			// Status 1 swaps the pass button for the approved text and hides the correction
			// button.
			if (stranger.getStatus() == 1) {
				holder.titleText.setTextSize(14);
				holder.titleText.setVisibility(View.GONE);
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("审核通过");
				holder.footText.setVisibility(View.GONE);
			} else {
				holder.titleText.setText("通过");
				holder.countText.setVisibility(View.GONE);
			}
			holder.rightButton.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.GONE);
			holder.badgeText.setVisibility(View.GONE);
			if (!"".equals(stranger.getName())
					&& (stranger.getName() != null))
				holder.tagText.setText(stranger.getName()
						+ "修改为：" + stranger.getNote());
			else
				holder.tagText.setText(stranger.getNote());
			// getAddress must hold a decimal integer or parseInt throws and the row is not bound.
			int fuid = Integer.parseInt(stranger.getAddress());
			holder.footText.setOnClickListener((new ForwardClickListener(this, stranger, fuid, position)));
		} else if (stranger.getStatus() == 0) {
			holder.titleText.setVisibility(View.GONE);
			holder.detailText.setVisibility(View.VISIBLE);
			holder.badgeText.setVisibility(View.VISIBLE);
			holder.rootLayout.setBackgroundResource(R.drawable.selector_msg_activitylist_item_unread);
			holder.countText.setVisibility(View.GONE);
			holder.bodyLayout.setVisibility(View.GONE);
		} else {
			holder.titleText.setVisibility(View.GONE);
			holder.bodyLayout.setVisibility(View.GONE);
			holder.rootLayout.setBackgroundDrawable((Drawable) holder.rootLayout.getTag(R.id.msg_applylist_item_layout));
			holder.detailText.setVisibility(View.VISIBLE);
			holder.badgeText.setVisibility(View.VISIBLE);
			// A remark of exactly "1" shows the approved text; every other remark shows the
			// ignored text.
			if ("1".equals(stranger.getRemark())) {
				holder.rightButton.setVisibility(View.GONE);
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("审核通过");
			} else {
				holder.rightButton.setVisibility(View.GONE);
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("已忽略");
			}
			holder.rightButton.setClickable(false);
		}
		String strUrl = stranger.getNickname();
		// An empty or null nickname shows the bundled placeholder; otherwise it is joined to
		// imageBaseUrl and loaded asynchronously.
		if ((!"".equals(strUrl)) && (strUrl != null)) {
			strUrl = new StringBuilder(String.valueOf(AppConfig.imageBaseUrl)).append(strUrl).toString();
			this.imageLoader.displayImage(strUrl, this.holder.avatarView, this.displayOptions);
		} else {
			this.holder.avatarView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bg_personal_avatar_preload));
		}
		final String title = stranger.getPhone();
		final String log = "title=" + title;
		this.holder.detailText.setText(title);
		if ((stranger.getRemark() != null) && (!stranger.getRemark().equals("")))
			this.holder.badgeText.setText("附言：" + stranger.getRemark());
		else
			this.holder.badgeText.setText("附言：无");
		String content = "";
		if (stranger.getRank() == 11) {
			content = stranger.getEmail();
		} else if (stranger.getRank() == 10) {
			if (StringUtils.isEmpty(stranger.getRemark()))
				content = "备注：未填写";
			else
				content = "备注：" + stranger.getRemark();
		}
		if (content != null)
			content = StringUtils.clean(content);
		// E.g. a 20-character preview becomes its first 14 characters plus an ellipsis; a null
		// preview leaves the recycled row's text in place.
		if ((content != null) && (content.length() >= this.maxLineLength)) {
			content = new StringBuilder(String.valueOf(content.substring(0, this.maxLineLength - 1))).append("...").toString();
			this.holder.timeText.setText(content);
		} else if (content != null) {
			this.holder.timeText.setText(content);
		}
		// Listeners are reset on every bind so recycled views act on the current position.
		this.holder.rightButton.setOnClickListener(new ApplyJoinClickListener(this, position));
		this.holder.titleText.setOnClickListener(new ModifyInfoClickListener(this, position, stranger));
		return convertView;
	}

	/**
	 * True when at least one record has status 1; an empty list gives false.
	 */
	public final boolean hasProcessedItem() {
		int i = this.items.size();
		for (int j = 0; j < i; j++)
			if (((ContactRecord) this.items.get(j)).getStatus() == 1) {
				return true;
			}
		return false;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.items.size();
	}
}
