package com.selnevio.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.selnevio.ew.activity.R;

import java.util.Random;

/**
 * Draws flakeCount bitmaps that fall 20 px per frame. buildFlakeBitmaps, setSize and initFlakes
 * must all run before the first draw, because onDraw reads flakeBitmaps and flakes without null
 * checks.
 */
public class SnowView extends View {

	Resources resources;

	private final Paint paint;

	private static final Random random = new Random();

	int width;

	int height;

	Bitmap flakeImage;

	final int flakeCount = 15;

	Bitmap flakeBitmaps[] = new Bitmap[flakeCount];

	final Random seededRandom = new Random(1234567890L);

	private Coordinate[] flakes = new Coordinate[flakeCount];

	public SnowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		resources = this.getContext().getResources();
		flakeImage = ((BitmapDrawable) resources.getDrawable(R.drawable.snowflake)).getBitmap();
	}
	
	// generate flake images
	public final void buildFlakeBitmaps() {
		for (int i = 0; i < flakeCount; i++) {
			// The scale lies in [0, 1.2), raised where needed so the flake is at least one pixel
			// wide and high; a factor of 0.5 gives a flake half the size of the source image.
			float scaleFactor = (float) (Math.random() * 1.2);
			scaleFactor = Math.max(scaleFactor,
					1f / Math.min(flakeImage.getWidth(), flakeImage.getHeight()));
			Matrix resizeMatrix = new Matrix();
			resizeMatrix.postScale(scaleFactor, scaleFactor);
			if (flakeImage.getWidth() > 0 && flakeImage.getHeight() > 0) {
				flakeBitmaps[i] = Bitmap.createBitmap(flakeImage, 0, 0,
						flakeImage.getWidth(), flakeImage.getHeight(),
						resizeMatrix, true);
			}
		}
	}

	/**
	 * The arguments are height first, then width.
	 */
	public final void setSize(int height, int width) {
		this.width = width;
		this.height = height;
	}

	public final void initFlakes() {
		for (int i = 0; i < flakeCount; i++) {
			// Generate random placement within the bounds of the
			// screen for each flake to start in.
			startX = (float) (width * Math.random());
			startY = (float) (height * Math.random());
			flakes[i] = new Coordinate(this, startX, startY);
		}
	}

	float startY = 0, startX = 0;

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < flakeCount; i++) {
			// Should we randomly choose a flake to zig or zag?
			if (random.nextBoolean()) {
				// Move the flake left or right.
				int num = random.nextInt(30);
				// num is in 0..29, so x moves by between -14 and +15 px.
				flakes[i].x = 15 - num + flakes[i].x;
			}

			// Move the flake down
			flakes[i].y = flakes[i].y + 20;

			// If flake is out of the screen, restart it
			// from a random point along the top of the screen.
			if (flakes[i].y >= height) {
				// A flake that passes the bottom restarts at y 0, keeping its bitmap and size.
				flakes[i].y = 0;
				flakes[i].x = (float) (width * Math.random());
			}
			canvas.drawBitmap(flakeBitmaps[i], flakes[i].x, flakes[i].y, paint);
		}
	}
}
