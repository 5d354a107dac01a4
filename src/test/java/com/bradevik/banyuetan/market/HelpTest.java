package com.bradevik.banyuetan.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.MyActivitiesListActivity;
import com.bradevik.banyuetan.activity.ObtainFriendsHelpActivity;

import org.junit.Test;

/** Friend help: start, a friend helps on the share page; starting again from the same page is refused (1131). */
public class HelpTest extends MarketTest {

    @Test
    public void friendHelpsTheStartedHelpAndAStartAgainIsRefused() throws Exception {
        String friend = login("13800000002", "abc12345").getToken();
        login("13800000004", "wx8888");
        host.launch(CourseIntroduceActivity.class, intent(CourseIntroduceActivity.class).putExtra("goods_id", 2));
        host.tap("bt_group_buy"); // 助力
        host.tap("bt_start_marketing");
        ObtainFriendsHelpActivity page = (ObtainFriendsHelpActivity) host.top();
        assertEquals("还剩3个助力名额即可免费领取课程", text(page, R.id.tv_people_remain));

        int id = page.getIntent().getIntExtra("peopleHelperId", 0);
        assertEquals(200, call("POST", "helpers/help/" + id, friend, "").get("code").getAsInt());
        page = (ObtainFriendsHelpActivity) host.launch(ObtainFriendsHelpActivity.class, page.getIntent());
        assertEquals("已有1名好友帮忙助力", text(page, R.id.tv_people_already));

        host.back();
        host.back(); // the activity page still offers to start
        host.settle();
        host.tap("bt_start_marketing");
        assertEquals("发起助力失败,您已发起该商品的助力", toast());
        assertTrue(host.screen(), host.top() instanceof MyActivitiesListActivity);
    }
}
