/*
 * Shows the user's plan page: a list of diary posts under one or two header views (an optional ad
 * banner, then a plan header with the unfinished plans, today's job counts and punch-card days).
 * Loading runs as a chain: findAd's reply leads to findAdList or straight to building the header,
 * and either path then asks the presenter for today's job, punch-card days and the first diary
 * page. Presenter callbacks fill the shared lists and counters and notify the adapters. Count-up
 * numbers come from Timer threads that post messages to two Handlers, which write the text views.
 */
package com.bradevik.banyuetan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AllPlanActivity;
import com.bradevik.banyuetan.activity.ClockCalendarActivity;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.NewMyDynamicActivity;
import com.bradevik.banyuetan.activity.NewStudyCircleDetailActivity;
import com.bradevik.banyuetan.activity.PlanActivity;
import com.bradevik.banyuetan.activity.PoliticsTestActivity;
import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.adapter.MyUnfinishedPlanAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.model.TopFiveDiaryAdapter;
import com.bradevik.banyuetan.presenter.MyPlanPresenter;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IMyPlanView;
import com.bradevik.banyuetan.widget.ReportPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for MyPlanPresenter: each request goes through mPresenter and the outcome
 * returns through one of the IMyPlanView callbacks below.
 */
public class MyPlanFragment extends BaseMvpFragment<IMyPlanView, MyPlanPresenter> implements IMyPlanView {

    private ImageButton loading_data_exception_ib;
    /**
     * Backing list of diary posts; topFiveDiaryAdapter is built on this instance, so clearing or
     * adding here shows after a notify call.
     */
    private List<DiaryInfo> mList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mSpecialPracticeRv;
    private TopFiveDiaryAdapter topFiveDiaryAdapter;


    private int type = 0;
    /**
     * Paging state for the diary list: pageNo counts from 1 and lastId holds the id of the last
     * post in the latest full page, sent with the next request.
     */
    private int pageNo = 1;
    /**
     * A page shorter than this many posts is treated as the last one by adapterNotify.
     */
    private int pageSize = 5;
    private int lastId;

