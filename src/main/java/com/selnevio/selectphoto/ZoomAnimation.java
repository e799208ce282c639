/*
 * Animates a ClipImageView's scale toward a target around a fixed focus point. Each frame
 * multiplies the scale by 7 percent up or down, and the runnable reposts itself until the target
 * is reached or passed. A final step then corrects the scale to the target exactly.
 */
package com.selnevio.selectphoto;

final class ZoomAnimation implements Runnable{

	final ClipImageView view;
	private final float target;
	private final float scaleStep;
	private final float focusX;
	private final float focusY;
	public ZoomAnimation(ClipImageView view,float scale,float target,float focusX,float focusY) {
		this.view=view;
		this.target = target;
		this.focusX = focusX;
		this.focusY = focusY;
		// The direction is fixed once from the starting scale. Equal values choose the shrinking
		// step.
		if (scale < target)
			scaleStep = 1.07f;
		else
			scaleStep = 0.93f;
	}

	
	@Override
	public final void run() {
		view.suppMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
		view.checkAndDisplayMatrix();

		final float currentScale = view.getScale();
		// While the target has not been reached in the chosen direction, another frame is
		// scheduled.
		if ((scaleStep > 1f && currentScale < target)
				|| (scaleStep < 1f && target < currentScale)) {
			view.postOnAnimationCompat(this);

		} else {
			// Corrects any overshoot. A scale of 2.1 against a target of 2.0 gives a factor of
			// about 0.952.
			final float deltaScale = target / currentScale;
			view.suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
			view.checkAndDisplayMatrix();
		}
	}

}
