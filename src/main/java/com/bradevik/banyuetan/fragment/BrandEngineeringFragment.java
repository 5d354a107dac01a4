/*
 * Shows up to five news items for one brand channel, with the brand logo on both an empty-state
 * view and a footer that links to the brand's detail page. initViews reads channelId, logImg and
 * title from the fragment arguments and builds the adapter over mList. loadData then asks
 * NewsListPresenter for the channel's news, and findNewsHome copies the result into mList. Tapping
 * an item opens the article unless the item is an ad.
 */
package com.bradevik.banyuetan.fragment;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.BrandDetailsActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.adapter.NewsChannelAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.presenter.NewsListPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.INewsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandEngineeringFragment extends BaseMvpFragment<INewsListView, NewsListPresenter> implements INewsListView {
    private List<NewsInfo> mList = new ArrayList<>();
    private NewsChannelAdapter newsChannelAdapter;

    private long channelId;
    private String logImg;
    private String title;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_brand_engineering;
    }

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(mActivity);
    }

    @Override
    protected void loadData() {
        // Sends channelId with the fixed values 0L, 1 and 5; the results come back through
        // findNewsHome, or through loadingException on failure.
        mPresenter.findNewsHomeBrand(channelId, 0L, 1, 5);
    }

    @Override
    protected void initViews(View view) {
        // channelId falls back to 0 when no arguments are present, while logImg and title are read
        // straight from the arguments.
        channelId = getArguments() != null ? getArguments().getLong("channelId", 0) : 0;
        logImg = getArguments().getString("logImg");
        title = getArguments().getString("title");
        RecyclerView rv = view.findViewById(R.id.brand_rv);
        newsChannelAdapter = new NewsChannelAdapter(mList, 2);
        // tv_to_more is registered as a child click id on the adapter, while the footer's own
        // tv_to_more gets a direct click listener in initBrandFoot.
        newsChannelAdapter.addChildClickViewIds(R.id.tv_to_more);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(newsChannelAdapter);
        // Both the empty view and the footer load the logo from logImg, so logImg must be read
        // before these two calls.
        newsChannelAdapter.setEmptyView(initBrandHeader());
        newsChannelAdapter.addFooterView(initBrandFoot());
    }

    @Override
    protected void initListener() {
        newsChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            intentListDetail(mList.get(position));
        });
    }

    @Override
    public void findNewsHome(NewsHome newsHome) {
        // A null news list is ignored. With more than five items, only the first five are inserted
        // at positions 0 to 4, so with eight items indices 5 to 7 are dropped; with five or fewer,
        // all are appended.
        if (newsHome.getNewsList() != null) {
            if (newsHome.getNewsList().size() > 5) {
                for (int i = 0; i < 5; i++) {
                    mList.add(i, newsHome.getNewsList().get(i));
                }
            } else {
                mList.addAll(newsHome.getNewsList());
            }
            newsChannelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadingException() {
        // On failure the error is only logged and the list is left as it was.
        LogUtils.e("失败");
    }

    @Override
    public void findNewsListAdSuccess(List<AdInfo> list) {

    }

    @Override
    public void findAdSpaceSuccess(AdSpaceInfo adSpaceInfo) {

    }

    /**
     * Non-ad items open NewsInfoActivity with their channelId and newsId, while ad items only show
     * a toast.
     */
    private void intentListDetail(NewsInfo info) {
        if (!info.isAd()) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("channelId", info.getChannelId());
            map.put("newsId", info.getId());
            JumpUtils.goNext(mActivity, NewsInfoActivity.class, map, false);
        } else {
            UIHelper.showToast("广告");
        }
    }

    //品牌页空数据视图
    private View initBrandHeader() {
        View view = View.inflate(mActivity, R.layout.brand_engineering_null,null);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(logImg), ivLogo, GlideHelper.getSZLargeImgOptions());
        return view;
    }

    //品牌页尾，点击跳转品牌详情
    private View initBrandFoot() {
        View view = View.inflate(mActivity, R.layout.brand_engineering_foot_more, null);
        TextView tvMore = view.findViewById(R.id.tv_to_more);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(logImg), ivLogo, GlideHelper.getSZLargeImgOptions());
        // The link uses the fragment's own channelId and title rather than any item's data, so it
        // always targets the current brand.
        tvMore.setOnClickListener(view1 -> {
            Map<String, Object> map = new HashMap<>();
            map.put("channelId", channelId);
            map.put("title", title);
            JumpUtils.goNext(mActivity, BrandDetailsActivity.class, map, false);
        });
        return view;
    }
}
