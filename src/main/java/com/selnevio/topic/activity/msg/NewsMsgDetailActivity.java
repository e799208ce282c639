/*
 * Shows one news or survey item, looked up by the "aid" intent extra, in a JavaScript-enabled
 * WebView. Its feedback button follows the item's need-execute and signed-up flags. onCreate loads
 * the item from the shared ChatDatabase, marks it read, renders its URL or its HTML content, and
 * starts signupTask on a background thread; exitPage starts that task again on leaving while
 * feedback is still pending. The options menu adds praise, discuss and new-comment indicators.
 * startSnow overlays an animated SnowView driven by snowTask plus a delayed poll timer, and
 * reloadContent rereads the item and reloads the page.
 */
package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ActivityInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.ScreenInfo;
import com.selnevio.lib.view.SnowView;

import java.util.HashMap;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class NewsMsgDetailActivity extends SherlockActivity {
	// 定义一个Context
	private Context context = this;
	/**
	 * Not assigned in this class; exitPage starts whichever activity class it holds.
	 */
	public static Class nextActivityClass;
	
	private final String tag = NewsMsgDetailActivity.class.getSimpleName();

	private final int maxFrames = 4;
	int frameCount = 10;
	Bitmap[] frames = new Bitmap[frameCount];
	
	// 控件声明
	// Webview显示详细信息
	WebView webView;
	View newMark;
	RelativeLayout detailLayout;
	
	ChatDatabase dataManager;
	int userId;
	static int launchCount = 0;
	int goodNum;
	int praiseId;
	int replyCount;
	int pendingCount;
	int gid;// 消息所属组织
	int commentTime;// 已取到的最新评论时间
	ActivityInfo newsMsg;
	SnowView snowView;
	public ImageView goodIcon;
	public TextView goodCount;
	public ImageView editIcon;
	public int state;
	/**
	 * Built at field initialization with this activity; startSnow calls scheduleRefresh on it.
	 */
	private MsgDetailRefreshHandler snowTask = new MsgDetailRefreshHandler(this);
	//报名反馈按钮
	Button feedbackButton = null;
	//报名成功按钮
	Button feedbackSuccessButton = null;

	private final int maxRetry = 3;

	// 重新读取消息并刷新页面内容
	static void reloadContent(NewsMsgDetailActivity activity){
		String str1 = "activityMsg.getContent()=1111111111===" + activity.newsMsg.getContent();
		String str2 = "activityMsg.getmStrUrl()=1111111111===" + activity.newsMsg.getUrl();
		// Rebuilds newsMsg from the database by its event id, so changes stored since onCreate are
		// picked up.
		activity.newsMsg = new ActivityInfo(activity.newsMsg.getEventId(), activity.dataManager);
		// HTML content is used only when there is no URL, and a non-empty URL is loaded otherwise,
		// matching the order in onCreate; when both are null or empty the WebView keeps its
		// current page.
		if((activity.newsMsg.getContent() != null) && (!activity.newsMsg.getContent().equals(""))
				&& ((activity.newsMsg.getUrl() == null) || (activity.newsMsg.getUrl().equals("")))) {
			String s = activity.newsMsg.getContent();
			// With a null base URL and a null history URL, the content is rendered as UTF-8 HTML.
			activity.webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
		} else if((activity.newsMsg.getUrl() != null) && (!activity.newsMsg.getUrl().equals(""))) {
			activity.webView.loadUrl(activity.newsMsg.getUrl());
		}
	}

	/**
	 * Starts nextActivityClass, reruns signupTask on a new thread when the item needs feedback but
	 * is not signed up, then finishes with a slide transition.
	 */
	private void exitPage(){
		startActivity(new Intent(this, nextActivityClass));
		if(!newsMsg.isSignedUp() && newsMsg.isNeedExecute()){
			new Thread(signupTask).start();
		}
		// overridePendingTransition follows startActivity so that it applies to this switch.
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
		finish();
	}
	
	public final void startSnow() {
		snowView = new SnowView(this, null);
		snowView.buildFlakeBitmaps();
		// The screen-size map is keyed by the strings read below, and its values are boxed
		// Integers.
		HashMap map = ScreenInfo.getScreenSize(this.context);
		int width = ((Integer)map.get("ScreenHeigh")).intValue();
		int height = ((Integer)map.get("ScreenWidth")).intValue();
		snowView.setSize(width, height);
		snowView.initFlakes();
		snowTask.scheduleRefresh();
		detailLayout.addView(this.snowView);
		// A one-shot Timer runs the poll task after 3000 ms on the timer's own thread, not on the
		// UI thread.
		new Timer().schedule(new MsgDetailPollTimerTask(this), 3000L);
	}

	@Override
	public void onBackPressed(){
		// exitPage has already finished the activity before the default back handling runs.
		exitPage();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.msg_news_detail);

		// 获取传过来的aid参数
        
        int aid = getIntent().getIntExtra("aid",0);
        
        dataManager = ChatDatabase.getInstance(this, "chahaoyou");
		userId = dataManager.getLoginId();
		// aid defaults to 0 when the extra is missing, so the item is then looked up with id 0.
		newsMsg = new ActivityInfo(aid, dataManager);

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Type 15 items get the survey title; all other types get the news title.
		if (newsMsg.getType() == 15) {
			actionBar.setTitle(android.text.Html.fromHtml("<font color='#ffffff'>问卷调研</font>"));
		} else {
			actionBar.setTitle(android.text.Html.fromHtml("<font color='#ffffff'>阅读新闻</font>"));
		}
		
		// Falls back to setIcon when UiHelper.setHomeIcon reports failure.
		if(!UiHelper.setHomeIcon(this, R.drawable.icon_pre))
			actionBar.setIcon(R.drawable.icon_pre);

		// Marks the item read as soon as the page opens, before any content loads.
		dataManager.markActivityRead(newsMsg.getEventId());
		
		
		state = -2;
		
		detailLayout = (RelativeLayout) findViewById(R.id.msg_activity_detail_layout);
		webView = (WebView) findViewById(R.id.msg_news_detail_webview);
		feedbackButton = (Button) findViewById(R.id.msg_news_details_feedback);
		feedbackSuccessButton = (Button) findViewById(R.id.msg_news_details_feedback_success);
		
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		MsgDetailWebViewClient wvc = new MsgDetailWebViewClient(this);  
		webView.setWebViewClient(wvc);
	    
		// Needs feedback and signed up shows the success button; needs feedback and not signed up
		// shows the feedback button; neither flag hides both. Signed up without needing feedback
		// matches no branch and keeps the layout's own visibility.
		if (newsMsg.isNeedExecute() && newsMsg.isSignedUp()) {
			feedbackSuccessButton.setText("反馈成功");
			feedbackButton.setVisibility(View.GONE);
			feedbackSuccessButton.setVisibility(View.VISIBLE);
		} else if(newsMsg.isNeedExecute() && !newsMsg.isSignedUp()){
			feedbackButton.setText("反馈");
			feedbackButton.setVisibility(View.VISIBLE);
			feedbackSuccessButton.setVisibility(View.GONE);
		} else if(!newsMsg.isNeedExecute() && !newsMsg.isSignedUp()){
			feedbackButton.setVisibility(View.GONE);
			feedbackSuccessButton.setVisibility(View.GONE);
		}
		String str3 = "479==activityMsg.isSignupFlag====" + this.newsMsg.isSignedUp();
		String str4 = "480==activityMsg.isNeedExecuteFlag====" + this.newsMsg.isNeedExecute();
		String str5 = "activityMsg.getContent()=0000000000000===" + this.newsMsg.getContent();
		String str6 = "activityMsg.getmStrUrl()=0000000000000===" + this.newsMsg.getUrl();
		// The URL takes priority; content is loaded as HTML only when the URL is null or empty,
		// and nothing loads when both are empty.
		if((this.newsMsg.getUrl() == null) || (this.newsMsg.getUrl().equals(""))) {
			if((this.newsMsg.getContent() != null) && (!this.newsMsg.getContent().equals(""))) {
				String s = this.newsMsg.getContent();
				String str8 = "activityMsg.getContent()=000000000111111111110000000===" + this.newsMsg.getContent().length();
				webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
			}
		} else {
			String str7 = "activityMsg.getmStrUrl()=000000111111111110000000===" + this.newsMsg.getUrl();
			webView.loadUrl(this.newsMsg.getUrl());
		}
		feedbackButton.setOnClickListener(new MsgDetailSignupClickListener(this));
		// signupTask runs on a plain background thread every time the page is created, not only
		// when feedback is pending.
		new Thread(signupTask).start();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
		switch (menuItem.getItemId()){
	      case android.R.id.home:
	    	  exitPage();
	        break;
	      default:
	      break;
		}
		return super.onOptionsItemSelected(menuItem);
	}
	
	    
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
		
	}
	
	
	/**
	 * Builds the praise, discuss and new-comment action views from the menu, and sets their state
	 * from the database and from the goodNum and praiseId fields.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.msg_discuss, menu);
		
		View discussBtns = menu.findItem(R.id.menu_msg_discuss).getActionView();
		goodIcon = (ImageView) discussBtns.findViewById(R.id.msg_discuss_good);
		goodCount = (TextView) discussBtns.findViewById(R.id.msg_discuss_good_num);
		editIcon = (ImageView) discussBtns.findViewById(R.id.msg_discuss_edit);
		newMark = discussBtns.findViewById(R.id.msg_discuss_new);
		if (dataManager.hasNewDiscussion(userId, newsMsg.getMemberId())) {
			newMark.setVisibility(View.VISIBLE);
		} else {
			newMark.setVisibility(View.GONE);
		}

		// A count of 0 or less hides the label; otherwise a goodNum of 3, for example, shows
		// "(3)".
		if (goodNum <= 0){
			goodCount.setVisibility(View.GONE);
		} else{
			goodCount.setText("(" + goodNum + ")");
		}
		
		// If the user already has a discussion entry for praiseId, the praise icon is made
		// unclickable and switched to the finished image.
		if (dataManager.hasSelfDiscussion(userId, praiseId)) {
			goodIcon.setClickable(false);
			goodIcon.setImageResource(R.drawable.icon_praisefinished_light);
		}
		
		editIcon.setOnClickListener(new MsgDetailDiscussClickListener(this));
		goodIcon.setOnClickListener(new MsgDetailRefreshClickListener(this));
		
		// Items with group id 0 hide both the praise icon and the discuss icon.
		if(newsMsg.getGroupId() == 0){
			goodIcon.setVisibility(View.GONE);
			editIcon.setVisibility(View.GONE);
		}
		// Returning true makes the menu show.
		return true;
	}
	
	@Override  
    protected void onPause() {  
        super.onPause();
        EventTracker.onPause(this);
    }  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the WebView's child views once the activity is destroyed.
		webView.removeAllViews();		
	}

	/**
	 * handler and signupTask are created at field initialization, before onCreate runs, and each
	 * receives this activity.
	 */
	Handler handler = new NewsMsgHandler(this) ;
	Runnable signupTask = new MsgDetailUpdateRunnable(this) ;

}
