/*
 * Shows the state of one group purchase, identified by the peopleGroupBuyId intent extra.
 * initViews reads the id, initData asks GroupBuyPresenter for the group detail, and the presenter
 * reports back through findGoodsGroupDetailSuccess, which fills the goods card, the member strip
 * and the status area. The fetched detail is kept in a field so the invite button can later pass
 * its counts, prices and names to the share call. While the group is still open, a CountDownTimer
 * updates the remaining time once a second; when it finishes it hides the invite button and calls
 * initData to reload the detail, and onDestroy cancels it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.GroupInviteFriendsAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.GoodsGroupCreateInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupInfo;
import com.bradevik.banyuetan.presenter.GroupBuyPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IGroupBuyView;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySucceedActivity extends BaseActivity<IGroupBuyView, GroupBuyPresenter> implements IGroupBuyView {

    private ImageButton mLeftOperate;
    private LinearLayout mLlGoods;
    private ImageView mGoodsLogo;
    private TextView mGoodsName;
    private TextView mGoodsTitle;
    private TextView mGoodsPrice;
    private TextView mGoodsStandardPrice;
    private TextView mPeopleNum;
    private TextView mGoodsMarketingPrice;
    private ImageView mIvFriendsLeft;
    private ImageView mIvFriendsRight;
    private RecyclerView mRvInviteFriends;
    /**
     * Backing list held by groupInviteFriendsAdapter; each detail load clears and refills it in
     * place, so the adapter keeps seeing the same reference.
     */
    private List<GoodsGroupDetailInfo.usersBean> mInviteFriendsList = new ArrayList<>();
    private GroupInviteFriendsAdapter groupInviteFriendsAdapter;
    private LinearLayout mLlRemainTime;
    private TextView mRemainDay;
    private TextView mRemainHour;
    private TextView mRemainMinute;
    private TextView mRemainSecond;
    private Button mBtInviteFriends;
    /**
     * Group id from the intent, 0 when the extra is absent; it is used for every reload and for
     * sharing.
     */
    private int peopleGroupBuyId;
    /**
     * Last detail delivered by the presenter; it stays null until the first
     * findGoodsGroupDetailSuccess call.
     */
    private GoodsGroupDetailInfo goodsGroupDetailInfo;
    /**
     * Holds the countdown started for an open group so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    private TextView mTvRule;
    private TextView mGroupState;
    private TextView mGroupStateFail;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_buy_succeed);
    }


    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText("拼团");

        mLlGoods = findViewById(R.id.ll_goods);
        mGoodsLogo = findViewById(R.id.iv_goods_logo);
        mGoodsName = findViewById(R.id.goods_name);
        mGoodsTitle = findViewById(R.id.goods_title);
        mGoodsPrice = findViewById(R.id.goods_price);
        mGoodsStandardPrice = findViewById(R.id.goods_standard_price);
        mGoodsStandardPrice.setPaintFlags(mGoodsStandardPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
        mPeopleNum = findViewById(R.id.tv_people_num);
        mGoodsMarketingPrice = findViewById(R.id.marketing_price);
        mGroupState = findViewById(R.id.tv_group_state);
        mGroupStateFail = findViewById(R.id.tv_group_state_fail);
        //邀请进团列表
        mIvFriendsLeft = findViewById(R.id.iv_friends_left);
        mIvFriendsRight = findViewById(R.id.iv_friends_right);
        mRvInviteFriends = findViewById(R.id.rv_invite_friends);
        // The adapter is built over mInviteFriendsList itself, so later changes to that list only
        // need notifyDataSetChanged.
        groupInviteFriendsAdapter = new GroupInviteFriendsAdapter(mInviteFriendsList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvInviteFriends.setLayoutManager(linearLayoutManager);
        mRvInviteFriends.setAdapter(groupInviteFriendsAdapter);
        //剩余时间
        mLlRemainTime = findViewById(R.id.ll_remain_time);
        mRemainDay = findViewById(R.id.tv_remain_day);
        mRemainHour = findViewById(R.id.tv_remain_hour);
        mRemainMinute = findViewById(R.id.tv_remain_minute);
        mRemainSecond = findViewById(R.id.tv_remain_second);
        //按钮
        mBtInviteFriends = findViewById(R.id.bt_invite_friends);
        mTvRule = findViewById(R.id.tv_rule);

        addStatusBar(false);

        peopleGroupBuyId = getIntent().getIntExtra("peopleGroupBuyId", 0);
    }

    @Override
    protected void initData() {
        // Each call fetches the whole detail again; the result arrives in
        // findGoodsGroupDetailSuccess, which redraws the screen from it.
        mPresenter.findGoodsGroupDetail(peopleGroupBuyId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtInviteFriends.setOnClickListener(new ClickListener());
        mLlGoods.setOnClickListener(new ClickListener());

        // Recomputes both arrow images on every scroll from the fully visible positions, so a
        // partly visible avatar counts as off screen.
        mRvInviteFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearManager != null) {
                    //获取第一个完全可见view的位置
                    int firstVisibleItemPosition = linearManager.findFirstCompletelyVisibleItemPosition();
                    //获取最后一个完全可见view的位置
                    int lastVisibleItemPosition = linearManager.findLastCompletelyVisibleItemPosition();

                    linearManager.findFirstVisibleItemPosition();
                    linearManager.findLastVisibleItemPosition();

                    LogUtils.e("最后一个可见的位置" + lastVisibleItemPosition + "。第一个可见的位置" + firstVisibleItemPosition);

                    // The left arrow shows whenever the first fully visible avatar is not item 0,
                    // meaning at least one is scrolled off to the left.
                    if (firstVisibleItemPosition != 0) {
                        mIvFriendsLeft.setVisibility(View.VISIBLE);
                    } else {
                        mIvFriendsLeft.setVisibility(View.GONE);
                    }

                    // The right arrow shows unless the final list item is fully in view; with 8
                    // users it hides only once position 7 is completely visible.
                    if (lastVisibleItemPosition != mInviteFriendsList.size() - 1) {
                        mIvFriendsRight.setVisibility(View.VISIBLE);
                    } else {
                        mIvFriendsRight.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()) {
            // Shares the group with values read from the stored detail, so this needs
            // findGoodsGroupDetailSuccess to have run before the click.
            case R.id.bt_invite_friends:
                //分享拼团
                UMShareUtils.openGroupShare(peopleGroupBuyId, goodsGroupDetailInfo.getGroupbuyUserCount(), goodsGroupDetailInfo.getOriginalPrice(), goodsGroupDetailInfo.getGroupbuyPrice()
                        , goodsGroupDetailInfo.getGoodsName(), goodsGroupDetailInfo.getSubjetName(), this);

                break;
            case R.id.ll_goods:

                break;
        }
    }

    @Override
    public GroupBuyPresenter createPresenter() {
        return new GroupBuyPresenter(this);
    }


    @Override
    public void findGoodsGroupDetailSuccess(GoodsGroupDetailInfo goodsGroupDetailInfo) {
        this.goodsGroupDetailInfo = goodsGroupDetailInfo;

        // The image path is turned into a full URL by Tools.getSourceUrl before Glide loads it
        // into the logo view.
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(goodsGroupDetailInfo.getImgurl()), mGoodsLogo, GlideHelper.getCommonOptions());

        mGoodsName.setText(goodsGroupDetailInfo.getGoodsName());
        mGoodsTitle.setText(goodsGroupDetailInfo.getSubjetName());

        // Prices get a yen sign and two decimals, e.g. 12.5 becomes ¥12.50; the standard price
        // goes into the view that initViews struck through.
        mGoodsPrice.setText("¥" + String.format("%.2f", goodsGroupDetailInfo.getOriginalPrice()));
        mGoodsStandardPrice.setText("¥" + String.format("%.2f", goodsGroupDetailInfo.getStandardprice()));

        mPeopleNum.setText(goodsGroupDetailInfo.getGroupbuyUserCount() + "");
        mGoodsMarketingPrice.setText("¥" + String.format("%.2f", goodsGroupDetailInfo.getGroupbuyPrice()));

        //邀请好友列表
        mInviteFriendsList.clear();
        mInviteFriendsList.addAll(goodsGroupDetailInfo.getUsers());
        // More than five users turns the right arrow on before any scroll happens; with five or
        // fewer it keeps its current state until the list is scrolled.
        if (mInviteFriendsList.size() > 5) {
            //超过五个显示右按钮
            mIvFriendsRight.setVisibility(View.VISIBLE);
        }

        groupInviteFriendsAdapter.notifyDataSetChanged();
        //规则
        mTvRule.setText(goodsGroupDetailInfo.getExplain());

        //拼团状态  1拼团中，2拼团成功，3、4、5拼团失败
        if (goodsGroupDetailInfo.getStatus() == 1) {
            //剩余时间
            if (goodsGroupDetailInfo.getRemainingTime() > 0) {
                // Remaining time is in seconds and is converted to milliseconds for the timer,
                // e.g. 3600 becomes 3600000.
                createCountDownTimer(goodsGroupDetailInfo.getRemainingTime() * 1000);
            }

            // Missing members are the required count minus joined users, e.g. 3 required and 1
            // joined gives 2, and Html.fromHtml renders that number in red.
            String numState = "还差<font color='#c51724'>" + (goodsGroupDetailInfo.getGroupbuyUserCount() - goodsGroupDetailInfo.getUsers().size()) + "</font>人成团";
            mGroupState.setText(Html.fromHtml(numState));
            mBtInviteFriends.setVisibility(View.VISIBLE);
        } else if (goodsGroupDetailInfo.getStatus() == 2) {

            // Success and failure both disable and hide the invite button and hide the countdown
            // row; the failure branch also shows a refund notice.
            mGroupState.setTextColor(getResources().getColor(R.color.color_4DD13A));
            mGroupState.setText("拼团成功");

            mBtInviteFriends.setEnabled(false);
            mBtInviteFriends.setVisibility(View.GONE);
            mLlRemainTime.setVisibility(View.GONE);
        } else if (goodsGroupDetailInfo.getStatus() == 3 || goodsGroupDetailInfo.getStatus() == 4 || goodsGroupDetailInfo.getStatus() == 5) {
            mGroupState.setTextColor(getResources().getColor(R.color.color_FF6666));
            mGroupState.setText("拼团失败");

            mBtInviteFriends.setEnabled(false);
            mBtInviteFriends.setVisibility(View.GONE);
            mLlRemainTime.setVisibility(View.GONE);
            mGroupStateFail.setVisibility(View.VISIBLE);
            mGroupStateFail.setText("款项将原路退回，请查看付款账户");
        } else {
            // Any status other than 1 to 5 closes the screen after a toast.
            UIHelper.showToast("拼团状态未知");
            finish();
        }
    }


    /**
     * Part of IGroupBuyView but not used by this screen, so it is left empty.
     */
    @Override
    public void newGoodsGroupFail() {

    }

    /**
     * Splits the remaining milliseconds into days, hours, minutes and seconds on each one-second
     * tick; for example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as 01 01 01
     * 01.
     */
    private void createCountDownTimer(long millis) {
        timer = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (1000 * 24 * 60 * 60); //单位天
                long hour = (millisUntilFinished - day * (1000 * 24 * 60 * 60)) / (1000 * 60 * 60);  //单位时
                long minute = (millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60)) / (1000 * 60); //单位分
                long second = (millisUntilFinished - day * (1000 * 24 * 60 * 60) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000; //单位秒

                // Each unit below 10 gets a leading zero so the fields stay two digits; days of 10
                // or more print as they are.
                if (day < 10) {
                    mRemainDay.setText("0" + day);
                } else {
                    mRemainDay.setText(day + "");
                }

                if (hour < 10) {
                    mRemainHour.setText("0" + hour);
                } else {
                    mRemainHour.setText(hour + "");
                }

                if (minute < 10) {
                    mRemainMinute.setText("0" + minute);
                } else {
                    mRemainMinute.setText(minute + "");
                }

                if (second < 10) {
                    mRemainSecond.setText("0" + second);
                } else {
                    mRemainSecond.setText(second + "");
                }

            }

            @Override
            public void onFinish() {
                LogUtils.e("结束");
                // The last tick can fire before zero is reached, so the seconds field is set to 00
                // explicitly.
                mRemainSecond.setText("00");
                mBtInviteFriends.setEnabled(false);
                mBtInviteFriends.setVisibility(View.GONE);
                // Reloading lets the server report the group's final status, which then redraws
                // the status area through findGoodsGroupDetailSuccess.
                initData();
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Not used by this screen; left empty like newGoodsGroupSuccess below.
     */
    @Override
    public void findGoodsGroupSuccess(GoodsGroupInfo goodsGroupInfo) {

    }

    @Override
    public void newGoodsGroupSuccess(GoodsGroupCreateInfo goodsGroupInfo) {

    }

}
