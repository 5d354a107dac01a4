/*
 * Lists the user's past points exchanges page by page, with pull-to-refresh and load-more, using
 * IntegralModel.findExchangeList with pageNo and pageSize sent as strings. Replies arrive in
 * onSuccess and are appended to mIntegralRecordList. The adapter was built on that same list, so
 * notifyDataSetChanged is enough to redraw. Tapping a row opens ExchangeGoodsActivity in record
 * mode for that row's id, but only when a network is available.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.PointsExchangeVoInfo;
import com.bradevik.banyuetan.model.IntegralModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.NewUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity implements ResultCallBackC {
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private SmartRefreshLayout mRefreshLayout;
    private ExchangeRecordAdapter exchangeRecordAdapter;
    /**
     * The adapter keeps this exact list instance, so it must be cleared and appended to, never
     * reassigned.
     */
    private List<PointsExchangeVoInfo> mIntegralRecordList = new ArrayList<>();
    private int pages;

    /**
     * Page numbers start at 1; refresh resets to 1 and load-more increments before asking, e.g.
     * after page 1 the next request is for page 2.
     */
    private int pageNo = 1;
    /**
     * Each request asks for 25 rows.
     */
    private int pageSize = 25;
    private IntegralModel mode = new IntegralModel(this);
    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.exchange_records_layout);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("兑换记录");
        mRefreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView mIntegralRecord = findViewById(R.id.rv_integral_record);

        exchangeRecordAdapter = new ExchangeRecordAdapter(mIntegralRecordList);

        mIntegralRecord.setLayoutManager(new LinearLayoutManager(this));
        mIntegralRecord.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mIntegralRecord.setAdapter(exchangeRecordAdapter);
        // The empty layout shows whenever the list has no rows, including after a refresh clears
        // it.
        exchangeRecordAdapter.setEmptyView(R.layout.activity_null);

        exchangeRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Without a network the tap only shows a toast and does not open the detail
                // screen.
                if(NewUtils.isNetworkAvailable(ExchangeRecordActivity.this)){
                    String id = String.valueOf(mIntegralRecordList.get(position).getId());
                    jumpToOrderDetail(id);
                }else{
                    ToastUtils.show(ExchangeRecordActivity.this, "当前无网络，请稍后重试");
                }
            }
         });
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            // Clearing and notifying before the request removes stale rows at once; onSuccess then
            // appends page 1 to the empty list.
            mIntegralRecordList.clear();
            exchangeRecordAdapter.notifyDataSetChanged();
            mode.findExchangeList(String.valueOf(pageNo),String.valueOf(pageSize),this);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            mode.findExchangeList(String.valueOf(pageNo),String.valueOf(pageSize),this);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mode.findExchangeList(String.valueOf(pageNo),String.valueOf(pageSize),this);
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200){
            String tag = response.getTag();
            switch (tag){
                case "findExchangeList":
                    // The result is cast to BaseLayPage, and its records to the row type.
                    List<PointsExchangeVoInfo> records = (List<PointsExchangeVoInfo>) ((BaseLayPage) response.getResult()).getRecords();
                    // A toast shows when records is null, or when a page after the first is empty.
                    // Example: pageNo 3 with 0 records shows the toast; pageNo 1 with 0 records
                    // shows no toast and adds nothing, so the empty view stays.
                    if (!(records != null && (records.size() != 0 || pageNo == 1))) {
                        UIHelper.showToast("没有更多数据了");
                    } else {
                        if (records != null) {
                            this.mIntegralRecordList.addAll(records);
                            this.exchangeRecordAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }else{
            UIHelper.showToast(response.getMessage());
        }
        // Both finish calls run after every successful response, whichever gesture started it.
        // onFail calls both as well, so the spinner also stops after a network error.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override

    public void onFail(Throwable throwable, String errorMsg) {
        UIHelper.showToast(throwable.getMessage());
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Binds each row's image with corner radius 8, its name, its points with a 积分 suffix and its
     * creation time.
     */
    public class ExchangeRecordAdapter extends BaseQuickAdapter<PointsExchangeVoInfo, BaseViewHolder> {
        public ExchangeRecordAdapter(List<PointsExchangeVoInfo> data) {
            super(R.layout.adapter_integral_exchange_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PointsExchangeVoInfo entity) {
            GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(entity.getImgurl()),
                    (ImageView) helper.getView(R.id.iv_logo),
                    GlideHelper.getFilletPortionOptions(getContext(),8));

            // Points are concatenated, e.g. 100 becomes "100积分".
            helper.setText(R.id.tv_name, entity.getGoodsname())
                    .setText(R.id.tv_points, entity.getPoints() + "积分")
                    .setText(R.id.tv_time, entity.getCreatetime());
        }
    }

    /**
     * 跳转到订单详情
     * @param id
     */
    private void jumpToOrderDetail(String id){
        // Puts the id and source 14 in a bundle passed as "bundle"; 14 is the value
        // ExchangeGoodsActivity.initData checks for its record mode.
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putInt("source",14);
        JumpUtils.goNext(mActivity, ExchangeGoodsActivity.class, "bundle",bundle,false);
    }
}
