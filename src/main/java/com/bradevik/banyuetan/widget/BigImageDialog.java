/*
 * Shows the image named by the "imageUrl" argument in a full-screen dialog fragment. A tap on the
 * image or on the surrounding root view dismisses it.
 */
package com.bradevik.banyuetan.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;

/**
 * 查看大图：全屏显示参数 imageUrl 的图片，点一下关闭。
 */
public class BigImageDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_big_image, container, false);
        ImageView ivImage = view.findViewById(R.id.iv_big_image);
        // With no arguments the URL is null, and that null still goes through Tools.getSourceUrl
        // and GlideHelper.
        String imageUrl = getArguments() == null ? null : getArguments().getString("imageUrl");
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(imageUrl), ivImage, GlideHelper.getCommonOptions());
        // Both listeners are needed, because the ImageView consumes its own clicks and they never
        // reach the root view.
        view.setOnClickListener(v -> dismiss());
        ivImage.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is resized here rather than in onCreateView, since getDialog() and its
        // window are only reliably present once the fragment has started.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
