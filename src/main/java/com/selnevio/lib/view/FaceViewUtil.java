/*
 * Shows a paged emoji picker that edits the face_input field found among its inflated children.
 * onFinishInflate builds the pager pages (a blank page, one 7-column grid per EmojiManager face
 * group, a blank page), the matching dots, and the page-change listener. onItemClick then uses
 * currentPage to find the grid adapter for a tap, and either deletes text before the cursor or
 * appends the emoji text.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.Draft;
import com.selnevio.lib.utils.adapter.FaceGridAdapter;
import com.selnevio.lib.utils.adapter.PageAdapter;
import com.selnevio.lib.utils.utils.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class FaceViewUtil extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText editText;

	private LinearLayout dotsContainer;

	private String tag = "FaceRelativeLayout";
	private FaceRelativeLayoutListener listener;
	/**
	 * Adapter index of the grid in view; pager position minus one, since page 0 is blank.
	 */
	int currentPage = 0;

	ArrayList dots;
	private List faceGroups;
	private List gridAdapters;
	/**
	 * Blank view, one GridView per face group, blank view; N groups give N+2 entries.
	 */
	private ArrayList pageViews;

	private Context context;

	ViewPager viewPager;

	public FaceViewUtil(Context context) {
		super(context);
	}

	public FaceViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public FaceViewUtil(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * One dot per page, created after pageViews is filled; the first and last dots are hidden for
	 * the blank pages, and dot 1 starts selected.
	 */
	private void initDots() {
		dots = new ArrayList();

		for (int i = 0; i < pageViews.size(); i++) {

			ImageView dot = new ImageView(context);
			dot.setBackgroundResource(R.drawable.dot_normal);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			lp.width = 8;
			lp.height = 8;
			dotsContainer.addView(dot, lp);

			if (i == 0 || i == pageViews.size() - 1) {
				dot.setVisibility(View.GONE);
			}
			if (i == 1) {
				dot.setBackgroundResource(R.drawable.dot_selected);
			}
			dots.add(dot);
		}
	}

	/**
	 * Takes a pager position; only dots 1 and up are updated, so position 0 selects none.
	 */
	public final void selectDot(int position) {
		for (int i = 1; i < dots.size(); i++) {
			if (position == i) {
				((ImageView) dots.get(i)).setBackgroundResource(R.drawable.dot_selected);
			} else {
				((ImageView) dots.get(i)).setBackgroundResource(R.drawable.dot_normal);
			}
		}
	}

	public void onClick(View v) {

	}

	@Override
	protected void onFinishInflate() {

		// Child lookups need the finished inflation, and the page list must be complete before
		// initDots and the adapter are set.
		super.onFinishInflate();

		faceGroups = EmojiManager.getInstance().pages;
		editText = (EditText) findViewById(R.id.face_input);
		viewPager = (ViewPager) findViewById(R.id.face_pager);
		dotsContainer = (LinearLayout) findViewById(R.id.face_dots);

		pageViews = new ArrayList();

		// Leading blank page, which puts the first emoji grid at pager position 1.
		View emptyPage1 = new View(context);
		emptyPage1.setBackgroundColor(Color.TRANSPARENT);

		pageViews.add(emptyPage1);

		gridAdapters = new ArrayList();
		for (int i = 0; i < faceGroups.size(); i++) {

			GridView grid = new GridView(context);
			// gridAdapters.get(i) backs the grid at pager position i+1, which is how onItemClick
			// finds it.
			FaceGridAdapter adapter = new FaceGridAdapter(context, (List<Draft>) faceGroups.get(i));
			grid.setAdapter(adapter);
			gridAdapters.add(adapter);
			grid.setOnItemClickListener(this);
			grid.setNumColumns(7);
			grid.setBackgroundColor(Color.TRANSPARENT);

			grid.setHorizontalSpacing(1);
			grid.setVerticalSpacing(1);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setPadding(5, 0, 5, 0);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			grid.setGravity(Gravity.CENTER);
			pageViews.add(grid);
		}

		View emptyPage = new View(context);
		emptyPage.setBackgroundColor(Color.TRANSPARENT);

		pageViews.add(emptyPage);

		initDots();

		viewPager.setAdapter(new PageAdapter(pageViews));
		// Starts on the first grid; currentPage 0 is that grid's adapter index.
		viewPager.setCurrentItem(1);
		currentPage = 0;

		viewPager.setOnPageChangeListener(new FaceViewPageListener(this));
	}

	/**
	 * 单击表情执行的操作
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter comes from currentPage rather than parent, so the lookup follows
		// currentPage.
		FaceGridAdapter adapter = (FaceGridAdapter) gridAdapters.get(currentPage);
		Draft faceName = (Draft) adapter.getItem(position);

		// Delete key: removes a whole "[...]" token ending at the cursor, else one character.
		if (faceName.getType() == R.drawable.face_delete) {// 删除图标

			int selection = editText.getSelectionStart();
			String text = editText.getText().toString();

			if (selection > 0) {

				String text2 = text.substring(selection - 1, selection);

				// Example: "a[cry]" with the cursor at 6 has ']' at 5 and '[' at 1, so delete(1,
				// 6) leaves "a" and returns.
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					if (start >= 0) {
						editText.getText().delete(start, selection);

						return;
					}
				}
				// Falls back to removing the single character before the cursor, then continues to
				// the append check.
				editText.getText().delete(selection - 1, selection);
			}
		}

		if (!TextUtils.isEmpty(faceName.getSubject())) {
			if (listener != null) {
			}
			// Appended at the end of the field, not at the cursor.
			SpannableString spannableString = EmojiManager.getInstance().getEmojiText(getContext(), faceName.getSubject(), 3);
			editText.append(spannableString);
		}
	}
}
