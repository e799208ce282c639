/*
 * Static Android helpers: converting between second-based timestamps and date strings, building
 * notifications and intents for calls, SMS, e-mail and the system contacts screens, reading the
 * system SMS and contacts providers, launching activities with transitions, and showing or hiding
 * the soft keyboard. parseTimestamp and formatTimestamp both work in seconds, not milliseconds,
 * and setRelativeTime builds on formatTimestamp. The two contact launchers read one user row from
 * ChatDatabase and copy its columns into intent extras under identical keys. The class holds no
 * state, so methods can be called in any order.
 */
package com.selnevio.lib.utils.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.lib.utils.database.ChatDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @description   : 辅助工具类
 */
@SuppressLint("SimpleDateFormat")
public final class AppHelper {
	/**
	 * Fills a fresh DisplayMetrics from the activity's default display and returns densityDpi, the
	 * density in dots per inch.
	 */
	public static int getDisplayDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	/**
	 * Parses with the given pattern in the default time zone and returns whole seconds, dropping
	 * milliseconds by integer division; a ParseException yields 0, so callers cannot tell a failed
	 * parse from a date exactly at the epoch.
	 */
	public static long parseTimestamp(String dateline, String dateformat) {
		long timestamp = 0;
		try {
			// 生成SimpleDateFormat对象并指定转换格式
			final SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat);
			// 将字符串转成Date类型
			final Date date = dateFormat.parse(dateline);
			// 返回秒级时间戳,需要除以1000
			timestamp = date.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
			timestamp = 0;
		}
		return timestamp;
	}

	/**
	 * 生成notification
	 * 
	 * @param context
	 * @param ticker
	 *            通知弹出的文字提示
	 * @param title
	 *            通知显示的标题
	 * @param text
	 *            通知内容
	 * @param intent
	 *            点击通知时启动的Intent
	 * @param rid
	 *            PendingIntent的请求码
	 * @return 生成的通知
	 */
	public static Notification buildNotification(Context context, String ticker, String title, String text, Intent intent, int rid) {
		// The icon is always R.drawable.icon and the time is the moment of the call; the
		// PendingIntent uses FLAG_UPDATE_CURRENT, so an existing one with the same rid takes this
		// intent's extras. The result cancels itself on tap and plays the default sound, but the
		// caller must still post it.
		Notification notification = new Notification(R.drawable.icon, ticker, System.currentTimeMillis());
		// 设置intent
		PendingIntent pendingIntent = PendingIntent.getActivity(context, rid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		// 设置通知自动消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 设置默认声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		return notification;
	}

	// 快速打开电话界面
	public static Intent createCallIntent(Uri uri) {
		// ACTION_CALL places the call directly instead of opening the dialer, which Android allows
		// only with the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(uri);
		return intent;
	}

	// 快速打开短信界面
	public static Intent createSmsIntent(Uri uri, String content) {
		// The uri addresses the message and the sms_body extra pre-fills its text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", content);
		return intent;
	}

	// 获取当前系统时间
	public static String getCurrentTimeString() {
		// 24-hour time of day in the default time zone, with no date part.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(d);
	}

	// 根据生日算星座
	public static String getZodiacSign(int month, int day) {
		// 所属星座
		String constellation = "";
		// Each branch covers an inclusive date range and the first match wins. Example: month 3,
		// day 21 fails the first two branches and matches the third; month 1, day 20 reaches the
		// last branch through its month 1 clause. Months outside 1 to 12 match nothing and give
		// the empty string; day is not checked against the month's length.
		if ((month == 1 && day >= 21) || (month == 2 && day <= 19)) {
			constellation = "水瓶座";
		} else if ((month == 2 && day >= 20) || (month == 3 && day <= 20)) {
			constellation = "双鱼座";
		} else if ((month == 3 && day >= 21) || (month == 4 && day <= 20)) {
			constellation = "白羊座";
		} else if ((month == 4 && day >= 21) || (month == 5 && day <= 21)) {
			constellation = "金牛座";
		} else if ((month == 5 && day >= 22) || (month == 6 && day <= 21)) {
			constellation = "双子座";
		} else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
			constellation = "巨蟹座";
		} else if ((month == 7 && day >= 23) || (month == 8 && day <= 23)) {
			constellation = "狮子座";
		} else if ((month == 8 && day >= 24) || (month == 9 && day <= 23)) {
			constellation = "处女座";
		} else if ((month == 9 && day >= 24) || (month == 10 && day <= 23)) {
			constellation = "天秤座";
		} else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
			constellation = "天蝎座";
		} else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
			constellation = "射手座";
		} else if ((month == 12 && day >= 22) || (month == 1 && day <= 20)) {
			constellation = "魔蝎座";
		}
		return constellation;
	}

	/**
	 * Takes seconds, as parseTimestamp returns, and multiplies by 1000 because SimpleDateFormat
	 * formats milliseconds.
	 */
	public static String formatTimestamp(long timestamp, String dateformat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		return sdf.format(timestamp * 1000);
	}

	// 从短信中提取下载地址
	public static String findDownloadUrlInSms(Context context) {
		// The date desc order makes the scan newest first, so the most recent qualifying message
		// wins; null comes back when nothing qualifies or the query returns no cursor.
		String url = null;
		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] { "_id", "address", "body", "type" };

		Uri uri = Uri.parse("content://sms/");
		Cursor cur = cr.query(uri, projection, null, null, "date desc");

		if (cur != null) {
			String body;
			String number;
			while (cur.moveToNext()) {
				body = cur.getString(cur.getColumnIndex("body"));
				number = cur.getString(cur.getColumnIndex("address"));
				int type = cur.getInt(cur.getColumnIndex("type"));
				// Qualifies only a received message (type 1) whose sender starts with 106 or 021
				// and whose body contains 下载地址; the length check keeps substring(0, 3) in range.
				if (type == 1 && ((number.length() >= 3 && (number.substring(0, 3).equals("106") || number.substring(0, 3).equals("021"))) && (body.contains("下载地址")))) {
					// 提取下载地址
					int l = body.length();
					// If the last 【 comes after the last ?, the link is the trimmed text between
					// them, otherwise the body's last 8 characters. Example: A?xyz【B has ? at 1
					// and 【 at 5, giving substring(2, 5) = xyz; with no ? at all, lastIndexOf
					// gives -1 and the text starts at 0.
					if (body.contains("【")) {
						int ls = body.lastIndexOf("【");
						int le = body.lastIndexOf("?");
						if (ls > le) {
							url = body.substring(le + 1, ls).trim();
						} else {
							url = body.substring(l - 8, l);
						}
					} else {
						url = body.substring(l - 8, l);
					}
					break;
				}
			}
			cur.close();
		}
		return url;
	}

	// 格式化当天日期
	public static String formatToday(String format) {
		// Calendar.MONTH counts from 0, hence the +1; month and day are zero-padded, so 5 March
		// gives 03-05 for MM-dd. Only MM-dd and yyyy-MM-dd are recognised, any other format
		// returns the empty string.
		String mm = "";
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		mm += (month < 10) ? "0" : "";
		mm += month;
		int day = c.get(Calendar.DAY_OF_MONTH);
		String dd = "";
		dd += (day < 10) ? "0" : "";
		dd += day;
		if (format.equals("MM-dd")) {
			return mm + "-" + dd;
		} else if (format.equals("yyyy-MM-dd")) {
			return year + "-" + mm + "-" + dd;
		} else {
			return "";
		}
	}

	/**
	 * Returns one TagFilter per contact whose display name equals label exactly, or an empty list:
	 * subtitle is the label, title the contact id, phone numbers go in as included tags and e-mail
	 * addresses as excluded tags, the split editContact later checks. Two extra queries run per
	 * match.
	 */
	public static List queryContactsByName(Context context, String label) {
		// 得到ContentResovler对象
		ContentResolver cr = context.getContentResolver();
		// 按显示名称查询联系人的光标
		Cursor cursor = cr.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, Contacts.DISPLAY_NAME + "=?", new String[] { label }, null);
		List cl = new ArrayList();
		// 向下移动光标
		while (cursor.moveToNext()) {
			TagFilter contact = new TagFilter();
			contact.setSubtitle(label);
			// 取得联系人id
			String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			contact.setTitle(contactId);
			// 取得电话号码（可能存在多个号码）
			Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);

			while (phone.moveToNext()) {
				contact.addIncludedTag(phone.getString(phone.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
			}
			phone.close();
			// 取得email（可能存在多个）
			Cursor email = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + contactId, null, null);
			while (email.moveToNext()) {
				contact.addExcludedTag(email.getString(email.getColumnIndex(CommonDataKinds.Email.DATA)));
			}
			email.close();

			// 设置缺省文本（优先电话号码，其次email）
			if (contact.getIncludedTags().size() > 0) {
				// First phone number if any, else first e-mail; with neither, no default text is
				// set.
				contact.setDefaultText((String) contact.getIncludedTags().get(0));
			} else if (contact.getExcludedTags().size() > 0) {
				contact.setDefaultText((String) contact.getExcludedTags().get(0));
			}

			cl.add(contact);
		}
		cursor.close();
		return cl;
	}

	/**
	 * The day gap is whole epoch days now minus whole epoch days at timestamp, both by integer
	 * division of seconds, so it changes at midnight UTC rather than after 24 hours.
	 */
	public static void setRelativeTime(long timestamp, TextView target) {
		int thisday;
		String of = "";
		String loctime = AppHelper.formatTimestamp(timestamp, "yyyy-MM-dd HH:mm:ss");
		thisday = (int) (System.currentTimeMillis() / 1000 / 60 / 60 / 24 - timestamp / 60 / 60 / 24);
		// A timestamp on a later day gives a negative gap and is labelled today.
		if (thisday < 0) {
			of = "今天";
		} else if (thisday > 30) {
			of += thisday / 30 + "个月前";
		} else if (thisday > 7) {
			of += thisday / 7 + "周前";
		} else {
			// Days 0 to 3 have their own words; 4 to 7 fall to default as a day count.
			switch (thisday) {
			case 0:
				of = "今天";
				break;
			case 1:
				of = "昨天";
				break;
			case 2:
				of = "前天";
				break;
			case 3:
				of = "大前天";
				break;
			default:
				of += thisday + "天前";
			}
		}
		// Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss string are HH:mm, so every label ends with
		// hour and minute.
		of += " " + loctime.substring(11, 16);
		target.setText(of);
	}

	// 动画跳转界面，带参数
	public static void startActivityWithExtras(Activity activityFrom, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activityFrom, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activityFrom.startActivity(intent);
		// Runs right after the launch, with null extras simply not attached.
		TransitionAnim.setTransitionAnims();
	}

	// 渐变式跳转界面，带参数
	public static void startActivityWithTransition(Activity activityFrom, Class<?> cls, Bundle extras, int in, int out) {
		Intent intent = new Intent(activityFrom, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activityFrom.startActivity(intent);
		// overridePendingTransition takes effect only when called right after startActivity, so
		// this order must stay.
		activityFrom.overridePendingTransition(in, out);
	}

	// 播放Raw目录下得声音文件
	public static void playRawSound(Context context, int id) {
		// The player releases itself on completion and no reference escapes, so the caller cannot
		// stop the sound.
		MediaPlayer player = MediaPlayer.create(context, id);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	/**
	 * Copies the first row of getUserField(revision, ufid) into contact-prefixed extras, passing
	 * the four phone columns through CodecUtils.shiftDecode. position is added only when 0 or
	 * more, updateFlags only when displayUpdate is true. The keys must match those read by the
	 * started activity and those written by startSupplyActivity.
	 */
	public static void startContactDetailActivity(Context context, int position, int revision, int ufid, int gid, ChatDatabase db, boolean displayUpdate, boolean[] updateFlags, int entryType,
			Class<?> cls) {
		String column = "";
		Cursor contactCursor = null;
		Intent intent = new Intent(context, cls);
		if (position >= 0) {
			intent.putExtra("position", position);
		}
		// Any exception here, such as an empty cursor or missing column, is printed and swallowed;
		// the activity still starts with the extras put before the failure plus those added after
		// finally.
		try {
			String groupName = db.getGroupby1(revision, gid);
			contactCursor = db.getUserField(revision, ufid);
			contactCursor.moveToNext();
			intent.putExtra("contactUfid", ufid);
			intent.putExtra("contactGid", gid);
			intent.putExtra("contactUid", contactCursor.getInt(contactCursor.getColumnIndex("uid")));
			intent.putExtra("contactName", contactCursor.getString(contactCursor.getColumnIndex("name")));
			intent.putExtra("contactGender", contactCursor.getString(contactCursor.getColumnIndex("gender")));
			intent.putExtra("contactPhone1", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_1"))));
			intent.putExtra("contactPhone2", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_2"))));
			intent.putExtra("contactPhone3", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_3"))));
			intent.putExtra("contactPhone4", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_4"))));
			intent.putExtra("contactEmail", contactCursor.getString(contactCursor.getColumnIndex("email")));
			intent.putExtra("contactQQ", contactCursor.getString(contactCursor.getColumnIndex("qq")));
			intent.putExtra("contactAvatar", contactCursor.getString(contactCursor.getColumnIndex("avatar")));
			intent.putExtra("contactWeixin", contactCursor.getString(contactCursor.getColumnIndex("weixin")));
			intent.putExtra("contactWeibo", contactCursor.getString(contactCursor.getColumnIndex("weibo")));
			intent.putExtra("contactCompany", contactCursor.getString(contactCursor.getColumnIndex("company")));
			intent.putExtra("contactDepart", contactCursor.getString(contactCursor.getColumnIndex("depart")));
			intent.putExtra("contactPosition", contactCursor.getString(contactCursor.getColumnIndex("position")));
			intent.putExtra("contactAddress", contactCursor.getString(contactCursor.getColumnIndex("address")));
			intent.putExtra("contactSchool", contactCursor.getString(contactCursor.getColumnIndex("school")));
			intent.putExtra("contactMajor", contactCursor.getString(contactCursor.getColumnIndex("major")));
			intent.putExtra("contactGrade", contactCursor.getString(contactCursor.getColumnIndex("grade")));
			intent.putExtra("contactClasses", contactCursor.getString(contactCursor.getColumnIndex("classes")));
			intent.putExtra("contactStudentId", contactCursor.getString(contactCursor.getColumnIndex("student_id")));
			intent.putExtra("contactBirthday", contactCursor.getString(contactCursor.getColumnIndex("birthday")));
			intent.putExtra("contactProvince", contactCursor.getInt(contactCursor.getColumnIndex("province")));
			intent.putExtra("contactCity", contactCursor.getInt(contactCursor.getColumnIndex("city")));
			intent.putExtra("contactProvinceN", contactCursor.getInt(contactCursor.getColumnIndex("province_n")));
			intent.putExtra("contactCityN", contactCursor.getInt(contactCursor.getColumnIndex("city_n")));
			intent.putExtra("contactHome", contactCursor.getString(contactCursor.getColumnIndex("home")));
			intent.putExtra("contactInnerPosition", contactCursor.getString(contactCursor.getColumnIndex("inner_position")));
			intent.putExtra("contactJoinTime", contactCursor.getString(contactCursor.getColumnIndex("join_time")));
			intent.putExtra("contactSign", contactCursor.getString(contactCursor.getColumnIndex("sign")));
			intent.putExtra("contactRemark", contactCursor.getString(contactCursor.getColumnIndex("remark")));
			intent.putExtra("contactAdminFlag", contactCursor.getInt(contactCursor.getColumnIndex("flag_admin")));
			intent.putExtra("authority", contactCursor.getInt(contactCursor.getColumnIndex("authority")));
			// The group's getGroupby1 result is used as a column name of the user row; its value
			// becomes contactColumn, or the empty string when the group gives none.
			if (groupName != null && !groupName.equals("")) {
				column = contactCursor.getString(contactCursor.getColumnIndex(groupName));
				intent.putExtra("contactColumn", column);
			} else {
				intent.putExtra("contactColumn", "");
			}
			intent.putExtra("hidden_flag", db.getHiddenFlag(revision, gid));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the success and failure paths.
			if (contactCursor != null) {
				contactCursor.close();
			}
		}
		// 添加好友流入点
		intent.putExtra("entryType", entryType);
		// 如果可更新
		intent.putExtra("displayUpdate", displayUpdate);
		if (displayUpdate) {
			intent.putExtra("updateFlags", updateFlags);
		}
		context.startActivity(intent);
	}

	/**
	 * Same extras as startContactDetailActivity plus supply_flag true, with entryType fixed at 2,
	 * displayUpdate always true, updateFlags always set and no position; a column added to either
	 * method belongs in both.
	 */
	public static void startSupplyActivity(Context context, int revision, int ufid, int gid, ChatDatabase db, boolean[] updateFlags, Class<?> cls) {
		String column = "";
		Cursor contactCursor = null;

		Intent intent = new Intent(context, cls);
		intent.putExtra("supply_flag", true);
		try {
			String groupName = db.getGroupby1(revision, gid);
			contactCursor = db.getUserField(revision, ufid);
			contactCursor.moveToNext();
			intent.putExtra("contactUfid", ufid);
			intent.putExtra("contactGid", gid);
			intent.putExtra("contactUid", contactCursor.getInt(contactCursor.getColumnIndex("uid")));
			intent.putExtra("contactName", contactCursor.getString(contactCursor.getColumnIndex("name")));
			intent.putExtra("contactGender", contactCursor.getString(contactCursor.getColumnIndex("gender")));
			intent.putExtra("contactPhone1", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_1"))));
			intent.putExtra("contactPhone2", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_2"))));
			intent.putExtra("contactPhone3", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_3"))));
			intent.putExtra("contactPhone4", CodecUtils.shiftDecode(contactCursor.getString(contactCursor.getColumnIndex("phone_4"))));
			intent.putExtra("contactEmail", contactCursor.getString(contactCursor.getColumnIndex("email")));
			intent.putExtra("contactQQ", contactCursor.getString(contactCursor.getColumnIndex("qq")));
			intent.putExtra("contactAvatar", contactCursor.getString(contactCursor.getColumnIndex("avatar")));
			intent.putExtra("contactWeixin", contactCursor.getString(contactCursor.getColumnIndex("weixin")));
			intent.putExtra("contactWeibo", contactCursor.getString(contactCursor.getColumnIndex("weibo")));
			intent.putExtra("contactCompany", contactCursor.getString(contactCursor.getColumnIndex("company")));
			intent.putExtra("contactDepart", contactCursor.getString(contactCursor.getColumnIndex("depart")));
			intent.putExtra("contactPosition", contactCursor.getString(contactCursor.getColumnIndex("position")));
			intent.putExtra("contactAddress", contactCursor.getString(contactCursor.getColumnIndex("address")));
			intent.putExtra("contactSchool", contactCursor.getString(contactCursor.getColumnIndex("school")));
			intent.putExtra("contactMajor", contactCursor.getString(contactCursor.getColumnIndex("major")));
			intent.putExtra("contactGrade", contactCursor.getString(contactCursor.getColumnIndex("grade")));
			intent.putExtra("contactClasses", contactCursor.getString(contactCursor.getColumnIndex("classes")));
			intent.putExtra("contactStudentId", contactCursor.getString(contactCursor.getColumnIndex("student_id")));
			intent.putExtra("contactBirthday", contactCursor.getString(contactCursor.getColumnIndex("birthday")));
			intent.putExtra("contactProvince", contactCursor.getInt(contactCursor.getColumnIndex("province")));
			intent.putExtra("contactCity", contactCursor.getInt(contactCursor.getColumnIndex("city")));
			intent.putExtra("contactProvinceN", contactCursor.getInt(contactCursor.getColumnIndex("province_n")));
			intent.putExtra("contactCityN", contactCursor.getInt(contactCursor.getColumnIndex("city_n")));
			intent.putExtra("contactHome", contactCursor.getString(contactCursor.getColumnIndex("home")));
			intent.putExtra("contactInnerPosition", contactCursor.getString(contactCursor.getColumnIndex("inner_position")));
			intent.putExtra("contactJoinTime", contactCursor.getString(contactCursor.getColumnIndex("join_time")));
			intent.putExtra("contactSign", contactCursor.getString(contactCursor.getColumnIndex("sign")));
			intent.putExtra("contactRemark", contactCursor.getString(contactCursor.getColumnIndex("remark")));
			intent.putExtra("contactAdminFlag", contactCursor.getInt(contactCursor.getColumnIndex("flag_admin")));
			intent.putExtra("authority", contactCursor.getInt(contactCursor.getColumnIndex("authority")));
			if (groupName != null && !groupName.equals("")) {
				column = contactCursor.getString(contactCursor.getColumnIndex(groupName));
				intent.putExtra("contactColumn", column);
			} else {
				intent.putExtra("contactColumn", "");
			}
			intent.putExtra("hidden_flag", db.getHiddenFlag(revision, gid));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contactCursor != null) {
				contactCursor.close();
			}
		}
		intent.putExtra("entryType", 2);
		// 如果可更新
		intent.putExtra("displayUpdate", true);
		intent.putExtra("updateFlags", updateFlags);
		context.startActivity(intent);
	}

	// 编辑联系人
	public static void editContact(Context context, String id, TagFilter contact, String home, String mobile, String work, String email, String memo) {
		// Passes a phone number only when it is not already an included tag, and the e-mail only
		// when it is not already an excluded tag, matching how queryContactsByName filled them;
		// the memo is always passed.
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(id)));
		if (!contact.isIncludedTag(home))
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, home);
		if (!contact.isIncludedTag(mobile))
			intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, mobile);
		if (!contact.isIncludedTag(work))
			intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, work);
		if (!contact.isExcludedTag(email))
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, memo);
		context.startActivity(intent);
	}

	// 保存联系人
	public static void insertContact(Context context, String name, String home, String mobile, String work, String email, String memo) {
		// Opens the system insert screen with every field pre-filled, null ones included.
		Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, home);
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, mobile);
		intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, work);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, memo);
		context.startActivity(intent);
	}

	public static void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing happens unless view already holds focus.
		if (view.isFocused()) {
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * EXTRA_EMAIL expects an array of recipients, hence the one-element array; the address also
	 * titles the chooser.
	 */
	public static void sendEmail(Context context, String address) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		String[] tos = { address };
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		context.startActivity(Intent.createChooser(intent, address));
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides through the view's application window token, only while the input method manager
		// reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

}
