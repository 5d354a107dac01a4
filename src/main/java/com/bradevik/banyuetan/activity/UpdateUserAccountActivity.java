/*
 * Lets the user change the payout account and its type, guarded by an SMS code. Sending a code is
 * a round trip. The send link opens ValidActivity, and its result comes back in onActivityResult.
 * ValidUtils.parse then supplies a code and token, and the presenter sends the SMS to the bound
 * mobile. sendCodeSuccess then locks the link for 60 seconds. Submitting validates the form,
 * builds a RevenueWithdrawInfo and hands it to the presenter, whose success callback returns
 * RESULT_OK and closes the screen. Both paths require a mobile number from UserManager.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.UpdateUserAccountPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.ValidUtils;
import com.bradevik.banyuetan.view.IUpdateUserAccountView;

/**
 * 修改收款账号界面
 */
public class UpdateUserAccountActivity extends BaseActivity<IUpdateUserAccountView, UpdateUserAccountPresenter> implements IUpdateUserAccountView {

    private ImageButton mLeftOperate;
    private Button mBtSubmit;
    private RadioGroup mRgUserAccountPay;
    private EditText mEtAccountNumber;
    private EditText mEtAccountName;
    private EditText mEtAccountCode;
    private TextView mTvAccountSendCode;
    /**
     * Created on the first successful send and reused afterwards. It drives the resend link's
     * label and enabled state.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_update_user_account);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView mCenterContent = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mCenterContent.setText("收款账户");
        mRgUserAccountPay = findViewById(R.id.rg_user_account_pay);
        mEtAccountNumber = findViewById(R.id.et_user_account);
        mEtAccountName = findViewById(R.id.et_user_account_name);
        mEtAccountCode = findViewById(R.id.et_user_account_code);
        mTvAccountSendCode = findViewById(R.id.tv_user_account_send_code);
        mBtSubmit = findViewById(R.id.bt_submit);
        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mTvAccountSendCode.setOnClickListener(new ClickListener());
        mBtSubmit.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Without a bound mobile there is no number to send the code to, so the verification
        // screen is not opened.
        if (v.getId() == R.id.tv_user_account_send_code) {
            String phone = UserManager.Instance().getUserInfo().getMobile();
            if (!StringUtils.isEmpty(phone)) {
                ValidActivity.start(UpdateUserAccountActivity.this);
            } else {
                UIHelper.showToast("请先绑定手机号");
            }
        } else if (v.getId() == R.id.bt_submit) {
            String mAccountNumber = mEtAccountNumber.getText().toString();
            String mAccountName = mEtAccountName.getText().toString();
            String mAccountCode = mEtAccountCode.getText().toString();
            // Checks run in order and stop at the first failure with a toast. Only the code's
            // length, exactly 4 characters, is checked here, not its value.
            if (StringUtils.isEmpty(mAccountNumber)) {
                UIHelper.showToast("请输入收款账户!");
                return;
            } else if (StringUtils.isEmpty(mAccountName)) {
                UIHelper.showToast("请输入收款人名字!");
                return;
            } else if (StringUtils.isEmpty(mAccountCode)) {
                UIHelper.showToast("请输入验证码!");
                return;
            } else if (mAccountCode.length() != 4) {
                UIHelper.showToast("验证码错误!");
                return;
            }

            String accountPayType = (String) mRgUserAccountPay.getTag();
            RevenueWithdrawInfo withdrawInfo = new RevenueWithdrawInfo();
            int i = mRgUserAccountPay.getCheckedRadioButtonId();
            // The ali-pay button maps to type 2. Any other checked id, including -1 when nothing
            // is checked, maps to type 1.
            if (i == R.id.rb_user_account_ali_pay) {
                withdrawInfo.setType(2);
            } else {
                withdrawInfo.setType(1);
            }
            withdrawInfo.setAccount(mAccountNumber);
            withdrawInfo.setRealname(mAccountName);
            withdrawInfo.setValidCode(mAccountCode);
            // The mobile is checked again at submit, since the code flow may not have been used.
            String phone = UserManager.Instance().getUserInfo().getMobile();
            if (!StringUtils.isEmpty(phone)) {
                mPresenter.UpdateRevenueWithdrawAccount(withdrawInfo);
            } else {
                UIHelper.showToast("请先绑定手机号");
            }
        }
    }

    @Override
    public UpdateUserAccountPresenter createPresenter() {
        return new UpdateUserAccountPresenter(this);
    }

    @Override
    public void sendCodeSuccess() {
        UIHelper.showToast("验证码发送成功");
        // A running timer is cancelled and restarted from 60 seconds rather than replaced; a new
        // one is built only on the first send.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        } else {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: 59,500 ms left shows "59s". The link stays
                    // disabled while the timer ticks.
                    mTvAccountSendCode.setText(millisUntilFinished / 1000 + "s后重新发送");
                    mTvAccountSendCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Restores the original label and re-enables the link so another code can be
                    // requested.
                    mTvAccountSendCode.setText("获取验证码");
                    mTvAccountSendCode.setEnabled(true);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void UpdateRevenueWithdrawAccountSuccess() {
        Intent intent = new Intent();
        // RESULT_OK signals success to the caller; the intent carries no extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before parsing so the anonymous callback can capture it. requestCode and resultCode
        // are not checked, so any returned result is handed to ValidUtils.parse.
        String phone = UserManager.Instance().getUserInfo().getMobile();
        ValidUtils.parse(data, new ValidUtils.ValidInterface() {

            @Override
            public void validSuccess(String code, String token) {
                // The code and token from the verification screen go with the phone number to the
                // presenter, which answers through sendCodeSuccess.
                mPresenter.sendCode(phone, token, code);
            }

            @Override
            public void validFailed() {

            }
        });
    }
}
