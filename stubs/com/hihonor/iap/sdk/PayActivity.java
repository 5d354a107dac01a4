// Stand-in for the Honor IAP pay screen, part of the outside Honor payment service. It shows
// nothing: started for a result with an intent made by intentFor(), it returns at once the result
// code and data put into that intent. The app's manifest must declare it
// (com.hihonor.iap.sdk.PayActivity) for a device run. Under Robolectric the started intent is only
// recorded; a test hands the result back with shadowOf(appActivity).receiveResult(intent,
// intent.getIntExtra(EXTRA_RESULT_CODE, 0), (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA)).
package com.hihonor.iap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String EXTRA_RESULT_CODE = "stub_result_code";
    public static final String EXTRA_RESULT_DATA = "stub_result_data";

    public static Intent intentFor(Context context, int resultCode, Intent data) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(EXTRA_RESULT_DATA, data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent start = getIntent();
        setResult(start.getIntExtra(EXTRA_RESULT_CODE, RESULT_CANCELED),
                (Intent) start.getParcelableExtra(EXTRA_RESULT_DATA));
        finish();
    }
}
