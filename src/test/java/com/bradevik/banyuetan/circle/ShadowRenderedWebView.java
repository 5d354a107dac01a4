package com.bradevik.banyuetan.circle;

import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** The web engine's part that Robolectric lacks: a snapshot of the page (blank, the view's size) for screen-shot shares. */
@Implements(WebView.class)
public class ShadowRenderedWebView extends ShadowWebView {

    @RealObject
    private WebView real;

    @Implementation
    protected Picture capturePicture() {
        Picture p = new Picture();
        p.beginRecording(Math.max(1, real.getWidth()), Math.max(1, real.getHeight()));
        p.endRecording();
        return p;
    }
}
