/*
 * A seek bar that keeps the AppCompat seek bar's behaviour unchanged; its three constructors only
 * pass their arguments on to the matching super constructors, so it can be built from code or from
 * XML.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 播放进度条。
 */
public class PlayerSeekBar extends AppCompatSeekBar {

    public PlayerSeekBar(Context context) {
        super(context);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
