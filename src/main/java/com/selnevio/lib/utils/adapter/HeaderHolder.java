/*
 * Caches the single text view of a section header row for reuse.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

/**
 * View模板
 * 
 */
final class HeaderHolder {

    TextView header;
}
