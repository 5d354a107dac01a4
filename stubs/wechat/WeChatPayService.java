/*
 * Stand-in for the WeChat payment app (WeChat Pay reached through the WeChat open SDK).
 * The app hands it an APP payment request; the WeChat app would show the cashier and later
 * answer the app with an error code (0 paid, -1 failed, -2 cancelled by the user).
 *
 * This stand-in takes no money and talks to no server. By default it answers every request
 * with "cancelled" (unpaid). Only a test's own call to setAnswerForTest(ERR_OK) makes it
 * answer paid; reset() brings the default back.
 */
package wechat;

import android.os.Handler;
import android.os.Looper;

public final class WeChatPayService {

    /** paid */
    public static final int ERR_OK = 0;
    /** failed */
    public static final int ERR_COMM = -1;
    /** cancelled by the user */
    public static final int ERR_USER_CANCEL = -2;

    /** An APP payment request, as the WeChat SDK's PayReq carries it. */
    public static final class PayRequest {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }

    /** The app's side of the answer (what the WeChat result screen would receive). */
    public interface PayCallback {
        void onPayResult(int errCode);
    }

    private static volatile int answer = ERR_USER_CANCEL;
    private static volatile PayRequest lastRequest;

    private WeChatPayService() {
    }

    /** Sends a payment request; the answer comes back later on the main thread. */
    public static void sendPayReq(PayRequest request, final PayCallback callback) {
        // The request is only recorded: no field, sign included, is checked and no cashier is
        // shown, whereas WeChat checks the signed order before its cashier.
        lastRequest = request;
        final int errCode = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(errCode);
            }
        });
    }

    /** For tests only: the error code to answer with (ERR_OK, ERR_COMM or ERR_USER_CANCEL). */
    public static void setAnswerForTest(int errCode) {
        answer = errCode;
    }

    /** For tests only: back to the default answer (cancelled). */
    public static void reset() {
        answer = ERR_USER_CANCEL;
        lastRequest = null;
    }

    /** For tests only: the last request received, or null. */
    public static PayRequest getLastRequest() {
        return lastRequest;
    }
}
