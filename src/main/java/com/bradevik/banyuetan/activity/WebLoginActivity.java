/*
 * Confirms a web-side login from the phone. The screen is opened with a "qrCodeVo" string extra.
 * Tapping the login button passes that string to WebLoginPresenter.webLogin. On success, the
 * presenter's message is shown as a toast and the screen closes.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.WebLoginPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IWebLoginView;

/**
 * Web端登陆确认界面
 */
public class WebLoginActivity extends BaseActivity<IWebLoginView, WebLoginPresenter> implements IWebLoginView {

    private ImageButton leftIb;
    private Button loginBt;
    private String qrCodeVo;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_web_login);
    }

    @Override
    protected void initViews() {
        leftIb = super.findViewById(R.id.header_layout_left_operate_ib);
        loginBt = super.findViewById(R.id.activity_web_login_bt);
        leftIb.setImageResource(R.mipmap.btn_back);
        addStatusBar(false);
        // This is null if the launching intent has no such extra; it is forwarded to the presenter
        // unchanged.
        qrCodeVo = getIntent().getStringExtra("qrCodeVo");
    }

    @Override
    protected void initListener() {
        loginBt.setOnClickListener(new ClickListener());
        leftIb.setOnClickListener(new ClickListener());
    }

    @Override
    public WebLoginPresenter createPresenter() {
        return new WebLoginPresenter(this);
    }

    @Override
    protected void onDelayClick(View v) {
        // Only the login button is handled in this method.
        if (v.getId() == R.id.activity_web_login_bt) {
            mPresenter.webLogin(qrCodeVo);
        }
    }

    @Override
    public void webLoginSuccess(String message) {
        UIHelper.showToast(message);
        finish();
    }

}
