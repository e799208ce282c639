/*
 * Mutable record of a label, description, hint, tag and icon path, plus integer geometry (left,
 * top, width, height), rowCount, flags and order. Each setter stores its argument unchanged, with
 * no validation.
 */
package com.selnevio.personaledit;

/**
 * 设备信息
 */

public final class DeviceInfo {
	private String label;
	private String description;
	private String hint;

	private String tag;

	private String iconPath;
	/**
	 * All geometry defaults to 0, so an unset width or height reads as zero size, not as missing.
	 */
	private int left = 0;
	private int top = 0;
	private int width = 0;
	private int height = 0;
	private int rowCount = 0;

	/**
	 * setFlags replaces the whole int, so a caller that wants to add one bit must first read
	 * getFlags and OR the bit in.
	 */
	private int flags = 0;
	private int order = 0;
	
	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getTop() {
		return top;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLeft(int left) {
		this.left = left;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final String getDescription() {
		return description;
	}

	public final void setTop(int top) {
		this.top = top;
	}

	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public final String getIconPath() {
		return this.iconPath;
	}

	public final void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}
}
