/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. pageNo
 * always holds the next page to request: refresh resets it to 1, and each successful response sets
 * it to the returned current page plus one. When page 1 was requested, the list is cleared before
 * the new records are added. The same response also decides whether refresh and load-more stay
 * enabled.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.RevenueWithdrawRecordAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.entity.RevenueWithdrawResultInfo;
import com.bradevik.banyuetan.presenter.RevenueWithdrawPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IRevenueWithdrawView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 提现记录页面
 */
public class RevenueWithdrawRecordActivity extends BaseActivity<IRevenueWithdrawView, RevenueWithdrawPresenter> implements IRevenueWithdrawView {
    private ImageButton mLeftOperate;
    private SmartRefreshLayout mRefreshLayout;

    private List<RevenueWithdrawResultInfo> mList = new ArrayList<>();
    private RevenueWithdrawRecordAdapter revenueWithdrawRecordAdapter;

    /**
     * Next page to request, starting at 1; only refresh and findRevenueWithdrawRecordSuccess
     * change it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total page count from the last response; 0 until one arrives.
     */
    private int pages;


    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_revenue_withdraw_record);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView title = (TextView) findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        title.setText("提现记录");

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        RecyclerView rvRecord = (RecyclerView) findViewById(R.id.rv_record);
        revenueWithdrawRecordAdapter = new RevenueWithdrawRecordAdapter(mList);

        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvRecord.setAdapter(revenueWithdrawRecordAdapter);
        // Layout the adapter shows in place of rows while no records are loaded.
        revenueWithdrawRecordAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findRevenueWithdrawRecord(pageNo, pageSize);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes the success callback clear the list first, so refreshed
            // data replaces the old rows instead of being appended.
            pageNo = 1;
            mPresenter.findRevenueWithdrawRecord(pageNo, pageSize);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNo already points past the last loaded page, e.g. with 3 pages it is 4 after
            // page 3 loads, so this skips the request and ends the load-more animation.
            if (pageNo > pages) {
                UIHelper.showToast("没有更多数据了");
                mRefreshLayout.finishLoadMore();
                return;
            }
            mPresenter.findRevenueWithdrawRecord(pageNo, pageSize);
        });
    }


    @Override
    public RevenueWithdrawPresenter createPresenter() {
        return new RevenueWithdrawPresenter(this);
    }

    @Override
    public void findRevenueWithdrawRecordSuccess(BaseLayPage baseLayPage) {
        // Zero pages means no records, so both gestures are turned off.
        if (baseLayPage.getPages() == 0) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
        }
        // A total below one page size means everything fits on the first page and there is nothing
        // more to load.
        if (baseLayPage.getTotal() < pageSize) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // pageNo still holds the requested page at this point, so this detects the last page; e.g.
        // 25 records at 10 per page give 3 pages, and the reply to page 3 disables load-more.
        if (baseLayPage.getPages() == pageNo) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();

        // Must run before pageNo is advanced below, because after that it would no longer be 1 for
        // a first-page reply.
        if (pageNo == 1) {
            mList.clear();
        }
        pages = baseLayPage.getPages();
        pageNo = baseLayPage.getCurrent() + 1;

        // Records are cast without a check to the withdrawal result type before being appended.
        mList.addAll((List<RevenueWithdrawResultInfo>) baseLayPage.getRecords());
        revenueWithdrawRecordAdapter.notifyDataSetChanged();

    }

    @Override
    public void findRevenueWithdrawAccountSuccess(RevenueWithdrawInfo revenueWithdrawInfo) {

    }

    @Override
    public void requestRevenueWithdrawSuccess(RevenueWithdrawResultInfo revenueWithdrawResultInfo) {

    }

}
