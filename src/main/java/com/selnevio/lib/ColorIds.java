/*
 * Holds a single color resource id as an integer constant.
 */
package com.selnevio.lib;

public final class ColorIds {

	public static final int primaryColor = 2131034114;
	
}
