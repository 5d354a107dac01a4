/*
 * Shows a paged list of invited people from the presenter's findBroadCastPeopleList, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. Each request sends pageNo and pageSize.
 * The success callback replaces the list on page 1 and appends otherwise. It then sets pageNo to
 * the server's current page plus one and records the total page count. Refresh resets pageNo to 1,
 * and load-more stops with a toast once pageNo passes pages. The same callback switches the
 * refresh and load-more gestures on or off from the returned page info.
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
import com.bradevik.banyuetan.adapter.InviteUsersAdapter;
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

/**
 * 邀请用户：我邀请的用户，分页加载，下拉刷新、上拉加载更多
 */
public class InviteUsersActivity extends BaseActivity<ICidilView, CidilPresenter> implements ICidilView {
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified, so
     * the reference must never be replaced.
     */
    private List<BroadCastPeopleInfo> mList = new ArrayList<>();
    private InviteUsersAdapter inviteUsersAdapter;

    private ImageButton mLeftOperate;

    //下一次请求的页码
    private int pageNo = 1;
    /**
     * Also the threshold for turning off load-more: a total below this fits on a single page.
     */
    private int pageSize = 10;
    //总页数
    private int pages;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_users);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView mContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mContent.setText("邀请用户");
        mRefreshLayout = findViewById(R.id.refresh_layout);

        RecyclerView rv_invite_users = findViewById(R.id.rv_invite_users);

        inviteUsersAdapter = new InviteUsersAdapter(mList);
        rv_invite_users.setLayoutManager(new LinearLayoutManager(this));
        rv_invite_users.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv_invite_users.setAdapter(inviteUsersAdapter);
        // The empty view appears whenever mList is empty, which is all the user sees when the
        // server reports zero pages.
        inviteUsersAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // The first request always asks for page 1.
        mPresenter.findBroadCastPeopleList(pageNo, pageSize);
    }

    @Override
    protected void onDelayClick(View v) {

    }

    @Override
    protected void initListener() {

        mLeftOperate.setOnClickListener(new BaseActivity.ClickListener());

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            mPresenter.findBroadCastPeopleList(pageNo, pageSize);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNo already points at the next page, so pageNo > pages means the last page is
            // loaded; e.g. with pages 3, after page 3 arrives pageNo is 4.
            if (pageNo > pages){
                UIHelper.showToast("没有更多数据了");
                mRefreshLayout.finishLoadMore();
            }else{
                mPresenter.findBroadCastPeopleList(pageNo, pageSize);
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
        //没有数据时只显示空页面
        if (baseLayPage.getPages() == 0) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
        }
        //小于N条数据的时候，不允许加载更多
        if(baseLayPage.getTotal()<pageSize){
            mRefreshLayout.setEnableLoadMore(false);
        }
        //当前页等于最后一页的时候，不允许加载更多
        if (baseLayPage.getPages()==pageNo){
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Both finish calls run whichever gesture started the request, ending any running
        // animation.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();

        // pageNo still holds the page just requested, because it is only advanced below; page 1
        // means a first load or a refresh, so the old rows are dropped.
        if(pageNo == 1){
            mList.clear();
        }
        pages = baseLayPage.getPages();
        // The next page comes from the server's current page rather than a local increment; e.g.
        // current 2 gives pageNo 3.
        pageNo = baseLayPage.getCurrent() + 1;
        mList.addAll(baseLayPage.getRecords());

        inviteUsersAdapter.notifyDataSetChanged();
    }

    @Override
    public void findBroadCastPeopleListFail() {
        // Only stops the animations; pageNo is unchanged, so the next attempt asks for the same
        // page again.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void findBroadCastOrderListSuccess(BaseLayPage<BroadCastOrderInfo, Object> baseLayPage) {

    }

    @Override
    public void findBroadCastOrderListFail() {

    }
}
