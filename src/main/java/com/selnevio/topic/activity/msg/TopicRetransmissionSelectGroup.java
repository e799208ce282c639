/*
 * Lists the user's groups so that one can be chosen as the target of a forwarded topic. onCreate
 * reads the source gid and the already selected gid from the intent. It then queries
 * dbHelper.queryOtherGroups for the user and that source gid and turns each row whose super_flag
 * is 0 into a FileItem. The item list, the image loader settings and the selected gid go to
 * RetransmitGroupAdapter, which backs the list view.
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
import com.selnevio.personaledit.FileItem;
import com.selnevio.topic.RetransmitGroupAdapter;

import java.util.ArrayList;

public class TopicRetransmissionSelectGroup extends SherlockActivity {
	private final String TAG = "TopicRetransmissionSelectGroup";
	private Context context = this;
	private ListView listView = null;
	private ArrayList groups = null;//这个用户所在的组织集合
	private RetransmitGroupAdapter adapter = null;
	private ChatDatabase dbHelper;
	private int uid;
	private int gid;
	/**
	 * The gid already chosen on the forwarding screen, or 0 when none has been chosen.
	 */
	private int selectedGid;
	protected DisplayImageOptions displayOptions;// 异步的图片加载配置
	protected ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(TopicRetransmissionSelectGroup.this);
		setContentView(R.layout.topic_retransmission_select_group_listview);
		
		UiHelper.setupActionBar(TopicRetransmissionSelectGroup.this, true, "选择组织", R.drawable.icon_pre);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
														.showStubImage(R.drawable.bg_avatarloading)
														.showImageForEmptyUri(R.drawable.bg_avatarloading)
														.showImageOnFail(R.drawable.bg_avatarloading)
														.resetViewBeforeLoading(false)
														.cacheInMemory(true)
														.cacheOnDisc(true)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.build();
		dbHelper = ChatDatabase.getInstance(context, "chahaoyou");
		uid = dbHelper.getLoginId();
		listView = (ListView) findViewById(R.id.topic_retransmission_select_group_listview);
		gid = getIntent().getIntExtra("gid", 0);
		selectedGid = getIntent().getIntExtra("selectGid", 0);
		groups = new ArrayList();
		Cursor cursor = dbHelper.queryOtherGroups(uid,gid);
		String cursorCountLog = "cursor.getCount-----" + cursor.getCount();
		while(cursor.moveToNext()){
			// Rows with a non-zero super_flag are left out of the list.
			if(cursor.getInt(cursor.getColumnIndex("super_flag"))==0){
				FileItem fileItem = new FileItem(); 
				fileItem.setTitle(cursor.getString(cursor.getColumnIndex("tg_name")));
				String cursorGStringLog = "cursor.getString(cursor.getColumnIndex(tg_name))=名字===" + cursor.getString(cursor.getColumnIndex("tg_name"));
				
				// The summary holds tg_image and the icon url holds gid_logo; the group id is
				// stored as the item's index.
				fileItem.setSummary(cursor.getString(cursor.getColumnIndex("tg_image")));
				String imgLog = "img-----" + cursor.getString(cursor.getColumnIndex("tg_image"));
				
				fileItem.setIconUrl(cursor.getString(cursor.getColumnIndex("gid_logo")));
				fileItem.setIndex(cursor.getInt(cursor.getColumnIndex("gid")));
				groups.add(fileItem);
			}
		}
		cursor.close();
		adapter = new RetransmitGroupAdapter(context, imageLoader, displayOptions, groups, selectedGid);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home: 
				// Finishing here without setResult gives the forwarding screen a null intent, so
				// its target stays as it was.
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
