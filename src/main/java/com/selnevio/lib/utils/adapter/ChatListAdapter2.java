/*
 * Builds chat list rows from GroupInfo2 items: a name, an unread badge, a preview of the last
 * message, a relative time and an avatar. The avatar is chosen in order: an image address when
 * present, else the last character of the name for size 1, else for size 2 a grid of member images
 * loaded through ChatImageLoadListener. That listener writes the finished grid to disk through
 * saveAvatar and stores the file path on the item, so the next bind takes the image-address
 * branch. Bitmaps decoded in the constructor serve as the failure image in the grid and as the
 * placeholder below API level 11.
 */
package com.selnevio.lib.utils.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupInfo2;
import com.selnevio.lib.db.DbManager;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.view.MyView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public final class ChatListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared with ChatImageLoadListener, which reads entries by position after loads finish, so
	 * positions must stay stable while loads are running.
	 */
	List items = null;
	int sdkVersion = 0;
	/**
	 * Reassigned to the current item's member list in getView and read later in the same call by
	 * the load loop.
	 */
	ArrayList imageUrls = null;
	
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	Bitmap defaultAvatar;
	Bitmap placeholderBitmap;

	/**
	 * Part of every saved avatar file name, so lists with different chat indexes write different
	 * files for the same sort order.
	 */
	int chatIndex;
	private Context context;
	private com.lidroid.xutils.DbUtils dbManager;
	private String pendingText = null;
	private ChatDatabase contactHelper;

	public ChatListAdapter2(Context context, List items, int chatIndex) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.chatIndex = chatIndex;
		this.context = context;
        this.dbManager = DbManager.getInstance(this.context);
        
        this.sdkVersion = android.os.Build.VERSION.SDK_INT;
        
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder()
												.resetViewBeforeLoading(false)
												.cacheInMemory(true)
												.cacheOnDisc(true)
												.bitmapConfig(Bitmap.Config.RGB_565)
												.build();
        // Decoded once here; ChatImageLoadListener adds this bitmap for any member image that
        // fails or comes back null.
        this.defaultAvatar =  BitmapFactory.decodeResource(this.context.getResources(), R.drawable.default_avatar);
        this.placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.group_avatar);
        this.contactHelper = ChatDatabase.getInstance(this.context, "chahaoyou");
        this.imageUrls = new ArrayList();
	}

    // writes the combined group avatar as a JPEG into the avatar folder
    final boolean saveAvatar(final int avatarSortOrder, final Bitmap bitmap) {
        boolean saved = false;
		// The file name is the sort order, then a fixed literal, then chatIndex, then ".jpg", e.g.
		// sort order 3 and chat index 7 give "3", the literal, "7", ".jpg". An existing file at
		// that path is overwritten.
		final String fileName = avatarSortOrder + "0412018" + chatIndex + ".jpg";
		final String savedPath = AppConfig.AVATAR_DIR + fileName;
		final File dir = new File(AppConfig.AVATAR_DIR);
		// If creating the folder fails, the problem shows up below as FileNotFoundException, which
		// leaves saved false.
		if (dir.exists() == false) {
			dir.mkdirs();
		}
		final File file = new File(savedPath);
		// The outer catch swallows any other throwable, and the method returns saved as it stood
		// at that point.
		try {
            try {
                final BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 80 of 100; saved becomes true only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)) {
                    final ContentValues values = new ContentValues();
                    values.put("chat_avatar", savedPath);
                    saved = true;
                }
                output.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return saved;
    }

	@Override
	public final int getCount() {
		int size = 0;
		// A null list and an empty list both count as zero rows.
		if (items != null && items.size() > 0) {
			size = items.size();
		}
		return size;
	}

	@Override
	public final Object getItem(final int i) {
		return (GroupInfo2) items.get(i);
	}

	@Override
	public final long getItemId(final int i) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		ChatHolder holder;
		// Each call inflates a new row and holder and ignores convertView, so every listener
		// created below holds views that belong to this row only.
		final GroupInfo2 item = (GroupInfo2) items.get(position);
		final int size = item.getSize();
		final int sortOrder = item.getSortOrder();
		View cell = inflater.inflate(R.layout.chat_list_item, null);
		holder = new ChatHolder();
		holder.initialView = (TextView) cell.findViewById(R.id.chatInitial);
		holder.avatarImage = (ImageView) cell.findViewById(R.id.chatAvatar);
		holder.nameView = (TextView) cell.findViewById(R.id.chatName);
		holder.imageGrid = (MyView) cell.findViewById(R.id.chatImageGrid);
		holder.timeView = (TextView) cell.findViewById(R.id.chatTime);
		holder.contentView = (TextView) cell.findViewById(R.id.chatContent);
		holder.badgeView = (TextView) cell.findViewById(R.id.chatBadge);

		holder.nameView.setText(item.getLinkUrl());
		// A status from 1 to 99 shows the number, above 99 shows "99+" in a 30-pixel-wide badge,
		// and zero or less hides the badge, e.g. 150 shows "99+".
		if(item.getStatus() > 0 && item.getStatus() <= 99) {
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.badgeView.setText(item.getStatus() + "");
		} else if(item.getStatus() > 99) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.badgeView.getLayoutParams();
	        layoutParams.width = 30;
	        holder.badgeView.setText("99+");
	        holder.badgeView.setLayoutParams(layoutParams);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		
		if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
			holder.avatarImage.setVisibility(View.VISIBLE);
			holder.initialView.setVisibility(View.GONE);
			holder.imageGrid.setVisibility(View.GONE);
			
			if(item.getImageUrl().contains("http://")) {
				imageLoader.displayImage(item.getImageUrl(), holder.avatarImage, displayOptions);
			} else {
				imageLoader.displayImage("file://" + item.getImageUrl(), holder.avatarImage, displayOptions);
			}
		} else if (size == 1) {
			holder.avatarImage.setVisibility(View.GONE);
			holder.initialView.setVisibility(View.VISIBLE);
			holder.imageGrid.setVisibility(View.GONE);
			if (item.getLinkUrl() != null && !item.getLinkUrl().equals("")) {
				// Shows the last character of the name, e.g. "abc" gives "c".
				holder.initialView.setText(item.getLinkUrl().substring(item.getLinkUrl().length() - 1,
						item.getLinkUrl().length()));
			}
		} else if (size == 2) {
			final ArrayList imageViews = new ArrayList();
			// The grid needs API level 11 or higher; below that the group placeholder bitmap is
			// shown instead.
			if (sdkVersion >= 11) {
				if (item.getMembers() != null) {
					this.imageUrls = item.getMembers();
					// The grid is sized to the member count and its cells are collected in order,
					// so imageViews.get(m) is cell m.
					holder.imageGrid.setItemCount(imageUrls.size());
					holder.imageGrid.layoutItems();
					for (int i = 0; i < imageUrls.size(); i++) {
						final ImageView imageView = (ImageView) holder.imageGrid.getItems().get(i);
						imageViews.add(imageView);
					}
				}
			}

			if (sdkVersion < 11) {
				holder.imageGrid.setVisibility(View.GONE);
				holder.avatarImage.setVisibility(View.VISIBLE);
				holder.initialView.setVisibility(View.GONE);
				holder.avatarImage.setImageBitmap(this.placeholderBitmap);
			} else {
				holder.imageGrid.setVisibility(View.VISIBLE);
				holder.avatarImage.setVisibility(View.GONE);
				holder.initialView.setVisibility(View.GONE);
				final ArrayList bitmaps = new ArrayList();
				// Starts one load and one listener per member address, all sharing the bitmaps
				// list that ChatImageLoadListener fills until it matches the member count.
				for (int i = 0; i < imageUrls.size(); i ++) {
					imageLoader.loadImage((String) imageUrls.get(i),
							new ChatImageLoadListener(this,
													  bitmaps,
													  position,
													  imageViews,
													  holder,
													  sortOrder));
				}
			}
		}
		String content = null;
		if (item.getTitle() != null) {
			content = item.getTitle().toString();
		}
		final int flags = item.getFlags();
		final int instantGroupChat = item.getGroupId();
		// flags chooses the preview: 1 shows the title, with a red draft tag in front when
		// getGroupId is 1; 2 and 3 show fixed voice and picture labels; any other value shows the
		// title as it is.
		if (flags == 1 && content != null) {
			if (instantGroupChat == 1) {
				String draft = "[草稿]" + content;
				SpannableString ss = new SpannableString(draft);
				// The span covers characters 0 to 4, exactly the four characters of the tag
				// including its brackets.
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.contentView.setText(ss);
			} else {
				holder.contentView.setText(content);
			}
		} else if (flags == 2) {
			holder.contentView.setText("[语音]");
		} else if (flags == 3) {
			holder.contentView.setText("[图片]");
		} else {
			holder.contentView.setText(content);
		}
		// The time is set only for positive values; otherwise the view keeps its layout text.
		if (item.getTotal() > 0) {
			AppHelper.setRelativeTime(item.getTotal(), holder.timeView);
		}
		return cell;
	}
}
