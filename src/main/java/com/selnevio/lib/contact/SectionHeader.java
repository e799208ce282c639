package com.selnevio.lib.contact;

/**
 * Group row of the sectioned contact list: the section title and its member count text.
 */
public final class SectionHeader {
    private String title;
    private String count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
