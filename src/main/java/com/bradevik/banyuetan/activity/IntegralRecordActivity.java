/*
 * Lists the user's points history page by page inside a SmartRefreshLayout. initData and
 * pull-to-refresh request page 1, load-more requests the next page, and the presenter delivers
 * each page to findPointsHistory, which appends it to the list the adapter shows. The header's
 * right-hand text opens the points mall screen. The remaining IIntegralView callbacks are left
 * empty.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.IntegralRecordAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.GoosResult;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.PointsHistoryInfo;
import com.bradevik.banyuetan.entity.PointsMyAndAd;
import com.bradevik.banyuetan.presenter.IntegralPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IIntegralView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordActivity extends BaseActivity<IIntegralView, IntegralPresenter> implements IIntegralView {

    private ImageButton mLeftOperate;
    private SmartRefreshLayout mRefreshLayout;
    private IntegralRecordAdapter integralRecordAdapter;
    private TextView mRightOperate;

    /**
     * Adapter's backing list; pages are appended to it, and only a refresh clears it.
     */
    private List<PointsHistoryInfo> mIntegralRecordList = new ArrayList<>();
    /**
     * 1-based page index shared by initData, refresh and load-more; pageSize fixes 25 items per
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 25;
    private int pages;


    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_record);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText("积分记录");
        mRightOperate = (TextView) findViewById(R.id.header_layout_right_operate_tv);
        mRightOperate.setTextColor(Color.parseColor("#c81623"));
        mRightOperate.setText("积分商城");

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        RecyclerView rvIntegralRecord = findViewById(R.id.rv_integral_record);
        integralRecordAdapter = new IntegralRecordAdapter(mIntegralRecordList);
        rvIntegralRecord.setLayoutManager(new LinearLayoutManager(this));
        rvIntegralRecord.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvIntegralRecord.setAdapter(integralRecordAdapter);
        // With no items, the adapter shows the activity_null layout instead of rows.
        integralRecordAdapter.setEmptyView(R.layout.activity_null);

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // Page values are sent as strings; the first request asks for page 1 with size 25.
        mPresenter.findPointsHistory(pageNo + "", pageSize + "");
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and empties the list first, so the page delivered next
                // replaces the old rows instead of adding to them.
                pageNo = 1;
                mIntegralRecordList.clear();
                integralRecordAdapter.notifyDataSetChanged();
                //拿首页数据 
                mPresenter.findPointsHistory(pageNo + "", pageSize + "");
            }
        });
        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo advances before the request, so after two load-mores the request is for
                // page 3.
                pageNo++;
                mPresenter.findPointsHistory(pageNo + "", pageSize + "");
            }
        });

    }


    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()) {
            case R.id.header_layout_right_operate_tv:
                //积分商城
                JumpUtils.goNext(this, MyIntegralActivity.class);
                break;
        }
    }

    @Override
    public IntegralPresenter createPresenter() {
        return new IntegralPresenter(this);
    }

    /**
     * Not used by this screen, like the other empty IIntegralView callbacks below.
     */
    @Override
    public void findMyIntegralSuccess(int integral) {

    }


    @Override
    public void findPointsHistory(List<PointsHistoryInfo> pointsHistoryInfoList) {
        //列表
        if (pointsHistoryInfoList != null) {
                // An empty page after page 1 means the end was reached, so only a toast is shown;
                // an empty first page adds nothing and leaves the empty view showing.
                if (pointsHistoryInfoList.size() == 0 && pageNo != 1) {
                UIHelper.showToast("没有更多数据了");
            } else {
                mIntegralRecordList.addAll(pointsHistoryInfoList);
                integralRecordAdapter.notifyDataSetChanged();
            }
        }
        // Both indicators are stopped whichever action started the request, including when the
        // delivered list is null.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getAdvertAndPoints(PointsMyAndAd pointsMyAndAd) {

    }


    @Override
    public void getExchangeIntegralList(List<IntegralCommodityInfo> commodityInfoList) {

    }

    @Override
    public void getGoods(GoosResult goosResult) {

    }
}
