/*
 * Binds a list of GroupTopic items to rows that show an icon, the group name looked up in the
 * local chat database, a shortened content preview, a relative time, a top marker and a hidden
 * marker. Each getView first makes every child visible, then hides parts according to the data and
 * to the static TopicAllGroupActivity.refreshing flag, which switches between an all-topics layout
 * and a per-group layout. Icons are loaded by the shared ImageLoader with options built once in
 * the constructor, and the edit icon opens the topic settings screen through
 * TopicSettingClickListener.
 */
package com.selnevio.topic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.topic.activity.msg.TopicAllGroupActivity;
import com.selnevio.lib.contact.GroupTopic;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;

import java.util.List;

/**
 * 话题分组列表适配器
 * 
 */
public final class GroupTopicAdapter2 extends BaseAdapter {

	private final String logTag = "GroupTopicAdater";
	Context context = null;
	private LayoutInflater inflater = null;
	// 数据类
	List topics = null;

	// 准备加载的群组
	private int gid;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private ChatDatabase database;

	/**
	 * @param context
	 *            上下文
	 * @param list
	 *            数据源
	 * @param gid
	 *            准备加载的组织
	 */
	public GroupTopicAdapter2(Context context, List list, ChatDatabase db, int gid,
			ImageLoader imageLoader) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.topics = list;
		this.database = db;
		this.gid = gid;
		this.imageLoader = imageLoader;
		// Every row shares these options: images are cached in memory and on disk and decoded as
		// RGB_565, which uses two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				// default
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Returns the tg_name column of the first row found for gid and tid, or "" when there is no
	 * row. A null cursor or a read error is caught below and also gives "", and a non-null cursor
	 * is closed in every case.
	 */
	private String queryGroupName(int gid, int tid) {

		String groupName = "";
		Cursor cursor = null;

		cursor = database.getGroupInfo(gid, tid);

		try {

			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					groupName = cursor.getString(cursor
							.getColumnIndex("tg_name"));
				}
			}

		} catch (Exception e) {
			groupName = "";
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupName;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupTopicHolder holder = null;

		// Widgets are looked up once per inflated row and kept in the tag; recycled rows reuse the
		// holder.
		if (convertView == null) {

			convertView = this.inflater.inflate(R.layout.group_topic_item, null);
			holder = new GroupTopicHolder(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.group_topic_item_head_icon);
			holder.hiddenIcon = (ImageView) convertView
					.findViewById(R.id.group_topic_item_head_yincang);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.group_topic_item_title);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.group_topic_item_detail);
			holder.editButton = (ImageView) convertView
					.findViewById(R.id.group_topic_item_edite);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.msg_topic_item_date);
			holder.topPoint = (ImageView) convertView
					.findViewById(R.id.group_topic_rect_point);
			convertView.setTag(holder);
		} else {
			holder = (GroupTopicHolder) convertView.getTag();
		}
		// A recycled row may still have GONE states from a hidden topic it showed before, so every
		// child is reset to VISIBLE before the rules below hide parts again.
		holder.iconView.setVisibility(View.VISIBLE);
		holder.titleText.setVisibility(View.VISIBLE);
		holder.detailText.setVisibility(View.VISIBLE);
		holder.dateText.setVisibility(View.VISIBLE);
		holder.editButton.setVisibility(View.VISIBLE);
		holder.topPoint.setVisibility(View.VISIBLE);
		holder.hiddenIcon.setVisibility(View.VISIBLE);
		// icon
		String imgUrl = "";
		// The icon source is chosen in this order: the topic's image URL, else its avatar URL,
		// else the bundled default drawable. A null and an empty string both count as missing.
		if (((GroupTopic) topics.get(position)).getImageUrl() != null
				&& !((GroupTopic) topics.get(position)).getImageUrl().equals("")) {
			imgUrl = ((GroupTopic) topics.get(position)).getImageUrl();
			imageLoader.displayImage(imgUrl, holder.iconView, displayOptions);
		} else if ((((GroupTopic) topics.get(position)).getImageUrl() == null || ((GroupTopic) topics
				.get(position)).getImageUrl().equals(""))
				&& ((GroupTopic) topics.get(position)).getAvatarUrl() != null
				&& !((GroupTopic) topics.get(position)).getAvatarUrl().equals("")) {
			imgUrl = ((GroupTopic) topics.get(position)).getAvatarUrl();
			imageLoader.displayImage(imgUrl, holder.iconView, displayOptions);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.icon_group_topic_item);
			if (drawable != null) {
				// The cast requires the default icon resource to be a bitmap drawable.
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				holder.iconView.setImageBitmap(bitmap);
			}
		}

		// title
		String gName = "";
		// This runs one database query on every bind, on the thread that calls getView.
		gName = this.queryGroupName(gid,
				((GroupTopic) topics.get(position)).getGid());
		// Names longer than 8 characters are cut: a 10-character name shows its first 8 characters
		// followed by "...", while an 8-character name shows in full.
		if (gName != null && !gName.equals("") && gName.length() > 8) {
			String name = gName.substring(0, 8);
			holder.titleText.setText(name);
			holder.titleText.append("...");
		} else {
			holder.titleText.setText(gName);
		}

		// detail
		if (((GroupTopic) topics.get(position)).getContent() != null
				&& !((GroupTopic) topics.get(position)).getContent().equals("")) {
			// Content longer than 15 characters keeps its first 15 plus "..." before emoji
			// conversion, so a 20-character text becomes 15 characters and "...".
			if (((GroupTopic) topics.get(position)).getContent().length() > 15) {
				String detail = ((GroupTopic) topics.get(position)).getContent()
						.substring(0, 15)
						+ "...";

				EmojiManager emojiManager = EmojiManager.getInstance();
				// This cast requires the adapter's context to be an Activity whenever a topic has
				// text content.
				emojiManager
						.setScreenWidth(AppHelper
								.getDisplayDensity((Activity) context));
				SpannableString content = emojiManager.getEmojiText(context,
						detail.trim(), 3);
				holder.detailText.setText(content);

			} else {
				EmojiManager emojiManager = EmojiManager.getInstance();
				emojiManager
						.setScreenWidth(AppHelper
								.getDisplayDensity((Activity) context));
				SpannableString content = emojiManager.getEmojiText(context,
						((GroupTopic) topics.get(position)).getContent().trim(), 3);
				holder.detailText.setText(content);
			}
		} else if (((GroupTopic) topics.get(position)).hasImage()) {
			holder.detailText.setText("<图片>");
		} else {
			holder.detailText.setText("暂无话题更新");
		}

		// time
		int d = ((GroupTopic) topics.get(position)).getTime();
		holder.dateText.setVisibility(View.VISIBLE);
		// A time of 0 hides the date; any other value is formatted by AppHelper.setRelativeTime.
		if (d != 0) {
			AppHelper.setRelativeTime(d, holder.dateText);
		} else {
			holder.dateText.setVisibility(View.GONE);
		}

		// 是否置顶
		if (((GroupTopic) topics.get(position)).isTop()) {
			holder.topPoint.setVisibility(View.VISIBLE);
		} else {
			holder.topPoint.setVisibility(View.GONE);
		}

		// 全部话题版显示不同于分组显示，就是是否屏蔽的显示
		if (TopicAllGroupActivity.refreshing) { // 全部话题版
			holder.dateText.setVisibility(View.GONE);
			holder.topPoint.setVisibility(View.GONE);
			// 是否屏蔽
			if (((GroupTopic) topics.get(position)).getHiddenFlag() == 1) {
				holder.hiddenIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hiddenIcon.setVisibility(View.GONE);
			}
		} else {// 分组版
			// In group mode a hidden topic (flag 1) collapses every child view of the row, while a
			// visible topic shows everything except the edit icon and the hidden marker.
			if (((GroupTopic) topics.get(position)).getHiddenFlag() == 1) {
				holder.iconView.setVisibility(View.GONE);
				holder.titleText.setVisibility(View.GONE);
				holder.detailText.setVisibility(View.GONE);
				holder.dateText.setVisibility(View.GONE);
				holder.editButton.setVisibility(View.GONE);
				holder.topPoint.setVisibility(View.GONE);
				holder.hiddenIcon.setVisibility(View.GONE);
			} else {
				holder.editButton.setVisibility(View.GONE);
				holder.hiddenIcon.setVisibility(View.GONE);
			}
		}
		// A new listener is set on every bind so that a recycled row always opens the settings of
		// its current position.
		holder.editButton.setOnClickListener(new TopicSettingClickListener(this, position));

		return convertView;
	}

}
