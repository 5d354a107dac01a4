package com.bradevik.banyuetan.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CidilActivity;
import com.bradevik.banyuetan.activity.RevenueWithdrawRecordActivity;
import com.bradevik.banyuetan.activity.UpdateUserAccountActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Promotion centre (revenue, invited people, promoted orders) and withdrawing its earnings (amount checks, records). */
public class PromotionTest extends MarketTest {

    @Test
    public void centreShowsRevenueGoodsInvitedPeopleAndPromotedOrders() throws Exception {
        String token = login("13800000001", "123456").getToken();
        JsonObject sums = call("GET", "broadcast/broadcast", token, null).getAsJsonObject("result");
        CidilActivity centre = (CidilActivity) host.launch(CidilActivity.class, null);
        assertEquals(String.format("%.2f", sums.get("totalAmount").getAsDouble()), text(centre, R.id.tv_total_amount));
        assertEquals(String.format("%.2f", sums.get("balance").getAsDouble()), text(centre, R.id.tv_balance));
        assertEquals(2, ((RecyclerView) centre.findViewById(R.id.rv_cidil)).getAdapter().getItemCount()); // goods with a rebate
        assertEquals("佣金比例：10%", ((android.widget.TextView) host.find("tgzx_goods_item_rate_tv")).getText().toString());
        int orders = Integer.parseInt(text(centre, R.id.tv_invite_order)), people = Integer.parseInt(text(centre, R.id.tv_invite_people));
        assertTrue(orders >= 3 && people >= 2);
        host.tap("rl_invite_order");
        assertEquals(orders, ((RecyclerView) host.find("rv_promote_order")).getAdapter().getItemCount());
        host.launch(CidilActivity.class, null);
        host.tap("rl_invite_people");
        assertEquals(people, ((RecyclerView) host.find("rv_invite_users")).getAdapter().getItemCount());
    }

    @Test
    public void withdrawChecksTheAmountThenListsTheRequest() {
        login("13800000001", "123456");
        host.launch(CidilActivity.class, null);
        double balance = Double.parseDouble(text(host.top(), R.id.tv_balance));
        host.tap("bt_withdraw");
        host.type("et_revenue_withdraw_money", "5");
        host.tap("bt_withdraw");
        assertEquals("最小提现金额为10元", toast());
        host.type("et_revenue_withdraw_money", String.valueOf(balance + 1));
        host.tap("bt_withdraw");
        assertEquals("可提现余额不足", toast());
        host.type("et_revenue_withdraw_money", "10");
        host.tap("bt_withdraw");
        assertEquals(String.format("可提现余额%.2f元", balance - 10), text(host.top(), R.id.tv_revenue_withdraw_total_amount));
        host.tap("tv_withdraw_success_confirm");
        host.tap("header_layout_right_operate_ib");
        assertTrue(host.screen(), host.top() instanceof RevenueWithdrawRecordActivity);
        assertEquals("10.00", ((android.widget.TextView) host.find("tv_revenue_withdraw_amount")).getText().toString());
    }

    @Test
    public void withdrawAccountNeedsItsFieldsAndTheSmsCode() {
        login("13800000002", "abc12345");
        host.launch(UpdateUserAccountActivity.class, null);
        host.tap("bt_submit");
        assertEquals("请输入收款账户!", toast());
        host.type("et_user_account", "lee@example.com");
        host.type("et_user_account_name", "李小红");
        host.type("et_user_account_code", "123");
        host.tap("bt_submit");
        assertEquals("验证码错误!", toast());
        host.type("et_user_account_code", "0000");
        host.tap("bt_submit");
        assertEquals("验证码错误", toast()); // the server's check
        assertTrue(host.top() instanceof UpdateUserAccountActivity);
    }
}
