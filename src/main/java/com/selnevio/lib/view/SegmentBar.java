/*
 * Builds a row of selectable segments from a label array and reports taps to a listener. setLabels
 * inflates one item per label in order, so the child index, the tag and the label index all match.
 * setDefaultIndex and onClick then move the selected state between children by those indexes,
 * tracked in selectedIndex.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

public class SegmentBar extends LinearLayout implements View.OnClickListener {

    private OnItemSelectedListener listener;

    private String[] labels;

    private int selectedIndex = 0;

    public SegmentBar(Context context, AttributeSet a) {
        super(context, a);

    }

    public SegmentBar(Context context) {
        super(context);

    }

    private void inflateItems(Context context) {
        int count = labels.length;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count; i++) {
            View v = inflater.inflate(R.layout.segment_item,
                    null);
            TextView tV = (TextView) v.findViewById(R.id.segmentLabel);
            // The tag carries the index that onClick reads back; the listener is on the label, so
            // taps elsewhere in the item are not reported.
            tV.setTag(i);
            tV.setText(labels[i]);
            tV.setOnClickListener(this);
            
            View badge=v.findViewById(R.id.segmentBadge);
            
            addView(v);
        }

    }

    public final void setDefaultIndex(int index) {

        // Must follow setLabels, which creates the children; negative indexes are not checked
        // here.
        if (index >= labels.length) {
            throw new RuntimeException(
                    "the value of default bar item can"
                            + " not bigger than string array's length");
        }

        selectedIndex = index;
        View v = this.getChildAt(index);

        v.setSelected(true);
    }
    
    
    /**
     * visiblity takes View.VISIBLE, INVISIBLE or GONE, and the item layout must hold a TextView
     * with id segmentBadge.
     */
    public final void setBadgeVisibility(int index,int visiblity){
        View v = this.getChildAt(index);
        TextView badge=(TextView) v.findViewById(R.id.segmentBadge);
        badge.setVisibility(visiblity);    
    }

    public final void setLabels(Context context, String[] labels) {
        // labels is replaced before the length check, so an array of 0 or 1 labels still
        // overwrites the field while the method throws.
        this.labels = labels;
        int count = labels.length;
        if (count <= 1) {
            throw new RuntimeException(
                    "the length of String array must bigger than 1");
        }
        this.labels = labels;
        this.inflateItems(context);

    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before the first tap; it is called before the selection moves.
        int index = (Integer) v.getTag();

        listener.onItemSelected(index);

        View lastSelectedChild = this.getChildAt(selectedIndex);

        // setSelected on an item's root passes the state down to its child views.
        lastSelectedChild.setSelected(false);
        View newSelectedChild = this.getChildAt(index);

        newSelectedChild.setSelected(true);

        selectedIndex = index;

    }
}
