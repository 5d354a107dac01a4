/*
 * Shows the signed-in user's points page. The avatar and display name come from UserManager's
 * cached UserInfo, while the points total comes from the "points" intent extra rather than from a
 * request. Four rows open other screens: exchange records, shipping addresses, the points rules
 * web page and the points history.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;

import java.util.HashMap;
import java.util.Map;

public class IntegralDetailActivity extends BaseActivity {

    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private UserInfo userInfo;
    private View rule_layout;
    private View integral_layout;
    private View address_layout;
    private View records_layout;
    private TextView tv_integral;
    private TextView tv_name;
    private ImageView user_head_img;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.integral_detail_act_layout);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);

        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("我的积分");
        tv_name = findViewById(R.id.tv_name);
        tv_integral = findViewById(R.id.tv_integral);
        records_layout = findViewById(R.id.records_layout);
        address_layout = findViewById(R.id.address_layout);
        rule_layout = findViewById(R.id.rule_layout);
        integral_layout = findViewById(R.id.integral_layout);
        user_head_img = findViewById(R.id.user_head_img);
    }

    @Override
    protected void initData() {
        super.initData();
        // When no user is cached, the avatar and name are left as the layout set them.
        userInfo = UserManager.Instance().getUserInfo();
        if (userInfo != null) {
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(userInfo.getHeadImg()),
                    user_head_img, GlideHelper.getCircleOptions());
            // Shows the name when it is not empty; otherwise it shows the mobile number, and null
            // when both are empty.
            tv_name.setText(StringUtils.isEmpty(userInfo.getName()) ? StringUtils.isEmpty(userInfo.getMobile()) ? null : userInfo.getMobile() : userInfo.getName());
        }
        // Points default to 0 when the caller passes no "points" extra.
        int intExtra = getIntent().getIntExtra("points", 0);
        tv_integral.setText(String.valueOf(intExtra));
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        records_layout.setOnClickListener(new ClickListener());
        address_layout.setOnClickListener(new ClickListener());
        rule_layout.setOnClickListener(new ClickListener());
        integral_layout.setOnClickListener(new ClickListener());
    }


    /**
     * Clicks arrive through the base class ClickListener, and each row opens its own screen.
     */
    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()) {
            case R.id.records_layout:
                JumpUtils.goNext(this, ExchangeRecordActivity.class);
                break;
            case R.id.address_layout:
                JumpUtils.goNext(this, ShoppingAddressActivity.class);
                break;
            case R.id.rule_layout:
                Map<String, String> arg = new HashMap<>();
                // The rules page is a page under the resource base URL, opened in
                // NormalWebActivity with its title passed alongside.
                arg.put("webUrl", ApiConfig.getResourceBaseUrl() + "share/myHelp/index.html");
                arg.put("title", "积分规则");
                JumpUtils.goNext(this, NormalWebActivity.class, arg, false);
                break;
            case R.id.integral_layout:
                JumpUtils.goNext(this, IntegralRecordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * No presenter is created; this screen makes no requests of its own.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
