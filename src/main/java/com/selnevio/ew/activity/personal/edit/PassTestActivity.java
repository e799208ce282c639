/*
 * Asks for the current password before phone binding is allowed. On submit, the typed text is
 * passed through CodecUtils.signWithSecret and compared with the "pw" field stored for the
 * logged-in id. On a match it opens BindPhoneActivity and clears the field. On a mismatch it shows
 * a toast.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Context;
import android.content.Intent;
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
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.UiHelper;

public class PassTestActivity extends SherlockActivity implements View.OnClickListener{
	private Context context = this;
	private ChatDatabase database = null;
	private int groupId = -1;
	private TextView submitButton = null;
	ImageView clearButton = null;
	EditText oldPasswordInput = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_pass_text);
		UiHelper.setupActionBar(this, true, "身份验证", R.drawable.icon_pre);
		
		database = ChatDatabase.getInstance(this, "chahaoyou");
		// groupId is the login id and is the row key used to read the stored "pw" value.
		groupId = database.getLoginId();
		
		submitButton = (TextView) findViewById(R.id.activity_pass_test_submit);
		submitButton.setOnClickListener(this);
		
		clearButton = (ImageView) findViewById(R.id.activity_pass_test_clear);
		clearButton.setOnClickListener(this);
		
		oldPasswordInput = (EditText) findViewById(R.id.activity_pass_test_oldpw);
		// PassTestTextWatcher receives the activity so it can react to edits of the password
		// field.
		oldPasswordInput.addTextChangedListener(new PassTestTextWatcher(this));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_pass_test_clear:
			oldPasswordInput.setText("");
			break;
		case R.id.activity_pass_test_submit:
			String oldPassword = oldPasswordInput.getText().toString();
			String pw = "pw ====" + database.getFieldValue(groupId, "pw");
			// The raw, untrimmed text is signed, so leading or trailing spaces make the comparison
			// fail. An empty field is signed and compared like any other value.
			if(!CodecUtils.signWithSecret(oldPasswordInput.getText().toString()).equals(database.getFieldValue(groupId, "pw"))) {
				Toast.makeText(context, "输入的密码不正确", Toast.LENGTH_SHORT).show();
				return;
			} else {
				Intent intent = new Intent(this,BindPhoneActivity.class);
				startActivity(intent);
				// The field is cleared and this activity is not finished, so Back from
				// BindPhoneActivity returns here with an empty field.
				oldPasswordInput.setText("");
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
