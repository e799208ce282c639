/*
 * Keeps a copy of the current group's header pinned over an expandable list while it scrolls. The
 * view registers itself as its own scroll listener. Each onScroll reads the group at the top-left
 * corner and compares it with lastGroup to tell scrolling down from up. When the group changes, it
 * removes the old pinned view and adds a fresh group view from the adapter to the parent. The
 * parent must be a FrameLayout, and setHeaderHeight should be called first, since the pinned view
 * is added with that height.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class MyExpandListView extends ExpandableListView implements
        AbsListView.OnScrollListener {
    /**
     * Non-null only while a pinned view is attached to parentLayout, which onScroll records before
     * adding one.
     */
    RelativeLayout stickyHeader = null;
    /**
     * Starts below any real group, so the first scroll with a valid position is handled as
     * scrolling down.
     */
    public int lastGroup = -2, lastChild = -3;
    private int headerHeight = 0;
    private FrameLayout parentLayout = null;

    public MyExpandListView(Context context) {
        super(context);
        // Registering this view as its own scroll listener is what makes onScroll run.
        super.setOnScrollListener(this);
    }

    public MyExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public MyExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * The header is removed from the parent layout, hidden and emptied.
     */
    public final void clearHeader() {
        if (stickyHeader != null) {
            parentLayout.removeView(stickyHeader);
            stickyHeader.removeAllViews();
            stickyHeader.setVisibility(View.GONE);
            stickyHeader = null;
        }

    }

    public final void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Position (0, 0) is the row at the list's top-left corner; INVALID_POSITION there, as
        // over a divider or with an empty list, skips the whole update.
        int shownPos = view.pointToPosition(0, 0);// 获取列表左上角当前显示的位置
        if (shownPos != ListView.INVALID_POSITION) {
            long pos = ((MyExpandListView) view)
                    .getExpandableListPosition(shownPos);// 取得打包后的组/子项位置
            int itemPos = ExpandableListView.getPackedPositionChild(pos);// 取得当前的子项
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);// 取得当前组

            // The cast requires the list to sit directly in a FrameLayout.
            parentLayout = (FrameLayout) this.getParent();

            // Group 0 is checked on its own because lastGroup stays 0 while the first group is at
            // the top, so the branches below would not react to it being expanded or collapsed.
            if (groupPos == 0) {
                if (stickyHeader != null && !this.isGroupExpanded(groupPos)) {
                    parentLayout.removeView(stickyHeader);
                    stickyHeader.removeAllViews();
                    stickyHeader.setVisibility(GONE);
                    stickyHeader = null;
                }

                if (isGroupExpanded(groupPos) && stickyHeader == null) {
                    // getGroupView gets no convertView and no parent, and its result must be a
                    // RelativeLayout.
                    stickyHeader = (RelativeLayout) this.getExpandableListAdapter()
                            .getGroupView(groupPos, true, null, null);
                    stickyHeader.setVisibility(View.VISIBLE);
                    parentLayout.addView(stickyHeader, new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT, headerHeight));
                }
            }

            // Example: scrolling from group 2 to group 3, with 2 expanded and 3 collapsed, expands
            // 3 and then pins its header. Pinned views are never reused, because the adapter
            // builds a new one each time.
            if (groupPos > lastGroup) {// 向下
                if (stickyHeader != null) {
                    parentLayout.removeView(stickyHeader);
                    stickyHeader.removeAllViews();
                    stickyHeader.setVisibility(GONE);
                    stickyHeader = null;

                }

                if (!isGroupExpanded(groupPos) && isGroupExpanded(lastGroup)) {
                    this.expandGroup(groupPos);
                }

                if (isGroupExpanded(groupPos) && stickyHeader == null) {
                    stickyHeader = (RelativeLayout) this.getExpandableListAdapter()
                            .getGroupView(groupPos, true, null, null);
                    stickyHeader.setVisibility(View.VISIBLE);
                    parentLayout.addView(stickyHeader, new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT, headerHeight));
                }

            } else if (groupPos < lastGroup) {// 向上
                if (stickyHeader != null) {
                    parentLayout.removeView(stickyHeader);
                    stickyHeader.removeAllViews();
                    stickyHeader.setVisibility(GONE);
                    stickyHeader = null;

                }
                if (isGroupExpanded(groupPos) && stickyHeader == null) {
                    stickyHeader = (RelativeLayout) this.getExpandableListAdapter()
                            .getGroupView(groupPos, true, null, null);
                    stickyHeader.setVisibility(View.VISIBLE);
                    parentLayout.addView(stickyHeader, new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.FILL_PARENT, headerHeight));
                }
            }

            // Stored after the comparisons, so the next callback compares against this one.
            lastGroup = groupPos;
            lastChild = itemPos;

            // A new CollapseAllClickListener is attached on every scroll callback while a header
            // is pinned.
            if (stickyHeader != null) {
                stickyHeader.setOnClickListener(new CollapseAllClickListener(
                        this));
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public final RelativeLayout getStickyHeader() {
        return stickyHeader;
    }

}
