/*
 * Shrinks a chat image so its short side is 120 px, crops it to at most a 2:1 aspect ratio, rounds
 * its corners and shows it. showBitmap drives the path: scaleDown fills scaledBitmap from the
 * source, roundBitmap replaces it with a rounded copy, and setImageBitmap displays the result.
 * sourceBitmap keeps the caller's bitmap, while scaledBitmap holds each step's output and finally
 * the shown one.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatImgView extends ImageView {

    Bitmap sourceBitmap;

    Bitmap scaledBitmap;

    private Handler handler;

    private Context context;

    private final int offset = 0;

    protected ImageLoader imageLoader;

    private final String tagKey = "tag";

    public ChatImgView(Context context) {
        super(context);
        handler = new ChatImgHandler(this);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public ChatImgView(Context context, AttributeSet a) {
        super(context, a);
        handler = new ChatImgHandler(this);
        this.context = context;
    }

    /**
     * Both factors go into one Matrix, so createBitmap resamples the whole origin with filtering;
     * factors of 0.4 turn 300x150 into about 120x60.
     */
    private static Bitmap scaleBitmap(Bitmap origin, float ratioWidth, float ratioHeight) {

        String string = "zoom：" + ratioWidth + "," + ratioHeight;

        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratioWidth, ratioHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        return newBM;
    }

    /**
     * Draws an opaque rounded rectangle of radius 12 px on a transparent ARGB_8888 canvas of the
     * same size, then paints the bitmap with SRC_IN so only pixels inside that shape keep their
     * colour and the corners stay transparent.
     */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        // 创建一个Bitmap
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        // 以output为基础创建一个canvas对象，用于绘制图形的。
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = 12;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only this paint's alpha matters, so the grey itself never shows.
        paint.setColor(0xff424242);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // The mode is set after the mask is drawn; with SRC_IN already set, the mask would draw
        // nothing onto the empty canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect src = rect;

        final Rect dst = rect;
        // 开始绘制图形，canvas.XXX ，这里将bitmap按照canvas绘制的这个圆角矩形绘制。

        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    /**
     * The result goes into scaledBitmap rather than being returned, and callers read that field
     * afterwards.
     */
    final void scaleDown(Bitmap origin) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        String string = "big bmp size:" + width + "," + height;

        // 短边缩放到120像素
        float ratioWidth, ratioHeight;
        int temp;
        // Example: 900x300 has a short side of 300, so the ratio is 2.5 and both axes scale by
        // 0.4, giving about 360x120.
        if (width >= height) {
            temp = height;
            ratioHeight = (float) temp / 120;
            ratioWidth = ratioHeight;
            scaledBitmap = scaleBitmap(origin, (float) 1 / ratioWidth,
                    (float) 1 / ratioHeight);

        } else {
            temp = width;
            ratioWidth = (float) temp / 120;
            ratioHeight = ratioWidth;
            scaledBitmap = scaleBitmap(origin, (float) 1 / ratioWidth,
                    (float) 1 / ratioHeight);

        }

        // 长宽比超过2:1时裁剪
        Bitmap bitmap = scaledBitmap;
        int j = bitmap.getWidth();
        int k = bitmap.getHeight();
        // Crops from the top-left corner: the 360x120 example is at least twice as wide as it is
        // tall, so it becomes 240x120, and a 120x360 image becomes 120x240. Images within 2:1 stay
        // as scaled.
        if (j >= k * 2) {
            width = k * 2;
            height = k;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

        } else if (k >= j * 2) {
            width = j;
            height = j * 2;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

        }

        scaledBitmap = bitmap;
        String string2 = "small bmp size:" + scaledBitmap.getWidth() + ","
                + scaledBitmap.getHeight();

    }

    /**
     * Expects a non-null bitmap; roundBitmap must run after scaleDown because it works on the
     * scaled and cropped scaledBitmap.
     */
    public final void showBitmap(Bitmap bm) {
        sourceBitmap = bm;
        // 压缩、变圆角、显示

        scaleDown(sourceBitmap);

        scaledBitmap = roundBitmap(scaledBitmap);
        setImageBitmap(scaledBitmap);
    }

}
