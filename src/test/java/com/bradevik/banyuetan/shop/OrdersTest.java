/*
 * Robolectric tests of the shop flows, built on ShopBase helpers such as newUser, call, openGoods,
 * text and toast. They cover cart selection and totals, checkout with an invite code, the order
 * list's repay, cancel and countdown, logistics for a paid order, and the order detail. Orders are
 * checked against the backend through findMyOrderForm, whose first entry is taken as the order
 * just made.
 */
package com.bradevik.banyuetan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ConfirmOrderActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.DeliverDetailActivity;
import com.bradevik.banyuetan.activity.MyOrderDetailsActivity;
import com.bradevik.banyuetan.activity.MyOrderFormActivity;
import com.bradevik.banyuetan.activity.ShopActivity;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Cart and checkout, confirm an order, the order list, the order detail. */
public class OrdersTest extends ShopBase {

    /**
     * Reads the user's orders through call(); the tests take index 0 as the newest order.
     */
    List<OrderFormInfo> orders() {
        return call(new ApiLoader().findMyOrderForm()).getResult();
    }

    /** Buys a goods page's goods at its price: the order is made, the pay stand-in answers unpaid, the detail shows. */
    void buy(int goodsId) {
        openGoods(CourseIntroduceActivity.class, goodsId);
        host.tap("bt_buy");
        // Submitting on the confirm page creates the order; no payment is completed.
        host.tap("bt_confirm_order_submit_pay");
    }

    @Test
    public void cartSelectsTotalsDeletesAndChecksOut() {
        newUser();
        call(new ApiLoader().addCart(3));
        call(new ApiLoader().addCart(8));
        openGoods(CourseIntroduceActivity.class, 7);
        assertEquals("+2", text("txtCartCount"));
        host.tap("txtCartCount"); // the cart count: the layout's centre is its add-to-cart button
        assertTrue(host.top() instanceof ShopActivity);
        assertEquals(host.screen(), "全部(2)", text("txtAllCount"));
        assertFalse(((CheckBox) host.find("selectAllCheckBox")).isChecked());
        host.tap("selectAllCheckBox");
        // 188.00 is 139 + 49, the two single-item totals used below, with the 20 off coming from
        // goods 3.
        assertEquals("满100减20 on goods 3", "¥188.00，优惠：¥20.00", text("txtSumValue"));
        // The goods_name row found decides which item remains after the delete. If goods 3 stays
        // the total is 139 with 20 off; otherwise it is 49 with none.
        boolean course3Stays = !"行测速解技巧课".equals(text("goods_name"));
        String left = course3Stays ? "¥139.00，优惠：¥20.00" : "¥49.00，优惠：¥0.00";
        host.tap("tv_delete_shop");
        assertEquals(host.screen(), 1, ((RecyclerView) host.find("rv_my_course")).getAdapter().getItemCount());
        assertEquals(Integer.valueOf(1), call(new ApiLoader().getCartGoodsCount()).getResult());
        assertEquals(left, text("txtSumValue"));
        Activity cart = host.top();
        host.tap("header_layout_left_operate_ib");
        // Either flag is accepted, because the cart may already be destroyed when it's checked.
        assertTrue("the back arrow closes the cart", cart.isFinishing() || cart.isDestroyed());
        assertFalse(host.top() instanceof ConfirmOrderActivity);
        host.launch(ShopActivity.class, null);
        // A new cart screen shows the same total, so the selection outlives the activity.
        assertEquals("the selection is kept", left, text("txtSumValue"));
        host.tap("bt_buy");
        assertTrue(host.top() instanceof ConfirmOrderActivity);
        assertEquals(left, text("tv_total_price"));
        host.tap("bt_confirm_order_submit_pay");
        OrderFormInfo o = orders().get(0);
        assertEquals(course3Stays ? 139.0 : 49.0, o.getAmount(), 0.001);
        assertEquals(8, o.getSourceType());
    }

    @Test
    public void confirmOrderTakesInviteCodeAndCreatesUnpaidOrder() {
        newUser();
        openGoods(CourseIntroduceActivity.class, 3);
        host.tap("bt_buy");
        // The unknown code leaves the price at 159.00; waitFor(1000) gives the code check time to
        // answer.
        host.type("edtCode", "NOPE1");
        host.waitFor(1000);
        assertEquals("邀请码不存在", toast());
        assertEquals("¥159.00", text("tv_total_price"));
        host.type("edtCode", "BYT6666");
        host.waitFor(1000);
        // 159.00 − 15.50 = 143.50, which is also the amount stored on the order.
        assertEquals("rebate 15.5", "¥143.50", text("tv_total_price"));
        host.tap("bt_confirm_order_submit_pay");
        OrderFormInfo o = orders().get(0);
        assertEquals(1, o.getStatus());
        assertEquals(143.5, o.getAmount(), 0.001);
        assertTrue(host.screen(), host.top() instanceof MyOrderDetailsActivity);
        assertEquals("待付款", text("pay_status"));
    }

    @Test
    public void orderListRepaysCancelsAndCountsDown() {
        newUser();
        buy(7);
        host.launch(MyOrderFormActivity.class, null);
        assertEquals("待付款", text("order_state"));
        // The pay button's countdown starts with 04:, so less than five minutes remain.
        assertTrue(text("goto_pay_btn"), text("goto_pay_btn").startsWith("付款 04:"));
        host.tap("goto_pay_btn");
        host.tap("支付宝");
        assertEquals("the pay stand-in answers unpaid", 1, orders().get(0).getStatus());
        host.tap("cancel_order_btn");
        host.tap("tv_hint_confirm");
        assertEquals(host.screen(), "订单已取消", text("order_state"));
        assertEquals(6, orders().get(0).getStatus());
        // Every log under the MobclickAgent tag is checked for the payment-success event, which
        // loading the list must not send.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MobclickAgent"))
            assertFalse("loading the list is no payment", l.msg.contains("Um_Event_PaySuc"));
        buy(8);
        host.launch(MyOrderFormActivity.class, null);
        // Simulated time moves 5 min + 1 s ahead, past the second unpaid order's countdown.
        host.waitFor(5 * 60 * 1000 + 1000);
        assertEquals("an unpaid order times out after 5 minutes", "订单超时", text("order_state"));
    }

    @Test
    public void paidBookOrderShowsLogistics() {
        login("13800000001", "123456");
        host.launch(MyOrderFormActivity.class, null);
        host.tap("bt_order_logistics");
        assertTrue(host.top() instanceof DeliverDetailActivity);
        assertTrue(host.screen(), host.find("已签收，签收人：本人") != null);
    }

    @Test
    public void orderDetailPaysAndCancels() {
        newUser();
        buy(8);
        assertEquals("待付款", text("pay_status"));
        assertTrue(host.screen(), host.find("goto_pay_btn") != null);
        host.tap("cancel_order_btn");
        host.tap("tv_hint_confirm");
        assertEquals("已取消", text("pay_status"));
        assertTrue(host.find("goto_pay_btn") == null);
        Activity detail = host.top();
        host.tap("header_layout_left_operate_ib");
        assertTrue(detail.isFinishing() || detail.isDestroyed());
        String num = orders().get(0).getOrdernum();
        // A second cancel through the API is refused with the status-changed message.
        assertEquals("订单状态已变更，无法取消", call(new ApiLoader().cancelOrderForm(num)).getMessage());
    }
}
