/*
 * Wraps a centred loading dialog from DialogManager whose image runs a frame animation, starting
 * the animation in show and stopping it in hide so it only runs while the dialog is up.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

public class LoadingView {

    private final AnimationDrawable animationDrawable;
    private DialogView mLodingView;

    public LoadingView(Context context) {
        mLodingView = DialogManager.getInstance().initView(context, R.layout.dialog_loding,
                R.style.theme_loading_dialog, Gravity.CENTER);
        ImageView img=mLodingView.findViewById(R.id.loading_dialog_fragment_iv);
        // The cast needs the layout's image to hold an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable)img.getDrawable();
    }

    public void show() {
        animationDrawable.start();
        DialogManager.getInstance().show(mLodingView);
    }

    public void hide() {
        animationDrawable.stop();
        DialogManager.getInstance().hide(mLodingView);
    }

    public void setCancelable(boolean flag) {
        mLodingView.setCancelable(flag);
    }

    public boolean isShowing() {
        return mLodingView.isShowing();
    }
}
