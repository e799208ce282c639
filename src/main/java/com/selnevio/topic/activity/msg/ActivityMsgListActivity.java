/*
 * Shows the logged-in user's organizer activity messages from a ChatDatabase as a list with an
 * empty state, a two-tab segment bar and read-all and delete-all buttons. loadMessages or
 * loadJoinedMessages fills msgList, and refreshListView then wraps msgList in a new
 * ActivityAdapter and switches between the list and the empty views. The two buttons sit in the
 * action bar's action view, so they stay null until onCreateOptionsMenu runs; every method that
 * touches them checks for null first. Back and the home arrow both mark everything read and return
 * to MainActivity. onResume re-reads the item the user last selected.
 */
package com.selnevio.topic.activity.msg;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ExpiringItem;
import com.selnevio.lib.utils.adapter.ActivityAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.SegmentBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 活动消息列表页面.
 */
public class ActivityMsgListActivity extends SherlockActivity {
  private final String tag = "ActivityMsgListActivity";

  Context context = this;

  SegmentBar segmentBar;

  ListView listView;
  int page;
  List msgList;
  ImageButton deleteAllButton;
  View loadMoreFooter;
  private TextView loadMoreButton;
  int deleteCount = 0;
  ImageView emptyHint;
  TextView emptyText;

  ChatDatabase msgStore;
  ImageButton readAllButton;
  int userId;
  /**
   * A value of -1 means no item is selected; onResume re-reads an item only when this is within
   * 0..msgList.size()-1.
   */
  int selectedPosition = -1;

  private int filterMode = 0;
  int sortMode = 0;
  private final int tabAll = 2;
  private final int tabReply = 3;
  private final int tabSignup = 4;

  ProgressDialog progressDialog;
  Handler handler = new MsgListHandler2(this);

  ActivityAdapter adapter;

  /**
   * Builds a new msgList with the unread rows first and then the read rows, so with 3 unread and 2
   * read rows, positions 0-2 are unread and 3-4 are read. The adapter is not touched here, so
   * refreshListView must be called before the new list is shown.
   */
  final void loadMessages() {
    int aid, mid, gid;
    msgList = new ArrayList();
    Cursor cursor;
    String url, title, subtitle, location, icon;
    long createTime, endTime;
    boolean selected, signup, read, reply;

    // Each column is looked up by name on every row; the cursor must provide all twelve columns
    // read below.
    cursor = this.msgStore.queryUnreadOrganizerActivities(this.userId);
    while (cursor.moveToNext()) {
      aid = cursor.getInt(cursor.getColumnIndex("aid"));
      mid = cursor.getInt(cursor.getColumnIndex("mid"));
      gid = cursor.getInt(cursor.getColumnIndex("gid"));
      url = cursor.getString(cursor.getColumnIndex("image_url"));
      title = cursor.getString(cursor.getColumnIndex("title"));
      // The subtitle is always empty for list items; onResume can set it later.
      subtitle = "";
      icon = cursor.getString(cursor.getColumnIndex("organizer"));
      createTime = cursor.getLong(cursor.getColumnIndex("start_time"));
      endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
      location = cursor.getString(cursor.getColumnIndex("location"));
      // flag_report becomes the item's visible flag and flag_signup its selected flag.
      selected = cursor.getInt(cursor.getColumnIndex("flag_report")) == 1;
      signup = cursor.getInt(cursor.getColumnIndex("flag_signup")) == 1;
      read = cursor.getInt(cursor.getColumnIndex("flag_read")) == 1;
      // need_execute_flag equal to 1 becomes the item's reply flag.
      reply = cursor.getInt(cursor.getColumnIndex("need_execute_flag")) == 1;

      ExpiringItem item = new ExpiringItem(aid, mid, gid, url, title, subtitle, icon, createTime, endTime, location, selected, signup, read, reply);
      msgList.add(item);
    }

    // The first cursor is closed before the variable is reused for the read-rows query.
    cursor.close();
    cursor = this.msgStore.queryReadOrganizerActivities(this.userId);
    while (cursor.moveToNext()) {
      aid = cursor.getInt(cursor.getColumnIndex("aid"));
      mid = cursor.getInt(cursor.getColumnIndex("mid"));
      gid = cursor.getInt(cursor.getColumnIndex("gid"));
      url = cursor.getString(cursor.getColumnIndex("image_url"));
      title = cursor.getString(cursor.getColumnIndex("title"));
      subtitle = "";
      icon = cursor.getString(cursor.getColumnIndex("organizer"));
      createTime = cursor.getLong(cursor.getColumnIndex("start_time"));
      endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
      location = cursor.getString(cursor.getColumnIndex("location"));
      selected = cursor.getInt(cursor.getColumnIndex("flag_report")) == 1;
      signup = cursor.getInt(cursor.getColumnIndex("flag_signup")) == 1;
      read = cursor.getInt(cursor.getColumnIndex("flag_read")) == 1;
      reply = cursor.getInt(cursor.getColumnIndex("need_execute_flag")) == 1;

      ExpiringItem item = new ExpiringItem(aid, mid, gid, url, title, subtitle, icon, createTime, endTime, location, selected, signup, read, reply);
      msgList.add(item);
    }
    cursor.close();
  }

