/*
 * Presents the sign-in screen and runs four ways to log in: phone number plus password, WeChat
 * through the Umeng share API, Huawei ID, and the Honor joint SDK. initViews chooses which login
 * buttons to show from the ROM checks, and onDelayClick handles every button click. Password login
 * goes straight to LoginPresenter.login and is completed in userLoginSuccess. Each third-party
 * path first fills the shared fields uid, mNickName, mGender, headImg and mSource, then calls
 * validUser. validUserSuccess reads those fields later, so they must be set before validUser is
 * called.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.Helper.HonorManager;
import com.bradevik.banyuetan.Helper.MyPreferences;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.LoginPresenter;
import com.bradevik.banyuetan.utils.ClickManager;
import com.bradevik.banyuetan.utils.Constants;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.RomUtil;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.ILoginView;
import com.hihonor.appmarketjointsdk.bean.init.AppParams;
import com.hihonor.appmarketjointsdk.callback.APICallback;
import com.hihonor.appmarketjointsdk.sdk.AMJointSdk;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the presenter's ILoginView and the Umeng UMAuthListener, so WeChat authorization
 * results arrive on this same instance in onStart, onComplete, onError and onCancel.
 */
public class LoginActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView, UMAuthListener {

    private static final String TAG = "LoginActivity";

    private TextView headerTv;
    private ImageView imgErWeiMa;

    // 普通登录相关控件
    private EditText phoneEt, passEt;
    private Button loginBt,registerBt,forgetPassBt;


    // 第三方登录相关字段以及控件
    private Button wxLoginBt;
    /**
     * Rebuilt in validUserSuccess whenever a phone number still has to be bound, and handed to
     * BindPhoneActivity under the "userMap" key; its keys reuse the field names.
     */
    private Map<String,Object> mUserMap ;
    /**
     * Holds the WeChat uid, or the Huawei or Honor unionId, depending on which path ran last.
     * validUserSuccess reads it again after the server check.
     */
    private String uid; // 用户唯一标识id
    private String mNickName ,headImg; // 用户昵称，头像
    private int  mGender; // 用户性别  0:未知、1:男、2:女
    /**
     * parseAccountInfo sets only uid and mSource, so after an Honor login mNickName, mGender and
     * headImg keep whatever an earlier path in this instance left in them.
     */
    private int mSource; //登录来源  2:微信、3:华为、5:荣耀
    private ImageButton moreLoginIb,hxLoginIb,honorLoginIb;
    private View selectLoginView, moreLoginView;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        //初始化控件
        hxLoginIb = super.findViewById(R.id.activity_login_select_hw_ib);
        honorLoginIb = super.findViewById(R.id.activity_login_select_honor_ib);
        moreLoginIb = super.findViewById(R.id.activity_login_select_wx_phone_ib);
        moreLoginView = super.findViewById(R.id.activity_login_more_login_view);
        selectLoginView = super.findViewById(R.id.activity_login_select_view);

        loginBt = super.findViewById(R.id.activity_login_bt);
        wxLoginBt = super.findViewById(R.id.activity_login_wx_bt);
        passEt = super.findViewById(R.id.activity_login_pass_et);
        phoneEt = super.findViewById(R.id.activity_login_phone_et);
        registerBt = super.findViewById(R.id.activity_login_register_bt);
        headerTv = super.findViewById(R.id.header_layout_content_tv);
        forgetPassBt = super.findViewById(R.id.activity_login_forget_pass_bt);
        imgErWeiMa = super.findViewById(R.id.imgErWeiMa);

        // The image from ApiConfig.getBarCodeUrl() is loaded once, when the views are set up, and
        // not refreshed while the screen stays open.
        GlideHelper.loadBitmap(LoginActivity.this,
                ApiConfig.getBarCodeUrl(),
                imgErWeiMa,
                GlideHelper.getCodeOptions());

        // 判断手机系统，展现对应的登录按钮
        if (RomUtil.isHonor()){//荣耀
            selectLoginView.setVisibility(View.VISIBLE);
            honorLoginIb.setVisibility(View.VISIBLE);
            moreLoginView.setVisibility(View.GONE);
            if (RomUtil.isEmui()){//华为
                hxLoginIb.setVisibility(View.VISIBLE);
            }
        }else if (RomUtil.isEmui()){//华为
            selectLoginView.setVisibility(View.VISIBLE);
            hxLoginIb.setVisibility(View.VISIBLE);
            moreLoginView.setVisibility(View.GONE);
        }else {
            selectLoginView.setVisibility(View.GONE);
            moreLoginView.setVisibility(View.VISIBLE);
        }

