/*
 * Shows a course product page and lets the user buy, exchange, share or study it. initViews reads
 * the intent extras: either an integral-commodity object or a goods id, plus the entry source and
 * a gain tag. initData then asks CourseDetailPresenter for the course, and
 * getCourseDetailListSuccess fills the header media, texts, footer and tabs from the returned
 * CourseInfo. Taps arrive in onDelayClick, which re-reads the current user and routes to the cart,
 * share, customer service, order confirmation, marketing or plan screens, asking for login where
 * needed. The cart badge and the add-to-cart label are kept in step through onStart and event-bus
 * messages, and the embedded SuperPlayerView follows the activity's resume, pause and destroy.
 */
package com.bradevik.banyuetan.activity;

import android.annotation.SuppressLint;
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
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseHoursCategory;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.fragment.CourseIntroFragment;
import com.bradevik.banyuetan.fragment.DynamicFragment;
import com.bradevik.banyuetan.fragment.GoodsCatalogFragment;
import com.bradevik.banyuetan.fragment.GoodsCommentFragment;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.listener.AppBarStateChangeListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.CourseDetailPresenter;
import com.bradevik.banyuetan.utils.DataMananger;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.SystemUI;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ICourseDetailView;
import com.bradevik.banyuetan.widget.DialogBelowRule;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 课程介绍
 */
public class CourseIntroduceActivity extends BaseActivity<ICourseDetailView, CourseDetailPresenter> implements ICourseDetailView {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * CreateTab fills titleList and fragmentList in parallel, and the pager adapter takes its
     * count from titleList, so the two lists must keep the same length and order.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private Toolbar mToolbar;
    private ImageView mIvBack, mIvShare,mIvkf;
    private ImageView mIvVideoCover, mIvVideoStart;
    private TextView mTvTitle;
    /**
     * Created in getCourseDetailListSuccess only when the course has a non-empty video URL, and
     * handed to the player when the start icon is tapped.
     */
    private SuperPlayerModel model;
    private View goCart;
    private AppBarLayout mAppBarLayout;
    /**
     * Taken from the integral commodity's goods id when that extra is present, otherwise from the
     * goods_id extra, and -1 when neither exists; it is sent in the detail request and passed to
     * the catalog tab.
     */
    private int courseId;
    /**
     * Null until getCourseDetailListSuccess runs, which is why most click branches and the event
     * handler test it before use.
     */
    private CourseInfo courseInfo;
    private RelativeLayout mRlGoodsImage, mRlGoodsVideo, mRlGoodsFooterBuy, mRlGoodsFooterStudy,mRlGoodsFooterIntegral;
    private ImageView mIvGoodsCover;
    private TextView mTvGoodsName, mTvCourseHourNum, mTvGoodsTheme, mTvGoodsIntro, mTvOriginalPrice, mTvNowPrice,
            mTvBuyNumber;
    private Button mBtGroupBuy, mBtBuy, mBtIntegral,mBtStudy;
    private LinearLayout mLlGoodsIntro,mLlGain;
    /**
     * planId and planName are copied from the loaded course; a zero planId skips the plan lookup,
     * and the study button forwards both values to PlanActivity.
     */
    private int planId;
    private String planName;
    private SuperPlayerView mSuperPlayerView;
    private UserInfo userInfo;
    private DialogBelowRule dialogBelowRule;
    /**
     * Non-null only when the page is opened with an integral_Info extra; it is forwarded to the
     * integral order screen and to the catalog tab.
     */
    private IntegralCommodityInfo integralCommodityInfo;
    /**
     * Replaces the course name in the title only when source is 13 and this value is not null.
     */
    private String integralGoodsName = "";
    private TextView mTvIntegralNumber,mTvGain,txtCartCount;
    private Button bt_add_car;

    /**
     * Built by string concatenation, so a course without an introduction gives the text "null"; it
     * is shown as HTML in the summary and as plain content in the intro dialog.
     */
    private String courseIntro = "";

