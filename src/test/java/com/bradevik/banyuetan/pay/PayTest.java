/*
 * Drives the app's purchase flows end to end under Robolectric, with the Alipay, WeChat and Huawei
 * IAP test hooks deciding whether the client sees a paid answer. buyCourse and buyEBook open a
 * product screen and tap buy. They hand over to submit, which picks the pay way on the confirm
 * screen, submits and reads the new order back through latestOrder. assertToast keeps a cursor
 * into the shown toasts, so each check sees only toasts that came after the last check. The tests
 * pin that a client-side success alone leaves status at 1, and only a checked Huawei purchase or
 * start-up delivery moves it to 2.
 */
package com.bradevik.banyuetan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.banyuetan.activity.ConfirmOrderActivity;
import com.bradevik.banyuetan.activity.CourseDetailActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.activity.MyOrderDetailsActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.host.AppTest;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.alipay.sdk.app.PayTask;
import com.huawei.hms.iap.Iap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Shadows;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import wechat.WeChatPayService;

/** Alipay, WeChat pay, Huawei IAP: orders from the buy buttons, paid only where a test says so. */
public class PayTest extends AppTest {

    @After
    public void unpaid() {
        // The SDK hooks are static, so without these resets a paid answer or a key set by one test
        // would carry into the next.
        PayTask.setTestPaid(false);
        WeChatPayService.reset();
        Iap.resetForTest();
        // With the property cleared the backend has no Huawei key, which the first purchase in
        // huaweiUnpaidOrUncheckedPurchasesPayNothing relies on.
        System.clearProperty("backend.hwpay.publicKey");
    }