  /**
   * Builds a new adapter on every call so that positions match the current msgList. With a
   * non-empty list it shows the list and hides the empty views, and with an empty list it does the
   * reverse and hides both buttons.
   */
  final void refreshListView() {
    if (msgList.size() > 0) {
      adapter = new ActivityAdapter(this, msgList, this.msgStore, this.readAllButton, this.deleteAllButton);
      this.listView.setVisibility(View.VISIBLE);
      if (this.deleteAllButton != null)
        this.deleteAllButton.setVisibility(View.VISIBLE);
      this.emptyHint.setVisibility(View.GONE);
      this.emptyText.setVisibility(View.GONE);
      this.listView.setAdapter(adapter);

      // The read-all button stays visible only while the adapter reports a pending item.
      if ((!adapter.hasPendingLast()) && (this.readAllButton != null))
        this.readAllButton.setVisibility(View.INVISIBLE);
    } else {
      if (this.readAllButton != null)
        this.readAllButton.setVisibility(View.INVISIBLE);
      if (this.deleteAllButton != null)
        this.deleteAllButton.setVisibility(View.INVISIBLE);
      this.listView.setVisibility(View.GONE);
      this.emptyHint.setVisibility(View.VISIBLE);
      this.emptyText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows a toast and does nothing else when no adapter has been built yet or it has no pending
   * item. Otherwise the adapter's selectLast marks the items, followed by a confirmation toast.
   */
  final void markAllRead() {
    if ((adapter == null) || (!adapter.hasPendingLast())) {
      Toast.makeText(this, "暂无未读消息", Toast.LENGTH_LONG).show();
      return;
    }
    adapter.selectLast();
    Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
  }

  /**
   * Passes the position to the adapter; before the first refreshListView there is no adapter, so
   * the call is ignored.
   */
  static void markItemRead(ActivityMsgListActivity activity, int position) {
    if (activity.adapter != null) {
      activity.adapter.selectItem(position);
    }
  }

  // Removes one item and shows the empty hint once the list is empty.
  static void deleteItem(ActivityMsgListActivity activity, int position) {
    if (activity.adapter != null) {
      activity.adapter.removeItem(activity, position);
    }
    // The check reads activity.msgList after the removal, so the empty state appears only when
    // that list has no items left.
    if (activity.msgList.size() == 0) {
      activity.listView.setVisibility(View.GONE);
      activity.emptyHint.setVisibility(View.VISIBLE);
      activity.emptyText.setVisibility(View.VISIBLE);
      if (activity.readAllButton != null)
        activity.readAllButton.setVisibility(View.INVISIBLE);
      if (activity.deleteAllButton != null)
        activity.deleteAllButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Uses the same column-to-item mapping as loadMessages but runs a single query for activities
   * the user signed up for. It replaces msgList, so the caller must call refreshListView to show
   * the result.
   */
  static void loadJoinedMessages(ActivityMsgListActivity activity) {
    int aid, mid, gid;
    activity.msgList = new ArrayList();
    Cursor cursor;
    String url, title, subtitle, location, icon;
    long createTime, endTime;
    boolean selected, signup, read, reply;

    cursor = activity.msgStore.querySignedUpActivities(activity.userId);
    while (cursor.moveToNext()) {
      aid = cursor.getInt(cursor.getColumnIndex("aid"));
      mid = cursor.getInt(cursor.getColumnIndex("mid"));
      gid = cursor.getInt(cursor.getColumnIndex("gid"));
      url = cursor.getString(cursor.getColumnIndex("image_url"));
      title = cursor.getString(cursor.getColumnIndex("title"));
      subtitle = "";
      icon = cursor.getString(cursor.getColumnIndex("organizer"));
      createTime = cursor.getLong(cursor.getColumnIndex("start_time"));
      endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
      location = cursor.getString(cursor.getColumnIndex("location"));
      selected = cursor.getInt(cursor.getColumnIndex("flag_report")) == 1;
      signup = cursor.getInt(cursor.getColumnIndex("flag_signup")) == 1;
      read = cursor.getInt(cursor.getColumnIndex("flag_read")) == 1;
      reply = cursor.getInt(cursor.getColumnIndex("need_execute_flag")) == 1;

      ExpiringItem item = new ExpiringItem(aid, mid, gid, url, title, subtitle, icon, createTime, endTime, location, selected, signup, read, reply);
      activity.msgList.add(item);
    }
    cursor.close();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so that it applies when the window is created.
    setTheme(R.style.Theme_SingleIcon);
    super.onCreate(savedInstanceState);

    ExitApplication.getInstance().addActivity(this);
    super.setContentView(R.layout.msg_activitylist);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
    actionBar.setDisplayHomeAsUpEnabled(true);
    // The title is an empty HTML font span, so no title text is shown.
    actionBar.setTitle(
        Html.fromHtml("<font color='#ffffff'>" + "</font>"));
    if (!UiHelper.setHomeIcon(this, R.drawable.icon_pre)) {
      actionBar.setIcon(R.drawable.icon_pre);
    }

    // userId is read once here and used by every query in this screen.
    this.msgStore = ChatDatabase.getInstance(this, "chahaoyou");
    this.userId = this.msgStore.getLoginId();

    this.emptyText = ((TextView) findViewById(R.id.empty_loadMoreButton));
    // Tapping the empty-state text uses the same refresh listener type as the load-more footer.
    this.emptyText.setOnClickListener(new MsgListRefreshClickListener(this));

    this.listView = ((ListView) findViewById(R.id.msg_activitylist));
    this.listView.setOnItemClickListener(new MsgListItemClickListener(this));
    this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));

    this.emptyHint = ((ImageView) findViewById(R.id.msg_activitylist_emptyhint));

    // The footer is inflated without a parent and added before any adapter is set, because older
    // Android versions reject addFooterView after setAdapter.
    this.loadMoreFooter = getLayoutInflater().inflate(R.layout.listview_more, null);

    this.loadMoreButton = ((TextView) this.loadMoreFooter.findViewById(R.id.loadMoreButton));
    this.loadMoreButton.setOnClickListener(new MsgListRefreshClickListener(this));
    this.listView.addFooterView(this.loadMoreFooter);

    // This fills msgList but builds no adapter; the list is first shown from onCreateOptionsMenu.
    loadMessages();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.menu_activity_msg, menu);

    MenuItem menuItem = menu.findItem(R.id.menu_act_msg);
    // The segment bar, like the two buttons below, is found inside the menu item's action view,
    // not in the content layout.
    this.segmentBar = ((SegmentBar) menuItem.getActionView().findViewById(R.id.msg_act_segmentBar));
    this.segmentBar.setLabels(this, new String[]{"所有活动", "我参与的"});
    this.segmentBar.setDefaultIndex(0);
    // The badge is shown on the first tab and hidden on the second.
    this.segmentBar.setBadgeVisibility(0, View.VISIBLE);
    this.segmentBar.setBadgeVisibility(1, View.GONE);

    // This first refresh runs while the buttons are still null, so it only sets up the list views;
    // the second refreshListView call, after the buttons are found, also sets their visibility.
    loadMessages();
    refreshListView();
    this.segmentBar.setListener(new TabChangeListener(this));

    this.readAllButton = ((ImageButton) menuItem.getActionView().findViewById(R.id.msg_activitylist_readall_1));
    this.deleteAllButton = ((ImageButton) menuItem.getActionView().findViewById(R.id.msg_activitylist_deleteall_1));

    this.readAllButton.setOnClickListener(new MarkAllReadClickListener(this));
    this.deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
    refreshListView();

    // Unread rows are counted with a separate query, and when there are none the read-all button
    // is hidden whatever the adapter reports.
    Cursor unreadCursor = this.msgStore.queryUnreadOrganizerActivities(this.userId);
    int unreadCount = unreadCursor.getCount();
    unreadCursor.close();
    if (unreadCount == 0) {
      this.readAllButton.setVisibility(View.INVISIBLE);
    }
    if ((this.msgList != null) && (this.msgList.size() == 0)) {
      this.deleteAllButton.setVisibility(View.INVISIBLE);
    }
    return true;
  }

  /**
   * markAllRead runs first and always shows a toast. MainActivity is then opened with default_page
   * 2, the slide-out transition is applied and this screen finishes.
   */
  private void goBackToMain() {
    markAllRead();
    Intent homeIntent = new Intent(this, MainActivity.class);
    homeIntent.putExtra("default_page", 2);
    startActivity(homeIntent);
    overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The event still goes on to super afterwards.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      goBackToMain();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The home arrow takes the same path as the back key.
      case android.R.id.home:
        goBackToMain();
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    EventTracker.onPause(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Reloads the unread-then-read list on return so that changes made on other screens are shown.
    loadMessages();
    refreshListView();
  }

  @Override
  protected void onResume() {
    super.onResume();

    ((NotificationManager) getSystemService("notification")).cancelAll();

    EventTracker.onResume(this);

    if ((this.selectedPosition >= 0) && (this.selectedPosition < this.msgList.size())) {
      ExpiringItem item = (ExpiringItem) this.msgList.get(this.selectedPosition);
      // The row is looked up by item.getType(). The item is updated and the adapter notified only
      // when a row is found, and the cursor is closed in both cases.
      Cursor cursor = this.msgStore.queryActivityById(item.getType());

      if (cursor.moveToNext()) {
        item.setTitle(cursor.getString(cursor.getColumnIndex("image_url")));
        item.setUrl(cursor.getString(cursor.getColumnIndex("location")));
        item.setIcon(cursor.getString(cursor.getColumnIndex("organizer")));
        item.setSelected(cursor.getInt(cursor.getColumnIndex("flag_signup")) == 1);
        item.setCreatedAt(cursor.getLong(cursor.getColumnIndex("start_time")));
        item.setSubtitle(cursor.getString(cursor.getColumnIndex("title")));

        if (this.adapter != null) {
          this.adapter.notifyDataSetChanged();
        }
      }
      cursor.close();
    }
  }
}
