/*
 * Confirmation screen shown after a successful payment. When its data is initialised it asks
 * RandomExercisePresenter for the user's compacts, and findUserCompactsSuccess stores the result.
 * The exercise button then opens AnswerActivity for that compact, or shows a toast if no compact
 * has been stored yet. The presenter's other view callbacks are implemented empty.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.presenter.RandomExercisePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IRandomExerciseView;

public class PaySuccessActivity extends BaseActivity<IRandomExerciseView, RandomExercisePresenter> implements IRandomExerciseView {

    private ImageButton mLeftOperate;
    private Button mBtDoExercise;
    /**
     * Stays null until findUserCompactsSuccess runs, and is replaced on each later call.
     */
    private CompactsInfo compactsInfo;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView rightOperate = (TextView) findViewById(R.id.header_layout_content_tv);

        mLeftOperate.setImageResource(R.mipmap.btn_back);
        rightOperate.setText("订单支付成功");
        mBtDoExercise = findViewById(R.id.bt_do_exercise);
        this.addStatusBar(false);
    }

    @Override
    protected void initData() {
        // This request is asynchronous from this class's point of view: the result arrives only
        // through findUserCompactsSuccess.
        mPresenter.findUserCompacts();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtDoExercise.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()) {
            case R.id.bt_do_exercise:
                // Covers a tap that comes before the presenter has answered, as well as an answer
                // that carried a null compact.
                if (compactsInfo != null) {
                    // The bundle reaches AnswerActivity under the key "bundle"; compactId is the
                    // stored compact's id and the other three values are fixed.
                    Bundle bundle = new Bundle();
                    bundle.putInt("cardType", 0);
                    bundle.putInt("compactId", compactsInfo.getId());
                    bundle.putInt("questionPaperType", 0);
                    bundle.putInt("questionLimitType", 1);
                    JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
                } else {
                    UIHelper.showToast("用户激励信息为空");
                }
                break;
        }
    }

    @Override
    public RandomExercisePresenter createPresenter() {
        return new RandomExercisePresenter(this);
    }

    @Override
    public void findCompactsGoodsSuccess(EBookInfo compactsInfo) {

    }

    @Override
    public void findUserCompactsSuccess(CompactsInfo userCompactsInfo) {
        // This is the only place compactsInfo is set, and it is what enables the exercise button's
        // navigation.
        this.compactsInfo = userCompactsInfo;
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void findCompactsQuestions(QuestionPaperInfo questionPaperInfo) {

    }
}
