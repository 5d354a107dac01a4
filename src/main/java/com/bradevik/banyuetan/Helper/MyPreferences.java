/*
 * Stores app settings in a private SharedPreferences file named app_settings: two popup flags, two
 * user ids, a popup URL and a privacy-agreement flag. Access goes through one lazily created
 * shared instance. Each setter writes with apply(), so the getters on the same instance see the
 * new value at once while the disk write finishes in the background. Each getter returns a fixed
 * default when its key is absent.
 */
package com.bradevik.banyuetan.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class MyPreferences {
    // 单例SharedPreferences
    private static volatile MyPreferences instance;
    /**
     * Opened once, from the context of the first getInstance call.
     */
    private final SharedPreferences preferences;
    private static final String NAME = "app_settings";

    private static final String POPUP = "popup";
    private static final String TAG_POP = "TAG_POP";
    private static final  String USERID="userid";
    private static final  String USERID2="userid2";
    private static final  String POPUP_URL="popup_url";
    private static final String KEY_PRIVACY_AGREEMENT = "privacy_agreement";

    private MyPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }


    /**
     * Double Check方式获取单例
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static MyPreferences getInstance(Context context) {
        // Double-checked locking: the volatile field lets threads that skip the lock still see a
        // fully built instance. The context passed on later calls is ignored.
        if (MyPreferences.instance == null) {
            synchronized (MyPreferences.class) {
                if (MyPreferences.instance == null) {
                    MyPreferences.instance = new MyPreferences(context);
                }
            }
        }
        return MyPreferences.instance;
    }


    /**
     * 保存启动弹出
     */
    public void setPopup(boolean isPopupStart) {
        preferences.edit().putBoolean(POPUP, isPopupStart).apply();
    }

    /**
     * 是否启动弹出
     */
    public boolean hasPopup() {
        // Defaults to true, so the popup counts as enabled until setPopup(false) is stored;
        // TAG_POP below defaults to false instead.
        return preferences.getBoolean(POPUP, true);
    }

    /**
     * 保存启动弹出
     */
    public void setTagPop(boolean isPopupTAG) {
        preferences.edit().putBoolean(TAG_POP, isPopupTAG).apply();
    }

    /**
     * 是否启动弹出
     */
    public boolean hasTagPop() {
        return preferences.getBoolean(TAG_POP, false);
    }

    public void setUserId(int id){
        preferences.edit().putInt(USERID, id).apply();
    }
    public int getUserId(){
        // Returns 0 when no id has been stored, so a stored 0 cannot be told apart from no value;
        // getUserId2 behaves the same way.
        return  preferences.getInt(USERID, 0);
    }

    public void setUserId2(int id){
        preferences.edit().putInt(USERID2, id).apply();
    }
    public int getUserId2(){
        return  preferences.getInt(USERID2, 0);
    }

    public void setPopupUrl(String url){
        preferences.edit().putString(POPUP_URL, url).apply();
    }
    public String getPopUrl(){
        // Returns an empty string rather than null when no URL has been stored.
        return  preferences.getString(POPUP_URL, "");
    }

    public void setAgreePrivacyAgreement(boolean privacyAgreement) {
        this.preferences.edit().putBoolean(KEY_PRIVACY_AGREEMENT, privacyAgreement).apply();
    }

    public boolean hasAgreePrivacyAgreement() {
        // Reads false until setAgreePrivacyAgreement(true) has been stored.
        return this.preferences.getBoolean(KEY_PRIVACY_AGREEMENT, false);
    }
}