    /**
     * Entry-page code from the "source" extra, -1 when absent; 13 hides sharing, swaps the title
     * and shows the points footer, and 1 to 13 are mapped to analytics page names.
     */
    private int source = -1;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_introduce);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    @Override
    protected void initViews() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mToolbar = findViewById(R.id.toolbar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvShare = findViewById(R.id.iv_share);
        mIvkf=findViewById(R.id.iv_kefu);
        mAppBarLayout = findViewById(R.id.app_bar_layout);
        mIvGoodsCover = findViewById(R.id.iv_goods_cover);
        mRlGoodsImage = findViewById(R.id.rl_goods_image);
        mLlGoodsIntro = findViewById(R.id.ll_goods_intro);
        mRlGoodsVideo = findViewById(R.id.rl_goods_video);
        mSuperPlayerView = findViewById(R.id.superPlayerView);
        mIvVideoCover = findViewById(R.id.iv_video_cover);
        mIvVideoStart = findViewById(R.id.iv_video_start);
        goCart = findViewById(R.id.gotoCartLayout);
        mTvGoodsName = findViewById(R.id.tv_goods_name);
        mTvCourseHourNum = findViewById(R.id.tv_course_hour_num);
        mTvGoodsTheme = findViewById(R.id.tv_goods_theme);
        mTvGoodsIntro = findViewById(R.id.tv_goods_intro);
        mTvOriginalPrice = findViewById(R.id.tv_original_price);
        // ORs the strike-through flag into the existing paint flags so the standard price appears
        // crossed out beside the current price while keeping its other paint settings.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvNowPrice = findViewById(R.id.tv_now_price);
        mTvBuyNumber = findViewById(R.id.tv_buy_number);
        mTvIntegralNumber = findViewById(R.id.tv_now_integral);
        mBtGroupBuy = findViewById(R.id.bt_group_buy);
        mBtBuy = findViewById(R.id.bt_buy);
        mBtIntegral = findViewById(R.id.bt_integral);
        bt_add_car = findViewById(R.id.bt_add_car);
        mRlGoodsFooterBuy = findViewById(R.id.rl_goods_footer_buy);
        mRlGoodsFooterIntegral = findViewById(R.id.rl_goods_footer_integral);
        mRlGoodsFooterStudy = findViewById(R.id.rl_goods_footer_study);
        mBtStudy = findViewById(R.id.bt_study);
        mLlGain = findViewById(R.id.ll_gain);
        mTvGain = findViewById(R.id.tv_gain);
        txtCartCount = findViewById(R.id.txtCartCount);

        SystemUI.fixSystemUI(this,false);
        // Read before the share-icon decision below, which depends on it.
        source=getIntent().getIntExtra("source",-1);

        // Entry from integral exchange (13) hides the share icon; every other value, including the
        // -1 default, shows it.
        if(source ==13){
            mIvShare.setVisibility(View.GONE);
        }else{
            mIvShare.setVisibility(View.VISIBLE);
        }

        //积分商品详情
        integralCommodityInfo = (IntegralCommodityInfo) getIntent().getSerializableExtra("integral_Info");
        // When both extras are present the integral object wins, so the goods_id extra is ignored.
        if(integralCommodityInfo!=null){
            courseId = integralCommodityInfo.getGoodsid();
        }else{
            // A missing extra leaves -1, which is still sent to the presenter by initData.
            courseId = getIntent().getIntExtra("goods_id", -1);

        }
        integralGoodsName = getIntent().getStringExtra("integral_goods_name");
        // With tag 1 the gain row is shown with two decimals, for example 12.5 becomes "¥12.50";
        // any other tag leaves the row as the layout defines it.
        int tag=getIntent().getIntExtra("tag",0);
        double gain=getIntent().getDoubleExtra("goods_gain",0);
        if(tag==1){
            mLlGain.setVisibility(View.VISIBLE);
            mTvGain.setText("¥" + String.format("%.2f", gain));
        }
    }

    @Override
    protected void initListener() {
        // Each view gets its own ClickListener; onDelayClick below branches on these same view
        // ids.
        mIvBack.setOnClickListener(new ClickListener());
        mIvShare.setOnClickListener(new ClickListener());
        mIvkf.setOnClickListener(new ClickListener());
        mLlGoodsIntro.setOnClickListener(new ClickListener());
        mBtBuy.setOnClickListener(new ClickListener());
        mBtIntegral.setOnClickListener(new ClickListener());
        bt_add_car.setOnClickListener(new ClickListener());
        mIvVideoStart.setOnClickListener(new ClickListener());
        mBtGroupBuy.setOnClickListener(new ClickListener());
        mBtStudy.setOnClickListener(new ClickListener());
        goCart.setOnClickListener(new ClickListener());
        // Only the float-window close callback acts: it resets the player and closes the page, and
        // the remaining callbacks do nothing.
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {

            }

            @Override
            public void onStopFullScreenPlay() {

            }

            @Override
            public void onClickFloatCloseBtn() {
                mSuperPlayerView.resetPlayer();
                finish();
            }

            @Override
            public void onClickSmallReturnBtn() {

            }

            @Override
            public void onStartFloatWindowPlay() {

            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onError(int i) {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onShowCacheListClick() {

            }


        });

        // Only the fully collapsed state shows the solid titled toolbar; the expanded and
        // in-between states both keep it transparent.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    hideToolbar();
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    showToolbar();
                } else {
                    //中间状态
                    hideToolbar();
                }
            }
        });
    }

    /**
     * Dispatches on the tapped view id; branches guarded by courseInfo != null do nothing until
     * the detail has loaded, and the login-gated branches fall back to requestLogin(true) when no
     * user is stored.
     */
    @Override
    protected void onDelayClick(View v) {
        // The user is read on each tap, so a login made from this page's prompt is seen on return.
        userInfo = UserManager.Instance().getUserInfo();
        // Adds to the cart only when the course is not already marked as in the cart and
        // JumpUtils.isUserLogin passes; addCartSuccess only shows a toast, and the label changes
        // later through updateTextState.
        if (v.getId() == R.id.bt_add_car && courseInfo != null) {
            if (courseInfo.getIscartgoods() == 0) {
                if (JumpUtils.isUserLogin(this, true)) {
                    mPresenter.addCart(courseInfo.getId());
                }
            }
        }
        else if(v.getId()==R.id.gotoCartLayout){
            //去购物车
            Map<String,Object> params=new HashMap<>();
            JumpUtils.goNext(mActivity, ShopActivity.class,params,false);
        }
        else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_share && courseInfo != null) {
            // Sharing needs a logged-in user and passes the course id, name, title and goods type
            // to the share helper.
            if(userInfo!=null){
                UMShareUtils.startGoodsShare(courseInfo.getId(), courseInfo.getName(), courseInfo.getTitle(), courseInfo.getGoodstype(), this);
            }else{
                requestLogin(true);
            }

        }else if(v.getId()==R.id.iv_kefu && courseInfo != null){
            if(userInfo!=null){
                Map<String, Object> params = new HashMap<String, Object>();
                // Sends the course-consult analytics event with user id, course name and id before
                // opening customer service.
                UserInfo userInfo= UserManager.Instance().getUserInfo();
                if (userInfo != null){
                    params.put("Um_Key_UserID",userInfo.getUserId()+"");
                }else {
                    params.put("Um_Key_UserID","");
                }
                params.put("UM_Key_CourseName",courseInfo.getName());
                params.put("UM_Key_CourseID",courseInfo.getId()+"");
                MobclickAgent.onEventObject(this, "Um_Event_CourseConsult", params);
                JumpUtils.goKeFU(mActivity);
            }else{
                requestLogin(true);
            }
        }
        else if (v.getId() == R.id.ll_goods_intro) {
            // The dialog is built once on the first tap using the intro text current at that
            // moment; later taps reuse it, so a tap before the detail loads keeps the empty intro.
            if (dialogBelowRule == null) {
                dialogBelowRule = new DialogBelowRule(this, "简介", 0, courseIntro);
            }
            dialogBelowRule.show();
        } else if (v.getId() == R.id.bt_buy && courseInfo != null) {    //直接购买
            if(userInfo!=null){
                Bundle bundle = new Bundle();
                //显示班内价调这个接口传5
                if(courseInfo.getIspromotion() ==1){
                    bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(courseInfo,0,5));
                }else{
                    bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(courseInfo,0,0));
                }
                JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
            }else{
                requestLogin(true);
            }

        } else if(v.getId()==R.id.bt_integral){//积分商品
            if(userInfo!=null){
                Bundle bundle = new Bundle();
                //显示班内价调这个接口groupid 传5
                if(courseInfo.getIspromotion() ==1){
                    bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(courseInfo,0,5));
                }else{
                    bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(courseInfo,0,0));
                }
                bundle.putSerializable("integral_Info",integralCommodityInfo);
                JumpUtils.goNext(this, IntegralConfirmOrderActivity.class, "bundle", bundle, false);
            }else{
                requestLogin(true);
            }
        } else if (v.getId() == R.id.iv_video_start) {
            // Hides the cover image and play icon before playback so the player view is uncovered,
            // then calls hindAll on the music float view when one exists.
            mIvVideoCover.setVisibility(View.GONE);
            mIvVideoStart.setVisibility(View.GONE);
            mSuperPlayerView.playWithModelNeedLicence(this.model);
            if (FloatViewManager.getInstance().getMusicFloatView() != null) {
                FloatViewManager.getInstance().getMusicFloatView().hindAll();
            }
        } else if (v.getId() == R.id.bt_study) {
            // Passes the plan id and course name to PlanActivity; the study footer holding this
            // button is only made visible by findPlanDetailSuccess.
            Bundle bundle = new Bundle();
            bundle.putInt("planId", planId);
            bundle.putString("planTitle",planName);
            JumpUtils.goNext(this, PlanActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.bt_group_buy && courseInfo != null){
            if(userInfo!=null){
                Bundle bundle = new Bundle();
                bundle.putInt("goodsType", courseInfo.getGoodstype());
                bundle.putInt("goodsId", courseInfo.getId());
                bundle.putInt("goodsMole", courseInfo.getMold());
                bundle.putParcelable("course", courseInfo);
                //ispromotion 营销类型,0默认 1显示到班内价 2拼团(发起拼团) 3好友砍价 4好友助力
                if(courseInfo.getIspromotion() ==2){
                    JumpUtils.goNext(this, GroupBuyActivity.class, "bundle", bundle, false);
                }else if(courseInfo.getIspromotion() ==3){
                    bundle.putInt("marketingType",0);//请求营销类型 0砍价 1助力
                    bundle.putString("title","邀请好友砍价");
                    JumpUtils.goNext(this,GoodsMarketingActivity.class,"bundle",bundle,false);
                }else if(courseInfo.getIspromotion()==4){
                    bundle.putString("title","好友助力");
                    bundle.putInt("marketingType",1);//请求营销类型 0砍价 1助力
                    JumpUtils.goNext(this,GoodsMarketingActivity.class,"bundle",bundle,false);
                }else{
                    LogUtils.e("未知状态");
                }
            }else{
                requestLogin(true);
            }
        }
    }

    @Override
    protected void initData() {
        // Stores a user snapshot that the analytics event in getCourseDetailListSuccess reads,
        // then requests the course; the answer comes back through getCourseDetailListSuccess or
        // getCourseDetailListFail.
        userInfo = UserManager.Instance().getUserInfo();
        mPresenter.getCourseDetail(courseId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the page becomes visible, so the cart badge is refreshed after returning
        // from the cart or another screen, but only for a logged-in user.
        if(isLogin()){
            mPresenter.getCartGoodsCount();
        }
    }

    @Override
    public CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    /**
     * Collapsed look: a title, a coloured toolbar background, and the share and back icons without
     * button backgrounds.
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
     * Expanded look: no title, a transparent toolbar, and the "_o" icon variants on button
     * background drawables so they stay visible over the header image.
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
     * Fills the page in order: store the course, set the cart label, log the view event, build the
     * tabs, load media, set the texts, then choose the footer. courseInfo must be assigned first
     * because CreateTab and later clicks read it.
     */
    @Override
    public void getCourseDetailListSuccess(CourseInfo course) {
        this.courseInfo = course;
        planId = course.getPlanId();
        planName =course.getName();
        if(this.courseInfo.getIscartgoods()==1){
            bt_add_car.setText("已加购");
        } else {
            bt_add_car.setText("加入购物车");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        String source="";
        // Maps source codes 1 to 13 to page names for analytics; any other value, including the -1
        // default, sends an empty string.
        if(this.source ==1){//推广中心
            source ="推广中心";
        }else if(this.source ==2){//标签选择
            source ="标签选择";
        }else if(this.source ==3){//主页弹窗
            source ="主页面弹窗";
        }else if(this.source ==4){//学习圈
            source ="学习圈";
        }else if(this.source ==5){//学习圈详情
            source ="学习圈详情";
        }else if(this.source ==6){//学习任务
            source ="学习任务";
        }else if(this.source ==7){//考试计划列表
            source ="全部计划";
        }else if(this.source ==8){//优惠券
            source ="优惠券";
        }else if(this.source ==9){//商品列表
            source ="商品列表";
        }else if(this.source ==10){//时政头条列表
            source ="时政新闻列表";
        }else if(this.source ==11){//刷题
            source ="刷题";
        }else if(this.source ==12){//轮播图
            source ="轮播图";
        }else if(this.source ==13){//积分兑换
            source ="积分兑换";
        }
        params.put("UM_Key_SourcePage",source);

        if (userInfo != null){
            params.put("Um_Key_UserID",userInfo.getUserId()+"");
        }else {
            params.put("Um_Key_UserID","");
        }
        params.put("UM_Key_CourseName",course.getName());
        params.put("UM_Key_CourseID",course.getId()+"");
        params.put("UM_Key_CourseType","课程");
        MobclickAgent.onEventObject(this, "Um_Event_CourseView", params);
        LogUtils.e("course","barId:"+course.getBarId());

        // Called after courseInfo is set, since CreateTab reads the bar id, html url, bought flag
        // and hours from it.
        CreateTab();

        courseIntro = course.getIntroduce()+"";

        String url = course.getVideourl();
        String banner = course.getBanner();
        // The banner is a comma-separated list and only its first entry is used as the cover; a
        // banner with no comma yields a one-element array holding the whole string.
        String[] strs = banner.split(",");

        // A non-empty video URL shows the video layout with the first banner as the cover and
        // prepares the player model; otherwise the image layout shows the same cover and model
        // stays unset.
        if (!StringUtils.isEmpty(url)) {
            mRlGoodsVideo.setVisibility(View.VISIBLE);
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(strs[0]), mIvVideoCover, GlideHelper.getCommonOptions());
            this.model = new SuperPlayerModel();
            model.url = url;
        } else {
            mRlGoodsImage.setVisibility(View.VISIBLE);
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(strs[0]), mIvGoodsCover, GlideHelper.getCommonOptions());
        }

        //商品名称 积分兑换显示 从积分商品详情过来的 商品名称
        if(this.source ==13 && integralGoodsName != null){
            mTvGoodsName.setText(integralGoodsName);
        }else{
            mTvGoodsName.setText(course.getName());
        }
        mTvCourseHourNum.setText(course.getCoursehours() + "课时");
        mTvGoodsTheme.setText(course.getTitle());
        mTvGoodsIntro.setText(Html.fromHtml(courseIntro));

            // A bought course hides both purchase footers; the plan is looked up only when planId
            // is non-zero and the page was not opened from integral exchange, and
            // findPlanDetailSuccess may then reveal the study footer.
            if (course.getIsbought() ==1){
                    mRlGoodsFooterBuy.setVisibility(View.GONE);
                    mRlGoodsFooterIntegral.setVisibility(View.GONE);
                if (planId == 0 || this.source ==13){//积分兑换不能再往下走了

                }else{
                    mPresenter.findPlanDetail(planId);
                }
            }else{
                // For an unbought course, integral-exchange entry shows the points footer, with
                // the points text set only when the commodity object exists; every other entry
                // shows the price footer.
                if(this.source ==13){
                    mRlGoodsFooterIntegral.setVisibility(View.VISIBLE);
                    if(integralCommodityInfo!=null){
                        mTvIntegralNumber.setText(integralCommodityInfo.getExchangepoints()+"积分");
                    }
                }else{
                    mRlGoodsFooterBuy.setVisibility(View.VISIBLE);

                    // Prices use two decimals, for example a standard price of 199 becomes "¥
                    // 199.00".
                    mTvOriginalPrice.setText("¥ " + String.format("%.2f", course.getStandardprice()));
                    mTvNowPrice.setText("¥ " + String.format("%.2f", course.getPrice()));
                    mTvBuyNumber.setText(course.getBuynum() + "人已购买");
                    // Promotion types 2, 3 and 4 each give the marketing button its own label; any
                    // other type hides the button.
                    if(course.getIspromotion()==2){//拼团
                        mBtGroupBuy.setText("开团");
                    }else if(course.getIspromotion()==3){//砍价
                        mBtGroupBuy.setText("砍价");
                    }else if(course.getIspromotion()==4){
                        mBtGroupBuy.setText("助力");
                    }else{
                        mBtGroupBuy.setVisibility(View.GONE);
                    }
                }
            }
        }

    @Override
    public void getCourseDetailListFail() {
        // Without course details the page cannot be shown, so it closes.
        finish();
    }

    @Override
    public void findPlanDetailSuccess(PlanInfo planInfo) {
        // Only plan status 1 reveals the study footer; any other status leaves it as it was.
        if (planInfo.getStatus() ==1) {//在进行中，则显示出入口
            mRlGoodsFooterStudy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findPlanDetailFail() {
        // A failed plan lookup only logs, so the study footer stays hidden.
        LogUtils.e("先买课程后创计划？");
    }

    @Override
    public void addCartSuccess(AddCartResult result) {
        UIHelper.showToast("已添加到购物车");
    }

    @Override
    public void updateCartCount(int count) {
        // A count of 0 clears the badge text; any other count is shown with a plus sign, for
        // example 3 becomes "+3".
        if (count == 0) {//表示被清空了
            txtCartCount.setText("");
        } else {
            txtCartCount.setText(String.valueOf("+" + count));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only if it still reports PLAYING, so returning to the page does
        // not start a video the user never played.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
            mSuperPlayerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on every pause, whether or not a video is playing.
        mSuperPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases and resets the player when the page is destroyed.
        mSuperPlayerView.release();
        mSuperPlayerView.resetPlayer();
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Codes 1016 and 1047 close the page, but handling continues below, so a logged-in user's
        // cart state is still updated.
        if (event.getCode() == 1016) {
            finish();
        }
        else if (event.getCode() == 1047) {
            finish();
        }
        // The cart handling below needs a logged-in user: 1052 asks the presenter for a fresh
        // count, and 1053 carries the count itself as the event data, cast to int.
        if(isLogin()){
            //购物车数量 刷新
            if(event.getCode() == 1052){
                mPresenter.getCartGoodsCount();
            }
            if(event.getCode() == 1053){
                int count = (int) event.getData();
                updateCartCount(count);
            }
            // Every event received while logged in resyncs the add-to-cart label, once the course
            // detail is available.
            if (courseInfo != null) {
                updateTextState();
            }
        }


    }

    /**
     * Overwrites the course's in-cart flag with the local selection kept by DataMananger, so the
     * label can differ from what the server first reported, then sets the button text from that
     * flag.
     */
    private void updateTextState(){
        if(DataMananger.getInstance().isSelect(courseInfo.getId())){
            courseInfo.setIscartgoods(1);
        }else {
            courseInfo.setIscartgoods(0);
        }
        if(courseInfo.getIscartgoods()==1){
            bt_add_car.setText("已加购");
        } else {
            bt_add_car.setText("加入购物车");
        }
    }

    /**
     * Builds three tabs: details, catalog, and either a learning-circle feed (bar id above 0) or a
     * Q&A list. Both lists are cleared first so another call does not append a second set.
     */
    private void CreateTab() {
        titleList.clear();
        titleList.add("详情");
        titleList.add("目录");
            if(courseInfo.getBarId()>0){
                titleList.add("学习圈");
            } else {
                titleList.add("答疑");
            }

        fragmentList.clear();
        CourseIntroFragment courseIntroFragment = new CourseIntroFragment();
        Bundle courseIntroBundle = new Bundle();
        // The intro fragment, the catalog fragment and, when there is no bar, the comment fragment
        // all share this Bundle object, so the keys added below appear in each of their arguments.
        courseIntroBundle.clear();
        courseIntroBundle.putString("courseDetailPath", Tools.getSourceUrl(courseInfo.getHtmlurl()));
        courseIntroFragment.setArguments(courseIntroBundle);
        fragmentList.add(courseIntroFragment);

        GoodsCatalogFragment goodsCatalogFragment = new GoodsCatalogFragment();
        //积分商品 传source =13
        courseIntroBundle.putInt("goodsId", courseId);
        // The catalog receives source 13 whatever value this.source holds.
        courseIntroBundle.putInt("source",13);
        courseIntroBundle.putSerializable("integral_Info",integralCommodityInfo);
        courseIntroBundle.putInt("isBought", courseInfo.getIsbought());
        courseIntroBundle.putInt("goodsType", courseInfo.getGoodstype());
        courseIntroBundle.putString("goodsName", courseInfo.getName());
        courseIntroBundle.putInt("courseHours", courseInfo.getCoursehours());
        courseIntroBundle.putInt("categoryHours", courseInfo.categoryHours);
        goodsCatalogFragment.setArguments(courseIntroBundle);

        fragmentList.add(goodsCatalogFragment);
            // Picks the third page with the same bar-id test used for its title, so titles and
            // fragments stay aligned.
            if(courseInfo.getBarId()>0){
                DynamicFragment groupNotificationFragment = new DynamicFragment();
                Bundle dynamicBundle = new Bundle();
                dynamicBundle.putInt("barId", courseInfo.getBarId());
                dynamicBundle.putInt("type", 5);
                groupNotificationFragment.setArguments(dynamicBundle);
                fragmentList.add(groupNotificationFragment);
            } else {
                GoodsCommentFragment goodsCommentFragment = new GoodsCommentFragment();
                goodsCommentFragment.setArguments(courseIntroBundle);
                fragmentList.add(goodsCommentFragment);
            }


        // Serves fragments and titles by position from the two lists, with the count taken from
        // titleList.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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

        //设置缓存窗口大小
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setAdapter(fragmentPagerAdapter);

        // setupWithViewPager takes the tab texts from getPageTitle; tab 0 always exists because
        // three titles are always added, so requireNonNull does not throw.
        mTabLayout.setupWithViewPager(mViewPager);
        //这里的绑定默认选中
        Objects.requireNonNull(mTabLayout.getTabAt(0)).select();

    }

    /**
     * Resets the player and closes the page unless a video is playing; while playing it does
     * nothing.
     */
    private void showFloatWindow() {
        if (mSuperPlayerView.getPlayerState() != SuperPlayerDef.PlayerState.PLAYING) {
            mSuperPlayerView.resetPlayer();
            finish();
        }
    }

    /**
     * Remaining ICourseDetailView callbacks for catalogs, hours, cache, handouts and e-books have
     * empty bodies on this page.
     */
    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> courseCatalogs) {
    }

    @Override
    public void getCourseHoursV1Success(List<CourseHoursCategory> hoursCategories) {
    }

    @Override
    public void getCacheNumSuccess(int cacheNum) {
    }

    @Override
    public void getCourseCacheSuccess(List<CourseHoursVideo> courseHoursVideos) {
    }

    @Override
    public void updateLookLenSuccess() {
    }

    @Override
    public void getCourseHandoutsSuccess(List<CourseHoursHandout> handouts) {
    }

    @Override
    public void updatePlanLookLenSuccess() {
    }

    @Override
    public void getEBookCatalogSuccess(List<EBookCatalogInfo> catalogInfos) {
    }

    @Override
    public void getEBookJournalCatalog(List<EBookInfo> bookInfos) {
    }
}
