/*
 * Wraps PictureSelector in three entry points: picking one or many items from the gallery, picking
 * one image and cropping it to a fixed ratio, and full-screen preview of an existing list. Each
 * call builds a fresh selector on the given activity with a Glide-based image engine. The two
 * pickers return nothing; they hand their results back later through the supplied listener.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;

import com.bradevik.banyuetan.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * 图片选择、裁剪与大图预览（PictureSelector）
 */
public class PictureFileUtil {

    /**
     * 打开相册选择
     *
     * @param mimeType     媒体类型，如 PictureMimeType.ofImage()
     * @param minSelectNum 最少选择数
     * @param maxSelectNum 最多选择数
     * @param selectList   已选中的列表，打开时带入
     */
    public static void openGallery(Activity activity, int mimeType, int minSelectNum, int maxSelectNum,
                                   List<LocalMedia> selectList, OnResultCallbackListener<LocalMedia> listener) {
        // Single mode is used only when maxSelectNum is 1 or less, so a max of 1 picks with one
        // tap while a max of 9 lets the user tick several. Passing selectList reopens the gallery
        // with those items already ticked. The camera entry and in-gallery preview are always on.
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .minSelectNum(minSelectNum)
                .maxSelectNum(maxSelectNum)
                .isCamera(true)
                .isPreviewImage(true)
                .selectionData(selectList)
                .forResult(listener);
    }

    /**
     * 打开相册选择单张图片并按比例裁剪
     *
     * @param aspectRatioX 裁剪宽比例
     * @param aspectRatioY 裁剪高比例
     */
    public static void openGalleryCrop(Activity activity, int aspectRatioX, int aspectRatioY,
                                       OnResultCallbackListener<LocalMedia> listener) {
        // Cropping works on exactly one image, so the mode is fixed to single; an aspect of 1, 1
        // gives a square crop.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isEnableCrop(true)
                .withAspectRatio(aspectRatioX, aspectRatioY)
                .forResult(listener);
    }

    /**
     * 大图预览
     *
     * @param position 打开时显示第几张
     */
    public static void previewImage(Activity activity, int position, List<LocalMedia> list) {
        // position indexes into list to choose the first image shown, and the download button is
        // turned off in this preview.
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, list);
    }
}
