/*
 * Shows the AI usage counts (bought, used and remaining) for two groups, the interview rows and
 * the shenlun rows. BaseActivity drives setup: initViews looks up every TextView, and initData
 * starts the request through CommonPresenter.getAiusage. The request's callback writes into those
 * TextViews, so they must exist by the time a response arrives. The response is cast to
 * AIUsageResult, and each group is filled only when its part is present.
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
import com.bradevik.banyuetan.entity.AIUsageResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.MsData;
import com.bradevik.banyuetan.entity.SlData;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.presenter.CommonPresenter;
import com.bradevik.banyuetan.utils.UIHelper;

public class AIUsegeActivity extends BaseActivity<IBaseView, CommonPresenter> implements IBaseView, ResultCallBackC {

    private ImageButton leftIb;
    private TextView headerTv;
    private TextView tvShenlunTitle;
    private TextView tvShenlunBuy;
    private TextView tvShenlunUsed;
    private TextView tvShenlunRemaining;
    private TextView tvInterviewTitle;
    private TextView tvInterviewBuy;
    private TextView tvInterviewUsed;
    private TextView tvInterviewRemaining;

    public static void startAIUsegeActivity(Activity activity) {
        Intent intent = new Intent(activity, AIUsegeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ai_usege);
    }

    @Override
    protected void initData() {
        super.initData();
        // Passes an anonymous callback rather than this activity, so the activity's own empty
        // onSuccess and onFail are not used for this request.
        mPresenter.getAiusage(this, "getAiusage", new ResultCallBackC() {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                // The cast relies on the presenter putting an AIUsageResult into the response; any
                // other type throws ClassCastException here.
                AIUsageResult result = (AIUsageResult) basicResponse.getResult();
                // With a null result, every count keeps whatever the layout shows by default.
                if (result == null) {
                    return;
                }
                // MsData fills the interview rows and SlData the shenlun rows. Each is
                // null-checked on its own, so one missing group does not stop the other from being
                // shown.
                MsData msData = result.getMsData();
                if (msData != null) {
                    tvInterviewBuy.setText("购买总次数：" + msData.getBuyNum());
                    tvInterviewUsed.setText("已经使用次数：" + msData.getUsedNum());
                    tvInterviewRemaining.setText("未使用次数：" + msData.getRemainingNum());
                }
                SlData slData = result.getSlData();
                if (slData != null) {
                    tvShenlunBuy.setText("购买总次数：" + slData.getBuyNum());
                    tvShenlunUsed.setText("已经使用次数：" + slData.getUsedNum());
                    tvShenlunRemaining.setText("未使用次数：" + slData.getRemainingNum());
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // Only a fixed toast is shown; errorMsg is ignored and the counts are left
                // untouched.
                UIHelper.showToast("获取AI学习记录失败");
            }
        });
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter();
    }


    @Override
    protected void initListener() {
        // Only the header back button gets a listener here; ClickListener is the one inherited
        // from BaseActivity.
        leftIb.setOnClickListener(new ClickListener());

    }

    @Override
    protected void onDelayClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        addStatusBar(false);
        leftIb = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        leftIb.setImageResource(R.mipmap.btn_back_new);
        headerTv = (TextView) findViewById(R.id.header_layout_content_tv);
        headerTv.setText("AI学习记录");
        tvShenlunTitle = (TextView) findViewById(R.id.tv_shenlun_title);
        tvShenlunBuy = (TextView) findViewById(R.id.tv_shenlun_buy);
        tvShenlunUsed = (TextView) findViewById(R.id.tv_shenlun_used);
        tvShenlunRemaining = (TextView) findViewById(R.id.tv_shenlun_remaining);
        tvInterviewTitle = (TextView) findViewById(R.id.tv_interview_title);
        tvInterviewBuy = (TextView) findViewById(R.id.tv_interview_buy);
        tvInterviewUsed = (TextView) findViewById(R.id.tv_interview_used);
        tvInterviewRemaining = (TextView) findViewById(R.id.tv_interview_remaining);
    }

    /**
     * Required by ResultCallBackC and left empty, because the request in initData supplies its own
     * callback.
     */
    @Override
    public void onFail(Throwable error, String errorMsg) {

    }

    @Override
    public void onSuccess(BasicResponseC data) {

    }
}
