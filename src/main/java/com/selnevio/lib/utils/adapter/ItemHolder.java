/*
 * Caches the title and content views of one section item row.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

/**
 * View模板
 * 
 */
final class ItemHolder {

    TextView title;
    TextView content;
}
