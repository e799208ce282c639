/*
 * Key and value pair with a pending flag. The flag is set by the three-argument constructor and
 * can only be cleared afterwards, through clearPending.
 */
package com.selnevio.lib.contact;

public final class PendingState {
    /**
     * Package-private fields, so classes in this package can also reach them directly.
     */
    String key;
    String value;
    boolean pending;

    public PendingState() {
    }

    public PendingState(String key, String value, boolean pending) {
        this.key = key;
        this.value = value;
        this.pending = pending;
    }

    public String getKey() {
	return key;
    }

    public void setKey(String key) {
	this.key = key;
    }

    public String getValue() {
	return value;
    }

    public void setValue(String value) {
	this.value = value;
    }

    public void clearPending() {
	pending = false;
    }

    public boolean isPending() {
	return pending;
    }
}
