/*
 * Runs ChatListFragment's main-thread work for messages sent to its handler. Message 1 reloads the
 * rows and updates the badge, 100 rebuilds the adapter, and 101 starts contentLoader on a new
 * thread. Any other code is ignored.
 */
package com.selnevio.ew.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.contacts.list.MainActivity;

/**
* 会话列表的消息处理
*/

final class ChatListHandler extends Handler
{
    final ChatListFragment  fragment;

    ChatListHandler(ChatListFragment paramchatListFragment)
    {
        this.fragment = paramchatListFragment;

    }

    public final void handleMessage(android.os.Message paramMessage)
    {
        switch (paramMessage.what)
        {

        case 1:
        	// Switches from the empty view to the list only when the empty view is the one
        	// showing.
        	if( fragment.emptyView.getVisibility() == View.VISIBLE) 
        	{
        		fragment.listView.setVisibility(View.VISIBLE);
        		fragment.emptyView.setVisibility(View.GONE);
        	}
        	
		    ExitApplication.chatState = 1;
		    // The draft reload runs on the handler's thread before the badge and the adapter are
		    // refreshed.
		    fragment.loadDraftChats();
		    
		    // The chat badge in MainActivity is recomputed from the same database.
		    MainActivity.updateChatBadge(fragment.database);
			if (fragment.adapter != null)
				fragment.adapter.notifyDataSetChanged();
        
			break;
        case 101: // 更新草稿箱
        	new Thread(fragment.contentLoader).start();
        	break;
        case 100: // 更新adapter
        	fragment.updateAdapter();
        	break;
        default:
        	break;
        }
    }
}
