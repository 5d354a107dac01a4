/*
 * Lets the user withdraw earnings to a bound payout account. The starting balance comes from the
 * launching intent, and the account is fetched through the presenter. The typed amount is mirrored
 * live into an "actual to account" label. The withdraw click checks the account, the minimum
 * amount and the balance in that order, then hands the shared RevenueWithdrawInfo, now carrying
 * the amount, to the presenter. Presenter callbacks fill the account panel and, on a successful
 * request, lower the local balance, post an event, clear the input and show a reusable success
 * dialog.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.entity.RevenueWithdrawResultInfo;
import com.bradevik.banyuetan.presenter.RevenueWithdrawPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IRevenueWithdrawView;
import com.bradevik.banyuetan.widget.DialogRevenueWithdrawSuccess;

/**
 * @Description 收益提现页面
 */
public class RevenueWithdrawActivity extends BaseActivity<IRevenueWithdrawView, RevenueWithdrawPresenter> implements IRevenueWithdrawView {
    private ImageButton mLeftOperate;
    private TextView mRightOperate;
    private EditText mEtRevenueWithdrawMoney;
    private TextView mTvRevenueWithdrawTotalAmount;
    private RelativeLayout mRlRevenueWithdrawContentBg;
    private LinearLayout mRevenueWithdrawContentView;
    private TextView mTvRevenueWithdrawType;
    private TextView mTvRevenueWithdrawAccount;
    private TextView mTvActualToAccount;
    private Button mBtWithdraw;


    /**
     * Last account returned by the presenter; null until the first fetch completes, and reused as
     * the request object whose amount is overwritten on each withdraw.
     */
    private RevenueWithdrawInfo revenueWithdrawInfo;

