/*
 * Lets the user build a group chat or add people to one. onResume merges the members stored for an
 * existing chat with members passed in the intent, keeping ids unique. It publishes the merged
 * list through the ExitApplication static fields and fills the grid with an add tile, one tile per
 * member and a remove tile. The menu checks the chat name and member count, shows a progress
 * dialog, and starts CreateChatTask for a new chat or SyncTask when chatId is positive. createChat
 * and addChatMembers make blocking network calls and report back only through handler message
 * codes.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.contact.GroupItem;
import com.selnevio.lib.utils.adapter.MapItemAdapter;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加进群中成员
 */
public class AddGroupMember extends SherlockActivity {
	private final String logTag = "AddGroupMember";
	PopupWindow popupWindow;
	/**
	 * chatId above zero means an existing chat is being edited, and zero means a new one is being
	 * created. groupId and chatId are reread from the intent extras on every onResume, with 0 when
	 * an extra is missing.
	 */
	int userId, chatId, groupId;
	ArrayList adapterItems;
	/**
	 * memberIds is kept in step with memberList and holds each entry's getMemberCount() value, so
	 * contains() checks stop the same person being added twice.
	 */
	ArrayList memberIds;
	ArrayList memberList;
	List groupCursorList;
	List groupItems;
	List contactsList;// 从服务器加载的组织成员(ContactFull)
	ChatDatabase chatDb;
	private Intent intent;
	InputMethodManager inputMethodManager;
	/**
	 * regMemberList is the "regMemList" intent extra. regMemberIdList collects the GroupInfo items
	 * built from locally stored chat users.
	 */
	private ArrayList regMemberIdList, regMemberList;
	/**
	 * Row count of the stored users for chatId, including rows skipped as duplicates. Together
	 * with the intent list size it decides whether the remove tile is shown.
	 */
	int memberCount;
	String chatName;
	private GroupInfo currentMember;
	AlertDialog alertDialog, disbandDialog;
	// 成员列表GridView、群名称、Edit
	GridView memberGrid;
	TextView chatGroupText;
	EditText chatNameEdit;
	SingleSelectAdapter groupAdapter;
	MapItemAdapter memberAdapter;
	private String groupName;
	String className = "AddGroupMember";
	Dialog loadingDialog ;
	boolean fromMember;
	ProgressDialog progressDialog;
	ProgressDialog progressDialogs;
	boolean isBusy = false;
	/**
     * 操作请求码
     */
    private final int requestCodeA = 3;
    private final int requestCodeB = 4;
    private final int requestCodeC = 5;
    private final int requestCodeD = 6;
	Dialog dialog = null;
	/**
	 * Tap guards. The first tap (count 1) starts the task, a second tap only resets the count to
	 * 0, and a third tap starts it again.
	 */
	private int createClickCount = 0;
	private int modifyClickCount = 0;
	private int disbandClickCount = 0;
	Handler handler = new AddGroupMemberHandler(this);
	Runnable chatRunnable = new DeleteChatRunnable(this);
	Thread createChatThread = new Thread(new ReloadRunnable(this));
	Thread addMembersThread = new Thread(new SyncRunnable(this));

