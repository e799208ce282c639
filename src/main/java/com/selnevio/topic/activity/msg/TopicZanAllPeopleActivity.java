/*
 * Lists the people that getFromNamesAndAvatars returns for one group and topic, with their
 * avatars. All the work happens in onCreate. It reads gid and tid from the intent, builds one
 * KeyValuePair per cursor row, and hands the list, the shared ImageLoader and the display options
 * to LikeListAdapter. Row clicks go to TopicZanPeopleItemClickListener, and home finishes the
 * screen.
 */
package com.selnevio.topic.activity.msg;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.personaledit.KeyValuePair;
import com.selnevio.topic.LikeListAdapter;

import java.util.ArrayList;

public class TopicZanAllPeopleActivity extends SherlockActivity {
	private final String tag = "TopicZanAllPeopleActivity";
	private Context context = this;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	private ListView listView = null;
	private LikeListAdapter adapter = null;
	private ChatDatabase dataHelper;
	private int userId;
	private int groupId = 0;
	private int topicId = 0;
	private KeyValuePair member = null;
	private ArrayList members = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);//向ExitApplication中添加Activity
		setContentView(R.layout.activity_zan_people_list);
		//定义返回键
		UiHelper.setupActionBar(this, true, "返回", R.drawable.icon_pre);
		//其他变量
		dataHelper = ChatDatabase.getInstance(context, "chahaoyou");
		userId = dataHelper.getLoginId();
		//图片
		imageLoader = ImageLoader.getInstance();
		// One placeholder covers loading, an empty URI and failure; images are cached in memory
		// and on disc, and RGB_565 uses 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_avatarloading)
			.showImageForEmptyUri(R.drawable.bg_avatarloading)
			.showImageOnFail(R.drawable.bg_avatarloading)
			.resetViewBeforeLoading(false)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		//列表
		listView = (ListView)findViewById(R.id.activity_zan_people_list_listview);
		listView.setOnItemClickListener(new TopicZanPeopleItemClickListener(TopicZanAllPeopleActivity.this));
		//前一页面传来变量
		groupId = getIntent().getIntExtra("gid", 0);
		topicId = getIntent().getIntExtra("tid", 0);
		
		//为listview添加数据
		members = new ArrayList<KeyValuePair>();
		Cursor leaderCursor = this.dataHelper.getFromNamesAndAvatars(groupId,topicId,userId);
		String log1 = "cursor-------" + leaderCursor.getCount();
		// Every row becomes one list entry, in cursor order.
		while (leaderCursor.moveToNext()) {
			member = new KeyValuePair();
			// The avatar column goes into value and from_name into name, and LikeListAdapter
			// receives these pairs.
			member.setValue(leaderCursor.getString(leaderCursor
					.getColumnIndex("avatar")));
			member.setName(leaderCursor.getString(leaderCursor
					.getColumnIndex("from_name")));
			members.add(member);
		}
		leaderCursor.close();
		adapter = new LikeListAdapter(context, members, imageLoader,
				displayOptions);
		listView.setAdapter(adapter);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// 在这里返回
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
