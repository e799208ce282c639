/*
 * Edits the postscript text for one activity, either an activity note or a leave note, chosen by
 * the intent's "fuyan" extra. onCreate sets the title from that extra (1 or 2; any other value
 * keeps the default title), loads an ActivityInfo for the "aid" extra and fills the text box from
 * its stored postscript. The submit button's listener, the handler and the submit runnable are
 * each created with this activity. Back and the home arrow both leave through onBackPressed.
 */
package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ActivityInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * Title: 活动附言、请假附言编辑页面.
 */
@SuppressLint("HandlerLeak")
public class ActivityMsgPsActivity extends SherlockActivity {
  private final int typeActivityNote = 1;
  private final int typeLeaveNote = 2;
  private final int typeOther = 3;

  EditText contentEdit;
  private Button submitButton;
  ActivityInfo activityInfo;
  ChatDatabase msgStore;
  ProgressDialog progressDialog;
  String psText;

  Handler handler = new MsgPsResultHandler(this);
  Runnable submitRunnable = new MsgPsSignupRunnable(this);

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The transition is set after super.onBackPressed so that it applies to this screen's exit.
    overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.Theme_SingleIcon);
    super.onCreate(savedInstanceState);

    ExitApplication.getInstance().addActivity(this);
    super.setContentView(R.layout.msg_activity_ps);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
    actionBar.setDisplayHomeAsUpEnabled(true);

    Intent fuyanIntent = getIntent();
    if (fuyanIntent.getIntExtra("fuyan", 0) == 1) {
      actionBar.setTitle(
          Html.fromHtml("<font color='#ffffff'>活动附言</font>"));
    } else if (fuyanIntent.getIntExtra("fuyan", 0) == 2) {
      actionBar.setTitle(
          Html.fromHtml("<font color='#ffffff'>请假附言</font>"));
    }
    if (!UiHelper.setHomeIcon(this, R.drawable.icon_pre)) {
      actionBar.setIcon(R.drawable.icon_pre);
    }
    // The screen keeps its orientation instead of rotating with the device sensor.
    setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    this.msgStore = ChatDatabase.getInstance(this, "chahaoyou");

    Intent intent = getIntent();
    // When the intent has no "aid" extra, the id passed is 0.
    this.activityInfo = new ActivityInfo(intent.getIntExtra("aid", 0), this.msgStore);

    this.contentEdit = ((EditText) findViewById(R.id.msg_activity_ps_content));
    // Only the leave-note mode (fuyan 2) changes the hint.
    if (getIntent().getIntExtra("fuyan", 0) == 2)
      this.contentEdit.setHint("请假原因");
    if (this.activityInfo.getPostscript() != null) {
      this.contentEdit.setText(this.activityInfo.getPostscript());
    }
    intent.getStringExtra("ps");
    // The "ps" extra, when present, is applied last, so it replaces any stored postscript set just above.
    if (intent.getStringExtra("ps") != null) {
      this.contentEdit.setText(intent.getStringExtra("ps"));
    }

    this.submitButton = ((Button) findViewById(R.id.msg_activity_ps_submit));
    this.submitButton.setOnClickListener(new MsgPsSubmitClickListener(this));
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The home arrow calls onBackPressed so that it gets the same exit transition.
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // EventTracker.onPause and onResume are called as a pair, one in each lifecycle callback.
    EventTracker.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    EventTracker.onResume(this);
  }
}
