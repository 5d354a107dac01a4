// Stand-in for Umeng share's image (com.umeng.socialize.media.UMImage), part of an outside share
// service: an image given by URL or bitmap, kept for a share that this stand-in never sends.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String url;
    private final Bitmap bitmap;

    /**
     * Context is unused here; url and bitmap are only stored for toString.
     */
    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "UMImage{" + (url != null ? url : "bitmap") + "}";
    }
}
