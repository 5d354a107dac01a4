package com.bradevik.banyuetan.shop;

import android.content.Intent;

import com.bradevik.banyuetan.activity.*;
import com.bradevik.banyuetan.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExploreShopTest extends AppTest {
    void p(String s) { System.out.println("##### " + s + "\n" + host.screen()); }

    Intent goods(Class<?> c, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("goods_id", id).putExtra("source", 9);
    }

    void t(String k) { try { host.tap(k); } catch (Exception e) { System.out.println("!!!! " + e); } }

    @Test
    public void d() throws Exception {
        login("13800000002", "abc12345");
        host.launch(CourseIntroduceActivity.class, goods(CourseIntroduceActivity.class, 1));
        t("bt_buy");
        p("freeorder");
        Object a = host.top();
        java.lang.reflect.Field f = a.getClass().getDeclaredField("mOrderFormInfo");
        f.setAccessible(true);
        Object o = f.get(a);
        System.out.println("JSON " + new com.google.gson.Gson().toJson(o));
        new com.bradevik.banyuetan.utils.networkUtils.ApiLoader().createOrderForm((com.bradevik.banyuetan.entity.OrderFormInfo) o)
            .subscribe(r -> System.out.println("OK " + r.getCode() + " " + r.getMessage()), e -> e.printStackTrace(System.out));
        host.settle();
        t("bt_confirm_order_submit_pay");
        p("after");
    }
}
