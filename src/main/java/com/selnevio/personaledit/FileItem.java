/*
 * Mutable record pairing an int index with title, summary and icon URL strings. The strings start
 * as null and index as 0, and each setter stores its value unchanged.
 */
package com.selnevio.personaledit;

public final class FileItem {
	/**
	 * Has no initializer, so it reads 0 until setIndex is called.
	 */
	private int index;
	private String title = null;
	private String summary = null;
	private String iconUrl = null;
	private boolean checked = false;

	public final String getTitle() {
		return this.title;
	}

	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return this.summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public final int getIndex() {
		return this.index;
	}
}
