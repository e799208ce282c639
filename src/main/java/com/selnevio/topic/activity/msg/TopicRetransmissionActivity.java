/*
 * Lets the user forward one topic to another group, with an optional comment typed next to an
 * emoji panel. onCreate reads the source group and topic ids from the intent and loads the topic's
 * author, text and attachments from the local database. It then shows a preview with the topic's
 * first picture. The target is chosen in TopicRetransmissionSelectGroup, started for a result; the
 * gid and name it returns fill targetGid and the label. The send menu item checks that a target is
 * set and the network is up, then starts TopicForwardTask with this activity.
 */
package com.selnevio.topic.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.rockerhieu.emojicon.EmojiconsFragment;
import com.selnevio.lib.rockerhieu.emojicon.emoji.Emojicon;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.ImageLoadHelper;

public class TopicRetransmissionActivity extends SherlockFragmentActivity implements com.selnevio.lib.rockerhieu.emojicon.OnEmojiconClickedListener,
		com.selnevio.lib.rockerhieu.emojicon.OnEmojiconBackspaceClickedListener {
	private final String TAG = "TopicRetransmissionActivity";
	Context context = this;
	private TextView selectGroupView = null;
	/**
	 * Holds the comment typed for the forward and receives the emoji picked in the panel.
	 */
	EditText contentEdit = null;
	RelativeLayout faceLayout = null;
	private ImageView faceButton = null;
	private ImageView firstPicView = null;
	private TextView nameView = null;
	private TextView contentView = null;
	private TextView groupNameView = null;
	EditText faceEdit = null;
	/**
	 * Source group and topic ids read from the intent; each is 0 when its extra is missing.
	 */
	int gid = 0;
	int tid = 0;
	private int type;
	
	String fromName = null;
	int fromUid = 0;
	String content = null;
	
	private String localFirstPic = null;//被转发话题的本地首图
	private String firstPic = null;//被转发话题的远程首图
	String attachment;
	String localAttachment;
	
	ChatDatabase dbHelper = null;
	int uid;// 自己的uid
	private int sendClickCount = 0;
	private final int ONE = 1;
	
	int targetGid = 0;// 转发到的组织id
	private String targetGroupName = null;
	
	boolean faceShown   = false;//表情布局是否显示
	protected DisplayImageOptions displayOptions;// 异步的图片加载配置
	protected ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(TopicRetransmissionActivity.this);
		setContentView(R.layout.activity_retransmission_topic);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		String title = "转发话题";
		// Html.fromHtml renders the title in white through the font tag.
		if (!"".equals(title)) {
			actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
		}
		// Falls back to setting the action bar icon directly when UiHelper.setHomeIcon returns
		// false.
		if (!UiHelper.setHomeIcon(this, R.drawable.icon_pre)) {
			actionBar.setIcon(R.drawable.icon_pre);
		}
		
		dbHelper = ChatDatabase.getInstance(context, "chahaoyou");
		uid = dbHelper.getLoginId();
		// Fetched before the listeners below are registered, since they use it to show and hide
		// the keyboard.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// The stub, empty-uri and failure images are all the same loading drawable; RGB_565 uses
		// two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
														.showStubImage(R.drawable.bg_avatarloading)
														.showImageForEmptyUri(R.drawable.bg_avatarloading)
														.showImageOnFail(R.drawable.bg_avatarloading)
														.resetViewBeforeLoading(false)
														.cacheInMemory(true)
														.cacheOnDisc(true)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.build();
		
		gid = getIntent().getIntExtra("gid", 0);// 被转发话题的组织
		tid = getIntent().getIntExtra("tid", 0);// 被转发的话题id
		// type defaults to 1 when the extra is absent.
		type = getIntent().getIntExtra("type", 1);
	
		// Must run before the preview views are filled below, because it sets fromName, content
		// and the first-picture paths they read.
		loadTopicData();
		selectGroupView = (TextView) findViewById(R.id.activity_restransmission_select_topic_group);
		selectGroupView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TopicRetransmissionSelectGroup.class);
				intent.putExtra("gid", gid);
				// Passes the current target so the chooser knows it; 0 means none has been chosen
				// yet.
				intent.putExtra("selectGid", targetGid);
				startActivityForResult(intent, ONE);
			}
		});
		contentEdit = (EditText) findViewById(R.id.activity_retransmission_topic_retransmission_text);
		contentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// faceLayout is assigned further down in onCreate; this works because clicks only
				// arrive after onCreate returns.
				if(faceLayout.isShown()) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏输入法
					faceLayout.setVisibility(View.GONE);//隐藏表情布局
					faceShown=false;
				}
			}
		});
		firstPicView = (ImageView) findViewById(R.id.activity_restransmission_topic_retransmission_first_pic);
		nameView = (TextView) findViewById(R.id.activity_restransmission_topic_retransmission_name);
		contentView = (TextView) findViewById(R.id.activity_restransmission_topic_retransmission_content);
		
		// The local first picture takes priority over the remote one; with neither, the picture
		// view is hidden.
		if(localFirstPic!=null&&!localFirstPic.equals("")){
			ImageLoadHelper.displayPathAsync(localFirstPic, firstPicView);
		}else{
			if(firstPic!=null&&!firstPic.equals("")){
				ImageLoadHelper.displayUrl(imageLoader,firstPic, firstPicView);
			}else{
				firstPicView.setVisibility(View.GONE);
			}
		
		}
		
		nameView.setText(fromName);
		EmojiManager emojiManager = EmojiManager.getInstance();
		emojiManager.setScreenWidth(AppHelper.getDisplayDensity(this));
		SpannableString emojiContent = emojiManager.getEmojiText(context,
				content,
				3);
		contentView.setText(emojiContent);
		groupNameView = (TextView) findViewById(R.id.activity_restransmission_select_group_name);
		faceEdit = (EditText) findViewById(R.id.face_view_edittextview);
		faceEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String temptext = faceEdit.getText().toString();
				// When the face field becomes empty, a synthetic delete key down and up is sent to
				// that same field.
				if(temptext.equals("")){
					Editable eb = faceEdit.getEditableText();
					KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DEL);
					KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_DEL);
					faceEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
					faceEdit.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
				}
			}
		});
		faceLayout = (RelativeLayout) findViewById(R.id.activity_msg_topic_retransmission_face);
		faceButton = (ImageView) findViewById(R.id.activity_restransmission_topic_face);
		faceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(faceLayout.isShown()) {// 如果表情布局显示
					faceLayout.setVisibility(View.GONE);// 隐藏表情布局
					faceShown = false;
					inputMethodManager.showSoftInput(contentEdit, 0);// 显示输入法
				} else {
					inputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);// 隐藏输入法
					faceLayout.setVisibility(View.VISIBLE);// 显示表情布局
					faceShown  = true;
				}
			}
		});
	}
	
	/**
	 * 防空，有分隔符时取第一段
	 */
	private static String firstSegment(String str) {
		// Returns the part before the first comma, the whole string when there is no comma, or an
		// empty string for null or empty input: "a.jpg,b.jpg" gives "a.jpg", and "a.jpg" gives
		// "a.jpg".
		String first = "";
		if (str != null && !str.equals("")) {
			if (str.contains(",")) {
				String[] splitAttachment = str.split(",");
				first = splitAttachment[0];
			} else {
				first = str;
			}
		} else {
			first = "";
		}
		return first;
	}
	
	
	/**
	 * 加载话题信息
	 */
	private void loadTopicData() {

		// Each row overwrites the fields, so the last row wins; with no rows they keep their null
		// defaults and the preview shows no picture.
		Cursor cursor = dbHelper.queryTopic(uid, tid, gid);
		while(cursor.moveToNext()){
			fromName = cursor.getString(cursor.getColumnIndex("from_name"));
			fromUid = cursor.getInt(cursor.getColumnIndex("from_uid"));
			
			content = cursor.getString(cursor.getColumnIndex("content"));
			
			attachment = cursor.getString(cursor.getColumnIndex("attachment"));
			localAttachment = cursor.getString(cursor.getColumnIndex("local_attachment"));
			// Each row sets only one of the two paths; the remote attachment is read only when
			// there is no local one.
			if(localAttachment!=null&&!localAttachment.equals("")){
				localFirstPic = firstSegment(localAttachment);
			}else{
				firstPic = firstSegment(attachment);
			}
			
			
		}
		cursor.close();
	}


	/**
	 * Assigned in onCreate before any listener that uses it is registered.
	 */
	InputMethodManager inputMethodManager;
	
	// 表情面板的退格
	@Override
	public final void onEmojiconBackspaceClicked() {
		EmojiconsFragment.a();
		// Deletes from contentEdit, the comment field, not from faceEdit.
		EmojiconsFragment.backspace(contentEdit);
	}
	
	
	// 点击表情时输入到编辑框
	@Override
	public final void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.a();
		// Picked emoji are inserted into contentEdit.
		EmojiconsFragment.input(contentEdit, emojicon);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case ONE:
				// A null intent, for example when the chooser is left with back or home, leaves
				// the current target unchanged.
				if (intent != null) {
					// Replaces any earlier target, so choosing again overrides the previous group.
					targetGid = intent.getExtras().getInt("gid");
					targetGroupName = intent.getExtras().getString("groupName");
					
					groupNameView.setText(targetGroupName);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.topic_retransmisson_send, menu);
		MenuItem item = menu.findItem(R.id.topic_retransmisson_send_icon);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// Hides the keyboard through the currently focused view before closing.
				InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(TopicRetransmissionActivity.this
						.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				break;
			}
			
			case R.id.topic_retransmisson_send_icon:
				sendClickCount++;
				// ONE is both the request code above and the first-press value here. Odd presses
				// act and even presses only reset the counter. A press that showed a "choose a
				// group" or network toast resets the counter, so the next press acts again.
				if (sendClickCount == ONE) {
					// targetGid 0 means no group has been chosen yet.
					if (targetGid == 0) {
						sendClickCount = 0;
						Toast.makeText(context, "请选择转发的组织", Toast.LENGTH_SHORT).show();
					} else {
						boolean connected = HttpHelper.isNetworkAvailable(context);
						if (connected) {
							// The task is given this activity; tid, gid, targetGid, uid and
							// contentEdit are package-private, so same-package classes such as
							// this task can read them.
							new TopicForwardTask(this).execute("");// 启动发送
						} else {
							sendClickCount = 0;
							Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
						}
					}
				} else if (sendClickCount == 2) {
					sendClickCount = 0;
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
