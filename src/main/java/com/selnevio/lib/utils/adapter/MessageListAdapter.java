/*
 * Shows ProfileFields items as message rows, with views cached in a MessageViewHolder tag. The
 * name line is the name plus a shortened phone, and the time line reads month, day and
 * hour:minute. When a reply nickname is present, the content is prefixed with a "回复@name" marker
 * and the @name part is highlighted.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ProfileFields;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.List;

public final class MessageListAdapter extends BaseAdapter
{
	
	private LayoutInflater inflater;
	private List items;
	private com.selnevio.lib.utils.database.ChatDatabase chatDb;
	
	public MessageListAdapter(Context context, List items, ChatDatabase chatDb)
	{
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.chatDb = chatDb;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ProfileFields item = (ProfileFields) items.get(position);
		MessageViewHolder holder = null;
		if (convertView == null)
		{
			holder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.message_item,
					null);
			holder.nameText = (TextView) convertView.findViewById(R.id.messageName);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.messageContent);
			holder.timeText = (TextView) convertView.findViewById(R.id.messageTime);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		String phoneFrom = item.getPhone();
		// Phones of length 1–6 and of exactly 7 stay unchanged. Longer ones keep 6 characters plus
		// "...", so "12345678901" becomes "123456...".
		if (phoneFrom.length() > 0 && phoneFrom.length() < 7)
		{
			
		}
		else if (phoneFrom.length() > 7)
		{// 长度大于7的截取
			phoneFrom = phoneFrom.substring(0, 6) + "...";
		}
		// An empty phone leaves only the name on the line.
		if (!"".equals(phoneFrom))
		{
			phoneFrom = item.getName() + "  " + phoneFrom;
		}
		else
		{
			phoneFrom = item.getName();
		}
		holder.nameText.setText(phoneFrom);
		
		// 得到时间..
		long timeStamp = Long.parseLong(item.getMajor());
		// The substring offsets below depend on this pattern: 5–7 is the month, 8–10 the day and
		// 11–16 is HH:mm. getMajor must parse as a long.
		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		String time = AppHelper.formatTimestamp(timeStamp, dateFormat);
		String monthDayHourMinute = "";
		// Leading zeros are dropped from month and day, so month "03" shows as "3" while "12"
		// stays "12".
		if ("0".equals(time.substring(5, 6)))
		{
			monthDayHourMinute += time.substring(6, 7);
		}
		else
		{
			monthDayHourMinute += time.substring(5, 7);
		}
		monthDayHourMinute += "月";
		if ("0".equals(time.substring(8, 9)))
		{
			monthDayHourMinute += time.substring(9, 10);
		}
		else
		{
			monthDayHourMinute += time.substring(8, 10);
		}
		monthDayHourMinute += "日 ";
		monthDayHourMinute += time.substring(11, 16);
		
		holder.timeText.setText(monthDayHourMinute);
		
		String replyName = item.getNickname();
		// An empty nickname shows the content text as is, with no prefix.
		if (!"".equals(replyName))
		{
			String showStr = "";
			showStr = "回复@" + replyName + " " + item.getEmail();
			holder.contentText.setText(StringUtils.highlightToSpanned(
					showStr, "@" + replyName));
		}
		else
		{
			String mkz = item.getEmail();
			holder.contentText.setText(mkz);
		}
		return convertView;
	}
}
