/*
 * Shows one friend-assisted bargain: it loads the bargain detail, draws prices, helpers, progress
 * and a countdown, and lets the user buy at the current price or share an invite. initViews reads
 * the ids from the intent, and initData asks the presenter for the detail, which comes back
 * through findBargainDetailSuccess or findBargainDetailFail. The buy button asks the presenter for
 * the goods detail chosen by goodsType. Each success callback adds an order form to the shared
 * bundle and opens ConfirmOrderActivity. An event with code 1016 repeats the load, and onDestroy
 * stops any running countdown.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.ObtainFriendsBargainAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.presenter.ObtainFriendsBargainPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.ListSortUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IObtainFriendsBargainView;
import com.bradevik.banyuetan.widget.DialogBelowRule;
import com.bradevik.banyuetan.widget.DialogBelowRv;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友砍价活动页
 */

public class ObtainFriendsBargainActivity extends BaseActivity<IObtainFriendsBargainView, ObtainFriendsBargainPresenter> implements IObtainFriendsBargainView {

    private NestedScrollView mNestedScrollView;
    private LinearLayout mHeaderContent;
    private ImageButton mLeftOperate;
    private TextView mTvMarketingSmallTitle;
    private ImageView mIvGoodsLogo;
    private TextView mGoodsName;
    private TextView mGoodsTitle;
    private TextView mGoodsPrice;
    private TextView mGoodsStandardPrice;
    private LinearLayout mLlRemainTime;
    private TextView mRemainDay;
    private TextView mRemainHour;
    private TextView mRemainMinute;
    private TextView mRemainSecond;
    private TextView mPeopleAlready;
    private SeekBar mSeekBar;
    private TextView mTvRemainPrice;
    private TextView mTvMarketingState;
    private LinearLayout mLlBt;
    private Button mBtNowPriceBuy;
    private Button mBtInviteFriends;
    private ObtainFriendsBargainAdapter obtainFriendsBargainAdapter;
    /**
     * Passed to the adapter at construction, so it must be changed in place with clear and add
     * rather than reassigned, or the list would stop showing updates; it holds at most five
     * helpers.
     */
    private List<GoodsBargainDetailInfo.recBean> mFriendsList = new ArrayList<>();
    /**
     * Holds every helper. The helper dialog receives this same list object when first opened, so
     * later reloads refill the list that dialog uses.
     */
    private List<GoodsBargainDetailInfo.recBean> mFriendsListAll = new ArrayList<>();
    private TextView mTvBargainFriendsLoadMore;
    private TextView mMarketingRule;

