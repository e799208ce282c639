package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ChatItem;
import com.selnevio.lib.utils.database.ChatDatabase;

import java.util.List;

public final class ChatListAdapter extends ArrayAdapter {

	private LayoutInflater inflater = null;
	private int selectedPos = -1;
	private int typeId;
	private int subId;
	
	private ChatDatabase store;
	private int total;
	boolean flag = false;
	
	public ChatListAdapter(Context context, List items, int type, int id) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
		this.typeId = type;
		this.subId = id;
		store = ChatDatabase.getInstance(context, "chahaoyou");
		total = store.getLoginId();
		
		for(int index = 0; index < this.getCount(); index++) {
			ChatItem item = (ChatItem)this.getItem(index);
			if((item.getTypeId() == type) && (item.getSubId() == id)) {
				item.setSelected(true);
				selectedPos = index;
				break;
			}
		}
	}
	
	public final int getSelected() {
		return selectedPos;
	}
	
	public final void setSelected(int position) {
		if( position >= this.getCount() || position < 0 ) return;
		
		ChatItem item = (ChatItem)getItem(position);
		if(position != selectedPos) {
			if( selectedPos < this.getCount() && selectedPos >= 0 ) ((ChatItem)getItem(selectedPos)).setSelected(false);

			typeId = item.getTypeId();
			selectedPos = position;
			subId = item.getSubId();
			item.setSelected(true);
		}
	}
	
	public final int getTypeId() {
		return typeId;
	}
	
	public final int findPosition(int subId) {
		for(int index = 0; index < this.getCount(); index++) {
			ChatItem item = (ChatItem) getItem(index);
			if((item.getTypeId() == 2) && (item.getSubId() == subId)) {
				return index;
			}
		}
		return -1;
	}
	
	public final int getSubId() {
		return subId;
	}
	
	public final void resetSelected(int position) {
		this.selectedPos = position;
	}
	
	@Override
	public final int getItemViewType(int position) {
		return ((ChatItem)getItem(position)).getViewType();
	}
	
	@Override
	public final int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public final boolean isEnabled(int position) {
		return ((ChatItem)getItem(position)).getViewType() == 1 ? false : super.isEnabled(position);
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TitleHolder titleHolder = null;
		RowHolder rowHolder = null;
		TextHolder textHolder = null;
		
		int nodeType = this.getItemViewType(position);
		
		if(view == null) {
			switch(nodeType) {
			case 0:
				view = inflater.inflate(R.layout.chat_row_item, parent, false);
				rowHolder = new RowHolder();
				rowHolder.container = (RelativeLayout) view.findViewById(R.id.chatRowContainer);
				rowHolder.title = (TextView)view.findViewById(R.id.chatRowTitle);
				view.setTag(rowHolder);
				break;
				
			case 1:
				view = inflater.inflate(R.layout.chat_header_item, parent, false);
				textHolder = new TextHolder();
				textHolder.title = (TextView)view.findViewById(R.id.chatHeaderTitle);
				view.setTag(textHolder);
				break;
				
			case 2:
				view = inflater.inflate(R.layout.chat_title_item, parent, false);
				titleHolder = new TitleHolder();
				titleHolder.title = (TextView)view.findViewById(R.id.chatTitle);
				view.setTag(titleHolder);
				break;
			}
		}else {
			switch(nodeType) {
			case 0:
				rowHolder = (RowHolder) view.getTag();
				break;
				
			case 1:
				textHolder = (TextHolder) view.getTag();
				break;
				
			case 2:
				titleHolder = (TitleHolder) view.getTag();
				break;
			}
		}
		
		switch(nodeType) {
		case 0:
		    int checkedBackground;
		    if(((ChatItem)this.getItem(position)).isSelected()) {
		    
		        checkedBackground = R.drawable.chat_row_selected_background;
		    }else {
		        checkedBackground = R.drawable.chat_row_background;
		    }
			rowHolder.container.setBackgroundResource(checkedBackground);
			int unreadNumber = store.getUnreadCount(total, ((ChatItem)this.getItem(position)).getSubId());
			String display = ((ChatItem)this.getItem(position)).getName();
			if (display.length() > 11) display = display.substring(0, 10) +"...";
			
			if(unreadNumber > 0 && ((ChatItem)this.getItem(position)).getTypeId() == 2){
				rowHolder.title.setText(display + "["+ unreadNumber + "]");
			}else
			{
				rowHolder.title.setText(display);
			}
			break;
			
		case 1:
			textHolder.title.setText(((ChatItem)this.getItem(position)).getName());
			break;
			
		case 2:
			titleHolder.title.setText(((ChatItem)this.getItem(position)).getName());
			break;
		}
			
		return view;
	}
	
}
