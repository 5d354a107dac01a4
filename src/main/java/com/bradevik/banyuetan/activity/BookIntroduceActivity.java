/*
 * Shows the detail page of a book item and lets the user buy it, exchange points for it, or start
 * a group-buy, bargain or friend-help campaign. initViews reads the launch extras (source,
 * integral info, goods id, tag, gain), and initData then asks the presenter for the detail of
 * bookId, so initViews must have run first. findBookDetailSuccess stores the result in mBookInfo
 * and fills the banner, texts, footer and a one-page ViewPager; findBookDetailFail closes the
 * page. onDelayClick branches on the tapped view's id and either asks for login or builds a Bundle
 * from mBookInfo for the next screen.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.CourseIntroFragment;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.BookIntroducePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.SystemUI;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IBookIntroduceActivity;
import com.bradevik.banyuetan.widget.DialogBelowRule;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IBookIntroduceActivity so the presenter created in createPresenter can report the
 * detail request through findBookDetailSuccess and findBookDetailFail.
 */
public class BookIntroduceActivity extends BaseActivity<IBookIntroduceActivity,BookIntroducePresenter> implements IBookIntroduceActivity {

    private ViewPager mViewPager;
    private Toolbar mToolbar;
    /**
     * mIvkf is bound to R.id.iv_kefu; its tap logs a consult event and then calls
     * JumpUtils.goKeFU.
     */
    private ImageView mIvBack, mIvShare, mIvkf;
    private TextView mTvTitle;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mLlBanner, mLlGoodsDetail;
    private TextView mTvGoodsName, mTvGoodsTheme;
    /**
     * Created on the first tap of the intro row and reused afterwards, so it keeps the intro text
     * it was given at that first tap.
     */
    private DialogBelowRule dialogBelowRule;

    /**
     * Taken from the integral info's goods id when that extra exists, otherwise from "goods_id",
     * and -1 when neither is present.
     */
    private int bookId;
    private LinearLayout mLlGoodsIntro, mLlGain;
    private TextView mTvGoodsIntro, mTvOriginalPrice, mTvNowPrice, mTvFreight, mTvGain;
    private RelativeLayout mRlGoodsFooterBuy, mRlGoodsFooterIntegral;
    private TextView mTvIntegralNumber;
    private Button mBtBuy, mBtIntegral;
    private IntegralCommodityInfo integralCommodityInfo;//积分兑换的商品信息
    private UserInfo userInfo;

    private Button mBtGroupBuy;

    /**
     * Backs the pager adapter built in createFragment, which clears and refills it.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * bookIntro stays null until the detail succeeds; integralGoodsName is null when the launch
     * intent has no "integral_goods_name" extra.
     */
    private String bookIntro, integralGoodsName = "";
    private BookInfo mBookInfo;

    /**
     * Appended to in findBookDetailSuccess with one entry per comma-separated banner item.
     */
    private List<CarouselInfo> carouselInfoList = new ArrayList<>();

