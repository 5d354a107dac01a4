/*
 * Shows a paged list of promotion orders fetched through CidilPresenter, ten per page, with
 * pull-to-refresh and pull-up loading. initData asks for page 1, a refresh resets pageNo to 1 and
 * asks again, and load-more asks for pageNo unless it has passed pages.
 * findBroadCastOrderListSuccess is where all paging state changes: it sets which gestures are on,
 * ends any running refresh or load, replaces or extends mList and moves pageNo past the page the
 * server reports. A failed load closes the screen.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.PromoteOrderAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BroadCastOrderInfo;
import com.bradevik.banyuetan.entity.BroadCastPeopleInfo;
import com.bradevik.banyuetan.entity.CidilInfo;
import com.bradevik.banyuetan.presenter.CidilPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ICidilView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PromoteOrderActivity extends BaseActivity<ICidilView, CidilPresenter> implements ICidilView {
    /**
     * The adapter is built on this list, and every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<BroadCastOrderInfo> mList = new ArrayList<>();
    private PromoteOrderAdapter promoteOrderAdapter;

    private ImageButton mLeftOperate;

    /**
     * Next page to request; after each success it becomes the server's current page plus one.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int pages;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_promote_order);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView mContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mContent.setText("推广订单");
        mRefreshLayout = findViewById(R.id.refresh_layout);

        RecyclerView rv_promote_order = findViewById(R.id.rv_promote_order);

        promoteOrderAdapter = new PromoteOrderAdapter(mList);
        rv_promote_order.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //需要自定义分割线可以自己实现
        rv_promote_order.addItemDecoration(dividerItemDecoration);
        rv_promote_order.setAdapter(promoteOrderAdapter);
        promoteOrderAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findBroadCastOrderList(pageNo, pageSize);
    }

    @Override
    protected void onDelayClick(View v) {

    }

    @Override
    protected void initListener() {

        mLeftOperate.setOnClickListener(new BaseActivity.ClickListener());

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            mPresenter.findBroadCastOrderList(pageNo, pageSize);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNo is already one past the last page loaded, so with pages 3 it exceeds pages
            // only after page 3 came in, and this branch just stops the spinner.
            if (pageNo > pages){
                UIHelper.showToast("没有更多数据了");
                mRefreshLayout.finishLoadMore();
            }else{
                mPresenter.findBroadCastOrderList(pageNo, pageSize);
            }
        });

    }

    @Override
    public CidilPresenter createPresenter() {
        return new CidilPresenter(this);
    }

    @Override
    public void findDataCallBack(CidilInfo cidilInfo) {

    }

    @Override
    public void findBroadCastPeopleListSuccess(BaseLayPage<BroadCastPeopleInfo, Object> baseLayPage) {

    }

    @Override
    public void findBroadCastPeopleListFail() {

    }

    @Override
    public void findBroadCastOrderListSuccess(BaseLayPage<BroadCastOrderInfo, Object> baseLayPage) {
        // No pages means nothing to show, so both gestures go off; any other count turns both on
        // before the checks below narrow them.
        if (baseLayPage.getPages() == 0) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
        }
        //小于N条数据的时候，不允许加载更多
        if(baseLayPage.getTotal()<pageSize){
            mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        }
        //当前页等于最后一页的时候，不允许加载更多
        if (baseLayPage.getPages()==pageNo){
            mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        }
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();

        // Checked before pageNo moves, so this asks whether the response is page 1, as after the
        // first load or a refresh; later pages are appended.
        if(pageNo == 1){
            mList.clear();
        }
        pages = baseLayPage.getPages();
        pageNo = baseLayPage.getCurrent() + 1;
        mList.addAll(baseLayPage.getRecords());

        promoteOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void findBroadCastOrderListFail() {
        finish();
    }
}
