/*
 * Shows a fixed confirmation screen whose header back button and confirm button both close it.
 * Nothing is loaded and the screen makes no presenter calls.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.MainPresenter;
import com.bradevik.banyuetan.view.IMainView;

public class GetSuccessActivity extends BaseActivity<IMainView, MainPresenter> implements IMainView {

    private ImageButton mLeftOperate;
    private TextView tv_sure;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_success);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) this.findViewById(R.id.header_layout_left_operate_ib);

        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mLeftOperate.setOnClickListener(new ClickListener());//返回

        TextView mContent = (TextView) this.findViewById(R.id.header_layout_content_tv);
        mContent.setText("提交成功");

        tv_sure = findViewById(R.id.tv_sure);
        // Finishing returns to whichever screen opened this one; no result is passed back.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public MainPresenter createPresenter() {
        // Built without a reference to this view, which fits a screen that never calls its
        // presenter.
        return new MainPresenter();
    }
}
