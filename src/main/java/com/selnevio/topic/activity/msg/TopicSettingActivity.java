/*
 * Shows a group topic's name and avatar with a message switch and a hidden switch, and saves
 * changes when the user leaves. onCreate reads the name, image URL and both switch states from
 * ChatDatabase, and gives the name and avatar click listeners only for owners and admins. Results
 * come back through onActivityResult, which stores a new avatar path or name and sets changed. The
 * back key and the home button both call saveAndExit, which also checks the switches against their
 * start states and then either starts TopicSettingSaveTask or finishes.
 */
package com.selnevio.topic.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.SlipSwitch;

public class TopicSettingActivity extends SherlockActivity {
	ChatDatabase dataHelper = null;
	Context context = this;
	int userId = 0;
	int groupId = -1;
	/**
	 * Set true only when the user is the group's owner or an admin, and decides whether the name
	 * and avatar respond to clicks.
	 */
	Boolean isMember = false;
	
	private ImageView avatarView = null;
	private TextView nameView = null;
	
	SlipSwitch msgSwitch = null;//免打扰开关
	SlipSwitch hiddenSwitch = null;//隐藏论坛开关
	
	/**
	 * Switch states read from the database in onCreate; saveAndExit compares the live switches
	 * against these to detect a change.
	 */
	private Boolean msgFlag = false;//免打扰标志
	private Boolean hiddenFlag = false;//隐藏论坛标志
	/**
	 * Set by any accepted result in onActivityResult and never reset, so one edit of the name or
	 * avatar makes saveAndExit save even if the switches are back at their start states.
	 */
	private Boolean changed = false;//设置是否变化
	
	String topicName = "";
	Boolean unusedFlag = false;
	boolean isSaved = false;//保存是否成功
	
	private Uri imageUri = null;
	String avatarPath = "";//头像本地存放路径
	
	/**
	 * Request codes that onActivityResult uses to tell an avatar result from a name result.
	 */
	private final int avatarRequestCode = 0;//图片上传请求码
	private final int topicRequestCode = 1;//论坛名称修改请求码
	
