package com.bradevik.banyuetan.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.MyActivities;

import org.junit.Test;

/** My marketing activities: the user's group buys, bargains and helps, ended ones apart, each opening its detail. */
public class MyActivitiesTest extends MarketTest {

    @Test
    public void listsTheUsersGroupBuysBargainsAndHelps() {
        login("13800000001", "123456");
        host.launch(MyActivities.class, null);
        host.tap("rl_group");
        assertEquals("已结束的拼团活动", text(host.top(), R.id.tv_over_activities));
        host.pick("rv_over_activities", 0);
        assertEquals("拼团失败", text(host.top(), R.id.tv_group_state));
        host.launch(MyActivities.class, null);
        host.tap("rl_bargain");
        assertTrue(host.screen(), ((RecyclerView) host.find("rv_over_activities")).getAdapter().getItemCount() >= 1);
        host.pick("rv_over_activities", 0);
        assertEquals(2, ((RecyclerView) host.find("rv_bargain_friends")).getAdapter().getItemCount());
        host.launch(MyActivities.class, null);
        host.tap("rl_help");
        host.pick("rv_over_activities", 0);
        assertEquals("已有1名好友帮忙助力", text(host.top(), R.id.tv_people_already));
    }
}
