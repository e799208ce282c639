package com.selnevio.lib.view;

/**
 * Point and distance fields for ZoomImageView. The private constructor blocks creation outside
 * this class.
 */
@SuppressWarnings("unused")
final class ZoomState {
    float pointX;
    float pointY;
    float lastDistance;
    float startDistance;
    final ZoomImageView view;

    private ZoomState(ZoomImageView view) {
        this.view = view;
    }
}
