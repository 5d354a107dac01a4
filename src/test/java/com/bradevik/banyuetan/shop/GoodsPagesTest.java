/*
 * Walks the shop pages as a user would. It covers the course tab's goods list and cart badge, the
 * course, book and e-book detail pages with their catalogs, the confirm-order page, address
 * picking and saving, and logging in from a goods page's prompt. Most tests start with newUser and
 * open a goods page by id through openGoods. They then check prices, labels and toasts against the
 * seeded goods. The book test also reads the stored order back from the backend after paying.
 */
package com.bradevik.banyuetan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.BookIntroduceActivity;
import com.bradevik.banyuetan.activity.ConfirmOrderActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.LauncherActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.activity.NormalWebActivity;
import com.bradevik.banyuetan.activity.ShoppingAddressActivity;
import com.bradevik.banyuetan.adapter.GoodsAdapter;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;

import org.junit.Test;

/** Goods by tag with the cart badge and customer service; the course, book and e-book pages, also after a login from their prompt; a new address. */
public class GoodsPagesTest extends ShopBase {

    @Test
    public void courseTabListsGoodsByTagAddsToCartAndOpensCustomerService() {
        newUser();
        host.launch(LauncherActivity.class, null);
        host.waitFor(4000);
        host.tab("activity_main_tab_layout", 1);
        // A new user's cart badge starts empty, and after one add it reads +1.
        assertEquals("", text("txtCartCount"));
        RecyclerView list = (RecyclerView) host.find("recyclerView");
        GoodsAdapter goods = (GoodsAdapter) list.getAdapter();
        int row = -1;
        // Goods 8 is searched for in the adapter data, and the header count is added because
        // adapter positions include header rows: at data index 2 under one header it is row 3.
        for (int i = 0; i < goods.getData().size(); i++) if (goods.getData().get(i).getId() == 8) row = i + goods.getHeaderLayoutCount();
        assertTrue(host.screen(), row > 0 && host.find("申论高分写作课") != null);
        // The row is scrolled into view and settled so its holder exists before its add button is
        // clicked.
        list.scrollToPosition(row);
        host.settle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_add_shop).performClick();
        host.waitFor(600);
        assertEquals(host.screen(), "+1", text("txtCartCount"));
        // Tab 2 of the shop tabs lists the paper book; kefuLayout opens customer service as a web
        // page ending in kefu.html.
        host.tab("tab_tk_fragment_tab_layout", 2);
        assertTrue(host.screen(), host.find("时政考点精编（纸质书）") != null);
        host.tap("kefuLayout");
        assertTrue(host.top().getIntent().getStringExtra("webUrl").endsWith("kefu.html"));
        assertTrue(host.top() instanceof NormalWebActivity);
    }

    @Test
    public void coursePageShowsIntroCatalogQuestionsAddsToCartAndBuys() {
        newUser();
        openGoods(CourseIntroduceActivity.class, 3);
        assertEquals("行测速解技巧课", text("tv_goods_name"));
        assertEquals("¥ 159.00", text("tv_now_price"));
        assertEquals("开团", text("bt_group_buy"));
        // Page 1 of the pager is the catalog: the first lesson is a trial and enabled, and the
        // second is unbought and disabled.
        host.scroll("view_pager", 1);
        RecyclerView catalog = (RecyclerView) host.find("rv_course_catalog");
        assertEquals(host.screen(), "言语理解速解", text("tv_course_hour_name"));
        View trial = catalog.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_course_catalog);
        View paid = catalog.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_course_catalog);
        assertTrue("a trial lesson opens", trial.isEnabled());
        assertFalse("a lesson not bought is greyed", paid.isEnabled());
        // Page 2 holds the questions, with a send button for a new one.
        host.scroll("view_pager", 2);
        assertTrue(host.find("bt_send_comment") != null);
        // One add updates three things at once: the toast, the badge and the button label.
        host.tap("bt_add_car");
        assertEquals("已添加到购物车", toast());
        assertEquals("+1", text("txtCartCount"));
        assertEquals("已加购", text("bt_add_car"));
        // Buying opens confirm order at the same 159.00 price.
        host.tap("bt_buy");
        assertTrue(host.top() instanceof ConfirmOrderActivity);
        assertEquals("¥159.00", text("tv_total_price"));
        assertTrue("goods 3 takes an invite code", host.find("edtCode") != null);
    }

    @Test
    public void aGoodsPageActsForTheUserWhoLogsInFromItsPrompt() {
        host.launch(MainActivity.class, null); // the login then returns to the page
        openGoods(BookIntroduceActivity.class, 4);
        host.tap("bt_buy");
        // 去登录 on the prompt opens the login form; once logged in, the book page is back on top and
        // bt_buy goes through for that user.
        host.tap("去登录");
        host.type("activity_login_phone_et", "13800000002");
        host.type("activity_login_pass_et", "abc12345");
        host.tap("activity_login_bt");
        assertTrue(host.screen(), host.top() instanceof BookIntroduceActivity);
        host.tap("bt_buy");
        assertTrue(host.screen(), host.top() instanceof ConfirmOrderActivity);
    }

    @Test
    public void bookPageBuysWithFreightToAPickedAddress() {
        newUser();
        openGoods(BookIntroduceActivity.class, 4);
        assertEquals("¥49.80", text("tv_now_price"));
        assertEquals("快递费：¥8.00", text("tv_freight"));
        host.tap("bt_buy");
        assertEquals("实体商品", text("tv_goods_type_name"));
        // The total 57.80 is the 49.80 price plus the 8.00 freight.
        assertEquals("¥57.80", text("tv_total_price"));
        // Paying without an address is refused with a toast before any order is made.
        host.tap("bt_confirm_order_submit_pay");
        assertEquals("请选择收货地址", toast());
        AddressDataInfo a = new AddressDataInfo();
        a.setReceiverName("李四");
        a.setMobile("13900000000");
        a.setProvince("北京市");
        a.setCity("北京市");
        a.setCounty("朝阳区");
        a.setAddress("建国路1号");
        // The address is saved through the API rather than the form; the loop picks the first row
        // until the address screen closes.
        call(new ApiLoader().saveAddress(a));
        host.tap("rl_add");
        while (host.top() instanceof ShoppingAddressActivity) host.pick("rv_address", 0);
        assertEquals("北京市北京市朝阳区建国路1号", text("tv_order_address"));
        host.tap("bt_confirm_order_submit_pay");
        // The newest order in the backend must hold the 57.80 total and the picked receiver.
        OrderFormInfo o = call(new ApiLoader().findMyOrderForm()).getResult().get(0);
        assertEquals(57.8, o.getAmount(), 0.001);
        assertEquals("李四", o.getReceivername());
    }

    @Test
    public void newAddressIsSavedWithThePickedRegion() {
        newUser();
        host.launch(ShoppingAddressActivity.class, null);
        host.tap("bt_add");
        host.type("name", "张三");
        host.type("mobile", "13900000001");
        host.type("address", "天河路2号");
        host.tap("activity_address_edit_save_bt");
        assertEquals("地区未选择!", toast());
        host.tap("activity_address_edit_province_tv"); // the area picker, on its first entries
        host.tap("确定");
        // With the picker's first entries the region is 北京市北京市东城区, and the typed street follows
        // it.
        host.tap("activity_address_edit_save_bt");
        assertEquals(host.screen(), "北京市北京市东城区天河路2号", text("address"));
    }

    @Test
    public void eBookPageShowsFreeChapterAndBargainAndBuys() {
        newUser();
        openGoods(EBookIntroduceActivity.class, 6);
        assertEquals("面试真题解析电子书", text("tv_goods_name"));
        // An e-book offers 砍价 where the course page offers 开团, and its catalog has three chapters
        // with a free trial read.
        assertEquals("砍价", text("bt_group_buy"));
        host.scroll("view_pager", 1);
        RecyclerView catalog = (RecyclerView) host.find("rv_course_catalog");
        assertEquals(host.screen(), 3, catalog.getAdapter().getItemCount());
        assertEquals("试读", text("tv_e_book_catalog_read"));
        host.tap("bt_buy");
        assertEquals("电子书", text("tv_goods_type_name"));
        assertEquals("¥29.00", text("tv_total_price"));
        // A new user has no usable coupon at checkout.
        assertEquals("无可用", text("activity_confirm_order_coupon_status_tv"));
    }
}
