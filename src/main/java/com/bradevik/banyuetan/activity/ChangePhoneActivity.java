/*
 * Replaces the account's phone number in two steps. Tapping "send code" checks the number with
 * VerificationUtils.checkMobile and opens ValidActivity. Its result comes back in
 * onActivityResult, where ValidUtils.parse yields a key and token that are sent with the phone to
 * ChangePhonePresenter.sendCode. sendCodeSuccess then starts a 60-second resend countdown on the
 * same text view. Submitting needs a 4-character code and calls updatePhone; on success the stored
 * user is cleared and all activities except LoginActivity are closed.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.ChangePhonePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.ValidUtils;
import com.bradevik.banyuetan.utils.VerificationUtils;
import com.bradevik.banyuetan.view.IChangePhoneView;

/**
 * 修改手机号
 */
public class ChangePhoneActivity extends BaseActivity<IChangePhoneView,ChangePhonePresenter> implements IChangePhoneView {
    private ImageButton leftIb;
    private TextView headerTv;
    private Button changePhoneBtn;
    private TextView sendCode;
    private EditText phoneEt;
    private EditText codeEt;

    /**
     * Kept as a field so a new send can cancel the running countdown and onDestroy can stop it
     * once the activity goes away.
     */
    private CountDownTimer countDownTimer;

    @Override
    public ChangePhonePresenter createPresenter() {
        return new ChangePhonePresenter(this);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone_activity);
    }

    @Override
    protected void initViews() {
        headerTv = super.findViewById(R.id.header_layout_content_tv);
        leftIb = super.findViewById(R.id.header_layout_left_operate_ib);
        changePhoneBtn = (Button) super.findViewById(R.id.change_phone_btn);
        sendCode = (TextView) super.findViewById(R.id.send_code);
        phoneEt = (EditText) super.findViewById(R.id.phone_et);
        codeEt = (EditText) super.findViewById(R.id.code_et);

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        leftIb.setImageResource(R.mipmap.btn_back);
        headerTv.setText("更改手机号");
    }

    @Override
    protected void initListener() {
        leftIb.setOnClickListener(new ClickListener());
        sendCode.setOnClickListener(new ClickListener());
        changePhoneBtn.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // The two ids are tested with separate ifs rather than else-if; since a view has one id,
        // at most one branch runs.
        if (v.getId() == R.id.send_code) {
            String phone = phoneEt.getText().toString().trim();
            if (VerificationUtils.checkMobile(phone)) {
                ValidActivity.start(this);
            } else {
                UIHelper.showToast("请检查手机号码是否错误！");
            }
        }
        if (v.getId() == R.id.change_phone_btn) {
            String phone = phoneEt.getText().toString().trim();
            String code = codeEt.getText().toString().trim();
            // The code must be exactly 4 characters after trimming, so "123" or "12345" both show
            // the toast and stop here.
            if (StringUtils.isEmpty(code) || code.length() != 4) {
                UIHelper.showToast("请输入4位验证码");
                return;
            }
             mPresenter.updatePhone(phone, code);

        }
    }

    @Override
    public void sendCodeSuccess() {
        UIHelper.showToast("发送验证码成功！");
        // Cancelling the earlier timer first keeps two countdowns from writing the same label at
        // once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60000 ms, ticking every 1000 ms. onTick shows the remaining whole seconds (for
        // example, 59500 ms left gives "59s后重新发送") and disables the view; onFinish restores the
        // colour, text and clickability.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCode.setTextColor(ContextCompat.getColor(mActivity, R.color.color_9b9b9b));
                sendCode.setText(millisUntilFinished / 1000 + "s后重新发送");
                sendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendCode.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                sendCode.setText("获取验证码");
                sendCode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }


    @Override
    public void bindPhoneExist() {

    }

    @Override
    public void bindPhoneSuccess(UserInfo info) {

    }

    @Override
    public void changePhoneSuccess(String data) {
        // Stored user data is cleared before the login screen opens, and then every other activity
        // is closed so only login remains.
        UserManager.Instance().clearUserInfo();
        UIHelper.showToast("修改手机号码成功,请重新登录！");
        JumpUtils.goNext(this, LoginActivity.class);
        ActivityCollector.exitAllActivityExceptTargetActivity(LoginActivity.class);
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
        // The phone text is read when the result arrives. Request and result codes are not
        // checked, so every returned result goes to ValidUtils.parse, which calls validSuccess
        // with a key and token or validFailed, which does nothing here.
        String phone = phoneEt.getText().toString();
        ValidUtils.parse(data, new ValidUtils.ValidInterface() {
            @Override
            public void validSuccess(String key, String token) {
                mPresenter.sendCode(phone, token, key);
            }

            @Override
            public void validFailed() {

            }
        });
    }
}
