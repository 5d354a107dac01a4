/*
 * Menu of the user's activities. Each of its three rows opens MyActivitiesListActivity and passes
 * a different "acType" value that tells the list which kind to show. It has no data to load.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.MainPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.IMainView;

/**
 * 我的活动界面
 */
public class MyActivities extends BaseActivity<IMainView, MainPresenter> implements IMainView {

    private ImageButton mLeftOperate;
    private RelativeLayout mRlGroup;
    private RelativeLayout mRlBargain;
    private RelativeLayout mRlHelp;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_activities);
    }

    @Override
    protected void initViews() {
        mLeftOperate=(ImageButton)findViewById(R.id.header_layout_left_operate_ib);
        TextView mContent_tv=(TextView)findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mContent_tv.setText(getString(R.string.activities));

        mRlGroup = (RelativeLayout) findViewById(R.id.rl_group);
        mRlBargain = (RelativeLayout) findViewById(R.id.rl_bargain);
        mRlHelp = (RelativeLayout) findViewById(R.id.rl_help);

        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRlGroup.setOnClickListener(new ClickListener());
        mRlBargain.setOnClickListener(new ClickListener());
        mRlHelp.setOnClickListener(new ClickListener());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDelayClick(View view) {
        // Group buying sends acType 2, bargaining sends 3 and mutual help sends 4. This screen
        // stays open behind the list.
        if (view.getId() == R.id.rl_group){
            //我的拼团
            JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 2, false);
        }else if (view.getId() == R.id.rl_bargain){
            //我的砍价
            JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 3, false);
        }else if (view.getId() == R.id.rl_help){
            //我的互助
            JumpUtils.goNext(this, MyActivitiesListActivity.class, "acType", 4, false);
        }
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }
}