    /** Opens a course the user has not bought, taps buy, picks the pay way, submits; returns the new order. */
    private OrderFormInfo buyCourse(int courseId, String payWay) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        i.putExtra("goods_id", courseId);
        host.launch(CourseDetailActivity.class, i);
        host.tap("bt_buy");
        return submit(payWay);
    }

    private OrderFormInfo submit(String payWay) {
        assertTrue(host.screen(), host.top() instanceof ConfirmOrderActivity);
        // A null pay way keeps the confirm screen's default, which the Alipay tests show is pay
        // mode 2.
        if (payWay != null) {
            host.tap("activity_confirm_order_pay_way_rel_view");
            host.tap(payWay);
        }
        host.tap("bt_confirm_order_submit_pay");
        // The order is read from the server's list rather than the screen, so status and pay mode
        // are what the backend stored.
        return latestOrder();
    }

    private OrderFormInfo latestOrder() {
        AtomicReference<BasicResponseC<List<OrderFormInfo>>> r = new AtomicReference<>();
        // The subscription only stores the response, and settle runs the pending work so r is
        // filled before get; the order at index 0 is taken as the one just made.
        new ApiLoader().findMyOrderForm().subscribe(r::set);
        host.settle();
        return r.get().getResult().get(0);
    }

    /** The texts of the toasts shown so far. */
    static List<String> toasts() {
        List<String> l = new ArrayList<>();
        for (Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            l.add(String.valueOf(((TextView) t.getView().findViewById(com.bradevik.banyuetan.R.id.toast_text)).getText()));
        return l;
    }

    /**
     * Counts the toasts already checked; JUnit makes a new instance per test, so it starts at 0 in
     * each.
     */
    private int toastsChecked;

    /** A toast with the text came since the last check. */
    void assertToast(String text) {
        List<String> l = toasts();
        // With three toasts shown and toastsChecked at 2, only the third is searched and the
        // cursor moves to 3, so a repeated text must show again to pass.
        assertTrue(l.toString(), l.subList(toastsChecked, l.size()).contains(text));
        toastsChecked = l.size();
    }

    /** The app's process ends (its database helpers go with it). */
    private void restart() {
        host.close();
        // Clearing the static singleton makes the next start build new database helpers, as a
        // fresh process would.
        ReflectionHelpers.setStaticField(DaoUtilsStore.class, "instance", null);
    }

    /** Starts the app as the user does on a later start (consent given, guide seen). */
    private void start() {
        // Consent and the isFirst flag let the launcher pass straight on to MainActivity without
        // the consent or guide screens.
        BytUtils.setAgreePrivacy(true);
        Tools.updateBytSp("isFirst", "false");
        host.launch(LauncherActivity.class, null);
        host.waitFor(4000);
        assertTrue(host.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void alipayCancelledLeavesTheOrderUnpaidAndShowsIt() {
        login("13800000002", "abc12345");
        OrderFormInfo o = buyCourse(3, null);
        // No paid switch is set, so PayTask answers cancelled and the app shows the cancel toast
        // and the order details.
        assertEquals(2, o.getPaymode());
        assertToast("取消支付");
        assertEquals(1, o.getStatus());
        assertTrue(host.screen(), host.top() instanceof MyOrderDetailsActivity);
    }

    @Test
    public void alipayPaidRunsThePaidPathButOnlyTheServerPays() {
        login("13800000002", "abc12345");
        PayTask.setTestPaid(true);
        OrderFormInfo o = buyCourse(3, null);
        assertToast("支付成功");
        assertTrue(host.screen(), host.top() instanceof MyOrderDetailsActivity);
        // The client showed the paid toast, yet the order stays at 1 because no server notice
        // came.
        assertEquals("no server notice came", 1, o.getStatus());
    }

    @Test
    public void wechatGetsTheBackendsUnescapedParametersAndStaysUnpaid() {
        login("13800000002", "abc12345");
        OrderFormInfo o = buyCourse(3, "微信");
        WeChatPayService.PayRequest req = WeChatPayService.getLastRequest();
        assertEquals(1, o.getPaymode());
        // The prepay id must start with "wx" and the order number, so the request carries the
        // backend's values, and the sign is 32 characters long.
        assertTrue(req.prepayId, req.prepayId.startsWith("wx" + o.getOrdernum()));
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.sign.length());
        assertToast("取消支付");
        assertEquals(1, o.getStatus());
    }

    @Test
    public void wechatPaidAnswerRunsThePaidPath() {
        login("13800000002", "abc12345");
        // ERR_OK makes the WeChat callback report success; only the screen path is checked here,
        // not the status.
        WeChatPayService.setAnswerForTest(WeChatPayService.ERR_OK);
        buyCourse(3, "微信");
        assertToast("支付成功");
        assertTrue(host.screen(), host.top() instanceof MyOrderDetailsActivity);
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // Each call makes a new 2048-bit RSA pair, so two calls give keys that do not match.
        g.initialize(2048);
        return g.generateKeyPair();
    }

    /** The app's IAP key pair: HMS signs with the private key, the backend checks with the public one. */
    private static void huaweiKeys(KeyPair signing, KeyPair backend) {
        Iap.setTestSigningKey(signing.getPrivate());
        // Only the public half reaches the backend, as Base64 of its encoded form; the same pair
        // in both places makes signatures verify, while different pairs make the server refuse
        // them.
        System.setProperty("backend.hwpay.publicKey", Base64.getEncoder().encodeToString(backend.getPublic().getEncoded()));
    }

    private OrderFormInfo buyEBook(int eBookId, boolean huawei) {
        // Manufacturer HUAWEI sends the purchase down the Huawei IAP path; with false the default
        // pay way is used.
        if (huawei) ShadowBuild.setManufacturer("HUAWEI");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EBookIntroduceActivity.class);
        i.putExtra("goods_id", eBookId);
        host.launch(EBookIntroduceActivity.class, i);
        host.tap("bt_buy");
        return submit(null);
    }

    @Test
    public void huaweiPaidPurchaseIsCheckedNotifiedAndDelivered() throws Exception {
        login("13800000004", "wx8888");
        KeyPair k = keys();
        huaweiKeys(k, k);
        Iap.setTestPaid(true);
        OrderFormInfo o = buyEBook(10, true);
        // Pay mode 4 marks a Huawei purchase, and status 2 comes from the verified notification.
        assertEquals(4, o.getPaymode());
        assertEquals("paid by the checked notify", 2, o.getStatus());
        assertToast("支付成功");
        assertTrue(host.screen(), host.top() instanceof MyOrderDetailsActivity);
    }

    @Test
    public void huaweiUnpaidOrUncheckedPurchasesPayNothing() throws Exception {
        login("13800000002", "abc12345");
        OrderFormInfo o = buyEBook(9, true); // no key: the server check refuses before the pay screen
        assertToast("华为验签失败");
        assertEquals(1, o.getStatus());

        KeyPair k = keys();
        huaweiKeys(k, k); // checked, but the pay screen answers cancelled
        // Closing the host between purchases lets buyEBook start again from a fresh screen stack.
        host.close();
        o = buyEBook(9, true);
        assertToast("取消支付");
        assertEquals(1, o.getStatus());

        // HMS signs with k while the backend holds the public key of a new pair, so verification
        // fails even though the pay answer is set to paid.
        huaweiKeys(k, keys()); // signed with a key the server does not know: refused before the pay screen
        Iap.setTestPaid(true);
        host.close();
        o = buyEBook(9, true);
        assertToast("华为验签失败");
        assertEquals(1, o.getStatus());
    }

    @Test
    public void startUpDeliversAPaidUndeliveredPurchaseOnce() throws Exception {
        login("13800000004", "wx8888");
        OrderFormInfo o = buyEBook(9, false); // an unpaid order (Alipay cancelled)
        assertEquals(1, o.getStatus());
        restart();
        ShadowBuild.setManufacturer("HUAWEI");
        // HMS will report an owned purchase for this order, with the amount written with two
        // decimals, e.g. 9.9 becomes "9.90".
        Iap.addTestOwnedPurchase(o.getOrdernum(), String.format("%.2f", o.getAmount()));
        KeyPair k = keys();
        // On the first start, the backend holds a key that does not match the signing key.
        huaweiKeys(k, keys());

        start(); // the server does not know the signing key
        assertEquals(1, latestOrder().getStatus());
        restart();

        huaweiKeys(k, k);
        start();
        // With matching keys, start-up delivery verifies the owned purchase and the order becomes
        // paid.
        assertEquals(2, latestOrder().getStatus());
        assertToast("支付成功");
        restart();
        // No new toast on the third start shows the purchase was consumed and not delivered twice.
        int shown = toasts().size();
        start(); // consumed: nothing left to deliver
        assertEquals(shown, toasts().size());
    }
}
