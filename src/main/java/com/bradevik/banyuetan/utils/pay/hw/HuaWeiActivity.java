/*
 * Base activity that drives in-app payment through the HMS IAP and Honor IAP SDKs and reports each
 * outcome as an event-bus message. For HMS, hwPay requests a priced purchase intent and has the
 * server check its data and signature. Only after that check does it open the cashier, whose
 * result comes back in onActivityResult. A paid result is reported to the server and then
 * consumed, while a sign-in or agreement failure opens a resolution screen and retries the stored
 * order when that screen returns. For Honor, honorPay launches the SDK's intent, and
 * onActivityResult routes its request code to honorPayOnActivityResult before the HMS switch runs.
 */
package com.bradevik.banyuetan.utils.pay.hw;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;
import com.bradevik.banyuetan.widget.LoadingView;
import com.hihonor.iap.framework.utils.JsonUtil;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.utils.IapUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

public abstract class HuaWeiActivity<V extends IBaseView, T extends BasePresenter<V>> extends BaseActivity<V, T> {
    public static final String TAG = "bty_pay";

    /**
     * Kept so that the HWID_NOT_LOGIN branch can run hwPay again with the same order after the
     * sign-in or agreement screen returns.
     */
    private OrderFormInfo orderFormInfo;
    private IapClient iapClient;
    /**
     * Set only from a successful REQ_CODE_PAY result; hwPayNotify's success callback reads it
     * again when consuming the purchase.
     */
    private String inAppPurchaseData;
    private String inAppPurchaseDataSignature;

