// Stand-in for the HUAWEI ID sign-in service (com.huawei.hms.support.hwid.service.HuaweiIdAuthService),
// part of the outside HMS account service. Its sign-in screen (ResultActivity) returns at once
// RESULT_CANCELED without an account: the user is not signed in.
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.api.client.ResultActivity;

public class HuaweiIdAuthService {

    private final Activity mActivity;

    public HuaweiIdAuthService(Activity activity) {
        mActivity = activity;
    }

    /** The sign-in screen, to start for a result. */
    public Intent getSignInIntent() {
        return ResultActivity.intentFor(mActivity, Activity.RESULT_CANCELED, null);
    }
}
