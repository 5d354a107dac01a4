/*
 * Deletes the user's account after the user re-checks with either a password or an SMS code. The
 * chosen mode is kept in logoutMode, taken from the "logoutMode" intent extra. Switching mode
 * restarts this same activity with the other mode instead of swapping views in place. The SMS path
 * first opens ValidActivity; its result, in onActivityResult, supplies the randstr and sign that
 * sendCode needs, and sendCodeSuccess starts a 60-second resend countdown. After logoutUser, the
 * stored user and settings are cleared and only LoginActivity is left.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.LoginPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.ValidUtils;
import com.bradevik.banyuetan.view.ILoginView;

import java.util.HashMap;

/**
 * Shares LoginPresenter and ILoginView with the login screen; only sendCodeSuccess and logoutUser
 * do any work here.
 */
public class LogoutActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView {

    private static final String MODE_PASSWORD = "password";
    private static final String MODE_VERIFYCODE = "verifycode";
    private CountDownTimer countDownTimer;
    private ImageButton leftIb;
    private TextView headerTv,rightIb;
    private Button btn_logout;
    private EditText et_phone,et_verifyCode;
    private TextView tv_sendCode,tv_swich;
    private EditText et_pwd;
    private View phone_layout,pwd_layout;
    /**
     * Defaults to password mode. Any non-empty extra replaces it, and every value other than
     * "password" takes the verification-code branches in initData and onDelayClick.
     */
    private String logoutMode=MODE_PASSWORD;
    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout);
    }

    @Override
    protected void initViews() {
        leftIb = (ImageButton)super.findViewById(R.id.header_layout_left_operate_ib);
        headerTv=(TextView)super.findViewById(R.id.header_layout_content_tv);
        // Labelled 关闭; clicking it only finishes this activity.
        rightIb=(TextView)super.findViewById(R.id.header_layout_right_operate_ib);
        rightIb.setText("关闭");
        btn_logout = (Button)findViewById(R.id.btn_logout);
        tv_swich = (TextView) findViewById(R.id.tv_swich);
        et_phone= findViewById(R.id.activity_register_phone_et);
        et_verifyCode = findViewById(R.id.activity_register_code_et);
        tv_sendCode = findViewById(R.id.activity_register_send_code_tv);
        et_pwd = findViewById(R.id.activity_register_pass_et);
        phone_layout = findViewById(R.id.phone_layout);
        pwd_layout = findViewById(R.id.pwd_layout);
        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        leftIb.setOnClickListener(new ClickListener());
        btn_logout.setOnClickListener(new ClickListener());
        tv_swich.setOnClickListener(new ClickListener());
        rightIb.setOnClickListener(new ClickListener());
        tv_sendCode.setOnClickListener(new ClickListener());
    }

    @Override
    protected void initData() {
        leftIb.setImageResource(R.mipmap.btn_back);
        headerTv.setText("注销账号");
        Intent intent = getIntent();
        // A missing intent or an empty extra keeps the password default.
        if (intent!=null){
            String mode = intent.getStringExtra("logoutMode");
            if (!TextUtils.isEmpty(mode)){
                logoutMode=mode;
            }
        }
        if (MODE_PASSWORD.equals(logoutMode)){
            phone_layout.setVisibility(View.GONE);
            pwd_layout.setVisibility(View.VISIBLE);
            tv_swich.setText(R.string.use_short_msg_logout);
        }else {
            phone_layout.setVisibility(View.VISIBLE);
            pwd_layout.setVisibility(View.GONE);
            tv_swich.setText(R.string.use_userpwd_logout);
        }
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // In password mode the presenter gets the MD5 digest and an empty code. In code
                // mode it gets an empty password and the typed code. Either way, exactly one
                // credential is filled in.
                if (MODE_PASSWORD.equals(logoutMode)){
                    String mPassword = et_pwd.getText().toString();
                    if (!TextUtils.isEmpty(mPassword)) {
                        mPresenter.logoutUser(this, Tools.getMd5Value(mPassword),logoutMode,"");
                    } else {
                        ToastUtils.show(this, R.string.password_tip_1);
                    }
                }else {
                    String verifyCode = et_verifyCode.getText().toString();
                    if (!TextUtils.isEmpty(verifyCode)) {
                        mPresenter.logoutUser(this,"",logoutMode,verifyCode);
                    } else {
                        ToastUtils.show(this, "请输入验证码");
                    }
                }
                break;
            case R.id.tv_swich:
                if (MODE_PASSWORD.equals(logoutMode)){
                    logoutMode = MODE_VERIFYCODE;
                }else {
                    logoutMode = MODE_PASSWORD;
                }
                // Starts a fresh LogoutActivity with the flipped mode in the extras map. Text
                // typed in this instance does not carry over.
                HashMap map= new HashMap();
                map.put("logoutMode",logoutMode);
                JumpUtils.goNext(this, LogoutActivity.class,map,true);
                break;
            case R.id.header_layout_right_operate_ib:
                finish();
                break;
            case R.id.activity_register_send_code_tv:
                String phoneNum = et_phone.getText().toString();
                // Uses the same 11-character check as the login screen. The code is not sent here;
                // that waits for the ValidActivity result.
                if (StringUtils.isEmpty(phoneNum) || phoneNum.length()!=11){
                    UIHelper.showToast("请输入11位手机号");
                    return;
                }
                ValidActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone number is read when the result arrives, not when the button was clicked, so an
        // edit in between changes the number used. Every result, whatever its request code, is
        // passed to ValidUtils.parse.
        String phoneNum = et_phone.getText().toString();
        ValidUtils.parse(data, new ValidUtils.ValidInterface() {
            @Override
            public void validSuccess(String randstr, String sign) {
                mPresenter.sendCode(phoneNum,sign,randstr);
            }

            @Override
            public void validFailed() {

            }
        });
    }

    @Override
    public void sendCodeSuccess() {
        UIHelper.showToast("发送验证码成功！");

        // Cancels any running timer so that two timers never write to tv_sendCode at once after a
        // repeated success.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        // Ticks once per second for 60 s. For example, with 42,500 ms left, integer division shows
        // "42s后重新发送". The view stays disabled and grey until onFinish restores its text, colour
        // and click.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_sendCode.setTextColor(ContextCompat.getColor(mActivity,R.color.color_9b9b9b));
                tv_sendCode.setText(millisUntilFinished / 1000 + "s后重新发送");
                tv_sendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_sendCode.setTextColor(ContextCompat.getColor(mActivity,R.color.color_333333));
                tv_sendCode.setText("获取验证码");
                tv_sendCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void validUserSuccess(UserInfo info) {

    }

    @Override
    public void getDeviceToken(UpDeviceToken token) {

    }

    @Override
    public void logoutUser(boolean success) {
        ToastUtils.show(this, "注销成功!");
        //                退出成功，清空用户资料和设置资料，跳转到登录界面,并销毁全部其他界面
        UserManager.Instance().clearUserInfo();
        SetUpManager.Instance().clearSetUpInfo();
        JumpUtils.goNext(this, LoginActivity.class);
        ActivityCollector.exitAllActivityExceptTargetActivity(LoginActivity.class);
    }

    @Override
    public void userLoginSuccess(UserInfo info) {

    }

    @Override
    public void upDeviceToken(UpDeviceToken token) {

    }
}
