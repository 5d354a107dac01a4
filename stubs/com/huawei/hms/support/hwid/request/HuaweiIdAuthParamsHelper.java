// Stand-in for the HUAWEI ID sign-in options builder
// (com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper), part of the outside HMS account
// service.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

    private boolean idToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        this.idToken = base.isIdToken();
    }

    /** Also ask for an ID token. */
    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(idToken);
    }
}
