/*
 * Shows the wallet screen, with a back button and the title "我的钱包" in the header and an exchange
 * row. Views are found in initViews, the header is filled in initData, and listeners are attached
 * in initListener. Tapping the exchange row opens ExchangeActivity.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.MyWalletPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.IMyWalletView;

public class MyWalletActivity extends BaseActivity<IMyWalletView, MyWalletPresenter> implements IMyWalletView {

    private TextView mTvContent;
    private ImageButton mLeftOperate;
    private LinearLayout mLlExchange;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mLlExchange = (LinearLayout) findViewById(R.id.ll_exchange);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("我的钱包");
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mLlExchange.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Only the exchange row is handled by id here.
        if (v.getId()==R.id.ll_exchange) {
            JumpUtils.goNext(this, ExchangeActivity.class);
        }
    }

    @Override
    public MyWalletPresenter createPresenter() {
        // Unlike the other screens' presenters, this one is created without being passed the view.
        return new MyWalletPresenter();
    }
}
