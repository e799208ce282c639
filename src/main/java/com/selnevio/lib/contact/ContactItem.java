package com.selnevio.lib.contact;

/**
 * Group row with an on/off switch. initialChecked keeps the state loaded from the database, and
 * savedChecked the state to restore when the switch is enabled again.
 */
public final class ContactItem {
    private int id;
    private String name;
    private boolean checked;
    private boolean savedChecked;
    private boolean initialChecked;
    private boolean enabled;

    public ContactItem(int id, String name, boolean checked, boolean savedChecked, boolean initialChecked,
            boolean enabled) {
        this.id = id;
        this.name = name;
        this.checked = checked;
        this.savedChecked = savedChecked;
        this.initialChecked = initialChecked;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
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

    public boolean isSavedChecked() {
        return savedChecked;
    }

    public void setSavedChecked(boolean savedChecked) {
        this.savedChecked = savedChecked;
    }

    public boolean isInitialChecked() {
        return initialChecked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
