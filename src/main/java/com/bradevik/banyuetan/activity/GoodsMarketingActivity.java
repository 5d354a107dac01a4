/*
 * Shows a product's marketing campaign page, either a bargain campaign (marketingType 0) or a help
 * campaign (marketingType 1), as chosen by intent extras. initViews reads the goods and campaign
 * type, and initData relies on those values to pick the step images and texts and to ask the
 * presenter for the campaign. The presenter answers through the find callbacks, which fill in the
 * product header and store the campaign id, the rule text and the user's participation id. The
 * bottom button then uses those stored values either to join through the presenter or, when the
 * user has already joined, to leave for the activities list. A scroll listener swaps the floating
 * close button for the header bar.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsBargainInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.presenter.GoodsMarketingPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.IGoodsMarketingView;
import com.bradevik.banyuetan.widget.DialogBelowRule;

/**
 * @Title: GoodsMarketingActivity
 * @Package com.bradevik.banyuetan.activity
 * @Description: 商品营销
 */
public class GoodsMarketingActivity extends BaseActivity<IGoodsMarketingView, GoodsMarketingPresenter> implements IGoodsMarketingView {

    private TextView mGoodsTitle;
    private LinearLayout mHeaderContent;
    private TextView mGoodsName;
    private ImageView mGoodsLogo;
    private Button mBtStartMarketing;
    private TextView mGoodsStandardPrice;// 商品原价
    private TextView mGoodsPrice;//商品现价

    private int goodsType;// 商品分类id  1为套餐，2为课程，3为纸质书，4为电子书
    private int goodsId;// 商品id
    /**
     * Only 0 and 1 are handled; any other value leaves the page with its layout defaults and sends
     * no lookup to the presenter.
     */
    private int marketingType;// 0为砍价，1为助力
    /**
     * Stays 0 until findBargainSuccess fills it; the bottom button passes it to newBargain.
     */
    private int discountId;// 活动id
    /**
     * Stays 0 until findHelpSuccess fills it; the bottom button passes it to newHelp.
     */
    private int helperId;// 助力活动id
    private int peopleDiscountId = 0;// 砍价活动人的id，不为零说明已经参与了该砍价活动，此时用户点击打开按钮直接跳到进度的页面
    private int peopleHelperId = 0;// 助力活动人的id，不为零说明已经参与了该助力活动，此时用户点击打开按钮直接跳到进度的页面
    /**
     * Empty until a find callback stores the campaign's explanation text.
     */
    private String marketingRule = "";
    /**
     * Built on the first click of the rule link with the rule text held at that moment, then
     * reused for every later click.
     */
    private DialogBelowRule dialogBelowRule;
    private TextView mMarketingRule;

    private TextView mTvInvitingCount;// 正在邀请的人数
    private LinearLayout mLlInviteFriendsTitle;
    private RelativeLayout mRlMarketingBg;
    private TextView mMarketingSmallTitle;
    private TextView mMarketingMethod;// 活动方法，砍价玩法/助力玩法
    private ImageButton ib_close;// 营销页面关闭按钮
    private ImageButton mLeftOperate;// 头部返回按钮
    private NestedScrollView mNestedScrollView;
    private ImageView mIvMarketingStep1;
    private ImageView mIvMarketingStep2;
    private ImageView mIvMarketingStep3;
    private ImageView mIvMarketingStep4;

