/*
 * Shows a paged news feed for one channel in a pull-to-refresh list. loadData starts each request.
 * On the first page of the channel that matches the stored first channel id, it asks the presenter
 * for an ad space, then for that space's ads, and then for the news page. Every other page, and
 * every other channel, asks for the news page directly. The presenter callbacks, the refresh and
 * load-more handlers and the retry button all share the page counter ps, the startTime cursor and
 * the item lists. Static routing methods open a news detail, a special topic or an ad target,
 * chosen by an item's flags and skip type.
 */
package com.bradevik.banyuetan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.Helper.PartyManager;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.BookIntroduceActivity;
import com.bradevik.banyuetan.activity.CidilActivity;
import com.bradevik.banyuetan.activity.CourseIntroduceActivity;
import com.bradevik.banyuetan.activity.EBookIntroduceActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.activity.PoliticsTestActivity;
import com.bradevik.banyuetan.activity.RandomExerciseActivity;
import com.bradevik.banyuetan.activity.SpecialActivity;
import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.adapter.NewsChannelAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.PartyResult;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.BannerManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.NewsListPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.INewsListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NewsChannelFragment extends BaseMvpFragment<INewsListView, NewsListPresenter> implements INewsListView {

    private RefreshLayout mRefreshLayout;

    /**
     * Page number, starting at 1. Refresh resets it, load-more increments it, and loadingException
     * decrements it after a later page fails.
     */
    private int ps = 1;
    /**
     * Page size. A returned page shorter than this is treated as the last page.
     */
    private int count = 10;
    /**
     * Cursor sent with each request. It is 0 on refresh, and after a full page it is the startTime
     * of that page's last item.
     */
    private long startTime = 0;
    private long channelId;
    /**
     * Read in loadData on page 1 and compared through Long.valueOf, so it must parse as a long.
     */
    private String channel_id;

    /**
     * Backs the adapter, which receives this same list, so edits show after notifyDataSetChanged.
     * Item clicks also index into it.
     */
    private List<NewsInfo> mList = new ArrayList<>();
    /**
     * Filled by findNewsListAdSuccess and cleared in findAdSpaceSuccess. When it is not empty, an
     * ad row may be inserted on page 1 of the first channel.
     */
    private List<AdInfo> mAdInfoList = new ArrayList<>();
    private List<CarouselInfo> newsHomeCarouselList = new ArrayList<>();
    private List<NewsInfo> mTopList = new ArrayList<>();
    private NewsChannelAdapter newsChannelAdapter;

    public interface onContentRefreshListener {
        void onRefresh();
    }

    /**
     * Optional callback fired after every pull-to-refresh. It is set through
     * setonContentRefreshListener.
     */
    private onContentRefreshListener onContentRefreshListener;
    private ImageButton exceptionIb;

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(getActivity());
    }

    @Override
    protected void initViews(View rootView) {

        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        exceptionIb = (ImageButton) rootView.findViewById(R.id.loading_data_exception_ib);

        RecyclerView mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(null);
        // requireNonNull throws if the fragment was created without arguments. A missing key
        // yields channel 0.
        channelId = Objects.requireNonNull(getArguments()).getLong("channelId", 0);
        newsChannelAdapter = new NewsChannelAdapter(mList, 1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(newsChannelAdapter);
        newsChannelAdapter.setEmptyView(R.layout.activity_null);

        initListener();
    }

    @Override
    protected void initListener() {

        exceptionIb.setOnClickListener(new ClickListener());
        // Refresh resets the page and the cursor so page 1 is fetched again, which for the first
        // channel reruns the ad lookup too.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            ps = 1;
            startTime = 0;
            loadData();
            if (onContentRefreshListener != null) {
                onContentRefreshListener.onRefresh();
            }
        });

        // Load-more keeps the startTime left by the last full page, so the next page continues
        // from there.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            ps = ps + 1;
            loadData();
        });

        // Clicks go through intentListDetail, so the inserted ad row is routed to ad handling
        // rather than to a news detail.
        newsChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
                    intentListDetail(mActivity, mList.get(position));
                }
        );
    }

    @Override
    protected void loadData() {

        // Only page 1 of the first channel starts the ad chain. Example: a stored param of "5" and
        // channelId 5 call findAdSpace, while channelId 6 goes straight to findNewsHome.
        if (ps == 1) {
            channel_id = Tools.getBytParam("first_channel_id");
            if (channelId == Long.valueOf(channel_id)) {
                mPresenter.findAdSpace(1);
            } else {
                mPresenter.findNewsHome(channelId, startTime, ps, count);
            }

        } else {
            mPresenter.findNewsHome(channelId, startTime, ps, count);
        }
    }


    @Override
    public void findNewsHome(NewsHome newsHomeResult) {

        // A null result disables load-more but still falls through to stop both indicators below.
        if (newsHomeResult != null) {
            mRefreshLayout.setEnableLoadMore(true);
            // Page 1 replaces the list and rebuilds the headers. Later pages only append.
            if (ps == 1) {
                mList.clear();
                newsHomeCarouselList.clear();
                mTopList.clear();
                if (channelId == Long.valueOf(channel_id)) {
                    if (newsHomeResult.getCarouselList() != null) {
                        newsHomeCarouselList.addAll(newsHomeResult.getCarouselList());
                    }

                    if (newsHomeResult.getTopList() != null) {
                        mTopList.addAll(newsHomeResult.getTopList());
                    }

                    // Counts the headers placed so far, so each one takes the next slot. With no
                    // top news and a carousel, the carousel goes to slot 0 and the party view to
                    // slot 1.
                    int index = 0;
                    if (mTopList.size() > 0) {
                        newsChannelAdapter.setHeaderView(BannerManager.initTopNewsView(getActivity(), mTopList), 0);
                        index++;
                    }

                    if (newsHomeCarouselList.size() > 0) {
                        newsChannelAdapter.setHeaderView(BannerManager.initBannerView(mActivity, newsHomeCarouselList,
                                        3, 2), index++,
                                1);
                    }


                    // The party header is added only when the shared party result has at least one
                    // channel.
                    PartyResult partyResult = PartyManager.getPartyResult();
                    if (partyResult != null && partyResult.getChannels() != null && partyResult.getChannels().size() > 0) {
                        newsChannelAdapter.setHeaderView(PartyManager.getInstance().getView(mActivity), index++);
                    }


                    // No header applies on this refresh, so any headers left from an earlier
                    // refresh are removed.
                    if (index == 0) {
                        newsChannelAdapter.removeAllHeaderView();
                    }
                }


            }

            // Assumes getNewsList is not null, since it is added here without a check.
            mList.addAll(newsHomeResult.getNewsList());

            /** 仅在首个频道的第一页插入广告 */
            if (mList.size() >= 3 && ps == 1 && channelId == Long.valueOf(channel_id) && mAdInfoList.size() != 0) {
                // The ad row is a synthetic NewsInfo with list image type 4, flagged as an ad. It
                // carries the first transformed ad's AdInfo, and none if the transform yields
                // nothing.
                NewsInfo newsInfo = new NewsInfo();
                newsInfo.setImgTypeForList(4);
                newsInfo.setAd(true);
                List<CarouselInfo> carouselInfoList = Tools.transformAd(mAdInfoList);
                if (carouselInfoList != null && carouselInfoList.size() > 0) {
                    newsInfo.setAdInfo(carouselInfoList.get(0).getAdInfo());
                }

                // Index 3 makes it the fourth row. The size check above keeps the index in range,
                // and with exactly three items the ad lands at the end.
                mList.add(3, newsInfo);
            }


            // Judged on the server page size, not on mList, which may include the ad row. Example:
            // count 10 and 7 returned items end paging and add the footer. The footers are removed
            // first so repeated ends never stack.
            if (newsHomeResult.getNewsList().size() < count) {
                mRefreshLayout.setEnableLoadMore(false);

                newsChannelAdapter.removeAllFooterView();
                newsChannelAdapter.addFooterView(initFooter());
            } else {
                // Advances the cursor to the last item of this full page for the next load-more.
                startTime = newsHomeResult.getNewsList().get(newsHomeResult.getNewsList().size() - 1).getStartTime();
                mRefreshLayout.setEnableLoadMore(true);
                newsChannelAdapter.removeAllFooterView();
            }
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }

        // Runs after every change above. Both indicators are finished because either a refresh or
        // a load-more may have triggered the call.
        newsChannelAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadMore(true);
    }


    @Override
    public void findAdSpaceSuccess(AdSpaceInfo adSpaceInfo) {
        // Clears the ads before each lookup so ads from an earlier refresh are not reused. Without
        // a usable space id, the news is requested with no ads.
        mAdInfoList.clear();
        if (adSpaceInfo != null) {
            if (!StringUtils.isEmpty(adSpaceInfo.getId())) {
                Log.e("adSpaceInfo", "" + adSpaceInfo.getId());
                // The space id must be numeric, or Long.valueOf throws.
                mPresenter.findNewsListAd(Long.valueOf(adSpaceInfo.getId()));
            } else {
                mPresenter.findNewsHome(channelId, startTime, ps, count);
            }
        } else {
            mPresenter.findNewsHome(channelId, startTime, ps, count);
        }

    }

    @Override
    public void findNewsListAdSuccess(List<AdInfo> adInfoList) {
        mAdInfoList.addAll(adInfoList);
        // Whatever ads came back, the news page is requested next, which completes the ad chain.
        mPresenter.findNewsHome(channelId, startTime, ps, count);


    }

    @Override
    public void loadingException() {
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadMore(true);

        // A failed first page shows the empty view. A failed later page rolls ps back: a failure
        // at page 3 leaves ps at 2, so the next load-more asks for page 3 again.
        if (ps == 1) {
            newsChannelAdapter.setEmptyView(R.layout.activity_null);
        } else {
            ps--;
        }
    }

    /**
     * Footer appended once the last page has loaded.
     */
    private View initFooter() {
        return View.inflate(mActivity, R.layout.adapter_footer, null);
    }

    /**
     * Package-private setter for the refresh callback.
     */
    void setonContentRefreshListener(onContentRefreshListener listener) {
        onContentRefreshListener = listener;
    }


    public static void intentListDetail(Activity activity, NewsInfo obj) {
        // isSpecialAndAD 0 opens the news detail, except the feed's ad item. Any other value, and
        // the ad item, go to the special-topic or ad routing.
        if (obj.isSpecialAndAD == 0 && !obj.isAd()) {
            // Opens the news detail with the item's channel and news ids.
            Map<String, Object> bundle = new ArrayMap<>();
            bundle.put("channelId", obj.getChannelId());
            bundle.put("newsId", obj.getId());

            JumpUtils.goNext(activity, NewsInfoActivity.class, bundle, false);
        } else {
            intentBannerDetail(activity, obj);

        }
    }

    public static void intentBannerDetail(Activity activity, NewsInfo newsInfo) {


        // Value 1 opens the special topic for the item's channel and start time, with request code
        // 305.
        if (newsInfo.isSpecialAndAD == 1) {

            Bundle params = new Bundle();
            params.putLong("channelId", newsInfo.getChannelId());
            params.putLong("startTime", newsInfo.getStartTime());

            JumpUtils.invokeActivity(activity, SpecialActivity.class, "param", params, 305);

        } else {

            //跳转广告
            AdInfo adInfo = newsInfo.isSpecialAndAD != 0 ? AdInfo.pickAd(newsInfo) : newsInfo.getAdInfo();

            // A null user means no logged-in user. It is checked only for skip type 1.
            UserInfo user = UserManager.Instance().getUserInfo();

            // Built for every skip type, but only types 2 to 4 pass it on. goods_id carries the
            // ad's skip union id.
            Bundle mBundle = new Bundle();
            mBundle.putInt("goods_id", adInfo.getSkipUnionId());
            mBundle.putInt("source", 10);

            String skipUnionUrl = adInfo.getSkipUnionUrl();
            if (adInfo.getSkipType() == 1) {//推广中心路由区域
                LogUtils.e("推广中心");
                if (user != null) {
                    JumpUtils.goNext(activity, CidilActivity.class);
                } else {
                    UIHelper.showToast("请先登录");
                }

            } else if (adInfo.getSkipType() == 2) {//课程ID
                JumpUtils.goNext(activity, CourseIntroduceActivity.class, "bundle", mBundle, false);
            } else if (adInfo.getSkipType() == 3) { //纸质书籍ID
                JumpUtils.goNext(activity, BookIntroduceActivity.class, "bundle", mBundle, false);
            } else if (adInfo.getSkipType() == 4) {//电子书籍ID
                JumpUtils.goNext(activity, EBookIntroduceActivity.class, "bundle", mBundle, false);

            } else if (adInfo.getSkipType() == 5) {//随机练习ID
                JumpUtils.goNext(activity, RandomExerciseActivity.class, false);

            } else if (adInfo.getSkipType() == 6) {//真题模拟ID
                JumpUtils.goNext(activity, PoliticsTestActivity.class, false);
            } else if (adInfo.getSkipType() == 7) {//H5页面路由区域
                // An empty H5 link is only logged, and nothing opens.
                if (StringUtils.isEmpty(skipUnionUrl)) {
                    LogUtils.e("空链接");
                } else {
                    Intent intent = new Intent(activity, AIWebActivity.class);
                    intent.putExtra("webUrl", adInfo.getSkipUnionUrl());
                    intent.putExtra("title", "详情");
                    activity.startActivity(intent);
                }
            } else if (adInfo.getSkipType() == 8) { //外部链接区域
                if (StringUtils.isEmpty(skipUnionUrl)) {
                    LogUtils.e("空链接");
                } else {
                    // Type 8 hands the link, after Tools.getHttpUrl, to whatever app handles
                    // ACTION_VIEW, in a new task.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(Tools.getHttpUrl(adInfo.getSkipUnionUrl())));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } else {
                // Unknown skip types are only logged.
                LogUtils.e("跳转类型未知");
            }
        }


    }

    @Override
    protected int setLayoutID() {
        // This layout must contain the refreshLayout, recyclerView and loading_data_exception_ib
        // ids looked up in initViews.
        return R.layout.general_refresh_list;
    }

    /**
     * Handles the retry button. It resets the cursor to 0 and reloads for the current ps, which
     * loadingException leaves at 1 after a failed first page.
     */
    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.loading_data_exception_ib:
                    startTime = 0;
                    loadData();
                    break;
            }
        }
    }


}
