/*
 * Caches the icon, badge, content, title and tag views of one conversation row for reuse.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View模板
 * 
 */
final class ConversationHolder {

    ImageView icon;
    TextView badge;
    TextView content;
    TextView title;
    TextView tag;
}
