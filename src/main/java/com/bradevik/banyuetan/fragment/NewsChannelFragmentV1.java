/*
 * Shows one home-page news channel as a refreshable list. It asks NewsListPresenter for pages and
 * receives them back through the INewsListView callbacks. initViews reads the channel from the
 * fragment arguments, and loadData and findNewsHome both rely on that channel being set. The
 * paging state (ps, count, startTime, monthd) is shared by the refresh, load-more, retry and
 * month-search paths: findNewsHome advances startTime, and loadingException rolls ps back after a
 * failed later page. Item taps go to the static intentListDetail and intentBannerDetail, which
 * pick a target activity from isSpecialAndAD and the ad's skip type.
 */
package com.bradevik.banyuetan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.BookIntroduceActivity;
import com.bradevik.banyuetan.activity.CidilActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.activity.PartyActivity;
import com.bradevik.banyuetan.activity.PoliticsTestActivity;
import com.bradevik.banyuetan.activity.RandomExerciseActivity;
import com.bradevik.banyuetan.activity.SpecialActivity;
import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.adapter.NewsChannelAdapterV1;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.NewsListPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.INewsListView;
import com.bradevik.banyuetan.widget.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 首页频道类
 */
public class NewsChannelFragmentV1 extends BaseMvpFragment<INewsListView, NewsListPresenter> implements INewsListView {

