/*
 * Gathers the app's Glide setup in static methods. The options methods each build a fresh
 * RequestOptions preset with placeholder, error and fallback drawables, RGB_565 decoding and
 * optional crop or corner transforms. The load methods start a Glide request for a url, Uri or
 * path into an ImageView or custom target, applying a preset the caller passes. GlideEngine calls
 * the bitmap, folder, GIF and grid loaders here. Because every preset is a new object, a caller
 * may change one without affecting other loads.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.widget.CircleBorderTransformation;
import com.bradevik.banyuetan.widget.CircleTransform;
import com.bradevik.banyuetan.widget.RoundedCornersTransform;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideHelper {

    /**
     * RequestOptions 是图像加载的配置信息的封装,我们所有的图片加载参数都是封装在这里, 每个 RequestOptions 对象可以单独使用,也可以共用.
     */
    public static RequestOptions getCommonOptions(){
        // Glide shows the placeholder while loading, the error drawable when loading fails and the
        // fallback when the url is null. PREFER_RGB_565 asks for two bytes per pixel instead of
        // four where the image allows it.
        return new RequestOptions()
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_photo_error)
                .fallback(R.mipmap.default_pic)
                .format(DecodeFormat.PREFER_RGB_565);
    }
    public static RequestOptions getCodeOptions(){
        // Has no placeholder or error drawable and turns both caches off. Every load therefore
        // fetches the source again, and an image that changes behind the same url is never served
        // from cache.
        return new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                // 按比例缩放至完整显示
                .fitCenter()
                // 不使用内存缓存
                .skipMemoryCache(true)
                // 不使用磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    public static RequestOptions getStartOptions(){
        return new RequestOptions()
                .placeholder(R.mipmap.start_pic_android)
                .error(R.mipmap.default_photo_error)
                .fallback(R.mipmap.szcs_bannner)
                .format(DecodeFormat.PREFER_RGB_565);
    }
    public static RequestOptions getBannerOptions(){
        return new RequestOptions()
                .placeholder(R.mipmap.szcs_bannner)
                .error(R.mipmap.szcs_bannner)
                .fallback(R.mipmap.szcs_bannner)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped bitmap
     * and stay inside the view's bounds. n goes through Tools.dp2px before it becomes the radius.
     * dontAnimate drops the transition from placeholder to image.
     */
    public static RequestOptions getFilletAllOptions(int n) {
        return new RequestOptions()
                .placeholder(R.mipmap.placeholder_news)
                .error(R.mipmap.placeholder_news)
                .fallback(R.mipmap.placeholder_news)
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(Tools.dp2px(n)));
    }
    public static RequestOptions getOptions() {
        return new RequestOptions()
                .placeholder(R.mipmap.placeholder_news)
                .error(R.mipmap.placeholder_news)
                .fallback(R.mipmap.placeholder_news)
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate();
    }

    /**
     * The four flags are passed to setNeedCorner unchanged and in the same order, and CenterCrop
     * again runs first. Unlike getFilletAllOptions, this preset does not call dontAnimate.
     */
    public static RequestOptions getFilletPortionOptions(Context context,int n,boolean LT,boolean RT,boolean RB,boolean LB) {
        RoundedCornersTransform transformation = new RoundedCornersTransform(context, Tools.dp2px(n));
        transformation.setNeedCorner(LT,RT,RB,LB);
        return new RequestOptions().placeholder(R.mipmap.placeholder_news)
                .error(R.mipmap.placeholder_news)
                .fallback(R.mipmap.placeholder_news)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new CenterCrop(),transformation);
    }
    /**
     * Same as the six-argument overload with all four flags true.
     */
    public static RequestOptions getFilletPortionOptions(Context context,int n) {
        RoundedCornersTransform transformation = new RoundedCornersTransform(context, Tools.dp2px(n));
        transformation.setNeedCorner(true,true,true,true);
        return new RequestOptions().placeholder(R.mipmap.placeholder_news)
                .error(R.mipmap.placeholder_news)
                .fallback(R.mipmap.placeholder_news)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(new CenterCrop(),transformation);
    }
    /**
     * The border width 10.0f goes through Tools.dp2px and the colour is fixed to red. No crop runs
     * before CircleBorderTransformation.
     */
    public static RequestOptions CircleBordelAllOptions(Context context){
        CircleBorderTransformation transformation = new CircleBorderTransformation(context,
                Tools.dp2px(10.0f), Color.RED);
        return new RequestOptions()
                .placeholder(R.mipmap.szcs_bannner)
                .error(R.mipmap.szcs_bannner)
                .fallback(R.mipmap.szcs_bannner)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(transformation);
    }
    public static RequestOptions getCircleOptions(){
        CircleTransform circleTransform = new CircleTransform(0,0);
        return new RequestOptions()
                .placeholder(R.mipmap.user_def)
                .error(R.mipmap.user_def)
                .fallback(R.mipmap.user_def)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(circleTransform);
    }
    public static RequestOptions getSZLargeImgOptions(){
        return new RequestOptions()
                .placeholder(R.mipmap.default_big_img)
                .error(R.mipmap.default_big_img)
                .fallback(R.mipmap.default_big_img)
                .format(DecodeFormat.PREFER_RGB_565);
    }


    /**
     * A null context makes the call return with nothing loaded. Glide is bound to the application
     * context, so the request follows the application's lifecycle rather than an Activity's and is
     * not cancelled when a screen stops. The listener is attached only when it is non-null.
     */
    public static void load(Context context, String url, ImageView image, RequestOptions options, RequestListener listener) {
        if (context == null){
            return;
        }
        if (listener != null) {
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .apply(options)
                    .listener(listener)
                    .into(image);
        } else {
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .apply(options)
                    .into(image);
        }
    }

    public static void loadBitmap(Context context, String url, ImageView image, RequestOptions options) {
        if (context == null){
            return;
        }
        // Unlike load, this uses the given context, so when it is an Activity, Glide pauses and
        // clears the request with that Activity's lifecycle. asBitmap makes an animated source
        // show only a single frame.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(image);

    }

    public static void loadFile(Context context,String url, ImageView imageView,RequestOptions options) {
        if (context == null){
            return;
        }
        // asDrawable lets Glide choose the drawable type, so an animated GIF source can play here.
        // The application context is used, as in load.
        Glide.with(context.getApplicationContext())
                .asDrawable()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUri(Context context,Uri uri, ImageView imageView,RequestOptions options) {
        if (context == null){
            return;
        }
        // Same as loadFile, but takes a Uri and decodes it as a bitmap.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public static void loadLongUrl(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (context == null){
            return;
        }
        loadBitmap(context,url,imageView,getBannerOptions());
    }
    /**
     * 加载相册目录
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadFolderImage(Context context, String url, final ImageView imageView) {
        // override(180, 180) fixes the target size and sizeMultiplier(0.5f) halves it, so about 90
        // by 90 pixels are decoded and center-cropped.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Replaces the default setResource so the bitmap is shown rounded. The
                        // drawable is built with the context's resources and a corner radius of 8,
                        // which RoundedBitmapDrawable takes in pixels, not dp.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载GIF
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadAsGifImage(Context context, String url, ImageView imageView) {
        // asGif expects GIF data. A source that is not a GIF fails to load, and no error drawable
        // is set to show in its place.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载相册列表图像
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadGridImage(Context context, String url, ImageView imageView) {
        // Without asBitmap the request yields a Drawable, so GIF items can animate in the grid.
        // Each item is decoded at 200 by 200 and center-cropped.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    public static void loadImageSimpleTarget(Context context, String urlLoad,SimpleTarget simpleTarget) {
        // The bitmap goes to the caller's SimpleTarget instead of a view, so the caller decides
        // what to do with it. No options are applied, so there is no placeholder and no size
        // override.
        Glide.with(context)
                .asBitmap()
                .load(urlLoad)
                .into(simpleTarget);
    }
}
