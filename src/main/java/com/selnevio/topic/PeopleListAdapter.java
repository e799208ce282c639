/*
 * Renders a contact list that mixes section headers and contact rows. An item whose name is in the
 * tag list becomes a disabled header; every other item becomes a contact row with name, phone,
 * detail, an avatar or a last-character badge, and a divider. The constructor records each
 * header's position and looks up the login user's remote ufid from the shared chat database.
 * Avatars load through Universal Image Loader, except the user's own row after an avatar change.
 * The current item, view type and holders are adapter fields overwritten on every getView call.
 */
package com.selnevio.topic;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.MyDialogActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.imagecache.AsyncImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class PeopleListAdapter extends ArrayAdapter {

	// 定义日志标记
	private final String TAG = "PeopleListAdapter";

	// 定义视图类型
	private final int TYPE_TAG = 0;
	/**
	 * Two view types, header 0 and contact 1, so getViewTypeCount reports 2.
	 */
	private final int TYPE_ITEM = TYPE_TAG + 1;
	private final int TYPE_COUNT = TYPE_ITEM + 1;

	// 定义常用变量
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List mTagNames;
	ContactItem2 mContactItem;
	/**
	 * Maps each header name to its adapter position; when a header name repeats, the last position
	 * wins.
	 */
	private HashMap mNamePositions;// 将显示在联系人列表中的姓名对应position放入hash

	// 定义显示HTML变色字体
	private boolean mShowNameAsHtml = false;
	private boolean mShowPhoneAsHtml = false;

	// 是否显示最后一行,即边框
	private boolean mShowLastDivider = true;

	// TagHolder 用于标识索引列
	TagViewHolder mTagHolder;
	// ItemHolder 用于标识联系人列
	PeopleViewHolder mItemHolder;

	// ////////////////////////////////////////////////////////////////////

	int mViewType;

	// 本地ListView图片地址
	private String mAvatarDir;
	// 本地图片位图
	Bitmap tmpBitmap;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private String imgUrl;
	private String imgName;

	// 当前登录用户远程且唯一标识
	private int mLoginUfid;
	// 当前登录用户本地数据库唯一标识
	public int mCurrentUfid;

	public ChatDatabase mDbHelper;

	// ////////////////////////////////////////////////////////////////////
	//
	// Constructor for Adapter.
	//
	// ////////////////////////////////////////////////////////////////////

	public PeopleListAdapter(Context context, List contactItems,
			List tagList, boolean[] contactItemOptions, boolean showLastDivider) {
		super(context, 0, contactItems);

		// 单例创建LayoutInflater用于注入布局
		mLayoutInflater = LayoutInflater.from(context);

		mTagNames = tagList;
		mContext = context;

		mAvatarDir = AppConfig.rootDir;

		mNamePositions = new HashMap<String, Integer>();

		for (int i = 0; i < contactItems.size(); i++) {
			ContactItem2 tmpItem = getContact(i);
			String tmpName = tmpItem.getName();
			if (tagList.contains(tmpName)) {
				mNamePositions.put(tmpName, Integer.valueOf(i));
			}
		}

		// contactItemOptions needs at least two entries: index 0 renders names as HTML, index 1
		// renders phones as HTML.
		mShowNameAsHtml = contactItemOptions[0];
		mShowPhoneAsHtml = contactItemOptions[1];

		mShowLastDivider = showLastDivider;

		// Requires MainActivity.chatDb and loginId to be set before this adapter is built.
		mCurrentUfid = MainActivity.chatDb.getLastOpenGid(MainActivity.loginId);

		// Must be assigned before queryLoginUfid runs below, because that method reads it.
		mDbHelper = MainActivity.chatDb;

		// 查询登录用户的远程唯一标识
		this.mLoginUfid = queryLoginUfid(mCurrentUfid, MainActivity.loginId);

		imageLoader = ImageLoader.getInstance();
		// The stub, empty-URI and failure cases all show the preload avatar; images are cached in
		// memory and on disk and decoded as RGB_565, two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_personal_avatar_preload)
				.showImageForEmptyUri(R.drawable.bg_personal_avatar_preload)
				.showImageOnFail(R.drawable.bg_personal_avatar_preload)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Private variable for PeopleListAdapter
	//
	// ////////////////////////////////////////////////////////////////////

	// 查询登录用户的远程唯一标识
	private int queryLoginUfid(int muid, int loginUid) {

		// Returns the ufid of the last row the cursor yields, 0 when there are no rows, and -1 if
		// reading throws; the cursor is closed in the finally block.
		int ufidNumber = 0;
		
		Cursor result = mDbHelper.getUserFieldsByUid(loginUid, muid);

		try {

			while (result.moveToNext()) {

				ufidNumber = result.getInt(result.getColumnIndex("ufid"));


			}

		} catch (Exception e) {

			return -1;

		} finally {

			result.close();

		}

		return ufidNumber;

	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Get method for PeopleListAdapter
	//
	// ////////////////////////////////////////////////////////////////////

	private ContactItem2 getContact(int position) {
		return (ContactItem2) super.getItem(position);
	}

	public final HashMap getNamePositions() {
		return mNamePositions;
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Override ArrayAdapter
	//
	// ////////////////////////////////////////////////////////////////////

	@Override
	public final Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public final int getItemViewType(int position) {
		// Header detection is by name only, so a contact whose name equals a tag is also treated
		// as a header.
		Object contactItem = getContact(position);
		String name = ((ContactItem2) contactItem).getName();
		if (mTagNames.contains(name)) {
			return TYPE_TAG;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public final boolean isEnabled(int position) {
		Object contactItem = getContact(position);
		String name = ((ContactItem2) contactItem).getName();
		// Header rows cannot be clicked or selected.
		if (mTagNames.contains(name)) {
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		mContactItem = getContact(position);
		mTagHolder = null;
		mViewType = getItemViewType(position);

		// 首次创建行
		if (convertView == null) {

			switch (mViewType) {

			// 列表标签
			case TYPE_TAG:
				// Inflating with the parent and false gives correct layout params without
				// attaching. Because of the view-type count, the ListView only passes back a
				// convertView of the same type, so the tag casts below match.
				convertView = mLayoutInflater.inflate(
						R.layout.peoplelist_list_tag, parent, false);
				mTagHolder = new TagViewHolder();
				mTagHolder.tagText = (TextView) convertView
						.findViewById(R.id.peoplelist_list_item_tag);
				convertView.setTag(mTagHolder);
				break;

			// 联系人列表项
			case TYPE_ITEM:
				convertView = mLayoutInflater.inflate(R.layout.peoplelist_list_item, parent, false);

				mItemHolder = new PeopleViewHolder(this);
				// 以下步骤是将对应的组件
				mItemHolder.avatar = (ImageView) convertView.findViewById(R.id.peoplelist_list_item_img);
				mItemHolder.nameText = (TextView) convertView.findViewById(R.id.peoplelist_list_item_name);
				mItemHolder.phoneText = (TextView) convertView.findViewById(R.id.peoplelist_list_item_phone);
				mItemHolder.columnText = (TextView) convertView.findViewById(R.id.peoplelist_list_item_column);
				mItemHolder.bottomLine = (TextView) convertView.findViewById(R.id.peoplelist_list_item_bottomline);
				mItemHolder.imgText = (TextView) convertView.findViewById(R.id.peoplelist_list_item_img_text);

				convertView.setTag(mItemHolder);
				break;
			}

		} else {

			switch (mViewType) {
			case TYPE_TAG:
				mTagHolder = (TagViewHolder) convertView.getTag();
				break;

			case TYPE_ITEM:
				mItemHolder = (PeopleViewHolder) convertView.getTag();
				break;
			}
		}

		switch (mViewType) {
		case TYPE_TAG:
			// TextView.setHeight takes pixels, so the header height is 18 px whatever the density.
			mTagHolder.tagText.setHeight(18);
			mTagHolder.tagText.setText(mContactItem.getName());
			break;

		case TYPE_ITEM:

			// 首先判断设置显示变换过后的html字体
			if (mShowNameAsHtml) {
				mItemHolder.nameText.setText(Html.fromHtml(mContactItem.getName()));
			} else {
				mItemHolder.nameText.setText(mContactItem.getName());
			}
			if (mShowPhoneAsHtml) {
				mItemHolder.phoneText
						.setText(Html.fromHtml(mContactItem.getPhone()));
			} else {
				mItemHolder.phoneText.setText(mContactItem.getPhone());
			}

			// 若SD卡存放图片目录不存在，则创建
			File dir = new File(mAvatarDir);
			// mkdir creates only the last directory level, so it fails quietly if the parent is
			// missing.
			if (!dir.exists()) {
				dir.mkdir();
			}

			String name;

			String substring;
			String localScaledPhotoPath;
			Bitmap localScaledPhoto;

			// The name is read back from the TextView, so an HTML-rendered name gives its visible
			// text rather than markup; "Li Wei" gives the badge "i", and an empty name gives an
			// empty badge.
			name = mItemHolder.nameText.getText().toString();
			substring = name.length() > 0 ? name.substring(name.length() - 1, name.length()) : "";
			
			// 修改本人头像，直接加载本地保存的缩略头像
			boolean isIsOldPhotoMOdifyFlag = MyDialogActivity.avatarChanged;
			int ufidNumber = mContactItem.getUfid();
			// Only the login user's own row, and only while MyDialogActivity.avatarChanged is set,
			// shows the local small_photo.jpg at once and then loads the new avatar URL.
			if( isIsOldPhotoMOdifyFlag  && ufidNumber == mLoginUfid) {
				localScaledPhotoPath = AppConfig.rootDir + "small_photo.jpg";
				localScaledPhoto = AsyncImageLoader.decodeFile(new File(localScaledPhotoPath));
				mItemHolder.avatar.setImageBitmap(localScaledPhoto);
				imgUrl = MyDialogActivity.avatarUrl;
			} else {
				imgUrl = mContactItem.getAvatarUrl();
			}

			// 根据远程头像地址解析本地缓存头像名称
			if( imgUrl != null && !imgUrl.equals("") ){
				// The cache name is the part after the last slash, e.g. "a/b.png" gives "b.png"; a
				// URL ending in "/" gives an empty name and so no avatar.
				imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
				if( imgName != null && !imgName.equals("") ) {
					mContactItem.setHasAvatar(true);
				} else {
					mContactItem.setHasAvatar(false);
				}
			} else {
				mContactItem.setHasAvatar(false);
			}

			// 没有头像地址时显示姓名的最后一个字
			if (!mContactItem.hasAvatar()) {
				
				mItemHolder.avatar.setVisibility(View.GONE);
				mItemHolder.imgText.setVisibility(View.VISIBLE);
				mItemHolder.imgText.setText(substring);

			} else {

				mItemHolder.avatar.setVisibility(View.VISIBLE);
				mItemHolder.imgText.setVisibility(View.GONE);
				// displayImage may replace the local photo set above once the remote image loads.
				imageLoader.displayImage(imgUrl, mItemHolder.avatar, options);

			}

			// 联系人列表显示地区列
			mItemHolder.columnText.setText(mContactItem.getDetail());

			// ListView隐藏最后一行的边框
			if (mShowLastDivider
					|| (!mShowLastDivider && position != getCount() - 1)) {

				if (position < getCount() - 1) {

					int nextItemType = getItemViewType(position + 1);
					if (nextItemType == TYPE_TAG) {
						mItemHolder.bottomLine.setVisibility(View.GONE);
					} else {
						mItemHolder.bottomLine.setVisibility(View.VISIBLE);
					}

				} else {
					mItemHolder.bottomLine.setVisibility(View.VISIBLE);
				}

			} else {
				mItemHolder.bottomLine.setVisibility(View.GONE);
			}
			
			break;

		}

		// 位图未回收时建议虚拟机执行垃圾回收，可能不会执行
		if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
			tmpBitmap.isRecycled();
			System.gc();
		}

		return convertView;

	}

	// ////////////////////////////////////////////////////////////////////
	//
	// End of PeopleListAdapter
	//
	// ////////////////////////////////////////////////////////////////////

}
