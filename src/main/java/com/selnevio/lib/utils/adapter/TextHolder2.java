package com.selnevio.lib.utils.adapter;

import android.widget.TextView;

/**
 * Holds the single text view of an inflated row so it can be reused.
 */
final class TextHolder2 {
	TextView textView;    
}
