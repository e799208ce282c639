package com.selnevio.lib.view;

/**
 * Listener slot of the face input bars (FaceRelativeLayout, FaceViewUtil,
 * TopicFaceUtilRelativiLayout); the bars call nothing on it.
 */
public interface FaceRelativeLayoutListener {
}
