/*
 * Footer view that inflates load_more_footer and wraps its loading view, refreshing view and hint
 * text. setState picks which of these shows for a numeric state. The bottom margin of the loading
 * view can be read and set, which changes the footer's height.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

public final class LoadMoreFooter extends LinearLayout {
    private Context context;
    private View loadingView;
    private View refreshingView;
    private TextView hintText;

    public LoadMoreFooter(Context context) {
        super(context);
        this.context = context;
        // Inflating with a null root drops the layout's own root params, so width and height are
        // set explicitly on the next lines.
        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.load_more_footer, null);
        addView(linearLayout);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        loadingView = linearLayout.findViewById(R.id.loadingView);
        refreshingView = linearLayout.findViewById(R.id.refreshingView);
        hintText = (TextView) linearLayout.findViewById(R.id.hintText);
    }

    public final int getBottomMargin() {
        return ((LinearLayout.LayoutParams) this.loadingView.getLayoutParams()).bottomMargin;
    }

    public final void setState(int state) {
        // The hint and the refreshing view are hidden first so that each state shows only its own
        // part.
        hintText.setVisibility(View.INVISIBLE);
        refreshingView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        if (state == 1) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText("松开加载");
            return;
        }
        if (state == 2) {
            refreshingView.setVisibility(View.VISIBLE);
            return;
        }
        // Any state other than 1 or 2, including 0, ends here and shows the load-more text.
        hintText.setVisibility(View.VISIBLE);
        hintText.setText("加载更多");
    }

    public final void setBottomMargin(int bottomMargin) {
        // Negative values are ignored, so setBottomMargin(-5) leaves the previous margin in place.
        if (bottomMargin < 0) {
            return;
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingView
                .getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        loadingView.setLayoutParams(layoutParams);
    }
}
