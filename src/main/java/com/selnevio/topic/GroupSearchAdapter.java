/*
 * Lists search-result groups with icon, admin and join state, and drives the join flow. Each row's
 * join area gets a RealNameClickListener, and the dialog builders here wire further listeners that
 * receive the row position. sendJoinRequest sends the applicant's real name and answer, either as
 * one JSON object or as a query string, and reports the result through ApplyHandler by message
 * code. The dialogs, input fields, last response and login uid are package fields shared with
 * those listeners and the handler.
 */
package com.selnevio.topic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.imagecache.AsyncImageLoader;
import com.selnevio.lib.utils.imagecache.BitmapLoader;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupSearchAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;

	// 小组
	private List groups;

	// 高亮
	private String filterText;

	private BitmapLoader imageHelper;

	private Bitmap bitmap;

	ChatDatabase db;
	int uid;

	/**
	 * Dismissed here by showConnectFailed and by ApplyHandler, each only when it is non-null and
	 * showing.
	 */
	ProgressDialog progressDialog;

	/**
	 * Last reply stored by sendJoinRequest; ApplyHandler reads its "error" field for message 2.
	 */
	JSONObject response;

	AlertDialog verifyDialog;

	EditText answerInput;

	AlertDialog setCardDialog;

	EditText nameInput;

	EditText nameInput2;

	/**
	 * Trimmed real_name value, read from the database at the moment a join request is built.
	 */
	String realName;
	String userName;

	String keyword;

	AlertDialog connectFailDialog;

	/**
	 * A Handler created with no looper argument binds to the constructing thread, so messages sent
	 * from sendJoinRequest run on that thread.
	 */
	final Handler handler = new ApplyHandler(this);

	public GroupSearchAdapter(Context context, List groups, String filterText) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.filterText = filterText;

		imageHelper = new BitmapLoader();

		db = ChatDatabase.getInstance(context, "chahaoyou");
		// The logged-in user's id, used as the key for the token and real_name lookups below.
		uid = db.getLoginId();
	}

	// 创建设置个人名片对话框
	static void createSetCardDialog(GroupSearchAdapter adapter, int position) {
		// Only builds the dialog into setCardDialog and nothing here shows it; the positive button
		// passes the position on so the next step acts on the same group.
		adapter.nameInput = new EditText(adapter.context);
		adapter.setCardDialog = new AlertDialog.Builder(adapter.context)
				.setTitle("请设置个人名片")
				.setMessage("管理员将根据您的名片信息进行审核")
				.setPositiveButton("下一条",
						new SearchGroupClickListener(adapter, position))
				.setNegativeButton("取消",
						new DismissClickListener(adapter)).create();
	}

	// 当前用户是否已设置真实姓名
	final boolean isRealName() {
		String name = db.getFieldValue(uid, "real_name");
		// True only for a non-null, non-empty value; calling equals on the literal means a null
		// name does not throw before the null check rejects it.
		return !"".equals(name) && name != null;
	}

	// 提示连接错误框
	final void showConnectFailed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The progress dialog is dismissed first, so the failure dialog never appears over it.
		connectFailDialog = new AlertDialog.Builder(context)
				.setTitle("连接失败")
				.setMessage("网络不给力，请检查网络是否连接。")
				.setPositiveButton("确认",
						new DismissDialogClickListener(this)).create();
		connectFailDialog.show();
	}

	// 创建输入验证信息对话框
	static void createVerifyDialog(GroupSearchAdapter adapter, int position) {
		View view = LayoutInflater.from(adapter.context).inflate(
				R.layout.apply_dialog, null);
		FrameLayout hasNameLayout = (FrameLayout) view
				.findViewById(R.id.apply_name_hasname);
		LinearLayout noEditLayout = (LinearLayout) view
				.findViewById(R.id.apply_name_noedit);
		TextView nameContent = (TextView) view
				.findViewById(R.id.apply_name_content);
		TextView nameButton = (TextView) view
				.findViewById(R.id.apply_name_btn);
		adapter.nameInput2 = (EditText) view
				.findViewById(R.id.apply_name_edit);
		TextView questionText = (TextView) view
				.findViewById(R.id.apply_group_question);
		adapter.answerInput = (EditText) view
				.findViewById(R.id.apply_group_anser);
		// 8 为下划线标记
		nameButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nameButton.setOnClickListener(new NameEditClickListener(adapter,
				noEditLayout));
		// With a stored real name, the name block shows userName and hides the edit field;
		// otherwise the whole name block is hidden.
		if (adapter.isRealName()) {
			hasNameLayout.setVisibility(View.VISIBLE);
			noEditLayout.setVisibility(View.VISIBLE);
			nameContent.setText("您的姓名：" + adapter.userName);
			adapter.nameInput2.setVisibility(View.GONE);
		} else {
			hasNameLayout.setVisibility(View.GONE);
		}
		// Shows the group's note as the question; an empty note falls back to the default review
		// prompt.
		questionText.setText(!adapter.getGroup(position).getNote().equals("")
				&& adapter.getGroup(position).getNote() != null ? adapter
				.getGroup(position).getNote() : "管理员将根据验证信息进行审核");
		// The position is handed to SaveNameClickListener so confirming acts on this group; cancel
		// goes to ResetDialogClickListener.
		adapter.verifyDialog = new AlertDialog.Builder(adapter.context)
				.setTitle("请输入验证信息：")
				.setView(view)
				.setPositiveButton("确定",
						new SaveNameClickListener(adapter, position))
				.setNegativeButton("取消",
						new ResetDialogClickListener(adapter)).create();
	}

	// 发送加入小组的申请
	static void sendJoinRequest(GroupSearchAdapter adapter, int position) {
		try {
			adapter.realName = adapter.db.getFieldValue(adapter.uid, "real_name")
					.toString().trim();
			// The query-string form is built in both modes but is only used when the JSON API is
			// off.
			String url = "https://www.appserver.example/apiV2/onUserRequestJoinGroup.php?eid="
					+ AppConfig.eid + "&uid=" + adapter.uid + "&token="
					+ adapter.db.getFieldValue(adapter.uid, "token") + "&gid="
					+ adapter.getGroup(position).getNickName() + "&real_name="
					+ adapter.realName + "&answer="
					+ adapter.answerInput.getText().toString().trim();
			// JSON mode puts every field, converted to a string, into one object and sends it as
			// the single form field "data".
			if (AppConfig.useJsonApi) {
				List params = new ArrayList();
				JSONObject object = new JSONObject();
				try {
					object.put("action", "F8QRWOktvNzZdRNO");
					object.put("eid", String.valueOf(AppConfig.eid));
					object.put("uid", String.valueOf(adapter.uid));
					object.put("token", adapter.db.getFieldValue(adapter.uid, "token"));
					object.put("gid", String.valueOf(adapter.getGroup(position).getNickName()));
					object.put("real_name", adapter.realName);
					object.put("answer", adapter.answerInput.getText().toString().trim());
					params.add(new BasicNameValuePair("data", object.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.response = ServerClient.postIfConnected(
						"https://www.appserver.example/apiV2/api.php", params,
						adapter.context);
			} else {
				adapter.response = HttpHelper.fetchJson(adapter.context, url);
			}
			// A null response sends no message, so the progress dialog is left as it is; a reply
			// without "state" is reported as a connection failure (3).
			if (adapter.response != null) {
				if (adapter.response.has("state")) {
					if (adapter.response.getBoolean("state")) {
						// Count 1 marks the group as pending, which getView renders as the review
						// label once message 1 refreshes the list.
						adapter.getGroup(position).setCount(1);
						adapter.handler.sendEmptyMessage(1);
					} else {
						adapter.handler.sendEmptyMessage(2);
					}
				} else {
					adapter.handler.sendEmptyMessage(3);
				}
			}
		} catch (Throwable thrown) {
			// Any throwable, including a JSONException from getBoolean, leaves this method
			// unchecked and unchanged.
			throw rethrow(thrown);
		}
	}

	// 判断网络是否可用
	static boolean isNetworkAvailable(GroupSearchAdapter adapter) {
		ConnectivityManager manager = (ConnectivityManager) adapter.context
				.getSystemService("connectivity");
		// Having no active network counts as unavailable.
		return manager.getActiveNetworkInfo() != null ? manager
				.getActiveNetworkInfo().isAvailable() : false;
	}

	public final ContactInfo getGroup(int position) {
		return (ContactInfo) groups.get(position);
	}

	@Override
	public final int getCount() {
		return groups.size();
	}

	@Override
	public final Object getItem(int position) {

		return getGroup(position);
	}

	@Override
	public final long getItemId(int position) {

		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;

		ContactInfo group = (ContactInfo) groups.get(position);

		// 首次创建的行
		if (convertView == null) {
			// Views are looked up once per inflated row and kept in the holder set as the view's
			// tag.
			convertView = inflater.inflate(R.layout.searchgroup_item, null);
			holder = new ItemViewHolder();

			holder.titleView = (TextView) convertView
					.findViewById(R.id.serchgroup_item_name);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.serchgroup_item_adimin);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.serchgroup_item_logo);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.serchgroup_item_flag_yes);
			holder.containerLayout = (LinearLayout) convertView
					.findViewById(R.id.serchgroup_item_flag_no);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		String name = group.getUserName();
		String filteredNameNote = "";
		// This row's copy: shortening it for a long name leaves the other rows' filter whole.
		String filterText = this.filterText;

		if (name.contains(filterText)) {
			// Names longer than 11 characters are shortened around the match, e.g. for
			// "ABCDEFGHIJKLMN": the filter "LMN" gives "ABCDEFG...LMN", "BC" gives "ABCDEFGHIJ..."
			// and "KL" gives "ABCDEFG...KL...".
			if (name.length() > 11) {
				if (filterText.length() > 3) {
					filterText = filterText.substring(0, 3);
				}
				// matchEnd is the index of the last matched character, e.g. 11 + 3 - 1 = 13 for
				// "LMN" in a 14-character name.
				int matchEnd = name.indexOf(filterText) != -1 ? name
						.indexOf(filterText) + filterText.length() - 1 : 0;
				// 子串在父串最后
				if (matchEnd == name.length() - 1) {
					// The match ends the name: it keeps 11 - len - 1 leading characters, then
					// "..." and the filter text.
					name = name.substring(0, 11 - filterText.length() - 1)
							+ "..." + filterText;
				} else {
					// 子串包含在父串的前10位中
					if (name.substring(0, 10).contains(filterText)) {

						name = name.substring(0, 10) + "...";
					}
					// 子串不包含在父串的前10位
					else {
						// The match lies beyond the first 10 characters: it keeps 11 - len - 2
						// leading characters and puts the filter text between two ellipses.
						name = name.substring(0, 11 - filterText.length() - 2)
								+ "..." + filterText + "...";
					}
				}
			}
			filteredNameNote = "当前组织过滤后名字：" + name;
		} else {
			if (!StringUtils.isEmpty(name)) {
				if (name.length() > 11) {
					// A non-matching name over 11 characters keeps its first 9 characters plus
					// "...", e.g. 14 characters become 12.
					name = name.substring(0, 9) + "...";
				}
			} else {
				name = "";
			}
		}

		holder.titleView.setText(StringUtils.highlightToSpanned(name,
				filterText));

		// The placeholder icon is chosen from the nickname parsed as an int; a non-numeric
		// nickname throws NumberFormatException.
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				AsyncImageLoader.getLoadingResource(Integer
						.parseInt(group.getNickName())));

		holder.iconView.setImageBitmap(bitmap);

		name = group.getRemark();
		if (!name.equals("") && name != null) {
			// A remark over 5 characters keeps its first 4 plus "...", so "ABCDEF" becomes
			// "ABCD..."; an empty remark shows the privacy placeholder.
			if (group.getRemark().length() > 5) {
				name = group.getRemark().substring(0, 4) + "...";
			}
		} else {
			name = "保密";
		}
		holder.subtitleView.setText("管理员：" + name);

		// Level 1 hides the join area and shows a grey joined label. Otherwise count 0 shows the
		// join area, and any other count shows the orange pending label.
		if (group.getLevel() == 1) {
			holder.containerLayout.setVisibility(View.GONE);
			holder.timeView.setText("已加入");
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setTextColor(Color.parseColor("#777777"));
		} else {
			if (group.getCount() == 0) {
				holder.timeView.setVisibility(View.GONE);
				holder.containerLayout.setVisibility(View.VISIBLE);
			} else {
				holder.containerLayout.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText("审核中");
				holder.timeView.setTextColor(Color.parseColor("#ff7e00"));
			}
		}

		// A new listener is attached on every bind, so a recycled row acts on its current
		// position.
		holder.containerLayout.setOnClickListener(new RealNameClickListener(
				this, position));

		if (!"".equals(group.getTag()) && group.getTag() != null) { // uri
			// With a non-empty tag the loader's return value replaces the placeholder, and
			// ImageLoadedCallback sets any bitmap the loader later hands to it.
			bitmap = imageHelper.load(context, holder.iconView,
					group.getTag(), new ImageLoadedCallback(this));

			holder.iconView.setImageBitmap(bitmap);

		}

		return convertView;
	}

	// 不声明受检异常而将其原样抛出
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