    private NewsChannelAdapterV1 newsChannelAdapter;
    private ImageButton exceptionIb;
    private long channelId;
    private RefreshLayout mRefreshLayout;
    private NewsChannel channel;
    private onContentRefreshListener onContentRefreshListener;
    private String channel_id;
    /**
     * Page number, starting at 1; while it is 1, the next result replaces the list instead of
     * being appended.
     */
    private int ps = 1;
    /**
     * Page size sent to the presenter; a returned page shorter than this ends paging. A type-4
     * channel shrinks it to 1.
     */
    private int count = 10;
    /**
     * Paging cursor: 0 for the first page, otherwise the start time of the last item of the
     * previous full page.
     */
    private long startTime = 0;
    /**
     * Month filter sent with every request; it starts at the current month and is changed by
     * searchByMonth.
     */
    private int monthd = PartyActivity.getCurrentMonth();
    private List<NewsInfo> mList = new ArrayList<>();
    private List<AdInfo> mAdInfoList = new ArrayList<>();
    private List<CarouselInfo> newsHomeCarouselList = new ArrayList<>();
    private List<NewsInfo> mTopList = new ArrayList<>();


    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(getActivity());
    }

    /**
     * Channel type 4 is a single-item mode: each request asks for one item on page 1, and refresh
     * and load-more are switched off once a result arrives.
     */
    protected boolean isCPCHistory() {
        return this.channel.getChannelType() == 4;
    }

    @Override
    protected void loadData() {
        // For example, after a load-more has raised ps to 2, a type-4 channel still requests page
        // 1 with count 1.
        if (isCPCHistory()) {
            count = 1;
            ps = 1;
        }
        mPresenter.findNewsHomeV1(channelId, startTime, ps, count, monthd);
    }

    /**
     * Reloads with the new month but keeps the current ps and startTime as they are.
     */
    public void searchByMonth(int monthd) {
        this.monthd = monthd;
        mPresenter.findNewsHomeV1(channelId, startTime, ps, count, this.monthd);
    }

    @Override
    protected void initViews(View rootView) {

        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        exceptionIb = rootView.findViewById(R.id.loading_data_exception_ib);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        Bundle arguments = getArguments();
        // The fragment must be created with arguments holding a long "channelId" and a
        // Serializable NewsChannel under "channel_data".
        channelId = arguments.getLong("channelId", 0);
        channel = (NewsChannel) arguments.getSerializable("channel_data");
        newsChannelAdapter = new NewsChannelAdapterV1(mList, 1);

        // Type 3 channels use a two-column grid with 12dp spacing; every other type uses a single
        // column.
        if (channel.getChannelType() == 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, Tools.dp2px(12), false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        }

        recyclerView.setAdapter(newsChannelAdapter);
        newsChannelAdapter.setEmptyView(R.layout.activity_null);
        newsChannelAdapter.addFooterView(View.inflate(getContext(), R.layout.adapter_footer, null));
        initListener();
    }

    @Override
    protected void initListener() {

        exceptionIb.setOnClickListener(new ClickListener());

        // Pull-to-refresh goes back to page 1 with cursor 0, then tells the optional listener set
        // through setonContentRefreshListener.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            ps = 1;
            startTime = 0;
            loadData();
            if (onContentRefreshListener != null) {
                onContentRefreshListener.onRefresh();
            }
        });
        // If this page fails, loadingException decrements ps again so the same page is retried.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            ps++;
            loadData();
        });

        newsChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // mList is the list the adapter was built with, so the position indexes the tapped
            // item directly.
            intentListDetail(mActivity, mList.get(position));
        });
    }

    @Override
    public void findAdSpaceSuccess(AdSpaceInfo info) {

    }

    /**
     * On page 1 the old items are cleared, then the converted page is appended. With count 10, a
     * page of 7 items disables load-more and shows a fresh end footer. A page of 10 moves
     * startTime to the 10th item's start time and removes the footer. A null result only disables
     * load-more.
     */
    @Override
    public void findNewsHome(NewsHome home) {
        if (home != null) {
            mRefreshLayout.setEnableLoadMore(true);
            if (ps == 1) {
                mList.clear();
                newsHomeCarouselList.clear();
                mTopList.clear();
            }
            mList.addAll(NewsChannelAdapterV1.convert(home.getNewsList(), channel.getChannelType()));
            if (home.getNewsList().size() < count) {
                mRefreshLayout.setEnableLoadMore(false);
                newsChannelAdapter.removeAllFooterView();
                newsChannelAdapter.addFooterView(initFooter());
            } else {
                startTime = home.getNewsList().get(home.getNewsList().size() - 1).getStartTime();
                mRefreshLayout.setEnableLoadMore(true);
                newsChannelAdapter.removeAllFooterView();
            }
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Both indicators are finished whichever gesture started the request.
        newsChannelAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadMore(true);

        // This runs after the normal handling, so it overrides the load-more setting chosen above.
        if (isCPCHistory()) {
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void findNewsListAdSuccess(List<AdInfo> infoList) {

    }

    /**
     * A failed first page shows the empty view. A failed later page undoes the ps increment;
     * startTime is left alone because only a successful full page advances it.
     */
    @Override
    public void loadingException() {
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadMore(true);
        if (ps == 1) {
            newsChannelAdapter.setEmptyView(R.layout.activity_null);
        } else {
            ps--;
        }
    }

    class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.loading_data_exception_ib:
                    // Retrying resets the cursor but keeps the current ps.
                    startTime = 0;
                    loadData();
                    break;
                default:
            }
        }
    }

    /**
     * Zero opens the article view with its channel and news ids; any other value is handled by
     * intentBannerDetail.
     */
    public static void intentListDetail(Activity activity, NewsInfo info) {
        if (info.isSpecialAndAD == 0) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("channelId", info.getChannelId());
            map.put("newsId", info.getId());
            JumpUtils.goNext(activity, NewsInfoActivity.class, map, false);
        } else {
            intentBannerDetail(activity, info);
        }
    }

    private View initFooter() {
        return View.inflate(mActivity, R.layout.adapter_footer, null);
    }

    void setonContentRefreshListener(onContentRefreshListener listener) {
        this.onContentRefreshListener = listener;
    }

    public interface onContentRefreshListener {
        void onRefresh();
    }

    public static void intentBannerDetail(Activity activity, NewsInfo info) {

        // Value 1 opens the special-topic screen with the channel and start time, bundled under
        // "param" with request code 305.
        if (info.isSpecialAndAD == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("channelId", info.getChannelId());
            bundle.putLong("startTime", info.getStartTime());
            JumpUtils.invokeActivity(activity, SpecialActivity.class, "param", bundle, 305);
        } else {
            AdInfo adInfo;
            // Other non-zero values pick an ad via AdInfo.pickAd. The zero branch is reachable
            // only when this method is called directly rather than through intentListDetail.
            if (info.isSpecialAndAD != 0) {
                adInfo = AdInfo.pickAd(info);
            } else {
                adInfo = info.getAdInfo();
            }

            // The user is only checked for skip type 1, where a missing login shows a toast
            // instead of navigating.
            UserInfo userInfo = UserManager.Instance().getUserInfo();
            Bundle bundle = new Bundle();
            // The goods_id and source bundle is passed only to skip types 2, 3 and 4.
            bundle.putInt("goods_id", adInfo.getSkipUnionId());
            bundle.putInt("source", 10);
            String skipUnionUrl = adInfo.getSkipUnionUrl();
            if (adInfo.getSkipType() == 1) {
                LogUtils.e("推广中心");
                if (userInfo != null) {
                    JumpUtils.goNext(activity, CidilActivity.class);
                } else {
                    UIHelper.showToast("请先登录");
                }
            } else if (adInfo.getSkipType() == 2) {
                JumpUtils.goNext(activity, CourseIntroduceActivity.class, "bundle", bundle, false);
            } else if (adInfo.getSkipType() == 3) {
                JumpUtils.goNext(activity, BookIntroduceActivity.class, "bundle", bundle, false);
            } else if (adInfo.getSkipType() == 4) {
                JumpUtils.goNext(activity, EBookIntroduceActivity.class, "bundle", bundle, false);
            } else if (adInfo.getSkipType() == 5) {
                JumpUtils.goNext(activity, RandomExerciseActivity.class, false);
            } else if (adInfo.getSkipType() == 6) {
                JumpUtils.goNext(activity, PoliticsTestActivity.class, false);
            } else if (adInfo.getSkipType() == 7) {
                // Type 7 opens the URL in the in-app web screen and type 8 hands it to an external
                // VIEW intent; an empty URL in either case is only logged.
                if (StringUtils.isEmpty(skipUnionUrl)) {
                    LogUtils.e("空链接");
                } else {
                    Intent intent = new Intent(activity, AIWebActivity.class);
                    intent.putExtra("webUrl", adInfo.getSkipUnionUrl());
                    intent.putExtra("title", "详情");
                    activity.startActivity(intent);
                }
            } else if (adInfo.getSkipType() == 8) {
                if (StringUtils.isEmpty(skipUnionUrl)) {
                    LogUtils.e("空链接");
                } else {
                    Intent intent = new Intent();
                    // The URL goes through Tools.getHttpUrl before parsing, and the intent is
                    // started with FLAG_ACTIVITY_NEW_TASK.
                    intent.setData(Uri.parse(Tools.getHttpUrl(adInfo.getSkipUnionUrl())));
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } else {
                LogUtils.e("跳转类型未知");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before initViews created the adapter.
        if (newsChannelAdapter != null) {
            newsChannelAdapter.clear();
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.general_refresh_list_v1;
    }
}
