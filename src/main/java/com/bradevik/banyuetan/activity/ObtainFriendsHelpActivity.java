/*
 * Shows a goods friend-help detail screen. initData sends the peopleHelperId read in initViews to
 * the presenter, which answers through findHelpDetailSuccess or findHelpDetailFail. The success
 * callback stores the detail and fills the goods info, progress bar, status texts, an optional
 * countdown and two helper lists. The invite button, the rule dialog and the full-list dialog read
 * that stored state later. The countdown timer is shared with onDestroy, which cancels it.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.ObtainFriendsHelpAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.presenter.ObtainFriendsHelpPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.ListSortUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IObtainFriendsHelpView;
import com.bradevik.banyuetan.widget.DialogBelowRule;
import com.bradevik.banyuetan.widget.DialogBelowRv;

import java.util.ArrayList;
import java.util.List;

public class ObtainFriendsHelpActivity extends BaseActivity<IObtainFriendsHelpView, ObtainFriendsHelpPresenter> implements IObtainFriendsHelpView {

    private NestedScrollView mNestedScrollView;
    private LinearLayout mHeaderContent;
    private ImageButton mLeftOperate;
    private TextView mTvPeopleAmount;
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
    private LinearLayout mLlMarketFriendsHelpAlready;
    private LinearLayout mLlMarketFriendsHelpNone;
    private TextView mPeopleAlreadySuccess;
    private TextView mTvProPeopleAlready;
    private TextView mTvProPeopleAmount;
    private TextView mTvPeopleRemain;
    private TextView mTvMarketingStaleDated;
    private Button mBtInviteFriends;
    private TextView mTvHelpFriendsLoadMore;

    private ProgressBar mPro;

    /**
     * Passed to the adapter in initViews and holds at most five records for the inline list;
     * findHelpDetailSuccess adds to it, sorts it and then calls notifyDataSetChanged.
     */
    private List<GoodsHelpDetailInfo.UserBean> mFriendsList = new ArrayList<>();
    /**
     * Holds every record, for the helper count text and the load-more dialog.
     */
    private List<GoodsHelpDetailInfo.UserBean> mFriendsListAll = new ArrayList<>();
    private ObtainFriendsHelpAdapter obtainFriendsHelpAdapter;
    private GoodsHelpDetailInfo goodsHelpDetailInfo;
    private CountDownTimer timer;
    private int peopleHelperId;
    /**
     * Stays empty until findHelpDetailSuccess copies the explain text into it.
     */
    private String goodsHelpRule = "";

    private TextView mMarketingRule;
    private DialogBelowRule dialogBelowRule;

    private DialogBelowRv dialogBelowRv;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_obtain_friends_help);
    }

    @Override
    protected void initViews() {
        mNestedScrollView = findViewById(R.id.nested_scroll_view);
        mHeaderContent = findViewById(R.id.header_content_layout);
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mTvTitle = findViewById(R.id.header_layout_content_tv);
        mTvTitle.setText("好友助力");

        mTvPeopleAmount = findViewById(R.id.tv_people_amount);
        mIvGoodsLogo = findViewById(R.id.iv_goods_logo);
        mGoodsName = findViewById(R.id.goods_name);
        mGoodsTitle = findViewById(R.id.goods_title);
        mGoodsPrice = findViewById(R.id.goods_price);
        mGoodsStandardPrice = findViewById(R.id.goods_standard_price);
        //设置中划线
        mGoodsStandardPrice.setPaintFlags(mGoodsStandardPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mLlRemainTime = findViewById(R.id.ll_remain_time);
        mRemainDay = findViewById(R.id.tv_remain_day);
        mRemainHour = findViewById(R.id.tv_remain_hour);
        mRemainMinute = findViewById(R.id.tv_remain_minute);
        mRemainSecond = findViewById(R.id.tv_remain_second);
        mPeopleAlready = findViewById(R.id.tv_people_already);

        mLlMarketFriendsHelpAlready = findViewById(R.id.ll_market_friends_help_already);
        mLlMarketFriendsHelpNone = findViewById(R.id.ll_market_friends_help_none);
        mPeopleAlreadySuccess = findViewById(R.id.tv_people_already_success);
        mTvProPeopleAlready = findViewById(R.id.tv_pro_people_already);
        mPro = findViewById(R.id.pro);
        mTvProPeopleAmount = findViewById(R.id.tv_pro_people_amount);
        mTvPeopleRemain = findViewById(R.id.tv_people_remain);
        mTvMarketingStaleDated = findViewById(R.id.tv_marketing_stale_dated);
        mBtInviteFriends = findViewById(R.id.bt_invite_friends);
        mTvHelpFriendsLoadMore = findViewById(R.id.tv_help_friends_load_more);

        RecyclerView mRvHelpFriends = findViewById(R.id.rv_help_friends);
        obtainFriendsHelpAdapter = new ObtainFriendsHelpAdapter(mFriendsList);
        mRvHelpFriends.setLayoutManager(new LinearLayoutManager(this));
        mRvHelpFriends.setAdapter(obtainFriendsHelpAdapter);
        obtainFriendsHelpAdapter.setEmptyView(R.layout.activity_null);

        mMarketingRule = findViewById(R.id.marketing_rule);
        addStatusBar(false);

        // Defaults to 0 when the launching intent has no such extra; initData passes it to the
        // presenter unchanged.
        peopleHelperId = getIntent().getIntExtra("peopleHelperId", 0);
    }

    @Override
    protected void initData() {
        mPresenter.findHelpDetail(peopleHelperId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtInviteFriends.setOnClickListener(new ClickListener());
        mTvHelpFriendsLoadMore.setOnClickListener(new ClickListener());
        mMarketingRule.setOnClickListener(new ClickListener());
        // The header bar appears on any downward scroll step and hides only when the view is back
        // at the very top, so scrolling partway up leaves it showing.
        mNestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
        if (v.getId() == R.id.bt_invite_friends) {
            // Reads goodsHelpDetailInfo, which is assigned only in findHelpDetailSuccess, so this
            // branch does nothing until the detail has loaded.
            if (goodsHelpDetailInfo != null) {
                UMShareUtils.goodsHelpShare(goodsHelpDetailInfo.getPeopleHelperId(), goodsHelpDetailInfo.getGoodsId(),
                        goodsHelpDetailInfo.getGoodsName(), goodsHelpDetailInfo.getSubjetName(), goodsHelpDetailInfo.getOriginalPrice(),
                        goodsHelpDetailInfo.getPeoplecount(), goodsHelpDetailInfo.getGoodsType(), this);
            }

        } else if (v.getId() == R.id.tv_help_friends_load_more) {
            if (dialogBelowRv == null) {
                // Built on the first click and reused afterwards, so later clicks show the same
                // dialog instance.
                dialogBelowRv = new DialogBelowRv(this, "助力名单", 2, new ArrayList<>(), mFriendsListAll);
            }
            dialogBelowRv.show();
        } else if (v.getId() == R.id.marketing_rule) {
            if (dialogBelowRule == null) {
                // The rule text is passed when the dialog is first built; since the dialog is
                // reused, it keeps the text that goodsHelpRule held at that first click.
                dialogBelowRule = new DialogBelowRule(this, "详细规则", 1, goodsHelpRule);
            }
            dialogBelowRule.show();
        }
    }

    @Override
    public ObtainFriendsHelpPresenter createPresenter() {
        return new ObtainFriendsHelpPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null when the status is 2 or 3 or the remaining time is not positive,
        // because createCountDownTimer is never called then.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 创建倒计时器
     *
     * @param disSeconds 距离结束的毫秒数
     */
    private void createCountDownTimer(long disSeconds) {
        // Counts down the given milliseconds and ticks every 1000 ms; the caller converts seconds
        // to milliseconds before calling.
        timer = new CountDownTimer(disSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the remaining milliseconds into fields by peeling off whole days, then
                // hours, then minutes; e.g. 90061000 ms gives day 1 (86400000), hour 1 (3600000),
                // minute 1 (60000) and second 1 (1000).
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                long second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;

                // Each field is padded to two digits, e.g. 7 becomes "07"; a day count of 100 or
                // more prints all its digits.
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
                // Only the seconds field is reset here; day, hour and minute keep whatever the
                // last onTick wrote.
                mRemainSecond.setText("00");
            }
        }.start();
    }


    @Override
    public void findHelpDetailSuccess(GoodsHelpDetailInfo obtainFriendsHelpEntity) {
        this.goodsHelpDetailInfo = obtainFriendsHelpEntity;
        // Stored so that a rule dialog built after this point shows the loaded text.
        goodsHelpRule = goodsHelpDetailInfo.getExplain();
        mTvPeopleAmount.setText("" + obtainFriendsHelpEntity.getPeoplecount());
        String imgUrl = Tools.getSourceUrl(obtainFriendsHelpEntity.getImgurl());
        GlideHelper.loadBitmap(this, imgUrl, mIvGoodsLogo, GlideHelper.getCommonOptions());
        mGoodsName.setText(obtainFriendsHelpEntity.getGoodsName());
        mGoodsTitle.setText(obtainFriendsHelpEntity.getSubjetName());
        // %.2f always prints two decimals, e.g. 19.9 becomes "¥19.90".
        mGoodsPrice.setText("¥" + String.format("%.2f", obtainFriendsHelpEntity.getOriginalPrice()));
        mGoodsStandardPrice.setText("¥" + String.format("%.2f", obtainFriendsHelpEntity.getStandardprice()));

        mPeopleAlreadySuccess.setText("" + obtainFriendsHelpEntity.getCurrpeoplecount());
        // A positive count shows the already-helped layout; zero or less shows the none layout
        // instead.
        if (obtainFriendsHelpEntity.getCurrpeoplecount() > 0) {
            mLlMarketFriendsHelpAlready.setVisibility(View.VISIBLE);
        } else {
            mLlMarketFriendsHelpNone.setVisibility(View.VISIBLE);
        }
        mTvProPeopleAlready.setText("0人");
        mTvProPeopleAmount.setText(obtainFriendsHelpEntity.getPeoplecount() + "人");
        // The bar fills by the helped share, e.g. 10 needed with 3 helped gives a 30% bar and a
        // remainPeopleAmount of 7.
        mPro.setMax(obtainFriendsHelpEntity.getPeoplecount());
        mPro.setProgress(obtainFriendsHelpEntity.getCurrpeoplecount());
        int remainPeopleAmount = obtainFriendsHelpEntity.getPeoplecount() - obtainFriendsHelpEntity.getCurrpeoplecount();
        // Status 2 and 3 both hide the countdown row and the invite button. Any other status keeps
        // both and starts a timer only when the remaining time is positive.
        if (obtainFriendsHelpEntity.getStatus() == 2) {//拥有该课程
            mLlRemainTime.setVisibility(View.GONE);
            mTvPeopleRemain.setText("好友助力成功，课程已领取!");
            mTvMarketingStaleDated.setVisibility(View.VISIBLE);
            mTvMarketingStaleDated.setTextColor(getResources().getColor(R.color.color_4DD13A));
            mTvMarketingStaleDated.setText("恭喜免费获得此课程!");
            mBtInviteFriends.setVisibility(View.GONE);
        } else if (obtainFriendsHelpEntity.getStatus() == 3) {//过期
            mLlRemainTime.setVisibility(View.GONE);
            String remainText = "还剩<font color='#c51724'>" + remainPeopleAmount + "</font>个助力名额即可免费领取课程";
            mTvPeopleRemain.setText(Html.fromHtml(remainText));
            mTvMarketingStaleDated.setVisibility(View.VISIBLE);
            mTvMarketingStaleDated.setTextColor(getResources().getColor(R.color.color_FF6666));
            mTvMarketingStaleDated.setText("邀请好友助力已过期!");
            mBtInviteFriends.setVisibility(View.GONE);
        } else {
            if (obtainFriendsHelpEntity.getRemainingTime() > 0) {
                // The remaining time is taken as seconds and converted to milliseconds, e.g. 3600
                // becomes 3600000 ms, a countdown of 00:01:00:00.
                createCountDownTimer(obtainFriendsHelpEntity.getRemainingTime() * 1000);
            }
            String remainText = "还剩<font color='#c51724'>" + remainPeopleAmount + "</font>个助力名额即可免费领取课程";
            mTvPeopleRemain.setText(Html.fromHtml(remainText));
        }

        // With more than five records, the load-more link is shown, only the first five go to the
        // inline list, and all of them go to the full list; e.g. 8 records give 5 inline and 8 in
        // the dialog. With five or fewer, both lists get the same records.
        if (obtainFriendsHelpEntity.getRecList().size() > 5) {
            mTvHelpFriendsLoadMore.setVisibility(View.VISIBLE);
            for (int i = 0; i < obtainFriendsHelpEntity.getRecList().size(); i++) {
                if (i < 5) {
                    mFriendsList.add(obtainFriendsHelpEntity.getRecList().get(i));
                }
            }
            mFriendsListAll.addAll(obtainFriendsHelpEntity.getRecList());
        } else {
            mFriendsList.addAll(obtainFriendsHelpEntity.getRecList());
            mFriendsListAll.addAll(obtainFriendsHelpEntity.getRecList());
        }
        // Each list is sorted on its own after filling, so the inline five are the first five in
        // server order, sorted among themselves.
        ListSortUtils.friendHelpListSorting(mFriendsList);
        ListSortUtils.friendHelpListSorting(mFriendsListAll);
        // The count shown is the size of the full record list, not currpeoplecount.
        String helpText = "已有<font color='#c51724'>" + mFriendsListAll.size() + "</font>名好友帮忙助力";
        mPeopleAlready.setText(Html.fromHtml(helpText));
        obtainFriendsHelpAdapter.notifyDataSetChanged();
    }

    @Override
    public void findHelpDetailFail() {
        // On failure the screen shows a toast and closes itself, so no partial view is left open.
        UIHelper.showToast("获取数据失败");
        finish();
    }
}
