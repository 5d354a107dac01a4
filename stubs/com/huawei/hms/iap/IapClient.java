// Stand-in for the HMS in-app purchase client (returned by com.huawei.hms.iap.Iap.getIapClient),
// an outside payment service. Tasks answer on the main looper.
// createPurchaseIntentWithPrice succeeds with the order as payment data (JSON, unsigned: the
// signature is "") and a status whose resolution is the pay screen (ResultActivity). That screen
// returns RESULT_CANCELED with returnCode 60000 (cancelled), or, only after the test hook
// Iap.setTestPaid(true), RESULT_OK with returnCode 0 and purchase data JSON (purchaseState 0,
// a fresh purchaseToken, the order's productId/productName/price/currency/developerPayload) and
// signature "". obtainOwnedPurchases finds nothing owned; consumeOwnedPurchase succeeds.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.ResultActivity;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class IapClient {

    private static final String TAG = "IapClient";
    private static final int RETURN_PAID = 0;
    private static final int RETURN_CANCELLED = 60000;

    private final Activity mActivity;

    IapClient(Activity activity) {
        mActivity = activity;
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        JSONObject order = new JSONObject();
        try {
            order.put("productId", req.getProductId());
            order.put("productName", req.getProductName());
            order.put("price", req.getAmount());
            order.put("currency", req.getCurrency());
            order.put("country", req.getCountry());
            order.put("priceType", req.getPriceType());
            order.put("developerPayload", req.getDeveloperPayload());
        } catch (JSONException e) {
            return Task.failed(e);
        }
        Intent result = new Intent();
        int resultCode;
        if (Iap.isTestPaid()) {
            JSONObject purchase = new JSONObject();
            try {
                purchase.put("orderId", UUID.randomUUID().toString());
                purchase.put("productId", req.getProductId());
                purchase.put("productName", req.getProductName());
                purchase.put("price", req.getAmount());
                purchase.put("currency", req.getCurrency());
                purchase.put("developerPayload", req.getDeveloperPayload());
                purchase.put("purchaseTime", System.currentTimeMillis());
                purchase.put("purchaseToken", UUID.randomUUID().toString());
                purchase.put("purchaseState", 0);
            } catch (JSONException e) {
                return Task.failed(e);
            }
            result.putExtra("returnCode", RETURN_PAID);
            result.putExtra("inAppPurchaseData", purchase.toString());
            result.putExtra("inAppDataSignature", "");
            resultCode = Activity.RESULT_OK;
        } else {
            result.putExtra("returnCode", RETURN_CANCELLED);
            resultCode = Activity.RESULT_CANCELED;
        }
        Log.i(TAG, "purchase " + req.getProductId() + " answers " + (resultCode == Activity.RESULT_OK ? "paid (test)" : "cancelled"));
        Status status = new Status(0, "success", ResultActivity.intentFor(mActivity, resultCode, result));
        return Task.succeeded(new PurchaseIntentResult(order.toString(), "", status));
    }

    /** Reads the pay screen's result. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(-1, null, null);
        }
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /** No purchase is ever left undelivered here, so the lists are empty. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.succeeded(new OwnedPurchasesResult(null, null));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        Log.i(TAG, "consumed " + req.getPurchaseToken());
        return Task.succeeded(new ConsumeOwnedPurchaseResult());
    }
}
