/*
 * Screen shown before a paper in incentive mode. It reads a CompactsInfo from the "compactInfo"
 * intent extra, shows the contract's date range and running-day count, and its start button opens
 * AnswerActivity for that contract. If the extra is missing, the labels keep their layout text and
 * starting only shows a toast. No presenter callback does anything here.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Html;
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
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IRandomExerciseView;

/**
 * 激励模式，开始做卷子之前
 */
public class MotivateModelPrepareActivity extends BaseActivity<IRandomExerciseView, RandomExercisePresenter> implements IRandomExerciseView {

    private ImageButton leftIb;
    private Button startBt;
    private CompactsInfo compactInfo;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motivate_model_prepare);
    }

    @Override
    protected void initViews() {
        leftIb = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView titleTv = (TextView) findViewById(R.id.header_layout_content_tv);
        leftIb.setImageResource(R.mipmap.ic_hide_songs);
        titleTv.setText("激励模式");

        TextView time = (TextView) findViewById(R.id.tv_time);
        TextView tvDay = (TextView) findViewById(R.id.tv_day);

        startBt = (Button) findViewById(R.id.activity_start_sjst_bt);

        // This value is read once here and reused in onDelayClick, so both the labels and the
        // start button depend on the extra.
        compactInfo = getIntent().getParcelableExtra("compactInfo");
        if (compactInfo != null) {
            // Start and end are each formatted by TimeUtil.formatDate2 and joined with "-".
            time.setText(TimeUtil.formatDate2(compactInfo.getStarttime()) + "-" + TimeUtil.formatDate2(compactInfo.getEndtime()));
            // For 5 running days the text reads "已刷5天，再接再厉", with "5天" shown in red.
            tvDay.setText(Html.fromHtml("已刷<font color='#C51724' size='20'>" + compactInfo.getRuningdays() + "天</font>，再接再厉"));
        }

        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        leftIb.setOnClickListener(new ClickListener());
        startBt.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        switch (view.getId()) {
            case R.id.activity_start_sjst_bt: {
                //开始做卷子
                if (compactInfo != null) {
                    // cardType, questionPaperType and questionLimitType are fixed values. Only
                    // compactId comes from the contract, and the bundle is passed under the key
                    // "bundle".
                    Bundle next = new Bundle();
                    next.putInt("cardType", 0);
                    next.putInt("compactId", compactInfo.getId());
                    next.putInt("questionPaperType", 0);
                    next.putInt("questionLimitType", 1);
                    JumpUtils.goNext(this, AnswerActivity.class, "bundle", next, false);
                } else {
                    // This branch runs only when the intent carried no "compactInfo".
                    UIHelper.showToast("获取试卷失败");
                }
                break;
            }
        }
    }

    @Override
    public RandomExercisePresenter createPresenter() {
        return new RandomExercisePresenter(this);
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void findUserCompactsSuccess(CompactsInfo compactsInfo) {

    }

    @Override
    public void findCompactsQuestions(QuestionPaperInfo questionPaperInfo) {
    }

    @Override
    public void findCompactsGoodsSuccess(EBookInfo eBookInfo) {

    }
}
