/*
 * Converts an angle in degrees to radians; for example, 180 gives pi.
 */
package com.selnevio.lib.utils.utils;

public final class AngleUtils {
    public static double toRadians(double angle) {
        return (3.141592653589793 * angle * 1) / 180;
    }
}
