package com.bradevik.banyuetan.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradevik.banyuetan.activity.ExchangeActivity;
import com.bradevik.banyuetan.activity.MyCourseActivity;
import com.bradevik.banyuetan.activity.MyWalletActivity;

import org.junit.Test;

/** Redeem a code: wallet → redeem → the course is the user's; the code works once only. */
public class RedeemTest extends MarketTest {

    @Test
    public void codeUnlocksTheCourseOnceOnly() {
        newUser();
        host.launch(MyWalletActivity.class, null);
        host.tap("ll_exchange");
        host.tap("bt_promptly_conversion");
        assertEquals("兑换码不能为空", toast());
        host.type("et_exchange_code", "BYT2026A1");
        host.tap("bt_promptly_conversion");
        assertEquals("行测速解技巧课", ((TextView) host.find("tv_goods_name")).getText().toString());
        host.tap("去查看");
        assertTrue(host.screen(), host.top() instanceof MyCourseActivity);

        host.launch(ExchangeActivity.class, null);
        host.type("et_exchange_code", "BYT2026A1");
        host.tap("bt_promptly_conversion");
        assertEquals("兑换码已被使用", ((TextView) host.find("tv_content")).getText().toString());
    }
}
