/*
 * Shows the signed-in user's avatar, name and overall answering statistics, with one row per
 * module, and opens other screens when its entries are tapped. initViews looks up every view the
 * other methods use, so initData, initListener and findExerciseStatSuccess need it to have run
 * first. initData asks the presenter for statistics only when UserManager holds a user. The reply
 * arrives in findExerciseStatSuccess, which fills the totals and appends rows built by
 * initExerciseItemView. onDelayClick picks a target screen from the clicked view's id; the two
 * record callbacks do nothing here.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.entity.ExerciseStatInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyExercisePresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.view.IMyExerciseView;

import java.util.List;

public class MyExerciseActivity extends BaseActivity<IMyExerciseView, MyExercisePresenter> implements IMyExerciseView {

    private ImageButton mLeftOperate;
    private ImageView mIvUserImg;
    private TextView mTvUserName;
    private TextView mTvAnswerCount;
    private TextView mTvRightCount;
    private TextView mTvRightRate;
    private LinearLayout mLlModule;
    private LinearLayout mLlErrorExercise;
    private LinearLayout mLlCollectExercise;
    private LinearLayout mLlMyNote;
    private LinearLayout mLlStimulatePlan;
    private LinearLayout mLlRanking;
    private LinearLayout mLlAnswerRecord;

    /**
     * Last total answer count received in findExerciseStatSuccess; stays 0 until statistics
     * arrive.
     */
    private int AnswerCount = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_exercise);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        TextView tvMiddle = findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        tvMiddle.setText("我的刷题");
        mIvUserImg = findViewById(R.id.iv_user_img);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvAnswerCount = findViewById(R.id.tv_answer_count);
        mTvRightCount = findViewById(R.id.tv_right_count);
        mTvRightRate = findViewById(R.id.tv_right_rate);
        mLlModule = findViewById(R.id.ll_module);
        mLlErrorExercise = findViewById(R.id.ll_error_exercise);
        mLlCollectExercise = findViewById(R.id.ll_collect_exercise);
        mLlMyNote = findViewById(R.id.ll_my_note);
        mLlStimulatePlan = findViewById(R.id.ll_stimulate_plan);
        mLlRanking = findViewById(R.id.ll_ranking);
        mLlAnswerRecord = findViewById(R.id.ll_answer_record);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // With no stored user, neither the header nor the statistics are filled, and no request is
        // sent, so the counters keep their layout text.
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo != null) {
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(userInfo.getHeadImg()), mIvUserImg, GlideHelper.getCircleOptions());
            mTvUserName.setText(userInfo.getName());
            mPresenter.findExerciseStat();
        }
    }

    @Override
    protected void initListener() {
        // Each entry gets its own ClickListener instance. No listener is set on mLlModule or on
        // the rows added to it.
        mLeftOperate.setOnClickListener(new ClickListener());
        mLlErrorExercise.setOnClickListener(new ClickListener());
        mLlCollectExercise.setOnClickListener(new ClickListener());
        mLlMyNote.setOnClickListener(new ClickListener());
        mLlStimulatePlan.setOnClickListener(new ClickListener());
        mLlRanking.setOnClickListener(new ClickListener());
        mLlAnswerRecord.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // The three tree screens all open GeneralTreeActivity and differ only in the title and the
        // int "type" put into a Bundle under the key "bundle"; the last three entries open their
        // own activity with no extras.
        if (v.getId() == R.id.ll_error_exercise) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "错题本");
            bundle.putInt("type", 2);
            JumpUtils.goNext(this, GeneralTreeActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_collect_exercise) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "收藏题目");
            bundle.putInt("type", 3);
            JumpUtils.goNext(this, GeneralTreeActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_my_note) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "我的笔记");
            bundle.putInt("type", 4);
            JumpUtils.goNext(this, GeneralTreeActivity.class, "bundle", bundle, false);
        } else if(v.getId() == R.id.ll_stimulate_plan) {
            JumpUtils.goNext(this, StimulatePlanActivity.class);
        } else if (v.getId() == R.id.ll_ranking) {
            JumpUtils.goNext(this, RankingActivity.class);
        } else if (v.getId() == R.id.ll_answer_record) {
            JumpUtils.goNext(this, AnswerRecordActivity.class);
        }
    }

    @Override
    public MyExercisePresenter createPresenter() {
        return new MyExercisePresenter(this);
    }

    @Override
    public void findExerciseStatSuccess(ExerciseStatInfo result) {
        // Appending "" makes setText receive a String; passing the bare int would select the
        // resource-id overload instead.
        AnswerCount = result.getAnswerCount();
        mTvAnswerCount.setText(AnswerCount + "");
        mTvRightCount.setText(result.getRightCount() + "");
        // The fraction is scaled by 100 and rounded to two decimals, so 0.8567 shows as "85.67%".
        mTvRightRate.setText(String.format("%.2f", (result.getRightRate()) * 100) + "%");
        // getModules() must not be null, since size() is called on it directly. Rows are appended
        // after any children already in mLlModule.
        if (result.getModules().size() != 0) {
            for (ExerciseStatInfo.ModulesBean item : result.getModules()) {
                mLlModule.addView(initExerciseItemView(item));
            }
        }
    }

    private View initExerciseItemView(ExerciseStatInfo.ModulesBean item) {
        // Inflating against mLlModule with attachToRoot false gives the row layout params for that
        // parent but leaves adding it to the caller.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_exercise, mLlModule, false);
        TextView mTvModuleName = view.findViewById(R.id.tv_module_name);
        TextView mTvRightCountAndAnswerCount = view.findViewById(R.id.tv_right_count_and_answer_count);
        TextView mTvItemRightRate = view.findViewById(R.id.tv_item_right_rate);
        mTvModuleName.setText(item.getModuleName());
        // The right and answered counts are joined by a grey slash through Html.fromHtml, so 8
        // right out of 10 reads "8/10".
        mTvRightCountAndAnswerCount.setText(Html.fromHtml(item.getRightCount() + "<font color='#999999' size='16'>/</font>" + item.getAnswerCount()));
        // Uses the same scaling as the overall rate, with only the percent sign in grey: 0.5 shows
        // as "50.00%".
        mTvItemRightRate.setText(Html.fromHtml(String.format("%.2f", (item.getRightRate()) * 100) + "<font color='#999999' size='16'>%</font>"));
        return view;
    }

    @Override
    public void monthRecordSuccess(List<AnswerRecordInfo> result) {

    }

    @Override
    public void specialRecordSuccess(List<AnswerRecordInfo> result) {

    }
}
