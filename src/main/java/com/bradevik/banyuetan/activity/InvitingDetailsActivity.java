/*
 * Shows the inviting-details page with a title and a back button and nothing else. BaseActivity
 * creates and attaches the presenter, but no call on it is made here.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.InvitingDetailsPresenter;
import com.bradevik.banyuetan.view.IInvitingDetailsView;

/**
 * 邀请明细（分享海报页进入）；presenter 不请求数据，页面只有标题和空状态
 */
public class InvitingDetailsActivity extends BaseActivity<IInvitingDetailsView, InvitingDetailsPresenter> implements IInvitingDetailsView {

    private ImageButton mLeftOperate;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inviting_details);
    }

    @Override
    public InvitingDetailsPresenter createPresenter() {
        return new InvitingDetailsPresenter();
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView mContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mContent.setText("邀请明细");
        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        // BaseActivity.ClickListener closes the page when the header back button is tapped and
        // ignores quick repeated taps.
        mLeftOperate.setOnClickListener(new BaseActivity.ClickListener());
    }
}