    private TextView mTvMarketingStep1;// 第一步介绍文案
    private TextView mTvMarketingStep2;
    private TextView mTvMarketingStep3;
    private TextView mTvMarketingStep4;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_marketing);
    }

    @Override
    protected void initViews() {
        mNestedScrollView = findViewById(R.id.nested_scroll_view);// 整体布局位于NestedScrollView中，通过滑动监听来切换头部布局和营销页面关闭按钮的显示
        mHeaderContent = findViewById(R.id.header_content_layout);// 头部布局
        ib_close = findViewById(R.id.ib_close);// 营销页面关闭按钮
        ib_close.setImageResource(R.mipmap.btn_back);
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);// 头部返回按钮
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mHeaderContentText = findViewById(R.id.header_layout_content_tv);// 页面标题
        mHeaderContentText.setText(getIntent().getStringExtra("title"));

        mRlMarketingBg = findViewById(R.id.rl_marketing_bg);// 营销活动背景图
        mMarketingSmallTitle = findViewById(R.id.tv_marketing_small_title);// 营销活动小标题
        mTvInvitingCount = findViewById(R.id.tv_inviting_count);// 正在邀请的人数
        mLlInviteFriendsTitle = findViewById(R.id.ll_invite_friends_title);// 正在邀请的人数布局
        mGoodsLogo = findViewById(R.id.iv_goods_logo);// 商品logo
        mGoodsName = findViewById(R.id.goods_name);// 商品名称
        mGoodsTitle = findViewById(R.id.goods_title);// 商品标题
        mGoodsPrice = findViewById(R.id.goods_price);// 商品现价
        mGoodsStandardPrice = findViewById(R.id.goods_standard_price);// 商品原价
        mGoodsStandardPrice.setPaintFlags(mGoodsStandardPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 定义文字的删除线
        mBtStartMarketing = findViewById(R.id.bt_start_marketing);// 营销页面底部发起砍价按钮

        mMarketingMethod = findViewById(R.id.tv_marketing_method);// 砍价玩法/助力玩法
        mMarketingRule = findViewById(R.id.marketing_rule);// 详细规则

        mIvMarketingStep1 = findViewById(R.id.iv_marketing_step1);
        mIvMarketingStep2 = findViewById(R.id.iv_marketing_step2);
        mIvMarketingStep3 = findViewById(R.id.iv_marketing_step3);
        mIvMarketingStep4 = findViewById(R.id.iv_marketing_step4);

        mTvMarketingStep1 = findViewById(R.id.tv_marketing_step1);
        mTvMarketingStep2 = findViewById(R.id.tv_marketing_step2);
        mTvMarketingStep3 = findViewById(R.id.tv_marketing_step3);
        mTvMarketingStep4 = findViewById(R.id.tv_marketing_step4);

        addStatusBar(false);
        // Missing extras read as 0, so a missing marketingType gives the bargain page.
        goodsType = getIntent().getIntExtra("goodsType", 0);// 商品种类
        goodsId = getIntent().getIntExtra("goodsId", 0);// 商品id
        marketingType = getIntent().getIntExtra("marketingType", 0);// 营销类型
    }

    @Override
    protected void initData() {
        // Steps 1 and 3 use the same images for both campaign types; steps 2 and 4 differ.
        if (marketingType == 0) {// 如果为砍价活动
            mRlMarketingBg.setBackground(getResources().getDrawable(R.mipmap.goods_marketing_bargain_bg));// 顶部营销背景为砍价活动的背景
            // Only the bargain page hides the inviting-count row; on the help page findHelpSuccess
            // writes the count into it.
            mLlInviteFriendsTitle.setVisibility(View.GONE);// 隐藏正在邀请的人数布局
            mBtStartMarketing.setText("开始砍价");
            mMarketingMethod.setText("砍价玩法");
            mIvMarketingStep1.setImageResource(R.mipmap.goods_marketing_step1);
            mTvMarketingStep1.setText("邀请好友\n进行砍价");
            mIvMarketingStep2.setImageResource(R.mipmap.goods_marketing_step5);
            mTvMarketingStep2.setText("好友扫描二维码\n进入活动页面");
            mIvMarketingStep3.setImageResource(R.mipmap.goods_marketing_step3);
            mTvMarketingStep3.setText("好友按流程完成\n新用户注册登录");
            mIvMarketingStep4.setImageResource(R.mipmap.goods_marketing_step6);
            mTvMarketingStep4.setText("以砍价后的价格\n购买商品");
            // The result comes back through findBargainSuccess or findBargainFail.
            mPresenter.findBargain(goodsType, goodsId);// 查找砍价活动
        } else if (marketingType == 1) {// 如果为助力活动
            mRlMarketingBg.setBackground(getResources().getDrawable(R.mipmap.goods_marketing_help_bg));// 顶部营销背景为助力活动的背景
            mMarketingSmallTitle.setText("0元领取课程");
            mBtStartMarketing.setText("发起好友助力");
            mMarketingMethod.setText("助力玩法");
            mIvMarketingStep1.setImageResource(R.mipmap.goods_marketing_step1);
            mTvMarketingStep1.setText("邀请指定数量好友进行助力");
            mIvMarketingStep2.setImageResource(R.mipmap.goods_marketing_step2);
            mTvMarketingStep2.setText("好友扫描二维码\n进入活动页面");
            mIvMarketingStep3.setImageResource(R.mipmap.goods_marketing_step3);
            mTvMarketingStep3.setText("好友按流程完成\n新用户注册登录");
            mIvMarketingStep4.setImageResource(R.mipmap.goods_marketing_step4);
            mTvMarketingStep4.setText("免费领取课程\n");
            // The result comes back through findHelpSuccess.
            mPresenter.findHelp(goodsType, goodsId);// 查找助力活动
        }
    }

    @Override
    protected void initListener() {
        // 顶部返回按钮监听
        mLeftOperate.setOnClickListener(new ClickListener());
        // 营销页面关闭按钮监听
        ib_close.setOnClickListener(new ClickListener());
        // 营销页面底部按钮监听
        mBtStartMarketing.setOnClickListener(new ClickListener());
        // 查看详细规则按钮监听
        mMarketingRule.setOnClickListener(new ClickListener());

        // 滑动监听，切换头部布局和关闭按钮的显示
        mNestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The header appears only while the offset grows. Moving back up without reaching the
            // top leaves it visible; for example, 0 to 120 shows it, 120 to 40 changes nothing,
            // and 40 to 0 hides it.
            if (scrollY > oldScrollY) {// 当前y轴滑动距离大于上一点y轴滑动距离，开始执行上滑
                mHeaderContent.setVisibility(View.VISIBLE);// 显示头部布局
                ib_close.setVisibility(View.GONE);// 隐藏关闭按钮
            }
            if (scrollY == 0) {// 回到顶部时，隐藏头部布局
                mHeaderContent.setVisibility(View.GONE);
                ib_close.setVisibility(View.VISIBLE);// 显示关闭按钮
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        // The three id checks are separate ifs, but each view has its own id, so a click matches
        // at most one of them.
        if (v.getId() == R.id.bt_start_marketing) {// 营销页面底部按钮
            if (marketingType == 0) {// 如果为砍价活动
                // peopleDiscountId comes from findBargainSuccess or is set by newBargainSuccess.
                // The bargain path passes acType 3, and the help path below passes acType 4.
                if (peopleDiscountId != 0) {// 不为零说明已经参与了该砍价活动，此时用户点击打开按钮直接跳到进度的页面
                    ActivityCollector.exitAllActivityExceptTargetActivity(MainActivity.class);// 关闭所有页面只留下首页
                    JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 3, false);// 跳转到我的活动
                } else {
                    mPresenter.newBargain(discountId);// 网络请求参与砍价活动
                }
            } else if (marketingType == 1) {// 如果为助力活动
                if (peopleHelperId != 0) {// 不为零说明已经参与了该助力活动，此时用户点击打开按钮直接跳到进度的页面
                    ActivityCollector.exitAllActivityExceptTargetActivity(MainActivity.class);// 关闭所有页面只留下首页
                    JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 4, false);// 跳转到我的活动
                } else {
                    mPresenter.newHelp(helperId);// 网络请求参与助力活动
                }
            }
        }

        if (v.getId() == R.id.marketing_rule) {// 查看详细规则按钮
            if (null == dialogBelowRule) {
                dialogBelowRule = new DialogBelowRule(this, "详细规则", 1, marketingRule);
            }
            dialogBelowRule.show();
        }

        // Closes only this page, unlike the already-joined path, which first closes every page
        // except the main one.
        if (v.getId() == R.id.ib_close) {
            finish();// 关闭页面
        }
    }

    @Override
    public GoodsMarketingPresenter createPresenter() {
        // The activity passes itself as the view, so the presenter reports back through the
        // IGoodsMarketingView callbacks below.
        return new GoodsMarketingPresenter(this);
    }

    @Override
    public void findBargainSuccess(GoodsBargainDetailInfo goodsBargainDetailInfo) {
        // Money values are formatted to two decimals, e.g. a total of 9.5 shows as "最低可砍至9.50元".
        mMarketingSmallTitle.setText("最低可砍至" + String.format("%.2f", goodsBargainDetailInfo.getTotalTop()) + "元");
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(goodsBargainDetailInfo.getImgurl()), mGoodsLogo, GlideHelper.getBannerOptions());
        mGoodsName.setText(goodsBargainDetailInfo.getGoodsName());
        mGoodsTitle.setText(goodsBargainDetailInfo.getSubjetName());
        // The current-price view shows getOriginalPrice, and the struck-through view shows
        // getStandardprice.
        mGoodsPrice.setText("¥" + String.format("%.2f", goodsBargainDetailInfo.getOriginalPrice()));
        mGoodsStandardPrice.setText("¥" + String.format("%.2f", goodsBargainDetailInfo.getStandardprice()));
        // These three values are what the bottom button reads next: the campaign id to join, the
        // rule for the dialog, and whether the user has already joined.
        discountId = goodsBargainDetailInfo.getDiscountId();
        marketingRule = goodsBargainDetailInfo.getExplain();
        peopleDiscountId = goodsBargainDetailInfo.getPeopleDiscountId();
    }

    /**
     * A failed lookup closes the page.
     */
    @Override
    public void findBargainFail() {
        finish();
    }

    @Override
    public void newBargainSuccess(GoodsBargainInfo goodsBargainInfo) {
        // Only the non-zero value matters here. If the user comes back to this page, the button
        // goes to the activities list instead of joining again. The real participation id goes
        // into the bundle.
        peopleDiscountId = 1;// 参与砍价活动成功后，peopleDiscountId设置为非0
        Bundle bundle = new Bundle();
        // The progress page receives the participation id together with the goods type and id.
        bundle.putInt("peopleDiscountId", goodsBargainInfo.getId());// 参与活动的id
        bundle.putInt("goodsType", goodsType);// 商品种类
        bundle.putInt("goodsId", goodsId);// 商品Id
        JumpUtils.goNext(this, ObtainFriendsBargainActivity.class, "bundle", bundle, false);
    }

    /**
     * A failed join leads to the same destination as the already-joined bargain case.
     */
    @Override
    public void newBargainFail() {
        ActivityCollector.exitAllActivityExceptTargetActivity(MainActivity.class);// 关闭所有页面只留下首页
        JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 3, false);// 跳转到我的活动
    }

    @Override
    public void findHelpSuccess(GoodsHelpDetailInfo goodsHelpDetailInfo) {
        // The count is turned into a String because TextView.setText(int) would treat an int as a
        // resource id.
        mTvInvitingCount.setText(goodsHelpDetailInfo.getPeoplecount() + "");
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(goodsHelpDetailInfo.getImgurl()), mGoodsLogo, GlideHelper.getBannerOptions());
        mGoodsName.setText(goodsHelpDetailInfo.getGoodsName());
        mGoodsTitle.setText(goodsHelpDetailInfo.getSubjetName());
        mGoodsPrice.setText("¥" + String.format("%.2f", goodsHelpDetailInfo.getOriginalPrice()));
        mGoodsStandardPrice.setText("¥" + String.format("%.2f", goodsHelpDetailInfo.getStandardprice()));
        helperId = goodsHelpDetailInfo.getHelperId();
        marketingRule = goodsHelpDetailInfo.getExplain();
        peopleHelperId = goodsHelpDetailInfo.getPeopleHelperId();
    }

    /**
     * Unlike newBargainSuccess, this passes only the participation id and leaves peopleHelperId
     * unchanged.
     */
    @Override
    public void newHelpSuccess(GoodsHelpInfo goodsHelpInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("peopleHelperId", goodsHelpInfo.getId());// 参与活动的id
        JumpUtils.goNext(this, ObtainFriendsHelpActivity.class, "bundle", bundle, false);
    }

    /**
     * A failed join leads to the same destination as the already-joined help case.
     */
    @Override
    public void newHelpFail() {
        ActivityCollector.exitAllActivityExceptTargetActivity(MainActivity.class);// 关闭所有页面只留下首页
        JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 4, false);// 跳转到我的活动
    }
}