    /**
     * Request codes for startActivityForResult and startResolutionForResult. onActivityResult
     * routes on them, so they must differ from each other and from any codes a subclass uses.
     */
    private final int REQ_CODE_PAY = 4001;
    private final int HWID_NOT_LOGIN = 4002;
    private final int REQ_CODE_PAY_HONOR = 4003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("reCode:"+requestCode+" "+resultCode);
        // Honor results are split off first and handled entirely by honorPayOnActivityResult, so
        // they never reach the HMS switch below.
        if(requestCode == REQ_CODE_PAY_HONOR){
            honorPayOnActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case REQ_CODE_PAY: {
                // No event is posted when data is null, so listeners hear neither success nor
                // failure in this case.
                if (data == null) {
                    LogUtils.e("数据为空");
                    return;
                }
                PurchaseResultInfo purchaseIntentResult = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
                // Any return code other than 60000, 0, -1 or 60051 falls into default and is
                // ignored without a toast or event.
                switch (purchaseIntentResult.getReturnCode()) {
                    case 60000:
                        //支付取消
                        UIHelper.showToast("取消支付");
                        EventBusUtils.post(new EventMessage<>(1018));
                        break;
                    case 0:
                        // Stored in fields because hwPayNotify's success callback consumes using
                        // the field, not its own parameter.
                        inAppPurchaseData = purchaseIntentResult.getInAppPurchaseData();
                        inAppPurchaseDataSignature= purchaseIntentResult.getInAppDataSignature();
                        LogUtils.e(inAppPurchaseData);
                        LogUtils.e(inAppPurchaseDataSignature);
                        hwPayNotify(this,inAppPurchaseData,inAppPurchaseDataSignature);
                        break;
                    case -1:
                    case 60051:
                        //检查是否存在未交付的产品
                        LogUtils.e("检查是否存在未交付的产品");
                        EventBusUtils.post(new EventMessage<>(1017));
                        break;
                    default:
                        break;
                }
                break;
            }
            case HWID_NOT_LOGIN: {
                // A return code of 0 means the user finished the sign-in or agreement step, so the
                // stored orderFormInfo is bought again from the start.
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                if (returnCode == 0) {
                    LogUtils.e("请求成功，然后需要创建另一个createPurchaseIntentWithPrice请求");
                    hwPay(orderFormInfo);
                }
                break;
            }
            default:
                break;
        }
    }

    //华为点击购买
    protected void hwPay(OrderFormInfo orderFormInfo) {
        // Each call makes a new non-cancelable LoadingView, and both task listeners hide it, so
        // every outcome must reach one of them.
        LoadingView loadingView = new LoadingView(this);
        loadingView.setCancelable(false);
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
        // Saved before the request so that the retry after HWID_NOT_LOGIN uses this same order.
        this.orderFormInfo = orderFormInfo;
        Task<PurchaseIntentResult> task = Iap.getIapClient(this).createPurchaseIntentWithPrice(HwPayUtils.createPurchaseIntentWithPriceReq(orderFormInfo));
        task.addOnSuccessListener((OnSuccessListener<PurchaseIntentResult>) purchaseIntentResult -> {
            String inAppPurchaseData = purchaseIntentResult.getPaymentData();
            String inAppPurchaseDataSignature = purchaseIntentResult.getPaymentSignature();
            LogUtils.e(inAppPurchaseDataSignature);
            LogUtils.e(inAppPurchaseData);
            loadingView.hide();
            // The payment data goes to the server check first, and the cashier opens only when
            // that check replies true.
            doCheck(this,inAppPurchaseData, inAppPurchaseDataSignature,purchaseIntentResult);
        }).addOnFailureListener((OnFailureListener) e -> {
            loadingView.hide();
            // Exceptions that are not an IapApiException only hide the loading view, with no toast
            // or event.
            if (e instanceof IapApiException) {
                IapApiException iapApiException = (IapApiException) e;
                int returnCode = iapApiException.getStatusCode();
                switch (returnCode) {
                    case 60051:
                        //检查是否存在未交付的产品
                        LogUtils.e("检查是否存在未交付的产品");
                        // Notifies the server about the owned purchases and consumes them; this
                        // attempt itself posts no event.
                        HwPayUtils.replenishmentOrder(this);
                        break;
                    case 60050:
                    case 60055:
                        //账户未登录或用户不同意付款协议
                        LogUtils.e("帐户未登录或用户不同意付款协议");
                        Status status = iapApiException.getStatus();
                        // The resolution screen reports back through onActivityResult under
                        // HWID_NOT_LOGIN. Without a resolution nothing more happens.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(this, HWID_NOT_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                        break;
                    default:
                        LogUtils.e("未知:"+returnCode);
                        LogUtils.e("未知错误");
                        break;
                }

            }
        });
    }

    /*
     * 华为验签
     * */
    private void doCheck(Context context,String inAppPurchaseData, String inAppPurchaseDataSignature, PurchaseIntentResult result) {
        // The server replies with a string, and only an exact "true" opens the payment screen. Any
        // other reply, or a failed request, shows the failure toast.
        new ApiLoader().doCheck(inAppPurchaseData, inAppPurchaseDataSignature).subscribe(new DefaultObserver<String>(context,true) {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("华为验签结果："+s);
                if (s.equals("true")) {
                    Status status = result.getStatus();
                    if (status.hasResolution()) {
                        try {
                            // Launches the cashier from the PurchaseIntentResult status, and its
                            // outcome arrives in onActivityResult under REQ_CODE_PAY.
                            status.startResolutionForResult(HuaWeiActivity.this, REQ_CODE_PAY);
                        } catch (IntentSender.SendIntentException exp) {
                        }
                    }else{
                        UIHelper.showToast("打开应用内支付失败");
                    }
                }else{
                    UIHelper.showToast("华为验签失败");
                }
            }

            @Override
            public void onFail(Throwable e) {
                UIHelper.showToast("华为验签失败");
            }
        });
    }

    /*
     * 华为支付成功通知
     * */
    private void hwPayNotify(Context context,String inAppPurchaseData, String inAppPurchaseDataSignature) {
        // Reports the paid purchase to the server. Only a reply code of 200 posts the success
        // event and consumes the purchase; any other code just shows the server message.
        new ApiLoader().hwPayNotify(inAppPurchaseData,inAppPurchaseDataSignature)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context,true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> stringBasicResponseC) {
                        if (stringBasicResponseC.getCode()==200) {
                            UIHelper.showToast(stringBasicResponseC.getMessage());
                            EventBusUtils.post(new EventMessage<>(1016));
                            // Consumes using the field set in the REQ_CODE_PAY branch, which holds
                            // the same data that was passed in here.
                            HwPayUtils.consumeGoods(HuaWeiActivity.this,HuaWeiActivity.this.inAppPurchaseData);
                        }else{
                            UIHelper.showToast(stringBasicResponseC.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // By this point the payment went through and only the server notification
                        // failed. No event is posted and the purchase is not consumed.
                        UIHelper.showToast("支付成功，状态通知失败");
                    }
                });
    }

    //华为支付成功通知
    protected abstract void payHwSuccessNotify(int payTarget);

    //华为支付失败通知
    protected abstract void payHwFailNotify();

    //华为荣耀支付
    protected void honorPay(OrderFormInfo orderFormInfo){
        //初始化获取荣耀支付客户端
        iapClient = com.hihonor.iap.sdk.Iap.getIapClient(this,"HONOR_APP_ID_PLACEHOLDER","HONOR_CP_ID_PLACEHOLDER");
        // Honor orders use the order number as both product id and business order number and are
        // sent as consumable, type 1.
        ProductOrderIntentWithPriceReq req = new ProductOrderIntentWithPriceReq();
        //设置商品类型 商品类型（1-消耗型，2-非消耗型）
        req.setProductType(1);
        //设置订单号
        req.setProductId(orderFormInfo.getOrdernum());
        req.setBizOrderNo(orderFormInfo.getOrdernum());
        req.setCurrency("CNY");
        // The amount is sent in hundredths and rounded to absorb floating-point error, so 9.9
        // gives 990.0000000000001 before rounding and 990 after.
        req.setPrice(Math.round(orderFormInfo.getAmount()*100));
        req.setProductName("半月谈商品");
        req.setNeedSandboxTest(0);
        // On success the returned Intent is launched with REQ_CODE_PAY_HONOR. A null Intent or a
        // failure only logs, with no event posted.
        iapClient.createProductOrderIntentWithPrice(req)
                .addOnSuccessListener(result -> {
                    Intent intent = result.getIntent();
                    if (intent != null) {
                        startActivityForResult(intent, REQ_CODE_PAY_HONOR);
                    }
                }).addOnFailureListener(e ->
                Log.e("bty_pay", String.format("createProductOrderIntentWithPrice %d %s",
                        e.errorCode, e.message)));
    }

    //oppo支付待定
    protected void oppoPay(OrderFormInfo orderFormInfo){

    }

    //荣耀支付结果处理
    public void honorPayOnActivityResult(int requestCode,int resultCode, Intent data){
        // 未获取到返回结果
        if (data == null) {
            // A missing result is reported with the same event as a cancel.
            LogUtils.e(TAG,"数据为空");
            EventBusUtils.post(new EventMessage<>(1018));
            return;
        }
        // Any result code other than RESULT_OK is treated as a cancel but only logged; unlike the
        // null-data case, no event is posted.
        if (resultCode == RESULT_OK) {
            // 解析返回结果
            com.hihonor.iap.sdk.bean.PurchaseResultInfo result = IapUtil.parsePurchaseResultInfoFromIntent(data);
            if (result == null) {
                EventBusUtils.post(new EventMessage<>(1018));
                return;
            }
            String purchaseProductInfoStr = result.getPurchaseProductInfo();
            Log.d(TAG,"---onActivityResult---purchaseProductInfoStr---" + purchaseProductInfoStr);
            try {
                PurchaseProductInfo purchaseProductInfo = JsonUtil.parse(purchaseProductInfoStr,
                        PurchaseProductInfo.class);
                int purchaseState = purchaseProductInfo.getPurchaseState();
                // A purchaseState of 0 is treated as paid, and any other state posts the failure
                // event.
                if (purchaseState == 0) {
                    int productType = purchaseProductInfo.getProductType();
                    UIHelper.showToast("订单支付成功");
                    EventBusUtils.post(new EventMessage<>(1016));
                } else {
                    EventBusUtils.post(new EventMessage<>(1017));
                    Log.d(TAG,"---onActivityResult---支付失败---");
                }
            } catch (Throwable e) {
                // A parse failure is only logged, so listeners receive no event.
                Log.e(TAG,"---onActivityResult---支付失败---" + e.getMessage());
            }
        } else {
            Log.d(TAG,"---onActivityResult---取消支付---");
        }
    }
}
