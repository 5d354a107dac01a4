/*
 * Renders a WebView's full content height, not just the visible part, into one RGB_565 bitmap with
 * a white background.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * 网页截图：截取 WebView 的整页内容（不只是屏幕可见部分）
 */
public class WebViewScreenshot {

    /**
     * @return 整页截图；WebView 尚未布局或网页没有内容时返回 null
     */
    public static Bitmap getWebViewBitmap(Activity activity, WebView webView) {
        float density = activity.getResources().getDisplayMetrics().density;
        int width = webView.getWidth();
        // getContentHeight is in CSS pixels, so it is scaled by density: 2000 at density 3 gives
        // 6000 px. A page shorter than the view still fills the view height.
        int height = (int) (webView.getContentHeight() * density);
        if (height < webView.getHeight()) {
            height = webView.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha channel, so the canvas is filled white first to give transparent
        // page areas a defined colour.
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }
}
