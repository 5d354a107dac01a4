/*
 * Supplies drawables for img tags when HTML is rendered into a TextView. Inline base64 data images
 * are decoded at once and returned with their natural size. Any other source is resolved through
 * Tools.getSourceUrl and loaded by Glide into a placeholder URLDrawable, which draws nothing until
 * the bitmap arrives. The bitmap is then scaled, stored in the placeholder and sized, and the
 * TextView's text is set again so layout picks up the new bounds.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.application.MyApp;

public class URLImageParser implements Html.ImageGetter { //gather tag image in html
    private Context context;
    private TextView mTextView;

    public URLImageParser(TextView mTextView, Context context) {
        this.mTextView = mTextView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String s) {
        // Only sources that contain both "data:image" and "base64" take the synchronous path.
        if (s.matches("data:image.*base64.*")) {
            // cut out base64 data
            String base64 = s.replaceAll("data:image.*base64", "");
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // add bitmap to drawable
            Drawable d = new BitmapDrawable(context.getResources(), bm);
            // set drawable bounds
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
        // remote image, loaded asynchronously
        final URLDrawable urlDrawable = new URLDrawable();
        String sourceUrl = Tools.getSourceUrl(s);
        SimpleTarget mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Matrix matrix = new Matrix();
                Resources resource = MyApp.mContext.getResources();
                // 计算可用宽度
                int width = resource.getDisplayMetrics().widthPixels - 2 * resource.getDimensionPixelSize(R.dimen.item_15);
                // scale starts at the screen density; if the scaled width would exceed the
                // available width, it shrinks to fit exactly. With density 3, a 400px bitmap and
                // 990px available, 1200 exceeds 990, so scale becomes 2.475 and the result is
                // 990px wide.
                float scale = (MyApp.mContext.getResources().getDisplayMetrics().density);

                if (bitmap.getWidth() * scale > width) {
                    scale = width / (float) bitmap.getWidth();

                }
                // 缩放图片
                matrix.postScale(scale, scale);

                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix,
                        true);
                urlDrawable.bitmap = resizedBitmap;
                urlDrawable.setBounds(0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight());
                mTextView.invalidate();
                // Setting the same text again forces a new layout; invalidate alone would redraw
                // with the old, empty bounds.
                mTextView.setText(mTextView.getText());
            }
        };
        GlideHelper.loadImageSimpleTarget(MyApp.mContext,sourceUrl, mSimpleTarget);
        return urlDrawable;
    }

    public class URLDrawable extends BitmapDrawable{
        Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null){
                // Until the bitmap is set, draw does nothing.
                canvas.drawBitmap(bitmap,0,0,getPaint());
            }
        }
    }

}
