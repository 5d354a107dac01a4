/*
 * Handles phone-number registration. The send-code tap checks the network and an 11-character
 * phone, then opens ValidActivity for a verification step. onActivityResult parses that step's
 * result with ValidUtils and, on success, asks the presenter to send the code for the phone
 * currently in the field. sendCodeSuccess starts a 60-second lockout on the send-code label, and
 * userRegisterSuccess logs an analytics event, stores preferences and closes the screen. The
 * register tap validates phone, code and password, then hands the presenter an MD5 hash of the
 * password rather than the raw text.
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

import com.bradevik.banyuetan.Helper.MyPreferences;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.presenter.RegisterPresenter;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.NewUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.ValidUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.IRegisterView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity<IRegisterView, RegisterPresenter> implements IRegisterView {
    private TextView sendCodeTv, headerTv;
    private EditText phoneEt, codeEt,passEt;
    private Button registerBt;
    /**
     * Holds the running lockout countdown so a new one or onDestroy can cancel it; it stays null
     * until the first sendCodeSuccess.
     */
    private CountDownTimer countDownTimer;
    private TextView registerAgreement;
    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initViews() {
        sendCodeTv = findViewById(R.id.activity_register_send_code_tv);
        headerTv = findViewById(R.id.header_layout_content_tv);
        phoneEt = findViewById(R.id.activity_register_phone_et);
        registerBt = findViewById(R.id.activity_register_now_bt);
        codeEt = findViewById(R.id.activity_register_code_et);
        passEt = findViewById(R.id.activity_register_pass_et);
        registerAgreement = findViewById(R.id.activity_register_agreement_tv);

        addStatusBar(false);
    }

    @Override
    protected void initData() {
        headerTv.setText("注册");
    }

    @Override
    protected void initListener() {
        registerBt.setOnClickListener(new ClickListener());
        sendCodeTv.setOnClickListener(new ClickListener());
        registerAgreement.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.activity_register_send_code_tv) {
            if(NewUtils.isNetworkAvailable(this)){

                String phone = phoneEt.getText().toString();
                // Only the length is checked, not that every character is a digit; a 10-character
                // entry such as "1380013800" is rejected here.
                if(StringUtils.isEmpty(phone) || phone.length() != 11){
                    UIHelper.showToast("请输入11位手机号");
                    return;
                }
                //验证后在发送
                ValidActivity.start(this);

            }else{
                ToastUtils.show(this,"当前无网络，请稍后重试");
            }

        } else if (v.getId() == R.id.activity_register_now_bt) {
            String phone = phoneEt.getText().toString();
            if(StringUtils.isEmpty(phone) || phone.length() != 11){
                UIHelper.showToast("请输入11位手机号");
                return;
            }
            String code = codeEt.getText().toString();
            // The code must be exactly 4 characters; its correctness is not checked locally.
            if(StringUtils.isEmpty(code) || code.length() != 4){
                UIHelper.showToast("请输入4位验证码");
                return;
            }
            String pass = passEt.getText().toString();
            // When the password check fails the method simply returns, so no request is sent.
            if(!BytUtils.checkPwdNew(pass)) return;
            // The password is hashed before it leaves the activity; phone and code go as typed.
            mPresenter.userRegister(phone,code, Tools.getMd5Value(pass));


        }else if(v.getId() == R.id.activity_register_agreement_tv){
            Map<String, Object> map = new HashMap<>();
            // The agreement page URL is the resource base URL plus a fixed path; NormalWebActivity
            // gets it under the "webUrl" and "title" keys.
            map.put("webUrl", ApiConfig.getResourceBaseUrl() + "source/notice/registerProtocol.html");
            map.put("title", "注册协议");
            JumpUtils.goNext(this, NormalWebActivity.class, map, false);
        }
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void sendCodeSuccess() {
        // Cancelling any earlier timer keeps two countdowns from writing to the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 60,000 ms with a tick every 1,000 ms; each tick shows whole seconds left, e.g.
        // 42,700 ms shows "42s". The label stays disabled until onFinish restores its text, colour
        // and clickability.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeTv.setTextColor(ContextCompat.getColor(mActivity,R.color.color_9b9b9b));
                sendCodeTv.setText(millisUntilFinished / 1000 + "s后重新发送");
                sendCodeTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendCodeTv.setTextColor(ContextCompat.getColor(mActivity,R.color.color_333333));
                sendCodeTv.setText("获取验证码");
                sendCodeTv.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void userRegisterSuccess(UserInfo userInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("UM_Key_RegistType", "手机");
        // The user id is turned into a string because the event map holds only string values.
        map.put("UM_Key_UserID", "" + userInfo.getUserId());
        MobclickAgent.onEventObject(this, "Um_Event_RegisterSuc", map);

        MyPreferences.getInstance(this).setTagPop(true);
        MyPreferences.getInstance(this).setUserId2(userInfo.getUserId());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps its ticks from updating views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The phone is read when the verification result arrives, so any edit made after tapping
        // send is what gets used. requestCode and resultCode are not checked; every result goes to
        // ValidUtils.parse.
        String phone = phoneEt.getText().toString();
        ValidUtils.parse(data, new ValidUtils.ValidInterface(){

            @Override
            public void validSuccess(String aid, String lotNumber){

                mPresenter.sendCode(phone, lotNumber, aid);

            }
            @Override
            public void validFailed(){

            }
        });

    }
}
