/*
 * Lets the user bind a new 11-digit phone number by requesting a verification code and then
 * submitting it. The get-code button checks the typed number, updates a request counter and the
 * remembered first and second numbers, then starts RequestCodeTask with that number. The next
 * button checks the trimmed number and code and starts VerifyCodeTask with the code only. The text
 * watchers and both tasks are built with this activity, so they work with its fields directly.
 */
package com.selnevio.ew.activity.personal.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

public class BindPhoneActivity extends SherlockActivity implements View.OnClickListener{
	
	private final String TAG = "BindPhoneActivity";
	
	ResendCountdownTimer helper;
	ChatDatabase database = null;
	int groupId = -1;
	
	EditText phoneInput = null;
	EditText testCodeInput = null;
	TextView getCodeButton = null;
	private TextView nextButton = null;
	ImageView newPhoneClearButton = null;
	ImageView testCodeClearButton = null;
	
	/**
	 * 重置获取验证码的次数
	 */
	static void resetRequestCount(BindPhoneActivity activity) {
		// After this reset, the next valid request counts as the first again and overwrites
		// firstPhone.
		activity.requestCount = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.Theme_SingleIcon);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_bind_phone);
		UiHelper.setupActionBar(this, true, "绑定手机", R.drawable.icon_pre);
		
		// groupId is filled from getLoginId(), the logged-in id, not a group lookup.
		database = ChatDatabase.getInstance(this, "chahaoyou");
	    groupId = database.getLoginId();
	    
	    phoneInput = (EditText) findViewById(R.id.activity_bind_phone_input_phone);
	    phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
	    
	    testCodeInput = (EditText) findViewById(R.id.activity_bind_phone_input_test_code);
	    testCodeInput.addTextChangedListener(new CodeInputWatcher(this));
	    
		getCodeButton = (TextView) findViewById(R.id.activity_bind_phone_wait);
		getCodeButton.setOnClickListener(this);
		
		nextButton = (TextView) findViewById(R.id.activity_bind_phone_next);
		nextButton.setOnClickListener(this);
		
		newPhoneClearButton = (ImageView) findViewById(R.id.activity_bind_phone_new_phone_clear);
		newPhoneClearButton.setOnClickListener(this);
		
		testCodeClearButton = (ImageView) findViewById(R.id.activity_bind_phone_test_code_clear);
		testCodeClearButton.setOnClickListener(this);
	}

	/**
	 * requestCount counts only requests that passed both checks. firstPhone holds the number of
	 * the first request, and secondPhone the number of the most recent later one.
	 */
	int requestCount = 0;
	String firstPhone = null;
	String secondPhone = null;
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.activity_bind_phone_wait:
			String phone = phoneInput.getText().toString();
			if (phone == null || phone.equals("")) {
				// An empty or wrong-length entry clears both remembered numbers but leaves
				// requestCount unchanged.
				firstPhone = null;
				secondPhone = null;
				Toast.makeText(this, "您未输入手机号", Toast.LENGTH_SHORT).show(); 
				return;
			} 
			if(phone.length() != 11) {
				firstPhone = null;
				secondPhone = null;
				Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show(); 
				return;
			}
			// Worked trace: request A gives count 1 and firstPhone A. Request B gives count 2 and
			// secondPhone B. Request C gives count 3, so firstPhone becomes B because B differs
			// from A, then secondPhone becomes C.
			requestCount++;
			if(requestCount > 2) {
				if(secondPhone != null && !secondPhone.equals("") && !secondPhone.equals(firstPhone)) {
					firstPhone = secondPhone;
				}
			}
			if(requestCount == 1) {
				firstPhone = phone;
			} else if(requestCount > 1){
				secondPhone = phone;
			}
			
			// The untrimmed text is sent, so the length check above counts any spaces.
			new RequestCodeTask(this).execute(new String[] { phone });
			break;
		case R.id.activity_bind_phone_new_phone_clear:
			phoneInput.setText("");
			break;
		case R.id.activity_bind_phone_test_code_clear:
			testCodeInput.setText("");
			break;
		case  R.id.activity_bind_phone_next:
			
			// Both values are trimmed here, so " 13800000000 " passes this check even though the
			// get-code check would reject it.
			String inputCode = testCodeInput.getText().toString().trim();
			String inputPhone = phoneInput.getText().toString().trim();
			if (inputPhone == null || inputPhone.equals("")) {
				Toast.makeText(this, "您未输入手机号", Toast.LENGTH_SHORT).show(); 
				return;
			} else if(inputPhone.length() != 11) {
				Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show(); 
				return;
			} else if(inputCode == null || inputCode.equals("")) {
				Toast.makeText(this, "您未输入验证码", Toast.LENGTH_SHORT).show(); 
				return;
			} else {
				// Only the code is handed to the task. Any phone check has to go through the
				// activity reference the task holds.
				new VerifyCodeTask(this).execute(new String[] { inputCode });
			}
			break;
		}
	}
	/**
     * 方法说明：Activity上按钮的响应方法
     * @param item 选择的菜单项
     * @return 由父类返回
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home :
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	
}
