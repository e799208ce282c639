/*
 * Sets a ListView's layout height to the sum of its rows' measured heights plus dividers, so every
 * row shows at once. The three methods differ only in the adapter class they cast to, and the last
 * one adds 20 pixels.
 */
package com.selnevio.lib.utils.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

/**
 * 动态设置ListView的高度
 *
 */
public final class ListViewUtils {
	/**
	 * 重置List的高度
	 */
	public static void setListHeightSimple(ListView listView) {
		// 获取listview的adapter
		SimpleAdapter listAdapter = (SimpleAdapter) listView.getAdapter();
		// The cast above requires a SimpleAdapter; a null adapter leaves the layout unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built fresh and measured with unspecified width and height, so it takes the
		// size its content wants.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 =
		// 154. The max keeps an empty list at 0.
		int height = totalHeight
				+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		params.height = height;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	public static void setListHeightArray(ListView listView) {
		// Same computation as setListHeightSimple, but for an ArrayAdapter.
		ArrayAdapter listAdapter = (ArrayAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	public static void setListHeightWithPadding(ListView listView) {
		ArrayAdapter listAdapter = (ArrayAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// The extra 20 pixels turn 154 into 174, for example.
		params.height += 20;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
