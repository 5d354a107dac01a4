/*
 * Lets the user claim a reward for the contract passed in the "compact" intent extra by choosing a
 * payout channel and submitting account details through StimulatePlanPresenter. initViews reads
 * the extra and loads the channel list from PayWayUtils. Tapping the method row opens a
 * DialogPayWay that is built once; its callback, selectPayWay, updates payMode and resets the
 * form. On submit, onDelayClick checks the fields that payMode requires, fills the shared
 * refundBodyInfo and calls findRefund. The presenter's findRefund callback then moves on to
 * GetSuccessActivity, and the other IStimulatePlanView callbacks are left empty.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.PayWayInfo;
import com.bradevik.banyuetan.entity.RefundBodyInfo;
import com.bradevik.banyuetan.presenter.StimulatePlanPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.PayWayUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IStimulatePlanView;
import com.bradevik.banyuetan.widget.DialogPayWay;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:领取奖励
 */
public class CashingPrizeActivity extends BaseActivity<IStimulatePlanView,StimulatePlanPresenter> implements IStimulatePlanView{

    private ImageButton mLeftOperate;
    private RelativeLayout mRlGetMethod;
    private ImageView mIvPay;
    private TextView mTvPay;
    private LinearLayout mLLUserMessage;
    private EditText mEtUserName;
    private EditText mEtUserPhone;
    private EditText mEtUserAccountNumber;
    private Button mBtSubmit;
    private DialogPayWay dialogPayWay;
    private List<PayWayInfo> payWayInfoList = new ArrayList<>();
    /**
     * Starts at 2, so submit requires name, phone and account until the user picks another
     * channel; onDelayClick branches on this value.
     */
    private int payMode = 2;//1微信2.支付宝
    private CompactsInfo compactsInfo;

    /**
     * One instance is reused for every submit, and each branch in onDelayClick overwrites only the
     * fields it sets.
     */
    private RefundBodyInfo refundBodyInfo = new RefundBodyInfo();



    @Override
    public StimulatePlanPresenter createPresenter() {
        return new StimulatePlanPresenter(this);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cashing_prize);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mTvTitle = findViewById(R.id.header_layout_content_tv);
        mTvTitle.setText("领取奖励金");
        TextView mTvCommitmentTime = findViewById(R.id.tv_commitment_time);
        mRlGetMethod = findViewById(R.id.rl_get_method);
        mIvPay = findViewById(R.id.iv_pay_img);
        mTvPay = findViewById(R.id.tv_pay);
        mLLUserMessage = findViewById(R.id.ll_user_message);
        mEtUserName = findViewById(R.id.et_user_name);
        mEtUserPhone = findViewById(R.id.et_phone);
        mEtUserAccountNumber = findViewById(R.id.et_account_number);
        mBtSubmit = findViewById(R.id.bt_submit);
        addStatusBar(false);

        // The commitment-period label is filled only when the extra is present, with start and end
        // formatted by TimeUtil.formatDate2 and joined by a hyphen.
        compactsInfo = getIntent().getParcelableExtra("compact");
        if (compactsInfo!=null){
            mTvCommitmentTime.setText("承诺时间："+ TimeUtil.formatDate2(compactsInfo.getStarttime())+"-"+TimeUtil.formatDate2(compactsInfo.getEndtime()));
        }
        // Loaded before any dialog exists, because showPayWayView hands this list to DialogPayWay
        // on first open and selectPayWay searches it.
        payWayInfoList= PayWayUtils.getPayWay();

    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRlGetMethod.setOnClickListener(new ClickListener());
        mBtSubmit.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view.getId()==R.id.rl_get_method){
            showPayWayView();
        }else if (view.getId()==R.id.bt_submit){
            // Channel 2 needs name, phone and account, and any other channel needs only the
            // account; fields are checked after trimming but stored untrimmed.
            if (payMode==2){
            if (StringUtils.isEmpty(mEtUserName.getText().toString().trim())||
            StringUtils.isEmpty(mEtUserPhone.getText().toString().trim())||
            StringUtils.isEmpty(mEtUserAccountNumber.getText().toString().trim())){
                UIHelper.showToast("信息不完善");
            }else {
                refundBodyInfo.setAccount(mEtUserAccountNumber.getText().toString());
                refundBodyInfo.setMobile(mEtUserPhone.getText().toString());
                refundBodyInfo.setRealName(mEtUserName.getText().toString());
                refundBodyInfo.setRefundType(payMode);
                refundBodyInfo.setType(2);
                // The compact's id and the filled body go to the presenter, and the result arrives
                // in findRefund below.
                mPresenter.findRefund(compactsInfo.getId(),refundBodyInfo);
            }
            }else {
                if (StringUtils.isEmpty(mEtUserAccountNumber.getText().toString().trim())){
                    UIHelper.showToast("账号不能为空");
                }else {
                    refundBodyInfo.setAccount(mEtUserAccountNumber.getText().toString());
                    refundBodyInfo.setRefundType(payMode);
                    refundBodyInfo.setType(2);
                    mPresenter.findRefund(compactsInfo.getId(),refundBodyInfo);
                }
            }

        }
    }


    private void showPayWayView() {
        // Built only on first open and reused afterwards, so it keeps the list and callback it was
        // created with.
        if (dialogPayWay == null) {
            dialogPayWay = new DialogPayWay(this, "领取方式", payWayInfoList, this::selectPayWay);
        }
        dialogPayWay.show();
    }

    /**
     * Called by the dialog with the chosen type. It first clears all three inputs so details typed
     * for one channel are not submitted under another, then copies the name and icon of the
     * matching list entry. If no entry matches, payMode and the label keep their old values, but
     * the fields are still cleared and visibility still follows the type check.
     */
    private void selectPayWay(int payType) {
        mEtUserName.setText("");
        mEtUserPhone.setText("");
        mEtUserAccountNumber.setText("");
        for (PayWayInfo payWayInfo : payWayInfoList) {
            if (payWayInfo.getPayType() == payType) {
                payMode = payWayInfo.getPayType();
                mTvPay.setText(payWayInfo.getName());
                mIvPay.setImageResource(payWayInfo.getImagePaht());
            }
        }
        // Type 1 hides the name and phone block, matching the account-only check in onDelayClick;
        // every other type shows it and asks for an Alipay account.
        if (payType == 1) {
            mLLUserMessage.setVisibility(View.GONE);
            mEtUserAccountNumber.setHint("请填写您的微信号");
        } else {
            mLLUserMessage.setVisibility(View.VISIBLE);
            mEtUserAccountNumber.setHint("请填写您的支付宝账号");
        }
    }

    @Override
    public void findStimulatePlansSuccess(List<CompactsInfo> data) {

    }

    @Override
    public void findStimulatePlansFail() {

    }

    @Override
    public void findCompactsDetailSuccess(CompactsDetailInfo data) {

    }

    /**
     * Success callback of the refund request: the returned string is not used, and the screen
     * moves to GetSuccessActivity.
     */
    @Override
    public void findRefund(String data) {
        JumpUtils.goNext(this,GetSuccessActivity.class,true);
    }


}
