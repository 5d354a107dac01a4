/*
 * loadUrl records the URL through ShadowWebView, then posts onPageStarted and onPageFinished for
 * it to the main looper, so the client hears of the page only after loadUrl has returned and the
 * looper runs. capturePicture returns an empty Picture sized to the view.
 */
package com.bradevik.banyuetan.host;

import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web engine's part that Robolectric lacks, as the phone's WebView does it: a page asked for with loadUrl reports
 * that it started and finished loading (nothing is rendered, and scripts sent with javascript: URLs are not run, so
 * the page's URL stays), and a snapshot of the page (blank, the view's size) for
 * screen-shot shares.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {

    @RealObject
    private WebView real;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Returning before super also keeps getLastLoadedUrl on the page rather than on the
        // script.
        if (url != null && url.startsWith("javascript:")) return; // a script for the page: nothing is rendered to run it on
        super.loadUrl(url);
        new Handler(Looper.getMainLooper()).post(() -> {
            // The client is looked up when the post runs, so one set after loadUrl still gets both
            // calls; with none set, the calls are dropped.
            if (getWebViewClient() == null) return;
            getWebViewClient().onPageStarted(real, url, null);
            getWebViewClient().onPageFinished(real, url);
        });
    }

    @Implementation
    protected Picture capturePicture() {
        Picture p = new Picture();
        // A view not yet laid out is 0 by 0, and the max turns that into a 1 by 1 picture.
        p.beginRecording(Math.max(1, real.getWidth()), Math.max(1, real.getHeight()));
        p.endRecording();
        return p;
    }
}
