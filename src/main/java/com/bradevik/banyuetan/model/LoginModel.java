/*
 * Account requests: login, checking a logged-in user by device id, registering and reading the
 * push device token, logout, and sending a verification code. Each method issues one ApiLoader
 * request, tags the response with the caller's tag and forwards it to a ResultCallBackC, passing
 * the same tag to onFail on error. upDeviceToken differs in two ways. It returns without any
 * request or callback when the token is empty, and it builds its DefaultObserver with false where
 * the others pass true.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;
import android.text.TextUtils;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.ResultVo;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

/**
 * 登录/修改密码
 */
public class LoginModel {
    /**
     * 登录接口
     *
     * @param context        上下文
     * @param tag            标识符
     * @param mobile         账号
     * @param password       密码
     * @param resultCallBack
     */
    public void login(Context context, final String tag, String mobile, String password, final ResultCallBackC resultCallBack) {
        // mobile and password are passed unchanged; unlike upDeviceToken, no empty check is made
        // here.
        new ApiLoader().login(mobile, password).subscribe(
                new DefaultObserver<BasicResponseC<UserInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<UserInfo> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 验证用户是否登录
     *
     * @param context
     * @param tag
     * @param deviceId       设备号
     * @param resultCallBack
     */
    public void validUser(Context context, final String tag, String deviceId, final ResultCallBackC resultCallBack) {
        // Returns the same UserInfo response type as login, so one callback can handle both once
        // it branches on the tag.
        new ApiLoader().validUser(deviceId).subscribe(
                new DefaultObserver<BasicResponseC<UserInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<UserInfo> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 设置当前登录用户的极光推送Id
     *
     * @param context
     * @param tag
     * @param deviceToken    极光推送Id
     * @param resultCallBack
     */
    public void upDeviceToken(Context context, final String tag, String deviceToken, final ResultCallBackC resultCallBack) {
        // TextUtils.isEmpty is true for null and for "", so in both cases the method returns
        // silently and resultCallBack is never called; callers must not wait for a reply.
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        new ApiLoader().upDeviceToken(deviceToken).subscribe(
                new DefaultObserver<BasicResponseC<UpDeviceToken>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<UpDeviceToken> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取当前登录极光推送Id
     *
     * @param context
     * @param tag
     * @param resultCallBack
     */
    public void getDeviceToken(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Takes no token argument and returns the same UpDeviceToken type that upDeviceToken
        // receives.
        new ApiLoader().getDeviceToken().subscribe(
                new DefaultObserver<BasicResponseC<UpDeviceToken>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<UpDeviceToken> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 退出登录
     *
     * @param context
     * @param tag
     * @param mobile         用户手机号
     * @param deviceToken    极光推送设备ID
     * @param deviceId       设备ID
     * @param resultCallBack
     */
    public void logoutUser(Context context, final String tag, String mobile, String deviceToken, String deviceId, final ResultCallBackC resultCallBack) {
        // All three identifiers go into one request, and none is checked for empty here, so a null
        // deviceToken is passed through, unlike in upDeviceToken.
        new ApiLoader().logoutUser(mobile, deviceToken, deviceId).subscribe(
                new DefaultObserver<BasicResponseC<ResultVo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<ResultVo> responseInfo) {
                        responseInfo.setTag(tag);
                        resultCallBack.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }


    /**
     * 发送验证码2
     *
     * @param context
     * @param tag            标识符
     * @param phone          手机号
     * @param sendCodeType   类型
     * @param resultCallBack
     */
    public void sendCode2(Context context, final String tag, String phone, String sendCodeType, String uuid, final ResultCallBackC resultCallBack) {
        // uuid is forwarded together with phone and sendCodeType. The raw BasicResponseC has no
        // typed result, so the caller gets only the response object with its tag.
        new ApiLoader().sendCode2(phone, sendCodeType, uuid).subscribe(
                new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {

                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
}
