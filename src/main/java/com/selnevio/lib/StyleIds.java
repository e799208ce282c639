/*
 * Groups four integer resource id constants in one final class.
 */
package com.selnevio.lib;

public final class StyleIds {

	public static final int primaryColor = 2131492958;
	public static final int secondarylayout = 2131492970;
	public static final int mainLayout = 2131492969;
	public static final int secondLayout = 2131492968;
}
