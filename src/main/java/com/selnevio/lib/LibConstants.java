/*
 * Declares an empty final class with no members.
 */
package com.selnevio.lib;

public final class LibConstants {

}
