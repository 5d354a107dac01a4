// Stand-in for the HMS screens (the IAP pay screen, the HUAWEI ID sign-in screen) of the outside
// HMS service. It shows nothing: started for a result with an intent made by intentFor(), it
// returns at once the result code and data put into that intent. The app's manifest must declare
// it (com.huawei.hms.support.api.client.ResultActivity) for a device run. Under Robolectric the
// started intent is only recorded; a test runs it with Robolectric.buildActivity(ResultActivity.class,
// intent).setup() and hands the result back with shadowOf(appActivity).receiveResult(...), or
// directly: receiveResult(intent, intent.getIntExtra(EXTRA_RESULT_CODE, 0),
// (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA)).
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ResultActivity extends Activity {

    public static final String EXTRA_RESULT_CODE = "stub_result_code";
    public static final String EXTRA_RESULT_DATA = "stub_result_data";

    public static Intent intentFor(Context context, int resultCode, Intent data) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(EXTRA_RESULT_DATA, data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent start = getIntent();
        Intent data = (Intent) start.getParcelableExtra(EXTRA_RESULT_DATA);
        int code = start.getIntExtra(EXTRA_RESULT_CODE, RESULT_CANCELED);
        // The IAP pay screen answering paid: the purchase is the user's until the app consumes it.
        if (code == RESULT_OK && data != null && data.hasExtra("inAppPurchaseData")) {
            com.huawei.hms.iap.IapClient.own(data.getStringExtra("inAppPurchaseData"));
        }
        setResult(code, data);
        finish();
    }
}
