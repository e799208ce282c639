package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 修改论坛名称：编辑后以 "topic_name" 返回给 TopicSettingActivity，保存由其完成
 */
public class EditTopicNameActivity extends SherlockActivity {
	EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_edit_topic_name);
		UiHelper.setupActionBar(this, true, "论坛名称", R.drawable.icon_pre);

		ChatDatabase db = ChatDatabase.getInstance(this, "chahaoyou");
		nameEdit = (EditText) findViewById(R.id.edit_topic_name_edit);
		// 当前名称作为初始内容
		Cursor cursor = db.getGroupInfo(db.getLoginId(), getIntent().getIntExtra("gid", 0));
		try {
			if (cursor.moveToNext()) {
				nameEdit.setText(cursor.getString(cursor.getColumnIndex("tg_name")));
			}
		} finally {
			cursor.close();
		}
		Button saveButton = (Button) findViewById(R.id.edit_topic_name_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString().trim();
				if (name.equals("")) {
					Toast.makeText(EditTopicNameActivity.this, "请输入论坛名称", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent result = new Intent();
				result.putExtra("topic_name", name);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
