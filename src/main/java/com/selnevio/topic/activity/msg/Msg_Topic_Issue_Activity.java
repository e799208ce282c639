package com.selnevio.topic.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.selectphoto.FileUtils;
import com.selnevio.selectphoto.PhotoActivity;
import com.selnevio.selectphoto.PhotoStore;
import com.selnevio.selectphoto.TestPicActivity;
import com.selnevio.topic.TopicSelectGridAdapter;

import java.util.HashMap;

/**
 * 发布话题：正文、表情和最多9张图片（PhotoStore），发布由 PublishTopicTask 完成
 */
public class Msg_Topic_Issue_Activity extends SherlockActivity {
	/** 上传前压缩图片的存放目录，发布后清除 */
	static String photoDir = FileUtils.formatDir;

	Context context = this;
	ChatDatabase dbHelper;
	int uid;
	int gid;
	String content;
	String localAttachment = "";
	EditText contentEdit;
	EditText publishContentView;// 表情面板的输入框
	View emotionPanel;
	boolean emotionPanelShown = false;
	InputMethodManager inputMethodManager;
	HashMap topicValues = new HashMap();
	TopicSelectGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_msg_topic_issue);
		String groupName = getIntent().getStringExtra("tg_name");
		UiHelper.setupActionBar(this, true, groupName != null && !groupName.equals("") ? groupName : "发布话题",
				R.drawable.icon_pre);

		dbHelper = ChatDatabase.getInstance(context, "chahaoyou");
		uid = dbHelper.getLoginId();
		gid = getIntent().getIntExtra("gid", 0);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 本地话题行需要的发布人信息
		String name = dbHelper.getName(uid);
		String avatar = dbHelper.getAvatar(uid);
		topicValues.put("userName", name == null ? "" : name);
		topicValues.put("userAvatar", avatar == null ? "" : avatar);
		// 本页已打开，选图完成后回到本页而不再新开
		PhotoStore.initialized = false;

		contentEdit = (EditText) findViewById(R.id.msg_topic_issue_content);
		contentEdit.setOnClickListener(new EmotionPanelHideListener(this));
		emotionPanel = findViewById(R.id.topic_face_panel);
		publishContentView = (EditText) findViewById(R.id.topic_input);
		publishContentView.addTextChangedListener(new EmojiTextWatcher(this));
		((ImageView) findViewById(R.id.msg_topic_issue_face)).setOnClickListener(new EmotionPanelToggleListener(this));

		GridView gridView = (GridView) findViewById(R.id.msg_topic_issue_grid);
		gridAdapter = new TopicSelectGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				if (position == PhotoStore.selectedBitmaps.size()) {
					// 最后一格：去相册选图
					startActivity(new Intent(context, TestPicActivity.class));
				} else {
					Intent intent = new Intent(context, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 解码新选中的图片，PhotoStore.count 为已解码的张数
		while (PhotoStore.count < PhotoStore.selectedPaths.size()) {
			try {
				Bitmap bitmap = PhotoStore.decodeSampledBitmap(PhotoStore.selectedPaths.get(PhotoStore.count));
				PhotoStore.selectedBitmaps.add(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				PhotoStore.selectedPaths.remove(PhotoStore.count);
				continue;
			}
			PhotoStore.count++;
		}
		gridAdapter.notifyDataSetChanged();
	}

	/** 发布请求已返回：清除为上传压缩的图片 */
	final void onTopicPublished() {
		FileUtils.clearCache();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.topic_retransmisson_send, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.topic_retransmisson_send_icon:
			if (contentEdit.getText().toString().trim().equals("") && PhotoStore.selectedPaths.size() == 0) {
				Toast.makeText(context, "请输入话题内容", Toast.LENGTH_SHORT).show();
			} else if (!HttpHelper.isNetworkAvailable(context)) {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			} else {
				new PublishTopicTask(this).execute("");
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
