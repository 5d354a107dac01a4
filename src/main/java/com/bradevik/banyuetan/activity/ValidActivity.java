/*
 * Runs a captcha check and returns the outcome to the calling activity as a JSON string under
 * VALID_RESULT_KEY. start opens this page for a result with REQUEST_CODE. The captcha opens at
 * once from initData and again from the start button. Success sets RESULT_OK with ret 0 plus
 * randstr and ticket. The header back button and the system back both set RESULT_CANCELED with ret
 * 2. Closing the captcha itself leaves the page open.
 */
package com.bradevik.banyuetan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.presenter.CommonPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import captcha.CaptchaService;

/**
 * 人机验证：发送短信验证码之前调用，结果以 valid_result_key 带回调用页的 onActivityResult，
 * 由 ValidUtils 解析（ret 为 0 时带 randstr、ticket）
 */
public class ValidActivity extends BaseActivity<IBaseView, CommonPresenter> implements IBaseView {

    /**
     * The request code the caller matches in onActivityResult to pick out this result.
     */
    public static final int REQUEST_CODE = 1101;
    public static final String VALID_RESULT_KEY = "valid_result_key";

    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TextView mStartTv;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ValidActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_valid);
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter();
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("安全验证");
        mStartTv = findViewById(R.id.valid_start_tv);
        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelValid();
            }
        });
        mStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaptcha();
            }
        });
    }

    @Override
    protected void initData() {
        showCaptcha();
    }

    private void showCaptcha() {
        CaptchaService.verify(this, new CaptchaService.Callback() {
            @Override
            public void onVerified(String ticket, String randstr) {
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("randstr", randstr);
                    json.put("ticket", ticket);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent data = new Intent();
                data.putExtra(VALID_RESULT_KEY, json.toString());
                // The result is set before finish, so it travels back to the caller's
                // onActivityResult.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onCancel() {
                // 关闭验证框后留在本页，可重新验证或返回
            }
        });
    }

    /**
     * 放弃验证：ret 非 0，调用页按验证失败处理
     */
    private void cancelValid() {
        Intent data = new Intent();
        // A fixed JSON literal using the same key as the success path, without randstr or ticket.
        data.putExtra(VALID_RESULT_KEY, "{\"ret\":2}");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelValid();
    }
}
