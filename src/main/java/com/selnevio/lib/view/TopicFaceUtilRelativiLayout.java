/*
 * Adds an emoji picker to the topic_input field that opens its topic_face_panel on request.
 * onFinishInflate looks up the children and builds the pager: a blank page, one 7-column grid per
 * EmojiManager face group, and a blank page. It also creates one dot per page and attaches a
 * TopicFacePageListener. onClick opens the panel and hides the keyboard. onItemClick uses
 * currentPage to pick the grid adapter, then either deletes before the cursor or appends the emoji
 * text.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.Draft;
import com.selnevio.lib.utils.adapter.FaceGridAdapter;
import com.selnevio.lib.utils.adapter.PageAdapter;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class TopicFaceUtilRelativiLayout extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EditText editText;

	private LinearLayout dotsContainer;

	private String tag = FaceRelativeLayout.class.getSimpleName();
	private FaceRelativeLayoutListener listener;
	/**
	 * Adapter index into gridAdapters; the matching pager position is one higher because of the
	 * leading blank page.
	 */
	int currentPage = 0;

	ArrayList dots;
	private List faceGroups;//from faceManager
	private List gridAdapters;//从faceGroups生成的
	/**
	 * Blank view, grids, blank view; with 2 face groups there are 4 pages.
	 */
	private ArrayList pageViews;

	private Context context;

	ViewPager viewPager;
	
	private ImageButton faceButton = null;

	/**
	 * Panel holding the topic emoji pager, made visible from onClick.
	 */
	private RelativeLayout topicPanel;
	public TopicFaceUtilRelativiLayout(Context context) {
		super(context);
	}

	public TopicFaceUtilRelativiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public TopicFaceUtilRelativiLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Needs faceGroups set first; keeps gridAdapters index i aligned with the grid at pager
	 * position i+1.
	 */
	private void initGridViews() {

		pageViews = new ArrayList();

		// Blank first page, so grids start at pager position 1.
		View emptyPage1 = new View(context);
		emptyPage1.setBackgroundColor(Color.TRANSPARENT);

		pageViews.add(emptyPage1);

		gridAdapters = new ArrayList();
		for (int i = 0; i < faceGroups.size(); i++) {

			GridView grid = new GridView(context);
			// Each face group's Draft list becomes a 7-column grid whose adapter is also stored
			// for onItemClick.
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

	}

	/**
	 * Adds one dot per page; with 4 pages, dots 0 and 3 are hidden and dot 1 starts selected,
	 * matching setCurrentItem(1).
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
	 * Highlights the dot at the given pager position; dot 0 is never touched, so position 0
	 * selects none.
	 */
	public final void selectDot(int position) {
		for (int i = 1; i < dots.size(); i++) {
			if (position == i)
				((ImageView) dots.get(i)).setBackgroundResource(R.drawable.dot_selected);
			else
				((ImageView) dots.get(i)).setBackgroundResource(R.drawable.dot_normal);
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		// Only opens the panel, it never closes it; the soft keyboard is hidden so the panel is
		// not covered.
		if (id == R.id.topic_face_button) {//跟贴 加表情符号
			editText.requestFocus();
			topicPanel.setVisibility(View.VISIBLE);
			AppHelper.hideKeyboard(view);
		}
		

	}

	@Override
	protected void onFinishInflate() {

		// All lookups use the finished inflation; grids must be built before dots, and both before
		// the pager adapter.
		super.onFinishInflate();

		faceGroups = EmojiManager.getInstance().pages;

		String logSize = "表情size" + faceGroups.size();

		editText = (EditText) findViewById(R.id.topic_input);
		topicPanel = (RelativeLayout) findViewById(R.id.topic_face_panel);
		viewPager = (ViewPager) findViewById(R.id.topic_face_pager);
		dotsContainer = (LinearLayout) findViewById(R.id.topic_face_dots);
		
		faceButton = (ImageButton) findViewById(R.id.topic_face_button);

		initGridViews();
		initDots();

		viewPager.setAdapter(new PageAdapter(pageViews));
		// Opens on the first grid; currentPage 0 is its adapter index.
		viewPager.setCurrentItem(1);
		currentPage = 0;

		viewPager.setOnPageChangeListener(new TopicFacePageListener(this));
	}

	/**
	 * 单击表情执行的操作
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Looks up the tapped item by currentPage rather than by parent, so it depends on
		// currentPage matching the grid shown.
		FaceGridAdapter adapter = (FaceGridAdapter) gridAdapters.get(currentPage);
		Draft faceName = (Draft) adapter.getItem(position);

		// Delete key: a "[...]" token right before the cursor is removed in one step, otherwise
		// one character.
		if (faceName.getType() == R.drawable.face_delete) {// 删除图标

			int selection = editText.getSelectionStart();
			String text = editText.getText().toString();

			if (selection > 0) {

				String text2 = text.substring(selection - 1, selection);

				// Example: "ok[hi]" with the cursor at 6 ends in ']', '[' is found at 2, so
				// delete(2, 6) leaves "ok" and the method returns.
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					if (start >= 0) {
						editText.getText().delete(start, selection);

						return;
					}
				}
				// Single-character delete; execution then reaches the append check below.
				editText.getText().delete(selection - 1, selection);
			}
		}

		String logCurrent = "字符:" + editText.getText();

		if (!TextUtils.isEmpty(faceName.getSubject())) {
			if (listener != null) {
			}
			// Emoji text is appended at the end of the field, regardless of cursor position.
			SpannableString spannableString = EmojiManager.getInstance().getEmojiText(getContext(), faceName.getSubject(), 3);
			editText.append(spannableString);
		}
		String logAppended = "字符2:" + editText.getText();
	}
}
