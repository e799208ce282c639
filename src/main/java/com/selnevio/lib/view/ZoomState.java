package com.selnevio.lib.view;

/**
 * Point and distance fields for ZoomImageView: the touch or pinch-center point and the finger
 * distances at the start and at the last move of a pinch.
 */
@SuppressWarnings("unused")
final class ZoomState {
    float pointX;
    float pointY;
    float lastDistance;
    float startDistance;
    final ZoomImageView view;

    ZoomState(ZoomImageView view) {
        this.view = view;
    }
}