    private UserInfo userInfo;
    private LinearLayout ll_my_plan_header;
    private LinearLayout ll_add_more_plan, ll_my_more_dynamic, ll_sz, riliLayout;
    private LinearLayout ll_my_plan_click;
    private TextView tv_my_more_dynamic,tv_my_plan_click;
    private ImageView iv_my_more_dynamic, iv_my_plan_click, iv_qa;
    private TextView tv_todayjob_finish, tv_todayjob_sum, tv_PunchCardDay;
    /**
     * Replaced by each findTodayJob callback; the timer task and handler2 read it to find the
     * final finished count.
     */
    private TodayJobInfo todayJobInfo = new TodayJobInfo();
    /**
     * Final punch-card day count, shown by handler once the count-up finishes.
     */
    private int punchCardDay = 0;
    private RecyclerView my_plan_rv;
    private MyUnfinishedPlanAdapter planAdapter;
    /**
     * Only plans with status 1 are kept here, sorted by Numsort; planAdapter is built on this
     * instance.
     */
    private List<PlanInfo> mPlanList = new ArrayList<>();
    private LinearLayout ll_card_day;
    /**
     * Running values of the two count-ups; Timer threads raise them and the handlers read them on
     * the thread the Handler was created on.
     */
    private int time = 0;
    private int time2 = 0;
    /**
     * Writes the punch-card day view: what 0 shows the running count, any other what shows the
     * final punchCardDay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_PunchCardDay.setText(time + "");
            } else {
                tv_PunchCardDay.setText(punchCardDay + "");
            }
        }
    };

    /**
     * Same scheme as handler for today's finished plans: what 0 shows time2, anything else shows
     * the final count from todayJobInfo.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_todayjob_finish.setText(time2 + "");
            } else {
                tv_todayjob_finish.setText(todayJobInfo.getFinishPlans() + "");
            }
        }
    };

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_my_plan;
    }

    @Override
    protected MyPlanPresenter createPresenter() {
        return new MyPlanPresenter(getActivity());
    }

    @Override
    protected void loadData() {
        // The user is re-read on each load so the login checks in the click handlers see the
        // current session.
        userInfo = UserManager.Instance().getUserInfo();
        // Starts the header chain; findAdSuccess takes over from here.
        mPresenter.findAd(11);
        mPresenter.findMyPlan();
    }

    @Override
    protected void initViews(View v) {
        mRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(false);
        mSpecialPracticeRv = v.findViewById(R.id.special_practice_rv);
        topFiveDiaryAdapter = new TopFiveDiaryAdapter(mActivity, mList);
        mSpecialPracticeRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mSpecialPracticeRv.setAdapter(topFiveDiaryAdapter);

        // The plan adapter is made here but attached in initHeader, since its RecyclerView lives
        // in the header that is inflated later.
        planAdapter = new MyUnfinishedPlanAdapter(mPlanList);

        topFiveDiaryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        mSpecialPracticeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.e("SCROLL_STATE_IDLE", "SCROLL_STATE_IDLE");
                }
            }
        });
        //item内点击事件自动屏蔽父布局事件
        topFiveDiaryAdapter.addChildClickViewIds(R.id.iv_likes, R.id.iv_header, R.id.iv_music, R.id.tv_plan_name);
        // Child clicks carry the post's index in mList, and every branch reads the post through
        // that index.
        topFiveDiaryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_likes) {
                //点赞
                if (userInfo == null) {
                    requestLogin(true);
                } else {
                    // Remembered so diaryStarSuccess and cancelDiaryStarSuccess know which post to
                    // update when the presenter replies.
                    comPosition = position;
                    // An isStar of 1 means the user already liked the post, so the tap cancels the
                    // like; any other value sends a new like.
                    if (mList.get(position).getIsStar() == 1) {//已点赞(取消)
                        mPresenter.cancelDiaryStar(mList.get(position).getId());
                    } else {//未点赞(点赞)
                        // Analytics event for a new like, with the post's circle, subject and
                        // publisher plus the current user id, or an empty id when no user is
                        // found.
                        Map<String, Object> map = new HashMap<>();
                        map.put("Um_Key_ContentName", mList.get(position).getBarname());
                        map.put("Um_Key_ContentID", mList.get(position).getBarid() + "");
                        map.put("Um_Key_ContentCategory", mList.get(position).getSubjectname());
                        map.put("Um_Key_PublisherID", mList.get(position).getPeopleid() + "");
                        UserInfo userInfo = UserManager.Instance().getUserInfo();
                        if (userInfo != null) {
                            map.put("Um_Key_UserID", userInfo.getUserId() + "");
                        } else {
                            map.put("Um_Key_UserID", "");
                        }
                        MobclickAgent.onEventObject(mActivity, "Um_Event_ContentLike", map);

                        mPresenter.diaryStar(mList.get(position).getId());
                    }
                }
            } else if (view.getId() == R.id.iv_header) {
                //举报
                if (userInfo == null) {
                    requestLogin(true);
                } else {
                    // Reporting is only offered for posts written by someone else; a tap on one's
                    // own avatar does nothing.
                    if (mList.get(position).getPeopleid() != userInfo.getUserId()) {
                        showReportPopupWindow(view, mList.get(position).getPeopleid(), mList.get(position).getId());
                    }
                }
            } else if (view.getId() == R.id.iv_music) {
                //听音乐
                FloatViewManager.getInstance().createMusicFloatView(mActivity);
                // Plays the post's audio in the floating music view, titled with the author's
                // name; no login is needed for this branch.
                FloatViewManager.getInstance().audioPlay(
                        new AlbumProgramItemBean(
                                Tools.getSourceUrl(mList.get(position).getAudioFile()),
                                mList.get(position).getPeoplename() + "的动态"
                        )
                );
            } else if (view.getId() == R.id.tv_plan_name) {
                if (userInfo == null) {
                    requestLogin(true);
                } else {
                    // Opens the study circle the post belongs to, passing its bar id, subject id
                    // and name.
                    Bundle studyCircleDetails = new Bundle();
                    studyCircleDetails.putInt("barId", mList.get(position).getBarid());
                    studyCircleDetails.putInt("subjectId", mList.get(position).getSubjectid());
                    studyCircleDetails.putString("studyCircleName", mList.get(position).getBarname());
                    JumpUtils.goNext(mActivity, NewStudyCircleDetailActivity.class, "bundle", studyCircleDetails, false);
                }
            }
        });
        //刷新
        mRefreshLayout.setOnRefreshListener((layout) -> {

            // Clears the diaries before reloading from the first page. The ad request restarts the
            // full chain: header, today job, punch-card days and the diary page.
            pageNo = 1;
            // lastId is reset as well, so the first page is not fetched after an old cursor.
            lastId = 0;
            mList.clear();
            topFiveDiaryAdapter.notifyDataSetChanged();
            mPresenter.findAd(11);
            mPresenter.findMyPlan();

        });
        // Load-more asks for the next page after the lastId kept by adapterNotify.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNo is raised before the request, so adapterNotify sees the new page number when
            // the result arrives.
            pageNo++;
            mPresenter.findMyDiary(lastId, pageNo, pageSize);
        });
    }

    @Override
    public void findNoPayPlan(List<RecommendPlanInfo> list) {

    }

    @Override
    public void findMyPlanSuccess(List<PlanInfo> list) {
        // Rebuilds the unfinished plan list from scratch, keeping only entries whose status is 1.
        mPlanList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus() == 1) {
                mPlanList.add(list.get(i));
            }
        }
        // Sorted before the notify so the header list shows the Numsort order.
        Collections.sort(mPlanList, new Numsort());
        planAdapter.notifyDataSetChanged();
    }

    private ReportPopupWindow reportPopupWindow;
    private int reportDataId;

    /**
     * Keeps one popup per post id; see the comment inside for when it is rebuilt or toggled.
     */
    private void showReportPopupWindow(View view, int peopleId, int dataId) {
        // The popup is created for the tapped post's dataId and rebuilt when another post is
        // tapped. Taps on the same post only update the user id, and a tap while it is showing
        // closes it.
        if (reportPopupWindow == null || reportDataId != dataId) {
            if (reportPopupWindow != null && reportPopupWindow.isShowing()) {
                reportPopupWindow.dismiss();
            }
            reportPopupWindow = new ReportPopupWindow(mActivity, dataId);
            reportDataId = dataId;
        }
        reportPopupWindow.setUserId(peopleId);
        if (reportPopupWindow.isShowing()) {
            reportPopupWindow.dismiss();
        } else {
            reportPopupWindow.showPopupWindow(view);
        }
    }

