/*
 * Binds a phone number to an account that arrived with third-party identity data passed in Intent
 * extras. Tapping send-code checks the number and opens ValidActivity, whose result comes back
 * through onActivityResult and asks the presenter to send an SMS code. sendCodeSuccess then starts
 * a 60-second countdown on the send-code label. Submitting checks the code and password lengths
 * and hands the MD5 of the password to the presenter's bindPhone, whose outcome arrives through
 * bindPhoneSuccess or bindPhoneExist. The cancel button and the back key route to the main or
 * login screen depending on oldUser and whether MainActivity is already open.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradevik.banyuetan.Helper.MyPreferences;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.ChangePhonePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.ValidUtils;
import com.bradevik.banyuetan.utils.VerificationUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IChangePhoneView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity<IChangePhoneView, ChangePhonePresenter> implements IChangePhoneView {
    private TextView headerTv;
    private Button changePhoneBtn,cancelBtn;
    private TextView sendCode;
    private EditText phoneEt, codeEt, passwordEt;

    /**
     * Kept as a field so a re-send can cancel the running countdown and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;
    private String uid;
    private String mNickName;
    private int mGender;
    private String headImg;
    /**
     * Decides what cancel does and whether preferences are written after a successful bind.
     */
    private boolean oldUser;
    private int mSource,userId;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initViews() {
        headerTv = findViewById(R.id.header_layout_content_tv);
        changePhoneBtn = findViewById(R.id.change_phone_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        sendCode = findViewById(R.id.send_code);
        phoneEt = findViewById(R.id.phone_et);
        codeEt = findViewById(R.id.code_et);
        passwordEt = findViewById(R.id.password_et);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // Defaults apply when an extra is absent: gender 1, source 2 and userId 0, so a missing
        // source is reported under the source-2 label in bindPhoneSuccess.
        uid = getIntent().getStringExtra("uid");
        mNickName = getIntent().getStringExtra("mNickName");
        mGender = getIntent().getIntExtra("mGender", 1);
        headImg = getIntent().getStringExtra("headImg");
        oldUser = getIntent().getBooleanExtra("oldUser", false);
        mSource = getIntent().getIntExtra("mSource", 2);
        userId = getIntent().getIntExtra("userId", 0);
        headerTv.setText("绑定手机号");
    }

    @Override
    protected void initListener() {
        sendCode.setOnClickListener(new ClickListener());
        changePhoneBtn.setOnClickListener(new ClickListener());
        cancelBtn.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        // Only the number's format is checked here; the number is read again in onActivityResult,
        // so edits made while ValidActivity is open are what get sent.
        if (view.getId() == R.id.send_code) {
            if (VerificationUtils.checkMobile(phoneEt.getText().toString().trim())) {
                ValidActivity.start(this);
            } else {
                UIHelper.showToast("请检查手机号码是否错误！");
            }
        }
        if (view.getId() == R.id.change_phone_btn) {
            String phoneStr = phoneEt.getText().toString().trim();
            String code = codeEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();
            // The code must be exactly 4 characters after trimming, so "12345" or "" is rejected.
            if (StringUtils.isEmpty(code) || code.length()!=4) {
                UIHelper.showToast("请输入4位验证码");
                return;
            }
            // Length range is 6 to 8 inclusive after trimming: "abc12" (5) is rejected and
            // "abcdefgh" (8) passes.
            if (StringUtils.isEmpty(password) || password.length() < 6 || password.length() > 8) {
                UIHelper.showToast("请输入6-8位字符密码");
                return;
            }
            // The presenter receives the MD5 of the password rather than the typed text.
            mPresenter.bindPhone(uid, mSource, mNickName, mGender, headImg, phoneStr, code, Tools.getMd5Value(password), oldUser);
        } else if (view.getId() == R.id.cancel_btn) {
            // Skipping keeps an old user signed in with a locally built UserInfo whose token is
            // empty, then posts event 1002 before leaving.
            if (oldUser) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUnionId(uid);
                userInfo.setHeadImg(headImg);
                userInfo.setName(mNickName);
                userInfo.setOldUser(oldUser);
                userInfo.setUserId(userId);
                userInfo.setToken("");
                UserManager.Instance().setUserInfo(userInfo);
                EventBusUtils.post(new EventMessage<>(1002));
                // Finishing returns to an existing MainActivity instead of stacking a second one.
                if (ActivityCollector.isActivityExistence(MainActivity.class)) {
                    finish();
                } else {
                    JumpUtils.goNext(this, MainActivity.class, true);
                }
            }else {
                JumpUtils.goNext(this, LoginActivity.class, true);
            }
        }
    }

    @Override
    public ChangePhonePresenter createPresenter() {
        return new ChangePhonePresenter(this);
    }

    @Override
    public void sendCodeSuccess() {
        UIHelper.showToast("发送验证码成功！");
        // Cancelling first stops an earlier timer from also writing to the label.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // Runs 60000 ms with 1000 ms ticks; a tick at 59400 ms shows "59s…" because integer
        // division drops the remainder. The label stays disabled until onFinish restores its text,
        // color and enabled state.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                sendCode.setTextColor(ContextCompat.getColor(mActivity, R.color.color_9b9b9b));
                sendCode.setText(l / 1000 + "s后重新发送");
                sendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendCode.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                sendCode.setText("获取验证码");
                sendCode.setEnabled(true);
            }
        }.start();
    }


    @Override
    public void changePhoneSuccess(String phone) {
    }

    @Override
    public void bindPhoneSuccess(UserInfo userInfo) {
        // Only new users get the tag-pop flag and userId2 stored.
        if(!oldUser){
            MyPreferences.getInstance(BindPhoneActivity.this).setTagPop(true);
            MyPreferences.getInstance(BindPhoneActivity.this).setUserId2(userInfo.getUserId());
        }
        Map<String, String> map = new HashMap<>();
        // Sources 2, 3 and 5 each get their own registration label; any other value is logged as
        // unknown.
        if(mSource == 2){
            map.put("UM_Key_RegistType","微信");
        }else  if(mSource == 3){
            map.put("UM_Key_RegistType","华为");
        }else  if(mSource == 5){
            map.put("UM_Key_RegistType","荣耀");
        }else  {
            map.put("UM_Key_RegistType","未知");
        }
        map.put("UM_Key_UserID",userInfo.getUserId()+"");
        MobclickAgent.onEventObject(this, "Um_Event_RegisterSuc", map);

        UIHelper.showToast("绑定手机号码成功！");
        LogUtils.e(userInfo.toString());
        // The uid from the extras is written onto the returned user before it is stored as the
        // current user.
        userInfo.setUnionId(uid);
        UserManager.Instance().setUserInfo(userInfo);
        JumpUtils.goNext(this, MainActivity.class, true);
    }

    @Override
    public void bindPhoneExist() {
        // Both branches reveal the cancel button; its label matches what onDelayClick does with
        // it: skip for old users, phone login for new ones.
        if (oldUser) {
            UIHelper.showToast("手机号已被绑定，手机号登录或跳过" );
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText("跳过");
        }else {
            UIHelper.showToast("手机号已被绑定，请用手机号登录" );
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText("手机号登录");
        }

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from updating views once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back follows the same MainActivity check as skipping, then still passes the event to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityCollector.isActivityExistence(MainActivity.class)) {
                finish();
            } else {
                JumpUtils.goNext(this, MainActivity.class, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //短信验证码发送方验证
        final String phone = phoneEt.getText().toString();
        // ValidUtils.parse reads the returned Intent; on success the validate and token values go
        // with the phone to sendCode, and on failure nothing happens, so send-code stays enabled
        // for another try.
        ValidUtils.parse(data, new ValidUtils.ValidInterface() {
            @Override
            public void validSuccess(String token, String validate) {
                mPresenter.sendCode(phone,validate,token);
            }

            @Override
            public void validFailed() {
            }
        });
    }
}
