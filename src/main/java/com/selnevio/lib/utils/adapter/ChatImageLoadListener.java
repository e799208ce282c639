/*
 * Collects member images for a group avatar grid. ChatListAdapter2 creates one listener per member
 * address, and all of them share one bitmap list, one list of grid cells and the row's holder.
 * Every finished or failed load appends exactly one bitmap. When the count matches the group's
 * member count, the grid is filled, snapshotted through its drawing cache and saved by the
 * adapter. The item's image address is then pointed at the saved file, so later binds show that
 * file instead of rebuilding the grid.
 */
package com.selnevio.lib.utils.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupInfo2;

import java.util.ArrayList;

final class ChatImageLoadListener implements ImageLoadingListener {
	final ChatListAdapter2 owner;

	private final ArrayList bitmaps;
	private final int position;
	private final ArrayList imageViews;
	private final ChatHolder holder;
    private final int avatarIndex;
	
	ChatImageLoadListener(final ChatListAdapter2 owner,
						  final ArrayList  bitmaps,
						  final int position,
						  final ArrayList imageViews,
						  final ChatHolder holder,
						  final int avatarIndex) {
		super();
		this.owner = owner;
		this.bitmaps = bitmaps;
		this.position = position;
		this.imageViews = imageViews;
		this.holder = holder;
		this.avatarIndex = avatarIndex;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// A null bitmap is replaced by the adapter's default avatar, so the count still reaches
		// the member total.
		if(bitmap == null) {
			this.bitmaps.add(this.owner.defaultAvatar);
		} else {
			this.bitmaps.add(bitmap);
		}
		// once every member image has arrived, fill the grid and store its snapshot as the group avatar
		if(this.owner.items.get(position) != null && ((GroupInfo2) this.owner.items.get(position)).getMembers() != null &&
				((GroupInfo2) this.owner.items.get(position)).getMembers().size() > 0) {
			final ArrayList members = ((GroupInfo2) this.owner.items.get(position)).getMembers();
			// Only the load that makes the sizes equal does the drawing; earlier loads just
			// append. Bitmaps are stored in arrival order, so cell m shows the m-th image to
			// finish, e.g. with two members the faster load fills cell 0.
			if(members != null && members.size() == bitmaps.size() && bitmaps.size() > 0) {
				for (int m = 0; m < members.size(); m++) {
					((ImageView) this.imageViews.get(m)).setImageBitmap((Bitmap) this.bitmaps.get(m));
				}
				// The drawing cache must be on before getDrawingCache returns a bitmap, and it is
				// switched off again after saving.
				holder.imageGrid.setDrawingCacheEnabled(true);
				final Bitmap bp = holder.imageGrid.getDrawingCache();

				if(bp != null) {
					// The path built here matches the one saveAvatar writes, and it is set on the
					// item only when that write reports success.
					if(this.owner.saveAvatar(this.avatarIndex, bp)) {
						((GroupInfo2) this.owner.items.get(position)).setImageUrl(AppConfig.AVATAR_DIR + this.avatarIndex +
								 "0412018" +
								 this.owner.chatIndex + ".jpg");
					}
				}
				holder.imageGrid.setDrawingCacheEnabled(false);
			}
		}
	}

	/**
	 * A failed load counts toward completion and is drawn as the default avatar.
	 */
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		onLoadingComplete(imageUri, view, null);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		
	}
}
