/*
 * Hosts a chat input bar with an emoji picker and an attachment picker, wired up from the inflated
 * layout's children in onFinishInflate. It builds one emoji grid page per face group from
 * EmojiManager, pads them with a blank page at each end inside a ViewPager, and keeps a matching
 * row of page dots. Clicks on the tabs, bars, text field and buttons are all routed to onClick,
 * which shows or hides the emoji container, the picker panel and the soft keyboard. Taps on an
 * emoji grid either append the emoji's text to the input or delete the text before the cursor.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.Draft;
import com.selnevio.lib.utils.adapter.FaceGridAdapter;
import com.selnevio.lib.utils.adapter.PageAdapter;
import com.selnevio.lib.utils.adapter.MapItemAdapter;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.EmojiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText editText;

	private ImageView keyboardTab;
	private ImageView emojiTab;
	private LinearLayout dotsContainer;

	private ImageView imageButton;
	private ImageView mentionButton;
	private ImageView faceButton;

	private Button sendButton;
	private String tag = FaceRelativeLayout.class.getSimpleName();
	private FaceRelativeLayoutListener listener;
	/**
	 * Index into gridAdapters (0 for the first grid), not a ViewPager position; pager positions
	 * also count the leading blank page, so grid k sits at pager position k+1.
	 */
	int currentPage = 0;

	/**
	 * One ImageView per entry of pageViews, in the same order, so a pager position is also a dot
	 * index.
	 */
	ArrayList dots;
	private List faceGroups;//from faceManger
	private List gridAdapters;//从faceGroups生成的
	/**
	 * Pager pages in order: a blank view, one GridView per face group, a blank view; with 3 groups
	 * this holds 5 pages.
	 */
	private ArrayList pageViews;

	private Context context;

	private View faceContainer;

	/**
	 * Panel opened through keyboardTab; faceContainer plays the same role for emojiTab.
	 */
	private View emojiPanel;
	/**
	 * emojiBar and keyboardBar stand in for emojiTab and keyboardTab while the matching panel is
	 * open; onClick keeps each tab and its bar showing one at a time.
	 */
	private ImageView emojiBar;
	private ImageView keyboardBar;

	/**
	 * Each entry maps "ItemImage" to a drawable id and "ItemText" to a label; pickerAdapter
	 * renders them in pickerGrid.
	 */
	private ArrayList pickerItems;
	private MapItemAdapter pickerAdapter;
	private GridView pickerGrid;

	ViewPager viewPager;

	public FaceRelativeLayout(Context context) {
		super(context);
		// Kept so initGridViews and initDots can create child views with it.
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Fills pageViews and gridAdapters from faceGroups, which must already be set;
	 * gridAdapters.get(i) always backs the grid at pageViews position i+1.
	 */
	private void initGridViews() {

		pageViews = new ArrayList();

		// Blank first page, so the first emoji grid is at pager position 1 rather than 0.
		View emptyPage1 = new View(context);
		emptyPage1.setBackgroundColor(Color.TRANSPARENT);

		pageViews.add(emptyPage1);

		gridAdapters = new ArrayList();
		for (int i = 0; i < faceGroups.size(); i++) {

			GridView grid = new GridView(context);
			// Each face group is a List of Draft items shown in a 7-column grid; the adapter is
			// stored so onItemClick can look it up by currentPage.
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

		// Blank last page, mirroring the first one.
		View emptyPage = new View(context);
		emptyPage.setBackgroundColor(Color.TRANSPARENT);

		pageViews.add(emptyPage);

	}

	/**
	 * VISIBLE becomes GONE; INVISIBLE and GONE both become VISIBLE.
	 */
	private void toggleVisibility(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds one 8x8 dot per page to dotsContainer and must run after initGridViews; with 5 pages,
	 * dots 0 and 4 are hidden for the blank pages and dot 1 starts selected to match
	 * setCurrentItem(1).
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
	 * 显示输入框并获取焦点
	 */
	private void showInput() {
		// Returns the bar to typing mode, the reverse of what the face_button branch of onClick
		// sets up.
		faceButton.setVisibility(View.VISIBLE);
		imageButton.setVisibility(View.GONE);
		mentionButton.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
		editText.setFocusable(true);
		editText.requestFocus();
		sendButton.setVisibility(View.GONE);
	}

	/**
	 * Takes a pager position and highlights only that dot; index 0 is skipped, so position 0
	 * leaves every dot unselected.
	 */
	public final void selectDot(int position) {
		for (int i = 1; i < dots.size(); i++) {
			if (position == i)
				((ImageView) dots.get(i)).setBackgroundResource(R.drawable.dot_selected);
			else
				((ImageView) dots.get(i)).setBackgroundResource(R.drawable.dot_normal);
		}
	}

	/**
	 * Each branch sets the panel, tab/bar and keyboard state for one control; the tab branches use
	 * toggleVisibility, so a second click on the same control undoes the first.
	 */
	public void onClick(View view) {
		int id = view.getId();
		// Swaps emojiTab for emojiBar and opens faceContainer, after resetting the keyboard pair
		// and closing emojiPanel so only one panel is open.
		if (id == R.id.emoji_tab) {// 表情
			editText.requestFocus();
			emojiPanel.setVisibility(View.GONE);
			keyboardBar.setVisibility(View.GONE);
			keyboardTab.setVisibility(View.VISIBLE);
			showInput();
			toggleVisibility(faceContainer);
			toggleVisibility(emojiTab);
			toggleVisibility(emojiBar);
			AppHelper.hideKeyboard(view);

		} else if (id == R.id.chat_input) {// 点击文本框
			if (faceContainer.getVisibility() == View.VISIBLE)
				faceContainer.setVisibility(View.GONE);
			if (emojiPanel.getVisibility() == View.VISIBLE)
				emojiPanel.setVisibility(View.GONE);

		} else if (id == R.id.keyboard_tab) {// 键盘
			faceContainer.setVisibility(View.GONE);
			emojiBar.setVisibility(View.GONE);
			emojiTab.setVisibility(View.VISIBLE);
			showInput();
			toggleVisibility(emojiPanel);
			toggleVisibility(keyboardTab);
			toggleVisibility(keyboardBar);
			faceContainer.setVisibility(View.GONE);
			AppHelper.hideKeyboard(view);

		} else if (id == R.id.emoji_bar) {// 表情bar
			toggleVisibility(emojiTab);
			toggleVisibility(emojiBar);
			faceContainer.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			showInput();
			AppHelper.showKeyboard(view);
		} else if (id == R.id.keyboard_bar) {// 键盘bar
			toggleVisibility(keyboardTab);
			toggleVisibility(keyboardBar);
			faceContainer.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			showInput();
			AppHelper.showKeyboard(view);
		} else if (id == R.id.mention_button) {// @mention
			emojiBar.setVisibility(View.GONE);
			emojiTab.setVisibility(View.VISIBLE);
			keyboardBar.setVisibility(View.GONE);
			keyboardTab.setVisibility(View.VISIBLE);
			showInput();
			faceContainer.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			AppHelper.showKeyboard(view);
		} else if (id == R.id.face_button) {// 聊天界面button
			sendButton.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			mentionButton.setVisibility(View.VISIBLE);
			faceButton.setVisibility(View.GONE);
			imageButton.setVisibility(View.GONE);

			emojiBar.setVisibility(View.GONE);
			emojiTab.setVisibility(View.VISIBLE);
			keyboardBar.setVisibility(View.GONE);
			keyboardTab.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);

			AppHelper.hideKeyboard(view);
		}
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		faceGroups = EmojiManager.getInstance().pages;

		String logSize = "表情size" + faceGroups.size();

		viewPager = (ViewPager) findViewById(R.id.face_pager);

		editText = (EditText) findViewById(R.id.chat_input);
		dotsContainer = (LinearLayout) findViewById(R.id.face_dots);
		editText.setOnClickListener(this);

		emojiTab = (ImageView) findViewById(R.id.emoji_tab);
		emojiTab.setOnClickListener(this);
		faceContainer = findViewById(R.id.face_container);

		emojiPanel = findViewById(R.id.emoji_panel);
		emojiBar = (ImageView) findViewById(R.id.emoji_bar);
		keyboardBar = (ImageView) findViewById(R.id.keyboard_bar);
		emojiBar.setOnClickListener(this);
		keyboardBar.setOnClickListener(this);
		keyboardTab = (ImageView) findViewById(R.id.keyboard_tab);
		keyboardTab.setOnClickListener(this);

		pickerGrid = (GridView) findViewById(R.id.picker_grid);
		pickerItems = new ArrayList();
		// Two picker entries, image ("图片") and camera ("拍照").
		HashMap liMap = new HashMap();
		liMap.put("ItemImage", R.drawable.picker_image);
		liMap.put("ItemText", "图片");
		pickerItems.add(liMap);
		HashMap liMap1 = new HashMap();
		liMap1.put("ItemImage", R.drawable.picker_camera);
		liMap1.put("ItemText", "拍照");
		pickerItems.add(liMap1);
		pickerAdapter = new MapItemAdapter(context, pickerItems, false, false);
		pickerGrid.setAdapter(pickerAdapter);
		imageButton = (ImageView) findViewById(R.id.image_button);

		mentionButton = (ImageView) findViewById(R.id.mention_button);
		mentionButton.setOnClickListener(this);

		faceButton = (ImageView) findViewById(R.id.face_button);
		faceButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.send_button);

		// faceGroups must be set before initGridViews, and pageViews must be built before initDots
		// sizes the dots from it.
		initGridViews();
		initDots();

		viewPager.setAdapter(new PageAdapter(pageViews));
		// Opens on the first emoji grid, skipping the leading blank page; currentPage 0 is that
		// grid's adapter index.
		viewPager.setCurrentItem(1);
		currentPage = 0;

		viewPager.setOnPageChangeListener(new FaceRelativeLayoutPageListener(this));
	}

	/**
	 * 单击表情执行的操作
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter comes from currentPage, not from parent, so the item looked up is the one at
		// position on the grid currentPage points to.
		FaceGridAdapter adapter = (FaceGridAdapter) gridAdapters.get(currentPage);
		Draft faceName = (Draft) adapter.getItem(position);

		// Delete key: a "[...]" token just before the cursor is removed whole; anything else loses
		// one character.
		if (faceName.getType() == R.drawable.face_delete) {// 删除图标

			int selection = editText.getSelectionStart();
			String text = editText.getText().toString();

			if (selection > 0) {

				String text2 = text.substring(selection - 1, selection);

				// Example: "hi[smile]" with the cursor at 9 ends in ']', lastIndexOf("[", 8) is 2,
				// so delete(2, 9) leaves "hi" and the method returns.
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					if (start >= 0) {
						editText.getText().delete(start, selection);

						return;
					}
				}
				// No matching '[' or a plain character: only the one character before the cursor
				// is removed, and the method then goes on to the append step.
				editText.getText().delete(selection - 1, selection);
			}
		}

		String logCurrent = "字符:" + editText.getText();

		if (!TextUtils.isEmpty(faceName.getSubject())) {
			if (listener != null) {
			}
			// The emoji text goes to the end of the field, not at the cursor.
			SpannableString spannableString = EmojiManager.getInstance().getEmojiText(getContext(), faceName.getSubject(), 3);
			editText.append(spannableString);
		}
		String logAppended = "字符2:" + editText.getText();
	}
}