    @Override
    public void findAdSuccess(AdSpaceInfo adSpaceInfo) {
        // A null ad space ends the chain here: no header is built and none of the later requests
        // are made.
        if (adSpaceInfo != null) {
            // An ad space with an id goes on to fetch its ads; without one the page is built with
            // only the plan header.
            if (!StringUtils.isEmpty(adSpaceInfo.getId())) {
                // The id arrives as a string and is turned into a Long for findAdList.
                mPresenter.findAdList(Long.valueOf(adSpaceInfo.getId()));
            } else {
                // Old headers are removed first, so a reload does not stack a second plan header.
                topFiveDiaryAdapter.removeAllHeaderView();
                topFiveDiaryAdapter.addHeaderView(initHeader(), 0);
                topFiveDiaryAdapter.notifyDataSetChanged();
                mPresenter.findTodayJob();
                mPresenter.findPunchCardDay();
                // Uses the current lastId and pageNo, which a pull-to-refresh has already reset to
                // 0 and 1.
                mPresenter.findMyDiary(lastId, pageNo, pageSize);
            }
        }
    }

    @Override
    public void findAdListSuccess(List<AdInfo> adInfos) {
        // Null or empty ads give the same layout as an ad space without an id: the plan header
        // alone at index 0.
        if (adInfos == null || adInfos.size() == 0) {
            topFiveDiaryAdapter.removeAllHeaderView();
            topFiveDiaryAdapter.addHeaderView(initHeader(), 0);
            topFiveDiaryAdapter.notifyDataSetChanged();
            mPresenter.findTodayJob();
            mPresenter.findPunchCardDay();
            mPresenter.findMyDiary(lastId, pageNo, pageSize);
        } else {
            // With ads, the banner goes at header index 0 and the plan header at index 1.
            topFiveDiaryAdapter.removeAllHeaderView();
            //加载广告页面
            Log.e("transformAd", Tools.transformAd(adInfos).size() + "");
            // The converted ad list is passed to BannerManager together with the values 4 and 11.
            topFiveDiaryAdapter.addHeaderView(BannerManager.initBannerView(mActivity, Tools.transformAd(adInfos), 4, 11), 0);
            topFiveDiaryAdapter.addHeaderView(initHeader(), 1);
            topFiveDiaryAdapter.notifyDataSetChanged();
            // The three requests that fill the header and list follow in both branches, after the
            // new header views exist.
            mPresenter.findTodayJob();
            mPresenter.findPunchCardDay();
            mPresenter.findMyDiary(lastId, pageNo, pageSize);
        }
    }

