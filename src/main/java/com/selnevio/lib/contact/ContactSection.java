package com.selnevio.lib.contact;

/**
 * Group row of a found person's number list: contactIndex is the person's position in the result
 * list, groupIndex the number group of that person, name the person's name.
 */
public final class ContactSection {
    private int contactIndex;
    private int groupIndex;
    private String name;
    private boolean checked;

    public ContactSection(int contactIndex, int groupIndex, String name, boolean checked) {
        this.contactIndex = contactIndex;
        this.groupIndex = groupIndex;
        this.name = name;
        this.checked = checked;
    }

    public int getContactIndex() {
        return contactIndex;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
