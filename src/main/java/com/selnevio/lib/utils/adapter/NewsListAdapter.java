/*
 * Binds ExpiringItem entries to news rows, each showing an icon, a title and a cleaned one-line
 * summary. Each bind first shows a placeholder icon chosen by the item's level. It then passes
 * getTitle() as the image source to a shared AsyncImageLoader, and finally replaces the icon for
 * pinned items. Before display, the summary is stripped of HTML entities, tags and line breaks and
 * cut to a short length.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ExpiringItem;
import com.selnevio.lib.utils.imagecache.AsyncImageLoader;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.List;

/**
 * 新闻列表Adapter
 * 
 */
public final class NewsListAdapter extends BaseAdapter {

    private final String tag = "NewsMsgListAdapter";
    private LayoutInflater inflater;
    private List items;
    /**
     * This field is static, so each new adapter replaces the loader that every instance reaches
     * through it.
     */
    public static AsyncImageLoader imageLoader;
    private Context context = null;

    public NewsListAdapter(Context context, List newsItems) {
        this.inflater = LayoutInflater.from(context);
        this.items = newsItems;
        this.imageLoader = new AsyncImageLoader(context);
        this.context = context;
    }

    private ExpiringItem getEntry(int position) {
        return (ExpiringItem) this.items.get(position);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ExpiringItem localExpiringItem = getEntry(position);
        NewsHolder holder = null;

        String msgType = "item" + localExpiringItem.getLevel();
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.news_item, null);
            holder = new NewsHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.summary = (TextView) convertView.findViewById(R.id.news_summary);
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }

        // The level picks the placeholder drawable, which is also passed to the loader.
        int defaultResId = AsyncImageLoader.getLoadingResource(localExpiringItem
                .getLevel());
        String loadImageLog = "图标--id：" + defaultResId + "  消息id："
                + localExpiringItem.getLevel();
        holder.icon.setImageResource(defaultResId);
        // An item with an empty title keeps only the placeholder icon.
        if (!StringUtils.isEmpty(localExpiringItem.getTitle())) {
            String getImageLog = "服务器能获取到icon：" + localExpiringItem.getTitle();
            imageLoader.display(localExpiringItem.getTitle(), holder.icon,
                    defaultResId);
        }

        holder.title.setText(localExpiringItem.getSubtitle());

        String summary = localExpiringItem.getSummary();

        String newSummary = "";
        // An empty summary shows the placeholder text that invites a tap to view the content.
        if (StringUtils.isEmpty(localExpiringItem.getSummary()))
            newSummary = "点击查看内容";
        else {
            String oldSummary = localExpiringItem.getSummary().toString();
            if (oldSummary != null && !oldSummary.trim().equals("")) {
                // Removes entities such as "&amp;" (1 to 10 letters), then whole tags, then any
                // stray "(", "/", ">", ")" or "<" characters.
                String regex = "\\&[a-zA-Z]{1,10};";
                // Given "A &amp; <b>B</b>", the three passes give "A  <b>B</b>", then "A  B", and
                // the stray-character pass leaves that unchanged.
                newSummary = oldSummary.replaceAll(regex, "");
                String newSummary2 = newSummary.replaceAll("<[^>]*>", "");
                newSummary = newSummary2.replaceAll("[(/>)<]", "");
                // 超出显示长度，则显示 ...
                if (newSummary.length() > 30) {
                    // Text longer than 30 characters keeps its first 28 characters plus "...", so
                    // a 40-character summary becomes 31 characters.
                    newSummary = newSummary.substring(0, 28);
                    newSummary += "...";
                }
            }
            // Line breaks and tabs are removed after truncation, so the final text stays on one
            // line and can be shorter than 31 characters.
            newSummary = newSummary.replaceAll("\r", "");
            newSummary = newSummary.replaceAll("\n", "");
            newSummary = newSummary.replaceAll("\t", "");
            // A whitespace-only summary leaves newSummary empty, and cleaning can also empty it;
            // StringUtils.isEmpty decides whether the placeholder text is used.
            if (StringUtils.isEmpty(newSummary))
                newSummary = "点击查看内容";
        }
        holder.summary.setText(newSummary);

        // Pinned items replace the icon set above, with a separate drawable for hidden ones;
        // unpinned items keep the level or loaded icon.
        if (localExpiringItem.isPinned() && localExpiringItem.isHidden())
            holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.news_pinned_hidden));
        if (localExpiringItem.isPinned() && !localExpiringItem.isHidden())
            holder.icon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.news_pinned));

        return convertView;
    }
}
