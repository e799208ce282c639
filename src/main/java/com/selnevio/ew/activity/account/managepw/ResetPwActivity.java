/*
 * Change-password screen for a logged-in user. It reads the login id from the local chat database
 * and wires text, focus and clear listeners to the old, new and confirm fields. The submit button
 * starts the submit flow. Validation results are posted to a handler as message codes. Both back
 * and the action bar's home return to the account admin screen with a slide transition.
 */
package com.selnevio.ew.activity.account.managepw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.AcountAdminActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * HandlerLeak is suppressed because the handler field is a Handler subclass bound to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class ResetPwActivity extends SherlockActivity
{
    /**
     * These fields are package-private, so the listener and task classes in this package, which
     * receive this activity, can reach them.
     */
    EditText oldPwInput = null,
    		 newPwInput = null,
    		 newPwAgainInput = null;
    ImageView oldPwClear = null,
    		  newPwClear = null,
    		  newPwAgainClear = null;
	private TextView submitButton = null;
	/**
	 * Set by the submit flow and closed through dismissProgressDialog, which allows it to still be
	 * null.
	 */
	ProgressDialog progressDialog = null;
	LinearLayout errorLayout = null;
	TextView errorText = null;
	
	String tempToken = null;
	ChatDatabase accountStore = null;
	/**
	 * Stays -1 until onCreate loads the stored login id.
	 */
	int userId = -1;
	
	/**
	 * All codes share the high part 1 << 8 = 256. The validation codes are 257 to 263 (for example
	 * 256 | 4 = 260 for a mismatch), and the other three are 264, 265 and 272.
	 */
	private final int msgOldPwEmpty	    = 1 << 8 | 1;
	private final int msgNewPwEmpty     = 1 << 8 | 2;
	private final int msgConfirmPwEmpty = 1 << 8 | 3;

    private final int msgPwMismatch     = 1 << 8 | 4;
	private final int msgOldPwTooShort  = 1 << 8 | 5;
    private final int msgNewPwTooShort  = 1 << 8 | 6;

    private final int msgConfirmPwTooShort = 1 << 8 | 7;
    private final int msgSpare264 = 1 << 8 | 8;

    private final int msgSpare265 = 1 << 8 | 9;
    private final int msgSpare272 = 1 << 8 | 16;

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so the handler and
	 * the submit task already exist when the listeners are set up.
	 */
	Handler handler = new ResetPwHandler(this);
	
	Runnable submitTask = new ResetPwSubmitTask(this);
	
	static void dismissProgressDialog(ResetPwActivity activity)
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
	}
	
	/**
	 * Shows the error row with the given text; this method never hides it again.
	 */
	static void showError(ResetPwActivity activity, String message)
	{
		activity.errorText.setText(message);
		activity.errorLayout.setVisibility(View.VISIBLE);
	}
	
	// Posts the matching error message and returns true only when all three inputs are valid
	static boolean validatePasswords(ResetPwActivity activity, String oldPw, String newPw, String confirmPw)
	{
		// Checks run in a fixed order and stop at the first failure: empty old, empty new, empty
		// confirm, mismatch, then each length under 6. For old "abc" with new and confirm both
		// "abcdef", the first four checks pass and 261 is sent.
		boolean valid = false;
		if (oldPw == null || oldPw.equals(""))
		{
			activity.handler.sendEmptyMessage(activity.msgOldPwEmpty);
		}
		else if (newPw == null || newPw.equals(""))
		{
			activity.handler.sendEmptyMessage(activity.msgNewPwEmpty);
		}
		else if (confirmPw == null || confirmPw.equals(""))
		{
			activity.handler.sendEmptyMessage(activity.msgConfirmPwEmpty);
		}
		else if (!newPw.equals(confirmPw))
		{
			// A mismatch is reported before any length check, so new "abc" with confirm "abd"
			// sends 260, not 262.
			activity.handler.sendEmptyMessage(activity.msgPwMismatch);
		}
		else if (oldPw.length() < 6)
		{
			activity.handler.sendEmptyMessage(activity.msgOldPwTooShort);
		}
		else if (newPw.length() < 6)
		{
			activity.handler.sendEmptyMessage(activity.msgNewPwTooShort);
		}
		else if (confirmPw.length() < 6)
		{
			activity.handler.sendEmptyMessage(activity.msgConfirmPwTooShort);
		}
		else
		{
			valid = true;
		}
		return valid;
	}
	
	static void backToAccountAdmin(ResetPwActivity activity)
	{
		// The new screen slides in from the left while this one slides out to the right, and then
		// this screen is finished.
		AppHelper.startActivityWithTransition(activity, AcountAdminActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
		activity.finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate so that it applies to the inflated layout.
        setTheme(R.style.Theme_SingleIcon);
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.resetpw);
        UiHelper.setupActionBar(this, true, "修改密码", R.drawable.icon_pre);
        
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        
        // The database is opened under a fixed name, and userId is taken from its stored login id.
        accountStore = ChatDatabase.getInstance(this, "chahaoyou");
        userId = accountStore.getLoginId();
        
        oldPwInput = (EditText)this.findViewById(R.id.resetpw_oldpw);
        newPwInput = (EditText)this.findViewById(R.id.resetpw_newpw);
        newPwAgainInput = (EditText)this.findViewById(R.id.resetpw_newpwagain);
        
        oldPwClear = (ImageView)this.findViewById(R.id.resetpw_oldpw_clear);
        newPwClear = (ImageView)this.findViewById(R.id.resetpw_newpw_clear);
        newPwAgainClear = (ImageView)this.findViewById(R.id.resetpw_newpwagain_clear);
        
        // Each field gets its own watcher class. The focus listener and clear-click classes are
        // shared types, with a new instance per view, each given this activity.
        oldPwInput.addTextChangedListener(new OldPwTextWatcher(this));
        newPwInput.addTextChangedListener(new NewPwTextWatcher(this));
        newPwAgainInput.addTextChangedListener(new ConfirmPwTextWatcher(this));
        oldPwInput.setOnFocusChangeListener(new PwFocusChangeListener(this));
        newPwInput.setOnFocusChangeListener(new PwFocusChangeListener(this));
        newPwAgainInput.setOnFocusChangeListener(new PwFocusChangeListener(this));
        oldPwClear.setOnClickListener(new ClearButtonClickListener(this));
        newPwClear.setOnClickListener(new ClearButtonClickListener(this));
        newPwAgainClear.setOnClickListener(new ClearButtonClickListener(this));
        
        submitButton = (TextView)this.findViewById(R.id.resetpw_submit);
        submitButton.setOnClickListener(new SubmitClickListener2(this));
        
        errorLayout = (LinearLayout)this.findViewById(R.id.resetpw_error);
        errorText = (TextView)this.findViewById(R.id.resetpw_errorinfo);
    }
 						
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is consumed. Navigation runs only on ACTION_DOWN, but true is returned for every
		// back event, so the default finish never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backToAccountAdmin(ResetPwActivity.this);
			}
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		    case android.R.id.home:
			    backToAccountAdmin(ResetPwActivity.this);

		        break;
		}
		// After home is handled, the event still reaches the superclass.
		return super.onOptionsItemSelected(item);
    }
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to EventTracker, each after the superclass call.
		EventTracker.onPause(this);
	}

	 
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}
}
