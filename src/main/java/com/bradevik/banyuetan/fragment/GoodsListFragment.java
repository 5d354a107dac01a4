/*
 * Lists the courses or books for one tag and goods type in a pull-to-refresh RecyclerView. If the
 * tag id equals the configured first_course_channel_id, loading goes in three steps: find ad space
 * 5, then its ad list as a banner header, then the goods. Otherwise the goods are requested
 * directly. Returned goods are filtered to status 1 before display. Tapping a row opens the intro
 * screen that matches its goods type. Several event-bus codes trigger a reload, with or without a
 * loading dialog.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.BookIntroduceActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.adapter.GoodsAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.presenter.GoodsListPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IGoodsListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 课程、书籍列表
 */
public class GoodsListFragment extends BaseMvpFragment<IGoodsListView, GoodsListPresenter> implements IGoodsListView {

    private RecyclerView mRecyclerView;
    private GoodsAdapter goodsAdapter;
    /**
     * Holds only the items whose status is 1, and is refilled in place because the adapter was
     * built with it.
     */
    private List<GoodsInfo> goodsInfos = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    /** 类别 2课程，3实体书，4电子书 */
    private int goodsType;
    /** 标签ID */
    private int tagId;
    /**加载失败 或 空白*/
    private ImageButton exceptionIb;
    /**用来控制recyclerView获取的焦点*/
    private View viewHide;
    /**课程专属频道编号*/
    private String firstCourseId = "";

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_goods_list;
    }

    @Override
    protected GoodsListPresenter createPresenter() {
        return new GoodsListPresenter(mActivity);
    }

    @Override
    protected void loadData() {
        // Both values come from the arguments. requireNonNull makes a missing Bundle fail here
        // with a NullPointerException.
        tagId = Objects.requireNonNull(getArguments()).getInt("tagId");
        goodsType = getArguments().getInt("goodsType");
        //课程专属频道编号
        firstCourseId = Tools.getBytParam("first_course_channel_id");
        //课程专属频道接口
        if (firstCourseId.equals("" + tagId)) {
            // Starts the ad, then ad list, then goods chain that continues in findTKAdSuccess and
            // findTKAdListSuccess.
            mPresenter.findAd(5);
        } else {
            mPresenter.getGoodsList(goodsType, tagId);
        }
    }

    @Override
    protected void initViews(View view) {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Load-more is turned off, so each request returns the whole list for this tag.
        mRefreshLayout.setEnableLoadMore(false);
        exceptionIb = (ImageButton) view.findViewById(R.id.loading_data_exception_ib);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        viewHide = view.findViewById(R.id.view_hide);
        goodsAdapter = new GoodsAdapter(goodsInfos,mPresenter, mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));//添加分割线
        mRecyclerView.setAdapter(goodsAdapter);
        // Shown by the adapter while goodsInfos is empty.
        goodsAdapter.setEmptyView(R.layout.activity_null);

    }

    @Override
    protected void initListener() {
        // Pull-to-refresh repeats the same branch as loadData.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //课程专属频道接口
            if (firstCourseId.equals("" + tagId)) {
                mPresenter.findAd(5);
            } else {
                mPresenter.getGoodsList(goodsType, tagId);
            }
            // Posts event 1052, which onReceiveEvent below also treats as a request to reload
            // without a dialog.
            EventBusUtils.post(new EventMessage(1052));
        });
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle1 = new Bundle();
            // Every target screen receives the goods id and source 9 in a Bundle under the key
            // "bundle".
            bundle1.putInt("goods_id", goodsInfos.get(position).getId());
            bundle1.putInt("source", 9);
            // Types 2, 3 and 4 open the course, book and e-book screens. A row of any other type
            // does nothing when tapped.
            if (goodsInfos.get(position).getGoodstype() == 2) {
                JumpUtils.goNext(getActivity(), CourseIntroduceActivity.class, "bundle", bundle1, false);
            } else if (goodsInfos.get(position).getGoodstype() == 3) {
                JumpUtils.goNext(getActivity(), BookIntroduceActivity.class, "bundle", bundle1, false);
            } else if (goodsInfos.get(position).getGoodstype() == 4) {
                JumpUtils.goNext(getActivity(), EBookIntroduceActivity.class, "bundle", bundle1, false);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After scrolling stops and a banner header is present, focus moves to the hidden
                // view and away from the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    if (goodsAdapter.getHeaderLayoutCount() > 0){
                        viewHide.setFocusable(true);
                        viewHide.setFocusableInTouchMode(true);
                        viewHide.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void findTKAdSuccess(AdSpaceInfo adSpaceInfo) {
        // A non-empty ad space id must parse as a number, or Long.valueOf throws a
        // NumberFormatException.
        if (!StringUtils.isEmpty(adSpaceInfo.getId())) {
            mPresenter.findAdList(Long.valueOf(adSpaceInfo.getId()));
        } else {
            LogUtils.e("没有课程广告位");
            // With no ad space, any earlier banner is removed and the goods are loaded without
            // one.
            goodsAdapter.removeAllHeaderView();
            mPresenter.getGoodsList(goodsType, tagId);
        }
    }

    @Override
    public void findTKAdListSuccess(List<AdInfo> adInfoList) {
        List<CarouselInfo> mList = Tools.transformAd(adInfoList);
        //添加带图片的课程广告
        if (mList.size() != 0) {
            goodsAdapter.setHeaderView(BannerManager.initBannerView(mActivity, mList, 2, 5));
            mRecyclerView.scrollToPosition(0);
        }

        //课程接口
        mPresenter.getGoodsList(goodsType, tagId);
    }

    @Override
    public void getGoodsListSuccess(List<GoodsInfo> list) {
        // A successful load hides the error/empty image button.
        exceptionIb.setVisibility(View.GONE);
        goodsInfos.clear();
        for (GoodsInfo goodsInfo : list) {
            // Only status 1 items are kept. For example, three items with statuses 1, 0 and 1
            // leave two rows.
            if(goodsInfo.getStatus() == 1){
                goodsInfos.add(goodsInfo);
            }

        }
        goodsAdapter.notifyDataSetChanged();
        // Stops the refresh spinner started by the pull or by autoRefresh.
        mRefreshLayout.finishRefresh(true);//结束刷新

    }

    @Override
    public void getGoodsListFail() {
        mRefreshLayout.finishRefresh(true);//结束刷新
        UIHelper.showToast("获取数据失败");
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // These codes run a full visible refresh, the same as a manual pull.
        if (event.getCode() == 1014 ||
                event.getCode() == 1002 ||
                event.getCode() == 1016) {
            mRefreshLayout.autoRefresh();//自动刷新
        }

        //不显示加载框地刷新列表
        if (event.getCode() == 1053 ||
                event.getCode() == 1052) {
            // These codes reload only the goods, without the loading dialog, and skip the ad step.
            mPresenter.getGoodsListNoDialog(goodsType, tagId);
        }
    }
}
