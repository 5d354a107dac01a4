/*
 * Glide transformation that crops the largest centered square of a bitmap into a full-size circle.
 * When the border width is above zero, it draws a ring over the outer band of that circle.
 * Equality, the hash and the disk cache key all depend only on the border width and colour.
 */
package com.bradevik.banyuetan.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆形裁剪，可带一圈边框（边框宽度为 0 时不画）。
 */
public class CircleTransform extends BitmapTransformation {

    private static final String ID = "com.bradevik.banyuetan.widget.CircleTransform";

    private final int borderWidth;
    private final int borderColor;

    /**
     * @param borderWidth 边框宽度 px
     * @param borderColor 边框颜色
     */
    public CircleTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Output size ignores outWidth and outHeight. A 200x300 input becomes 200x200, with x = 0
        // and y = 50.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        // Unlike CircleBorderTransformation, the picture fills the whole radius, so the border
        // covers its outer edge.
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // For size 200 and border 6, the stroke is centred at 97 and covers radius 94 to 100,
            // inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // borderWidth is an int here, so the key text reads like "...6_<colour>".
        messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Keep this in step with hashCode and updateDiskCacheKey.
        return o instanceof CircleTransform && ((CircleTransform) o).borderWidth == borderWidth
                && ((CircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID + borderWidth + "_" + borderColor).hashCode();
    }
}
