/*
 * Holds enter and exit animation resource ids in static fields shared across the app, switched
 * between two resources and 0.
 */
package com.selnevio.lib.contact;

import com.selnevio.ew.activity.R;

public final class TransitionAnim {
    /**
     * Static fields, so a set or reset anywhere affects every later reader.
     */
    public static int enterAnim = 0;
    public static int exitAnim = 0;

    public static void setTransitionAnims() {
	enterAnim = R.anim.pushin_fromright;
	exitAnim = R.anim.pushout_toleft;
    }

    public static void resetTransitionAnims() {
	enterAnim = 0;
	exitAnim = 0;
    }
}
