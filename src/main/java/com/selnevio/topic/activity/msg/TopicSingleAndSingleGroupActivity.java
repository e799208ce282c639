/*
 * Shows one topic in detail: a header with the author, time, text, likers and up to nine pictures
 * (or a forwarded-topic layout instead), a comment list beneath it, and a bottom bar for liking
 * and commenting. onCreate binds every view and listener, and adds the topic body as the list
 * header. onResume reads the topic id, group id and type from the launching intent. Some types go
 * to a load or refresh task; all others call loadTopic, which reads the local database and draws
 * the screen. The picture address fields filled by splitPicUrls are shared by the rendering code,
 * the click handler and openPicture. Leaving through back or home marks the topic read before
 * finishing.
 */
package com.selnevio.topic.activity.msg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.topic.CommentAdapter;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.BigAvatarTopicActivityNew;
import com.selnevio.lib.rockerhieu.emojicon.EmojiconsFragment;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.EmojiManager;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.ImageLoadHelper;
import com.selnevio.personaledit.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单人话题和单人群话题的正文
 */


public class TopicSingleAndSingleGroupActivity extends
		SherlockFragmentActivity implements View.OnClickListener, com.selnevio.lib.rockerhieu.emojicon.OnEmojiconClickedListener, com.selnevio.lib.rockerhieu.emojicon.OnEmojiconBackspaceClickedListener {
	private final String tag = "TopicSingleAndSingleGroupActivity";
	/**
	 * Points to the most recently created screen; onCreate sets it, and onDestroy clears it only
	 * while it still refers to that same instance.
	 */
	public static TopicSingleAndSingleGroupActivity instance;
	Context context = this;
	/**
	 * Opened in onCreate. Every topic, comment, like and read-mark query goes through it, so it
	 * must exist before onResume runs.
	 */
	ChatDatabase database;
	protected ImageLoader imageLoader;
	/**
	 * Built once in onCreate, with the same placeholder for stub, empty and failed images, and
	 * passed to each new CommentAdapter.
	 */
	protected DisplayImageOptions displayOptions;
	
	/**
	 * Replaced by a fresh adapter on every refreshCommentList call rather than updated in place.
	 */
	CommentAdapter adapter = null;
	private LayoutInflater layoutInflater = null;// 用来实例化布局文件
	InputMethodManager inputMethodManager;
	ListView listView = null;
	
	private RelativeLayout topLayout = null;// 话题上部的布局
	private ImageView headIcon = null;// 话题发布者头像
	private TextView nameText = null;// 话题发布者昵称
	private TextView timeText = null;// 话题创建时间
	private TextView contentText = null;// 话题正文
	TextView zanNameText= null;// 点赞用户列表
	TextView commentCountText = null;// 评论数目
	
	private ImageView singlePic = null;// 话题一张图的图片
	private RelativeLayout picRow1 = null;// 第一行话题的图片
	private ImageView pic1 = null;// 第一张图
	private ImageView pic2 = null;// 第二张图
	private ImageView pic3 = null;// 第三张图
	private RelativeLayout picRow2 = null;// 第二行话题的图片
	private ImageView pic4 = null;// 第一张图
	private ImageView pic5 = null;// 第二张图
	private ImageView pic6 = null;// 第三张图
	private RelativeLayout picRow3 = null;// 第三行话题的图片
	private ImageView pic7 = null;// 第一张图
	private ImageView pic8 = null;// 第二张图
	private ImageView pic9 = null;// 第三张图
	
	// 转发相关控件
	private LinearLayout forwardPicLayout = null;// 转发内容的布局
	private TextView forwardText=null;// 转发的正文
	private ImageView forwardSinglePic = null;// 话题一张图的图片
	private LinearLayout forwardRow1 = null;// 转发第一行話題的圖片
	private ImageView forwardPic1 = null;// 第一張圖
	private ImageView forwardPic2 = null;// 第二張圖
	private ImageView forwardPic3 = null;// 第三張圖
	private LinearLayout forwardRow2 = null;// 转发第二行話題的圖片
	private ImageView forwardPic4 = null;// 第一張圖
	private ImageView forwardPic5 = null;// 第二張圖
	private ImageView forwardPic6 = null;// 第三張圖
	private LinearLayout forwardRow3 = null;// 转发第三行話題的圖片
	private ImageView forwardPic7 = null;// 第一張圖
	private ImageView forwardPic8 = null;// 第二張圖
	private ImageView forwardPic9 = null;// 第三張圖
	
	RelativeLayout zanLayout = null;// 点赞用户列表的布局
	private LinearLayout commentHeaderLayout = null;// 评论的头的布局
	/**
	 * Shown together with the like row when loadLikerNames returns names, and hidden with it
	 * otherwise.
	 */
	View headerView = null;
	
	private ImageButton smileButton = null;// 表情按钮
	private ImageButton extraButton = null;
	EditText commentInput = null;// 评论输入框
	private ImageView sendImage = null;// 发送按钮
	RelativeLayout emojiCommentLayout = null;// 表情及评论的布局
	boolean isFlagSet = false;

	private LinearLayout bottomRightLayout = null;// 底部点赞的布局
	ImageView bottomRightIcon = null;// 底部点赞的布局中的图标
	TextView bottomRightText = null;// 底部点赞的布局中的文本
	private LinearLayout bottomLeftLayout = null;// 底部评论的布局
	LinearLayout commentInputLayout = null;// 评论输入框的布局部分
	RelativeLayout commentBar = null;// 底下评论框的布局
	private int retransmitClickCount=0;// 转发功能的按钮点击计数
	
	//正文相关的字段
	private String avatarUrl = null;// 发贴人头像
	private String fromName = null;// 发贴人昵称
	private int createTime = 0;// 话题发布时间
	private String content = null;// 话题内容
	private int fromUid = 0;// 贴子用户的用户id
	private int forwardTid=0;// 转发帖子的话题id
	private String forwardComment = null;// 话题转发评论内容
	private String forwardTag = null;// 转发昵称的显示
	/**
	 * Holds the tcid of the first row getCommentIdsFromUser returns; it stays 0 when that query
	 * finds nothing.
	 */
	int sessionCount = 0;
	private String attachment = null;// 附件地址，可以是多个，以逗号分隔
	private String localAttachment = null;// 本地路径
	private String pic1Url = null;// 第一张图片的地址
	private String pic2Url = null;// 第二张图片的地址
	private String pic3Url = null;// 第三张图片的地址
	private String pic4Url = null;// 第四张图片的地址
	private String pic5Url = null;// 第五张图片的地址
	private String pic6Url = null;// 第六张图片的地址
	private String pic7Url = null;// 第七张图片的地址
	private String pic8Url = null;// 第八张图片的地址
	private String pic9Url = null;// 第九张图片的地址
	int topicId = 0;// 话题id
	int groupId = 0;// 群id
	private int topicType = 0;// 话题类型
	/**
	 * Read from the tcid extra on each resume.
	 */
	private int topicClassId = 0;
	/**
	 * Login id read once in onCreate; every database query on this screen is scoped by it.
	 */
	int uid;
	int selectedIndex = 0;
	/**
	 * Set by checkLiked when the current user has a matching row; loadTopic uses it to pick the
	 * bottom-right icon and label.
	 */
	boolean isLiked = false;
	boolean needsRefresh = false;
	/**
	 * True when the local_attachment column is non-empty; openPicture then sends local paths
	 * instead of rewriting remote addresses with '_large'.
	 */
	private boolean hasLocalAttachments = false;
	/**
	 * Raw list of DeviceInfo objects, one per comment row; loadComments refills it and the adapter
	 * is built over the same list.
	 */
	ArrayList comments = new ArrayList();// 评论列表

	private final int MODE_ONE = 1;
	private final int MODE_TWO = 2;
	private final int MODE_THREE = 3;
	
	/**
	 * Created just before a load or refresh task is started, in loadTopic and in onResume.
	 */
	Dialog loadingDialog = null;
	String currentUserName=null;
	boolean isAdmin = false;
	/**
	 * Guards refreshCommentList so the input opened by the TopicAllSingle_Flag extra appears only
	 * once, even though loadTopic can run again on each resume.
	 */
	boolean hasShownInput = false;
	/**
	 * Last comment object built by loadComments; it is reassigned for every row read.
	 */
	DeviceInfo currentComment = null;

	/**
	 * Built at field initialisation with a reference to this activity.
	 */
	Handler handler = new TopicMessageHandler(this);

	@Override
	public void onClick(View view) {

		// Maps each picture view to its address field and zero-based position, e.g. the fifth cell
		// opens pic5Url at index 4. The forward grid reuses the same nine address fields, because
		// loadTopic fills only one of the two grids. A click on an empty address is dropped inside
		// openPicture.
		switch (view.getId()) {

		// The single-picture view stands for the first address, at position 0.
		case R.id.head_activity_single_topic_singlePic:
			openPicture(pic1Url, 0);
			break;
		case R.id.head_activity_single_topic_pic1:
			openPicture(pic1Url, 0);
			break;
		case R.id.head_activity_single_topic_pic2:
			openPicture(pic2Url, 1);
			break;
		case R.id.head_activity_single_topic_pic3:
			openPicture(pic3Url, 2);
			break;
		case R.id.head_activity_single_topic_pic4:
			openPicture(pic4Url, 3);
			break;
		case R.id.head_activity_single_topic_pic5:
			openPicture(pic5Url, 4);
			break;
		case R.id.head_activity_single_topic_pic6:
			openPicture(pic6Url, 5);
			break;
		case R.id.head_activity_single_topic_pic7:
			openPicture(pic7Url, 6);
			break;
		case R.id.head_activity_single_topic_pic8:
			openPicture(pic8Url, 7);
			break;
		case R.id.head_activity_single_topic_pic9:
			openPicture(pic9Url, 8);
			break;
			
		//转发详情部分
		case R.id.topic_forward_detail_singlePic:
			openPicture(pic1Url, 0);
			break;
		case R.id.topic_forward_detail_pic1:
			openPicture(pic1Url, 0);
			break;
		case R.id.topic_forward_detail_pic2:
			openPicture(pic2Url, 1);
			break;
		case R.id.topic_forward_detail_pic3:
			openPicture(pic3Url, 2);
			break;
		case R.id.topic_forward_detail_pic4:
			openPicture(pic4Url, 3);
			break;
		case R.id.topic_forward_detail_pic5:
			openPicture(pic5Url, 4);
			break;
		case R.id.topic_forward_detail_pic6:
			openPicture(pic6Url, 5);
			break;
		case R.id.topic_forward_detail_pic7:
			openPicture(pic7Url, 6);
			break;
		case R.id.topic_forward_detail_pic8:
			openPicture(pic8Url, 7);
			break;
		case R.id.topic_forward_detail_pic9:
			openPicture(pic9Url, 8);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so it is in force before any view is
		// inflated.
		setTheme(R.style.Theme_SingleIcon); 
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_single_topic);
		final ActionBar actionBar = this.getSupportActionBar();
		Resources resource = getBaseContext().getResources();
		Drawable drawable = resource.getDrawable(R.drawable.bg_actionbar);
		actionBar.setBackgroundDrawable(drawable);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// The title is a fixed literal. Html.fromHtml wraps it in a font tag so it renders white
		// on the action bar background.
		String displayTitle = "话题正文";
		if (!displayTitle.equals(""))
			actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>"
					+ displayTitle + "</font>"));
		// Falls back to ActionBar.setIcon when UiHelper.setHomeIcon reports failure.
		boolean isSuccess = UiHelper.setHomeIcon(this, R.drawable.icon_pre);
		if (!isSuccess)
			actionBar.setIcon(R.drawable.icon_pre); // 小图标
		TopicSingleAndSingleGroupActivity.instance = this;
		database = ChatDatabase.getInstance(context, "chahaoyou");
		// uid must be set here, before onResume passes it to isGroupAdmin, getName and the load
		// paths.
		uid = database.getLoginId();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888. Results are cached
		// both in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_avatarloading)
				.showImageForEmptyUri(R.drawable.bg_avatarloading)
				.showImageOnFail(R.drawable.bg_avatarloading)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		layoutInflater = LayoutInflater.from(context);
		listView = (ListView) findViewById(R.id.activity_single_topic_pinglun_listview);
		smileButton = (ImageButton) findViewById(R.id.topic_pinglun_btn_smile);
		// The smile button, the input box and the send image each get their own listener object
		// that holds this activity.
		smileButton.setOnClickListener(new TopicFaceToggleListener(this));
		commentInput = (EditText) findViewById(R.id.topic_pinglun_et_sendmessage);
		commentInput.setOnClickListener(new TopicHidePanelClickListener(this));
		sendImage = (ImageView) findViewById(R.id.topic_pinglun_btn_send);
		sendImage.setOnClickListener(new TopicSendClickListener(this));
		emojiCommentLayout = (RelativeLayout) findViewById(R.id.topic_emoji_comment);
		commentInputLayout = (LinearLayout) findViewById(R.id.activity_single_topic_pinglun_linear_two);
		commentBar = (RelativeLayout) findViewById(R.id.activity_single_topic_pinglun_linear);
		bottomRightLayout = (LinearLayout) findViewById(R.id.include_topic_detail_bottom_right_relativelayout);
		bottomRightIcon = (ImageView) findViewById(R.id.include_topic_detail_bottom_right_relativelayout_icon);
		bottomRightText = (TextView) findViewById(R.id.include_topic_detail_bottom_right_relativelayout_text);
		// The bottom bar has two halves: the right one is the like control, whose icon and text
		// loadTopic sets from isLiked, and the left one opens the comment input.
		bottomRightLayout.setOnClickListener(new TopicLikeClickListener(this));
		bottomLeftLayout = (LinearLayout) findViewById(R.id.include_topic_detail_bottom_left_relativelayout);
		bottomLeftLayout.setOnClickListener(new TopicShowInputClickListener(
				this));
		// Item clicks, long presses and touches on the comment list each go to a separate listener
		// built with this activity.
		listView.setOnItemClickListener(new TopicCommentItemClickListener(this));
		listView.setOnItemLongClickListener(new TopicCommentLongClickListener(
				this));
		listView.setOnTouchListener(new KeyboardHideTouchListener(this));
		// The topic body is inflated without a parent and added to the list as a header, so it
		// scrolls together with the comments.
		View backgroundView = layoutInflater.inflate(
				R.layout.head_activity_single_topic, null);
		topLayout = (RelativeLayout) backgroundView
				.findViewById(R.id.head_activity_single_topic_top);
		topLayout.setOnClickListener(new TopicNoOpClickListener(this));
		headIcon = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_head_icon);
		nameText = (TextView) backgroundView
				.findViewById(R.id.head_activity_single_topic_name);
		timeText = (TextView) backgroundView
				.findViewById(R.id.head_activity_single_topic_time);
		contentText = (TextView) backgroundView
				.findViewById(R.id.head_activity_single_topic_content);
		
		zanNameText = (TextView) backgroundView
				.findViewById(R.id.head_activity_single_topic_zan_name);
		commentCountText = (TextView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pinglun_num);
		singlePic = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_singlePic);
		// Every picture view in both grids, including the single-picture views, routes its clicks
		// to onClick above.
		singlePic.setOnClickListener(this);
		picRow1 = (RelativeLayout) backgroundView
				.findViewById(R.id.head_activity_single_topic_relative1);
		pic1 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic1);
		pic1.setOnClickListener(this);
		pic2 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic2);
		pic2.setOnClickListener(this);
		pic3 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic3);
		pic3.setOnClickListener(this);
		picRow2 = (RelativeLayout) backgroundView
				.findViewById(R.id.head_activity_single_topic_relative2);
		pic4 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic4);
		pic4.setOnClickListener(this);
		pic5 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic5);
		pic5.setOnClickListener(this);
		pic6 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic6);
		pic6.setOnClickListener(this);
		picRow3 = (RelativeLayout) backgroundView
				.findViewById(R.id.head_activity_single_topic_relative3);
		pic7 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic7);
		pic7.setOnClickListener(this);
		pic8 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic8);
		pic8.setOnClickListener(this);
		pic9 = (ImageView) backgroundView
				.findViewById(R.id.head_activity_single_topic_pic9);
		pic9.setOnClickListener(this);
		headerView = backgroundView
				.findViewById(R.id.head_activity_single_topic_view);
		
		// 转发部分
		forwardSinglePic = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_singlePic);
		forwardSinglePic.setOnClickListener(this);
		forwardPicLayout = (LinearLayout) backgroundView
				.findViewById(R.id.head_activity_single_topic_transmission_pic);
		forwardText = (TextView) backgroundView
				.findViewById(R.id.topic_forward_detail_textview);
		forwardRow1 = (LinearLayout) backgroundView
				.findViewById(R.id.topic_forward_detail_linear_one);
		forwardPic1 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic1);
		forwardPic1.setOnClickListener(this);
		forwardPic2 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic2);
		forwardPic2.setOnClickListener(this);
		forwardPic3 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic3);
		forwardPic3.setOnClickListener(this);
		forwardRow2 = (LinearLayout) backgroundView
				.findViewById(R.id.topic_forward_detail_linear_two);
		forwardPic4 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic4);
		forwardPic4.setOnClickListener(this);
		forwardPic5 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic5);
		forwardPic5.setOnClickListener(this);
		forwardPic6 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic6);
		forwardPic6.setOnClickListener(this);
		forwardRow3 = (LinearLayout) backgroundView
				.findViewById(R.id.topic_forward_detail_linear_three);
		forwardPic7 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic7);
		forwardPic7.setOnClickListener(this);
		forwardPic8 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic8);
		forwardPic8.setOnClickListener(this);
		forwardPic9 = (ImageView) backgroundView
				.findViewById(R.id.topic_forward_detail_pic9);
		forwardPic9.setOnClickListener(this);
		
		zanLayout = (RelativeLayout) backgroundView
				.findViewById(R.id.head_activity_single_topic_zan_relativity);
		// Taps on the like row go to their own listener, separate from the list's item-click
		// handling.
		zanLayout.setOnClickListener(new TopicZanListClickListener(this));
		commentHeaderLayout = (LinearLayout) backgroundView
				.findViewById(R.id.head_activity_single_topic_pinlun_relative);
		// Added before any adapter is set, as ListView requires on older Android versions;
		// refreshCommentList sets the adapter later.
		listView.addHeaderView(backgroundView);
		

	}
	
	/**
	 * Reads the topic row for (uid, topicId, groupId). If one exists, its columns fill the fields;
	 * otherwise a progress dialog is created and TopicLoadTask is started with this activity.
	 * Drawing below runs only when content or an attachment is non-empty, so if no row was found
	 * and the fields are still empty, this call draws nothing.
	 */
	final void loadTopic() {
		Cursor cursor = database.queryTopic(uid,
				topicId, groupId);

		// Only the first matching row is used.
		if (cursor.moveToNext()) {
			// 更新数据
			fromName = cursor.getString(cursor
					.getColumnIndex("from_name"));
			avatarUrl = cursor.getString(cursor
					.getColumnIndex("avatar"));
			createTime = cursor.getInt(cursor
					.getColumnIndex("create_time"));
			attachment = cursor.getString(cursor
					.getColumnIndex("attachment"));
			localAttachment = cursor
					.getString(cursor
							.getColumnIndex("local_attachment"));
			if (localAttachment==null||localAttachment.equals("")) {
				hasLocalAttachments = false;
			}else {
				hasLocalAttachments = true;
			}
			
			content = cursor.getString(cursor
					.getColumnIndex("content"));
			fromUid = cursor.getInt(cursor
					.getColumnIndex("from_uid"));


			forwardTid = cursor.getInt(cursor
					.getColumnIndex("forward_tid"));
			forwardComment = cursor.getString(cursor
					.getColumnIndex("forward_comment"));
			forwardTag = cursor.getString(cursor
					.getColumnIndex("forward_tag"));
			// Local paths take priority: when local_attachment is set, the remote attachment list
			// is not split at all.
			if (localAttachment!=null&&!localAttachment.equals("")) {
				splitPicUrls(localAttachment);
			}else {
				if (attachment!=null&&!attachment.equals("")) {
					splitPicUrls(attachment);
				}
			}
			
		} else {
			// 远程加载数据
			loadingDialog = DialogUtils.createProgressDialog(context, "请稍后...");
			TopicLoadTask loadTask = new TopicLoadTask(this);
			loadTask.execute("");
		}
		// Closed on both branches before rendering begins.
		cursor.close();
		// 判断内容是否有效
		if ((content != null && !content.equals(""))
				|| (localAttachment != null && !localAttachment.equals(""))
				|| (attachment != null && !attachment.equals(""))) {

			// Comments and like state are loaded first, because the comment count, the like list
			// and the like icon below depend on them.
			loadComments();
			
			checkLiked();

			// 头像
			if (avatarUrl != null && !avatarUrl.equals("")) {
				imageLoader.displayImage(avatarUrl, headIcon);
			} else {
				if(Build.VERSION.SDK_INT>=17 ){
					headIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_avatar_160));
				}else {
					headIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_avatar_160));
				} 
			}
			// 发布者昵称
			nameText.setText(fromName);
			// 发布时间
			AppHelper.setRelativeTime(createTime, timeText);
			// 赞的人头部
			String listLog = "赞的人的名字======="+loadLikerNames();
			// loadLikerNames runs a new query on each call. A null result, meaning no rows, hides
			// both the like row and headerView.
			if (loadLikerNames()!=null) {
				zanLayout.setVisibility(View.VISIBLE);
				zanNameText.setText(loadLikerNames());
				headerView.setVisibility(View.VISIBLE);
			}else {
				headerView.setVisibility(View.GONE);
				zanLayout.setVisibility(View.GONE);
			}
			// 评论
			commentCountText.setText("评论  "+comments.size());
			// A topic is drawn as original only when forwardTid is 0 and both forwardTag and
			// forwardComment are empty. Any one of them being set switches to the forward layout.
			if (forwardTid == 0 && (forwardTag == null || forwardTag.equals("")) && (forwardComment == null || forwardComment.equals("")) ) {
				// 正文部分进行显示
				picRow1.setVisibility(View.VISIBLE);
				picRow2.setVisibility(View.VISIBLE);
				picRow3.setVisibility(View.VISIBLE);
				forwardPicLayout.setVisibility(View.GONE);
				// The trimmed text becomes a SpannableString with emoji images from EmojiManager,
				// whose screen width is first set from the display density.
				if (content != null && !content.equals("")) {
					EmojiManager emojiManage = EmojiManager.getInstance();
					emojiManage.setScreenWidth(AppHelper
							.getDisplayDensity(TopicSingleAndSingleGroupActivity.this));

					SpannableString spannableString = emojiManage
							.getEmojiText(context, content.trim(), 3);
					contentText.setText(spannableString);
				} else {
					contentText.setVisibility(View.GONE);
				}
				// 图片显示
				if (localAttachment != null && !localAttachment.equals("")) {
					// Exactly one picture means pic1Url is set and pic2Url is empty: the large
					// single view is shown and the first grid row is hidden.
					if (pic1Url != null && !pic1Url.equals("")
							&& (pic2Url == null || pic2Url.equals(""))) {
						singlePic.setVisibility(View.VISIBLE);

						ImageLoadHelper.displayFileAsync(context, pic1Url, singlePic); 

						picRow1.setVisibility(View.GONE);
					} else {
						// With two or more pictures, the first row shows cells 1 to 3; if pic2Url
						// is empty here too, the row is hidden.
						if (pic2Url != null && !pic2Url.equals("")) {
							
							ImageLoadHelper.displayPathAsync(pic1Url, pic1);
							ImageLoadHelper.displayPathAsync(pic2Url, pic2);
							ImageLoadHelper.displayPathAsync(pic3Url, pic3);
						} else {
							picRow1.setVisibility(View.GONE);
						}
					}
					// Rows two and three appear only when the address of their first cell is set.
					if (pic4Url != null && !pic4Url.equals("")) {
						
						ImageLoadHelper.displayPathAsync(pic4Url, pic4);
						ImageLoadHelper.displayPathAsync(pic5Url, pic5);
						ImageLoadHelper.displayPathAsync(pic6Url, pic6);
					} else {
						picRow2.setVisibility(View.GONE);
					}
					if (pic7Url != null && !pic7Url.equals("")) {
						
						ImageLoadHelper.displayPathAsync(pic7Url, pic7);
						ImageLoadHelper.displayPathAsync(pic8Url, pic8);
						ImageLoadHelper.displayPathAsync(pic9Url, pic9);
					} else {
						picRow3.setVisibility(View.GONE);
					}
				} else {
					if (pic1Url != null && !pic1Url.equals("")
							&& (pic2Url == null || pic2Url.equals(""))) {
						singlePic.setVisibility(View.VISIBLE);
						ImageLoadHelper.displayImage(context, imageLoader,
								pic1Url, singlePic);
						picRow1.setVisibility(View.GONE);
					} else {
						if (pic2Url != null && !pic2Url.equals("")) {
							loadPicture(pic1Url, pic1);
							loadPicture(pic2Url, pic2);
							loadPicture(pic3Url, pic3);
						} else {
							picRow1.setVisibility(View.GONE);
						}
					}
					// With five remote addresses, row two loads pictures 4 and 5, loadPicture
					// hides cell 6, and row three is hidden because pic7Url is empty.
					if (pic4Url != null && !pic4Url.equals("")) {
						loadPicture(pic4Url, pic4);
						loadPicture(pic5Url, pic5);
						loadPicture(pic6Url, pic6);
					} else {
						picRow2.setVisibility(View.GONE);
					}
					if (pic7Url != null && !pic7Url.equals("")) {
						loadPicture(pic7Url, pic7);
						loadPicture(pic8Url, pic8);
						loadPicture(pic9Url, pic9);
					} else {
						picRow3.setVisibility(View.GONE);
					}
				}

			} else {
				// 转发部分进行显示
				singlePic.setVisibility(View.GONE);
				picRow1.setVisibility(View.GONE);
				picRow2.setVisibility(View.GONE);
				picRow3.setVisibility(View.GONE);
				forwardPicLayout.setVisibility(View.VISIBLE);
				EmojiManager emojiManage = EmojiManager.getInstance();
				emojiManage.setScreenWidth(AppHelper
						.getDisplayDensity(TopicSingleAndSingleGroupActivity.this));
				if (content != null && !content.equals("")) {
					SpannableString spannableString;
					// With a forward tag, the text is prefixed as tag + ':' + text: tag 'T' and
					// text 'hi' give 'T:hi'.
					if (forwardTag != null && !forwardTag.equals("")) {
						
						spannableString = emojiManage.getEmojiText(context,
								forwardTag + ":" + content.trim(), 3);
						
					}else {
						spannableString = emojiManage.getEmojiText(context,
								content.trim(), 3);
					}
					if (forwardTag == null||forwardTag.equals("")) {
						forwardText.setText(spannableString);
					}else {
						forwardText.setText(spannableString);
					}
				} else {
					forwardText.setVisibility(View.GONE);
				}
				String commenLog = "mStrForwardCommentContent----"+forwardComment;
				// In the forward layout, contentText holds the forwarding comment, while the
				// forwarded topic's own text goes to forwardText.
				if (forwardComment != null && !forwardComment.equals("")) {
					SpannableString spannableString;
					spannableString = emojiManage.getEmojiText(context,
							forwardComment.trim(), 3);
					contentText.setText(spannableString);
				} else {
					contentText.setVisibility(View.GONE);
				}
				// Same one-or-many rule as the original grid, but always through the remote
				// loaders, whatever hasLocalAttachments is.
				if (pic1Url != null && !pic1Url.equals("")
						&& (pic2Url == null || pic2Url.equals(""))) {
					forwardSinglePic.setVisibility(View.VISIBLE);
					ImageLoadHelper.displayImage(context, imageLoader,
							pic1Url, forwardSinglePic);
					forwardRow1.setVisibility(View.GONE);
				} else {
					if (pic2Url != null && !pic2Url.equals("")) {
						loadPicture(pic1Url, forwardPic1);
						loadPicture(pic2Url, forwardPic2);
						loadPicture(pic3Url, forwardPic3);
					} else {
						forwardRow1.setVisibility(View.GONE);
					}
				}
				if (pic4Url != null && !pic4Url.equals("")) {
					loadPicture(pic4Url, forwardPic4);
					loadPicture(pic5Url, forwardPic5);
					loadPicture(pic6Url, forwardPic6);
				} else {
					forwardRow2.setVisibility(View.GONE);
				}
				if (pic7Url != null && !pic7Url.equals("")) {
					loadPicture(pic7Url, forwardPic7);
					loadPicture(pic8Url, forwardPic8);
					loadPicture(pic9Url, forwardPic9);
				} else {
					forwardRow3.setVisibility(View.GONE);
				}
			}

			// 点赞与未点赞设置文本及图标图标
			if (isLiked) {
				if (Build.VERSION.SDK_INT >= 17) {
					bottomRightIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_topic_zan));
				}else {
					bottomRightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_topic_zan));
				}
				
				bottomRightText.setText("已赞");
			} else {
				if (Build.VERSION.SDK_INT >= 17) {
					bottomRightIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
				}else {
					bottomRightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
				}
				bottomRightText.setText("点赞");
			}
			// Rebuilds the adapter last, after all header views are filled.
			refreshCommentList();
		}
	}

	// 保存话题数据
	final void saveTopicDetail(int userId, JSONObject json) throws JSONException {
		database.syncTopics(userId, json, 0);
		database.syncTopicComments(userId, json, 1);
		database.markTopicRead(userId, topicId);
		database.markTopicRead(userId, topicId, 0);
	}

	// 分理图片的地址
	private void splitPicUrls(String pictureUrl) {
		String[] singlePictureUrls;
		if (pictureUrl.contains(",")) {
			singlePictureUrls = pictureUrl.split(",");
			if (singlePictureUrls.length == 2) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
			}else if (singlePictureUrls.length == 3) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
				pic3Url = singlePictureUrls[2];
				
			}else if (singlePictureUrls.length == 4) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
				pic3Url = singlePictureUrls[2];
				pic4Url = singlePictureUrls[3];
			}else if (singlePictureUrls.length == 5) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
				pic3Url = singlePictureUrls[2];
				pic4Url = singlePictureUrls[3];
				pic5Url = singlePictureUrls[4];
			}else if (singlePictureUrls.length == 6) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
				pic3Url = singlePictureUrls[2];
				pic4Url = singlePictureUrls[3];
				pic5Url = singlePictureUrls[4];
				pic6Url = singlePictureUrls[5];
			}else if (singlePictureUrls.length == 7) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
				pic3Url = singlePictureUrls[2];
				pic4Url = singlePictureUrls[3];
				pic5Url = singlePictureUrls[4];
				pic6Url = singlePictureUrls[5];
				pic7Url = singlePictureUrls[6];
			}else if (singlePictureUrls.length == 8) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
				pic3Url = singlePictureUrls[2];
				pic4Url = singlePictureUrls[3];
				pic5Url = singlePictureUrls[4];
				pic6Url = singlePictureUrls[5];
				pic7Url = singlePictureUrls[6];
				pic8Url = singlePictureUrls[7];
			}else if (singlePictureUrls.length == 9) {
				pic1Url = singlePictureUrls[0];
				pic2Url = singlePictureUrls[1];
				pic3Url = singlePictureUrls[2];
				pic4Url = singlePictureUrls[3];
				pic5Url = singlePictureUrls[4];
				pic6Url = singlePictureUrls[5];
				pic7Url = singlePictureUrls[6];
				pic8Url = singlePictureUrls[7];
				pic9Url = singlePictureUrls[8];
			}
		} else {
			pic1Url = pictureUrl;
		}
	}

	// 打开大图
	private void openPicture(String picUrl, int n) {
		if (picUrl == null || picUrl.equals("")) {
			return;
		}
		Intent intent = new Intent(context, BigAvatarTopicActivityNew.class);
		String wholeUrl = null;
		// Each non-empty address rebuilds the whole list up to itself, so the final string ends at
		// the last non-empty field: with pic1Url to pic3Url set, it is 'p1,p2,p3'.
		if (hasLocalAttachments) {
			if (pic1Url != null && !pic1Url.equals("")) {
				wholeUrl = pic1Url;
			}
			if (pic2Url != null && !pic2Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url;
			}
			if (pic3Url != null && !pic3Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url;
			}
			if (pic4Url != null && !pic4Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url;
			}
			if (pic5Url != null && !pic5Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url;
			}
			if (pic6Url != null && !pic6Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url;
			}
			if (pic7Url != null && !pic7Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url + ","
						+ pic7Url;
			}
			if (pic8Url != null && !pic8Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url + ","
						+ pic7Url + "," + pic8Url;
			}
			if (pic9Url != null && !pic9Url.equals("")) {
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url + ","
						+ pic7Url + "," + pic8Url + "," + pic9Url;
			}
			// For local pictures, the list goes in both local extras and Attachment is sent empty.
			intent.putExtra("localAtt", wholeUrl);
			intent.putExtra("Localattachment", wholeUrl);
			intent.putExtra("Attachment", "");
			intent.putExtra("image_position", n);
			// image_lenth carries the number of comma-separated entries, e.g. 3 for 'p1,p2,p3'.
			int length = wholeUrl.split(",").length;
			intent.putExtra("image_lenth", length);
		}else {
			if (pic1Url != null && !pic1Url.equals("")) {
				// '_large' is inserted before the last dot, so 'x/a.jpg' becomes 'x/a_large.jpg'.
				// Each remote address must contain a dot; otherwise lastIndexOf returns -1 and
				// substring throws StringIndexOutOfBoundsException.
				pic1Url = pic1Url.substring(0, pic1Url.lastIndexOf("."))
						+ "_large"
						+ pic1Url.substring(pic1Url.lastIndexOf("."));
				wholeUrl = pic1Url;
			}
			if (pic2Url != null && !pic2Url.equals("")) {
				pic2Url = pic2Url.substring(0, pic2Url.lastIndexOf(".")) + "_large" + pic2Url.substring(pic2Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url;
			}
			if (pic3Url != null && !pic3Url.equals("")) {
				pic3Url = pic3Url.substring(0, pic3Url.lastIndexOf(".")) + "_large" + pic3Url.substring(pic3Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url;
			}
			if (pic4Url != null && !pic4Url.equals("")) {
				pic4Url = pic4Url.substring(0, pic4Url.lastIndexOf(".")) + "_large" + pic4Url.substring(pic4Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url;
			}
			if (pic5Url != null && !pic5Url.equals("")) {
				pic5Url = pic5Url.substring(0, pic5Url.lastIndexOf(".")) + "_large" + pic5Url.substring(pic5Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url;
			}
			if (pic6Url != null && !pic6Url.equals("")) {
				pic6Url = pic6Url.substring(0, pic6Url.lastIndexOf(".")) + "_large" + pic6Url.substring(pic6Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url;
			}
			if (pic7Url != null && !pic7Url.equals("")) {
				pic7Url = pic7Url.substring(0, pic7Url.lastIndexOf(".")) + "_large" + pic7Url.substring(pic7Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url + ","
						+ pic7Url;
			}
			if (pic8Url != null && !pic8Url.equals("")) {
				pic8Url = pic8Url.substring(0, pic8Url.lastIndexOf(".")) + "_large" + pic8Url.substring(pic8Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url + ","
						+ pic7Url + "," + pic8Url;
			}
			if (pic9Url != null && !pic9Url.equals("")) {
				pic9Url = pic9Url.substring(0, pic9Url.lastIndexOf(".")) + "_large" + pic9Url.substring(pic9Url.lastIndexOf("."));
				wholeUrl = pic1Url + "," + pic2Url + "," + pic3Url + ","
						+ pic4Url + "," + pic5Url + "," + pic6Url + ","
						+ pic7Url + "," + pic8Url + "," + pic9Url;
			}
			// For remote pictures, the list goes in Uri and Attachment, and Localattachment is
			// sent empty.
			intent.putExtra("Uri", wholeUrl);
			intent.putExtra("Attachment", wholeUrl);
			intent.putExtra("Localattachment", "");
			intent.putExtra("image_position", n);
			int length = wholeUrl.split(",").length;
			intent.putExtra("image_lenth", length);
		}
		startActivity(intent);
	}

	/**
	 * Hides the view for a null or empty address; otherwise hands it to ImageLoadHelper.displayUrl
	 * with the shared loader. Nothing here makes a hidden cell visible again.
	 */
	private void loadPicture(String picUrl, ImageView imageView) {
		if (picUrl == null || picUrl.equals("")) {
			imageView.setVisibility(View.GONE);
			return;
		}
		ImageLoadHelper.displayUrl(imageLoader, picUrl, imageView);
	}

	/**
	 * Refills comments from the rows for (groupId, topicId, uid), one DeviceInfo per row. Columns
	 * go to the setters as written: tcid to setWidth, tid to setHeight, gid to setLeft, from_uid
	 * to setTop, and so on down to create_time in setFlags. An exception stops the loop, keeps the
	 * rows read so far and is printed; the cursor is closed in finally either way.
	 */
	final void loadComments() {
		Cursor cursor = database.getTopicComments(groupId,topicId, uid);
		String commenLog = "评论的数量-----------"+cursor.getCount();
		// The list is cleared first, so repeated resumes do not duplicate comments.
		if (comments != null && comments.size() > 0) {
			comments.clear();
		}
		try {
			while (cursor.moveToNext()) {
				currentComment = new DeviceInfo();
				currentComment.setWidth(cursor.getInt(
						cursor.getColumnIndex("tcid")));
				currentComment.setHeight(cursor.getInt(
						cursor.getColumnIndex("tid")));
				currentComment.setLeft(cursor.getInt(
						cursor.getColumnIndex("gid")));
				currentComment.setTop(cursor.getInt(
						cursor.getColumnIndex("from_uid")));
				currentComment.setLabel(cursor.getString(
						cursor.getColumnIndex("from_name")));
				currentComment.setDescription(cursor.getString(
						cursor.getColumnIndex("avatar")));
				currentComment.setRowCount(cursor.getInt(
						cursor.getColumnIndex("to_uid")));
				currentComment.setHint(cursor.getString(
						cursor.getColumnIndex("to_name")));
				currentComment.setOrder(cursor.getInt(
						cursor.getColumnIndex("type")));
				currentComment.setIconPath(cursor.getString(
						cursor.getColumnIndex("content")));
				currentComment.setTag(cursor.getString(
						cursor.getColumnIndex("attachment")));
				currentComment.setFlags(cursor.getInt(
						cursor.getColumnIndex("create_time")));
				comments.add(currentComment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Looks for any row from getCommentIdsFromUser. The first row sets isLiked and stores its tcid
	 * in sessionCount; an empty result leaves both fields as they were.
	 */
	final void checkLiked() {
		Cursor cursor = database.getCommentIdsFromUser(groupId,topicId, uid);
		try {
			if (cursor.moveToNext()) {
				isLiked = true;
				sessionCount = cursor.getInt(cursor.getColumnIndex("tcid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取话题的点赞用户的名字
	 */
	final String loadLikerNames() {
		// Stays null unless at least one liker row is read, and loadTopic takes null to mean no
		// likes.
		String names = null;
		Cursor cursor = database.getFromNames(groupId,topicId, uid);
		String commenLog = "点赞的名字=的数量====="+cursor.getCount();
		StringBuffer buffer = null;
		try {
			buffer = new StringBuffer();
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor
						.getColumnIndex("from_name"));
				// Each name is followed by ' , ', and the last two characters are cut off: names A
				// and B build 'A , B , ' and return 'A , B '.
				buffer.append(name+" , ");
			}
			if (buffer.toString()!=null&&!buffer.toString().equals("")) {
				names = buffer.toString().substring(0, buffer.toString().length()-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return names;
	}

	/**
	 * Shows the comment header and a one-pixel divider only when comments is non-empty, then sets
	 * a new CommentAdapter over that same list.
	 */
	final void refreshCommentList() {
		if (comments != null && comments.size() > 0) {
			commentHeaderLayout.setVisibility(View.VISIBLE);
			listView.setDividerHeight(1);
		} else {
			commentHeaderLayout.setVisibility(View.GONE);
			listView.setDividerHeight(0);
		}
		adapter = new CommentAdapter(context, comments, imageLoader,
				displayOptions);
		listView.setAdapter(adapter);

		// When the caller passed TopicAllSingle_Flag as true, the bottom bar is swapped for the
		// input row, the box takes focus and the soft keyboard is toggled. hasShownInput limits
		// this to the first refresh.
		boolean isEmojiInput = getIntent().getBooleanExtra("TopicAllSingle_Flag", false);
		if (isEmojiInput && !hasShownInput) {
			commentBar.setVisibility(View.GONE);
			commentInputLayout.setVisibility(View.VISIBLE);
			commentInput.requestFocus();
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			hasShownInput = true;
		}

	}

	// 长按评论时先收起软键盘
	final void onCommentLongPressed() {
		// Uses the input box's window token to ask the input method manager to hide the keyboard.
		inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
	}

	/**
	 * Marks the topic read through both markTopicRead forms before finishing. The back key and the
	 * home button both come here.
	 */
	private void closeActivity() {
		database.markTopicRead(uid,topicId);
		database.markTopicRead(uid,topicId, 0);
		finish();
	}
	
	@Override
	public final void onEmojiconClicked(com.selnevio.lib.rockerhieu.emojicon.emoji.Emojicon emojicon) {
		// Inserts the picked emoji into the comment input through EmojiconsFragment.input.
		EmojiconsFragment.a();
		EmojiconsFragment.input(commentInput, emojicon);
	}

	@Override
	public final void onEmojiconBackspaceClicked() {
		// Deletes from the comment input through EmojiconsFragment.backspace.
		EmojiconsFragment.a();
		EmojiconsFragment.backspace(commentInput);
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		// The inflated menu holds the forward item that onOptionsItemSelected handles.
		inflater.inflate(R.menu.topic_retransmisson, menu);
		com.actionbarsherlock.view.MenuItem retransmisson = menu.findItem(R.id.topic_retransmisson);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still refers to this screen, so destroying an older screen does not
		// clear a newer one. The image loader's memory cache is emptied as well.
		if (TopicSingleAndSingleGroupActivity.instance == this) {
			TopicSingleAndSingleGroupActivity.instance = null;
		}
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is consumed; it goes through closeActivity so the read marks
		// are written before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) { // 响应actionbar点击事件
		switch (item.getItemId()) {

		case android.R.id.home:
			// The action bar home button takes the same path as the back key.
			closeActivity();
			break;
		case R.id.topic_retransmisson:
			retransmitClickCount++;
			// Odd clicks open the forward screen and even clicks only reset the count: clicks 1,
			// 2, 3 open, reset, open. The count starts again on resume. Only the first picture
			// address is passed.
			if (retransmitClickCount==1) {
				// The forward screen gets the topic id, group id and type read from the intent in
				// onResume.
				Intent intent = new Intent(context, TopicRetransmissionActivity.class);
				intent.putExtra("tid", topicId);
				intent.putExtra("gid",groupId);
				intent.putExtra("type",topicType);
				if (pic1Url!=null&&!pic1Url.equals("")) {
					intent.putExtra("picAddress", pic1Url);
				}
				startActivity(intent);				
			}else if (retransmitClickCount==2) {
				retransmitClickCount = 0;
			}
		}
		// Every item, handled here or not, still reaches the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ids below are read from the intent again on every resume, so the screen always
		// reflects the extras it was started with.
		retransmitClickCount = 0;
		topicId = getIntent().getIntExtra("tid", 0);
		groupId = getIntent().getIntExtra("gid", 0);
		topicType = getIntent().getIntExtra("type", 0);
		topicClassId = getIntent().getIntExtra("tcid", 0);
		// isAdmin and currentUserName are refreshed from the database each time.
		isAdmin = database.isGroupAdmin(uid, groupId);
		String adminQueryLog = "判断是不是管理员--mIsAdmin0000----" + database.isGroupAdmin(uid, groupId);
		currentUserName = database.getName(uid);
		// && binds tighter than ||, so this matches types 81 to 84, or 90. These reload through a
		// task: a refresh when a local record exists, a full load otherwise. Any other type, such
		// as 85 or 0, takes the database path through loadTopic.
		if (topicType >= 81 && topicType <= 84 || topicType == 90) {
			loadingDialog = DialogUtils.createProgressDialog(context, "请稍后...");
			if (database.hasTopicRecord(uid, groupId, topicId)) {
				new TopicRefreshTask(this).execute("");
			} else {
				new TopicLoadTask(this).execute("");
			}
		} else {
			loadTopic();
		}
	}

}
