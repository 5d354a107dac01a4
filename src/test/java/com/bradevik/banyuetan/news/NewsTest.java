package com.bradevik.banyuetan.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.activity.AddNewChannelActivity;
import com.bradevik.banyuetan.activity.BrandDetailsActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.activity.NewsRecommendActivity;
import com.bradevik.banyuetan.activity.NewsSearchActivity;
import com.bradevik.banyuetan.activity.PartyActivity;
import com.bradevik.banyuetan.activity.SpecialActivity;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import cn.centran.greendao.gen.ArticleCollectDao;
import com.bradevik.banyuetan.greendao.entity.ArticleCollect;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The news tab. */
public class NewsTest extends NewsBase {

    @SuppressWarnings("unchecked")
    List<NewsInfo> items(String list) {
        return ((BaseQuickAdapter<NewsInfo, ?>) ((RecyclerView) host.find(list)).getAdapter()).getData();
    }

    @org.junit.Before
    public void setUp() {
        ReflectionHelpers.setStaticField(SetUpManager.class, "instance", null);
    }

    /** Channel tabs, top news, carousel, party header (video, channels), hot word, the list with its ad item at 3, paging; 品牌工程 opens its page. */
    @Test
    public void browseNewsChannels() {
        start();
        if (host.find("ib_popup_close") != null) host.tap("ib_popup_close");
        String s = host.screen();
        for (String tab : new String[]{"推荐", "要闻", "品牌工程", "理论", "申论"}) assertTrue(s, s.contains("\"" + tab + "\""));
        assertTrue(s, s.contains("头条") && s.contains("#banner_player_item_rpv") && s.contains("党建要闻") && s.contains("#tv_title \"乡村振兴\""));
        List<NewsInfo> list = items("recyclerView");
        assertEquals(11, list.size());
        assertTrue(list.get(3).isAd());
        pullUp("recyclerView");
        assertEquals("the second page follows", 14, items("recyclerView").size());
        host.scroll("recyclerView", 0);
        host.tap("iv_video_start");
        assertTrue(host.screen(), host.screen().contains("党建微视频：初心\\n播放中"));
        host.tap("理论学习");
        assertTrue(host.screen(), host.top() instanceof PartyActivity);
        host.tap("iv_back");
        host.tap("品牌工程");
        assertTrue(host.screen(), host.top() instanceof SpecialActivity);
    }

