/*
 * Reports through ConnectivityManager whether an active network is connected.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NewUtils {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing service or no active network both give false.
        return info != null && info.isConnected();
    }
}
