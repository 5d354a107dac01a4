/*
 * Resets a password using the phone number, an SMS code and a new password. Tapping send-code
 * launches ValidActivity for a verification step. Its result returns through onActivityResult,
 * where ValidUtils decides whether the presenter sends the SMS code. A successful send starts a
 * 60-second countdown that disables the button. The submit tap checks the phone, code and password
 * in turn, then sends the MD5 hash of the password; a successful update closes the screen.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.ForgetPassPresenter;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.ValidUtils;
import com.bradevik.banyuetan.view.IForgetPassView;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity<IForgetPassView, ForgetPassPresenter> implements IForgetPassView {

    private EditText phoneEt;
    private EditText codeEt;
    private EditText passEt;

    private TextView sendCodeTv;
    private Button registerBt;
    private TextView headerTv;

    /**
     * At most one countdown runs; it is cancelled before a new one starts and in onDestroy so it
     * never updates views after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pass);
    }

    @Override
    protected void initViews() {
        sendCodeTv = (TextView) findViewById(R.id.activity_forget_pass_send_code_tv);
        headerTv = (TextView) findViewById(R.id.header_layout_content_tv);
        phoneEt = findViewById(R.id.activity_forget_pass_phone_et);
        registerBt = findViewById(R.id.activity_forget_pass_now_bt);
        codeEt = findViewById(R.id.activity_forget_pass_code_et);
        passEt = findViewById(R.id.activity_forget_pass_pass_et);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        headerTv.setText("忘记密码");
    }

    @Override
    protected void initListener() {
        registerBt.setOnClickListener(new ClickListener());
        sendCodeTv.setOnClickListener(new ClickListener());

    }

    @Override
    protected void onDelayClick(View v) {
        // Only emptiness and a length of 11 are checked here, not whether the characters are
        // digits.
        if (v.getId() == R.id.activity_forget_pass_send_code_tv) {
            final String phone = phoneEt.getText().toString();
            if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
                //点击获取验证码
                ValidActivity.start(ForgetPassActivity.this);
            } else {
                UIHelper.showToast("请输入11位手机号");
            }

        } else if (v.getId() == R.id.activity_forget_pass_now_bt) {
            //点击下一步
            final String phone = phoneEt.getText().toString();
            if (!StringUtils.isEmpty(phone) && phone.length() == 11) {
                final String code = codeEt.getText().toString();
                // The code must be exactly 4 characters; the phone is checked first, so a bad
                // phone shows only the phone message.
                if (!StringUtils.isEmpty(code) && code.length() == 4) {
                    final String pass = passEt.getText().toString();
                    // When checkPwdNew returns false, this method sends nothing and shows no toast
                    // of its own.
                    if (BytUtils.checkPwdNew(pass)) {
                        // Only the password is hashed; the phone and code are sent exactly as
                        // typed.
                        mPresenter.updatePass(phone, code, Tools.getMd5Value(pass));
                    }
                } else {
                    UIHelper.showToast("请输入4位验证码");
                }
            } else {
                UIHelper.showToast("请输入11位手机号");
            }
        }

    }

    @Override
    public ForgetPassPresenter createPresenter() {
        return new ForgetPassPresenter(this);
    }


    //获取验证码
    @Override
    public void sendCodeSuccess() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60 s in 1 s ticks; integer division of the remaining time gives the shown seconds, e.g.
        // 59,400 ms shows "59s后重新发送". The view stays disabled until onFinish re-enables it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_9b9b9b));
                sendCodeTv.setText((millisUntilFinished / 1000) + "s后重新发送");
                sendCodeTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendCodeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                sendCodeTv.setText("获取验证码");
                sendCodeTv.setEnabled(true);
            }
        }.start();
    }

    //更新密码
    @Override
    public void updatePassSuccess() {
        UIHelper.showToast("密码修改成功！");
        // Reached only after the presenter reports success, so a failed update leaves the form
        // open for another attempt.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone is read when the result arrives, so an edit made after tapping send-code
        // changes which number receives the SMS.
        final String phone = phoneEt.getText().toString();
        // This runs for every returned result regardless of request code; ValidUtils.parse alone
        // decides between success and failure.
        ValidUtils.parse(data, new ValidUtils.ValidInterface() {
            @Override
            public void validSuccess(String ticket, String randStr) {
                mPresenter.sendCode(phone, randStr, ticket);
            }

            // On failure no code is sent and no countdown starts, so the user can simply tap
            // send-code again.
            @Override
            public void validFailed() {
            }
        });
    }
}
