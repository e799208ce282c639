/*
 * Holds a single dimension resource id as an integer constant.
 */
package com.selnevio.lib;

public final class DimenIds {

	public static final int primaryDimen = 2131558401;

}
