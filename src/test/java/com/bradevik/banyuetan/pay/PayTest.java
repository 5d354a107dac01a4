package com.bradevik.banyuetan.pay;

import com.bradevik.banyuetan.activity.CourseDetailActivity;
import com.bradevik.banyuetan.host.AppTest;

import android.content.Intent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayTest extends AppTest {

    @Test
    public void explore() {
        login("13800000002", "abc12345");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        i.putExtra("goods_id", 3);
        i.putExtra("courseHourId", 0);
        i.putExtra("courseHours", 4);
        host.launch(CourseDetailActivity.class, i);
        System.out.println(host.screen());
        host.tap("bt_buy");
        System.out.println(host.screen());
        android.view.View add = host.top().findViewById(com.bradevik.banyuetan.R.id.rl_add);
        System.out.println("rl_add " + add.getVisibility() + " shown " + add.isShown());
        host.tap("bt_confirm_order_submit_pay");
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(host.screen());
    }
}
