/*
 * Collects a written error report and a contact method for one question, then hands both to
 * ErrorFeedbackPresenter. The question id comes from the intent in initViews. The submit tap
 * checks both fields before calling submitErrorReport, and the page closes only when the presenter
 * reports success through submitErrorReportSuccess.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.ErrorFeedbackPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IErrorFeedbackView;

/**
 * Serves as its own IErrorFeedbackView, so the presenter made in createPresenter calls back into
 * this activity.
 */
public class ErrorFeedbackActivity extends BaseActivity<IErrorFeedbackView, ErrorFeedbackPresenter>
        implements IErrorFeedbackView {
    private ImageButton mLeftOperate;
    private EditText mFeedbackMessage;
    private EditText mContactWay;
    private Button mBtSubmit;

    private int questionId;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_error_feedback);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView mContent = (TextView) findViewById(R.id.header_layout_content_tv);

        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mContent.setText("错题反馈");

        mFeedbackMessage = (EditText) findViewById(R.id.edit_feedback_message);
        mContactWay = (EditText) findViewById(R.id.edit_contact_way);

        mBtSubmit = (Button) findViewById(R.id.bt_submit);

        addStatusBar(false);

        // A missing extra leaves questionId at 0, and 0 is then sent with the report.
        questionId = getIntent().getIntExtra("questionId", 0);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtSubmit.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            String message = mFeedbackMessage.getText().toString().trim();
            String contactWay = mContactWay.getText().toString().trim();

            // Both fields are trimmed, so input made only of spaces counts as empty. The content
            // is checked first, so when both fields are empty only the content message appears.
            if (message.isEmpty()) {
                UIHelper.showToast("内容不能为空");
                return;
            } else if (contactWay.isEmpty()) {
                UIHelper.showToast("联系方式不能为空");
                return;
            }

            // The page stays open after this call and closes in submitErrorReportSuccess.
            mPresenter.submitErrorReport(questionId, contactWay, message);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public ErrorFeedbackPresenter createPresenter() {
        return new ErrorFeedbackPresenter(this);
    }

    /**
     * A success toast is followed by finish, which returns the user to the screen that opened the
     * report.
     */
    @Override
    public void submitErrorReportSuccess() {
        UIHelper.showToast("反馈成功");
        finish();
    }
}
