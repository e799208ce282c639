package com.selnevio.lib.contact;

/**
 * Section of the selectable member list: its title, member count and how many are selected.
 */
public final class ContactGroup {
    private String name;
    private int size;
    private int selectedCount;

    public ContactGroup(String name, int size, int selectedCount) {
        this.name = name;
        this.size = size;
        this.selectedCount = selectedCount;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void incrementSelectedCount() {
        selectedCount++;
    }

    public void decrementSelectedCount() {
        selectedCount--;
    }
}
