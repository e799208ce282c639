/*
 * Caches the title, count and arrow views of one contact group header.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View模板
 * 
 */
final class GroupHolder2 {

    TextView title;
    TextView count;
    ImageView arrow;
}
