/*
 * Lists the user's notices from the shared ChatDatabase in a ListView with a load-more footer,
 * unread ones first and then read ones. When there are none, it shows an empty hint with a history
 * button instead. onCreate sets up the views, records a push-open entry when asked, and starts
 * loadTask on a background thread; it then loads the list synchronously and picks which views to
 * show. Leaving through home or back marks these items read and returns to MainActivity, and
 * onStop refreshes the category fragment's unread badge. handler and loadTask receive this
 * activity.
 */
package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.MsgCatListFragment;
import com.selnevio.lib.contact.ExpiringItem;
import com.selnevio.lib.utils.adapter.NewsListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NewsMsgListActivity extends SherlockActivity {
	
	String tag = NewsMsgListActivity.class.getSimpleName() ;
	Context context = this ;
	private final int loadFirst = 1;
	private final int loadMore = 2;
	private final int loadError = 3;
	private final int loadDone = 4;
	ChatDatabase dataManager;
	
	private View footerView;
	
	
	List items;
	ListView listView;
	NewsListAdapter adapter;
	int userId;
	ProgressDialog progressDialog;
	
	private TextView loadMoreView;
	private TextView emptyButton;
	private ImageView emptyImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.msg_newslist);
		
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>通知公告</font>"));
        if(!UiHelper.setHomeIcon(this, R.drawable.icon_pre))
		actionBar.setIcon(R.drawable.icon_pre);
        


		dataManager = ChatDatabase.getInstance(this, "chahaoyou");
		userId = dataManager.getLoginId();
		
        listView = (ListView) findViewById(R.id.msg_newslist);
        // Item taps go to MsgListItemClickListener2, which is given this activity.
        listView.setOnItemClickListener(new MsgListItemClickListener2(this));
        
        emptyButton = (TextView) findViewById(R.id.empty_loadMoreButton);
        // The empty-state button and the footer's load-more text each get a
        // MsgListHistoryClickListener for this activity.
        emptyButton.setOnClickListener(new MsgListHistoryClickListener(this));
        emptyImage = (ImageView) findViewById(R.id.msg_newslist_emptyhint);
        emptyImage.setImageResource(R.drawable.hint_news);
        
        // 为ListView添加底栏布局
        footerView = getLayoutInflater().inflate(R.layout.listview_more, null);
        loadMoreView = (TextView)footerView.findViewById(R.id.loadMoreButton);
        loadMoreView.setOnClickListener(new MsgListHistoryClickListener(this));
        // The footer is added before any adapter is set, since older Android versions require
        // addFooterView to come before setAdapter.
        listView.addFooterView(footerView);
        
        Intent intent = getIntent();
		// entry defaults to 2. Only entry 1 records the push-open entry through insertBindInfo,
		// passing the mid extra, the type extra as its decimal string (default 7), and the current
		// time in whole seconds, e.g. 123456 ms becomes 123.
		int entry = intent.getIntExtra("entry", 2);
		if (entry == 1) {
			dataManager.insertBindInfo(userId, 203, intent.getIntExtra("mid", 0), 
			new StringBuilder(String.valueOf(intent.getIntExtra("type", 7))).toString(), System.currentTimeMillis() / 1000L);
			String tag = AppConstants.TAG;
			String str = NewsMsgListActivity.class.getSimpleName() + " -- 汇报打开push的BI。 title=" + intent.getStringExtra("title");
		}
		
        // loadTask starts on a background thread, while loadMessages and updateListVisibility fill
        // the list at once on the UI thread from what is already stored.
        new Thread(loadTask).start();
		loadMessages();
		updateListVisibility();
	}
	

	public boolean onOptionsItemSelected(MenuItem menuItem){
		switch (menuItem.getItemId()){
	      case android.R.id.home:
	    	  goBack();
	        break;
	      default:
	      break;
		}
		return super.onOptionsItemSelected(menuItem);
	}
	
	private void goBack(){
		// Marks the user's items read through markType78ActivityRead before returning, so the next
		// load places them in the read group.
		dataManager.markType78ActivityRead(userId);
    	Intent intent = new Intent(this, MainActivity.class);
    	intent.putExtra("default_page", 2);
    	startActivity(intent);
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
		finish();
	}
    @Override
	public void onBackPressed(){	
		goBack();
		// goBack has already called finish before the default back handling runs.
		super.onBackPressed();
	}
	   
	@Override
	protected void onResume() {
		((NotificationManager)getSystemService("notification")).cancelAll();
		super.onResume();
		EventTracker.onResume(this);
	}
	@Override  
    protected void onPause() {  
        super.onPause();
        EventTracker.onPause(this);
    }    
	@Override  
    protected void onStop() {  
		// Refreshes the fragment's unread badge only when its static instance exists, so read
		// marks set in goBack can show there.
		if(MsgCatListFragment.instance != null){
			MsgCatListFragment.instance.refreshUnreadBadge();
		}
        super.onStop();  
    }
	

	/**
	 * Replaces items with a fresh list, unread rows first and then read rows, so unread notices
	 * sit at the top. Each flag column becomes true only when it equals 1; for example, a
	 * flag_signup of 0 or 2 gives false.
	 */
	final void loadMessages(){
		items = new ArrayList() ;
		
		ExpiringItem milItem;
		Cursor unreadCursor = dataManager.queryUnreadType78Activities(userId);
		while (unreadCursor.moveToNext()) {
			String t = unreadCursor.getString(unreadCursor.getColumnIndex("content"));
          milItem = new ExpiringItem(
			        unreadCursor.getInt(unreadCursor.getColumnIndex("aid")),
			        unreadCursor.getInt(unreadCursor.getColumnIndex("mid")),
					unreadCursor.getInt(unreadCursor.getColumnIndex("gid")),
			        unreadCursor.getString(unreadCursor.getColumnIndex("image_url")),
			        unreadCursor.getString(unreadCursor.getColumnIndex("title")),
			        t,
			        unreadCursor.getInt(unreadCursor.getColumnIndex("flag_read")) == 1,
			        unreadCursor.getString(unreadCursor.getColumnIndex("url")),
			        unreadCursor.getInt(unreadCursor.getColumnIndex("flag_signup")) == 1,
					unreadCursor.getInt(unreadCursor.getColumnIndex("need_execute_flag")) == 1 );
			String str = "need_execute_flag未读 = " + unreadCursor.getInt(unreadCursor.getColumnIndex("need_execute_flag"));
	          items.add(milItem);
		}
		// Each cursor is closed right after its loop, before the next query is opened.
		unreadCursor.close();

		Cursor readCursor = dataManager.queryReadType78Activities(userId);
		while (readCursor.moveToNext()){
			String cont = readCursor.getString(readCursor.getColumnIndex("content"));
			milItem = new ExpiringItem(	readCursor.getInt(readCursor.getColumnIndex("aid")),
										readCursor.getInt(readCursor.getColumnIndex("mid")),
										readCursor.getInt(readCursor.getColumnIndex("gid")),
										readCursor.getString(readCursor.getColumnIndex("image_url")),
										readCursor.getString(readCursor.getColumnIndex("title")),
										cont,
										readCursor.getInt(readCursor.getColumnIndex("flag_read")) == 1,
										readCursor.getString(readCursor.getColumnIndex("url")),
										readCursor.getInt(readCursor.getColumnIndex("flag_signup")) == 1,
										readCursor.getInt(readCursor.getColumnIndex("need_execute_flag")) == 1);


			String str = "need_execute_flag已读 = " + readCursor.getInt(readCursor.getColumnIndex("need_execute_flag"));
		        items.add(milItem);
		      }
		readCursor.close();

	}
	
	/**
	 * When items is non-empty, a new NewsListAdapter is built on every call and the list is shown.
	 * When items is null or empty, the list is hidden and the hint image and load button are
	 * shown.
	 */
	final void updateListVisibility(){
		if ((this.items != null) && (this.items.size() > 0)) {
		      this.listView.setVisibility(View.VISIBLE);
		      emptyImage.setVisibility(View.GONE);
		      emptyButton.setVisibility(View.GONE);
		      
		      this.adapter = new NewsListAdapter(this,items);
		      this.listView.setAdapter(this.adapter);
		      
		} else {
			
		      listView.setVisibility(View.GONE);
		      emptyImage.setVisibility(View.VISIBLE);
		      emptyButton.setVisibility(View.VISIBLE);
		}
		
		
	}
	
	/**
	 * Created at field initialization with this activity, so it already exists when onCreate
	 * starts it on a thread.
	 */
	Runnable loadTask = new MsgListUnreadFetchRunnable(this);
	
	Handler handler = new MsgListHandler(this);
}
