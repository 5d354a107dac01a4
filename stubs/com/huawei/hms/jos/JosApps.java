// Stand-in for HUAWEI game/app services entry (com.huawei.hms.jos.JosApps), an outside AppGallery
// service: init does nothing but log; the update client finds no update.
package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

public class JosApps {

    /** The joint-operations client; init() only logs. */
    public static class JosAppsClient {
        JosAppsClient() {
        }

        public void init() {
            Log.i("JosApps", "init: no AppGallery service here");
        }
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
