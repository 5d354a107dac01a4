// Stand-in for HUAWEI ID sign-in (com.huawei.hms.support.hwid.HuaweiIdAuthManager), an outside
// account service. Nobody is ever signed in: the sign-in screen returns no account and
// parseAuthResultFromIntent answers a failed task whose ApiException has status code
// SIGN_IN_REQUIRED (4, "not signed in").
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {

    private static final int SIGN_IN_REQUIRED = 4;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity);
    }

    /** Reads the sign-in screen's result: never an account here. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return Task.failed(new ApiException(new Status(SIGN_IN_REQUIRED, "未登录华为帐号", null)));
    }
}
