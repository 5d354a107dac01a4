package com.bradevik.banyuetan.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ConfirmOrderActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.GoodsMarketingActivity;
import com.bradevik.banyuetan.activity.MyActivitiesListActivity;
import com.bradevik.banyuetan.activity.ObtainFriendsBargainActivity;

import org.junit.Test;

/** Bargain with friends: start, a friend cuts on the share page, buy at the cut price; ended (1107) and already started (1109). */
public class BargainTest extends MarketTest {

    @Test
    public void friendCutsTheStartedBargainAndTheGoodsSellAtTheCutPrice() throws Exception {
        String friend = login("13800000001", "123456").getToken();
        login("13800000004", "wx8888");
        host.launch(EBookIntroduceActivity.class, intent(EBookIntroduceActivity.class).putExtra("goods_id", 6));
        host.tap("bt_group_buy"); // 砍价
        host.tap("bt_start_marketing");
        ObtainFriendsBargainActivity page = (ObtainFriendsBargainActivity) host.top();
        assertEquals("当前价格：¥29.00元", text(page, R.id.tv_remain_price));

        int id = page.getIntent().getIntExtra("peopleDiscountId", 0);
        assertEquals(200, call("POST", "discount/help/" + id, friend, "").get("code").getAsInt());
        page = (ObtainFriendsBargainActivity) host.launch(ObtainFriendsBargainActivity.class, page.getIntent());
        assertEquals("当前价格：¥25.18元", text(page, R.id.tv_remain_price)); // (29 - 9.90) / 5 friends off
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_bargain_friends)).getAdapter().getItemCount());
        host.tap("bt_now_price_buy");
        assertTrue(host.screen(), host.top() instanceof ConfirmOrderActivity);
        assertEquals("¥25.18", text(host.top(), R.id.tv_marketing_bargain_price));
    }

    @Test
    public void endedBargainClosesThePageAndASecondStartIsRefused() throws Exception {
        String token = login("13800000002", "abc12345").getToken();
        host.launch(GoodsMarketingActivity.class, intent(GoodsMarketingActivity.class)
                .putExtra("goodsType", 3).putExtra("goodsId", 4).putExtra("marketingType", 0)); // no bargain runs on goods 4
        assertEquals("该活动已结束", toast());
        assertTrue(host.top() == null || host.top().isFinishing());

        host.launch(GoodsMarketingActivity.class, intent(GoodsMarketingActivity.class)
                .putExtra("goodsType", 4).putExtra("goodsId", 6).putExtra("marketingType", 0));
        call("GET", "discount/new/1", token, null); // the same user starts it on another phone meanwhile
        host.tap("bt_start_marketing");
        assertEquals("发起砍价失败,您已发起该商品的砍价", toast());
        assertTrue(host.screen(), host.top() instanceof MyActivitiesListActivity);
        assertEquals(1, ((RecyclerView) host.find("rv_underway_activities")).getAdapter().getItemCount());
    }
}
