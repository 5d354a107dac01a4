/*
 * Holds the app keys, secrets and channel name used to register with Umeng push and with the
 * Xiaomi, OPPO and Meizu vendor channels.
 */
package com.bradevik.banyuetan.Helper;

public class PushConstants {
    // 友盟
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String CHANNEL = "Umeng";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    // 小米
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    // oppo
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

    // 魅族
    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";
}
