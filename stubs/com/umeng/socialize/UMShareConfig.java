// Stand-in for Umeng share's options (com.umeng.socialize.UMShareConfig), part of an outside
// service. Only kept; nothing reads them, since no platform is reached.
package com.umeng.socialize;

public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    /** Whether fetching the user's profile asks for authorisation first. */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        // Only kept here; the library acts on it.
        this.needAuthOnGetUserInfo = need;
    }
}
