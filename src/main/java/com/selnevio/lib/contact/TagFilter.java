/*
 * Tag filter holding a title, subtitle, default text and two string lists of included and excluded
 * tags. Null and empty tags are never stored, and both membership checks treat such tags as a
 * match. Lists are created up front, so getters never return null.
 */
package com.selnevio.lib.contact;

import java.util.ArrayList;
import java.util.List;

public final class TagFilter {
    private String title;
    private String subtitle;
    /**
     * Starts as "" rather than null, unlike title and subtitle.
     */
    private String defaultText = "";
    private List includedTags = new ArrayList();
    private List excludedTags = new ArrayList();

    public TagFilter() {
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public String getSubtitle() {
	return subtitle;
    }

    public void setSubtitle(String subtitle) {
	this.subtitle = subtitle;
    }

    public String getDefaultText() {
	return defaultText;
    }

    public void setDefaultText(String defaultText) {
	this.defaultText = defaultText;
    }

    /**
     * Returns the live list, so changes made through the result bypass the empty-tag check in
     * addIncludedTag.
     */
    public List getIncludedTags() {
	return includedTags;
    }

    public void addIncludedTag(String tag) {
	if (tag != null && !tag.equals("")) {
	    // Duplicates are not filtered, so the same tag can appear more than once.
	    includedTags.add(tag);
	}
    }

    public List getExcludedTags() {
	return excludedTags;
    }

    public boolean isIncludedTag(String tag) {
	// A null or empty tag returns true even when the list is empty.
	if (tag == null || tag.equals("")) {
	    return true;
	}
	return includedTags.contains(tag);
    }

    public void addExcludedTag(String tag) {
	if (tag != null && !tag.equals("")) {
	    excludedTags.add(tag);
	}
    }

    public boolean isExcludedTag(String tag) {
	if (tag == null || tag.equals("")) {
	    return true;
	}
	return excludedTags.contains(tag);
    }
}
