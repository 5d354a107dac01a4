/*
 * Report screen. initData asks the presenter for report types, and findReportTypeSuccess inflates
 * one radio button per type, tagging each with its map entry. The header confirm button reads the
 * checked button's entry key and submits it with the trimmed reason text and the moduleId taken
 * from the intent. A text watcher keeps a counter of characters remaining out of 100. On
 * submitReportSuccess the screen shows a toast and closes.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.ReportPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IReportView;

import java.util.Map;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity<IReportView, ReportPresenter> implements IReportView {

    private ImageButton mLeftOperate;

    private ImageButton mRightOperate;
    // 举报类型名称 选择列表
    private RadioGroup mRadioGroup;
    // 剩余字数
    private TextView mTvResidueTextNum;
    // 举报原因
    private EditText mEtReportCause;
    // 模块id
    private int moduleId;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initViews() {

        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);

        TextView mTvTitle = (TextView) findViewById(R.id.header_layout_content_tv);

        mRightOperate = (ImageButton) findViewById(R.id.header_layout_right_operate_ib);

        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvTitle.setText("举报");

        mRightOperate.setImageResource(R.mipmap.icon_ok);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        mTvResidueTextNum = (TextView) findViewById(R.id.tv_residue_text_num);

        mEtReportCause = (EditText) findViewById(R.id.et_report_cause);


        addStatusBar(false);

        // moduleId falls back to 0 when the intent has no "moduleId" extra.
        moduleId = getIntent().getIntExtra("moduleId", 0);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());

        mEtReportCause.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows 100 minus the current length; for example, 30 typed characters display
                // "70".
                mTvResidueTextNum.setText((100 - s.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.findReportType();
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_ib) {

            // The reason is trimmed and may be empty; only the type choice is required.
            String reportCause = mEtReportCause.getText().toString().trim();
            // A group with no children means no types have been added yet, e.g. the request has
            // not returned or returned an empty map.
            if (mRadioGroup.getChildCount() == 0) {
                UIHelper.showToast("请选择举报原因!");
                return;
            } else {
                int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when no button in the group is checked.
                if (checkedRadioButtonId == -1) {
                    UIHelper.showToast("请选择举报原因!");
                    return;
                } else {
                    RadioButton radioButton = mRadioGroup.findViewById(checkedRadioButtonId);
                    // The tag is the Map.Entry stored in findReportTypeSuccess; its key is what
                    // gets submitted, while its value was only the button label.
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) radioButton.getTag();
                    mPresenter.submitReport(moduleId, entry.getKey().toString(), reportCause);
                }
            }
        }
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenter(this);
    }

    @Override
    public void findReportTypeSuccess(Map<String, String> result) {

        // 动态创建 单选按钮
        for (Map.Entry<String, String> entry : result.entrySet()) {
            // Buttons appear in the result map's iteration order. They are inflated with a null
            // parent, so the layout's root layout parameters are not applied before addView.
            RadioButton inflate = (RadioButton) LayoutInflater.from(this).
                    inflate(R.layout.adapter_report, null);

            inflate.setText(entry.getValue().toString());
            // The whole entry is kept as the tag so that the submit path can recover the key from
            // the checked button.
            inflate.setTag(entry);
            mRadioGroup.addView(inflate);
        }

    }

    @Override
    public void submitReportSuccess() {
        UIHelper.showToast("举报成功");
        finish();
    }
}
