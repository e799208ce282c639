/*
 * List adapter that renders topic rows from a list of ContactInfo objects, reusing row views
 * through GroupTopicViewHolder. Each row gets an avatar loaded from the URI in getTitle(), a name
 * from getSubtitle(), a time from getCount(), emoji-rendered content from getUrl(), and either a
 * picture taken from getNote() or, when there is none, emoji text from getLabel(). Images go
 * through the shared ImageLoader singleton with memory and disc caching.
 */
package com.selnevio.topic;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.personaledit.ContactInfo;

import java.util.List;

public final class GroupTopicAdapter extends BaseAdapter {
	private final String tag = "TopicAllGroupNewAdapter";
	
	private ChatDatabase callback;
	private Activity activity = null;
	private LayoutInflater inflater = null;

	private List topics = null;
	private ImageLoader imageLoader;
	private int mode;
	private DisplayImageOptions displayOptions;
	
   public GroupTopicAdapter(Activity context, List list, ChatDatabase listener, int type) {
	   this.activity = context;
	   this.inflater = LayoutInflater.from(this.activity);
	   this.topics = list;
	   this.callback = listener;
	   this.mode = type;
	   
	   imageLoader = ImageLoader.getInstance();
		
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory.
		// resetViewBeforeLoading(false) leaves a recycled ImageView showing its old image until
		// the new one arrives.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public final int getCount() {
		return this.topics.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.topics.get(position);
	}

	/**
	 * The position doubles as the item id, so an item's id changes whenever items before it are
	 * added or removed.
	 */
	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupTopicViewHolder holder = null;
		// A row is inflated only when no recycled view is offered, and the holder is stored as the
		// view's tag so later binds skip the findViewById lookups.
		if(convertView == null) {
			holder = new GroupTopicViewHolder(this);
			convertView = this.inflater.inflate(R.layout.item_group_topic_new, null);
			
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_single_group_topic_head_icon_new);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_single_group_topic_name_new);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_single_group_topic_time_new);
			holder.contentView = (TextView) convertView.findViewById(R.id.item_single_group_topic_content_new);
			holder.textView = (TextView) convertView.findViewById(R.id.item_single_group_topic_text_new);
			holder.picView = (ImageView) convertView.findViewById(R.id.item_single_group_topic_pic1_new);

			convertView.setTag(holder);
		} else {
			holder = (GroupTopicViewHolder) convertView.getTag();
		}

		String avatarLog = "SingleGroupAllTopicList.get(position).getAvatar()-头像---"+((ContactInfo)topics.get(position)).getTitle();
		// A null or empty title falls back to the bundled avatar, and setting it explicitly also
		// replaces any image left on a recycled row.
		if (((ContactInfo)topics.get(position)).getTitle() != null && !((ContactInfo) topics.get(position)).getTitle().equals("")) {
			imageLoader.displayImage(((ContactInfo)topics.get(position)).getTitle(), holder.avatarView, displayOptions);
		} else {
			holder.avatarView.setImageResource(R.drawable.bg_avatar_160);
		}
		
		holder.nameView.setText(((ContactInfo)topics.get(position)).getSubtitle());
		// getCount() feeds AppHelper.setRelativeTime, which writes its text into timeView.
		AppHelper.setRelativeTime(((ContactInfo)topics.get(position)).getCount(), holder.timeView);
		EmojiManager mEmoManager = EmojiManager.getInstance();
		// The emoji manager is a singleton, and its screen width is set from the display density
		// on every bind, before any span is built.
		mEmoManager.setScreenWidth(AppHelper.getDisplayDensity(activity));
		// The content text is trimmed before emoji spans are built. It is cleared when getUrl()
		// is null.
		if (((ContactInfo)topics.get(position)).getUrl() != null) {
			SpannableString mSpan = mEmoManager.getEmojiText(activity, ((ContactInfo) topics.get(position)).getUrl().trim(), 3);
			holder.contentView.setText(mSpan);
		} else {
			holder.contentView.setText("");
		}
		
		String mString =  ((ContactInfo)topics.get(position)).getNote();
		String[] PicArr = null;
		// A note containing a comma is split and only its first entry is shown. For example,
		// "a.jpg,b.jpg" shows a.jpg. A note without a comma is used whole as one image URI.
		if (mString != null && !mString.equals("") && mString.contains(",")) {
			PicArr = mString.split(",");
		} else {
			mString = ((ContactInfo)topics.get(position)).getNote();
		}
		// The first split entry is tried first, then a non-empty note is loaded as it is. Only
		// when both fail does the row switch from the picture to text.
		if (PicArr != null && PicArr[0] != null && !PicArr[0].equals("")) {
			holder.picView.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.GONE);
			UiHelper.loadImageInto(imageLoader, PicArr[0], holder.picView);
		} else if (mString != null && !mString.equals("")) {
			holder.picView.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.GONE);
			UiHelper.loadImageInto(imageLoader, mString, holder.picView);
		} else {
			// With no picture, the label replaces the image cell. A null label hides textView as
			// well, leaving neither view shown.
			holder.picView.setVisibility(View.GONE);
			holder.textView.setVisibility(View.VISIBLE);
			String itemLog = "SingleGroupAllTopicList.get(position)--"+this.topics.get(position);
			if(topics != null && topics.get(position) != null && ((ContactInfo)topics.get(position)).getLabel() != null) {

				SpannableString mSpan = mEmoManager.getEmojiText(activity, ((ContactInfo) topics.get(position)).getLabel().trim(), 3);
				holder.textView.setText(mSpan);
			} 
			else {
				holder.textView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
