package com.selnevio.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

/**
 * ListView with a pull-down refresh header and a pull-up footer. It registers itself as its own
 * scroll listener and forwards events to the listener the user sets.
 */
public class XListViewTopicUpDown extends ListView implements AbsListView.OnScrollListener {
	private float lastTouchY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh.
	private OnRefreshListener refreshListener;

	// -- header view
	private RefreshHeader headerView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	RelativeLayout headerContent;
	private TextView headerText;
	private int totalItemCount;
	int headerHeight;
	private boolean headerEnabled = true;
	private boolean refreshing = false;
	private boolean footerEnabled;
	private boolean footerLoading;
	private LoadMoreFooter footerView;

	private boolean footerAdded = false;
	private int scrollTarget;

	public XListViewTopicUpDown(Context context) {
		super(context);
		init(context);
	}

	public XListViewTopicUpDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListViewTopicUpDown(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This calls super because the overridden setOnScrollListener only stores the user's
		// listener and would never register this view.
		super.setOnScrollListener(this);

		// init header view
		headerView = new RefreshHeader(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.headerContent);
		headerText = (TextView) headerView.findViewById(R.id.headerHintText);
		// The header is added here, but the footer is added only on the first setAdapter call.
		addHeaderView(headerView);

		// init footer view
		footerView = new LoadMoreFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new TopicUpDownHeightListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This count includes the header and footer rows, so getLastVisiblePosition() ==
		// totalItemCount - 1 means the footer row is visible.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private void notifyScrollChanged() {
		if (scrollListener instanceof OnAbsScrollListener) {
			OnScrollListener listener = scrollListener;
		}
	}

	/**
	 * When user release the finger, should reset the header height or hide and
	 * show to alternate the refresh view
	 */
	private void scrollBackHeader() {
		// check the header is show or hide
		int currentHeaderHeight = headerView.getContentHeight();
		// A header of height 0 is already hidden, so there is nothing to animate.
		if (currentHeaderHeight == 0) {
			return;
		}
		// refreshing and header isn't shown all, do nothing.
		if (refreshing && currentHeaderHeight <= headerHeight) {
			return;
		}

		int finalHeight = 0;

		// While refreshing, a header pulled past headerHeight settles back to exactly headerHeight
		// so the refresh row stays visible. Otherwise it collapses to 0.
		if (refreshing && currentHeaderHeight > headerHeight) {
			finalHeight = headerHeight;
		}

		// we use Scroller to trigger the scroll action
		scrollTarget = 0;
		// dy is negative, so the header shrinks over 400 ms. For example, going from 180 to 60
		// gives dy = -120.
		scroller.startScroll(0, currentHeaderHeight, 0, finalHeight
				- currentHeaderHeight, 400);
		invalidate();
	}

	/**
	 * show header.
	 */
	public final void showHeader() {
		headerEnabled = true;
		if (!headerEnabled) {
			headerContent.setVisibility(INVISIBLE);
		} else {
			headerContent.setVisibility(VISIBLE);
		}
	}

	/**
	 * set refresh Listener.
	 */
	public final void setRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public final void setHeaderText(final String headerText) {
		this.headerText.setText(headerText);
	}

	public final void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			scrollBackHeader();
		}
	}

	public final void stopLoadMore() {
		if (footerLoading) {
			footerLoading = false;
			footerView.setState(0);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current Y to the view scrollTarget selects, and keeps
		// invalidating until the scroll finishes.
		if (scroller.computeScrollOffset()) {
			// this means refresh.
			if (scrollTarget == 0) {
				headerView.setVisibleHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollChanged();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no touch is being tracked, so the first event seen seeds the position even if
		// no ACTION_DOWN reached this view.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// we need to know the touch move direction.
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			// when we move to trigger onScroll method, call OnScrollListener.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getContentHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 makes the header grow slower than the finger: a 90 px drag adds
				// 50 px.
				headerView.setVisibleHeight((int) (deltaY / 1.8f)
						+ headerView.getContentHeight());
				// This is skipped while refreshing so that state 2 is not replaced. Otherwise the
				// state is 1 past headerHeight and 0 below it.
				if (headerEnabled && !refreshing) { // if the refresh is trigger
													// when
													// scrolled to ensure the
													// step is not in
													// refreshing
					if (headerView.getContentHeight() > headerHeight) {
						headerView.setState(1);
					} else {
						headerView.setState(0);
					}
				}

				setSelection(0); // scroll to top each scroll because scroll is
									// disabled in listview
				notifyScrollChanged();

			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// An upward drag gives a negative deltaY, so it is negated. For example, dragging
				// up 90 px adds 50 to the margin, and the threshold is 50 px.
				int newBottomMargin = (int) (-deltaY / 1.8f) + footerView.getBottomMargin();

				if (footerEnabled && !footerLoading) {
					if (newBottomMargin > 50) {
						footerView.setState(1);
					} else {
						footerView.setState(0);
					}
				}
				footerView.setBottomMargin(newBottomMargin);
			}
			break;
		// Covers ACTION_UP, ACTION_CANCEL and any other action; each of these ends tracking.
		default:
			lastTouchY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when the header is released taller than headerHeight.
				// Since refreshing is then true, scrollBackHeader holds the header at headerHeight
				// instead of 0.
				if (headerEnabled
						&& headerView.getContentHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				scrollBackHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// if footer is refresh
				if (footerEnabled && footerView.getBottomMargin() > 50) {
					footerLoading = true;
					footerView.setState(2);
					if (refreshListener != null) {
						OnRefreshListener listener = refreshListener;
					}
				}

				final int bottomMargin = footerView.getBottomMargin();
				if (bottomMargin > 0) {
					scrollTarget = 1;
					// The footer margin always animates back to 0 over 400 ms, whether or not
					// loading started.
					scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
					invalidate();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter, and only once, so repeated setAdapter calls
		// never add it twice.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener scrollListener) {
		// Only stores the user's listener; this view stays registered as the real one.
		this.scrollListener = scrollListener;
	}

}
