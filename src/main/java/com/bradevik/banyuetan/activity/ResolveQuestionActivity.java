/*
 * Shows a swipeable set of question pages built from the intent's CustomQuestionInfo list, one
 * ResolveQuestionFragment2 per question id, with an "n/total" header and a collect icon for the
 * current page. The pager's current position indexes customQuestionInfoList throughout, so the
 * list and the fragments must stay in the same order. Collect, uncollect and delete requests go to
 * AnswerPresenter; the success callbacks update the current list entry and the icon, then post
 * EventBus codes. Font-size choices are posted as event 1024, and event 1025 received here toggles
 * the dark overlay.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CustomQuestionInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.fragment.ResolveQuestionFragment2;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.presenter.AnswerPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.NewUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IAnswerView;
import com.bradevik.banyuetan.widget.DialogAnswerSetting;
import com.bradevik.banyuetan.widget.DialogDrawing;
import com.bradevik.banyuetan.widget.DialogHint;

import java.util.ArrayList;
import java.util.List;

public class ResolveQuestionActivity extends BaseActivity<IAnswerView, AnswerPresenter> implements IAnswerView, ViewPager.OnPageChangeListener {
    private ViewPager mAnswerViewPager;
    private TextView mTvAnswerIndex;
    private ImageView mIvManuscript;
    private ImageView mIvAnswerCollectStatus;
    private ImageView mIvDelete;
    private DialogAnswerSetting dialogAnswerSetting;
    private DialogDrawing dialogDrawing;
    private View darkView;
    private ImageButton mLeftOperate, mRightOperate;
    /**
     * Built in the same order as customQuestionInfoList, so page i shows question i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private GeneralPagerAdapter pagerAdapter;

    /**
     * Replaced in initViews by the intent's list; that list can be null when the extra is absent,
     * in which case no pages are built.
     */
    private List<CustomQuestionInfo> customQuestionInfoList = new ArrayList<>();
    private LinearLayout mLlTitle;
    /**
     * Comes from the intent. 2 and 4 show the delete button for the error-question and note cases,
     * and 3 also posts event 1049 on collect changes.
     */
    private int type = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resolve_question);
    }

    @Override
    protected void initViews() {
        darkView = findViewById(R.id.dark_view);
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);

        mRightOperate = findViewById(R.id.header_layout_right_operate_ib);

        mIvManuscript = findViewById(R.id.iv_manuscript);

        mIvAnswerCollectStatus = findViewById(R.id.iv_answer_collect_status);

        mIvDelete = findViewById(R.id.iv_delete);

        mLlTitle = findViewById(R.id.ll_title);

        TextView mTvModelName = findViewById(R.id.tv_answer_title);
        mTvAnswerIndex = findViewById(R.id.tv_answer_index);

        mAnswerViewPager = findViewById(R.id.answer_view_pager);

        addStatusBar(false);

        SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
        // With no stored setup the overlay keeps whatever visibility the layout gives it.
        if (null != setUpInfo) {
            changeUI(setUpInfo.getExerciseBackGroundStyle());
        }

        mTvModelName.setText(getIntent().getStringExtra("modelName"));

        customQuestionInfoList = getIntent().getParcelableArrayListExtra("customQuestionInfoList");

        if (customQuestionInfoList != null) {
            for (int i = 0; i < customQuestionInfoList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("questionId", customQuestionInfoList.get(i).getQuestionId());
                ResolveQuestionFragment2 resolveQuestionFragment = new ResolveQuestionFragment2();
                resolveQuestionFragment.setArguments(bundle);
                fragments.add(resolveQuestionFragment);
            }
            // The header starts at "1/N" with the current number drawn white; an empty list shows
            // "1/0".
            mTvAnswerIndex.setText(Html.fromHtml("<font color='#ffffff'>1</font>" + "/" + fragments.size()));

            pagerAdapter = new GeneralPagerAdapter(getSupportFragmentManager(), fragments);
            mAnswerViewPager.setAdapter(pagerAdapter);
            // Keeps up to 15 pages on each side of the current one alive instead of recreating
            // them when swiping back.
            mAnswerViewPager.setOffscreenPageLimit(15);
            mAnswerViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initData() {


        type = getIntent().getIntExtra("type", 0);
        // The delete icon is only shown for types 2 and 4, matching the two delete branches in
        // onDelayClick.
        if (type == 2 || type == 4) {
            mIvDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
        mIvManuscript.setOnClickListener(new ClickListener());
        mIvAnswerCollectStatus.setOnClickListener(new ClickListener());
        mAnswerViewPager.addOnPageChangeListener(this);
        mIvDelete.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            // The settings dialog and its listener are created once and reused on later taps.
            if (dialogAnswerSetting == null) {
                dialogAnswerSetting = new DialogAnswerSetting(this);
                dialogAnswerSetting.setItemOnClickInterface(new DialogAnswerSetting.OnClickInterface() {

                    @Override
                    public void onClickSmall() {
                        // Each size option posts code 1024 with 0, 1, 2 or 3 (small, middle,
                        // large, outsize) for subscribers to apply.
                        EventBusUtils.post(new EventMessage<>(1024, 0));
                    }

                    @Override
                    public void onClickMiddle() {
                        EventBusUtils.post(new EventMessage<>(1024, 1));
                    }

                    @Override
                    public void onClickLarge() {
                        EventBusUtils.post(new EventMessage<>(1024, 2));
                    }

                    @Override
                    public void onClickOutsize() {
                        EventBusUtils.post(new EventMessage<>(1024, 3));
                    }

                    @Override
                    public void onClickErrorFeedback() {

                        if (NewUtils.isNetworkAvailable(ResolveQuestionActivity.this)) {
                            Bundle bundle = new Bundle();
                            // Feedback targets the question on the current page, passed as
                            // "questionId" inside a bundle under the "bundle" key.
                            bundle.putInt("questionId", customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getQuestionId());
                            JumpUtils.goNext(ResolveQuestionActivity.this, ErrorFeedbackActivity.class, "bundle", bundle, false);
                            // The dialog is hidden only after navigating; when offline it stays
                            // open behind the toast.
                            dialogAnswerSetting.hide();
                        } else {
                            ToastUtils.show(ResolveQuestionActivity.this, "当前无网络，请稍后重试");
                        }

                    }
                });
            }
            dialogAnswerSetting.show();
        } else if (v.getId() == R.id.iv_manuscript) {
            if (dialogDrawing == null) {
                dialogDrawing = new DialogDrawing(this);
            }
            dialogDrawing.show();
        } else if (v.getId() == R.id.iv_answer_collect_status) {
            // Any collect value other than 1 counts as not collected, so the tap sends a collect
            // request; 1 sends a cancel.
            if (customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getCollect() != 1) {
                mPresenter.collectQuestion(customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getQuestionId());
            } else {
                mPresenter.cancelCollectQuestion(customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getQuestionId());
            }
        } else if (v.getId() == R.id.iv_delete) {
            if (type == 2) {
                new DialogHint(ResolveQuestionActivity.this, "是否删除该错题？", "确定", "取消", () -> {
                    // The question id is sent as a string; the hint dialog runs this only when the
                    // user confirms.
                    mPresenter.findDeleteMyErrors(customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getQuestionId() + "");

                }).show();
            } else if (type == 4) {
                new DialogHint(ResolveQuestionActivity.this, "是否删除该笔记？", "确定", "取消", () -> {

                    mPresenter.findDeleteNote(customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getQuestionId() + "");

                }).show();
            }
        }
    }

    @Override
    public AnswerPresenter createPresenter() {
        return new AnswerPresenter(this);
    }

    @Override
    public void findCompactsQuestions(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void onPageSelected(int i) {
        mTvAnswerIndex.setText(Html.fromHtml
                ("<font color='#ffffff'>" + (i + 1) + "</font>" + "/" + pagerAdapter.getCount()));
        // Keeps the collect icon in step with the newly shown question's stored flag.
        isCollect(customQuestionInfoList.get(i).getCollect()==1);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        if (event.getCode() == 1025) {
            // The event carries an Integer style; changeUI hides the overlay for 1 and shows it
            // for any other value.
            changeUI((Integer) event.getData());
        }
    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void findOneQuestionSuccess(QuestionInfo questionInfo) {

    }

    @Override
    public void submitNoteSuccess() {

    }

    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {

    }

    @Override
    public void collectQuestionSuccess(int questionId) {
        // Marks the current page's entry as collected and redraws the icon, then posts 1043 with
        // the question id so other screens can react.
        customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).setCollect(1);
        isCollect(customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getCollect()==1);

        EventBusUtils.post(new EventMessage<>(1043, questionId));
        if (type == 3) {
            EventBusUtils.post(new EventMessage<>(1049, questionId));
        }
    }

    @Override
    public void cancelCollectQuestionSuccess(int questionId) {
        // Mirrors the collect case: clears the flag, redraws the icon and posts 1044, plus 1049
        // for type 3.
        customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).setCollect(0);
        isCollect(customQuestionInfoList.get(mAnswerViewPager.getCurrentItem()).getCollect()==1);

        EventBusUtils.post(new EventMessage<>(1044, questionId));
        if (type == 3) {
            EventBusUtils.post(new EventMessage<>(1049, questionId));
        }
    }

    @Override
    public void findDeleteMyErrorsSuccess(String msg) {
        // Posts 1046 with no payload and keeps this screen open; the page for the deleted question
        // stays in the pager.
        EventBusUtils.post(new EventMessage<>(1046));
        ToastUtils.show(ResolveQuestionActivity.this, "删除成功");
    }

    @Override
    public void findDeleteNotesuccess(String msg) {
        EventBusUtils.post(new EventMessage<>(1046));
        ToastUtils.show(ResolveQuestionActivity.this, "删除成功");
    }

    @Override
    public void error() {

    }

    /**
     * Picks the filled or empty collect icon; it only changes the image and not the list data.
     */
    public void isCollect(boolean isCollect) {
        if (isCollect) {
            mIvAnswerCollectStatus.setImageResource(R.mipmap.btn_collect_s);
        } else {
            mIvAnswerCollectStatus.setImageResource(R.mipmap.btn_collect_f);
        }
    }

    private void changeUI(int style) {
        if (style == 1) {
            darkView.setVisibility(View.GONE);
        } else {
            darkView.setVisibility(View.VISIBLE);
        }
    }

    private void changeTitleBg(int isRight) {
        if(isRight == 2){
            // A value of 2 selects color_2196f3 for the title bar, and any other value selects
            // color_FF6666.
            mLlTitle.setBackground(getResources().getDrawable(R.color.color_2196f3));
        }else{
            mLlTitle.setBackground(getResources().getDrawable(R.color.color_FF6666));
        }


    }

    public void changeHeaderUI(QuestionInfo questionInfo) {

        // Every entry whose id matches is updated, so duplicate ids stay consistent; the icon and
        // title then follow the given QuestionInfo, not the current page.
        for (CustomQuestionInfo customQuestionInfo : customQuestionInfoList) {
            if (customQuestionInfo.getQuestionId() == questionInfo.getId()) {
                customQuestionInfo.setCollect(questionInfo.getCollect());
            }
        }
        changeTitleBg(questionInfo.getRight());
        isCollect(questionInfo.getCollect()==1);
    }
}
