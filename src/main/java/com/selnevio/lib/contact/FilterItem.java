/*
 * One entry of a filter or sort list, pairing a key that the activity listeners compare with
 * sortMode with a display label and a selected flag.
 */
package com.selnevio.lib.contact;

public final class FilterItem {
    private String key;
    private String label;
    private boolean selected;

    public final String getKey() {
        return key;
    }

    public final void setKey(String key2) {
        key = key2;
    }

    public final void setSelected(boolean is) {
        selected = is;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label2) {
        label = label2;
    }

    public final boolean isSelected() {
        return selected;
    }

}