	/**
	 * 关闭进度框后弹出只有确定按钮的提示框
	 */
	void showAlertDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
		// The spinner is dismissed first so the alert is not left under a still-showing progress
		// dialog.
		if (progressDialogs != null && progressDialogs.isShowing()) {
			progressDialogs.dismiss();
		}
		alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton(buttonText, listener).create();
		// The alert cannot be cancelled, so only the button listener closes it.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * 在服务器创建群聊会话并保存到本地
	 */
	void createChat() {
		// Query-string form of the request, used when useJsonApi is false. The chat name is
		// encoded with the single-argument URLEncoder.encode, which uses the platform default
		// charset.
		String url = "https://www.app.example/apiV2/onUserChatCreate.php?eid=" + AppConfig.eid + "&uid="
				+ userId + "&token=" + chatDb.getFieldValue(userId, "token") + "&gid=" + groupId + "&chatname=" + URLEncoder.encode(chatName);
		// Each member's getMemberCount() value becomes a repeated parameter. For example, members
		// with values 7 and 9 give "&uid_array[]=7&uid_array[]=9".
		for (int i = 0; i < memberList.size(); i++) {
			url = url + "&uid_array[]=" + ((GroupInfo) memberList.get(i)).getMemberCount();
		}
		List params = null;
		// JSON form: the same fields go in one "data" post parameter. uid_array is an object keyed
		// by position, e.g. {"0":"7","1":"9"}. If building the JSON throws, the posted list stays
		// empty.
		if (AppConfig.useJsonApi) {
			params = new ArrayList();
			JSONObject data = new JSONObject();
			try {
				data.put("action", "06Fgpk9It1oV1Cbp");
				data.put("eid", String.valueOf(AppConfig.eid));
				data.put("uid", String.valueOf(userId));
				data.put("token", chatDb.getFieldValue(userId, "token"));
				data.put("gid", String.valueOf(groupId));
				data.put("chatname", chatName);
				JSONObject uids = new JSONObject();
				for (int i = 0; i < memberList.size(); i++) {
					uids.put(String.valueOf(i), String.valueOf(((GroupInfo) memberList.get(i)).getMemberCount()));
				}
				data.put("uid_array", uids);
				params.add(new BasicNameValuePair("data", data.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject result;
			if (AppConfig.useJsonApi) {
				result = ServerClient.postIfConnected("https://www.app.example/apiV2/api.php", params, this);
			} else {
				result = HttpHelper.fetchJson(this, url);
			}
			// A null result sends no handler message here.
			if (result != null) {
				// A reply with a "state" key is an error reply. state false sends what=2 with the
				// "error" value, and state true sends nothing.
				if (result.has("state")) {
					if (!result.getBoolean("state")) {
						Message message = new Message();
						message.what = 2;
						message.obj = result.get("error");
						handler.sendMessage(message);
					}
				} else {
					JSONObject chat = result.getJSONObject("chat");
					long updateTime = result.getLong("update_time");
					JSONArray chatUsers = result.getJSONArray("chatuser");
					// The server's chatId and chatName overwrite the fields, so later calls and
					// screens use the server's values.
					chatId = chat.getInt("chatid");
					int gid = chat.getInt("gid");
					int type = chat.getInt("type");
					String avatar = chat.getString("avatar");
					int createUid = chat.getInt("create_uid");
					chatName = chat.getString("chatname");
					// A missing exist_flag, or one other than 1, means a new chat. Returned users
					// not yet stored are inserted, then the chat row is saved and what=0 is sent.
					if (!result.has("exist_flag") || result.getInt("exist_flag") != 1) {
						ArrayList existingIds = chatDb.getChatUserIds(userId, chatId);
						for (int i = 0; i < chatUsers.length(); i++) {
							JSONObject chatUser = chatUsers.getJSONObject(i);
							int uid = chatUser.getInt("uid");
							String name = chatUser.getString("name");
							String userAvatar = chatUser.getString("avatar");
							// Users already stored locally for this chat are skipped, so a
							// repeated reply adds no duplicate rows.
							if (!existingIds.contains(uid)) {
								chatDb.insertChatUserIfAbsent(userId, chatId, uid, name, userAvatar, updateTime, updateTime);
							}
						}
						chatDb.saveChat(userId, chatId, type, gid, createUid, 0, updateTime, updateTime, chatName, avatar);
						handler.sendEmptyMessage(0);
						return;
					}
					// 会话已存在
					String createName = result.getString("create_name");
					// For an existing chat, what=6 carries the creator's name when another user
					// created it, and what=5 is sent when the current user did.
					if (createUid != userId) {
						Message message = new Message();
						message.obj = createName;
						message.what = 6;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(5);
					}
				}
			}
		} catch (Exception e) {
			// On any exception the spinner is closed, but no handler message is sent.
			if (progressDialogs != null && progressDialogs.isShowing()) {
				progressDialogs.dismiss();
			}
			e.printStackTrace();
		}
	}

	/**
	 * 向已有会话加入成员并刷新本地成员
	 */
	void addChatMembers() {
		// Builds the request the same way as createChat, but sends chatid instead of gid.
		String url = "https://www.app.example/apiV2/onUserChatAdd.php?eid=" + AppConfig.eid + "&uid=" + userId
				+ "&token=" + chatDb.getFieldValue(userId, "token") + "&chatid=" + chatId + "&chatname=" + URLEncoder.encode(chatName);
		for (int i = 0; i < memberList.size(); i++) {
			url = url + "&uid_array[]=" + ((GroupInfo) memberList.get(i)).getMemberCount();
		}
		List params = null;
		if (AppConfig.useJsonApi) {
			params = new ArrayList();
			JSONObject data = new JSONObject();
			try {
				data.put("action", "MEW0cuilDgOgnW6D");
				data.put("eid", String.valueOf(AppConfig.eid));
				data.put("uid", String.valueOf(userId));
				data.put("token", chatDb.getFieldValue(userId, "token"));
				// chatid is put as a number, while the other ids are put as strings.
				data.put("chatid", chatId);
				data.put("chatname", chatName);
				JSONObject uids = new JSONObject();
				for (int i = 0; i < memberList.size(); i++) {
					uids.put(String.valueOf(i), String.valueOf(((GroupInfo) memberList.get(i)).getMemberCount()));
				}
				data.put("uid_array", uids);
				params.add(new BasicNameValuePair("data", data.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject result;
			if (AppConfig.useJsonApi) {
				result = ServerClient.postIfConnected("https://www.app.example/apiV2/api.php", params, this);
			} else {
				result = HttpHelper.fetchJson(this, url);
			}
			if (result != null) {
				// A success reply has no "state" key. The stored member list for the chat is then
				// replaced as a whole.
				if (!result.has("state")) {
					JSONObject chat = result.getJSONObject("chat");
					long updateTime = result.getLong("update_time");
					JSONArray chatUsers = result.getJSONArray("chatuser");
					chatId = chat.getInt("chatid");
					int gid = chat.getInt("gid");
					int type = chat.getInt("type");
					String avatar = chat.getString("avatar");
					int createUid = chat.getInt("create_uid");
					chatName = chat.getString("chatname");
					// Deleting before reinserting makes members removed on the server disappear
					// locally as well.
					chatDb.deleteChatUsers(userId, chatId);
					for (int i = 0; i < chatUsers.length(); i++) {
						JSONObject chatUser = chatUsers.getJSONObject(i);
						int uid = chatUser.getInt("uid");
						String name = chatUser.getString("name");
						String userAvatar = chatUser.getString("avatar");
						chatDb.insertChatUserIfAbsent(userId, chatId, uid, name, userAvatar, updateTime, updateTime);
					}
					chatDb.saveChat(userId, chatId, type, gid, createUid, 0, updateTime, updateTime, chatName, avatar);
					handler.sendEmptyMessage(0);
					return;
				}
				if (!result.getBoolean("state")) {
					Message message = new Message();
					message.what = 2;
					message.obj = result.get("error");
					handler.sendMessage(message);
				}
			} else {
				// A null reply is reported as what=2 with a retry text.
				Message message = new Message();
				message.what = 2;
				message.obj = "修改会话成员失败，请重试";
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			if (progressDialogs != null && progressDialogs.isShowing()) {
				progressDialogs.dismiss();
			}
			// The counter is reset so the next tap starts a new sync.
			modifyClickCount = 0;
			Message message = new Message();
			message.what = 2;
			message.obj = "修改会话成员失败，请重试";
			handler.sendMessage(message);
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is created.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.chat_addmember);
		UiHelper.setupActionBar(AddGroupMember.this, true, "群聊信息", R.drawable.icon_pre);
		chatDb = ChatDatabase.getInstance(AddGroupMember.this, "chahaoyou");
		userId = chatDb.getLoginId();
		
		memberGrid = (GridView) findViewById(R.id.add_mb_grid);
		
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		chatGroupText = (TextView) findViewById(R.id.add_mb_chatgroup);
		chatNameEdit = (EditText) findViewById(R.id.add_mb_chatname);
		// 获取群组名字ID
		List groups = new ArrayList();
		// Loads the user's groups as GroupItem objects into groupCursorList for the group chooser.
		// The finally block closes the cursor even if reading fails.
		Cursor c = chatDb.queryGroupNames(userId);
		
		try {
			groupCursorList = new ArrayList();
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("gid"));

				String name = c.getString(c.getColumnIndex("gname"));
				groups.add(id);	
				GroupItem gl = new GroupItem();							//分组
				gl.setGroupId(id);
				gl.setGroupName(name);
				String countName = c.getString(c.getColumnIndex("gname"));
				
				groupCursorList.add(gl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.add_gmem, menu);
		MenuItem createItem = menu.findItem(R.id.add_group_member_menu);
		MenuItem deleteItem = menu.findItem(R.id.add_group_delete);
		// When fromMember is set, both items are hidden. Otherwise disband is offered only for an
		// existing chat (chatId > 0).
		if(fromMember){
			createItem.setVisible(false);
			deleteItem.setVisible(false);
		}else{
			if(chatId>0){
				deleteItem.setVisible(true);
			}else{
				deleteItem.setVisible(false);
			}
			createItem.setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Clears the shared selection so the next time this screen opens it starts from an
			// empty list.
			ExitApplication.mAllGroupName = null;
			ExitApplication.selectedMembers = null;
			ExitApplication.selectedMemberIds = null;
			finish();
			break;

		case R.id.add_group_member_menu:// 创建聊天
			chatName = chatNameEdit.getText().toString().trim();
			if (!"".equals(chatName)) {
				// 大于300人不能再添加了
				if (memberList.size() > 300) {
					Toast.makeText(AddGroupMember.this, "大于聊天上限300人",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// The minimum depends on whether the user's own id is in the list. For example,
				// two entries including the user are refused (fewer than 3), while two entries
				// without the user pass.
				if (memberIds.contains(userId)) {
					if (memberList.size() < 3) {
						Toast.makeText(AddGroupMember.this, "群聊不得少于三人(含自己)",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					if (memberList.size() < 2) {
						Toast.makeText(AddGroupMember.this, "群聊不得少于两人（不含自己）",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				if(HttpHelper.isNetworkAvailable(AddGroupMember.this)){
					// 添加入聊天
					if(chatId>0){//添加人员
						// A dialog is created only on the first tap and only when none is showing.
						// The ProgressDialog.show result replaces the instance built on the line
						// before.
						if(modifyClickCount==0 && (progressDialogs==null || !progressDialogs.isShowing())){
							progressDialogs=new ProgressDialog(this);
							progressDialogs=ProgressDialog.show(this, "请稍候", "正在修改会话成员...");
						}
						//重复点击
						modifyClickCount++;
						if (modifyClickCount == 1 ) {
							//修改群聊
							new SyncTask(this).execute("");
						} else if (modifyClickCount == 2 ) {
							modifyClickCount =0;
						} 
						break;
					}
					//创建群聊
					if(createClickCount==0 && (progressDialogs==null || !progressDialogs.isShowing())){
						progressDialogs=new ProgressDialog(this);
						progressDialogs=ProgressDialog.show(this, "请稍候", "正在创建会话...");
					}
					//重复点击
					createClickCount++;
					if (createClickCount == 1 ) {
						//创建群聊
						new CreateChatTask(this).execute("");
					} else if (createClickCount == 2 ) {
						createClickCount =0;
					} 
		            break;
				}else{
					HttpHelper.showNetworkDialog(AddGroupMember.this);
					break;
				}
			} else {
				Toast.makeText(AddGroupMember.this, "聊天名称为必填项",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.add_group_delete:
			//解散会话
			disbandClickCount++;
			if(disbandClickCount==1){
				CreateChatClickListener cancelListener = new CreateChatClickListener(this);
				disbandDialog = new AlertDialog.Builder(AddGroupMember.this).setTitle("提示").setMessage("确定要解散该群聊吗？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								disbandClickCount = 0;
							}
						}).setPositiveButton("确定", cancelListener).create();
				disbandDialog.setCancelable(false);
				disbandDialog.show();
				break;
			}else if(disbandClickCount ==2 ){
				disbandClickCount = 0;
			}
		}
		// Every case breaks here, so the superclass still sees each item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Reuses the shared selection when present, so members picked on another screen survive
		// coming back here.
		if(ExitApplication.selectedMembers==null){
			memberList = new ArrayList();
			memberIds = new ArrayList();	
		}else{
			memberList = ExitApplication.selectedMembers;
			memberIds = ExitApplication.selectedMemberIds;
		}
		intent = getIntent();
		groupId = intent.getIntExtra("gid", 0);
		chatId = intent.getIntExtra("chatid", 0);
		String chatn = intent.getStringExtra("chatName");
		// A name from the intent wins and is saved to mAllGroupName. Otherwise a previously saved
		// name is restored.
		if(chatn!=null&&!"".equals(chatn)){
			chatNameEdit.setText(chatn);
			ExitApplication.mAllGroupName = chatn;
		}else{
			if(ExitApplication.mAllGroupName!=null){
				chatNameEdit.setText(ExitApplication.mAllGroupName);
			}
		}
		if(chatNameEdit.getText().toString()==null){
			chatNameEdit.setText(ExitApplication.mAllGroupName);
		}
		fromMember = intent.getBooleanExtra("FromMember",false);
		// From a member view the chat name cannot be edited.
		if(fromMember){
			chatNameEdit.setFocusable(false);
		
		}
		regMemberList = (ArrayList)intent.getSerializableExtra("regMemList");
		// Without a regMemList extra, the static fields are cleared. The lists taken above stay in
		// use and are republished below.
		if(regMemberList==null){
			ExitApplication.selectedMembers = null;
			ExitApplication.selectedMemberIds = null;//清空
		}	
		
		// 群聊分组
		if (groupId > 0) {
			groupName = chatDb.getGroupName(userId, groupId);
			chatGroupText.setText(groupName);
			chatGroupText.setClickable(false);
		} else {
			chatGroupText.setText("请选择");
			chatGroupText.setClickable(true);
		}
		int grid=0;
		if(regMemberList!=null){
			if(regMemberList.size()>0){
				grid = regMemberList.size();
			}
		}
		adapterItems = new ArrayList();
		regMemberIdList= new ArrayList();
		
		// The add tile goes first, ahead of the member tiles.
		if (!fromMember) {
			Map map = new HashMap();
			map.put("ItemImage", R.drawable.icon_add_person);
			map.put("ItemText", "添加成员");
			adapterItems.add(map);
		}
		
		/**
		 * 当会话已经存在时
		 */
		if (chatId > 0) {
			// Stored users of the existing chat are added unless their id is already listed.
			Cursor c = chatDb.getChatUsers(userId, chatId);
			memberCount = c.getCount();
			try {
				while (c.moveToNext()) {
					int id = c.getInt(c.getColumnIndex("uid"));
					if(!memberIds.contains(id)){
						String name = c.getString(c.getColumnIndex("name"));
						String pc = c.getString(c.getColumnIndex("avatar"));
						GroupInfo item = new GroupInfo(name);
						item.setOwnerName(pc);
						item.setMemberCount(id);
						
						memberIds.add(id);
						regMemberIdList.add(item);
						memberList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
			}
		} 
		// Intent members are appended after the stored ones with the same duplicate check. For
		// example, stored ids [5,8] plus intent ids [8,12] give [5,8,12].
		for(int i=0;i<grid;i++){
			currentMember = (GroupInfo)regMemberList.get(i);
			if(!memberIds.contains(currentMember.getMemberCount())){
				memberList.add(currentMember);
				memberIds.add(currentMember.getMemberCount());
			}
		}
		
		// Publishes the merged lists so other screens see the same selection.
		ExitApplication.selectedMembers = memberList;
		ExitApplication.selectedMemberIds = memberIds;		

		for (int i = 0; i < memberList.size(); i++) {
			Map map = new HashMap();
			currentMember = (GroupInfo)memberList.get(i);
			// The tile image comes from getOwnerName, which holds the avatar set through
			// setOwnerName above.
			map.put("ItemImage", currentMember.getOwnerName());
			map.put("ItemText", currentMember.getGroupName());
			adapterItems.add(map);
		}
		
		// The remove tile uses counts taken before duplicates were removed. It is added only when
		// stored rows or intent entries exist and the screen is editable.
		if ((memberCount+grid) > 0&&!fromMember) {
			Map map = new HashMap();
			map.put("ItemImage", R.drawable.icon_remove_person);
			map.put("ItemText", "删除成员");
			adapterItems.add(map);
		}
		
		
		memberAdapter = new MapItemAdapter(AddGroupMember.this,
				adapterItems,isBusy,fromMember);
		memberGrid.setAdapter(memberAdapter);
		memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
		
		// The popup listener is attached only when the group can still be chosen.
		if (chatGroupText.isClickable()) {
			chatGroupText.setOnClickListener(new ShowGroupPopupListener(this));
		}

		super.onResume();
	}
	/**
	 * 按下屏幕时收起软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down hides the soft keyboard, but only when a focused view with a window token
		// exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
