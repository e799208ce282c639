/*
 * Shows a help page about creating an organization directory. onCreate fills in three hint texts,
 * two of them HTML with coloured words, and attaches listeners to the OK and get-invite buttons.
 * openSendEmail opens the email screen and finishes this one, so going back from there does not
 * return here. The home item uses onBackPressed, and onPause and onResume report to the analytics
 * tracker.
 */
package com.selnevio.ew.activity.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

public class CreateGroupActivity extends SherlockActivity {

	private TextView customizeHint;
	private TextView hint1View;
	private TextView hint2View;
	private TextView okView;
	private TextView getInviteView;

	/**
	 * Built when the instance is created, so it uses AppConfig.appName as it is at that moment.
	 */
	private final String headerText = "● "
			+ AppConfig.appName
			+ "是示例机构"
			+ "与【示例通】软件的合作版本，如果您想为自己的组织创建通讯录，可以使用示例通管理员平台。方法如下：";

	/**
	 * Passed through Html.fromHtml below, so the font tags become coloured text; setting the raw
	 * string would show the tags literally.
	 */
	private final String inviteHintText = "● 您可以点击本页下方“ <font color=\"#82B115\">获取邀请</font> ”按钮，系统将会把管理员注册页面的地址和通讯录模板以 <font color=\"#82B115\">邮件</font> 的形式发送给您。";

	private final String adminHintText = "● 您也可以登录 <font color=\"#82B115\">www.service.example</font> 注册成为组织 <font color=\"#82B115\">管理员</font> ，然后在网站上填写组织信息并上传通讯录完成组织创建。";

	// 打开获取邀请邮件页面并关闭本页
	static void openSendEmail(CreateGroupActivity activity) {
		AppHelper.startActivityWithTransition(activity, CreateGroupSendEmailActivity.class,
				null, R.anim.pushin_fromright, R.anim.pushout_toleft);
		// Finishing right after starting the next screen removes this page from the back stack.
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		// 把该Activity放入集合，便于finish
		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.creategroup);

		// Fixes the orientation so that turning the device does not rotate or recreate the screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// 标题
		UiHelper.setupActionBar(this, true, "创建组织",
				R.drawable.icon_pre);

		customizeHint = (TextView) findViewById(R.id.creategroup_hint_customize);
		customizeHint.setText(headerText);
		// Set visible in code, so the header shows whatever visibility the layout gives it.
		customizeHint.setVisibility(View.VISIBLE);

		hint1View = (TextView) findViewById(R.id.creategroup_hint1);
		hint1View.setText(Html.fromHtml(inviteHintText));

		hint2View = (TextView) findViewById(R.id.creategroup_hint2);
		hint2View.setText(Html.fromHtml(adminHintText));

		// 确定按钮
		okView = (TextView) findViewById(R.id.creategroup_ok);
		okView.setOnClickListener(new CreateGroupDoneClickListener(this));

		// 获取邀请按钮
		getInviteView = (TextView) findViewById(R.id.creategroup_getinvite);
		getInviteView.setOnClickListener(new CreateGroupActionClickListener(
				this));
	}

	// 是actionbar返回键的处理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// 和onbackpressed中的效果一样
			onBackPressed();
			break;
		}
		}
		// The home item still reaches super after onBackPressed, and super's result is returned.
		return super.onOptionsItemSelected(item);
	}

	/** 统计api */
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

	/** 统计api */
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}
}
