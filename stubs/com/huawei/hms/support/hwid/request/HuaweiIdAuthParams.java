// Stand-in for HUAWEI ID sign-in options (com.huawei.hms.support.hwid.request.HuaweiIdAuthParams),
// part of the outside HMS account service.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

    /** The default options: the user's id and basic profile. */
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false);

    private final boolean idToken;

    HuaweiIdAuthParams(boolean idToken) {
        this.idToken = idToken;
    }

    /** Whether an ID token is asked for. */
    public boolean isIdToken() {
        return idToken;
    }
}
