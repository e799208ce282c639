// Stand-in for the image-zoom attacher library (not on Maven Central): attached to an ImageView, it lets
// two fingers scale the image and one finger move it, through the view's image matrix.
package image.view.zoom.attach;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageAttacher implements View.OnTouchListener {
	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector dragDetector;

	public ZoomImageAttacher(ImageView imageView) {
		this.imageView = imageView;
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		dragDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
		imageView.setOnTouchListener(this);
	}

	private void applyMatrix() {
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			// Start from where the current scale type put the image.
			matrix.preConcat(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			dragDetector.onTouchEvent(event);
		}
		return true;
	}
}
