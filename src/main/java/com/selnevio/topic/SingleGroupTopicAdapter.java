/*
 * Turns a list of TopicInfo items into ListView rows for one group's topic feed, and opens a
 * large-image screen for a topic's pictures. Each call to getView inflates a new row, fills a
 * TopicViewHolder with its views, and hands it to bindView. bindView fills in the avatar,
 * nickname, relative time, emoji text, comment and praise counts, and up to nine attachment cells.
 * Attachments are comma-separated names: local ones are drawn from files or paths, and remote ones
 * go through the shared ImageLoader. The adapter is also the list's scroll listener and keeps the
 * scrolling flag current. bindView writes the position and current fields, so the listeners it
 * makes capture the position of the row being bound.
 */
package com.selnevio.topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.BigAvatarTopicActivityNew;
import com.selnevio.lib.contact.TopicInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;
import com.selnevio.lib.view.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the data adapter and the OnScrollListener of the ListView passed to the
 * constructor, so one object serves as both roles for that list.
 */
public final class SingleGroupTopicAdapter extends BaseAdapter implements
		OnScrollListener {
	private final String tag = "SingleGroupTopicAdapter";
	/**
	 * Used to get the inflater and resources and to start the large-image activity; it is
	 * package-private so the static showLargeImage can reach it through an adapter reference.
	 */
	Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds the caller's list by reference, so getCount and getItem always read its current
	 * contents.
	 */
	List<TopicInfo> list = null;
	/**
	 * The item bound most recently; bindView sets it first and reads it throughout, so it is only
	 * meaningful during or after a bind.
	 */
	TopicInfo current = null;
	private ListView listView = null;
	String placeholder = "";
	Dialog dialog = null;
	private final int typeSingle = 1, typeDouble = 2;
	/**
	 * Overwritten by each bindView call; the picture click listeners are built from this value
	 * during the same call, so each one gets the position of its own row.
	 */
	private int position = 0;
	private boolean scrolling = false;
	/**
	 * Built with this adapter as its argument when the adapter is constructed.
	 */
	Handler handler = new RefreshHandler(this);
	ChatDatabase clickListener;
	int groupId;
	private ImageLoader imageLoader;
	/**
	 * Shared by every remote avatar load; built once in the constructor.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * listView must be non-null, because the constructor registers this adapter as its scroll
	 * listener, which replaces any listener set before. The raw List parameter is assigned to a
	 * List<TopicInfo> field, so its elements must be TopicInfo or getItem and bindView will fail
	 * at use.
	 */
	public SingleGroupTopicAdapter(ListView listView, Activity activity, List list,
			ChatDatabase clickListener, int groupId) {
		this.listView = listView;
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		this.list = list;
		this.clickListener = clickListener;
		this.groupId = groupId;

		// Registering here means scroll state starts being tracked as soon as the adapter exists,
		// before it is attached with setAdapter.
		this.listView.setOnScrollListener(this);

		// Display options keep the old bitmap while a new one loads, since reset is false. They
		// cache in memory and on disc, and decode as RGB_565, which uses 2 bytes per pixel instead
		// of the 4 used by ARGB_8888.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// 打开大图浏览：每个附件名在扩展名前加上 "_large"
	static void showLargeImage(SingleGroupTopicAdapter adapter,
			String attachments, int imageIndex, int position) {
		// A null or empty list does nothing. Otherwise pics[imageIndex] must exist, so imageIndex
		// has to be below the number of comma-separated names.
		if (attachments != null && !attachments.equals("")) {
			String[] pics = attachments.split(",");
			if (pics[imageIndex] != null && !pics[imageIndex].equals("")) {
				// The "Uri" extra is the tapped picture's name with "_large" inserted before the
				// last dot, so "img/a.jpg" becomes "img/a_large.jpg". A name with no dot makes
				// lastIndexOf return -1, and substring(0, -1) throws.
				Intent intent = new Intent(adapter.activity,
						BigAvatarTopicActivityNew.class);
				intent.putExtra("Uri",
						new StringBuilder(String.valueOf(pics[imageIndex].substring(0, pics[imageIndex].lastIndexOf("."))))
								.append("_large").append(pics[imageIndex].substring(pics[imageIndex].lastIndexOf("."))).toString());
				// The attachment list sent to the viewer comes from the adapter's item at
				// position, not from the attachments argument, so position must index the same
				// topic.
				if (adapter.list.get(position).isLocalTopic()) {
					// For a local topic the local names are sent unchanged and Attachment is
					// blank, so the viewer gets exactly one of the two lists filled.
					String localAttachments = adapter.list
							.get(position).getLocalAttachments();
					intent.putExtra("Attachment", "");
					intent.putExtra("Localattachment", localAttachments);
					intent.putExtra("image_position", imageIndex);
				} else {
					// Remote names are re-split and each one is given the same "_large" rewrite as
					// the Uri. For example, "a.png,b.png" becomes "a_large.png,b_large.png".
					String[] largePics = adapter.list
							.get(position).getAttachments().split(",");
					String largeAttachments = "";
					// Only counts of 1 to 9 are handled, one block per count. Any other length
					// leaves largeAttachments as "", so the viewer receives an empty Attachment
					// extra.
					if (largePics.length == 1) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largeAttachments = largePics[0];
					}
					if (largePics.length == 2) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).toString();
					}
					if (largePics.length == 3) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largePics[2] = new StringBuilder(String.valueOf(largePics[2].substring(0, largePics[2].lastIndexOf("."))))
								.append("_large").append(largePics[2].substring(largePics[2].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).append(",")
								.append(largePics[2]).toString();
					}
					if (largePics.length == 4) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largePics[2] = new StringBuilder(String.valueOf(largePics[2].substring(0, largePics[2].lastIndexOf("."))))
								.append("_large").append(largePics[2].substring(largePics[2].lastIndexOf("."))).toString();
						largePics[3] = new StringBuilder(String.valueOf(largePics[3].substring(0, largePics[3].lastIndexOf("."))))
								.append("_large").append(largePics[3].substring(largePics[3].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).append(",")
								.append(largePics[2]).append(",").append(largePics[3]).toString();
					}
					if (largePics.length == 5) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largePics[2] = new StringBuilder(String.valueOf(largePics[2].substring(0, largePics[2].lastIndexOf("."))))
								.append("_large").append(largePics[2].substring(largePics[2].lastIndexOf("."))).toString();
						largePics[3] = new StringBuilder(String.valueOf(largePics[3].substring(0, largePics[3].lastIndexOf("."))))
								.append("_large").append(largePics[3].substring(largePics[3].lastIndexOf("."))).toString();
						largePics[4] = new StringBuilder(String.valueOf(largePics[4].substring(0, largePics[4].lastIndexOf("."))))
								.append("_large").append(largePics[4].substring(largePics[4].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).append(",")
								.append(largePics[2]).append(",").append(largePics[3]).append(",").append(largePics[4]).toString();
					}
					if (largePics.length == 6) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largePics[2] = new StringBuilder(String.valueOf(largePics[2].substring(0, largePics[2].lastIndexOf("."))))
								.append("_large").append(largePics[2].substring(largePics[2].lastIndexOf("."))).toString();
						largePics[3] = new StringBuilder(String.valueOf(largePics[3].substring(0, largePics[3].lastIndexOf("."))))
								.append("_large").append(largePics[3].substring(largePics[3].lastIndexOf("."))).toString();
						largePics[4] = new StringBuilder(String.valueOf(largePics[4].substring(0, largePics[4].lastIndexOf("."))))
								.append("_large").append(largePics[4].substring(largePics[4].lastIndexOf("."))).toString();
						largePics[5] = new StringBuilder(String.valueOf(largePics[5].substring(0, largePics[5].lastIndexOf("."))))
								.append("_large").append(largePics[5].substring(largePics[5].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).append(",")
								.append(largePics[2]).append(",").append(largePics[3]).append(",").append(largePics[4]).append(",")
								.append(largePics[5]).toString();
					}
					if (largePics.length == 7) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largePics[2] = new StringBuilder(String.valueOf(largePics[2].substring(0, largePics[2].lastIndexOf("."))))
								.append("_large").append(largePics[2].substring(largePics[2].lastIndexOf("."))).toString();
						largePics[3] = new StringBuilder(String.valueOf(largePics[3].substring(0, largePics[3].lastIndexOf("."))))
								.append("_large").append(largePics[3].substring(largePics[3].lastIndexOf("."))).toString();
						largePics[4] = new StringBuilder(String.valueOf(largePics[4].substring(0, largePics[4].lastIndexOf("."))))
								.append("_large").append(largePics[4].substring(largePics[4].lastIndexOf("."))).toString();
						largePics[5] = new StringBuilder(String.valueOf(largePics[5].substring(0, largePics[5].lastIndexOf("."))))
								.append("_large").append(largePics[5].substring(largePics[5].lastIndexOf("."))).toString();
						largePics[6] = new StringBuilder(String.valueOf(largePics[6].substring(0, largePics[6].lastIndexOf("."))))
								.append("_large").append(largePics[6].substring(largePics[6].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).append(",")
								.append(largePics[2]).append(",").append(largePics[3]).append(",").append(largePics[4]).append(",")
								.append(largePics[5]).append(",").append(largePics[6]).toString();
					}
					if (largePics.length == 8) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largePics[2] = new StringBuilder(String.valueOf(largePics[2].substring(0, largePics[2].lastIndexOf("."))))
								.append("_large").append(largePics[2].substring(largePics[2].lastIndexOf("."))).toString();
						largePics[3] = new StringBuilder(String.valueOf(largePics[3].substring(0, largePics[3].lastIndexOf("."))))
								.append("_large").append(largePics[3].substring(largePics[3].lastIndexOf("."))).toString();
						largePics[4] = new StringBuilder(String.valueOf(largePics[4].substring(0, largePics[4].lastIndexOf("."))))
								.append("_large").append(largePics[4].substring(largePics[4].lastIndexOf("."))).toString();
						largePics[5] = new StringBuilder(String.valueOf(largePics[5].substring(0, largePics[5].lastIndexOf("."))))
								.append("_large").append(largePics[5].substring(largePics[5].lastIndexOf("."))).toString();
						largePics[6] = new StringBuilder(String.valueOf(largePics[6].substring(0, largePics[6].lastIndexOf("."))))
								.append("_large").append(largePics[6].substring(largePics[6].lastIndexOf("."))).toString();
						largePics[7] = new StringBuilder(String.valueOf(largePics[7].substring(0, largePics[7].lastIndexOf("."))))
								.append("_large").append(largePics[7].substring(largePics[7].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).append(",")
								.append(largePics[2]).append(",").append(largePics[3]).append(",").append(largePics[4]).append(",")
								.append(largePics[5]).append(",").append(largePics[6]).append(",").append(largePics[7]).toString();
					}
					if (largePics.length == 9) {
						largePics[0] = new StringBuilder(String.valueOf(largePics[0].substring(0, largePics[0].lastIndexOf("."))))
								.append("_large").append(largePics[0].substring(largePics[0].lastIndexOf("."))).toString();
						largePics[1] = new StringBuilder(String.valueOf(largePics[1].substring(0, largePics[1].lastIndexOf("."))))
								.append("_large").append(largePics[1].substring(largePics[1].lastIndexOf("."))).toString();
						largePics[2] = new StringBuilder(String.valueOf(largePics[2].substring(0, largePics[2].lastIndexOf("."))))
								.append("_large").append(largePics[2].substring(largePics[2].lastIndexOf("."))).toString();
						largePics[3] = new StringBuilder(String.valueOf(largePics[3].substring(0, largePics[3].lastIndexOf("."))))
								.append("_large").append(largePics[3].substring(largePics[3].lastIndexOf("."))).toString();
						largePics[4] = new StringBuilder(String.valueOf(largePics[4].substring(0, largePics[4].lastIndexOf("."))))
								.append("_large").append(largePics[4].substring(largePics[4].lastIndexOf("."))).toString();
						largePics[5] = new StringBuilder(String.valueOf(largePics[5].substring(0, largePics[5].lastIndexOf("."))))
								.append("_large").append(largePics[5].substring(largePics[5].lastIndexOf("."))).toString();
						largePics[6] = new StringBuilder(String.valueOf(largePics[6].substring(0, largePics[6].lastIndexOf("."))))
								.append("_large").append(largePics[6].substring(largePics[6].lastIndexOf("."))).toString();
						largePics[7] = new StringBuilder(String.valueOf(largePics[7].substring(0, largePics[7].lastIndexOf("."))))
								.append("_large").append(largePics[7].substring(largePics[7].lastIndexOf("."))).toString();
						largePics[8] = new StringBuilder(String.valueOf(largePics[8].substring(0, largePics[8].lastIndexOf("."))))
								.append("_large").append(largePics[8].substring(largePics[8].lastIndexOf("."))).toString();
						largeAttachments = new StringBuilder(String.valueOf(largePics[0])).append(",").append(largePics[1]).append(",")
								.append(largePics[2]).append(",").append(largePics[3]).append(",").append(largePics[4]).append(",")
								.append(largePics[5]).append(",").append(largePics[6]).append(",").append(largePics[7]).append(",")
								.append(largePics[8]).toString();
					}
					// image_position tells the viewer which entry to open first; it is the same
					// index used to build the Uri.
					intent.putExtra("Attachment", largeAttachments);
					intent.putExtra("Localattachment", "");
					intent.putExtra("image_position", imageIndex);
				}
				// Starts the viewer from the adapter's activity, so the activity must still be
				// valid when a picture is tapped.
				adapter.activity.startActivity(intent);
			}
		}
	}

	/**
	 * Fills one inflated row from list.get(position). It expects every holder view that getView
	 * looks up, plus nine pic views and nine forward pic views. It sets the position and current
	 * fields first because the listeners and every section below rely on them.
	 */
	private void bindView(TopicViewHolder holder, int position) {
		this.position = position;
		this.current = list.get(position);

		// 头像
		if (holder.avatarView != null && current.getAvatarUrl() != null
				&& !current.getAvatarUrl().equals("")) {
			// Loads the avatar URL through the shared ImageLoader with the cached options, so the
			// image is set later, off the call path.
			imageLoader.displayImage(current.getAvatarUrl(), holder.avatarView, displayOptions);
		} else {
			// With no URL the default avatar resource is shown instead. It is cast to
			// BitmapDrawable, so that resource must decode to a bitmap for the cast to succeed.
			Drawable d = activity.getResources().getDrawable(
					R.drawable.bg_avatar_160);
			if (d != null) {
				Bitmap map = ((BitmapDrawable) d).getBitmap();
				holder.avatarView.setImageBitmap(map);
			}
		}
		// 昵称
		if (holder.nameText != null && current.getNickname() != null
				&& !current.getNickname().equals("")) {
			// An empty or missing nickname sets the text to "" rather than leaving it as inflated.
			holder.nameText.setText(current.getNickname());
		} else {
			holder.nameText.setText("");
		}
		// 时间
		AppHelper.setRelativeTime(current.getTime(), holder.timeText);

		// 正文
		if (holder.contentText != null && current.getContent() != null
				&& !current.getContent().equals("")) {
			// The screen width is set on the EmojiManager singleton before each conversion, and
			// the trimmed content is turned into a SpannableString with emoji images.
			holder.contentText.setVisibility(View.VISIBLE);
			EmojiManager emoji = EmojiManager.getInstance();
			emoji.setScreenWidth(AppHelper.getDisplayDensity(activity));
			SpannableString spannableString = emoji.getEmojiText(activity,
					current.getContent().trim(), 3);
			holder.contentText.setText(spannableString);
		} else {
			// Empty content hides the text view entirely, so it takes no space in the row.
			holder.contentText.setVisibility(View.GONE);
		}
		// 评论
		if (holder.commentNumText != null) {
			// Shows the comment count with its label. The listener receives the method's position
			// argument, which is the same value just stored in the field.
			holder.commentNumText.setText("评论  " + current.getCommentCount());
			holder.commentLayout
					.setOnClickListener(new OpenTopicClickListener(this,
							position));
		}
		// 赞
		if (holder.zanNumText != null) {
			// Shows the praise count, and the whole praise layout handles the tap, not just the
			// number.
			holder.zanNumText.setText("点赞  " + current.getPraiseCount());
			holder.zanLayout
					.setOnClickListener(new PraiseClickListener(this, position));
		}
		// 是否给当前话题赞过
		if (current.isPraised()) {
			Drawable drawable = null;
			// On API 17 and above setBackground is used; older devices use the deprecated
			// setBackgroundDrawable with the same drawable. Only the colored or gray icon differs
			// between the praised and unpraised branches.
			if (Build.VERSION.SDK_INT >= 17) {
				drawable = activity.getResources().getDrawable(
						R.drawable.icon_topic_zan);
				holder.zanIcon.setBackground(drawable);
			} else {
				drawable = activity.getResources().getDrawable(
						R.drawable.icon_topic_zan);
				holder.zanIcon.setBackgroundDrawable(drawable);
			}
			// The count text is shown in both branches; only the icon marks whether the topic is
			// praised.
			holder.zanNumText.setVisibility(View.VISIBLE);
		} else {
			Drawable drawable = null;
			if (Build.VERSION.SDK_INT >= 17) {
				drawable = activity.getResources().getDrawable(
						R.drawable.icon_topic_zan_gray);
				holder.zanIcon.setBackground(drawable);
			} else {
				drawable = activity.getResources().getDrawable(
						R.drawable.icon_topic_zan_gray);
				holder.zanIcon.setBackgroundDrawable(drawable);
			}
			holder.zanNumText.setVisibility(View.VISIBLE);
		}

		// 附件
		String[] attaches = new String[] { "", "", "", "", "", "", "", "",
				"" };
		// Local attachments take priority, and remote ones are used only when no local list
		// exists. So a topic still showing local files never also loads its remote copies into the
		// same row.
		if (current.getLocalAttachments() != null && !current.getLocalAttachments().equals("")) {
			// Each comma-separated entry maps to the cell with the same index, and there are nine
			// cells. An entry at index 9 or higher would make picViews.get(i) throw.
			attaches = current.getLocalAttachments().split(",");
			String log = "当前是第" + position + "位置，附件名称为：" + current.getLocalAttachments();
			// After the loop realIndex equals attaches.length - 1. This sets how many three-cell
			// rows are shown: 5 names give realIndex 4, so rows 0 and 1 show and row 2 is hidden.
			int realIndex = 0;
			for (int i = 0; i < attaches.length; i++) {
				if (attaches[i] != null && !attaches[i].equals("")) {
					// A forwardTid of 0 means an original topic, which uses its own grid. A
					// forwarded topic hides its own grid cells and draws into the forward grid
					// below.
					if (current.getForwardTid() == 0) {
						holder.picViews.get(i)
								.setVisibility(View.VISIBLE);
						// With exactly one attachment the large single-picture layout is used
						// instead of the grid. Row 1 and the cell made visible just above are
						// hidden again, and the file is loaded into singlePic.
						if (attaches.length == 1) {
							holder.singlePicLayout.setVisibility(ViewGroup.VISIBLE);
							holder.row1.setVisibility(ViewGroup.GONE);
							holder.picViews.get(i)
									.setVisibility(View.GONE);
							ImageLoadHelper.displayFileAsync(activity,
									attaches[i], holder.singlePic);
						} else {
							// With two or more attachments the single layout is hidden, and each
							// name is loaded from its path into its own grid cell.
							holder.singlePicLayout.setVisibility(ViewGroup.GONE);
							holder.row1.setVisibility(ViewGroup.VISIBLE);
							holder.picViews.get(i)
									.setVisibility(View.VISIBLE);
							ImageLoadHelper.displayPathAsync(
									attaches[i],
									holder.picViews.get(i));
						}

					} else {
						holder.picViews.get(i)
								.setVisibility(View.GONE);
					}

					// 转发话题
					if (current.getForwardTid() != 0 && i < 9) {
						// Forwarded topics follow the same rule as the own grid: one attachment
						// uses forwardSinglePic, and several fill forwardPicViews by index.
						if (attaches.length == 1) {
							holder.forwardSingleLayout.setVisibility(ViewGroup.VISIBLE);
							holder.forwardRow1.setVisibility(ViewGroup.GONE);
							ImageLoadHelper.displayFileAsync(activity,
									attaches[i], holder.forwardSinglePic);
						} else {
							holder.forwardSingleLayout.setVisibility(ViewGroup.GONE);
							holder.forwardRow1.setVisibility(ViewGroup.VISIBLE);
							ImageLoadHelper
									.displayPathAsync(
											attaches[i],
											holder.forwardPicViews
													.get(i));
						}
					}

					// Every picture target gets a listener built from this.position, the row
					// position stored on entry. Taps on any of them therefore refer to this row's
					// topic.
					if (holder.singlePic != null) {

						holder.singlePic
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}
					if (holder.forwardSinglePic != null) {

						holder.forwardSinglePic
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}

					if (holder.forwardPicViews.get(i) != null) {

						holder.forwardPicViews.get(i)
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}
					if (holder.picViews.get(i) != null) {

						holder.picViews.get(i)
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}
				} else {
					// An empty entry, such as the middle of "a.jpg,,b.jpg", hides its cell but
					// keeps its index. Later pictures do not shift left.
					holder.picViews.get(i)
							.setVisibility(View.GONE);

					if (current.getForwardTid() != 0 && i < 9) {
						holder.forwardPicViews.get(i)
								.setVisibility(View.GONE);

					}
				}
				realIndex = i;
			}
			// Cells after the last entry are hidden. With nine entries these loops do not run.
			for (int j = attaches.length; j < 9; j++) {
				holder.picViews.get(j)
						.setVisibility(View.GONE);
			}
			for (int j = attaches.length; j < 9; j++) {
				holder.forwardPicViews.get(j)
						.setVisibility(View.GONE);
			}

			// Row choice by realIndex: 0 to 2 shows one row, 3 to 5 shows two, and 6 to 8 shows
			// three. In the first case row 0 stays hidden when there is only one attachment,
			// because the single layout shows it.
			if (realIndex < 0) {
				holder.picRows.get(0)
						.setVisibility(View.GONE);
				holder.picRows.get(1)
						.setVisibility(View.GONE);
				holder.picRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 3 && realIndex >= 0) {
				holder.picRows.get(0)
						.setVisibility(attaches.length == 1 ? View.GONE : View.VISIBLE);
				holder.picRows.get(1)
						.setVisibility(View.GONE);
				holder.picRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 6 && realIndex >= 3) {
				holder.picRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex >= 6 && realIndex <= 8) {
				holder.picRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(2)
						.setVisibility(View.VISIBLE);
			}
			// The same row rule is applied to the forward grid whether or not the topic is
			// forwarded. For original topics the whole forward layout is hidden at the end of
			// bindView anyway.
			if (realIndex < 0) {
				holder.forwardPicRows.get(0)
						.setVisibility(View.GONE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.GONE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 3 && realIndex >= 0) {
				holder.forwardPicRows.get(0)
						.setVisibility(attaches.length == 1 ? View.GONE : View.VISIBLE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.GONE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 6 && realIndex >= 3) {
				holder.forwardPicRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex >= 6 && realIndex <= 8) {
				holder.forwardPicRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.VISIBLE);
			}
		} else if (current.getAttachments() != null && !current.getAttachments().equals("")) {
			attaches = current.getAttachments().split(",");
			String log = "当前是第" + position + "位置，附件名称为：" + current.getAttachments();
			int realIndex = 0;
			for (int i = 0; i < attaches.length; i++) {
				if (attaches[i] != null && !attaches[i].equals("")) {
					if (current.getForwardTid() == 0) {
						holder.picViews.get(i)
								.setVisibility(View.VISIBLE);
						if (attaches.length == 1) {
							holder.singlePicLayout.setVisibility(ViewGroup.VISIBLE);
							holder.row1.setVisibility(ViewGroup.GONE);
							holder.picViews.get(i)
									.setVisibility(View.GONE);
							// A single remote picture uses displayImage with the activity, while
							// grid cells use displayUrl. Both go through this adapter's
							// imageLoader.
							ImageLoadHelper.displayImage(activity,
									imageLoader, attaches[i], holder.singlePic);
						} else {
							holder.singlePicLayout.setVisibility(ViewGroup.GONE);
							holder.row1.setVisibility(ViewGroup.VISIBLE);
							holder.picViews.get(i)
									.setVisibility(View.VISIBLE);
							ImageLoadHelper.displayUrl(imageLoader,
									attaches[i],
									holder.picViews.get(i));
						}

					} else {
						holder.picViews.get(i)
								.setVisibility(View.GONE);
					}

					// 转发话题
					if (current.getForwardTid() != 0 && i < 9) {
						if (attaches.length == 1) {
							holder.forwardSingleLayout.setVisibility(ViewGroup.VISIBLE);
							holder.forwardRow1.setVisibility(ViewGroup.GONE);
							ImageLoadHelper.displayImage(activity,
									imageLoader, attaches[i], holder.forwardSinglePic);

						} else {
							holder.forwardSingleLayout.setVisibility(ViewGroup.GONE);
							holder.forwardRow1.setVisibility(ViewGroup.VISIBLE);
							ImageLoadHelper
									.displayUrl(
											imageLoader,
											attaches[i],
											holder.forwardPicViews
													.get(i));
						}

					}

					if (holder.singlePic != null) {
						holder.singlePic
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}
					if (holder.forwardSinglePic != null) {
						holder.forwardSinglePic
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}

					if (holder.forwardPicViews.get(i) != null) {
						holder.forwardPicViews.get(i)
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}
					if (holder.picViews.get(i) != null) {
						holder.picViews.get(i)
								.setOnClickListener(new TopicPicClickListener(
										this, this.position));
					}
				} else {
					holder.picViews.get(i)
							.setVisibility(View.GONE);
					if (current.getForwardTid() != 0 && i < 9) {
						holder.forwardPicViews.get(i)
								.setVisibility(View.GONE);

					}
				}
				// As in the local branch, this ends as attaches.length - 1 and drives the row
				// visibility below.
				realIndex = i;
			}
			for (int j = attaches.length; j < 9; j++) {
				holder.picViews.get(j)
						.setVisibility(View.GONE);
			}
			for (int j = attaches.length; j < 9; j++) {
				holder.forwardPicViews.get(j)
						.setVisibility(View.GONE);
			}
			if (realIndex < 0) {
				holder.picRows.get(0)
						.setVisibility(View.GONE);
				holder.picRows.get(1)
						.setVisibility(View.GONE);
				holder.picRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 3 && realIndex >= 0) {
				holder.picRows.get(0)
						.setVisibility(attaches.length == 1 ? View.GONE : View.VISIBLE);
				holder.picRows.get(1)
						.setVisibility(View.GONE);
				holder.picRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 6 && realIndex >= 3) {
				holder.picRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex >= 6 && realIndex <= 8) {
				holder.picRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.picRows.get(2)
						.setVisibility(View.VISIBLE);
			}

			if (realIndex < 0) {
				holder.forwardPicRows.get(0)
						.setVisibility(View.GONE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.GONE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 3 && realIndex >= 0) {
				holder.forwardPicRows.get(0)
						.setVisibility(attaches.length == 1 ? View.GONE : View.VISIBLE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.GONE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex < 6 && realIndex >= 3) {
				holder.forwardPicRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.GONE);
			} else if (realIndex >= 6 && realIndex <= 8) {
				holder.forwardPicRows.get(0)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(1)
						.setVisibility(View.VISIBLE);
				holder.forwardPicRows.get(2)
						.setVisibility(View.VISIBLE);
			}
		} else {
			// With no attachments all rows in both grids are hidden. The forward layout is hidden
			// here too, but it is shown again below when the topic is forwarded.
			holder.forwardLayout.setVisibility(View.GONE);
			holder.forwardPicRows.get(0)
					.setVisibility(View.GONE);
			holder.forwardPicRows.get(1)
					.setVisibility(View.GONE);
			holder.forwardPicRows.get(2)
					.setVisibility(View.GONE);
			holder.picRows.get(0)
					.setVisibility(View.GONE);
			holder.picRows.get(1)
					.setVisibility(View.GONE);
			holder.picRows.get(2)
					.setVisibility(View.GONE);
		}

		// 转发话题
		if (current.getForwardTid() != 0) {

			// A forwarded topic shows the forward layout. contentText is overwritten here, so it
			// shows the forward comment instead of the topic content set earlier.
			holder.forwardLayout.setVisibility(View.VISIBLE);

			EmojiManager emoji = EmojiManager.getInstance();
			emoji.setScreenWidth(AppHelper.getDisplayDensity(activity));
			// getForwardComment must be non-null because trim is called on it directly.
			SpannableString spannableString = emoji.getEmojiText(activity,
					current.getForwardComment().trim(), 3);
			holder.contentText.setText(spannableString);
			// The forwarded text is the source user name, a space, then the content. For example,
			// "u1" and "hi" give "u1 hi". String.valueOf turns a null name into "null" rather than
			// throwing.
			SpannableString spannableStringForwardText = emoji.getEmojiText(
					activity, new StringBuilder(String.valueOf(current.getSourceUserName()))
							.append(" ").append(current.getContent()).toString().trim(),
					3);
			holder.forwardContentText.setText(spannableStringForwardText);
			// Visibility is based on the raw content, so empty content hides the forwarded text
			// even though that text would still hold the user name.
			if (current.getContent().equals("")) {
				holder.forwardContentText.setVisibility(View.GONE);
			} else {
				holder.forwardContentText.setVisibility(View.VISIBLE);
			}
			// An empty forward comment hides contentText, which otherwise shows the rendered
			// comment from above.
			if (current.getForwardComment().equals("")) {
				holder.contentText.setVisibility(View.GONE);
			} else {
				holder.contentText.setVisibility(View.VISIBLE);
			}
		} else {
			holder.forwardLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public final int getCount() {
		// Reads the list size on every call, so the count follows changes to the shared list.
		return this.list.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Uses the position itself as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TopicViewHolder holder = new TopicViewHolder(this);
		View viewf = inflater.inflate(R.layout.item_single_group_topic, null);

		holder.avatarView = (ImageView) viewf
				.findViewById(R.id.item_single_group_topic_head_icon);
		holder.nameText = (TextView) viewf
				.findViewById(R.id.item_single_group_topic_name);
		holder.timeText = (TextView) viewf
				.findViewById(R.id.item_single_group_topic_time);
		holder.contentText = (TextView) viewf
				.findViewById(R.id.item_single_group_topic_content);
		// bindView needs nine entries in each picture list and three in each row list. The add
		// order below sets which index maps to which view.
		holder.picViews = new ArrayList<ImageView>();
		holder.forwardPicViews = new ArrayList<ImageView>();
		holder.picRows = new ArrayList<RelativeLayout>();
		holder.forwardPicRows = new ArrayList<RelativeLayout>();
		holder.allLayout = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_relative_all);
		holder.row1 = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_relative1);
		holder.row2 = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_relative2);
		holder.row3 = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_relative3);
		
		holder.singlePicLayout = (RelativeLayout) viewf.findViewById(R.id.item_single_group_topic_relative_single);
		holder.singlePic =  (ImageView)viewf
				.findViewById(R.id.item_single_group_topic_pic_single);
		// The order row1, row2, row3 matches indices 0, 1 and 2 in bindView's row logic. Each row
		// covers three consecutive cells by that logic's thresholds.
		holder.picRows.add(holder.row1);
		holder.picRows.add(holder.row2);
		holder.picRows.add(holder.row3);
		// pic1 through pic9 are added in order, so attachment i appears in view pic(i+1).
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic1));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic2));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic3));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic4));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic5));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic6));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic7));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic8));
		holder.picViews.add((ImageView) viewf
				.findViewById(R.id.item_single_group_topic_pic9));

		holder.zanLayout = (LinearLayout) viewf
				.findViewById(R.id.item_single_group_topic_zan_relativity);
		holder.zanNumText = (TextView) viewf
				.findViewById(R.id.item_single_group_topic_zan_num);
		holder.zanIcon = (ImageView) viewf
				.findViewById(R.id.item_single_group_topic_zan);
		holder.commentLayout = (LinearLayout) viewf
				.findViewById(R.id.item_single_group_topic_pinlun_relative);
		holder.commentNumText = (TextView) viewf
				.findViewById(R.id.item_single_group_topic_pinglun_num);
		holder.zanText = (TextView) viewf
				.findViewById(R.id.item_single_group_topic_zan_text);
		holder.forwardLayout = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_forward_relat);
		holder.forwardContentText = (TextView) viewf
				.findViewById(R.id.item_single_group_topic_forward_content);
		holder.forwardRow1 = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_forward_relative1);
		holder.forwardRow2 = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_forward_relative2);
		holder.forwardRow3 = (RelativeLayout) viewf
				.findViewById(R.id.item_single_group_topic_forward_relative3);
		
		holder.forwardSingleLayout = (RelativeLayout) viewf.findViewById(R.id.item_single_group_topic_forward_relative_single);
		holder.forwardSinglePic =  (ImageView)viewf
				.findViewById(R.id.item_single_group_topic_forward_pic_single);
		
		// The forward grid mirrors the own grid: three rows and nine cells, added in the same
		// order and indexed the same way in bindView.
		holder.forwardPicRows.add(holder.forwardRow1);
		holder.forwardPicRows.add(holder.forwardRow2);
		holder.forwardPicRows.add(holder.forwardRow3);
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic1));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic2));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic3));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic4));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic5));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic6));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic7));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic8));
		holder.forwardPicViews
				.add((ImageView) viewf
						.findViewById(R.id.item_single_group_topic_forward_pic9));

		// Binding happens after every lookup is complete, because bindView reads the holder lists
		// and fields without checking list sizes.
		bindView(holder, position);
		return viewf;

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// When scrolling stops, the first visible position and child count are read into
			// locals for that idle moment.
			scrolling = false;
			// 获取第一个可见位置
			int first = view.getFirstVisiblePosition();
			// 获取可见子视图的数量
			int count = view.getChildCount();

			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			scrolling = true;
			break;
		}
	}

};
