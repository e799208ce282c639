/*
 * Shows an explanation after a failed scan or sign-in, choosing the message from the "key" string
 * extra: "1" means the QR code does not match the selected activity, and any other value gives a
 * general error asking the user to rescan; the home button closes the page.
 */
package com.selnevio.ew.activity.zxing;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 当二维码扫描锁选取的活动类型不一致时， 跳转到NoZxingResultActivity 扫描无结果页面
 * 
 */
public class NoZxingResultActivity extends SherlockActivity {

	private TextView resultTextView = null;

	private String resultKey = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.Theme_SingleIcon);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_no_zxing_result);
		UiHelper.setupActionBar(this, true, "提示", R.drawable.icon_pre);
		
		resultTextView = (TextView) findViewById(R.id.activity_no_zxing_result_tv);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle must exist; a missing key falls back to "1". CaptureActivity sends "1"
		// and SignInTask sends "2".
		resultKey = bundle.getString("key", "1");

		if (resultKey.equals("1")) {
			resultTextView.setText("您扫描的二维码和所选的活动不匹配，请选择正确的活动。");
		} else {
			resultTextView.setText("抱歉扫描结果出错，请重新扫描。");
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		 
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
