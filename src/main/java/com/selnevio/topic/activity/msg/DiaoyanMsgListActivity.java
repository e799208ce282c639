package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.os.Bundle;

import com.selnevio.lib.config.MessageType;
import com.selnevio.lib.utils.database.ChatDatabase;

/**
 * 问卷调研（type 15）列表：消息中心（entry 2）或推送（entry 1）打开，列表与详情同自定义消息。
 */
public class DiaoyanMsgListActivity extends CustomNewsListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// 推送打开时不带 customtype
		intent.putExtra("customtype", MessageType.MSG_TYPE_DIAO_YAN);
		if (intent.getIntExtra("entry", 2) == 1) {
			// 汇报打开 push 的 BI（同 NewsMsgListActivity）
			ChatDatabase db = ChatDatabase.getInstance(this, "chahaoyou");
			db.insertBindInfo(db.getLoginId(), 203, intent.getIntExtra("mid", 0),
					String.valueOf(intent.getIntExtra("type", 15)), System.currentTimeMillis() / 1000L);
		}
		super.onCreate(savedInstanceState);
	}
}
