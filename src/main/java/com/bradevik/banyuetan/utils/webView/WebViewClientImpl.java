/*
 * Routes page links for a WebView: http and https links, and null URLs, stay inside the WebView,
 * while any other scheme is passed to the system as a view intent. It also forwards the
 * page-finished event to an optional listener given at construction.
 */
package com.bradevik.banyuetan.utils.webView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradevik.banyuetan.utils.log.LogUtils;

/**
 * 页面内的 WebViewClient：http/https 链接在当前 WebView 内打开，
 * 其他协议（tel:、mailto: 等）交给系统处理；页面加载完成时回调 WebViewFinishListener
 */
public class WebViewClientImpl extends WebViewClient {

    /**
     * 网页加载完成的回调
     */
    public interface WebViewFinishListener {
        void onPageFinished();
    }

    private final WebViewFinishListener listener;

    public WebViewClientImpl(WebViewFinishListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The WebView's context need not be an Activity, and starting an activity from a
            // non-Activity context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("无法打开链接：" + url);
        }
        // Returns true even when no app handled the link, so the WebView never tries to load a
        // scheme it cannot display.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The listener may be null; then only the base behaviour runs.
        if (listener != null) {
            listener.onPageFinished();
        }
    }
}
