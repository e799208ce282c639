/*
 * Binds a list of ConversationItem objects to conversation rows in a ListView. getView inflates a
 * row only once, keeps its views in a ConversationHolder stored as the row's tag, and rebinds
 * every field on each call so that recycled rows show no stale state. A row whose icon is the
 * topic drawable is treated as a topic, and its title carries a flag digit followed by emoji text.
 * Every other row shows an unread badge. The constructor reads the skin index from the shared
 * ChatDatabase instance.
 */
package com.selnevio.lib.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ConversationItem;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;

import java.util.List;

/**
 * 信息列表Adapter
 * 
 */
public final class ConversationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;

    private ChatDatabase settings = null; // 数据库
    private int skinIndex = 0;
    private Context context = null;

    public ConversationAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        if (this.settings == null) {
            this.settings = ChatDatabase.getInstance(context, "chahaoyou");
        }
        this.skinIndex = settings.getSkinIndex();
    }

    @Override
    public int getCount() {
        // The list is kept by reference rather than copied, so the caller must call
        // notifyDataSetChanged after changing it.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (ConversationItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ConversationHolder holder;
        ConversationItem item = (ConversationItem) items.get(position);

        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in the tag avoids new findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.conversation_item, null);
            holder = new ConversationHolder();

            holder.icon = (ImageView) view.findViewById(R.id.conversation_icon);
            holder.badge = (TextView) view.findViewById(R.id.conversation_badge);
            holder.content = (TextView) view.findViewById(R.id.conversation_content);
            holder.title = (TextView) view.findViewById(R.id.conversation_title);
            holder.tag = (TextView) view.findViewById(R.id.conversation_tag);
            view.setTag(holder);
        } else {
            holder = (ConversationHolder) view.getTag();
        }

        holder.icon.setImageResource(item.getIconRes());
        if (item.getIconRes() == R.drawable.icon_topic) {
            // Topic titles carry a flag digit at index 9. With the title "abcdefghi0Hello", the
            // digit 0 makes the tag visible and any other digit hides it. Integer.valueOf expects
            // a digit at that index. A title shorter than ten characters hides the tag.
            if (item.getTitle() != null && item.getTitle().length() >= 10) {
                int tag = Integer.valueOf(item.getTitle().substring(9, 10)).intValue();
                if (tag == 0) {
                    holder.tag.setVisibility(View.VISIBLE);
                } else {
                    holder.tag.setVisibility(View.GONE);
                }
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            // Topics never show a numeric badge; it is hidden explicitly because the view may have
            // been recycled from a non-topic row.
            holder.badge.setVisibility(View.GONE);
            holder.content.setText(Html.fromHtml(item.getDescription()));

            if (item.getTitle() != null && !item.getTitle().equals("")) {
                // The two fixed titles are shown as labels. Any other title drops its first ten
                // characters, so "abcdefghi0Hello" is displayed as "Hello".
                if (item.getTitle().equals("图片话题")) {
                    holder.title.setText("<图片>");
                } else if (item.getTitle().equals("无最新话题")) {
                    holder.title.setText("无最新话题");
                } else {
                    EmojiManager emojiManager = EmojiManager.getInstance();	// 获取emoji管理类的单例实例

                    // The context is cast to Activity here, so the adapter must be built with an
                    // Activity whenever topic rows can appear.
                    emojiManager.setScreenWidth(AppHelper
                            .getDisplayDensity((Activity) context));
                    SpannableString str = emojiManager.getEmojiText(
                            this.context,
                            item.getTitle().substring(10).trim(), 3);
                    holder.title.setText(str);

                }
            } else {
                holder.title.setText("无最新话题");
            }

        } else {
            holder.tag.setVisibility(View.GONE);
            // The unread count decides the badge: 0 hides it, 1 to 20 show the number, and
            // anything above 20 shows "20+", so 35 is displayed as "20+".
            if (item.getUnreadCount() == 0) {
                holder.badge.setVisibility(View.GONE);
            } else if (item.getUnreadCount() > 0 && item.getUnreadCount() <= 20) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(new StringBuilder().append(item.getUnreadCount())
                        .toString());
            } else if (item.getUnreadCount() > 20) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText("20+");
            }
            // The description is parsed as HTML, so any markup in it renders as styled text.
            holder.content.setText(Html.fromHtml(item.getDescription()));
            holder.title.setText(item.getTitle());
        }
        return view;
    }
}