    /** From the tab's "+", a channel added under 热门频道 is saved for the user; the tabs reload with it. */
    @Test
    public void manageMyChannels() {
        login("13800000002", "abc12345");
        start();
        if (host.find("ib_popup_close") != null) host.tap("ib_popup_close");
        host.tab("activity_main_tab_layout", 0); // this user starts on the plan tab
        host.tap("tab_sz_fragment_add");
        String s = host.screen();
        String hot = s.substring(s.indexOf("热门频道"));
        assertTrue("channels of mine are not offered again: " + s, !hot.contains("理论") && hot.contains("国际"));
        host.tap("国际");
        host.tap("header_layout_left_operate_ib");
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.MainActivity);
        assertNotNull(host.screen(), host.find("国际"));
        host.launch(AddNewChannelActivity.class, null);
        s = host.screen();
        assertTrue(s, s.indexOf("国际") < s.indexOf("热门频道"));
    }

    /** Hot words, a search with results, the local history; an empty field searches its hint. */
    @Test
    public void searchNews() {
        login("13800000001", "123456");
        host.launch(NewsSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class).putExtra("hint", "乡村振兴"));
        assertEquals(5, ((RecyclerView) host.find("rv_search_hot")).getAdapter().getItemCount());
        ((EditText) host.find("search_edit")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        assertEquals("乡村振兴", ((EditText) host.find("search_edit")).getText().toString());
        assertTrue(host.screen(), items("rv_search_result").size() >= 2);
        host.tap("iv_delete");
        assertTrue(host.screen(), host.screen().contains("#rv_search_history"));
        host.pick("rv_search_hot", 1);
        for (NewsInfo n : items("rv_search_result")) assertTrue(n.getTitle() + n.getInfo(), (n.getTitle() + n.getInfo()).contains("数字经济"));
        host.pick("rv_search_result", 0);
        assertTrue(host.top() instanceof NewsInfoActivity);
    }

    /** Rules: the local history is cleared after confirming. */
    @Test
    public void searchHistoryIsCleared() {
        login("13800000001", "123456");
        host.launch(NewsSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class).putExtra("hint", "就业"));
        ((EditText) host.find("search_edit")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        host.tap("iv_delete");
        host.tap("ib_clean_history");
        host.tap("确定");
        assertNull(host.screen(), host.find("rv_search_history"));
    }

    static Intent article(long newsId) {
        return new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("channelId", 1L).putExtra("newsId", newsId);
    }

    /** An article; collect and un-collect in the local database, night mode, font size, share. */
    @Test
    public void readArticle() {
        login("13800000001", "123456");
        host.launch(NewsInfoActivity.class, article(2));
        host.tap("header_layout_right_operate_ib");
        host.tap("dialog_share_item_collection_bt");
        assertEquals("收藏成功", toast());
        assertEquals(1, DaoUtilsStore.getInstance().getArticleCollectDaoUtils().queryByQueryBuilder(ArticleCollectDao.Properties.User_id.eq(1)).size());
        host.tap("header_layout_right_operate_ib");
        host.tap("夜间模式");
        assertEquals(2, SetUpManager.Instance().getSetUpInfo().getBackGroundStyle());
        host.tap("header_layout_right_operate_ib");
        assertNotNull(host.screen(), host.find("日间模式"));
        ((SeekBar) host.find("seek_bar")).setProgress(3);
        assertEquals(3, Tools.getBytParamInt("font_mode"));
        DaoUtilsStore.getInstance().getArticleCollectDaoUtils().insert(new ArticleCollect(null, "2", 2, "{\"id\":2}")); // another user's
        host.tap("dialog_share_item_collection_bt");
        assertEquals("取消收藏", toast());
        assertEquals(0, DaoUtilsStore.getInstance().getArticleCollectDaoUtils().queryByQueryBuilder(ArticleCollectDao.Properties.User_id.eq(1)).size());
        assertEquals("the other user keeps it", 1, DaoUtilsStore.getInstance().getArticleCollectDaoUtils().queryByQueryBuilder(ArticleCollectDao.Properties.User_id.eq(2)).size());
        host.tap("header_layout_right_operate_ib");
        host.tap("dialog_share_item_wechat_bt");
        assertEquals("分享失败!", toast());
    }

    /** The recommended audio news play in the floating player; without the overlay right it is asked for. */
    @Test
    public void recommendedAudio() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        host.launch(NewsRecommendActivity.class, null);
        assertTrue(host.screen(), ((RecyclerView) host.find("rv_recommend")).getAdapter().getItemCount() >= 5);
        host.pick("rv_recommend", 0);
        assertNotNull(host.screen(), host.find("前往打开悬浮窗权限吗？"));
        host.tap("取消");
        ShadowSettings.setCanDrawOverlays(true);
        host.pick("rv_recommend", 1);
        assertTrue(AudioPlayer.getInstance().getPlayingUrl(), AudioPlayer.getInstance().getPlayingUrl().endsWith("a2.mp3"));
    }

    /** The brand project page lists each brand channel with its news; a channel opens its own list. */
    @Test
    public void brandAndSpecialPages() {
        NewsChannel special = new NewsChannel(100000000L, "品牌工程", 3);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)
                .putExtra("channelId", 100000000L).putExtra("channelName", special.getChannelName()).putExtra("startTime", 0L);
        host.launch(SpecialActivity.class, i);
        List<NewsInfo> list = items("brand_rv");
        assertEquals("通行证", list.get(0).getTitle());
        assertTrue(host.screen(), list.size() >= 8);
        host.tap("乡村振兴");
        assertTrue(host.screen(), host.top() instanceof BrandDetailsActivity);
        assertEquals(4, items("recyclerView").size());
        host.pick("recyclerView", 0);
        assertTrue(host.top() instanceof NewsInfoActivity);
    }

    /** The party channel of type 4 filters its news by the month picked, and shows a later month again; the other party channels list every month. */
    @Test
    public void partyChannelByMonth() {
        host.launch(PartyActivity.class, party(104L, "理论学习", 4));
        int month = pickMonth(-2926800000L); // the channel's older item, seeded 34 days back
        assertTrue(host.screen(), host.screen().contains(String.format("已选择月份: %02d月", month)));
        List<NewsInfo> list = items("recyclerView");
        assertEquals(1, list.size());
        assertEquals("理论学习：中国式现代化", list.get(0).getTitle());
        pickMonth(-248400000L); // its newer item, seeded 3 days back
        assertEquals("理论学习：两个确立", items("recyclerView").get(0).getTitle());
        host.launch(PartyActivity.class, party(101L, "党建要闻", 1));
        assertEquals(4, items("recyclerView").size()); // from 2 to 60 days back
    }

    static Intent party(long id, String name, int type) {
        NewsChannel c = ReflectionHelpers.callConstructor(NewsChannel.class);
        ReflectionHelpers.setField(c, "id", id);
        ReflectionHelpers.setField(c, "channelName", name);
        ReflectionHelpers.setField(c, "channelType", type);
        return new Intent(RuntimeEnvironment.getApplication(), PartyActivity.class).putExtra("channel_data", c);
    }

    /** Picks the month of the time that many ms from now in the month picker; returns it. */
    int pickMonth(long fromNow) {
        host.tap("monthLayout");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis() + fromNow);
        int month = day.get(java.util.Calendar.MONTH) + 1;
        ((android.widget.NumberPicker) host.find("month_picker")).setValue(month);
        host.tap("确定");
        return month;
    }

    /** The feed's ad item and a carousel ad open the in-app web page (skip type 7). */
    @Test
    public void advertAndBannerClicks() {
        start();
        if (host.find("ib_popup_close") != null) host.tap("ib_popup_close");
        host.tap("时政热点精讲");
        assertTrue(host.screen(), host.top() instanceof AIWebActivity);
        host.back();
        RecyclerView rv = (RecyclerView) host.find("recyclerView");
        host.pick("recyclerView", ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() + 3);
        assertTrue(host.screen(), host.top() instanceof AIWebActivity);
    }

    /** The 推荐 carousel's promotion advert (skip type 1) opens the promotion centre for a logged-in user. */
    @Test
    public void promotionAdvertOpensThePromotionCentre() {
        login("13800000001", "123456");
        start();
        if (host.find("ib_popup_close") != null) host.tap("ib_popup_close");
        host.tab("activity_main_tab_layout", 0);
        for (int i = 0; i < 12 && host.find("推广中心 邀好友赚佣金") == null; i++) host.waitFor(2000); // a page every 2 s
        host.tap("推广中心 邀好友赚佣金");
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.CidilActivity);
    }

    static NewsInfo ad(int skipType, String url) {
        com.bradevik.banyuetan.entity.AdInfo a = new com.bradevik.banyuetan.entity.AdInfo();
        a.setSkipType(skipType);
        a.setSkipUnionId(1);
        a.setSkipUnionUrl(url);
        NewsInfo n = new NewsInfo();
        n.setAd(true);
        n.setAdInfo(a);
        return n;
    }

    /** Rules: the promoter centre needs a login; a course ad opens the course with its id; an empty link opens nothing. */
    @Test
    public void adSkipTypesRouteByTheirRules() {
        android.app.Activity a = host.launch(NewsRecommendActivity.class, null);
        com.bradevik.banyuetan.fragment.NewsChannelFragment.intentBannerDetail(a, ad(1, ""));
        host.settle();
        assertEquals("请先登录", toast());
        com.bradevik.banyuetan.fragment.NewsChannelFragment.intentBannerDetail(a, ad(7, ""));
        host.settle();
        assertTrue(host.top() == a);
        com.bradevik.banyuetan.fragment.NewsChannelFragment.intentBannerDetail(a, ad(2, ""));
        host.settle();
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.CourseIntroduceActivity);
        assertEquals(1, host.top().getIntent().getIntExtra("goods_id", 0));
    }

    /** Rules: collecting needs a login; an article that is gone tells so. */
    @Test
    public void collectNeedsLoginAndAMissingArticleOffersRetry() {
        host.launch(NewsInfoActivity.class, article(2));
        host.tap("header_layout_right_operate_ib");
        host.tap("dialog_share_item_collection_bt");
        assertTrue(host.screen(), host.top() instanceof com.bradevik.banyuetan.activity.LoginActivity);
        host.launch(NewsInfoActivity.class, article(99999));
        assertEquals("该资讯不存在或已下线", toast());
    }
}
