/*
 * Announcement dialog showing one image loaded through Glide. Tapping the image hides it and calls
 * the optional callback. The close button only hides it.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;

/**
 * 首页公告弹窗：一张图片和关闭按钮，点图片关闭并回调。
 */
public class DialogPopup {

    private DialogView mDialog;

    public DialogPopup(Activity activity, String imgUrl, OnclickCallback callback) {
        mDialog = DialogManager.getInstance().initView(activity, R.layout.dialog_popup);
        ImageView ivImg = mDialog.findViewById(R.id.iv_popup_img);
        ImageButton ibClose = mDialog.findViewById(R.id.ib_popup_close);
        // The URL goes through Tools.getSourceUrl before loading.
        GlideHelper.loadBitmap(activity, Tools.getSourceUrl(imgUrl), ivImg, GlideHelper.getCommonOptions());
        ivImg.setOnClickListener(v -> {
            // Hides first, then calls back, so a callback that navigates away does not leave this
            // dialog showing.
            hide();
            if (callback != null) {
                callback.onConfirmClick();
            }
        });
        // Closing this way never calls the callback.
        ibClose.setOnClickListener(v -> hide());
    }

    public void show() {
        DialogManager.getInstance().show(mDialog);
    }

    public void hide() {
        DialogManager.getInstance().hide(mDialog);
    }

    public interface OnclickCallback {
        void onConfirmClick();
    }
}