    /**
     * Intent extras; each defaults to 0 when absent, and peopleDiscountId is the key for
     * findBargainDetail.
     */
    private int peopleDiscountId;
    private int goodsType;
    private int goodsId;
    /**
     * Copied from the detail's current pay price on each load and put into the bundle when buying.
     */
    private double goodsBargainPrice;//砍价金额
    /**
     * Copied from the detail's peopleDiscountId and passed both in the bundle and to OrderUtils
     * when the order form is built.
     */
    private int sourceId;//活动id
    /**
     * Created once and reused for every buy tap, so each tap overwrites the same keys before the
     * order screen opens.
     */
    private Bundle bundle;
    private GoodsBargainDetailInfo goodsBargainDetailInfo;
    private DialogBelowRv dialogBelowRv;
    private DialogBelowRule dialogBelowRule;
    /**
     * Taken from the detail's explain text; the rule dialog is built with whatever value this
     * holds on its first opening.
     */
    private String rule;
    private CountDownTimer timer;

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_obtain_friends_bargain);
    }

    @Override
    protected void initViews() {
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        mHeaderContent = (LinearLayout) findViewById(R.id.header_content_layout);
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mTitle = (TextView) findViewById(R.id.header_layout_content_tv);
        mTitle.setText("邀请好友砍价");
        mTvMarketingSmallTitle = (TextView) findViewById(R.id.tv_marketing_small_title);
        mIvGoodsLogo = (ImageView) findViewById(R.id.iv_goods_logo);
        mGoodsName = (TextView) findViewById(R.id.goods_name);
        mGoodsTitle = (TextView) findViewById(R.id.goods_title);
        mGoodsPrice = (TextView) findViewById(R.id.goods_price);
        mGoodsStandardPrice = (TextView) findViewById(R.id.goods_standard_price);
        // Adds strike-through to the standard price while keeping the view's other paint flags.
        mGoodsStandardPrice.setPaintFlags(mGoodsStandardPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mLlRemainTime = (LinearLayout) findViewById(R.id.ll_remain_time);
        mRemainDay = (TextView) findViewById(R.id.tv_remain_day);
        mRemainHour = (TextView) findViewById(R.id.tv_remain_hour);
        mRemainMinute = (TextView) findViewById(R.id.tv_remain_minute);
        mRemainSecond = (TextView) findViewById(R.id.tv_remain_second);
        mPeopleAlready = (TextView) findViewById(R.id.tv_people_already);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mTvRemainPrice = (TextView) findViewById(R.id.tv_remain_price);
        mTvMarketingState = (TextView) findViewById(R.id.tv_marketing_state);
        mLlBt = (LinearLayout) findViewById(R.id.ll_bt);
        mBtNowPriceBuy = (Button) findViewById(R.id.bt_now_price_buy);
        mBtInviteFriends = (Button) findViewById(R.id.bt_invite_friends);
        mTvBargainFriendsLoadMore = (TextView) findViewById(R.id.tv_bargain_friends_load_more);
        RecyclerView rvBargainFriends = (RecyclerView) findViewById(R.id.rv_bargain_friends);
        obtainFriendsBargainAdapter = new ObtainFriendsBargainAdapter(mFriendsList);
        rvBargainFriends.setLayoutManager(new LinearLayoutManager(this));
        rvBargainFriends.setAdapter(obtainFriendsBargainAdapter);
        // Shown by the adapter while mFriendsList is empty, for example before the first load or
        // when no one has helped yet.
        obtainFriendsBargainAdapter.setEmptyView(R.layout.activity_null);
        mMarketingRule = (TextView) findViewById(R.id.marketing_rule);
        addStatusBar(false);
        peopleDiscountId = getIntent().getIntExtra("peopleDiscountId", 0);
        goodsType = getIntent().getIntExtra("goodsType", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        bundle = new Bundle();
    }

    @Override
    protected void initData() {
        // Asynchronous: the views stay unfilled until the presenter calls
        // findBargainDetailSuccess, and a failure closes the screen.
        mPresenter.findBargainDetail(peopleDiscountId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtNowPriceBuy.setOnClickListener(new ClickListener());
        mBtInviteFriends.setOnClickListener(new ClickListener());
        mTvBargainFriendsLoadMore.setOnClickListener(new ClickListener());
        mMarketingRule.setOnClickListener(new ClickListener());
        // Consuming every touch makes the seek bar display-only, so its progress can change only
        // from findBargainDetailSuccess.
        mSeekBar.setOnTouchListener((v, event) -> true);
        mNestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header appears on any downward scroll and hides only when the view is back
                // at the very top, so scrolling up part way leaves it visible.
                if (scrollY > oldScrollY) {
                    mHeaderContent.setVisibility(View.VISIBLE);
                }
                if (scrollY == 0) {
                    mHeaderContent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_now_price_buy) {
            // Price and source id go into the bundle before the request; the matching success
            // callback adds orderFormInfo to this same bundle and then navigates.
            bundle.putDouble("goodsBargainPrice", goodsBargainPrice);
            bundle.putInt("sourceId", sourceId);
            // goodsType 2 requests course detail, 3 book detail and 4 e-book detail; any other
            // value, including the default 0, only shows a toast and logs.
            if (goodsType == 2) {
                mPresenter.getCourseDetail(goodsId);
            } else if (goodsType == 3) {
                mPresenter.findBookDetail(goodsId);
            } else if (goodsType == 4) {
                mPresenter.findEBookDetail(goodsId);
            } else {
                UIHelper.showToast("商品类型未知");
                LogUtils.e("商品类型出错");
            }
        } else if (v.getId() == R.id.bt_invite_friends) {
            // Uses the last loaded detail. A tap before findBargainDetailSuccess has run does
            // nothing.
            if (goodsBargainDetailInfo != null) {
                UMShareUtils.goodsBargainShare(goodsBargainDetailInfo.getPeopleDiscountId(), goodsBargainDetailInfo.getGoodsName(), goodsBargainDetailInfo.getSubjetName(), goodsBargainDetailInfo.getOriginalPrice(), this);
            }
        } else if (v.getId() == R.id.tv_bargain_friends_load_more) {
            // Built lazily on first tap with mFriendsListAll and an empty second list, then reused
            // on later taps.
            if (dialogBelowRv == null) {
                dialogBelowRv = new DialogBelowRv(this, "助力名单",
                        1, mFriendsListAll, new ArrayList<>());
            }
            dialogBelowRv.show();
        } else if (v.getId() == R.id.marketing_rule) {
            if (dialogBelowRule == null) {
                dialogBelowRule = new DialogBelowRule(this, "详细规则",
                        1, rule);
            }
            dialogBelowRule.show();
        }
    }

    @Override
    public ObtainFriendsBargainPresenter createPresenter() {
        return new ObtainFriendsBargainPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from writing to the views of a
        // destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void findBargainDetailSuccess(GoodsBargainDetailInfo info) {
        goodsBargainDetailInfo = info;
        rule = info.getExplain();
        sourceId = info.getPeopleDiscountId();
        goodsBargainPrice = info.getCurrPayPrice();
        // Two decimals, for example a lowest price of 12.5 shows as 12.50.
        mTvMarketingSmallTitle.setText("最低可砍至" + String.format("%.2f", info.getTotalTop())+"元");
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(info.getImgurl()), mIvGoodsLogo, GlideHelper.getCommonOptions());
        mGoodsName.setText(info.getGoodsName());
        mGoodsTitle.setText(info.getSubjetName());
        mGoodsPrice.setText("¥" + String.format("%.2f", info.getOriginalPrice()));
        mGoodsStandardPrice.setText("¥" + String.format("%.2f", info.getStandardprice()));
        if (timer != null) {
            timer.cancel();
        }
        // Status 1 starts the countdown only when time remains; the value is multiplied by 1000,
        // so 90 remaining becomes 90000 ms. With 0 remaining, no timer starts and the buttons stay
        // visible.
        if (info.getStatus() == 1) {
            if (info.getRemainingTime() > 0) {
                createCountDownTimer(info.getRemainingTime() * 1000);
            }
        } else if (info.getStatus() == 2) {
            // Statuses 2, 3 and 4 hide both the action buttons and the countdown row, and show a
            // colored state line instead.
            mLlBt.setVisibility(View.GONE);
            mLlRemainTime.setVisibility(View.GONE);
            mTvMarketingState.setVisibility(View.VISIBLE);//购买成功
            mTvMarketingState.setTextColor(getResources().getColor(R.color.color_4DD13A));
            mTvMarketingState.setText("购买成功！");
        } else if (info.getStatus() == 3) {
            mLlBt.setVisibility(View.GONE);
            mLlRemainTime.setVisibility(View.GONE);
            mTvMarketingState.setVisibility(View.VISIBLE);//砍价超时
            mTvMarketingState.setTextColor(getResources().getColor(R.color.color_FF6666));
            mTvMarketingState.setText("砍价已超时～");
        } else if (info.getStatus() == 4) {
            mLlBt.setVisibility(View.GONE);
            mLlRemainTime.setVisibility(View.GONE);
            mTvMarketingState.setVisibility(View.VISIBLE);//好友砍价成功
            mTvMarketingState.setTextColor(getResources().getColor(R.color.color_4DD13A));
            mTvMarketingState.setText("好友砍价成功！");
        } else {
            LogUtils.e("状态未知");
            // finish does not return, so the rest of this method still fills the lists and bar for
            // the closing screen.
            finish();
        }
        mFriendsList.clear();
        mFriendsListAll.clear();
        // With more than five helpers, the first five go to the visible list and all of them to
        // the full list. For example, with eight helpers, indices 0 to 4 are shown and the
        // load-more link becomes visible.
        if (info.getRecList().size() > 5) {
            mTvBargainFriendsLoadMore.setVisibility(View.VISIBLE);
            for (int i = 0; i < info.getRecList().size(); i++) {
                if (i < 5) {
                    mFriendsList.add(info.getRecList().get(i));
                }
            }
            mFriendsListAll.addAll(info.getRecList());
        } else {
            mFriendsList.addAll(info.getRecList());
            mFriendsListAll.addAll(info.getRecList());
        }
        // Sorting runs after the cut to five, so the visible rows are the first five as received,
        // ordered among themselves, not the first five of the sorted full list.
        ListSortUtils.friendBargainListSorting(mFriendsList);
        ListSortUtils.friendBargainListSorting(mFriendsListAll);
        obtainFriendsBargainAdapter.notifyDataSetChanged();
        // With no helpers, only the text and thumb change; max and progress keep whatever values
        // they had before.
        if (info.getFinishedHelperCount() == 0) {
            mPeopleAlready.setText("还没有好友帮忙砍价哦");
            mSeekBar.setThumb(getResources().getDrawable(R.mipmap.icon_bargain_gold_none));
        } else {
            // Prices are scaled to cents because the bar takes ints, and the cast truncates. For
            // example, original 100.00 and lowest 20.00 give max 8000, and a discount of 30.00
            // gives progress 3000, so the bar is 37.5% full.
            mSeekBar.setMax((int) ((info.getOriginalPrice() - info.getTotalTop()) * 100));
            mSeekBar.setProgress((int) (info.getDiscountAmount() * 100));
            mSeekBar.setThumb(getResources().getDrawable(R.mipmap.icon_bargain_gold));
            // Helper count and discount amount are drawn in red through Html.fromHtml, with the
            // amount at two decimals.
            String str = "<font color='#c51724'>" + info.getFinishedHelperCount() + "</font>" + "位好友帮您砍价" + "<font color='#c51724'>" + String.format("%.2f",info.getDiscountAmount() )+ "</font>" + "元";
            mPeopleAlready.setText(Html.fromHtml(str));
        }
        mTvRemainPrice.setText(Html.fromHtml("当前价格：<font color='#c51724'>¥" + String.format("%.2f", info.getCurrPayPrice()) + "</font>元"));
    }

    @Override
    public void findBargainDetailFail() {
        UIHelper.showToast("获取数据失败");
        // A failed load leaves nothing to show, so the screen closes after the toast.
        finish();
    }

    @Override
    public void findCourseDetailSuccess(CourseInfo courseInfo) {
        //创建课程订单
        bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(courseInfo, sourceId, 2));
        // The bundle now holds goodsBargainPrice, sourceId and orderFormInfo, and goes to
        // ConfirmOrderActivity under the key bundle.
        JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
    }

    @Override
    public void findEBookDetailSuccess(EBookInfo eBookInfo) {
        //电子书
        bundle.putParcelable("orderFormInfo", OrderUtils.createEBookOrderForm(eBookInfo, sourceId, 2));
        // Same hand-off as the course case, with an e-book order form built from sourceId and 2.
        JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        // Code 1016 triggers a full reload of the bargain detail, which resets lists and bar and
        // replaces any running timer.
        if (message.getCode() == 1016) {
            // Reuses the same peopleDiscountId from the intent, so the reload asks for the same
            // bargain.
            initData();
        }
    }

    @Override
    public void findBookDetailSuccess(BookInfo bookInfo) {
//        创建实体书订单
        bundle.putParcelable("orderFormInfo", OrderUtils.createBookOrderForm(bookInfo, sourceId, 2));

        // Same hand-off as the course case, with a book order form in place of the course one.
        JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
    }

    /**
     * 根据传入的毫秒值，自动开启倒计时
     *
     * @param millisInFuture 毫秒
     */
    private void createCountDownTimer(long millisInFuture) {
        // initData can run again on event 1016; findBargainDetailSuccess cancels a timer started
        // by an earlier load before this one replaces it.
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each unit takes what is left after the larger ones. For example, 90061000 ms
                // gives 1 day (86400000), leaving 3661000, which gives 1 hour, 1 minute and 1
                // second, shown as 01 01 01 01.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
                // Values below 10 get a leading zero; days of 100 or more print with three digits.
                if (day < 10) {
                    mRemainDay.setText("0" + day);
                } else {
                    mRemainDay.setText("" + day);
                }
                if (hour < 10) {
                    mRemainHour.setText("0" + hour);
                } else {
                    mRemainHour.setText("" + hour);
                }
                if (minute < 10) {
                    mRemainMinute.setText("0" + minute);
                } else {
                    mRemainMinute.setText("" + minute);
                }
                if (second < 10) {
                    mRemainSecond.setText("0" + second);
                } else {
                    mRemainSecond.setText("" + second);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.e("结束");
                mRemainSecond.setText("00");
                mLlBt.setVisibility(View.GONE);
                mTvMarketingState.setVisibility(View.VISIBLE);//砍价超时
                mTvMarketingState.setTextColor(getResources().getColor(R.color.color_FF6666));
                mTvMarketingState.setText("砍价已超时～");
            }
        }.start();
    }
}
