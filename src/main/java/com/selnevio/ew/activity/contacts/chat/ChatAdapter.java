/*
 * Feeds a chat ListView: each Notice in the supplied list becomes one row. The row layout is
 * picked by getId, and the content (text with emoji, voice bar, image or file label) is picked by
 * getPriority. The constructor gathers shared services, the database handle and the login id, then
 * fills the group-name map that getView reads for chatType 2. getView gives each row fresh
 * listener objects holding this adapter, the position and the view holder; the voice listeners
 * share the player, animation, icon and stopped fields kept here. Proximity readings switch voice
 * audio between earpiece and speakerphone.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.Notice;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.ChatImgView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 会话窗口适配器
 * 加载消息记录主要通过构造函数，重写对应的getItem getCount等方法进行加载
 * 会话内成员信息通过loadMemberNames加载
 * 
 */
public final class ChatAdapter extends BaseAdapter implements SensorEventListener, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Computed once when the class loads, from whatever external storage path is current then.
     * VoiceClickListener appends a subfolder and a file name to it when looking for a cached voice
     * clip.
     */
    public static final String AUDIO_DIR = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/chahaoyou/audio/").toString();
    /**
     * Row layout kinds kept in MessageViewHolder.viewType. getView stores TYPE_TO for notices
     * whose getId is 1 and TYPE_FROM otherwise, so a recycled view is reused only when that number
     * equals the next notice's getId.
     */
    private static final int TYPE_FROM = 0;
    private static final int TYPE_TO = 1;
    Context context;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions displayOptions;
    ClipboardManager clipboard;
    android.text.ClipboardManager legacyClipboard;
    
    /**
     * Login id read from ChatDatabase in the constructor; used for the member-name query and when
     * VoiceClickListener marks a clip as read.
     */
    int ownerId;
    ChatDatabase chatDb;
    /**
     * Backing list of Notice objects, held by reference; getCount and getView read it live, and
     * updateAttachment edits its elements in place.
     */
    List messages;
    ArrayList imageSuffixes;
    int pageIndex;
    
    TextView copyView;
    TextView lineView;
    TextView deleteView;
    LinearLayout popLayout; //长按弹出的窗口
    
    MediaPlayer mediaPlayer;
    /**
     * Position of the clip now playing; it starts at 999, and PlaybackCompletionListener puts that
     * same value back when a clip ends.
     */
    int playingPosition;
    int playState;
    /**
     * True while no clip plays. VoiceClickListener reads and flips it to decide whether a tap
     * starts or stops playback, and every row shares it.
     */
    boolean stopped;
    /**
     * Voice-call stream volume captured on each far proximity reading, and written back on a near
     * reading when the speakerphone was on.
     */
    private int savedVolume;
    Sensor proximitySensor;
    AudioManager audioManager;
    SensorManager sensorManager;
    int sdkVersion;
    /**
     * Maps each position bound by getView to its status icon, so VoiceClickListener can find the
     * icon it should animate.
     */
    public SparseArray voiceIconMap;
    /**
     * Icon, animation and path of the clip started last; VoiceClickListener uses voiceIcon to
     * reset the previous row before starting another.
     */
    ImageView voiceIcon;
    AnimationDrawable voiceAnimation;
    String currentVoicePath;
    public final String baseDir;
    /**
     * Set from getPriority on every getView call, so it holds the type of the row bound last, not
     * of any fixed position.
     */
    int msgType;
    
    int chatId;
    private int chatType; //会话的类型0：单人会话   2：多人会话
    private int state;
    
    /**
     * User id to group card name, built by loadMemberNames; getView looks it up by getCategory in
     * group chats.
     */
    SparseArray nameMap;//群成员的群名片
    HashMap extraMap;
    
    private Resources resources;
    /**
     * Scratch holders for the bundled fallback avatar, overwritten on each getView that needs one.
     */
    private InputStream rawStream;
    private Bitmap avatarBitmap;
    
    /**
     * The no-arg Handler constructor binds to the constructing thread's looper, so messages sent
     * to it run on that thread.
     */
    Handler playHandler;
    private int refreshFlag;
    
    /**
     * Fields get their defaults first, then services are fetched. loadMemberNames must come last
     * because it queries with chatDb, ownerId and chatId, which are all assigned above it.
     */
    public ChatAdapter(Context context, List messages, int chatId, int chatType) {
        msgType = -1;
        mediaPlayer = null;
        proximitySensor = null;
        audioManager = null;
        sensorManager = null;
        sdkVersion = Build.VERSION.SDK_INT;
        voiceIconMap = new SparseArray();
        currentVoicePath = null;
        this.chatType = 0;
        state = 0;
        extraMap = null;
        resources = null;
        rawStream = null;
        avatarBitmap = null;
        playHandler = new VoicePlayHandler(this);
        refreshFlag = 1;
        playState = 1;
        voiceAnimation = null;
        playingPosition = 999;
        stopped = true;
        baseDir = AppConfig.chatBaseDir;
        this.context = context;
        this.messages = messages;
        this.chatId = chatId;
        this.chatType = chatType;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 bitmaps take half the memory of ARGB_8888 but have no alpha; images are cached
        // both in memory and on disk.
        displayOptions = (new DisplayImageOptions.Builder()).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // API levels above 11 get the content ClipboardManager and older ones the android.text
        // one; the constructor fills one of the two fields and leaves the other null.
        if(sdkVersion > 11) {
            clipboard = (ClipboardManager)context.getSystemService("clipboard");
        } else {
            legacyClipboard = (android.text.ClipboardManager)context.getSystemService("clipboard");
        }
        chatDb = ChatDatabase.getInstance(context, "chahaoyou");
        ownerId = chatDb.getLoginId();
        imageSuffixes = new ArrayList();
        imageSuffixes.add("jpg");
        imageSuffixes.add("png");
        imageSuffixes.add("jpeg");
        imageSuffixes.add("gif");
        imageSuffixes.add("bmp");
        audioManager = (AudioManager)context.getSystemService("audio");
        sensorManager = (SensorManager)context.getSystemService("sensor");
        // getDefaultSensor returns null on devices without one.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        resources = context.getResources();
        loadMemberNames();
    }

    /*
     * 创建长按弹出的窗口，不可复制时只显示删除
     */
    PopupWindow createPopupWindow(Context ctx, boolean canCopy) {
        PopupWindow popupWindow = new PopupWindow(ctx);
        View view = ((LayoutInflater)ctx.getSystemService("layout_inflater")).inflate(R.layout.chat_longclick_pop, null);
        popLayout = (LinearLayout)view.findViewById(R.id.chat_pop_layout);
        copyView = (TextView)view.findViewById(R.id.chat_pop_copy);
        deleteView = (TextView)view.findViewById(R.id.chat_pop_delete);
        lineView = (TextView)view.findViewById(R.id.chat_pop_line);
        if(!canCopy) {
            copyView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
        }
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.bg_copy));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
    
    /*
     * 获取对方头像
     */
    private String queryAvatar(int uid) {
        String avatar;
        Cursor c;
        
        avatar = "";
        c = chatDb.queryAvatar(uid);
        try {
            do {
                if(!c.moveToNext())
                    return "";
                avatar = c.getString(c.getColumnIndex("avatar"));
            } while(avatar == null || "".equals(avatar));
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (c != null)
                c.close();
        }
        return avatar;
    }

    /*
     * 清除图片内存缓存
     */
    void clearImageCache() {
        if(imageLoader != null)
            imageLoader.clearMemoryCache();
    }

    /*
     * 加载群成员名称
     */
    public void loadMemberNames() {
        nameMap = new SparseArray();
        Cursor c;
        c = chatDb.getChatUserNames(ownerId, chatId);
        try {
            do {
                if (!c.moveToNext())
                    return ;
                int userId = c.getInt(c.getColumnIndex("uid"));
                String name = c.getString(c.getColumnIndex("name"));
                nameMap.put(userId, name);
            } while(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        
    }

    /*
     * 发送成功后，把最后一条自己发出的消息的附件换成新路径
     */
    void updateAttachment(String attachment) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Notice notice = (Notice)messages.get(i);
            if (notice.getId() == 0) {
                notice.setTitle(attachment);
                return;
            }
        }
    }

    public void unregisterSensor() {
        if(sensorManager != null)
            sensorManager.unregisterListener(this);
 
    }

    public void registerSensor() {
        if(sensorManager != null)
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /*
     * 释放资源
     */
    public void releasePlayer(){
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int i){
        return (Notice)messages.get(i);
    }

    public long getItemId(int i) {
        return (long)i;
    }

    /*
     * 通过事先收到数据库里的消息记录，获取各种类型消息后进行显示
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Notice mb = (Notice)messages.get(position);
    	MessageViewHolder messageViewHolder = null;
        long timestamp;
        
    	// Reuse requires a holder whose viewType equals getId; a notice whose getId is neither 0
    	// nor 1 never matches and inflates a new view each time. The incoming-only holder views
    	// (rootView, textView, rightLayout, nameText) stay null for TYPE_FROM rows, which is why
    	// their use below sits under getId == 1.
    	if(convertView == null || ((MessageViewHolder)convertView.getTag()).viewType != mb.getId()) {
            messageViewHolder = new MessageViewHolder();
            if(mb.getId() == 1) {
                messageViewHolder.viewType = TYPE_TO;
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_from_new, null);
                messageViewHolder.rootView = convertView.findViewById(R.id.chat_voice_unread);
                messageViewHolder.textView = (TextView)convertView.findViewById(R.id.chat_item_name);
                messageViewHolder.rightLayout = (LinearLayout)convertView.findViewById(R.id.chatting_msg_root_content);
                messageViewHolder.nameText = (TextView)convertView.findViewById(R.id.chatting_msg_sys);
                messageViewHolder.rootView.setVisibility(View.GONE);
            } else {
                messageViewHolder.viewType = TYPE_FROM;
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_to_new, null);
            }
            messageViewHolder.dateText = (TextView)convertView.findViewById(R.id.chatting_content_itv);
            messageViewHolder.stateText = (TextView)convertView.findViewById(R.id.chatting_time_tv);
            messageViewHolder.imageView = (ChatImgView)convertView.findViewById(R.id.chatting_content_img);
            messageViewHolder.statusLayout = (RelativeLayout)convertView.findViewById(R.id.chat_root_layout);
            messageViewHolder.leftAvatar = (ImageView)convertView.findViewById(R.id.chat_avatar);
            messageViewHolder.rightAvatar = (ImageView)convertView.findViewById(R.id.chat_send_failed);
            messageViewHolder.leftLayout = (LinearLayout)convertView.findViewById(R.id.linear_chat);
            messageViewHolder.bodyText = (TextView)convertView.findViewById(R.id.chatting_content_voice);
            messageViewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.item_chat_voice);
            messageViewHolder.sizeText = (TextView)convertView.findViewById(R.id.chat_voice_time_lenth);
            convertView.setTag(messageViewHolder);
    	} else {
    	    messageViewHolder = (MessageViewHolder)convertView.getTag();
    	}
        
        msgType = mb.getPriority();
        timestamp = mb.getTimestamp();
        // The time label shows for the first row, or when this notice is at least 300 later than
        // the previous one in getTimestamp units. For example, previous 1000 and current 1200
        // differ by 200, which hides the label; current 1400 differs by 400, which shows it.
        if(position > 0 && timestamp - ((Notice)messages.get(position - 1)).getTimestamp() < 300L)
            messageViewHolder.stateText.setVisibility(View.GONE);

        else {
            messageViewHolder.stateText.setVisibility(View.VISIBLE);
            AppHelper.setRelativeTime(timestamp, messageViewHolder.stateText);
        }
        // Incoming rows: category 0 shows the text as a standalone line in nameText in place of
        // the bubble; any other category shows the bubble.
        if(mb.getId() == 1) {
            if(mb.getCategory() == 0) {
                messageViewHolder.rightLayout.setVisibility(View.GONE);
                messageViewHolder.nameText.setVisibility(View.VISIBLE);
                messageViewHolder.nameText.setText(mb.getText());
            } else {
                messageViewHolder.nameText.setVisibility(View.GONE);
                messageViewHolder.rightLayout.setVisibility(View.VISIBLE);
            }
            // In chat type 2 the sender label comes from nameMap keyed by category, and a missing
            // or empty name shows the deleted-member label.
            if(chatType == 2) {
                int uid = mb.getCategory();
                String uname = (String)nameMap.get(uid);
                if("".equals(uname) || uname == null)
                    messageViewHolder.textView.setText("已删除成员:");
                else
                    messageViewHolder.textView.setText((new StringBuilder(String.valueOf(uname))).append(":").toString());
            } else {
                messageViewHolder.textView.setVisibility(View.GONE);
            }
            // The unread marker shows on voice notices whose pending count is still 0;
            // VoiceClickListener sets the count to 1 when the clip is first played.
            if(mb.getPendingCount() == 0 && msgType == 2)
                messageViewHolder.rootView.setVisibility(View.VISIBLE);
            else
                messageViewHolder.rootView.setVisibility(View.GONE);
        }
        // getFlags 1 on a getId 0 notice shows the chat_send_failed view, which gets
        // ResendClickListener below, and sets padding on the status layout.
        if(mb.getFlags() == 1 && mb.getId() == 0) {
            messageViewHolder.rightAvatar.setVisibility(View.VISIBLE);
            messageViewHolder.statusLayout.setPadding(20, 0, 45, 30);
        } else {
            messageViewHolder.rightAvatar.setVisibility(View.GONE);
        }
        // The avatar source is tried in this order: the notice's content URL, then a stored avatar
        // looked up by category when category is positive, then a bundled drawable chosen by
        // category 0 or else by row type.
        String avatar = mb.getContent();
        if(avatar != null && !"".equals(avatar)) {
            imageLoader.displayImage(avatar, messageViewHolder.leftAvatar, displayOptions);
        } else {
            String tmp = "";
            if (mb.getCategory() > 0)
                tmp = queryAvatar(mb.getCategory());
            if("".equals(tmp)) {
                if(mb.getCategory() == 0) {
                    // In each of the three branches the raw stream is decoded into a bitmap before
                    // the shared close below.
                    rawStream = resources.openRawResource(R.drawable.icon);
                    avatarBitmap = (new BitmapDrawable(rawStream)).getBitmap();
                    messageViewHolder.leftAvatar.setImageBitmap(avatarBitmap);
                } else if(messageViewHolder.viewType == 1) {
                    rawStream = resources.openRawResource(R.drawable.chat_to_avatar);
                    avatarBitmap = (new BitmapDrawable(rawStream)).getBitmap();
                    messageViewHolder.leftAvatar.setImageBitmap(avatarBitmap);
                } else {
                    rawStream = resources.openRawResource(R.drawable.chat_from_avatar);
                    avatarBitmap = (new BitmapDrawable(rawStream)).getBitmap();
                    messageViewHolder.leftAvatar.setImageBitmap(avatarBitmap);
                }
                try {
                    rawStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            } else {
                imageLoader.displayImage(tmp, messageViewHolder.leftAvatar, displayOptions);
            }
        }
        // msgType 1 is text: the emoji spans replace the plain text set just above, and
        // LinkMovementMethod makes any link spans clickable.
        if(msgType == 1) {
            messageViewHolder.dateText.setVisibility(View.VISIBLE);
            messageViewHolder.imageView.setVisibility(View.GONE);
            messageViewHolder.dateText.setText(mb.getText());
            messageViewHolder.bodyText.setVisibility(View.GONE);
            messageViewHolder.statusIcon.setVisibility(View.GONE);
            messageViewHolder.sizeText.setVisibility(View.GONE);
            
            EmojiManager mEmojiManager =EmojiManager.getInstance();
            // The shared EmojiManager holds the emoji list that ChatActivity loaded.
            SpannableString tmp = mEmojiManager.getEmojiText(context, mb.getText().toString().trim(), messageViewHolder.viewType);
            messageViewHolder.dateText.setText(tmp);
            messageViewHolder.dateText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if(msgType == 2) {
            messageViewHolder.dateText.setVisibility(View.GONE);
            messageViewHolder.imageView.setVisibility(View.GONE);
            messageViewHolder.bodyText.setVisibility(View.VISIBLE);
            messageViewHolder.statusIcon.setVisibility(View.VISIBLE);
            messageViewHolder.sizeText.setVisibility(View.VISIBLE);
            
            int width = UiHelper.getScreenWidth(context);
            String lengthString = mb.getText().toString();
            TextView voiceText = messageViewHolder.bodyText;
            TextView lengthText = messageViewHolder.sizeText;
            // Bar width is a fifth of the screen width times a factor that steps up with duration.
            // For example, a 1080-pixel screen gives 216, and a 4-second clip falls in the 3-to-5
            // band, so 216 × 1.45 = 313.2, truncated to 313. Zero, negative or over-60 values use
            // the top factor, 2.73. The text must parse as a long, or parseLong throws.
            int bg_width = width / 5;
            int seconds = (int)Long.parseLong(lengthString);
            // 根据语音时长设置语音条的宽度
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)voiceText.getLayoutParams();
            // Height is fixed at 40 dp, converted to pixels for the current density.
            params.height = UiHelper.dpToPx(context, 40.0F);
            if(seconds > 0 && seconds <= 1) {
                params.width = bg_width;
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 1 && seconds <= 2) {
                params.width = (int)(bg_width * 1.1);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 2 && seconds <= 3) {
                params.width = (int)(bg_width * 1.2);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 3 && seconds <= 5) {
                params.width = (int)(bg_width * 1.45);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 5 && seconds <= 8) {
                params.width = (int)(bg_width * 1.7);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 8 && seconds <= 12) {
                params.width = (int)(bg_width * 2.03);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 12 && seconds <= 20) {
                params.width = (int)(bg_width * 2.25);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 20 && seconds <= 30) {
                params.width = (int)(bg_width * 2.43);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 30 && seconds <= 45) {
                params.width = (int)(bg_width * 2.6);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else if(seconds > 45 && seconds <= 60) {
                params.width = (int)(bg_width * 2.73);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            } else {
                params.width = (int)(bg_width * 2.73);
                voiceText.setLayoutParams(params);
                lengthText.setText((new StringBuilder(String.valueOf(seconds))).append("\"").toString());
            }
        } else if(msgType == 3) {			// 图片
            messageViewHolder.imageView.setVisibility(View.VISIBLE);
            messageViewHolder.dateText.setVisibility(View.GONE);
            messageViewHolder.bodyText.setVisibility(View.GONE);
            messageViewHolder.statusIcon.setVisibility(View.GONE);
            messageViewHolder.sizeText.setVisibility(View.GONE);
            // Prefers a local file named after the title's last segment in AppConfig.imageDir,
            // decoded directly; otherwise the trimmed title goes to ImageLoader as a URI.
            String imgPath = mb.getTitle();
            String imgName = StringUtils.getFileName(imgPath);
            File tmp = new File((new StringBuilder(String.valueOf(AppConfig.imageDir))).append(imgName).toString());
            if(!StringUtils.isEmpty(imgName) && tmp.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile((new StringBuilder(String.valueOf(AppConfig.imageDir))).append(imgName).toString());
                messageViewHolder.imageView.showBitmap(bitmap);
            } else {
                imageLoader.displayImage(imgPath.trim(), messageViewHolder.imageView, displayOptions);
            }
        } else if(msgType == 4) {			// 文件信息
            messageViewHolder.dateText.setVisibility(View.VISIBLE);
            messageViewHolder.imageView.setVisibility(View.GONE);
            messageViewHolder.bodyText.setVisibility(View.GONE);
            messageViewHolder.statusIcon.setVisibility(View.GONE);
            messageViewHolder.sizeText.setVisibility(View.GONE);
            String filePath = mb.getTitle();
            File tmp = new File(filePath);
            if(tmp.exists())
                messageViewHolder.dateText.setText((new StringBuilder("文件：")).append(mb.getText()).toString());
            else
                messageViewHolder.dateText.setText((new StringBuilder("文件：")).append(mb.getText()).toString());
            }
        // Listeners are rebuilt on every bind so each one captures this row's position; only voice
        // rows get the play listener.
        if(msgType == 2)
            messageViewHolder.bodyText.setOnClickListener(new VoiceClickListener(this, position, messageViewHolder));
        String filePath = mb.getTitle();
        messageViewHolder.imageView.setOnClickListener(new ImageClickListener(this, filePath, mb.getTimestamp(), mb.getCategory()));
        // Records this row's status icon by position for VoiceClickListener to animate.
        voiceIconMap.put(position, messageViewHolder.statusIcon);
        // Text bodies get the copy-capable popup listener, while image and voice bodies get
        // PopupLongClickListener.
        messageViewHolder.dateText.setOnLongClickListener(new CopyPopupLongClickListener(this, position));
        messageViewHolder.imageView.setOnLongClickListener(new PopupLongClickListener(this, position));
        messageViewHolder.bodyText.setOnLongClickListener(new PopupLongClickListener(this, position));
        messageViewHolder.leftAvatar.setOnClickListener(new AvatarClickListener(this, position, mb));
        messageViewHolder.leftAvatar.setOnLongClickListener(new MessageLongClickListener(this, position, mb));
        messageViewHolder.rightAvatar.setOnClickListener(new ResendClickListener(this, position, mb, messageViewHolder));
        return convertView;
    }

    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public void onClick(View view){
        view.getId();
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
         
    }

    /*
     * 距离变化时 根据距离开关声音
     */
    public void onSensorChanged(SensorEvent event){
        float[] values = event.values;
        if(values == null)
            return; 
        if(event.sensor.getType() == Sensor.TYPE_PROXIMITY)
            if(values[0] <= 3D)	{ 
                try {
                    AudioManager audioManager = (AudioManager)context.getSystemService("audio");
                    if(audioManager != null && audioManager.isSpeakerphoneOn()) {
                        audioManager.setSpeakerphoneOn(false); //关闭扬声器
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0); //恢复之前保存的音量
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
        } else {
            try {
                AudioManager audioManager = (AudioManager)context.getSystemService("audio");
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL); //暂存中间变量，设置之前正常模式的音量
                if(!audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(true); //打开扬声器
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0); //音量调到最大
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
