/*
 * Mutable holder for five strings (title, subtitle, url, label, note) and five ints (count, start,
 * end, step, limit), each with a plain getter and setter. Setters store values exactly as given,
 * with no checks.
 */
package com.selnevio.personaledit;

public final class ContactInfo {
	private String title = null;
	private String subtitle = null;
	private String url = null;
	private String label = null;
	private String note = null;

	/**
	 * An explicit 0, the same value an unset int field would get.
	 */
	private int count = 0;

	/**
	 * These four have no initializer, so each reads as 0 until set. Nothing relates them to each
	 * other: start greater than end, or a step of 0, is stored unchanged.
	 */
	private int start;
	private int end;
	private int step;
	private int limit;

	public final String getTitle() {
		return title;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}
	
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getUrl() {
		return url;
	}
	
	public final void setStart(int start) {
		this.start = start;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getCount() {
		return count;
	}

	public final void setEnd(int end) {
		this.end = end;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getNote() {
		return note;
	}

	public final void setStep(int step) {
		this.step = step;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getLimit() {
		return limit;
	}
	
	public final String getLabel() {
		return label;
	}

	public final int getStart() {
		return start;
	}

	public final int getEnd() {
		return end;
	}

	public final int getStep() {
		return step;
	}
}
