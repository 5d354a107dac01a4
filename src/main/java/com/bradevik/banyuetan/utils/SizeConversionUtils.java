/*
 * Converts dp to pixels using the display density of the given context.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class SizeConversionUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
