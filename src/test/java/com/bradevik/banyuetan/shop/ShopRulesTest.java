/*
 * Checks the rules the shop rests on, each through the app's screens and then the server's
 * answers: goods questions, orders that cost nothing, coupon fit by scope and spend threshold, and
 * unpaid order timeout and cancel. Tests either register a fresh account with newUser or log in
 * the seeded account 13800000001, whose coupons and old orders some tests rely on. lastOrder reads
 * back the newest order after a submit.
 */
package com.bradevik.banyuetan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.activity.BookIntroduceActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.MyDynamicActivity;
import com.bradevik.banyuetan.activity.MyOrderDetailsActivity;
import com.bradevik.banyuetan.activity.MyOrderFormActivity;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Test;

import java.util.Locale;

/** Goods questions, and the rules the shop jobs rest on: zero-amount orders, coupons, unpaid order expiry, cancel. */
public class ShopRulesTest extends ShopBase {

    /**
     * The newest order, taken from index 0 of the server's list, right after a submit.
     */
    OrderFormInfo lastOrder() {
        return call(new ApiLoader().findMyOrderForm()).getResult().get(0);
    }

    @Test
    public void goodsQuestionsListAskAndMine() {
        newUser();
        openGoods(CourseIntroduceActivity.class, 2);
        // Moves to page 2 of the goods page's pager, where the questions and their answers are
        // listed.
        host.scroll("view_pager", 2);
        assertTrue(host.screen(), host.find("这门课适合零基础吗？") != null && host.find("适合的，从审题讲起，我零基础跟下来了。") != null);
        host.tap("bt_send_comment");
        // Sending with an empty box is refused with a toast, and nothing is posted.
        assertEquals("提问内容为空", toast());
        host.type("goods_mentoring_comment_et", "有没有配套练习？");
        host.tap("bt_send_comment");
        assertEquals(host.screen(), "有没有配套练习？", text("tv_content"));
        // The asked question must also appear on page 1 of the user's own activity screen.
        host.launch(MyDynamicActivity.class, null);
        host.scroll("view_pager", 1);
        assertTrue(host.screen(), host.find("有没有配套练习？") != null);
    }

    @Test
    public void zeroAmountOrderIsPaidAtOnceAndTheCourseIsOwned() {
        newUser();
        openGoods(CourseIntroduceActivity.class, 1);
        host.tap("bt_buy");
        // Goods 1 costs nothing, so the confirm page totals ¥0.00.
        assertEquals("¥0.00", text("tv_total_price"));
        host.tap("bt_confirm_order_submit_pay");
        // A zero-amount order is created already paid (status 2) instead of waiting at 1.
        assertEquals(2, lastOrder().getStatus());
        assertTrue(host.screen(), host.top() instanceof MyOrderDetailsActivity);
        assertEquals("已付款", text("pay_status"));
        openGoods(CourseIntroduceActivity.class, 1);
        assertNull("a bought course shows no buy footer", host.find("bt_buy"));
        // Submitting the same order again is refused, since the course is now owned.
        assertEquals("您已购买时政热点免费公开课", call(new ApiLoader().createOrderForm(lastOrder())).getMessage());
    }

    @Test
    public void couponsFitByScopeAndQuotaAndCancelGivesTheCouponBack() {
        login("13800000001", "123456");
        openGoods(CourseIntroduceActivity.class, 7);
        host.tap("bt_buy");
        // Goods 7 costs ¥99, under the ¥100 spend threshold, so no coupon fits.
        assertEquals("¥99 is below 满100", "无可用", text("activity_confirm_order_coupon_status_tv"));
        openGoods(CourseIntroduceActivity.class, 3);
        host.tap("bt_buy");
        assertEquals("only 全场满100减30 (one goods coupon, e-book coupon, expired coupon left out)", "1张可用",
                text("activity_confirm_order_coupon_count_tv"));
        // The default locale is swapped only around the tap that opens the coupon list, and
        // restored in finally so later tests keep the phone's own locale even if the tap throws.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a phone that writes 2,50 for 2.50 lists the coupons too
        try {
            host.tap("activity_confirm_order_coupon_rel_view");
        } finally {
            Locale.setDefault(phone);
        }
        host.pick("rv_coupon", 0);
        host.tap("bt_confirm");
        assertEquals("-￥30.00", text("activity_confirm_order_coupon_select_tv"));
        // Picking the first coupon takes ¥30 off ¥159: 159 − 30 = 129.
        assertEquals("¥129.00", text("tv_total_price"));
        host.tap("bt_confirm_order_submit_pay");
        OrderFormInfo o = lastOrder();
        assertEquals(129.0, o.getAmount(), 0.001);
        assertEquals(159.0, o.getBeforecouponamount(), 0.001);
        openGoods(CourseIntroduceActivity.class, 3);
        host.tap("bt_buy");
        // While the unpaid order holds the coupon, a new confirm page offers none.
        assertEquals("the coupon is taken by the unpaid order", "无可用", text("activity_confirm_order_coupon_status_tv"));
        // Cancelling the order through the API releases the coupon, so the next confirm page lists
        // it again.
        assertEquals("取消成功", call(new ApiLoader().cancelOrderForm(o.getOrdernum())).getMessage());
        openGoods(CourseIntroduceActivity.class, 3);
        host.tap("bt_buy");
        assertEquals("1张可用", text("activity_confirm_order_coupon_count_tv"));
    }

    @Test
    public void aQuantityChangeDropsTheChosenCoupon() {
        login("13800000001", "123456");
        openGoods(BookIntroduceActivity.class, 4); // ¥49.80 a copy
        host.tap("bt_buy");
        host.tap("iv_plus");
        host.tap("iv_plus");
        host.tap("activity_confirm_order_coupon_rel_view");
        host.pick("rv_coupon", 0);
        // Three copies at ¥49.80 come to ¥149.40, over ¥100, so the coupon applies.
        host.tap("bt_confirm"); // 全场满100减30 on three copies
        assertEquals("-￥30.00", text("activity_confirm_order_coupon_select_tv"));
        // Two copies come to ¥99.60, under ¥100, so the chosen coupon must be dropped.
        host.tap("iv_minus"); // two copies are below 满100
        assertEquals(host.screen(), "无可用", text("activity_confirm_order_coupon_status_tv"));
        // Reads the activity's couponCode field directly, to check the order would be sent without
        // the dropped coupon.
        assertEquals("the order goes without it", "", org.robolectric.util.ReflectionHelpers.getField(host.top(), "couponCode"));
    }

    @Test
    public void anUnpaidOrderOlderThanFiveMinutesTimesOutAndCannotBePaid() {
        login("13800000001", "123456");
        host.launch(MyOrderFormActivity.class, null);
        // A seeded unpaid order past five minutes shows as timed out on the list.
        assertTrue(host.screen(), host.find("订单号： 202612101000000004") != null && host.find("订单超时") != null);
        // The server refuses both paying and cancelling that timed-out order.
        assertEquals("订单已超时，请重新下单", call(new ApiLoader().findAliOrderInfo("202612101000000004")).getMessage());
        assertEquals("订单状态已变更，无法取消", call(new ApiLoader().cancelOrderForm("202612101000000004")).getMessage());
    }
}
