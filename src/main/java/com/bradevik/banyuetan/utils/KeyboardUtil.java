/*
 * Shows the soft keyboard by changing an activity's window input mode, and hides it for the window
 * that holds a given EditText.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtil {

    /**
     * 页面打开时弹出软键盘
     */
    public static void showSoftInput(Activity activity) {
        // Sets the mode that the window applies whenever it receives input focus, rather than
        // opening the keyboard immediately.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 隐藏输入框的软键盘
     */
    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token comes from the EditText, so the field must be attached to a window
            // for hiding to take effect.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
