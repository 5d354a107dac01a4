/*
 * Shows short messages as a centered toast built from a custom layout, keeping the most recent
 * toast in a static field. Every overload ends in show(Context, CharSequence, int), which cancels
 * the previous toast before inflating and showing a new one, so rapid calls replace rather than
 * queue.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.banyuetan.R;

public class ToastUtils {
    private static Toast toast;

    public static void show(Context mContext, int message) {
        show(mContext, mContext.getResources().getText(message), Toast.LENGTH_SHORT);
    }

    public static void show(Context mContext, int message, int duration) {
        show(mContext, mContext.getResources().getText(message), duration);
    }

    /**
     * A plain String resolves here rather than to the varargs overload, so text containing % is
     * shown unformatted.
     */
    public static void show(Context mContext, CharSequence message) {
        show(mContext, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context mContext,int resId,Object ... objects){
        // Overloads that take arguments run String.format on the text, so its format specifiers
        // must match the arguments.
        show(mContext,String.format(mContext.getResources().getString(resId),objects));
    }

    public static void show(Context mContext,String resId,Object ... objects){
        show(mContext,String.format(resId,objects));
    }

    public static void show(Context mContext,int resId,int duration,Object ... objects){
        show(mContext,String.format(mContext.getResources().getString(resId),objects),duration);
    }

    public static void show(Context mContext,String resId,int duration,Object ... objects){
        show(mContext,String.format(resId,objects),duration);
    }

    public static void show(Context mContext, CharSequence message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        View toastVIew = LayoutInflater.from(mContext).inflate(R.layout.toast_custom, null);
        TextView tv = toastVIew.findViewById(R.id.toast_text);
        tv.setText(message);
        toast = new Toast(mContext);
        toast.setView(toastVIew);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void cancel(){
        if (toast != null) {
            toast.cancel();
        }
    }
}
