/*
 * Builds the points mall screen: a header with a back button and a points link, the user's avatar
 * and name, the current points, an advert banner and a ViewPager holding one IntegralFragment.
 * initData sends a presenter request for adverts and points when a user is stored, and so does any
 * later event with code 1047. The reply arrives in getAdvertAndPoints, which keeps it in pad,
 * shows the points and starts the banner. onDelayClick reads pad to pass the points on to
 * IntegralDetailActivity. The remaining IIntegralView callbacks are empty.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.BannerImageAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.BannerImageInfo;
import com.bradevik.banyuetan.entity.GoosResult;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.PointsHistoryInfo;
import com.bradevik.banyuetan.entity.PointsMyAndAd;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.IntegralFragment;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.IntegralPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.IIntegralView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity<IIntegralView, IntegralPresenter>implements IIntegralView {
    private final int TAB_MARGIN_DIP = 30;
    private ViewPager mViewPager;
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TextView mRightOperate;
    private GeneralPagerAdapter pagerAdapter;
    private TextView tv_my_integral;
    /**
     * Re-read from UserManager in initData and on each 1047 event.
     */
    private UserInfo userInfo;
    private View jumpToMyLayout;
    private ImageView userHeadIv;
    //轮播图
    private Banner mBanner;
    /**
     * Null until the first getAdvertAndPoints reply; until then onDelayClick passes 0 points.
     */
    private PointsMyAndAd pad;
    private TextView nickNameOrLogin;
    private ImageView adImage;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_integral);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("积分商城");
        mRightOperate = findViewById(R.id.header_layout_right_operate_tv);
        mRightOperate.setTextColor(Color.parseColor("#c81623"));
        mRightOperate.setText("我的积分");
        mViewPager = findViewById(R.id.view_pager);
        tv_my_integral = findViewById(R.id.tv_my_integral);
        jumpToMyLayout = findViewById(R.id.jumpToMyLayout);
        userHeadIv=findViewById(R.id.tab_wd_fragment_user_head_iv);
        mBanner = findViewById(R.id.banner_brand_engineering);

        nickNameOrLogin = findViewById(R.id.nick_name_or_login);


        //初始化Viewpager
        List<Fragment> views = getViews();
        pagerAdapter = new GeneralPagerAdapter(getSupportFragmentManager(), views);
        // The limit equals the page count, 1 here, so every page stays in memory.
        mViewPager.setOffscreenPageLimit(views.size());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        super.initData();
        userInfo = UserManager.Instance().getUserInfo();

        if (userInfo != null) {
            mPresenter.getAdvertAndPoints();
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(userInfo.getHeadImg()), userHeadIv, GlideHelper.getCircleOptions());
            // Falls back from name to mobile to null. An empty name with a mobile set shows the
            // mobile; if both are empty, null is passed and the TextView shows nothing.
            nickNameOrLogin.setText(StringUtils.isEmpty(userInfo.getName()) ? (StringUtils.isEmpty(userInfo.getMobile()) ? null : userInfo.getMobile()) : userInfo.getName());

        }
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        jumpToMyLayout.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // The rules page URL is ApiConfig's resource base plus a fixed path, opened in
        // NormalWebActivity with a title through a map of extras.
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            //积分规则
            Map<String, Object> map=new HashMap<>();
            map.put("webUrl", ApiConfig.getResourceBaseUrl()+"share/myHelp/index.html");
            map.put("title", "积分规则");
            JumpUtils.goNext(this,NormalWebActivity.class,map,false);
        }else if (v.getId()==R.id.jumpToMyLayout|| v.getId()==R.id.header_layout_right_operate_tv){
            int points=0;
            if (pad!=null){
                points=pad.getPoints();
            }
            //我的积分中心
            JumpUtils.goNext(this,IntegralDetailActivity.class,"points",points,false);
        }
    }

    @Override
    public IntegralPresenter createPresenter() {
        return new IntegralPresenter(this);
    }

    private List<Fragment> getViews() {
        List<Fragment> list = new ArrayList<>();
        list.add(new IntegralFragment(2));
        return list;
    }

    @Override
    public void findMyIntegralSuccess(int result) {
        // The number goes in as a String, since an int would be taken as a resource id;
        // getAdvertAndPoints writes into the same view with a label prefix.
        tv_my_integral.setText(result + "");
    }

    @Override
    public void getAdvertAndPoints(PointsMyAndAd result) {
        pad=result;
        tv_my_integral.setText("当前积分："+result.getPoints());
        //设置轮播图
        if (result.adverts != null && result.adverts.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            List<BannerImageInfo> list = new ArrayList<>();
            for (int i = 0; i < result.adverts.size(); i++) {
                // Entries are added in advert order, so the click position maps straight back to
                // result.adverts.get(position) in the listener below.
                list.add(new BannerImageInfo(Tools.getSourceUrl(result.adverts.get(i).getImgList()), "", false, false, true));
            }
            // Pages rotate every 2000 ms. The listener captures this reply's result, so a later
            // reply builds a new adapter and listener.
            mBanner.addBannerLifecycleObserver(this)
                    .setAdapter(new BannerImageAdapter(this, list)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP))
                    .setIndicator(new RectangleIndicator(this))
                    .setIndicatorSelectedColor(getResources().getColor(R.color.color_c51724))
                    .setIndicatorNormalColor(getResources().getColor(R.color.color_aaaaaa))
                    .setLoopTime(2000)
                    .setOnBannerListener((data, position) -> {
                        //点击某个图片跳转界面
                        intentBannerDetail(result.adverts.get(position));
                    }).start();
        }
    }

    private void intentBannerDetail(AdInfo advertListBean) {
        BannerManager.jumpCourseDetail(mActivity, advertListBean);
    }

    @Override
    public void findPointsHistory(List<PointsHistoryInfo> result) {

    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // 积分刷新事件
        if (event.getCode() == 1047){
            // The user is read again on each event, and no request is sent when none is stored.
            userInfo = UserManager.Instance().getUserInfo();
            if (userInfo != null) {
                mPresenter.getAdvertAndPoints();
            }
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void getExchangeIntegralList(List<IntegralCommodityInfo> result) {

    }

    @Override
    public void getGoods(GoosResult data) {

    }
}