        //设置状态栏
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        //标题
        headerTv.setText("登录");
        // Runs every time the login screen initialises its data, so opening this screen always
        // resets the stored user id to 0 and turns the popup flag on.
        MyPreferences myPreferences = MyPreferences.getInstance(this);
        myPreferences.setPopup(true);
        myPreferences.setUserId(0);
    }

    @Override
    protected void initListener() {
        hxLoginIb.setOnClickListener(new ClickListener());
        honorLoginIb.setOnClickListener(new ClickListener());
        moreLoginIb.setOnClickListener(new ClickListener());
        forgetPassBt.setOnClickListener(new ClickListener());
        registerBt.setOnClickListener(new ClickListener());
        wxLoginBt.setOnClickListener(new ClickListener());
        loginBt.setOnClickListener(new ClickListener());

        // 连续点击7次切换服务器地址
        findViewById(R.id.rootLayout).setOnClickListener(ClickManager.createClick("swich_url", 7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiConfig.swich(LoginActivity.this);
            }
        }));
    }


    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.activity_login_register_bt){
            JumpUtils.goNext(this, RegisterActivity.class);
        }else if (v.getId() == R.id.activity_login_bt){
            // The check only rejects empty input or a length other than 11 characters. For
            // example, "1380013800" has 10 digits, so it gets the toast and no request is sent.
            String phoneNum = phoneEt.getText().toString();
            if (StringUtils.isEmpty(phoneNum)||phoneNum.length()!=11){
                UIHelper.showToast("请输入11位手机号");
                return;
            }
            String pass = passEt.getText().toString();
            if (StringUtils.isEmpty(pass)){
                UIHelper.showToast("请输入密码");
                return;
            }
            // Only the MD5 digest of the typed password reaches the presenter, never the raw text.
            mPresenter.login(phoneNum,Tools.getMd5Value(pass));
        }else if (v.getId() == R.id.activity_login_forget_pass_bt){//忘记密码
            JumpUtils.goNext(this,ForgetPassActivity.class);
        } else if(v.getId() == R.id.activity_login_wx_bt) {//微信登录

            // Umeng is asked for the WeChat profile, with authorization forced when the user info
            // is fetched. The outcome arrives in this activity's UMAuthListener methods, and
            // onComplete carries on the login.
            UMShareAPI shareAPI = UMShareAPI.get(MyApp.mContext);
            if (shareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                shareAPI.setShareConfig(config);
                shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
            } else {
                UIHelper.showToast("没有检测到微信客户端");
            }
        }else if(v.getId() == R.id.activity_login_select_wx_phone_ib) {//手机号或者微信登录
            // Switches from the system-account panel to the phone and WeChat panel. Nothing in
            // this class switches back.
            selectLoginView.setVisibility(View.GONE);
            moreLoginView.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.activity_login_select_hw_ib) {//华为登录
            huaWeiLogin();
        }else if(v.getId() == R.id.activity_login_select_honor_ib) {
            // Honor login requires HonorManager's SDK to be set up first. If it is not ready,
            // initParams runs first and honorLogin starts only from its onSuccess. A failure there
            // shows nothing to the user.
            if (HonorManager.isInitSDK()){//已经初始化，拉起登录
                honorLogin();
            }else {//荣耀商店认证
                HonorManager.initParams(new APICallback() {
                    @Override
                    public void onSuccess(String s) {//认证成功，拉起登录
                        honorLogin();
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });

            }

        }
    }


    ///////////////////////////////////////////----------以下是第三方登录相关代码---------////////////////////////////////////////////////////////////

    @Override
    public void validUserSuccess(UserInfo info) {
        //        老用户（跳转主页），新用户（跳转绑定手机号界面）
        if (info.isOldUser()){
            // An old user with a non-empty mobile number is logged in right here. Before the
            // server's UserInfo is stored, it is tagged with the third-party uid as its unionId.
            if (!StringUtils.isEmpty(info.getMobile())){//老用户，有手机号
                LogUtils.e("老用户 有手机号");
                //有手机号  直接登录成功
                if (!uid.isEmpty()){
                    info.setUnionId(uid);
                }
                // Follows the same completion steps as userLoginSuccess, except there is no
                // device-token upload. It stores the user and posts event 1002. It then opens
                // MainActivity only if none is alive, and otherwise simply finishes this screen.
                UserManager.Instance().setUserInfo(info);
                EventBusUtils.post(new EventMessage(1002));
                if (! ActivityCollector.isActivityExistence(MainActivity.class)){
                    JumpUtils.goNext(this, MainActivity.class, true);
                }else {
                    finish();
                }
            }else {
                LogUtils.e("老用户 没手机号");
                // This map carries oldUser=true and the server's userId. The new-user map below
                // has neither of these.
                mUserMap=new HashMap<>();
                mUserMap.put("uid",uid);
                mUserMap.put( "mNickName",mNickName);
                mUserMap.put("mGender" ,mGender);
                mUserMap.put("headImg",headImg);
                mUserMap.put("oldUser",true);
                mUserMap.put("mSource",mSource);
                mUserMap.put("userId",info.getUserId());
                JumpUtils.goNext(this, BindPhoneActivity.class,"userMap",mUserMap,true);

            }
        }else {//新用户，跳转绑定手机号界面
            LogUtils.e("新用户");
            // Uses the same profile keys as the old-user map, with oldUser=false and no userId
            // entry.
            mUserMap=new HashMap<>();
            mUserMap.put("uid",uid);
            mUserMap.put( "mNickName",mNickName);
            mUserMap.put("mGender" ,mGender);
            mUserMap.put("headImg",headImg);
            mUserMap.put("oldUser",false);
            mUserMap.put("mSource",mSource);
            JumpUtils.goNext(this, BindPhoneActivity.class,"userMap",mUserMap,true);
        }
    }

    /**
     * 第三方登录相关回调监听
     * @param share_media
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        LogUtils.e("授权开始");
    }

    /**
     * 第三方登录相关回调监听
     * @param share_media
     * @param i
     * @param map
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        LogUtils.e("授权成功:" + map.keySet());
        // Reads the Umeng keys uid, name, gender and iconurl. Any gender string other than 男 or 女,
        // including a missing one, maps to 0.
        uid = map.get("uid");
        mNickName = map.get("name");
        String gender = map.get("gender");
        headImg = map.get("iconurl");
        if ("男".equals(gender)){
             mGender = 1;
        }else if ("女".equals(gender)){
            mGender = 2;
        }else {
            mGender = 0;
        }
        mSource = 2;// 微信登录
        // 调用验证新老用户接口
        mPresenter.validUser(uid);
    }


    /**
     * 第三方登录相关回调监听
     * @param share_media
     * @param i
     * @param throwable
     */
    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // The user sees only a generic toast; the cause goes to the log alone.
        LogUtils.e("授权失败:" + throwable.getMessage());
        UIHelper.showToast("授权失败!");
    }

    /**
     * 第三方登录相关回调监听
     * @param share_media
     * @param i
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        // Cancelling touches no fields and shows nothing, so the user simply stays on this screen.
        LogUtils.e("授权取消");

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除第三方登录监听回调
        UMShareAPI.get(MyApp.mContext).release();
    }

    /**
     * 华为登录相关回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 华为处理登录回调
        if (requestCode == 2001){
            // Reached only for request code 2001, the code huaWeiLogin passes to
            // startActivityForResult. The task is parsed from the returned intent whatever the
            // resultCode is.
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()){
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                // Only whether an id token is present is logged; its value is masked.
                LogUtils.e("idToken:" + (huaweiAccount.getIdToken() != null ? "***" : "null"));
                LogUtils.e("UnionId:" + huaweiAccount.getUnionId());
                LogUtils.e(huaweiAccount.toString());


                // Huawei supplies every profile field, and the int from getGender is stored in
                // mGender unchanged.
                uid = huaweiAccount.getUnionId();
                mNickName = huaweiAccount.getDisplayName();
                mGender = huaweiAccount.getGender();
                headImg = huaweiAccount.getAvatarUriString();
                mSource = 3;// 华为登录
                // 调用验证新老用户接口
                mPresenter.validUser(uid);
            }else {
                // On failure only the status code is logged and validUser is never reached, so the
                // screen stays as it was.
                ApiException apiException = (ApiException) authHuaweiIdTask.getException();
                LogUtils.e("sign in failed : " + apiException.getStatusCode());
            }
        }
    }

    // 华为登录处理
    private void huaWeiLogin(){
        // Requests the default Huawei ID parameters plus an ID token. The sign-in result comes
        // back through onActivityResult under code 2001.
        HuaweiIdAuthParamsHelper authParamsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        HuaweiIdAuthParams authParams = authParamsHelper.setIdToken().createParams();
        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(this, authParams);
        startActivityForResult(service.getSignInIntent(), 2001);
    }



    //荣耀初始拉起登录
    private void honorLogin(){
        // On success, the SDK's result string is handed to parseAccountInfo. On failure, the SDK
        // message and code are toasted as message[code]; for example, "x" with code 7 shows
        // "x[7]".
        AMJointSdk.doLogin(new APICallback() {
            @Override
            public void onSuccess(String resultMessage) {
                Log.i(TAG, "login success");
                parseAccountInfo(resultMessage);
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                Log.i(TAG, "resultCode = " + resultCode + " ,resultMessage = " + resultMessage);
                ToastUtils.show(getApplicationContext(), resultMessage + "[" + resultCode + "]");
            }
        });
    }

    // 解析荣耀账号信息，取unionId验证新老用户
    private void parseAccountInfo(String resultMessage) {
        // A null result returns quietly, so no server check happens and nothing is shown.
        if (resultMessage == null) {
            return;
        }
        try {

            // Of the values read here, only unionId is used afterwards. optString does not throw
            // for a missing key, so a JSONException can only come from resultMessage not being a
            // JSON object.
            JSONObject accountInfoJson = new JSONObject(resultMessage);
            String openId = accountInfoJson.optString("openId");
            String photoUriString = accountInfoJson.optString("photoUriString");
            String unionId = accountInfoJson.optString("unionId");
            String idToken = accountInfoJson.optString("idToken");
            String email = accountInfoJson.optString("email");
            String serverAuthCode = accountInfoJson.optString("serverAuthCode");

            uid = unionId;
            // Unlike the WeChat and Huawei paths, nickname, gender and avatar are not filled here.
            mSource = 5;// 荣耀登录
            // 调用验证新老用户接口
            mPresenter.validUser(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //初始化APPID
    private void initParams(){
        // Sets up the Honor joint SDK with logging turned on, and toasts the result either way,
        // adding the code and message on failure.
        AMJointSdk.init(new AppParams.Builder()
                    .enableLog(true)//设置是否开启日志
                    .appId("YOUR_HONOR_APP_ID").build(), new APICallback() {
                    @Override
                    public void onSuccess(String resultMessage) {
                        String message = "onSuccess->" + resultMessage;
                        Log.i(TAG, "sdkInit" + message);
                        ToastUtils.show(getApplicationContext(), "sucesss");
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMessage) {
                        String message = "onFailure code->" + resultCode + ",resultMessage->" + resultMessage;
                        Log.i(TAG, "sdkInit" + message);
                        ToastUtils.show(getApplicationContext(), "error:" + message);
                    }
                }
        );
    }



///////////////////////////////////////----------接口回调相关---------------/////////////////////////////////////////////////////////



    @Override
    public LoginPresenter createPresenter() {
        // The presenter is built around this view, and the ILoginView methods below are its
        // callbacks.
        return new LoginPresenter(this);
    }

    @Override
    public void sendCodeSuccess() {

    }

    /**
     * Completes password login. Unlike the old-user branch of validUserSuccess, it also uploads
     * Constants.DEVICE_TOKEN through the presenter after storing the user.
     */
    @Override
    public void userLoginSuccess(UserInfo info) {
        //保存用户数据
        UserManager.Instance().setUserInfo(info);
        //上传用户推送token
        mPresenter.upDeviceToken(Constants.DEVICE_TOKEN);
        // 发送消息通知更新用户界面
        EventBusUtils.post(new EventMessage(1002));
        //判断mainActivity是否存活，没有，手动开启mainActivity
        if (! ActivityCollector.isActivityExistence(MainActivity.class)){
            JumpUtils.goNext(this, MainActivity.class, true);
        }else {
            finish();
        }
    }

    /**
     * This screen does nothing with this callback or the other empty ILoginView methods around it.
     */
    @Override
    public void getDeviceToken(UpDeviceToken token) {

    }

    @Override
    public void logoutUser(boolean success) {

    }

    @Override
    public void upDeviceToken(UpDeviceToken token) {

    }


}
