/*
 * A Glide bitmap transformation that repaints the source bitmap with rounded corners of a fixed
 * radius, where setNeedCorner can leave any corner square. transform first draws the whole bitmap
 * as a rounded rectangle through a bitmap shader. It then paints square patches from the same
 * shader over the corners that should stay square. The radius and the four flags form one key that
 * drives equals, hashCode and the disk cache key, so Glide treats transforms with different
 * settings as giving different results.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角：半径 radius，四个角各自可选是否圆角（不圆的角保持直角）。
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.bradevik.banyuetan.widget.RoundedCornersTransform";

    private final float radius;
    /**
     * All four corners are rounded until setNeedCorner is called. The flags are part of the cache
     * key, so they need to be set before the transform is handed to Glide.
     */
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean rightBottom = true;
    private boolean leftBottom = true;

    public RoundedCornersTransform(Context context, int radius) {
        this.radius = radius;
    }

    /**
     * 设置需要圆角的角：左上、右上、右下、左下
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output is the source's own size, not outWidth by outHeight, and it comes from
        // Glide's bitmap pool.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // 不需要圆角的角用直角补上
        if (!leftTop) {
            // Each patch is a radius-sized square drawn with the same shader, so it repeats the
            // source pixels in that corner and covers the rounded cut.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        return result;
    }

    private String key() {
        // Example: radius 10 with only the top corners rounded gives the ID followed by
        // 10.0truetruefalsefalse.
        return ID + radius + leftTop + rightTop + rightBottom + leftBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