    /**
     * Local copy of the withdrawable balance, read once from the "balance" intent extra (0 if
     * absent) and then reduced after each successful withdrawal rather than refetched.
     */
    private double balance;
    private DialogRevenueWithdrawSuccess dialogRevenueWithdrawSuccess;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_revenue_withdraw);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView headerContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        headerContent.setText("提现");
        mRightOperate = (TextView) findViewById(R.id.header_layout_right_operate_ib);
        mRightOperate.setText("提现记录");
        mEtRevenueWithdrawMoney = findViewById(R.id.et_revenue_withdraw_money);
        mTvRevenueWithdrawTotalAmount = findViewById(R.id.tv_revenue_withdraw_total_amount);
        mRlRevenueWithdrawContentBg = findViewById(R.id.rl_revenue_withdraw_content_bg);
        mRevenueWithdrawContentView = findViewById(R.id.revenue_withdraw_content_view);
        mTvRevenueWithdrawType = findViewById(R.id.tv_revenue_withdraw_type);
        mTvRevenueWithdrawAccount = findViewById(R.id.tv_revenue_withdraw_account);
        mTvActualToAccount = findViewById(R.id.tv_actual_to_account);
        mBtWithdraw = findViewById(R.id.bt_withdraw);

        addStatusBar(false);
        // initData formats this value into the balance label, so it has to be set before that
        // runs.
        balance = getIntent().getDoubleExtra("balance", 0);

    }

    @Override
    protected void initData() {
        mTvRevenueWithdrawTotalAmount.setText("可提现余额" + String.format("%.2f", balance) + "元");
        // The account panel keeps its layout defaults until findRevenueWithdrawAccountSuccess
        // fills it.
        mPresenter.findRevenueWithdrawAccount();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
        mBtWithdraw.setOnClickListener(new ClickListener());
        mRlRevenueWithdrawContentBg.setOnClickListener(new ClickListener());
        mEtRevenueWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence oldText, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String withdrawMoney = mEtRevenueWithdrawMoney.getText().toString();
                if (!StringUtils.isEmpty(withdrawMoney)) {
                    // A lone "." cannot be parsed as a number, so it is cleared; that setText
                    // re-enters this watcher with empty text, which then shows the zero amount.
                    if (withdrawMoney.equals(".")) {
                        mEtRevenueWithdrawMoney.setText("");
                    } else {
                        // Shows the typed value with two decimals, e.g. "12.5" becomes "12.50";
                        // "1." also parses, giving "1.00".
                        mTvActualToAccount.setText("实际到账：" + String.format("%.2f", Double.parseDouble(withdrawMoney)) + "元");
                    }
                } else {
                    mTvActualToAccount.setText("实际到账：0元");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_withdraw) {
            // Each check stops at its first failure; an account object whose account string is
            // empty counts the same as no account.
            if (revenueWithdrawInfo == null || StringUtils.isEmpty(revenueWithdrawInfo.getAccount())) {
                UIHelper.showToast("请设置提现账户");
                return;
            }
            // The empty check comes first so parseDouble is never reached on an empty field; 9.99
            // is refused here, 10 passes.
            if (StringUtils.isEmpty(mEtRevenueWithdrawMoney.getText().toString()) || Double.parseDouble(mEtRevenueWithdrawMoney.getText().toString()) < 10) {
                UIHelper.showToast("最小提现金额为10元");
                return;
            }
            // Compared with the local balance, e.g. with a balance of 25 an input of 30 is refused
            // and 25 is allowed.
            if (Double.parseDouble(mEtRevenueWithdrawMoney.getText().toString()) > balance) {
                UIHelper.showToast("可提现余额不足");
                return;
            }
            // Sets the amount on the fetched account object itself, so the amount and the account
            // fields go in one request.
            revenueWithdrawInfo.setAmount(Double.parseDouble(mEtRevenueWithdrawMoney.getText().toString()));
            mPresenter.requestRevenueWithdraw(revenueWithdrawInfo);
        } else if (v.getId() == R.id.rl_revenue_withdraw_content_bg) {
            // The whole account panel opens the account editor; onActivityResult refetches the
            // account when request code 289 comes back with RESULT_OK.
            JumpUtils.invokeActivity(this, UpdateUserAccountActivity.class);
        } else if (v.getId() == R.id.header_layout_right_operate_ib) {
            JumpUtils.invokeActivity(this, RevenueWithdrawRecordActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回成功后重新获取提现账户
        if (requestCode == 289 && resultCode == RESULT_OK) {
            // Refetches rather than reading the result intent, so the panel shows what the
            // presenter reports.
            mPresenter.findRevenueWithdrawAccount();
        }
    }

    @Override
    public RevenueWithdrawPresenter createPresenter() {
        return new RevenueWithdrawPresenter(this);
    }


    /**
     * Left empty because this screen only fetches the account and withdraws; the record list is
     * handled by RevenueWithdrawRecordActivity.
     */
    @Override
    public void findRevenueWithdrawRecordSuccess(BaseLayPage baseLayPage) {

    }

    @Override
    public void findRevenueWithdrawAccountSuccess(RevenueWithdrawInfo revenueWithdrawInfo) {
        // Stored even when the account is empty, so the withdraw click sees it and its
        // empty-account check blocks the request.
        this.revenueWithdrawInfo = revenueWithdrawInfo;
        if (!StringUtils.isEmpty(revenueWithdrawInfo.getAccount())) {
            // Type 1 picks one background and label; any other type value takes the second branch.
            mRlRevenueWithdrawContentBg.setBackground(revenueWithdrawInfo.getType() == 1 ? getResources().getDrawable(R.mipmap.wxqb) : getResources().getDrawable(R.mipmap.zhifubao));
            // The panel is only made visible here and is not hidden again in this class, so a
            // later empty account leaves the previous details on screen.
            mRevenueWithdrawContentView.setVisibility(View.VISIBLE);
            mTvRevenueWithdrawType.setText(revenueWithdrawInfo.getType() == 1 ? "微信钱包" : "支付宝账户");
            // Real name and account number shown on two lines.
            mTvRevenueWithdrawAccount.setText(revenueWithdrawInfo.getRealname() + "\n" + revenueWithdrawInfo.getAccount());
        }
    }

    @Override
    public void requestRevenueWithdrawSuccess(RevenueWithdrawResultInfo revenueWithdrawResultInfo) {
        // 申请提现成功后减去提现额度
        balance -= revenueWithdrawResultInfo.getAmount();
        // Broadcasts event code 1030 through EventBusUtils once the local balance has been
        // lowered.
        EventBusUtils.post(new EventMessage<>(1030));
        // Clearing the field fires the text watcher, which resets the actual-to-account label to
        // 0.
        mEtRevenueWithdrawMoney.setText("");
        // E.g. a balance of 100 and a returned amount of 30 shows "70.00"; the amount comes from
        // the server result, not from the input field.
        mTvRevenueWithdrawTotalAmount.setText("可提现余额" + String.format("%.2f", balance) + "元");
        // The dialog is created on the first success and reused for later ones.
        if (dialogRevenueWithdrawSuccess == null) {
            dialogRevenueWithdrawSuccess = new DialogRevenueWithdrawSuccess(this);
        }
        dialogRevenueWithdrawSuccess.show();
    }
}
