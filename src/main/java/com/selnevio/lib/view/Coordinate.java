/*
 * Mutable x/y pair tied to a SnowView; toString prints it as "Coordinate: [x,y]" for logging.
 */
package com.selnevio.lib.view;

final class Coordinate {
    public float x;
    public float y;
    final SnowView snowView;

    public Coordinate(SnowView snowView, float x, float y) {
        this.snowView = snowView;
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        return "Coordinate: [" + this.x + "," + this.y + "]";
    }
}
