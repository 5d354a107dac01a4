/*
 * Shows the logistics of one order: order number, carrier name and tracking number come from the
 * intent, and the tracking entries are fetched by tracking number and listed. The presenter
 * returns a JSON string that Gson turns into DeliverInfo entries, each tagged with a display state
 * by position before the adapter is refreshed. A copy button puts the tracking number on the
 * clipboard and is shown only when there is one.
 */
package com.bradevik.banyuetan.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.DeliverDetailAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.DeliverInfo;
import com.bradevik.banyuetan.presenter.DeliverDetailPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IDeliverDetailView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DeliverDetailActivity extends BaseActivity<IDeliverDetailView, DeliverDetailPresenter
        > implements IDeliverDetailView {
    private ImageButton mLeftOperate;
    private TextView mTvDeliverNum;
    private Button mBtCopy;

    /**
     * Backs the adapter; the same list is filled in place so notifyDataSetChanged shows the new
     * rows.
     */
    private List<DeliverInfo> mDeliverInfoList = new ArrayList<>();
    private DeliverDetailAdapter deliverDetailAdapter;
    private String deliverNum;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_deliver_detail);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        TextView mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("物流详情");
        TextView mTvOrderNum = findViewById(R.id.tv_order_num);
        TextView mTvOrderState = findViewById(R.id.tv_order_state);
        TextView mTvDeliverName = findViewById(R.id.tv_deliver_name);
        mTvDeliverNum = findViewById(R.id.tv_deliver_num);
        mBtCopy = findViewById(R.id.bt_copy);
        RecyclerView mRvDeliver = findViewById(R.id.rv_deliver);
        deliverDetailAdapter = new DeliverDetailAdapter(mDeliverInfoList);
        mRvDeliver.setLayoutManager(new LinearLayoutManager(this));
        mRvDeliver.setAdapter(deliverDetailAdapter);
        // The empty view covers the case where nothing is fetched or the result is skipped.
        deliverDetailAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);

        mTvOrderNum.setText(getIntent().getStringExtra("orderNum"));
        // The status text is fixed and not read from the intent.
        mTvOrderState.setText("已付款");
        mTvDeliverName.setText(getIntent().getStringExtra("deliverName"));
        deliverNum = getIntent().getStringExtra("deliverNum");
        mTvDeliverNum.setText(deliverNum);
        // With no tracking number the copy button keeps its layout visibility.
        if(!StringUtils.isEmpty(deliverNum)){
            mBtCopy.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        // Without a tracking number no request is made and the list stays empty.
        if(!StringUtils.isEmpty(deliverNum)){
            mPresenter.getLogisticsMessage(deliverNum);
        }
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtCopy.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if(v.getId()==R.id.bt_copy){
            // The clipboard service can be null; the success toast is shown either way.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // Copies the shown text trimmed, which is the tracking number set in initViews.
                cm.setText(mTvDeliverNum.getText().toString().trim());
            }
            UIHelper.showToast("复制成功");
        }
    }

    @Override
    public DeliverDetailPresenter createPresenter() {
        return new DeliverDetailPresenter(this);
    }

    @Override
    public void getLogisticsMessageSuccess(String result) {
        LogUtils.e(result);
        // A result equal to the literal "returnStr" is skipped; anything else must parse as a JSON
        // array of DeliverInfo objects.
        if(!result.equals("returnStr")){
            List<DeliverInfo> deliverInfoList = new Gson().fromJson(result, new TypeToken<List<DeliverInfo>>() {
            }.getType());
            // New entries are appended after any already held, not swapped in.
            mDeliverInfoList.addAll(deliverInfoList);
            // States go by position: first 2, last 0, all others 1; e.g. four entries give 2, 1,
            // 1, 0, and a single entry gets 2 because the first-index check comes first.
            for(int i = 0;i<mDeliverInfoList.size();i++){
                if(i==0){
                    mDeliverInfoList.get(i).setDeliverState(2);
                }else if (i==mDeliverInfoList.size()-1){
                    mDeliverInfoList.get(i).setDeliverState(0);
                }else {
                    mDeliverInfoList.get(i).setDeliverState(1);
                }

            }
            deliverDetailAdapter.notifyDataSetChanged();
        }

    }
}
