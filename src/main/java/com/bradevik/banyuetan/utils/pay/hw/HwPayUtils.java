/*
 * Static helpers for the HMS in-app purchase flow in HuaWeiActivity, and they hold no state. They
 * read the app id from manifest meta-data, build the priced purchase request from an order and
 * verify an RSA signature locally. They also re-report owned but undelivered consumables and
 * consume a delivered purchase. Delivery runs in the same order in both callers: the server is
 * notified with the purchase data and signature, and only on a 200 reply is the purchase consumed
 * through consumeGoods.
 */
package com.bradevik.banyuetan.utils.pay.hw;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.api.client.Status;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;

public class HwPayUtils {
    //获取AppId
    public static String getAppId(Context context) {
        // Returns an empty string when the package lookup fails or the meta-data entry is absent.
        String app_id = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is split on '=' and the last part is kept, so "appid=123" gives "123",
            // while a value with no '=' comes back whole.
            String appid = appInfo.metaData.getString("com.huawei.hms.client.appid");
            String[] splitstr = new String[0];
            if (appid != null) {
                splitstr = appid.split("=");
            }
            if (splitstr.length > 0) {
                app_id = splitstr[splitstr.length - 1];
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_id;
    }

    //购买接口需要的参数
    public static PurchaseIntentWithPriceReq createPurchaseIntentWithPriceReq(OrderFormInfo orderFormInfo) {
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        // The order number serves as the product id, so each order is bought as its own priced
        // product.
        req.setProductId(orderFormInfo.getOrdernum());
        req.setProductName("半月谈商品");
        // The amount is formatted to two decimals, so 12.5 becomes "12.50" and 9.999 becomes
        // "10.00".
        req.setAmount(String.format("%.2f", orderFormInfo.getAmount()));
        req.setCountry("CN");
        req.setCurrency("CNY");
        req.setSdkChannel("1");
        req.setServiceCatalog("X5");
        //支付成功时,在支付中携带的参数会在返回结果中原样返回
        req.setDeveloperPayload("半月谈");
        //商品类型:0: 消耗型（仅支持消耗型商品购买，包含消耗型商品与免协商品逻辑）;1: 非消耗型;2: 订阅
        req.setPriceType(0);
        return req;
    }

    //验签
    public static boolean doCheck(String content, String sign) {
        String publicKey = "";
        try {
            // Builds an RSA public key from Base64 X.509 bytes, then verifies the Base64 signature
            // as SHA256WithRSA over the UTF-8 bytes of content.
            KeyFactory keyFactory = KeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_RSA);
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            boolean bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            return bverify;

        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            LogUtils.e("doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            LogUtils.e("doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            LogUtils.e("doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("doCheck UnsupportedEncodingException" + e);
        }
        // Any of the caught crypto or encoding errors is logged and reported as a failed check
        // instead of being thrown.
        return false;
    }

    //补单
    public static void replenishmentOrder(Activity activity) {
        // Requests the consumable purchases that the account still owns, meaning paid but never
        // consumed.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        //参数为0:消耗型商品
        req.setPriceType(0);

        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // 成功获取到用户未发货的消耗型商品流水
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // The data and signature lists are read at the same index, so each purchase is
                    // sent with its own signature. Each one gets its own server notification and,
                    // on a 200 reply, is consumed.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        new ApiLoader().hwPayNotify(inAppPurchaseData,inAppSignature)
                                .subscribe(new DefaultObserver<BasicResponseC<String>>(activity,true) {
                                    @Override
                                    public void onSuccess(BasicResponseC<String> stringBasicResponseC) {
                                        if (stringBasicResponseC.getCode()==200) {
                                            UIHelper.showToast(stringBasicResponseC.getMessage());
                                            // The success event is posted once per delivered
                                            // purchase, so several pending purchases raise several
                                            // events.
                                            EventBusUtils.post(new EventMessage<>(1016));
                                            HwPayUtils.consumeGoods(activity,inAppPurchaseData);
                                        }else{
                                            UIHelper.showToast(stringBasicResponseC.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFail(Throwable e) {
                                        UIHelper.showToast("支付成功，状态通知失败");
                                    }
                                });

                        InAppPurchaseData inAppPurchaseDataBean = null;
                        try {
                            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                        } catch (JSONException e) {
                        }
                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }
            }
        });
    }

    //消耗商品
    public static void consumeGoods(Activity activity,String inAppPurchaseData) {
        // 创建消耗请求对象
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // 解析inAppPurchaseData，获取purchaseToken
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            req.setPurchaseToken(purchaseToken);
        } catch (JSONException e) {
            // When the purchase data fails to parse, an empty token is set and the consume request
            // is still sent.
            req.setPurchaseToken("");
        }

        // 创建消耗请求
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        // Consumption only logs its outcome and posts no event, because the success event was
        // already posted before this call.
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // 发货成功
                LogUtils.e("发货成功");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.e("发货失败");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }
}
