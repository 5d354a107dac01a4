/*
 * Screen offering two practice modes: motivate mode and free mode. It asks the presenter for the
 * user's compact on first load and again on every restart, and findUserCompactsSuccess caches the
 * result in compactsInfo. Tapping motivate mode opens an explanation screen when no compact is
 * cached, or the prepare screen with the compact attached. Tapping free mode requests a question
 * paper, and findQuestionsSuccess turns the response into extras for the answer screen.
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
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.view.IRandomExerciseView;

/**
 * 随机刷题
 */
public class RandomExerciseActivity extends BaseActivity<IRandomExerciseView, RandomExercisePresenter> implements IRandomExerciseView {

    private ImageButton mLeftOperate;
    private Button mBtMotivateModel;
    private Button mBtFreeModel;
    /**
     * Null until findUserCompactsSuccess delivers a result; onDelayClick uses null to choose
     * between the explanation screen and the prepare screen.
     */
    private CompactsInfo compactsInfo;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_random_exercise);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView mMiddle = (TextView) findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mMiddle.setText("随机刷题");
        mBtMotivateModel = (Button) findViewById(R.id.bt_motivate_model);
        mBtFreeModel = (Button) findViewById(R.id.bt_free_model);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        mPresenter.findUserCompacts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The query is repeated on restart so the motivate branch uses the latest compact after
        // the user returns from another screen.
        mPresenter.findUserCompacts();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtMotivateModel.setOnClickListener(new ClickListener());
        mBtFreeModel.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_motivate_model) {  //激励
            // Without a cached compact there is nothing to hand to the prepare screen, so the user
            // goes to the explanation screen instead.
            if (compactsInfo == null) {
                JumpUtils.goNext(this, MotivateExplainActivity.class, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("compactInfo", compactsInfo);
                JumpUtils.goNext(this, MotivateModelPrepareActivity.class, "bundle", bundle, false);
            }
        } else if (v.getId() == R.id.bt_free_model) { //自由
            // This only starts the request; navigation happens later in findQuestionsSuccess. The
            // date argument is today's date formatted with TimeUtil.dateFormatYMD.
            mPresenter.findQuestions(0, "", 7, TimeUtil.getCurrentDate(TimeUtil.dateFormatYMD));
        }
    }

    @Override
    public RandomExercisePresenter createPresenter() {
        return new RandomExercisePresenter(this);
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo info) {
        // Bank id, source and source id are copied from the paper into the extras, with type fixed
        // at 1, questionPaperType at 0 and planBankType empty.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("bankId", info.getBankId());
        bundle.putString("planBankType", "");
        bundle.putInt("source", info.getSource());
        bundle.putString("sourceId", info.getSourceid());
        bundle.putInt("questionPaperType", 0);
        JumpUtils.goNext(this, AnswerActivity.class, "bundle", bundle, false);
    }

    @Override
    public void findUserCompactsSuccess(CompactsInfo info) {
        compactsInfo = info;
    }

    @Override
    public void findCompactsGoodsSuccess(EBookInfo entityInfo) {

    }

    @Override
    public void findCompactsQuestions(QuestionPaperInfo info) {

    }
}
