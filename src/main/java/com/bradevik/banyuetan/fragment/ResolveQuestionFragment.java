/*
 * Shows the review of an answered question: the question, each option as a disabled checkbox, a
 * correct-or-wrong line, the analysis, the source path and an editable note. The question comes
 * straight from the "question" argument. If a non-zero "questionId" is passed, it is fetched
 * through AnswerPresenter instead, and findOneQuestionSuccess renders it and updates the
 * ResolveQuestionActivity header. Both paths go through changeUI, which clears the option map and
 * views before rebuilding. Notes are sent with submitNote, and a toast confirms them. The other
 * IAnswerView callbacks do nothing here.
 */
package com.bradevik.banyuetan.fragment;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ResolveQuestionActivity;
import com.bradevik.banyuetan.base.BaseFragment;
import com.bradevik.banyuetan.base.BaseMvpPrestrainFragment;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.presenter.AnswerPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IAnswerView;

import java.util.Map;
import java.util.TreeMap;

public class ResolveQuestionFragment extends BaseMvpPrestrainFragment<IAnswerView, AnswerPresenter>
        implements IAnswerView {

    private TextView typeTv;
    private TextView contentTv;
    private LinearLayout mLlQuestionItemAnswers;
    private TextView mTvQuestionAnswerStr;
    private TextView mTvQuestionResolve;
    private TextView mTvQuestionSource;
    private QuestionInfo question;
    private EditText mEtContent;
    private Button mBtSubmit;
    /**
     * Sorted map of option letter to option text; changeUI clears it before each parse.
     */
    private TreeMap<String, String> answerContentMap = new TreeMap<>();
    /**
     * Trimmed note text from the latest submit tap.
     */
    private String noteStr;

    /**
     * Returning true opts in to events, so the font-size message reaches onReceiveEvent.
     */
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initViews(View contentView) {
        // 显示问题
        typeTv = (TextView) contentView.findViewById(R.id.question_item_type_tv);
        contentTv = (TextView) contentView.findViewById(R.id.question_item_content_tv);
        mLlQuestionItemAnswers = (LinearLayout) contentView.findViewById(R.id.
                ll_question_item_answers);
        mTvQuestionAnswerStr = (TextView) contentView.findViewById(R.id.
                tv_question_answer_str);
        mTvQuestionResolve = (TextView) contentView.findViewById(R.id.
                tv_question_resolve);
        mTvQuestionSource = (TextView) contentView.findViewById(R.id.
                tv_question_source);
        mEtContent = (EditText) contentView.findViewById(R.id.et_content);
        mBtSubmit = (Button) contentView.findViewById(R.id.bt_submit);

        // The stored exercise font level sizes the three text views; with no settings, level 1
        // (16sp) is used.
        SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
        if (setUpInfo != null) {
            changeFontSize(setUpInfo.getExerciseFontSize());
        } else {
            changeFontSize(1);
        }
    }

    @Override
    protected void loadData() {
        // Bundle.getInt returns 0 when the key is absent, so 0 means "no id given".
        int questionId = getArguments() != null ? getArguments().getInt("questionId") : 0;
        QuestionInfo questionInfo = getArguments() != null ? (QuestionInfo) getArguments().getParcelable("question") : null;
        question = questionInfo;
        // Without an id the passed question is shown at once; with an id, rendering waits for
        // findOneQuestionSuccess.
        if (questionId == 0) {
            // If neither an id nor a question is supplied, nothing is rendered.
            if (questionInfo != null) {
                changeUI();
            }
        } else {
            mPresenter.findOneQuestion(questionId);
        }
    }

    @Override
    protected void initListener() {
        // Empty or whitespace-only notes show a toast instead of being sent; otherwise the note is
        // submitted for the current question's id.
        mBtSubmit.setOnClickListener(v -> {
            noteStr = mEtContent.getText().toString().trim();
            if (!StringUtils.isEmpty(noteStr)) {
                mPresenter.submitNote(question.getId(), noteStr);
            } else {
                UIHelper.showToast("笔记不可为空");
            }
        });
    }

    protected int setLayoutID() {
        return R.layout.fragment_resolve_question;
    }

    @Override
    protected AnswerPresenter createPresenter() {
        // The presenter is built with the host activity.
        return new AnswerPresenter(mActivity);
    }

    //接收事件的回调
    @Override
    public void onReceiveEvent(EventMessage event) {
        switch (event.getCode()) {
            // Code 1024 carries an int font level, 0 to 3, that changeFontSize maps to sp.
            case 1024: {
                int fontSize = (int) event.getData();
                changeFontSize(fontSize);
                break;
            }
        }
    }

    @Override
    public void submitNoteSuccess() {
        // Reached after the presenter reports a successful submitNote.
        UIHelper.showToast("保存笔记成功");
    }

    /**
     * Callbacks with empty bodies do nothing on this page.
     */
    @Override
    public void collectQuestionSuccess(int status) {

    }

    @Override
    public void cancelCollectQuestionSuccess(int status) {

    }

    @Override
    public void findDeleteMyErrorsSuccess(String message) {

    }

    @Override
    public void findDeleteNotesuccess(String s) {

    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void findPaperReportSuccess(PagerReport pagerReport) {

    }

    @Override
    public void findOneQuestionSuccess(QuestionInfo questionInfo) {
        // The fetched question replaces any question passed in arguments, so the note submit uses
        // the fetched id.
        question = questionInfo;
        changeUI();
        changeActivityUI(questionInfo);
    }

    @Override
    public void findCompactsQuestions(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void error() {

    }

    private void changeUI() {
        // Type 1 is labelled single-choice; any other type is labelled multiple-choice.
        typeTv.setText(question.getType() == 1 ? "单选题" : "多选题");
        loadWeb();
        // Clearing first drops letters from a previously shown question that the new one lacks.
        answerContentMap.clear();
        FragmentUtils.parseQuestion(question, answerContentMap);
        // The result line below compares result and answer with String.equals. A result that is
        // null would throw here.
        addLayout();
        //回答结果
        mTvQuestionAnswerStr.setText("正确答案" + question.getResult() + ",本题回答"
                + (question.getResult().equals(question.getAnswer()) ? "正确" : "错误"));
        //试题解析
        loadResolve();
        //试题来源
        mTvQuestionSource.setText("【来源】" + (StringUtils.isEmpty(question.getBankname()) ? "" : (question.getBankname() + " | "))
                + (question.getRootmoduleid() == 0 ? StringUtils.getAnswerModuleStr(question.getModuleid())
                : StringUtils.getAnswerModuleStr(question.getRootmoduleid()) + " > " + StringUtils.getAnswerModuleStr(question.getModuleid())));
        //填充笔记
        mEtContent.setText(question.getNote());
    }

    /**
     * 显示问题
     */
    private void loadWeb() {
        // Empty question text leaves contentTv unchanged; otherwise BaseFragment.fullHtml renders
        // it.
        if (!StringUtils.isEmpty(question.getQuestion())) {
            BaseFragment.fullHtml(contentTv, question.getQuestion(), mActivity);
        }
    }

    /**
     * With no analysis, mTvQuestionResolve keeps whatever it showed before.
     */
    private void loadResolve() {
        if (!StringUtils.isEmpty(question.getAnalysis())) {
            // Drops empty "&nbsp;" paragraphs, then unwraps a paragraph that starts with a tag.
            // Because ".*" is greedy, everything from the first "<p><" to the last "</p>" is
            // unwrapped as one span.
            String resolve = question.getAnalysis().replaceAll("<p>&nbsp;</p>", "");
            resolve = resolve.replaceAll("<p>(<.*)</p>", "$1");
            BaseFragment.fullHtml(mTvQuestionResolve, resolve, mActivity);
        }
    }

    /**
     * 添加布局
     */
    private void addLayout() {
        //交互部分布局
        mLlQuestionItemAnswers.removeAllViews();
        // Each option starts with its "_error" selector. Keys listed in the comma-separated result
        // switch to the normal selector and are checked, and keys in the user's answer are also
        // checked. With result "A,C" and answer "A,B": A is normal and checked, B is error-style
        // and checked, C is normal and checked, D is error-style and unchecked.
        for (Object entryObj : answerContentMap.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            View layout = LayoutInflater.from(mActivity).inflate(R.layout.check_answer_item, null);
            String key = entry.getKey().toString().trim();
            int drawableID;
            if ("A".equalsIgnoreCase(key)) {
                drawableID = R.drawable.option_a_selector_error;
            } else if ("B".equalsIgnoreCase(key)) {
                drawableID = R.drawable.option_b_selector_error;
            } else if ("C".equalsIgnoreCase(key)) {
                drawableID = R.drawable.option_c_selector_error;
            } else if ("D".equalsIgnoreCase(key)) {
                drawableID = R.drawable.option_d_selector_error;
            } else if ("E".equalsIgnoreCase(key)) {
                drawableID = R.drawable.option_e_selector_error;
            } else if ("F".equalsIgnoreCase(key)) {
                drawableID = R.drawable.option_f_selector_error;
            } else {
                drawableID = R.drawable.option_g_selector_error;
            }

            CheckBox cb = (CheckBox) layout;
            // Matching against result ignores case, and the first hit breaks the loop.
            if (!StringUtils.isEmpty(question.getResult())) {
                String[] answers = question.getResult().split(",");
                for (String s : answers) {
                    if (key.equalsIgnoreCase(s)) {
                        if ("A".equalsIgnoreCase(key)) {
                            drawableID = R.drawable.option_a_selector;
                        } else if ("B".equalsIgnoreCase(key)) {
                            drawableID = R.drawable.option_b_selector;
                        } else if ("C".equalsIgnoreCase(key)) {
                            drawableID = R.drawable.option_c_selector;
                        } else if ("D".equalsIgnoreCase(key)) {
                            drawableID = R.drawable.option_d_selector;
                        } else if ("E".equalsIgnoreCase(key)) {
                            drawableID = R.drawable.option_e_selector;
                        } else if ("F".equalsIgnoreCase(key)) {
                            drawableID = R.drawable.option_f_selector;
                        } else {
                            drawableID = R.drawable.option_g_selector;
                        }
                        cb.setChecked(true);
                        break;
                    }
                }
            }
            // The user's picks are checked but keep the selector chosen above, so a wrong pick
            // stays error-styled.
            if (!StringUtils.isEmpty(question.getAnswer())) {
                String[] answers = question.getAnswer().split(",");
                for (String s : answers) {
                    if (key.equalsIgnoreCase(s)) {
                        cb.setChecked(true);
                        break;
                    }
                }
            }
            // Disabled so the review can't be changed by tapping.
            cb.setEnabled(false);
            cb.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableID, 0, 0, 0);
            cb.setText(entry.getValue().toString());
            mLlQuestionItemAnswers.addView(layout);
        }
    }

    /**
     * 修改字体大小
     */
    private void changeFontSize(int type) {
        // Level 0 gives 14sp, 1 gives 16sp, 2 gives 18sp, and anything else gives 20sp. Question,
        // answer line and analysis change; the source line and note keep their layout sizes.
        if (type == 0) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (type == 1) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (type == 2) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    private void changeActivityUI(QuestionInfo questionInfo) {
        // getActivity is null once the fragment is detached, and the header update is then
        // skipped.
        ResolveQuestionActivity activity = (ResolveQuestionActivity) getActivity();
        if (activity != null) {
            activity.changeHeaderUI(questionInfo);
        }
    }
}
