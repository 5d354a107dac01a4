/*
 * Menu of leaderboard categories that opens a ranking detail screen for the chosen category.
 * initViews binds the header and the six category rows kept in fields. initListener attaches a
 * ClickListener to those rows, to the back button, and to four more rows found by id but never
 * stored. onDelayClick maps the clicked view's id to a title string resource and an integer
 * moduleId, packs both into a Bundle, and starts RankingDetailActivity. No data is loaded here, so
 * initData is empty and no presenter method is called.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.MainPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.view.IMainView;

/**
 * 排行榜
 */
public class RankingActivity extends BaseActivity<IMainView, MainPresenter> implements IMainView {

    private ImageButton mLeftOperate;
    private LinearLayout mLlRankingExercise;
    private LinearLayout mLlRankingCommonSense;
    private LinearLayout mLlRankingLalognosis;
    private LinearLayout mLlRankingReasoning;
    private LinearLayout mLlRankingQuantitativeRelation;
    private LinearLayout mLlRankingDataAnalysis;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking);
    }

    @Override
    protected void initViews() {
        // The header uses shared ids for the back button and title text, and the title is set in
        // code rather than taken from the layout.
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView mMiddle = (TextView) findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mMiddle.setText("战绩排行");
        mLlRankingExercise = (LinearLayout) findViewById(R.id.ll_ranking_exercise);
        mLlRankingCommonSense = (LinearLayout) findViewById(R.id.ll_ranking_common_sense);
        mLlRankingLalognosis = (LinearLayout) findViewById(R.id.ll_ranking_lalognosis);
        mLlRankingReasoning = (LinearLayout) findViewById(R.id.ll_ranking_reasoning);
        mLlRankingQuantitativeRelation = (LinearLayout) findViewById(R.id.ll_ranking_quantitative_relation);
        mLlRankingDataAnalysis = (LinearLayout) findViewById(R.id.ll_ranking_data_analysis);
        addStatusBar(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mLlRankingExercise.setOnClickListener(new ClickListener());
        mLlRankingCommonSense.setOnClickListener(new ClickListener());
        mLlRankingLalognosis.setOnClickListener(new ClickListener());
        mLlRankingReasoning.setOnClickListener(new ClickListener());
        mLlRankingQuantitativeRelation.setOnClickListener(new ClickListener());
        mLlRankingDataAnalysis.setOnClickListener(new ClickListener());
        // These four rows have no fields because they are only needed to register listeners; their
        // ids are matched again in onDelayClick.
        findViewById(R.id.ll_ranking_14).setOnClickListener(new ClickListener());
        findViewById(R.id.ll_ranking_15).setOnClickListener(new ClickListener());
        findViewById(R.id.ll_ranking_16).setOnClickListener(new ClickListener());
        findViewById(R.id.ll_ranking_17).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Each branch differs only in its title resource and moduleId. Adding a category needs a
        // row id in the layout, a listener in initListener and a branch here with its own pair of
        // values.
        if (v.getId() == R.id.ll_ranking_exercise) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_exercise));
            // The key names rank_title and moduleId must match the ones RankingDetailActivity
            // reads in initViews; the overall exercise board uses moduleId 0.
            bundle.putInt("moduleId", 0);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_common_sense) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_3));
            // The title resource number and the moduleId differ here: ranking_3 pairs with
            // moduleId 13, while the later rows, such as ranking_14, pair with 14, so check both
            // values when editing a branch.
            bundle.putInt("moduleId", 13);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_lalognosis) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_4));
            // ranking_4 through ranking_7 map to moduleIds 1 through 4 in order.
            bundle.putInt("moduleId", 1);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_reasoning) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_5));
            bundle.putInt("moduleId", 2);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_quantitative_relation) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_6));
            bundle.putInt("moduleId", 3);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_data_analysis) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_7));
            bundle.putInt("moduleId", 4);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_14) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_14));
            // The last four rows use the same number for the resource and the moduleId, running
            // from 14 to 17.
            bundle.putInt("moduleId", 14);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_15) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_15));
            bundle.putInt("moduleId", 15);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_16) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_16));
            bundle.putInt("moduleId", 16);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        } else if (v.getId() == R.id.ll_ranking_17) {
            Bundle bundle = new Bundle();
            bundle.putString("rank_title", getString(R.string.ranking_17));
            bundle.putInt("moduleId", 17);
            JumpUtils.goNext(this, RankingDetailActivity.class, "bundle", bundle, false);
        }
    }

    @Override
    public MainPresenter createPresenter() {
        // The presenter is constructed with no arguments, and no presenter method is called from
        // this screen.
        return new MainPresenter();
    }
}
