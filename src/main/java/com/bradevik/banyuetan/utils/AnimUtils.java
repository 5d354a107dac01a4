/*
 * Builds endlessly repeating, linear property animations for a view: a full 0 to 360 degree spin,
 * or a 0 to 200 pixel slide along x that jumps back at the start of each cycle. The animators are
 * returned unstarted, so the caller starts and cancels them.
 */
package com.bradevik.banyuetan.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimUtils {

    /**
     * Both builders share this field and overwrite it on every call, so it refers only to the
     * latest animator.
     */
    private static ObjectAnimator mAnim;
    public static ObjectAnimator rotation(View view, int duration){
        mAnim = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        mAnim.setDuration(duration);
        mAnim.setRepeatMode(ObjectAnimator.RESTART);
        mAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mAnim.setInterpolator(new LinearInterpolator());//动画是否连续
        return mAnim;
    }

    public static ObjectAnimator translationX(View view,int duration){
        mAnim = ObjectAnimator.ofFloat(view, "translationX", 0, 200);
        mAnim.setDuration(duration);
        mAnim.setRepeatMode(ObjectAnimator.RESTART);
        mAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mAnim.setInterpolator(new LinearInterpolator());//动画是否连续
        return mAnim;
    }
}
