/*
 * Mutable name/value string pair; both fields start as null, and the setters store any value, null
 * included.
 */
package com.selnevio.personaledit;

public final class KeyValuePair {
	private String name = null;
	private String value = null;

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getValue() {
		return this.value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
