/*
 * Turns chat text into a SpannableString in which bracketed tokens become scaled emoji bitmaps and
 * phone-number matches become clickable, coloured spans. It also builds paged emoji lists for a
 * picker. loadEmojis must run first to fill the token map, and setScreenWidth sets the bitmap
 * size. getEmojiText stores the caller's context on the one shared instance, and listeners read it
 * when clicked, so they use the context stored last.
 */
package com.selnevio.lib.utils.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.Draft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiManager {
	private static EmojiManager instance;
	private int screenWidth;
	private int pageSize = 20;
	/**
	 * Maps a token, brackets included, to a drawable resource name.
	 */
	private HashMap emojiMap = new HashMap();
	private List emojiList = new ArrayList();
	public List pages = new ArrayList();

	ClipboardManager clipboardManager;
	android.text.ClipboardManager textClipboardManager;

	SpannableString spannable = null;
	Context context = null;

	private EmojiManager() {}

	public static EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	/**
	 * Handles one match per call: the first match at or after start that has a mapped drawable
	 * gets an ImageSpan. The method then recurses from that match's end and leaves its own loop,
	 * so each emoji adds one level of recursion.
	 */
	private void addImageSpans(Context context, SpannableString spannable,
			Pattern pattern, int start) {
		Matcher matcher = pattern.matcher(spannable);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			String emojiId = (String) emojiMap.get(key);
			if (TextUtils.isEmpty(emojiId)) {
				continue;
			}
			int resId = context.getResources().getIdentifier(emojiId, "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
			int width = 0;
			// Widths over 320 give 150-pixel emoji and widths from 241 to 320 give 65; anything
			// lower, including the unset 0, gives 40.
			if (screenWidth > 320) {
				width = 150;
			} else if (screenWidth <= 320 && screenWidth > 240) {
				width = 65;
			} else {
				width = 40;
			}
			bmp = Bitmap.createScaledBitmap(bmp, width, width, true);
			ImageSpan imageSpan = new ImageSpan(bmp);
			int end = matcher.start() + key.length();
			spannable.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			if (end < spannable.length()) {
				addImageSpans(context, spannable, pattern, end);
			}
			break;
		}
	}

	/**
	 * Each match of the AppConfig.address pattern gets a PhoneClickableSpan, coloured white when
	 * user is 0 and black otherwise.
	 */
	private void addPhoneSpans(String chat, int user) {
		Pattern phone = Pattern.compile(AppConfig.address.pattern());
		Matcher matcher = phone.matcher(chat);
		if (spannable == null) {
			spannable = new SpannableString(chat);
		}
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			String phoneNumber = chat.substring(start, end);
			ClickableSpan span = new PhoneClickableSpan(this, phoneNumber);
			spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (user == 0) {
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
				spannable.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
				spannable.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public final SpannableString getEmojiText(Context context, String chat, int user) {
		this.context = context;
		this.spannable = new SpannableString(chat);
		//遇到/[xxx],则以表情的图片形式来呈现
		Pattern pattern;
		String regex = "\\[[^\\]]+\\]";
		pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		try {
			addImageSpans(context, this.spannable, pattern, 0);
			// user 3 gets emoji only; an exception keeps the spans already added.
			if (user != 3) {
				addPhoneSpans(chat, user);  
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return this.spannable;
	}

	/**
	 * 设置屏幕宽带
	 */
	public final void setScreenWidth(int width) {
		this.screenWidth = width;
	}

	/**
	 * 初始化表情列表
	 */
	public final void loadEmojis(Context context) {
		List<String> emoji = FileUtils.readEmojiAssets(context);
		try {
			if (emoji != null) {
				for (String string : emoji) {
					// Field 0 of each line, minus its extension, gives the drawable name, and
					// field 1 gives the token. Tokens are mapped even without a drawable, but only
					// found drawables get a Draft (type = resource id, subject = token, body =
					// name).
					String[] info = string.split(",");
					String imgId = info[0].substring(0, info[0].lastIndexOf("."));
					emojiMap.put(info[1], imgId);
					int resourceID = context.getResources().getIdentifier(imgId, "drawable", context.getPackageName());
					if (resourceID != 0) {
						Draft draft = new Draft();
						draft.setType(resourceID);
						draft.setSubject(info[1]);
						draft.setBody(imgId);
						emojiList.add(draft);
					}
				}
				// Integer division plus 0.1 under ceil gives size/20 + 1; for 45 emojis, 45/20 =
				// 2, then 2.1, then 3 pages.
				int totalPage = (int) Math.ceil(emojiList.size() / 20 + 0.1);

				//设置分页
				for (int i = 0; i < totalPage; i++) {
					int start = i * pageSize;
					int end = start + pageSize > emojiList.size() ? emojiList.size() : start + pageSize;
					List page = new ArrayList();
					page.addAll(emojiList.subList(start, end));
					//无图片的用空Draft对象补齐
					if (page.size() < pageSize) {
						for (int j = page.size(); j < pageSize; j++) {
							page.add(new Draft());
						}
					}
					// Padding always brings a page to pageSize, so every page ends with 20 cells
					// plus the delete Draft.
					if (page.size() == pageSize) {
						Draft delete = new Draft();
						delete.setType(R.drawable.face_delete);
						page.add(delete);
					}
					// Pages are appended to the public list, so a second loadEmojis call adds the
					// pages again.
					this.pages.add(page);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
