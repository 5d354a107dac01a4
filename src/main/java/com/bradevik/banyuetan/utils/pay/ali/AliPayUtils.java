/*
 * Starts Alipay payment and authorization on new worker threads, because the SDK calls block, and
 * hands each result map back through one shared static Handler keyed by a message flag. The
 * handler turns a pay status into a toast and an event-bus message: 1016 for 9000, 1018 for 6001
 * and 1017 for anything else. It only logs the auth outcome. Callers fire pay or auth and learn
 * the result later through the event bus.
 */
package com.bradevik.banyuetan.utils.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.util.Map;

public class AliPayUtils {

    /**
     * Message what-codes that tell the shared handler whether msg.obj holds a pay map or an auth
     * map, so the two must stay distinct.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * This is created once during static init with Handler(Callback), so it is tied to the looper
     * of the thread that first loads this class. Worker threads post here so that toasts and
     * events run on that thread and not on the worker.
     */
    private static Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    UIHelper.showToast("支付成功");
                    EventBusUtils.post(new EventMessage<>(1016));
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    //用户取消
                    UIHelper.showToast("取消支付");
                    EventBusUtils.post(new EventMessage<>(1018));
                }else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    UIHelper.showToast("支付失败");
                    // TextUtils.equals accepts null, so a null or empty status also lands in this
                    // branch instead of throwing.
                    LogUtils.e(resultStatus);
                    EventBusUtils.post(new EventMessage<>(1017));
                }
                break;
            }
            case SDK_AUTH_FLAG: {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // Auth results are only logged, and neither outcome posts a toast or an event.
                    LogUtils.e("授权成功");
                } else {
                    // 其他状态值则为授权失败
                    LogUtils.e("授权失败");
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which this
        // callback-based handler does not override.
        return false;
    });

    public static void pay(final String orderInfo, final Activity activity) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            // payV2 blocks until the pay flow ends and returns the raw status map that PayResult
            // reads later.
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The map crosses threads only through msg.obj, and the handler casts it back to
            // Map<String, String>.
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Unlike pay, this is an instance method, so callers need an AliPayUtils object; it still
     * shares the same static handler.
     */
    public void auth(final String authInfo, final Activity activity) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
