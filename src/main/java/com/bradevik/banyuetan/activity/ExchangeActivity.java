/*
 * Lets the user type a redemption code and submit it through ExchangePresenter, and shows a code
 * image fetched from ApiConfig.getBarCodeUrl(). The BaseActivity hooks set the layout, look up the
 * views, fill the header, load the image and attach click listeners; initListener and initData
 * rely on the fields that initViews assigns. The presenter reports back through
 * goodsExchangeSuccess or goodsExchangeFail, which show a dialog or a toast.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.presenter.ExchangePresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.IExchangeView;
import com.bradevik.banyuetan.widget.DialogExchangeCourse;
import com.bradevik.banyuetan.widget.DialogExchangeFail;

public class ExchangeActivity extends BaseActivity<IExchangeView, ExchangePresenter> implements IExchangeView {
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private Button mBtPromptlyConversion;
    private EditText mEtExchangeCode;
    /**
     * Target for the code image loaded in initData.
     */
    private ImageView mImgErWeiMa;

    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_conversion);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mBtPromptlyConversion = findViewById(R.id.bt_promptly_conversion);
        mEtExchangeCode = findViewById(R.id.et_exchange_code);
        mImgErWeiMa = findViewById(R.id.imgErWeiMa);
    }

    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("兑换码");

        addStatusBar(false);
        // The image is loaded with GlideHelper's code options rather than the rounded options used
        // for goods images on the other screens.
        GlideHelper.loadBitmap(this,ApiConfig.getBarCodeUrl(),mImgErWeiMa,GlideHelper.getCodeOptions());
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtPromptlyConversion.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Only the submit button is handled here; the back button's id has no case in this switch.
        switch (v.getId()){
            case R.id.bt_promptly_conversion:
                // The text is trimmed before the check, so a code of only spaces counts as empty
                // and nothing is sent.
                if (StringUtils.isEmpty(mEtExchangeCode.getText().toString().trim())){
                    UIHelper.showToast("兑换码不能为空");
                }else {
                    // The trimmed text is sent, so "  ABC " is submitted as "ABC".
                    mPresenter.goodsExchange(mEtExchangeCode.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    @Override
    public void goodsExchangeSuccess(GoodsInfo result) {
        // Only goods types 2 and 4 open the course dialog and clear the input; any other type
        // shows a toast and leaves the typed code in place.
        if (result.getGoodstype() == 2 || result.getGoodstype() == 4){
            new DialogExchangeCourse(this, result).show();
            mEtExchangeCode.setText("");
        }else {
            UIHelper.showToast("商品类型错误");
        }
    }

    @Override
    public void goodsExchangeFail(String message) {
        // On failure the message is shown in a dialog and the input is always cleared, so the user
        // must type the code again.
        new DialogExchangeFail(this,"很遗憾",message).show();
        mEtExchangeCode.setText("");
    }
}
