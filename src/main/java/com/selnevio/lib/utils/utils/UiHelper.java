/*
 * Static view and layout helpers: screen size and dp/pixel conversion, popups, lists and dialogs,
 * action bar tab and icon setup, and thumbnail loading through ThumbnailLoadingListener. Size
 * helpers read display metrics from the context. fitImageToScreen and fitLayoutToScreen build on
 * getScreenWidth and getScreenHeight, and setListViewHeight builds on dpToPx. setupActionBar calls
 * setHomeIcon first and falls back to the ActionBar icon. Several helpers find views by fixed
 * resource ids, so the given roots or layouts must contain them.
 */
package com.selnevio.lib.utils.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.adapter.SelectableListAdapter;
import com.selnevio.lib.utils.adapter.StringListAdapter;

import java.util.List;

public final class UiHelper {

	/**
	 * Created when UiHelper is first loaded; the no-argument Handler constructor binds it to that
	 * thread's Looper.
	 */
	private static Handler handler = new MessageHandler();

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();

		return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, final float dp) {
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * metrics.density + 0.5f);
	}

	public static Bitmap loadBitmap(Context context, int id) {
		// The cast requires a bitmap resource; any other drawable type throws ClassCastException.
		BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(id);
		return d.getBitmap();
	}

	public static PopupWindow showPopupWindow(View v, Drawable bg, View sourceView) {
		PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets the popup take key input and close when
		// touched outside; it drops down below sourceView.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(bg);
		popupWindow.showAsDropDown(sourceView);
		return popupWindow;
	}

	public static SelectableListAdapter createOptionListAdapter(Context context, View roots,
			AdapterView.OnItemClickListener listener, List data) {
		// roots must contain the ListView main_optionsList. createSelectOptionAdapter does the
		// same with a StringListAdapter.
		ListView lv = (ListView) roots.findViewById(R.id.main_optionsList);
		lv.setOnItemClickListener(listener);
		SelectableListAdapter adapter = new SelectableListAdapter(context, data);
		lv.setAdapter(adapter);
		return adapter;
	}

	public static void dismissDialog(ProgressDialog progressDialog) {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	public static void setListViewHeight(Context context, ListView listView, int size) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Each row counts 50 dp, plus 0.5 dp per gap between rows. Size 4 gives 200 + 1.5 = 201.5
		// dp, which dpToPx turns into 403 px at density 2.
		double marginSize = size - 1;
		marginSize = 0.5 * marginSize;
		double height = size * 50 + marginSize;
		params.height = dpToPx(context, (float) height);
		listView.setLayoutParams(params);
	}

	public static void fitImageToScreen(ImageView imageView, Context context) {
		android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = getScreenWidth(context);
		int height = getScreenHeight(context);
		// Scales to a 720:1280 portrait ratio that covers the screen, overflowing one side. On a
		// 720x1500 screen, 1280 < 1500, so the width becomes 1500*720/1280 = 843 and the height
		// 1500.
		int calculatedHeight = width * 1280 / 720;
		if (calculatedHeight >= height) {
			params.width = width;
			params.height = calculatedHeight;
		} else {
			params.width = height * 720 / 1280;
			params.height = height;
		}
		imageView.setLayoutParams(params);
	}

	public static void hideLayout(LinearLayout errorLayout) {
		errorLayout.setVisibility(View.GONE);
	}

	public static void fitLayoutToScreen(LinearLayout linearLayout, Context context) {
		android.view.ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
		int width = getScreenWidth(context);
		int height = getScreenHeight(context);
		// Same cover-the-screen calculation as fitImageToScreen.
		int calculatedHeight = width * 1280 / 720;
		if (calculatedHeight >= height) {
			params.width = width;
			params.height = calculatedHeight;
		} else {
			params.width = height * 720 / 1280;
			params.height = height;
		}
		linearLayout.setLayoutParams(params);
	}

	public static void showLayoutWithText(LinearLayout errorLayout, TextView errorMessageText, String errorMsg) {
		errorMessageText.setText(errorMsg);
		errorLayout.setVisibility(View.VISIBLE);
	}

	public static void addTextTab(ActionBar actionBar, ActionBar.TabListener tabListener, String title) {
		ActionBar.Tab tab = actionBar.newTab();
		tab.setContentDescription(title);
		tab.setText(title);
		tab.setTabListener(tabListener);
		// text_tab must contain textTabTitle, which receives the title. addTabWithLabel and
		// addTabWithTitle instead return their TextView unset for the caller to fill.
		tab.setCustomView(R.layout.text_tab);
		View parent = tab.getCustomView();
		TextView textView = (TextView) parent.findViewById(R.id.textTabTitle);
		textView.setText(title);
		actionBar.addTab(tab);
	}

	public static void setupActionBar(SherlockActivity activity, boolean displayShowTitleEnabled, String title, int resId) {
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(displayShowTitleEnabled);
		if (null != title && !title.equals("")) {
			// The title is wrapped in HTML markup to draw it in white, so any markup in title is
			// interpreted too; a null or empty title keeps the current one.
			actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
		}

		// setIcon is only the fallback when the home ImageView cannot be found.
		if (!setHomeIcon(activity, resId)) {
			actionBar.setIcon(resId);
		}
	}

	public static void loadImageInto(ImageLoader imageLoader, String imageUri, ImageView destView) {
		imageLoader.loadImage(imageUri, new ThumbnailLoadingListener(destView));
	}

	@SuppressLint("InlinedApi")
	public static boolean setHomeIcon(Activity activity, int resId) {
		boolean result = false;
		// 设置logo大小
		ImageView home = (ImageView) activity.findViewById(android.R.id.home);
		if (home == null) {
			result = false;
		} else {
			home.setPadding(0, 0, 0, 0);
			// Sizes are raw pixels, not dp, and the cast assumes the home view sits in a
			// FrameLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) home.getLayoutParams();
			params.width = 98;
			params.height = 72;
			params.setMargins(0, 0, 10, 0);
			home.setLayoutParams(params);
			home.setImageResource(resId);
			result = true;
		}
		return result;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();

		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds like dpToPx in reverse: 5 px at density 1.5 gives 3.33 + 0.5, truncated to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static TextView addTabWithLabel(ActionBar actionBar, ActionBar.TabListener tabListener, String title) {
		ActionBar.Tab tab = actionBar.newTab();
		tab.setContentDescription(title);
		tab.setText(title);
		tab.setTabListener(tabListener);
		tab.setCustomView(R.layout.label_tab);
		actionBar.addTab(tab);
		return (TextView) tab.getCustomView().findViewById(R.id.labelTabText);
	}

	public static StringListAdapter createSelectOptionAdapter(Context context, View roots,
			AdapterView.OnItemClickListener listener, List data) {
		ListView lv = (ListView) roots.findViewById(R.id.main_optionsList);
		lv.setOnItemClickListener(listener);
		StringListAdapter adapter = new StringListAdapter(context, data);
		lv.setAdapter(adapter);
		return adapter;
	}

	public static TextView addTabWithTitle(ActionBar actionBar, ActionBar.TabListener tabListener, String title) {
		ActionBar.Tab tab = actionBar.newTab();
		tab.setContentDescription(title);
		tab.setText(title);
		tab.setTabListener(tabListener);
		tab.setCustomView(R.layout.title_tab);
		actionBar.addTab(tab);
		return (TextView) tab.getCustomView().findViewById(R.id.titleTabText);
	}

}