    /**
     * -1 when the intent has no "source" extra; 13 selects the points-exchange layout (share
     * hidden, points footer, passed-in name), and 1 to 13 name the source page in the view
     * statistics.
     */
    private int source = -1;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_introduce);
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvkf = (ImageView) findViewById(R.id.iv_kefu);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        mLlBanner = (LinearLayout) findViewById(R.id.ll_banner);
        mLlGoodsDetail = (LinearLayout) findViewById(R.id.ll_goods_detail);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsTheme = (TextView) findViewById(R.id.tv_goods_theme);

        mLlGoodsIntro = (LinearLayout) findViewById(R.id.ll_goods_intro);
        mTvGoodsIntro = (TextView) findViewById(R.id.tv_goods_intro);

        mRlGoodsFooterBuy = (RelativeLayout) findViewById(R.id.rl_goods_footer_buy);
        mRlGoodsFooterIntegral = (RelativeLayout) findViewById(R.id.rl_goods_footer_integral);

        mTvIntegralNumber = (TextView) findViewById(R.id.tv_now_integral);
        mBtIntegral = (Button) findViewById(R.id.bt_integral);

        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // ORs in the strike-through flag so the original price is crossed out while the paint
        // flags already set are kept.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvNowPrice = (TextView) findViewById(R.id.tv_now_price);
        mTvFreight = (TextView) findViewById(R.id.tv_freight);
        mBtGroupBuy = (Button) findViewById(R.id.bt_group_buy);
        mBtBuy = (Button) findViewById(R.id.bt_buy);

        mLlGain = (LinearLayout) findViewById(R.id.ll_gain);
        mTvGain = (TextView) findViewById(R.id.tv_gain);

        SystemUI.fixSystemUI(this, false);
        source = getIntent().getIntExtra("source", -1);
        // The share icon is hidden only for the points-exchange entry; every other source shows
        // it.
        if(source == 13){
            mIvShare.setVisibility(View.GONE);
        }else {
            mIvShare.setVisibility(View.VISIBLE);
        }
        // When points-exchange info is passed, its goods id takes priority over the plain
        // "goods_id" extra.
        integralCommodityInfo = (IntegralCommodityInfo) getIntent().getSerializableExtra("integral_Info");
        if(integralCommodityInfo != null){
            bookId = integralCommodityInfo.getGoodsid();
        }else {
            bookId = getIntent().getIntExtra("goods_id", -1);
        }
        integralGoodsName = getIntent().getStringExtra("integral_goods_name");

        // Only tag 1 shows the gain row; a gain of 3.5 is rendered as "¥3.50" through the
        // two-decimal format.
        int tag = getIntent().getIntExtra("tag", 0);
        double gain = getIntent().getDoubleExtra("goods_gain", 0.0);
        if(tag == 1){
            mLlGain.setVisibility(View.VISIBLE);
            mTvGain.setText("¥" + String.format("%.2f", gain));
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new ClickListener());
        mIvShare.setOnClickListener(new ClickListener());
        mIvkf.setOnClickListener(new ClickListener());

        mLlGoodsIntro.setOnClickListener(new ClickListener());
        mBtBuy.setOnClickListener(new ClickListener());

        mBtIntegral.setOnClickListener(new ClickListener());

        mBtGroupBuy.setOnClickListener(new ClickListener());

        // The filled toolbar appears only when the app bar is fully collapsed; the expanded state
        // and every in-between state both keep it transparent.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {//展开状态
                    hideToolbar();
                } else if (state == State.COLLAPSED) {//折叠状态
                    showToolbar();
                } else {//中间状态
                    hideToolbar();
                }
            }
        });
    }

    @Override
    protected void onDelayClick(View view) {
        // The user is read on each tap, so a login made from this page's prompt is seen on return.
        userInfo = UserManager.Instance().getUserInfo();
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_share) { //分享
            if (userInfo != null) {
                // mBookInfo is only set once the detail request succeeds, so a tap here before
                // that point does nothing.
                if (mBookInfo != null) {
                    UMShareUtils.startGoodsShare(mBookInfo.getId(), mBookInfo.getName(), mBookInfo.getTitle(), mBookInfo.getGoodstype(), this);
                }
            } else {
                requestLogin(true);
            }
        } else if (view.getId() == R.id.iv_kefu) {
            if (userInfo != null) {
                //友盟统计
                Map<String, Object> map = new HashMap<>();
                UserInfo mUserInfo = UserManager.Instance().getUserInfo();
                if (mUserInfo != null) {
                    map.put("Um_Key_UserID", mUserInfo.getUserId() + "");
                } else {
                    map.put("Um_Key_UserID", "");
                }
                // mBookInfo can still be null if the detail has not arrived, so empty strings are
                // sent in its place.
                map.put("UM_Key_CourseName", mBookInfo != null ? mBookInfo.getName() : "");
                map.put("UM_Key_CourseID", mBookInfo != null ? mBookInfo.getId() + "" : "");
                MobclickAgent.onEventObject(this, "Um_Event_CourseConsult", map);

                JumpUtils.goKeFU(mActivity);
            } else {
                requestLogin(true);
            }
        } else if (view.getId() == R.id.ll_goods_intro) {
            // bookIntro is read only here, so a first tap before the detail loads passes a null
            // intro into the dialog that is then reused.
            if (dialogBelowRule == null) {
                dialogBelowRule = new DialogBelowRule(this, "简介", 0, bookIntro);
            }
            dialogBelowRule.show();
        }  else if (view.getId() == R.id.bt_buy && mBookInfo != null) {
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                // Promotion flag 1 builds the order form with 5 as the last argument; every other
                // value uses 0.
                if (mBookInfo.getIspromotion() == 1) {//活动
                    bundle.putParcelable("orderFormInfo", OrderUtils.createBookOrderForm(mBookInfo, 0, 5));
                } else {//正常
                    bundle.putParcelable("orderFormInfo", OrderUtils.createBookOrderForm(mBookInfo, 0, 0));
                }
                JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle",bundle,false);
            } else {
                requestLogin(true);
            }
        } else if (view.getId() == R.id.bt_integral) {
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                if (mBookInfo.getIspromotion() == 1) {//活动
                    bundle.putParcelable("orderFormInfo", OrderUtils.createBookOrderForm(mBookInfo, 0, 5));
                } else {//正常
                    bundle.putParcelable("orderFormInfo", OrderUtils.createBookOrderForm(mBookInfo, 0, 0));
                }
                bundle.putSerializable("integral_Info", integralCommodityInfo);
                JumpUtils.goNext(this, IntegralConfirmOrderActivity.class, "bundle", bundle, false);
            } else {
                requestLogin(true);
            }
        } else if (view.getId() == R.id.bt_group_buy && mBookInfo != null) {
            if(userInfo != null){
                Bundle bundle = new Bundle();
                bundle.putInt("goodsType", mBookInfo.getGoodstype());
                bundle.putInt("goodsId", mBookInfo.getId());
                bundle.putInt("goodsMole", mBookInfo.getMold());
                bundle.putParcelable("bookInfo", mBookInfo);
                if(mBookInfo.getIspromotion() == 2){//拼团
                    JumpUtils.goNext(this, GroupBuyActivity.class, "bundle", bundle, false);
                }else if(mBookInfo.getIspromotion() == 3){//砍价
                    bundle.putInt("marketingType", 0);
                    bundle.putString("title", "邀请好友砍价");
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", bundle, false);
                }else if(mBookInfo.getIspromotion() == 4){//好友帮助力
                    bundle.putString("title", "好友助力");
                    bundle.putInt("marketingType", 1);
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", bundle, false);
                }else {
                    LogUtils.e("未知状态");
                }
            }else {
                requestLogin(true);
            }
        }
    }

    @Override
    protected void initData() {
        // Cached here so findBookDetailSuccess can put the user id into the view statistics.
        userInfo = UserManager.Instance().getUserInfo();
        // The request is sent even when bookId is -1 because neither id extra was supplied.
        mPresenter.findBookDetail(bookId);
    }

    @Override
    public BookIntroducePresenter createPresenter() {
        return new BookIntroducePresenter(this);
    }

    @Override
    public void findBookDetailSuccess(BookInfo bookInfo) {
        mBookInfo = bookInfo;
        //友盟统计
        Map<String, Object> map = new HashMap<>();
        // Maps source 1 to 13 to a source-page label; -1 or any other value gives an empty string.
        map.put("UM_Key_SourcePage", source == 1 ? "推广中心" :
                source == 2 ? "标签选择" :
                        source == 3 ? "主页面弹窗" :
                                source == 4 ? "学习圈" :
                                        source == 5 ? "学习圈详情" :
                                                source == 6 ? "学习任务" :
                                                        source == 7 ? "全部计划" :
                                                                source == 8 ? "优惠券" :
                                                                        source == 9 ? "商品列表" :
                                                                                source == 10 ? "时政新闻列表" :
                                                                                        source == 11 ? "刷题" :
                                                                                                source == 12 ? "轮播图" :
                                                                                                source == 13 ? "积分兑换" : "");//来源页面
        if (userInfo != null) {
            map.put("Um_Key_UserID", userInfo.getUserId() + "");
        } else {
            map.put("Um_Key_UserID", "");
        }
        map.put("UM_Key_CourseName", mBookInfo.getName());
        map.put("UM_Key_CourseID", mBookInfo.getId() + "");
        map.put("UM_Key_CourseType", "课程");
        MobclickAgent.onEventObject(this, "Um_Event_CourseView", map);

        // Must come after mBookInfo is assigned, since createFragment reads its htmlurl.
        createFragment();

        // Each comma-separated item becomes one carousel entry; "a.jpg,b.jpg" yields two slides.
        String[] split = mBookInfo.getBanner().split(",");
        for (int i = 0; i < split.length; i++) {
            carouselInfoList.add(new CarouselInfo(split[i]));
        }

        // Clearing the container first keeps exactly one banner view in it.
        mLlBanner.removeAllViews();
        mLlBanner.addView(BannerManager.initBannerView(mActivity, carouselInfoList, 3, Color.WHITE));

        // The passed-in name replaces the server name only for the points-exchange entry and only
        // when that extra was supplied.
        if(source == 13 && integralGoodsName != null){
            mTvGoodsName.setText(integralGoodsName);
        }else {
            mTvGoodsName.setText(mBookInfo.getName());
        }

        mTvGoodsTheme.setText(mBookInfo.getTitle());
        // The inline text is rendered from HTML, while the raw string is kept in bookIntro for the
        // intro dialog; a null introduce becomes an empty string in both.
        if (mBookInfo.getIntroduce() != null) {
            mTvGoodsIntro.setText(Html.fromHtml(mBookInfo.getIntroduce()));
            bookIntro = mBookInfo.getIntroduce();
        } else {
            mTvGoodsIntro.setText("");
            bookIntro = "";
        }

        // Flag 1 hides both footers, so an item already bought offers no purchase action.
        if (mBookInfo.getIsbought() == 1) {
            mRlGoodsFooterBuy.setVisibility(View.GONE);
            mRlGoodsFooterIntegral.setVisibility(View.GONE);
        }else {
            // Source 13 shows the points footer with the exchange cost; every other source shows
            // the price footer.
            if(source == 13){
                mRlGoodsFooterIntegral.setVisibility(View.VISIBLE);
                if(integralCommodityInfo != null){
                    mTvIntegralNumber.setText(integralCommodityInfo.getExchangepoints() + "积分");
                }
            }else {
                mRlGoodsFooterBuy.setVisibility(View.VISIBLE);
                // Original price, current price and freight all use two decimals, so a price of
                // 12.5 shows as "¥12.50".
                mTvOriginalPrice.setText("¥" + String.format("%.2f", mBookInfo.getStandardprice()));
                mTvNowPrice.setText("¥" + String.format("%.2f", mBookInfo.getPrice()));
                mTvFreight.setText("快递费：¥" + String.format("%.2f", mBookInfo.getFreight()));
                // The campaign button label follows the same promotion flags 2, 3 and 4 that
                // onDelayClick routes on; for any other flag the button is hidden.
                if(mBookInfo.getIspromotion() == 2){//拼团
                    mBtGroupBuy.setText("开团");
                }else if(mBookInfo.getIspromotion() == 3){//砍价
                    mBtGroupBuy.setText("砍价");
                }else if(mBookInfo.getIspromotion() == 4){//好友帮助力
                    mBtGroupBuy.setText("助力");
                }else {
                    mBtGroupBuy.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Event codes 1016 and 1047 both close this page.
        if (event.getCode() == 1016) {
            finish();
        }else if(event.getCode() == 1047){
            finish();
        }
    }

    /**
     * A failed detail request closes the page instead of leaving it without data.
     */
    @Override
    public void findBookDetailFail() {
        finish();
    }

    //隐藏toolbar
    private void hideToolbar() {
        // Used while the banner is visible: no title, a transparent toolbar, and back and share
        // icons given a backing drawable with their alternate images.
        mTvTitle.setText("");
        mToolbar.setBackground(getDrawable(R.color.color_transparent));

        mIvShare.setBackground(getResources().getDrawable(R.drawable.bg_tk_detail_btn));
        mIvShare.setImageResource(R.mipmap.btn_tk_share_o);
        mIvBack.setBackground(getResources().getDrawable(R.drawable.bg_tk_detail_btn));
        mIvBack.setImageResource(R.mipmap.btn_back_o);
    }

    //显示toolbar
    private void showToolbar() {
        // Used when collapsed: the title is set, the toolbar gets a solid color, and the icons
        // lose their backing drawable and switch to their plain images.
        mTvTitle.setText("图书介绍");
        mToolbar.setBackground(getDrawable(R.color.color_c51724));

        mIvShare.setBackground(null);
        mIvShare.setImageResource(R.mipmap.btn_tk_share);
        mIvBack.setBackground(null);
        mIvBack.setImageResource(R.mipmap.btn_back);
    }

    /**
     * Builds one CourseIntroFragment that gets the detail page address derived from htmlurl by
     * Tools.getSourceUrl under "courseDetailPath".
     */
    private void createFragment() {
        fragmentList.clear();
        CourseIntroFragment courseIntro = new CourseIntroFragment();
        Bundle bundle = new Bundle();
        bundle.clear();
        bundle.putString("courseDetailPath", Tools.getSourceUrl(mBookInfo.getHtmlurl()));
        courseIntro.setArguments(bundle);
        fragmentList.add(courseIntro);

        // The adapter reads fragmentList at each call, so getCount is 1 after createFragment fills
        // it.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true opts this page into event-bus delivery, which onReceiveEvent handles.
        return true;
    }

}
