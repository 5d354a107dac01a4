/*
 * Shows one kind of user activity (group buy, bargain or help, chosen by the integer extra acType)
 * as two RecyclerView sections: underway and ended. initData builds only the adapter pair for that
 * kind and asks MyActivitiesPresenter for data. The presenter answers through one of the
 * find...Success callbacks, which split items by status, refill the list fields and rebuild the
 * per-row countdowns. Each countdown is a CountDownTimer stored in countDownTimerMap under its row
 * position; it writes hours, minutes and seconds into that row every second and reloads the list
 * when it ends. Event code 1016 reloads the bargain list, and onDestroy cancels every timer.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.MyBargainAdapter;
import com.bradevik.banyuetan.adapter.MyGroupAdapter;
import com.bradevik.banyuetan.adapter.MyHelpAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.presenter.MyActivitiesPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IMyActivitiesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is both the screen and the IMyActivitiesView that MyActivitiesPresenter reports to,
 * which is why createPresenter passes this.
 */
public class MyActivitiesListActivity extends BaseActivity<IMyActivitiesView

        , MyActivitiesPresenter> implements IMyActivitiesView {
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TextView mTvUnderwayActivities;
    private RecyclerView mRvUnderwayActivities;
    private TextView mTvOverActivities;
    private RecyclerView mRvOverActivities;
    /**
     * There are six adapters, one underway/ended pair per kind. Only the pair matching acType is
     * ever constructed and the other four stay null, so initListener and onTick use null checks to
     * find the active kind.
     */
    private MyGroupAdapter myGroupUnderwayAdapter;
    private MyGroupAdapter myAGroupOverAdapter;
    private MyBargainAdapter myBargainUnderwayAdapter;
    private MyBargainAdapter myBargainOverAdapter;
    private MyHelpAdapter myHelpUnderwayAdapter;
    private MyHelpAdapter myHelpOverAdapter;

    private int acType;//2为拼团 3为砍价 4为助力
    /**
     * Each adapter is constructed over one of these lists. The success callbacks clear and refill
     * them in place rather than assigning new lists, so the objects handed to the adapters are the
     * ones being updated.
     */
    private List<GoodsGroupDetailInfo> mGroupUnderwayList = new ArrayList<>();
    private List<GoodsBargainDetailInfo> mBargainUnderwayList = new ArrayList<>();
    private List<GoodsHelpDetailInfo> mHelpUnderwayList = new ArrayList<>();
    private List<GoodsGroupDetailInfo> mGroupOverList = new ArrayList<>();
    private List<GoodsBargainDetailInfo> mBargainOverList = new ArrayList<>();
    private List<GoodsHelpDetailInfo> mHelpOverList = new ArrayList<>();
    // 存储多个倒计时任务的集合
    private Map<Integer, CountDownTimer> countDownTimerMap = new HashMap<>();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_activities_list);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);

        mTvUnderwayActivities = findViewById(R.id.tv_underway_activities);
        mRvUnderwayActivities = findViewById(R.id.rv_underway_activities);
        mTvOverActivities = findViewById(R.id.tv_over_activities);
        mRvOverActivities = findViewById(R.id.rv_over_activities);

        addStatusBar(false);
        // A missing extra yields 0, which, like any value other than 2, 3 or 4, makes initData
        // show a toast and finish.
        acType = getIntent().getIntExtra("acType", 0);
    }

    @Override
    protected void initData() {
        // Each branch sets the header and section titles, gives both RecyclerViews a vertical
        // linear layout with dividers, attaches the matching adapter pair with activity_null as
        // the empty view, and then requests data. The branches differ only in entity types and the
        // presenter call.
        if (acType == 2) {
            mTvContent.setText("我的拼团");
            mTvUnderwayActivities.setText("正在进行的拼团活动");
            mTvOverActivities.setText("已结束的拼团活动");

            myGroupUnderwayAdapter = new MyGroupAdapter(mGroupUnderwayList);
            mRvUnderwayActivities.setLayoutManager(new LinearLayoutManager(this));
            mRvUnderwayActivities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            mRvUnderwayActivities.setAdapter(myGroupUnderwayAdapter);
            myGroupUnderwayAdapter.setEmptyView(R.layout.activity_null);

            myAGroupOverAdapter = new MyGroupAdapter(mGroupOverList);
            mRvOverActivities.setLayoutManager(new LinearLayoutManager(this));
            mRvOverActivities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            mRvOverActivities.setAdapter(myAGroupOverAdapter);
            myAGroupOverAdapter.setEmptyView(R.layout.activity_null);
            //请求数据
            mPresenter.findMyGroupList();
        } else if (acType == 3) {
            mTvContent.setText("我的砍价");
            mTvUnderwayActivities.setText("正在进行的砍价活动");
            mTvOverActivities.setText("已结束的砍价活动");

            myBargainUnderwayAdapter = new MyBargainAdapter(mBargainUnderwayList);
            mRvUnderwayActivities.setLayoutManager(new LinearLayoutManager(this));
            mRvUnderwayActivities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            mRvUnderwayActivities.setAdapter(myBargainUnderwayAdapter);
            myBargainUnderwayAdapter.setEmptyView(R.layout.activity_null);

            myBargainOverAdapter = new MyBargainAdapter(mBargainOverList);
            mRvOverActivities.setLayoutManager(new LinearLayoutManager(this));
            mRvOverActivities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            mRvOverActivities.setAdapter(myBargainOverAdapter);
            myBargainOverAdapter.setEmptyView(R.layout.activity_null);
            //请求数据
            mPresenter.findMyBargainList();
        } else if (acType == 4) {
            mTvContent.setText("我的助力");
            mTvUnderwayActivities.setText("正在进行的助力活动");
            mTvOverActivities.setText("已结束的助力活动");

            myHelpUnderwayAdapter = new MyHelpAdapter(mHelpUnderwayList);
            mRvUnderwayActivities.setLayoutManager(new LinearLayoutManager(this));
            mRvUnderwayActivities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            mRvUnderwayActivities.setAdapter(myHelpUnderwayAdapter);
            myHelpUnderwayAdapter.setEmptyView(R.layout.activity_null);

            myHelpOverAdapter = new MyHelpAdapter(mHelpOverList);
            mRvOverActivities.setLayoutManager(new LinearLayoutManager(this));
            mRvOverActivities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            mRvOverActivities.setAdapter(myHelpOverAdapter);
            myHelpOverAdapter.setEmptyView(R.layout.activity_null);
            //请求数据
            mPresenter.findMyHelpList();
        } else {
            // An unknown acType leaves every adapter null, so the screen is closed instead of
            // being shown without lists.
            UIHelper.showToast("未知状态");
            finish();
        }
    }

    @Override
    protected void initListener() {
        // Item click listeners are attached only to adapters initData created, so this relies on
        // initData having run first. The click position indexes the same list the adapter
        // displays, so the id passed on belongs to the tapped row.
        mLeftOperate.setOnClickListener(new ClickListener());
        if (myGroupUnderwayAdapter != null)
            myGroupUnderwayAdapter.setOnItemClickListener((adapter, view, position) -> {
                //拼团详情
                Bundle bundle = new Bundle();
                // The group detail screen receives only the row's group-buy id, wrapped in a
                // Bundle passed under the key "bundle".
                bundle.putInt("peopleGroupBuyId", mGroupUnderwayList.get(position).getPeopleGroupbuyId());
                JumpUtils.goNext(this, GroupBuySucceedActivity.class, "bundle", bundle, false);
            });

        if (myAGroupOverAdapter != null)
            myAGroupOverAdapter.setOnItemClickListener((adapter, view, position) -> {
                //拼团详情
                Bundle bundle = new Bundle();
                bundle.putInt("peopleGroupBuyId", mGroupOverList.get(position).getPeopleGroupbuyId());
                JumpUtils.goNext(this, GroupBuySucceedActivity.class, "bundle", bundle, false);
            });

        if (myBargainUnderwayAdapter != null)
            myBargainUnderwayAdapter.setOnItemClickListener((adapter, view, position) -> {
                //砍价详情
                Bundle bundle = new Bundle();
                // The bargain detail screen needs the row's discount id plus its goods type and
                // goods id, all put in one Bundle.
                bundle.putInt("peopleDiscountId", mBargainUnderwayList.get(position).getPeopleDiscountId());
                bundle.putInt("goodsType", mBargainUnderwayList.get(position).getGoodsType());
                bundle.putInt("goodsId", mBargainUnderwayList.get(position).getGoodsId());
                JumpUtils.goNext(this, ObtainFriendsBargainActivity.class, "bundle", bundle, false);

            });

        if (myBargainOverAdapter != null)
            myBargainOverAdapter.setOnItemClickListener((adapter, view, position) -> {
                //砍价详情
                Bundle bundle = new Bundle();
                bundle.putInt("peopleDiscountId", mBargainOverList.get(position).getPeopleDiscountId());
                bundle.putInt("goodsType", mBargainOverList.get(position).getGoodsType());
                bundle.putInt("goodsId", mBargainOverList.get(position).getGoodsId());
                JumpUtils.goNext(this, ObtainFriendsBargainActivity.class, "bundle", bundle, false);

            });

        if (myHelpUnderwayAdapter != null)
            myHelpUnderwayAdapter.setOnItemClickListener((adapter, view, position) -> {
                //助力详情
                Bundle bundle = new Bundle();
                // The help detail screen needs only the row's helper id.
                bundle.putInt("peopleHelperId", mHelpUnderwayList.get(position).getPeopleHelperId());
                JumpUtils.goNext(this, ObtainFriendsHelpActivity.class, "bundle", bundle, false);

            });

        if (myHelpOverAdapter != null)
            myHelpOverAdapter.setOnItemClickListener((adapter, view, position) -> {
                //助力详情
                Bundle bundle = new Bundle();
                bundle.putInt("peopleHelperId", mHelpOverList.get(position).getPeopleHelperId());
                JumpUtils.goNext(this, ObtainFriendsHelpActivity.class, "bundle", bundle, false);

            });
    }

    @Override
    public MyActivitiesPresenter createPresenter() {
        return new MyActivitiesPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from writing into rows, and stops onFinish from requesting
        // data, after the screen is gone.
        cancelAllTimers();
    }

    @Override
    public void findMyGroupListSuccess(List<GoodsGroupDetailInfo> mGroupList) {

        // Clearing both lists first makes each response a full replacement, so items from an
        // earlier load neither linger nor repeat. A status of 1 goes to the underway list; any
        // other value counts as ended.
        mGroupUnderwayList.clear();
        mGroupOverList.clear();
        for (int i = 0; i < mGroupList.size(); i++) {
            //status 1为进行中，其余为已结束
            if (mGroupList.get(i).getStatus() == 1) {
                mGroupUnderwayList.add(mGroupList.get(i));
            } else {
                mGroupOverList.add(mGroupList.get(i));
            }
        }

        // Old timers are cancelled and the map emptied before new ones are made. Keys are row
        // positions, so an earlier timer could otherwise keep writing into a row that now holds
        // another item. Only underway rows with positive remaining time get a timer, and that time
        // is multiplied by 1000 as seconds to milliseconds, e.g. 90 becomes 90000.
        cancelAllTimers();
        for (int i = 0; i < mGroupUnderwayList.size(); i++) {
            if (mGroupUnderwayList.get(i).getRemainingTime() > 0) {
                createCountDownTimer(i, mGroupUnderwayList.get(i).getRemainingTime() * 1000);
            }
        }
        startAllTimers();

        // Both adapters are notified after the lists and timers are set, so each section shows its
        // new rows or its empty view.
        myGroupUnderwayAdapter.notifyDataSetChanged();
        myAGroupOverAdapter.notifyDataSetChanged();
    }

    @Override
    public void findMyBargainListSuccess(List<GoodsBargainDetailInfo> mBargainList) {

        // This works like findMyGroupListSuccess, with timer keys taken from positions in
        // mBargainUnderwayList.
        mBargainUnderwayList.clear();
        mBargainOverList.clear();
        for (int i = 0; i < mBargainList.size(); i++) {
            //status 1为进行中，其余为已结束
            if (mBargainList.get(i).getStatus() == 1) {
                mBargainUnderwayList.add(mBargainList.get(i));
            } else {
                mBargainOverList.add(mBargainList.get(i));
            }
        }
        cancelAllTimers();
        for (int i = 0; i < mBargainUnderwayList.size(); i++) {
            if (mBargainUnderwayList.get(i).getRemainingTime() > 0) {
                createCountDownTimer(i, mBargainUnderwayList.get(i).getRemainingTime() * 1000);
            }
        }
        startAllTimers();

        myBargainUnderwayAdapter.notifyDataSetChanged();
        myBargainOverAdapter.notifyDataSetChanged();
    }

    @Override
    public void findMyHelpListSuccess(List<GoodsHelpDetailInfo> mHelpList) {

        // This works like findMyGroupListSuccess, with timer keys taken from positions in
        // mHelpUnderwayList.
        mHelpUnderwayList.clear();
        mHelpOverList.clear();
        for (int i = 0; i < mHelpList.size(); i++) {
            //status 1为进行中，其余为已结束
            if (mHelpList.get(i).getStatus() == 1) {
                mHelpUnderwayList.add(mHelpList.get(i));
            } else {
                mHelpOverList.add(mHelpList.get(i));
            }
        }
        cancelAllTimers();
        for (int i = 0; i < mHelpUnderwayList.size(); i++) {
            if (mHelpUnderwayList.get(i).getRemainingTime() > 0) {
                createCountDownTimer(i, mHelpUnderwayList.get(i).getRemainingTime() * 1000);
            }
        }
        startAllTimers();

        myHelpUnderwayAdapter.notifyDataSetChanged();
        myHelpOverAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true opts this screen into the event messages handled in onReceiveEvent.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage messageEvent) {
        switch (messageEvent.getCode()) {
            case 1016://刷新我的砍价列表
                // This event reloads the bargain list only when acType is 3. With another acType, the
                // success callback would reach bargain adapters that were never created.
                if (acType == 3) {
                    mPresenter.findMyBargainList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a timer that counts millis down in one-second steps and stores it under key, the
     * row's position in the active underway list, but does not start it. Callers empty the map
     * with cancelAllTimers first, so each key holds a single timer.
     */
    private void createCountDownTimer(final int key, long millis) {

        CountDownTimer countDownTimer = new CountDownTimer(millis, 1000) {
            TextView mRemainDay, mRemainHour, mRemainMinute, mRemainSecond;

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds are split into days, hours, minutes and seconds, each
                // taken from what the larger units leave. For 90061000 ms this gives day 1, hour
                // 1, minute 1, second 1.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

                // Only the active kind's underway adapter is non-null, so the first matching
                // branch looks up this row's hour view. When the lookup returns null, the hour
                // update is skipped for this tick.
                if (myGroupUnderwayAdapter != null) {
                    mRemainHour = (TextView) myGroupUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_hour);
                } else if (myBargainUnderwayAdapter != null) {
                    mRemainHour = (TextView) myBargainUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_hour);
                } else if (myHelpUnderwayAdapter != null) {
                    mRemainHour = (TextView) myHelpUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_hour);
                }
                if (mRemainHour != null) {
                    // Days are folded into the hour figure, so no separate day value is shown. One
                    // day and one hour displays as "25", and hours under 10 get a leading zero,
                    // e.g. "07".
                    if (day > 0) {
                        hour += day * 24;
                    }
                    if (hour < 10) {
                        mRemainHour.setText("0" + hour);
                    } else {
                        mRemainHour.setText(hour + "");
                    }
                }

                if (myGroupUnderwayAdapter != null) {
                    mRemainMinute = (TextView) myGroupUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_minute);
                } else if (myBargainUnderwayAdapter != null) {
                    mRemainMinute = (TextView) myBargainUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_minute);
                } else if (myHelpUnderwayAdapter != null) {
                    mRemainMinute = (TextView) myHelpUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_minute);
                }
                // Minutes and seconds are zero-padded to two digits the same way, so 1 minute 1
                // second shows as "01" and "01".
                if (mRemainMinute != null) {
                    if (minute < 10) {
                        mRemainMinute.setText("0" + minute);
                    } else {
                        mRemainMinute.setText(minute + "");
                    }
                }
                if (myGroupUnderwayAdapter != null) {
                    mRemainSecond = (TextView) myGroupUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_second);
                } else if (myBargainUnderwayAdapter != null) {
                    mRemainSecond = (TextView) myBargainUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_second);
                } else if (myHelpUnderwayAdapter != null) {
                    mRemainSecond = (TextView) myHelpUnderwayAdapter.getViewByPosition(key, R.id.tv_remain_second);
                }
                if (mRemainSecond != null) {
                    if (second < 10) {
                        mRemainSecond.setText("0" + second);
                    } else {
                        mRemainSecond.setText(second + "");
                    }
                }
            }

            @Override
            public void onFinish() {
                // When any row's countdown ends, the list for the current acType is requested
                // again. The resulting success callback re-splits the items by status and rebuilds
                // every timer.
                LogUtils.e("结束-------------------------key" + key);
                if (acType == 2) {
                    mPresenter.findMyGroupList();
                } else if (acType == 3) {
                    mPresenter.findMyBargainList();
                } else if (acType == 4) {
                    mPresenter.findMyHelpList();
                } else {
                    UIHelper.showToast("未知状态");
                    finish();
                }
            }
        };
        countDownTimerMap.put(key, countDownTimer);
    }

    /**
     * 开始所有倒计时任务
     */
    private void startAllTimers() {
        // Timers are started here, together, after a success callback has created them all,
        // because createCountDownTimer only builds and stores them.
        for (CountDownTimer timer : countDownTimerMap.values()) {
            if (timer != null) {
                timer.start();
            }
        }
    }

    /**
     * 取消所有倒计时任务
     */
    private void cancelAllTimers() {
        // Cancels each stored timer and then empties the map, so the next round of
        // createCountDownTimer calls starts from no keys.
        for (CountDownTimer timer : countDownTimerMap.values()) {
            if (timer != null) {
                timer.cancel();
            }
        }
        countDownTimerMap.clear();
    }

    /**
     * 根据请求key取消指定倒计时任务
     */
    private void cancelTimer(int key) {
        // Cancels the timer stored under key, if there is one; unlike cancelAllTimers, it leaves
        // the entry in countDownTimerMap.
        CountDownTimer timer = countDownTimerMap.get(key);
        if (timer != null) {
            timer.cancel();
        }
    }
}
