/*
 * Shows the detail page of one e-book item picked by intent extras, and sends the user on to
 * buying, points redemption, group buying or bargaining. initViews reads the extras into goodsId,
 * source and the optional points item. initData asks EBookIntroducePresenter for the detail. The
 * presenter answers through findEBookDetailSuccess, which fills the banner, labels, three tabs and
 * the footer, or through findEBookDetailFail, which closes the page. Taps go through onDelayClick,
 * which reads the stored eBookInfo and the current user, while the app bar's collapse state
 * switches the toolbar between a transparent look and a titled one.
 */
package com.bradevik.banyuetan.activity;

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
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.CourseIntroFragment;
import com.bradevik.banyuetan.fragment.GoodsCatalogFragment;
import com.bradevik.banyuetan.fragment.GoodsCommentFragment;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.EBookIntroducePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.SystemUI;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IEBookIntroduceView;
import com.bradevik.banyuetan.widget.DialogBelowRule;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as its own IEBookIntroduceView, so the presenter made in createPresenter with this
 * activity reports its results back here.
 */
public class EBookIntroduceActivity extends BaseActivity<IEBookIntroduceView, EBookIntroducePresenter>
        implements IEBookIntroduceView {
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private ImageView mIvkf;
    private LinearLayout mLlBanner;
    private LinearLayout mLlGoodsIntro;
    private TextView mTvGoodsMold;
    private TextView mTvGoodsName;
    private TextView mTvGoodsTheme;
    private TextView mTvGoodsIntro;
    private TextView mTvOriginalPrice;
    private TextView mTvNowPrice;
    private TextView mTvBuyNumber;
    private Button mBtGroupBuy;
    private Button mBtBuy;
    private RelativeLayout mRlGoodsFooterBuy;
    private LinearLayout mLlGain;
    private TextView mTvGain;
    private RelativeLayout mRlGoodsFooterIntegral;
    private TextView mTvIntegralNumber;
    private Button mBtIntegral;

    private UserInfo userInfo;
    /**
     * Null until findEBookDetailSuccess stores the presenter's result, and replaced only by that
     * callback.
     */
    private EBookInfo eBookInfo;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Entry-point code read from the intent, and -1 when the extra is missing. The value 13,
     * labelled as points exchange in the analytics mapping, hides share, prefers the passed item
     * name and shows the points footer instead of the price footer.
     */
    private int source = -1;
    /**
     * Holds the raw introduction for the intro dialog and is set only when the detail arrives.
     */
    private String eBookIntro;
    /**
     * Built on the first tap on the intro area and reused for later taps, so the text it shows is
     * the eBookIntro present at that first tap.
     */
    private DialogBelowRule dialogBelowRule;
    /**
     * Passed in by the points entry. When present, its goods id wins over the goods_id extra, and
     * the object is forwarded to the points order page.
     */
    private IntegralCommodityInfo integralCommodityInfo;
    private int goodsId;
    /**
     * initViews overwrites this with the intent extra, which is null when the extra is missing, so
     * the name display tests for null.
     */
    private String integralGoodsName = "";
    /**
     * Receives one entry per comma-separated banner URL in findEBookDetailSuccess.
     */
    private List<CarouselInfo> carouselInfoList = new ArrayList<>();

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ebook_introduce);
    }

    @Override
    protected void initViews() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvkf = (ImageView) findViewById(R.id.iv_kefu);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mLlBanner = (LinearLayout) findViewById(R.id.ll_banner);
        mLlGoodsIntro = (LinearLayout) findViewById(R.id.ll_goods_intro);
        mTvGoodsMold = (TextView) findViewById(R.id.tv_goods_mold);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsTheme = (TextView) findViewById(R.id.tv_goods_theme);
        mTvGoodsIntro = (TextView) findViewById(R.id.tv_goods_intro);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // Adds the strike-through flag to the existing paint flags so the list price reads as
        // crossed out next to the current price.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvNowPrice = (TextView) findViewById(R.id.tv_now_price);
        mTvBuyNumber = (TextView) findViewById(R.id.tv_buy_number);
        mBtGroupBuy = (Button) findViewById(R.id.bt_group_buy);
        mBtBuy = (Button) findViewById(R.id.bt_buy);
        mRlGoodsFooterBuy = (RelativeLayout) findViewById(R.id.rl_goods_footer_buy);
        mLlGain = (LinearLayout) findViewById(R.id.ll_gain);
        mTvGain = (TextView) findViewById(R.id.tv_gain);

        mRlGoodsFooterIntegral = (RelativeLayout) findViewById(R.id.rl_goods_footer_integral);
        mTvIntegralNumber = (TextView) findViewById(R.id.tv_now_integral);
        mBtIntegral = (Button) findViewById(R.id.bt_integral);

        SystemUI.fixSystemUI(this, false);

        integralCommodityInfo =
                (IntegralCommodityInfo) getIntent().getSerializableExtra("integral_Info");

        // If neither the points item nor goods_id is present, goodsId becomes -1 and that value
        // still goes to the presenter in initData.
        if (integralCommodityInfo != null) {
            goodsId = integralCommodityInfo.getGoodsid();
        } else {
            goodsId = getIntent().getIntExtra("goods_id", -1);
        }

        integralGoodsName = getIntent().getStringExtra("integral_goods_name");

        source = getIntent().getIntExtra("source", -1);

        // Sharing is hidden only for the points-exchange entry; every other source shows the
        // button.
        if (source == 13) {
            mIvShare.setVisibility(View.GONE);
        } else {
            mIvShare.setVisibility(View.VISIBLE);
        }

        int tag = getIntent().getIntExtra("tag", 0);

        double gain = getIntent().getDoubleExtra("goods_gain", 0d);

        // Only tag 1 shows the gain row, with two decimals, so a gain of 3.5 reads "¥3.50". Any
        // other tag leaves the row as the layout set it.
        if (tag == 1) {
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

        // Only the fully collapsed state shows the titled, coloured toolbar. Expanded and
        // in-between states both use the transparent look, so the title appears only once the
        // header has scrolled away.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    hideToolbar();
                } else if (state == State.COLLAPSED) {
                    showToolbar();
                } else {
                    hideToolbar();
                }
            }
        });
    }

    /**
     * Every action except back and intro reads eBookInfo. It stays null until
     * findEBookDetailSuccess runs, so share, customer service and the buy buttons ignore taps before
     * the detail arrives.
     */
    @Override
    protected void onDelayClick(View v) {
        // The user is read on each tap, so a login made from this page's prompt is seen on return.
        userInfo = UserManager.Instance().getUserInfo();
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_share) {
            if (eBookInfo == null) {
                return;
            }
            // Sharing needs a logged-in user. Without one, requestLogin is called instead and
            // nothing is shared.
            if (userInfo != null) {
                UMShareUtils.startGoodsShare(eBookInfo.getId(), eBookInfo.getName(),
                        eBookInfo.getTitle(), eBookInfo.getGoodstype(), this);
            } else {
                requestLogin(true);
            }
        } else if (v.getId() == R.id.iv_kefu) {
            if (eBookInfo == null) {
                return;
            }
            if (userInfo != null) {
                // Before customer service opens, a consult analytics event records the user id and
                // the course name and id.
                Map<String, Object> map = new HashMap<String, Object>();
                UserInfo info = UserManager.Instance().getUserInfo();
                if (info != null) {
                    map.put("Um_Key_UserID", "" + info.getUserId());
                } else {
                    map.put("Um_Key_UserID", "");
                }
                map.put("UM_Key_CourseName", eBookInfo.getName());
                map.put("UM_Key_CourseID", "" + eBookInfo.getId());

                MobclickAgent.onEventObject(this, "Um_Event_CourseConsult", map);

                JumpUtils.goKeFU(mActivity);
            } else {
                requestLogin(true);
            }
        } else if (v.getId() == R.id.ll_goods_intro) {
            if (dialogBelowRule == null) {
                dialogBelowRule = new DialogBelowRule(this, "简介", 0, eBookIntro);
            }
            dialogBelowRule.show();
        } else if (v.getId() == R.id.bt_buy && eBookInfo != null) {
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                // Promotion flag 1 passes 5 as the last argument of createEBookOrderForm, and
                // every other flag passes 0. The points button below builds its form the same way.
                if (eBookInfo.getIspromotion() == 1) {
                    bundle.putParcelable("orderFormInfo", OrderUtils.createEBookOrderForm(eBookInfo, 0, 5));
                } else {
                    bundle.putParcelable("orderFormInfo", OrderUtils.createEBookOrderForm(eBookInfo, 0, 0));
                }
                JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
            } else {
                requestLogin(true);
            }
        } else if (v.getId() == R.id.bt_integral) {
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                if (eBookInfo.getIspromotion() == 1) {
                    bundle.putParcelable("orderFormInfo", OrderUtils.createEBookOrderForm(eBookInfo, 0, 5));
                } else {
                    bundle.putParcelable("orderFormInfo", OrderUtils.createEBookOrderForm(eBookInfo, 0, 0));
                }
                // The points item travels with the order form so the points order page gets both.
                bundle.putSerializable("integral_Info", integralCommodityInfo);
                JumpUtils.goNext(this, IntegralConfirmOrderActivity.class, "bundle", bundle, false);
            } else {
                requestLogin(true);
            }
        } else if (v.getId() == R.id.bt_group_buy && eBookInfo != null) {
            if (userInfo != null) {
                // One bundle holds the shared goods data for all three marketing routes. Flag 2
                // opens group buying, while flags 3 and 4 both open GoodsMarketingActivity, told
                // apart by marketingType 0 or 1.
                Bundle bundle = new Bundle();
                bundle.putInt("goodsType", eBookInfo.getGoodstype());
                bundle.putInt("goodsId", eBookInfo.getId());
                bundle.putInt("goodsMole", eBookInfo.getMold());
                bundle.putParcelable("eBookInfo", eBookInfo);
                if (eBookInfo.getIspromotion() == 2) {//开团
                    JumpUtils.goNext(this, GroupBuyActivity.class, "bundle", bundle, false);
                } else if (eBookInfo.getIspromotion() == 3) {//砍价
                    bundle.putInt("marketingType", 0);
                    bundle.putString("title", "邀请好友砍价");
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", bundle, false);
                } else if (eBookInfo.getIspromotion() == 4) {//助力
                    bundle.putString("title", "好友助力");
                    bundle.putInt("marketingType", 1);
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", bundle, false);

                } else {
                    // Any other flag is only logged. findEBookDetailSuccess hides this button for
                    // such flags, so a tap normally cannot reach here.
                    LogUtils.e("未知状态");
                }
            } else {
                requestLogin(true);
            }
        }
    }

    @Override
    protected void initData() {
        // The user read here feeds the user id into the view event in findEBookDetailSuccess. The
        // click handler reads it again on each tap.
        userInfo = UserManager.Instance().getUserInfo();
        mPresenter.findEBookDetail(goodsId);
    }

    @Override
    public EBookIntroducePresenter createPresenter() {
        return new EBookIntroducePresenter(this);
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Either event code closes the page, and every other code is ignored.
        if (event.getCode() == 1016) {
            finish();
        } else if (event.getCode() == 1047) {
            finish();
        }
    }

    @Override
    public void findEBookDetailSuccess(EBookInfo eBookInfo) {
        this.eBookInfo = eBookInfo;

        Map<String, Object> map = new HashMap<String, Object>();
        String origin = "";
        // Turns the entry code into the source label for the view event. For example, source 9
        // sends "商品列表", and -1 or any code above 13 sends an empty string.
        if (source == 1) {
            origin = "推广中心";
        } else if (source == 2) {
            origin = "标签选择";
        } else if (source == 3) {
            origin = "主页面弹窗";
        } else if (source == 4) {
            origin = "学习圈";
        } else if (source == 5) {
            origin = "学习圈详情";
        } else if (source == 6) {
            origin = "学习任务";
        } else if (source == 7) {
            origin = "全部计划";
        } else if (source == 8) {
            origin = "优惠券";
        } else if (source == 9) {
            origin = "商品列表";
        } else if (source == 10) {
            origin = "时政新闻列表";
        } else if (source == 11) {
            origin = "刷题";
        } else if (source == 12) {
            origin = "轮播图";
        } else if (source == 13) {
            origin = "积分兑换";
        }
        map.put("UM_Key_SourcePage", origin);

        if (userInfo != null)
            map.put("Um_Key_UserID", "" + userInfo.getUserId());
        else
            map.put("Um_Key_UserID", "");
        map.put("UM_Key_CourseName", eBookInfo.getName());
        map.put("UM_Key_CourseID", "" + eBookInfo.getId());
        map.put("UM_Key_CourseType",
                "课程");

        MobclickAgent.onEventObject(this, "Um_Event_CourseView", map);

        // The tabs are built before the rest of the page because their fragments need the id,
        // bought flag and HTML URL from eBookInfo.
        CreateTab();

        String url = eBookInfo.getBanner();
        // Each comma-separated URL becomes one carousel entry, so "a.jpg,b.jpg" yields two slides.
        String[] urls = url.split(",");

        for (String str : urls) {
            carouselInfoList.add(new CarouselInfo(str));
        }

        // Clearing the container first keeps a single banner view in it.
        mLlBanner.removeAllViews();
        mLlBanner.addView(BannerManager.initBannerView(mActivity, carouselInfoList, 3, -1));

        // Only classifications 1 and 2 restyle the type label; any other value leaves the label as
        // the layout set it.
        if (eBookInfo.getClassification() == 1) {
            mTvGoodsMold.setBackground(getResources().getDrawable(R.drawable.bg_tk_item_type_yellow));
            mTvGoodsMold.setText("电音版");
        } else if (eBookInfo.getClassification() == 2) {
            mTvGoodsMold.setBackground(getResources().getDrawable(R.drawable.bg_tk_item_type_blue));
            mTvGoodsMold.setText("电子版");
        }

        // The points entry shows the item name it was given, when there is one, and falls back to
        // the e-book's own name.
        if (source == 13) {
            if (integralGoodsName != null) {
                mTvGoodsName.setText(integralGoodsName);
            } else {
                mTvGoodsName.setText(eBookInfo.getName());
            }
        } else {
            mTvGoodsName.setText(eBookInfo.getName());
        }

        mTvGoodsTheme.setText(eBookInfo.getTitle());
        mTvGoodsIntro.setText(Html.fromHtml(eBookInfo.getIntroduce() + ""));
        // The intro is shown as parsed HTML on the page, but kept as raw text for the dialog.
        eBookIntro = eBookInfo.getIntroduce() + "";
        // A bought item shows neither footer, so neither buying nor points redemption can be
        // started from the page.
        if (eBookInfo.getIsbought() == 1) {
            mRlGoodsFooterBuy.setVisibility(View.GONE);
            mRlGoodsFooterIntegral.setVisibility(View.GONE);
        } else {
            if (source == 13) {
                mRlGoodsFooterIntegral.setVisibility(View.VISIBLE);
                // The points footer always becomes visible here, but its points count is filled
                // only when the points item was passed in.
                if (integralCommodityInfo != null) {
                    mTvIntegralNumber.setText(integralCommodityInfo.getExchangepoints() + "积分");
                }
            } else {
                mRlGoodsFooterBuy.setVisibility(View.VISIBLE);
                // Both prices use two decimals, so 29.9 is shown as "¥29.90".
                mTvOriginalPrice.setText("¥" + String.format("%.2f", eBookInfo.getStandardprice()));
                mTvNowPrice.setText("¥" + String.format("%.2f", eBookInfo.getPrice()));
                mTvBuyNumber.setText(eBookInfo.getBuynum() + "人已购买");

                // These labels match the routing in onDelayClick. Any flag other than 2, 3 or 4
                // hides the button.
                if (eBookInfo.getIspromotion() == 2) {
                    mBtGroupBuy.setText("开团");
                } else if (eBookInfo.getIspromotion() == 3) {
                    mBtGroupBuy.setText("砍价");
                } else if (eBookInfo.getIspromotion() == 4) {
                    mBtGroupBuy.setText("助力");
                } else {
                    mBtGroupBuy.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void findEBookDetailFail() {
        // The page closes on failure, so it never stays open without eBookInfo.
        UIHelper.showToast("获取电子书详情失败");
        finish();
    }

    /**
     * The collapsed look gives a solid coloured bar with the title and plain back and share icons
     * on no background.
     */
    private void showToolbar() {
        mTvTitle.setText("课程介绍");
        mToolbar.setBackground(getDrawable(R.color.color_c51724));
        mIvShare.setBackground(null);
        mIvShare.setImageResource(R.mipmap.btn_tk_share);
        mIvBack.setBackground(null);
        mIvBack.setImageResource(R.mipmap.btn_back);
    }

    /**
     * The expanded look gives a transparent bar with no title, and the alternate icons sit on
     * their own button background so they stay visible over the banner.
     */
    private void hideToolbar() {
        mTvTitle.setText("");
        mToolbar.setBackground(getDrawable(R.color.color_transparent));
        mIvShare.setBackground(getResources().getDrawable(R.drawable.bg_tk_detail_btn));
        mIvShare.setImageResource(R.mipmap.btn_tk_share_o);
        mIvBack.setBackground(getResources().getDrawable(R.drawable.bg_tk_detail_btn));
        mIvBack.setImageResource(R.mipmap.btn_back_o);
    }

    /**
     * Builds the three tabs in a fixed order: details, catalogue, then Q&A. Both lists are cleared
     * first so that a repeat call rebuilds the tabs instead of appending to them.
     */
    private void CreateTab() {
        titleList.clear();
        titleList.add("详情");
        titleList.add("目录");
        titleList.add("答疑");

        fragmentList.clear();
        CourseIntroFragment courseIntroFragment = new CourseIntroFragment();
        Bundle bundle = new Bundle();
        bundle.clear();
        // The details tab gets the page URL built from the e-book's HTML path.
        bundle.putString("courseDetailPath", Tools.getSourceUrl(eBookInfo.getHtmlurl()));
        courseIntroFragment.setArguments(bundle);
        fragmentList.add(courseIntroFragment);

        GoodsCatalogFragment goodsCatalogFragment = new GoodsCatalogFragment();
        // The catalogue and comment fragments receive this same bundle, with the goods type fixed
        // at 4 for e-books.
        bundle.putInt("goodsId", eBookInfo.getId());
        bundle.putInt("isBought", eBookInfo.getIsbought());
        bundle.putInt("goodsType", 4);
        bundle.putInt("journal", eBookInfo.getJournal());
        goodsCatalogFragment.setArguments(bundle);
        fragmentList.add(goodsCatalogFragment);

        GoodsCommentFragment goodsCommentFragment = new GoodsCommentFragment();
        goodsCommentFragment.setArguments(bundle);
        fragmentList.add(goodsCommentFragment);

        // The page count comes from titleList and each page from fragmentList, so the two lists
        // must keep the same length and order.
        FragmentPagerAdapter pagerAdapter =
                new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return fragmentList.get(position);
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titleList.get(position);
                    }

                    @Override
                    public int getCount() {
                        return titleList.size();
                    }
                };
        // With only three pages, a limit of 3 keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Selects the first tab explicitly. requireNonNull throws if the tab layout has no tab at
        // index 0.
        Objects.requireNonNull(mTabLayout.getTabAt(0)).select();
    }
}
