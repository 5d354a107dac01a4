/*
 * Shows one tab of expounding news as a list filled from data the parent ExpoundingFragment
 * already holds, without fetching anything itself. initViews must run first: it binds the adapter
 * to mList and caches the parent. loadData then rebuilds mList from the parent's mOneList, sorted
 * by orderno from highest to lowest. A pull to refresh asks the parent to update and registers a
 * callback that reruns loadData. Tapping a row opens that item's page in AIWebActivity.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AIWebActivity;
import com.bradevik.banyuetan.adapter.ExpoundingNewsAdapter;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.ExpoundingNewsInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.presenter.MainPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.IMainView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ExpoundingTagFragment extends BaseMvpFragment<IMainView, MainPresenter> implements IMainView {
    private RefreshLayout mRefreshLayout;
    private ImageButton exceptionIb;
    private ExpoundingNewsAdapter newsChannelAdapter;
    /**
     * Handed to the adapter once in initViews; loadData refills this same list in place and then
     * notifies the adapter.
     */
    private List<ExpoundingNewsInfo> mList = new ArrayList<>();
    private long mChannelId;
    private ExpoundingFragment parentFragment;

    /**
     * Scratch lists rebuilt on every loadData call; sorted haveOrderNoList entries are placed in
     * mList ahead of noOrderNoList entries.
     */
    private List haveOrderNoList = new ArrayList();
    private List noOrderNoList = new ArrayList();

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initViews(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull to refresh is enabled, with no paging, because every row comes from the
        // parent's list.
        mRefreshLayout.setEnableLoadMore(false);
        exceptionIb = view.findViewById(R.id.loading_data_exception_ib);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setItemAnimator(null);
        // Throws NullPointerException if the fragment was created without arguments; a missing key
        // yields 0.
        mChannelId = Objects.requireNonNull(getArguments()).getLong("expounding_channel_id", 0);
        newsChannelAdapter = new ExpoundingNewsAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(newsChannelAdapter);
        newsChannelAdapter.setEmptyView(R.layout.activity_null);
        newsChannelAdapter.addFooterView(initFooter());
        // Null when the fragment is not nested; a parent of another type makes this cast throw
        // ClassCastException. Later code checks for null before using it.
        parentFragment = (ExpoundingFragment) getParentFragment();
    }

    @Override
    protected void loadData() {
        // Clearing all three lists first keeps repeated calls from duplicating rows.
        mList.clear();
        haveOrderNoList.clear();
        noOrderNoList.clear();
        if (parentFragment != null) {
            // Sorts by orderno from highest to lowest. Equal ordernos compare as 0, so ties keep
            // their original order.
            Comparator<ExpoundingNewsInfo> comparator = new Comparator<ExpoundingNewsInfo>() {
                @Override
                public int compare(ExpoundingNewsInfo s1, ExpoundingNewsInfo s2) {
                    if (s1.getOrderno() < s2.getOrderno()) {
                        return 1;
                    }
                    if (s1.getOrderno() > s2.getOrderno()) {
                        return -1;
                    }
                    return 0;
                }
            };
            for (int i = 0; i < parentFragment.mOneList.size(); i++) {
                if (String.valueOf(parentFragment.mOneList.get(i).getOrderno()) == null) {
                    noOrderNoList.add(parentFragment.mOneList.get(i));
                } else {
                    haveOrderNoList.add(parentFragment.mOneList.get(i));
                }
            }
            // Collections.sort is stable, so ordernos 5, 9, 5 come out as 9, 5, 5 with the two 5s
            // in their original order.
            Collections.sort(haveOrderNoList, comparator);
            mList.addAll(haveOrderNoList);
            mList.addAll(noOrderNoList);
        }
        // Runs even without a parent, so a spinner started by pull to refresh always stops.
        mRefreshLayout.finishRefresh();
        newsChannelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        //错误提示
        exceptionIb.setOnClickListener(new ClickListener());
        // With a parent, the spinner is stopped inside loadData once the parent's listener fires;
        // without one it is stopped at once.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (parentFragment != null) {
                //刷新
                parentFragment.updateData();
                parentFragment.setListener(() -> {
                    //解析数据
                    loadData();

                });
            } else {
                mRefreshLayout.finishRefresh();
            }
        });

        newsChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The position indexes mList directly, so mList must match the adapter's rows one for
            // one.
            bundle.putString("webUrl", Tools.getSourceUrl(mList.get(position).getHtmlurl()));
            bundle.putString("title", "详情");
            JumpUtils.goNext(mActivity, AIWebActivity.class, "bundle", bundle, false);
        });
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_expounding_tag;
    }

    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.loading_data_exception_ib) {

                loadData();
            }
        }
    }

    private View initFooter() {
        View footer = View.inflate(mActivity, R.layout.adapter_footer, null);
        return footer;
    }
}