    @Override
    public void findTodayJob(TodayJobInfo todayJobInfo) {
        // Stored before the null check, so a null reply also replaces the earlier info.
        this.todayJobInfo = todayJobInfo;
        if (todayJobInfo != null) {
            // Resets the running count, so each reply counts up from zero again.
            time2 = 0;
            if (todayJobInfo.getFinishPlans() != 0) {

                // Spreads the count-up animation over about 2000 ms whatever the total, e.g. 4
                // finished plans tick every 500 ms. The zero check above keeps this from dividing
                // by zero. A total above 2000 uses the shortest period of 1 ms.
                int timer = Math.max(1, 2000 / this.todayJobInfo.getFinishPlans());

                // Starts after 1000 ms; each tick adds one and posts what 0 until time2 passes the
                // total, then stops the timer and posts what 1. With 3 finished plans the ticks
                // show 1, 2, 3 about 666 ms apart, then the final 3.
                Timer timer2 = new Timer();
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        time2++;
                        if (time2 > MyPlanFragment.this.todayJobInfo.getFinishPlans()) {
                            timer2.cancel();
                            timer2.purge();
                            handler2.sendEmptyMessage(1);
                        } else {
                            handler2.sendEmptyMessage(0);
                        }
                    }
                }, 1000, timer);
            }
            // The total is set directly, with no count-up; it is set even when nothing is
            // finished.
            tv_todayjob_sum.setText(todayJobInfo.getAllPlans() + "");
        }
    }

    @Override
    public void findPunchCardDay(int punchCardDay) {
        // A value of 0 starts no timer, so the view keeps whatever text it already shows.
        this.punchCardDay = punchCardDay;

        time = 0;
        if (punchCardDay != 0) {
            // Same timing as today's job: about 2000 ms in total, e.g. 10 days tick every 200 ms,
            // never under 1 ms.
            int timer = Math.max(1, 2000 / punchCardDay);

            Timer timer1 = new Timer();
            // Runs on the Timer's thread, so it only changes the counter and leaves the view
            // update to handler.
            timer1.schedule(new TimerTask() {
                @Override
                public void run() {
                    time++;
                    if (time > punchCardDay) {
                        timer1.cancel();
                        timer1.purge();
                        // what 1 makes handler show the exact final value after the last tick.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }, 1000, timer);
        }
    }

    @Override
    public void getPlanCompositiveSuccess(PlanCompositiveInfo planCompositiveInfo) {

    }

    private int comPosition;

    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
        // Marks the post at comPosition as liked and adds one to its like count, then asks the
        // adapter to redraw only the adapter position comPosition + 1.
        mList.get(comPosition).setIsStar(1);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() + 1);
        topFiveDiaryAdapter.notifyItemChanged(comPosition + 1);
    }


    @Override
    public void cancelDiaryStarSuccess() {
        // Reverses diaryStarSuccess: clears the like flag and takes one from the count at the same
        // stored position.
        mList.get(comPosition).setIsStar(0);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() - 1);
        topFiveDiaryAdapter.notifyItemChanged(comPosition + 1);
    }

    @Override
    public void findTopFiveDiary(List<DiaryInfo> list) {

    }

    @Override
    public void findMyDiarySuccess(List<DiaryInfo> list) {

        // adapterNotify ignores a null list. The empty mark shows only while no page has brought
        // a diary, so an empty later page leaves it hidden.
        adapterNotify(list);
        // Checks the whole list after the merge, not only the page that just arrived.
        if (mList.size() == 0) {
            loading_data_exception_ib.setVisibility(View.VISIBLE);
        } else {
            loading_data_exception_ib.setVisibility(View.GONE);
        }
    }

    @Override
    public void findDataFail() {
        // Ends both the load-more and the refresh animation, whichever one was running.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Inflates a fresh plan header and points the header fields at its views, so later updates
     * always reach the newest header.
     */
    private View initHeader() {
        View headerView = View.inflate(mActivity, R.layout.header_my_plan, null);

        // This empty-data mark is shown or hidden by findMyDiarySuccess.
        loading_data_exception_ib = headerView.findViewById(R.id.loading_data_exception_ib);

        ll_add_more_plan = headerView.findViewById(R.id.ll_add_more_plan);


        my_plan_rv = headerView.findViewById(R.id.my_plan_rv);
        // The nested list has vertical scrolling turned off, so the outer diary list is the only
        // one that scrolls.
        my_plan_rv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {//禁止滑动
                return false;
            }
        });
        my_plan_rv.setAdapter(planAdapter);
        // A tapped plan opens PlanActivity with that plan's id and title from mPlanList.
        planAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("planId", mPlanList.get(position).getPlanid());
                bundle.putString("planTitle", mPlanList.get(position).getTitle());
                JumpUtils.goNext(mActivity, PlanActivity.class, "bundle", bundle, false);
            }
        });
        ll_my_plan_header = headerView.findViewById(R.id.ll_my_plan_header);
        ll_my_more_dynamic = headerView.findViewById(R.id.ll_my_more_dynamic);
        // The arrow, the text and the row each get their own ClickListener; onNoDoubleClick then
        // picks the action by view id.
        ll_my_more_dynamic.setOnClickListener(new ClickListener());
        tv_my_more_dynamic = headerView.findViewById(R.id.tv_my_more_dynamic);
        tv_my_more_dynamic.setOnClickListener(new ClickListener());
        iv_my_more_dynamic = headerView.findViewById(R.id.iv_my_more_dynamic);
        iv_my_more_dynamic.setOnClickListener(new ClickListener());

        ll_add_more_plan.setOnClickListener(new ClickListener());

        tv_todayjob_finish = headerView.findViewById(R.id.tv_todayjob_finish);
        tv_todayjob_sum = headerView.findViewById(R.id.tv_todayjob_sum);
        tv_PunchCardDay = headerView.findViewById(R.id.tv_PunchCardDay);

        ll_my_plan_click = headerView.findViewById(R.id.ll_my_plan_click);
        ll_my_plan_click.setOnClickListener(new ClickListener());
        tv_my_plan_click = headerView.findViewById(R.id.tv_my_plan_click);
        tv_my_plan_click.setOnClickListener(new ClickListener());
        iv_my_plan_click = headerView.findViewById(R.id.iv_my_plan_click);
        iv_my_plan_click.setOnClickListener(new ClickListener());
        ll_card_day = headerView.findViewById(R.id.ll_card_day);
        riliLayout=headerView.findViewById(R.id.riliLayout);
        riliLayout.setOnClickListener(new ClickListener());
        iv_qa = headerView.findViewById(R.id.iv_qa);
        iv_qa.setOnClickListener(new ClickListener());
        ll_sz = headerView.findViewById(R.id.ll_sz);
        ll_sz.setOnClickListener(new ClickListener());

        return headerView;
    }

    /**
     * Merges one diary page into mList and decides whether load-more stays on. With pageSize 5, a
     * first page of 5 posts stores the fifth post's id in lastId and turns load-more on; a second
     * page of 3 turns it off and adds the footer.
     */
    private void adapterNotify(List<DiaryInfo> list) {

        if (list != null) {
            if (list.size() < pageSize) {//最后一页
                mRefreshLayout.setEnableLoadMore(false);
                // The footer only appears once more than one page has been loaded, so a short
                // first page shows no footer.
                if (pageNo >= 2) {
                    //添加底部视图
                    topFiveDiaryAdapter.removeAllFooterView();
                    topFiveDiaryAdapter.addFooterView(initFooter());
                }
            } else {
                //页面已满，开启加载更多
                lastId = list.get(list.size() - 1).getId();
                mRefreshLayout.setEnableLoadMore(true);
                topFiveDiaryAdapter.removeAllFooterView();
            }

            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            // Page 1 replaces the list, while later pages are appended.
            if (pageNo == 1) {
                mList.clear();
            }
            mList.addAll(list);
            topFiveDiaryAdapter.notifyDataSetChanged();
        }
    }

    private View initFooter() {
        View footerView = View.inflate(mActivity, R.layout.adapter_footer, null);
        return footerView;
    }

    /**
     * Orders plans by creation time parsed with the pattern "yyyy-MM-dd HH:mm:ss" and turned into
     * a decimal string.
     */
    public class Numsort implements Comparator<PlanInfo> {
        @Override
        public int compare(PlanInfo studentInfo, PlanInfo t1) {
            String p1 = "" + DateUtil.stringToLong(studentInfo.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            String p2 = "" + DateUtil.stringToLong(t1.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
            Log.e("compare", p1 + ";" + p2);
            // The arguments are swapped in the comparison, so the sort follows the descending
            // order of these strings.
            return p2.compareTo(p1);
        }
    }

    /**
     * One handler class for every header button, dispatching on the clicked view's id;
     * NoDoubleClickListener delivers the clicks through onNoDoubleClick.
     */
    public class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.tv_my_more_dynamic) {
                // These branches check the userInfo kept from the last load, without reading the
                // user again.
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    JumpUtils.goNext(mActivity, NewMyDynamicActivity.class,
                            bundle, false);
                } else {
                    // Login is started with request code 321; on its return onActivityResult
                    // reloads the page for any code.
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            } else if (v.getId() == R.id.iv_my_more_dynamic) {
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    JumpUtils.goNext(mActivity, NewMyDynamicActivity.class,
                            bundle, false);
                } else {
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            } else if (v.getId() == R.id.tv_my_plan_click) {
                if (userInfo != null) {
                    // AllPlanActivity is opened with Jump_Source 1 from these entries and with 0
                    // from the add-more-plan row.
                    JumpUtils.goNext(mActivity, AllPlanActivity.class, "Jump_Source", 1, false);
                } else {
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            } else if (v.getId() == R.id.iv_my_plan_click) {
                if (userInfo != null) {
                    JumpUtils.goNext(mActivity, AllPlanActivity.class, "Jump_Source", 1, false);
                } else {
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            } else if (v.getId() == R.id.ll_add_more_plan) {
                if (userInfo != null) {
                    JumpUtils.goNext(mActivity, AllPlanActivity.class, "Jump_Source", 0, false);
                } else {
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            } else if (v.getId() == R.id.iv_qa) {

                // The help page opens without a login check, showing the web page at the given
                // resource path with the plan title.
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.plan_title));
                bundle.putString("webUrl", Tools.getSourceUrl("share/clock/explain.html"));
                JumpUtils.goNext(mActivity, AIWebActivity.class, "bundle", bundle, false);
            } else if (v.getId() == R.id.ll_sz) {
                // These branches read the user again from UserManager before the check, updating
                // the field as well.
                userInfo = UserManager.Instance().getUserInfo();
                if (userInfo != null) {
                    JumpUtils.goNext(mActivity, PoliticsTestActivity.class, false);

                } else {
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            } else if (v.getId() == R.id.ll_card_day) {
                userInfo = UserManager.Instance().getUserInfo();
                if (userInfo != null) {
                    JumpUtils.goNext(mActivity, ClockCalendarActivity.class, false);

                } else {
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            }else if (v.getId() == R.id.riliLayout) {
                userInfo = UserManager.Instance().getUserInfo();
                if (userInfo != null) {
                    JumpUtils.goNext(mActivity, ClockCalendarActivity.class, false);

                } else {
                    JumpUtils.invokeActivity(mActivity, LoginActivity.class, null, null,
                            321);
                    UIHelper.showToast("请先登录");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the user and restarts the ad and plan requests for any result, so the page
        // reflects a login made in the opened activity.
        userInfo=UserManager.Instance().getUserInfo();
        mPresenter.findAd(11);
        mPresenter.findMyPlan();
    }
}
