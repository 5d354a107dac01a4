/*
 * Plugs Glide into the picture selector library. Each ImageEngine callback is forwarded to a
 * GlideHelper static loader. A single shared instance is handed out by createGlideEngine, and the
 * private constructor blocks any other way to build one.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * @describe：Glide图片加载工具类
 */
public class GlideEngine implements ImageEngine {

    private GlideEngine() {
    }

    private static GlideEngine instance;

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each constructing one.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes as a bitmap with the banner options, so the banner drawable shows while loading,
        // on error and for a null url.
        GlideHelper.loadBitmap(context, url, imageView, GlideHelper.getBannerOptions());
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        GlideHelper.loadLongUrl(context, url, imageView, longImageView, callback);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideHelper.loadFolderImage(context, url, imageView);
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideHelper.loadAsGifImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideHelper.loadGridImage(context, url, imageView);
    }

}
