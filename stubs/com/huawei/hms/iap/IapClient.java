// Stand-in for the HMS in-app purchase client (returned by com.huawei.hms.iap.Iap.getIapClient),
// an outside payment service. Tasks answer on the main looper.
// createPurchaseIntentWithPrice succeeds with the order as payment data (JSON, signed as Iap.sign does:
// "" without a test key) and a status whose resolution is the pay screen (ResultActivity). That screen
// returns RESULT_CANCELED with returnCode 60000 (cancelled), or, only after the test hook
// Iap.setTestPaid(true), RESULT_OK with returnCode 0 and purchase data JSON (purchaseState 0,
// a fresh purchaseToken, the order's productId/productName/price/currency/developerPayload) and
// its signature; a purchase the pay screen answered paid is owned until consumed.
// obtainOwnedPurchases lists the owned purchases with their signatures; consumeOwnedPurchase
// removes one by its purchaseToken.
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IapClient {

    private static final String TAG = "IapClient";
    private static final int RETURN_PAID = 0;
    private static final int RETURN_CANCELLED = 60000;

    private static final List<String> OWNED = new ArrayList<>();

    private final Activity mActivity;

    /** Purchase data (JSON) of a paid purchase. */
    static String purchaseData(String productId, String productName, String price, String currency, String payload) {
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", UUID.randomUUID().toString());
            purchase.put("productId", productId);
            purchase.put("productName", productName);
            purchase.put("price", price);
            purchase.put("currency", currency);
            purchase.put("developerPayload", payload);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("purchaseState", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return purchase.toString();
    }

    /** The pay screen answered paid: the purchase is owned until consumed. */
    public static synchronized void own(String inAppPurchaseData) {
        OWNED.add(inAppPurchaseData);
    }

    static synchronized void clearOwned() {
        OWNED.clear();
    }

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
            String purchase = purchaseData(req.getProductId(), req.getProductName(), req.getAmount(), req.getCurrency(),
                    req.getDeveloperPayload());
            result.putExtra("returnCode", RETURN_PAID);
            result.putExtra("inAppPurchaseData", purchase);
            result.putExtra("inAppDataSignature", Iap.sign(purchase));
            resultCode = Activity.RESULT_OK;
        } else {
            result.putExtra("returnCode", RETURN_CANCELLED);
            resultCode = Activity.RESULT_CANCELED;
        }
        Log.i(TAG, "purchase " + req.getProductId() + " answers " + (resultCode == Activity.RESULT_OK ? "paid (test)" : "cancelled"));
        Status status = new Status(0, "success", ResultActivity.intentFor(mActivity, resultCode, result));
        return Task.succeeded(new PurchaseIntentResult(order.toString(), Iap.sign(order.toString()), status));
    }

    /** Reads the pay screen's result. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(-1, null, null);
        }
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /** The purchases paid and not yet consumed, each with its signature. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>(), signs = new ArrayList<>();
        synchronized (IapClient.class) {
            data.addAll(OWNED);
        }
        for (String d : data) signs.add(Iap.sign(d));
        return Task.succeeded(new OwnedPurchasesResult(data, signs));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (IapClient.class) {
            for (int i = OWNED.size() - 1; i >= 0; i--) {
                try {
                    if (new JSONObject(OWNED.get(i)).optString("purchaseToken").equals(req.getPurchaseToken())) OWNED.remove(i);
                } catch (JSONException ignored) {
                }
            }
        }
        Log.i(TAG, "consumed " + req.getPurchaseToken());
        return Task.succeeded(new ConsumeOwnedPurchaseResult());
    }
}
