// Stand-in for the Honor IAP purchase start answer, part of the outside Honor IAP SDK (the app
// uses it only inside a lambda, so the name is this stand-in's own): the pay screen to start for
// a result.
package com.hihonor.iap.sdk.bean;

import android.content.Intent;

public class ProductOrderIntentResult {

    private final Intent intent;

    public ProductOrderIntentResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
