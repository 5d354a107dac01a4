package com.bradevik.banyuetan.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ExchangeRecordActivity;
import com.bradevik.banyuetan.activity.MyIntegralActivity;

import org.junit.Test;

/** Points mall: my points and the goods, exchange one (points go down, exchange and points records show); refused without points or stock. */
public class PointsMallTest extends MarketTest {

    static int points(String shown) {
        return Integer.parseInt(shown.replace("当前积分：", ""));
    }

    @Test
    public void exchangingACardTakesItsPointsAndShowsTheRecord() {
        login("13800000001", "123456");
        MyIntegralActivity mall = (MyIntegralActivity) host.launch(MyIntegralActivity.class, null);
        int before = points(text(mall, R.id.tv_my_integral));
        host.tap("视频会员月卡");
        assertEquals("40", text(host.top(), R.id.tv_integral));
        host.tap("btnExchange");
        host.tap("bt_confirm_order_submit_pay");
        assertTrue(host.screen(), host.top() instanceof ExchangeRecordActivity);
        assertEquals("视频会员月卡", text(host.top(), R.id.tv_name)); // newest first
        mall = (MyIntegralActivity) host.launch(MyIntegralActivity.class, null);
        assertEquals(before - 40, points(text(mall, R.id.tv_my_integral)));
        host.tap("jumpToMyLayout");
        host.tap("integral_layout"); // the points record, newest first
        assertEquals("-40", text(host.top(), R.id.tv_integral_record_points));
    }

    @Test
    public void exchangeIsRefusedBeyondThePointsOrTheStock() {
        login("13800000004", "wx8888"); // no points
        host.launch(MyIntegralActivity.class, null);
        host.tap("时政月刊电子版（积分兑换）");
        host.tap("btnExchange");
        host.tap("bt_confirm_order_submit_pay");
        assertEquals("积分不足", toast());

        login("13800000001", "123456");
        host.launch(MyIntegralActivity.class, null);
        host.tap("时政考点精编（纸质书）"); // 20 in stock
        host.tap("btnExchange");
        host.tap("iv_plus");
        host.tap("iv_plus");
        assertEquals("the total follows the quantity", "90积分", text(host.top(), R.id.tv_total_price));
        for (int i = 0; i < 18; i++) host.tap("iv_plus");
        host.tap("bt_confirm_order_submit_pay");
        assertEquals("库存不足", toast());
    }
}