	//获取论坛头像网络地址，论坛无头像时取群头像
	private String getTopicImageUrl(){
		// Uses tg_image if it is set, else gid_logo if that is set, and returns the empty string
		// when both are empty, no row exists or reading throws.
		String imageUrl = "";
		Cursor imageCursor = dataHelper.getGroupInfo(userId, groupId);//得到群、话题列表游标
		try{
			//只读取第一条记录
			if(imageCursor.getCount()>0&&imageCursor.moveToNext()){
				if(imageCursor.getString(imageCursor.getColumnIndex("tg_image"))!=null&&!imageCursor.getString(imageCursor.getColumnIndex("tg_image")).equals("")){
					imageUrl = imageCursor.getString(imageCursor.getColumnIndex("tg_image"));
				}else if((imageCursor.getString(imageCursor.getColumnIndex("tg_image"))==null||imageCursor.getString(imageCursor.getColumnIndex("tg_image")).equals(""))&&imageCursor.getString(imageCursor.getColumnIndex("gid_logo"))!=null&&!imageCursor.getString(imageCursor.getColumnIndex("gid_logo")).equals("")){
					imageUrl = imageCursor.getString(imageCursor.getColumnIndex("gid_logo"));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(imageCursor!=null){
				imageCursor.close();
			}
		}
		return imageUrl;
	}

	//得到论坛名称
	private String getTopicName(int userId, int groupId) {
		Cursor topicCursor = dataHelper.getGroupInfo(userId, groupId);//得到群、话题列表游标
		// Stays empty when no row matches; a NULL tg_name column yields null, which
		// updateTitleText accepts.
		String name = "";
		//只读取第一条记录
		try{
			if(topicCursor.getCount()>0&&topicCursor.moveToNext()){
				name = topicCursor.getString(topicCursor.getColumnIndex("tg_name"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(topicCursor!=null){
				topicCursor.close();
			}
		}
		return name;
	}
	
	/**
	 * 保存参数后退出
	 */
	private void saveAndExit(){
		//图片、名称、开关是否变化
		if(!changed){
			// Checked only when nothing is flagged yet, because an earlier name or avatar edit
			// already forces a save.
			if(msgSwitch.isChecked()!=msgFlag || hiddenSwitch.isChecked()!=hiddenFlag){
				changed = true;
			}
		}
		//检测是否有修改
		if(changed){
			// On this branch the method does not call finish itself; only the no-change branch
			// closes the screen here.
			TopicSettingSaveTask saveTask = new TopicSettingSaveTask(TopicSettingActivity.this);
			saveTask.execute("");
		}else{
			finish();
		}
	}
	
	//名称超过8个字时截断显示
	private void updateTitleText(){
		// Example: a 10-character name shows its first 8 characters followed by three dots, and a
		// name of 8 or fewer is shown whole; length counts UTF-16 units.
		if(topicName!=null&&!topicName.equals("")&&topicName.length()>8){
			String shortName = topicName.substring(0, 8);
			nameView.setText(shortName);
			nameView.append("...");
		}else{
			nameView.setText(topicName);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// Results with any code other than RESULT_OK, including a cancel, leave all state
			// untouched.
			if(requestCode == avatarRequestCode){
				try {
					// A missing or empty path is ignored, so changed keeps its current value.
					if(intent.hasExtra("path")){
						if(intent.getStringExtra("path")!=null&&!intent.getStringExtra("path").equals("")){
							//图片头像做过修改
							changed = true;
							unusedFlag = true;
							//清除之前可能存在的图片
							if(avatarPath!=null&&!avatarPath.equals("")){
								// Clears the previously picked local image before the new URI is
								// shown.
								avatarView.setImageURI(Uri.parse(""));
							}
							avatarPath = intent.getStringExtra("path");
							avatarView.setImageURI(Uri.parse(avatarPath));//显示所选择头像
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(requestCode == topicRequestCode){
				// Follows the avatar case: only a non-empty name marks the settings changed and
				// refreshes the shortened title.
				if(intent.hasExtra("topic_name")){
					if(intent.getStringExtra("topic_name")!=null&&!intent.getStringExtra("topic_name").equals("")){
						changed = true;
						unusedFlag = true;
						topicName = intent.getStringExtra("topic_name");
						updateTitleText();
					}
				}
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);//向ExitApplication中添加Activity
		setContentView(R.layout.activity_topic_setting);
		//定义返回键
		UiHelper.setupActionBar(this, true, "返回", R.drawable.icon_pre);
		
		//创建数据库
		if(dataHelper == null){
			// The database helper is opened once per instance and shared by the other methods.
			dataHelper = ChatDatabase.getInstance(TopicSettingActivity.this, "chahaoyou");
		}
		//创建数据库相关变量
		userId = dataHelper.getLoginId();
		// A missing gid extra gives 0, replacing the field's start value of -1.
		groupId = getIntent().getIntExtra("gid", 0);
		
		//读取是否为成员标志
		if(dataHelper.isGroupOwner(userId, groupId) || dataHelper.isGroupAdmin(userId, groupId)){
			isMember = true;
		}
		
		//UI变量
		msgSwitch = (SlipSwitch)findViewById(R.id.topic_setting_msg_switch);//消息提醒开关
		hiddenSwitch = (SlipSwitch)findViewById(R.id.chat_setting_hidden_switch);//隐藏论坛开关
		avatarView = (ImageView)findViewById(R.id.msg_topic_item_icon);//头像
		nameView = (TextView)findViewById(R.id.msg_topic_item_text);//群、话题名称
		
		//设置可点击
		if(isMember){
			nameView.setClickable(true);//设为可点击
			nameView.setOnClickListener(new TopicNameEditClickListener(TopicSettingActivity.this));//设置点击监听
		}else{
			nameView.setClickable(false);//禁止点击
		}
		
		//得到话题名称
		topicName = getTopicName(userId, groupId);
		updateTitleText();//设置论坛名称
		ImageLoader imageLoader = ImageLoader.getInstance();
		//获取网络头像，没有则显示默认头像
		String imageUrl = getTopicImageUrl();
		if(imageUrl!=null&&!imageUrl.equals("")){
			imageLoader.displayImage(imageUrl, avatarView);
		}else{
			// With no remote URL, the bundled default icon is shown instead.
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_group_topic_item);
			if(drawable!=null){
				Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
				avatarView.setImageBitmap(bm);
			}
		}
		//设置可点击
		if(isMember){
			avatarView.setClickable(true);//设为可点击
			avatarView.setOnClickListener(new ContactSelectClickListener(TopicSettingActivity.this));//设置点击监听
		}else{
			avatarView.setClickable(false);//禁止点击
		}
		
		//读取数据库中此论坛的状态
		msgFlag = dataHelper.isUserbaseFlagZero(userId, groupId, "no_topic_flag");
		hiddenFlag = dataHelper.isTopicHidden(userId, groupId);
		// Both switches get their start states before the hidden switch's listener is attached
		// below; the message switch gets no listener and is only read in saveAndExit.
		msgSwitch.setChecked(msgFlag);
		hiddenSwitch.setChecked(hiddenFlag);
		//设置开关监听
		hiddenSwitch.setOnSwitchChangeListener(new TopicSettingStateListener(TopicSettingActivity.this));
	}

	//打开菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.topic_setting, menu);
		return true;
	}

	//系统返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the default back handling never closes the screen; closing happens
		// only through saveAndExit. Other keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			saveAndExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//菜单点击事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// 在这里返回
			// Home goes through the same save-or-finish path as the back key, and super is still
			// called afterwards.
			saveAndExit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
