/*
 * Caches the icon, badge and label views of one grid cell.
 */
package com.selnevio.lib.utils.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View模板
 * 
 */
final class NineGridHolder {

    ImageView icon;
    TextView badge;
    TextView label;
}
