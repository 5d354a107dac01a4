/*
 * Shows one already-answered choice question for review: its stem, its options marked against the
 * correct and the given answers, a verdict, the analysis, the source and an editable note. The
 * question comes either from a parcelable argument or, when a nonzero questionId argument is
 * given, from AnswerPresenter.findOneQuestion. That call's success callback stores the question,
 * redraws the views and updates the host activity's header. changeUI reads the shared question
 * field, so it may only run after that field is set and after initViews has bound the views. Text
 * size follows the saved setting at start and later font-size events.
 */
package com.bradevik.banyuetan.fragment;

import android.text.Html;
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
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.presenter.AnswerPresenter;
import com.bradevik.banyuetan.utils.MTagHandler;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.URLImageParser;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IAnswerView;

import java.util.Map;
import java.util.TreeMap;

public class ResolveQuestionFragment2 extends BaseMvpFragment<IAnswerView, AnswerPresenter> implements IAnswerView {

  private QuestionInfo question;

  /**
   * Maps option letter to option text and is filled by FragmentUtils.parseQuestion. It is a
   * TreeMap, so options are laid out in sorted key order: keys C, A, B render as A, B, C.
   */
  private TreeMap<String, String> answerContentMap = new TreeMap<>();

  private String noteStr;
  private TextView typeTv;
  private TextView contentTv;
  private LinearLayout mLlQuestionItemAnswers;
  private TextView mTvQuestionAnswerStr;
  private TextView mTvQuestionResolve;
  private TextView mTvQuestionSource;
  private EditText mEtContent;
  private Button mBtSubmit;

  @Override
  protected void initViews(View view) {
    typeTv = (TextView) view.findViewById(R.id.question_item_type_tv);
    contentTv = (TextView) view.findViewById(R.id.question_item_content_tv);
    mLlQuestionItemAnswers = (LinearLayout) view.findViewById(R.id.ll_question_item_answers);
    mTvQuestionAnswerStr = (TextView) view.findViewById(R.id.tv_question_answer_str);
    mTvQuestionResolve = (TextView) view.findViewById(R.id.tv_question_resolve);
    mTvQuestionSource = (TextView) view.findViewById(R.id.tv_question_source);
    mEtContent = (EditText) view.findViewById(R.id.et_content);
    mBtSubmit = (Button) view.findViewById(R.id.bt_submit);
    // 获取字号
    SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
    // With no saved settings, level 1 is used, which changeFontSize turns into 16sp.
    if (setUpInfo != null) {
      changeFontSize(setUpInfo.getExerciseFontSize());
    } else {
      changeFontSize(1);
    }
  }

  @Override
  protected void loadData() {
    // A missing arguments bundle and a missing questionId key both give 0, which selects the
    // parcelable path.
    int questionId = getArguments() != null ? getArguments().getInt("questionId") : 0;
    question = getArguments() != null ? getArguments().getParcelable("question") : null;
    // With id 0 the passed question is drawn directly, and if it is also absent the views stay
    // empty. Otherwise the question is fetched and drawn later in findOneQuestionSuccess, which
    // replaces any parcelable value.
    if (questionId == 0) {
      if (question != null) {
        changeUI();
      }
      return;
    }
    mPresenter.findOneQuestion(questionId);

  }

  @Override
  protected void initListener() {
    mBtSubmit.setOnClickListener(v -> {
      // The text is trimmed, so a note of only spaces counts as empty and is rejected with a
      // toast. If no question has loaded yet, the click does nothing.
      noteStr = mEtContent.getText().toString().trim();
      if (StringUtils.isEmpty(noteStr)) {
        UIHelper.showToast("笔记不可为空");
      } else if (question != null) {
        mPresenter.submitNote(question.getId(), noteStr);
      }
    });
  }

  @Override
  protected AnswerPresenter createPresenter() {
    return new AnswerPresenter(mActivity);
  }

  @Override
  protected int setLayoutID() {
    return R.layout.fragment_resolve_question;
  }

  @Override
  protected boolean isRegisteredEventBus() {
    return true;
  }

  @Override
  public void onReceiveEvent(EventMessage eventMessage) {
    // Only events with code 1024 are handled. Their data is unboxed as an int font level, so any
    // other data type there throws ClassCastException.
    if (eventMessage.getCode() == 1024) {
      int fontSizeLevel = (int) eventMessage.getData();
      changeFontSize(fontSizeLevel);
    }
  }

  @Override
  public void cancelCollectQuestionSuccess(int result) {

  }

  @Override
  public void collectQuestionSuccess(int result) {

  }

  @Override
  public void findPaperReportSuccess(PagerReport pagerReport) {

  }

  @Override
  public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

  }

  @Override
  public void findCompactsQuestions(QuestionPaperInfo questionPaperInfo) {

  }

  @Override
  public void findDeleteMyErrorsSuccess(String s) {

  }

  @Override
  public void submitNoteSuccess() {
    UIHelper.showToast("保存笔记成功");
  }

  @Override
  public void findDeleteNotesuccess(String s) {

  }

  @Override
  public void findOneQuestionSuccess(QuestionInfo question) {
    // Stored before changeUI because changeUI and addLayout read the field, not the parameter.
    this.question = question;
    changeUI();
    changeActivityUI(question);
  }

  @Override
  public void error() {

  }

  private void changeUI() {
    // Type 1 is labelled single choice; every other value is labelled multiple choice.
    typeTv.setText(question.getType() == 1 ? "单选题" : "多选题");
    loadWeb();
    // 解析内容
    answerContentMap.clear();
    FragmentUtils.parseQuestion(question, answerContentMap);
    // The verdict after this compares the whole result and answer strings. "A,C" against "A,C" is
    // shown as right, while "A,C" against "C,A" is shown as wrong.
    addLayout();
    // 正确答案
    mTvQuestionAnswerStr.setText("正确答案" + question.getResult() + ",本题回答" + (question.getResult().equals(question.getAnswer()) ? "正确" : "错误"));
    // 解析
    loadResolve();
    // 来源
    mTvQuestionSource.setText("【来源】" + (StringUtils.isEmpty(question.getBankname()) ? "" : (question.getBankname()) + " | ") + (question.getRootmoduleid() == 0 ? StringUtils.getAnswerModuleStr(question.getModuleid()) : (StringUtils.getAnswerModuleStr(question.getRootmoduleid()) + " > " + StringUtils.getAnswerModuleStr(question.getModuleid()))));
    // The source line above prints the bank name plus " | " only when a bank name exists. It then
    // prints the module alone when rootmoduleid is 0, otherwise root module > module. The note box
    // is prefilled with the saved note, so submitting sends it again along with any edits.
    mEtContent.setText(question.getNote());
  }

  /**
   * 加载题目
   */
  private void loadWeb() {
    // 题目
    if (!StringUtils.isEmpty(question.getQuestion())) {
      // Only a non-empty stem is rendered; an empty one leaves whatever text contentTv already
      // held.
      BaseFragment.fullHtml(contentTv, question.getQuestion(), mActivity);
    }

  }

  /**
   * 加载解析
   */
  private void loadResolve() {
    if (!StringUtils.isEmpty(question.getAnalysis())) {
      // Paragraph tags are stripped before Html.fromHtml, which would otherwise add paragraph
      // breaks. Images are handed to URLImageParser and unknown tags to MTagHandler.
      String content = question.getAnalysis().replaceAll("<p>", "").replaceAll("</p>", "");

      mTvQuestionResolve.setText(Html.fromHtml(content, new URLImageParser(mTvQuestionResolve, mActivity), new MTagHandler(mActivity.getSupportFragmentManager())));
    }
  }

  /**
   * 动态添加布局
   */
  private void addLayout() {
    // Cleared so that a redraw replaces the options instead of appending a second set.
    mLlQuestionItemAnswers.removeAllViews();
    for (Map.Entry<String, String> a : answerContentMap.entrySet()) {
      // The root of the item layout must be a CheckBox, because it is cast below.
      View answer = LayoutInflater.from(mActivity).inflate(R.layout.check_answer_item, null);
      String key = a.getKey().toString().trim();
      int resId;
      // Letters A to F each get their own error drawable, and any other key falls back to the G
      // one. The error drawable is the default for options that are not correct.
      if ("A".equalsIgnoreCase(key)) {
        resId = R.drawable.option_a_selector_error;
      } else if ("B".equalsIgnoreCase(key)) {
        resId = R.drawable.option_b_selector_error;
      } else if ("C".equalsIgnoreCase(key)) {
        resId = R.drawable.option_c_selector_error;
      } else if ("D".equalsIgnoreCase(key)) {
        resId = R.drawable.option_d_selector_error;
      } else if ("E".equalsIgnoreCase(key)) {
        resId = R.drawable.option_e_selector_error;
      } else if ("F".equalsIgnoreCase(key)) {
        resId = R.drawable.option_f_selector_error;
      } else {
        resId = R.drawable.option_g_selector_error;
      }
      CheckBox checkBox = ((CheckBox) answer);
      // 正确答案
      if (!StringUtils.isEmpty(question.getResult())) {
        // The result is a comma-separated list. Keys are trimmed but the split parts are not, so "
        // C" never matches. A match switches to the plain drawable and checks the box. Example:
        // with result "A,C" and answer "A,B", A and C get plain drawables, B and D get error ones,
        // and A, B and C end up checked.
        String[] result = question.getResult().split(",");
        for (String rr : result) {
          if (key.equalsIgnoreCase(rr)) {
            if ("A".equalsIgnoreCase(key)) {
              resId = R.drawable.option_a_selector;
            } else if ("B".equalsIgnoreCase(key)) {
              resId = R.drawable.option_b_selector;
            } else if ("C".equalsIgnoreCase(key)) {
              resId = R.drawable.option_c_selector;
            } else if ("D".equalsIgnoreCase(key)) {
              resId = R.drawable.option_d_selector;
            } else if ("E".equalsIgnoreCase(key)) {
              resId = R.drawable.option_e_selector;
            } else if ("F".equalsIgnoreCase(key)) {
              resId = R.drawable.option_f_selector;
            } else {
              resId = R.drawable.option_g_selector;
            }
            checkBox.setChecked(true);
            break;
          }
        }
      }
      // 答案
      if (!StringUtils.isEmpty(question.getAnswer())) {
        // Chosen answers are checked as well, so the checked boxes are the union of correct and
        // chosen options. Only the drawable tells the two apart.
        String[] result = question.getAnswer().split(",");
        for (String rs : result) {
          if (key.equalsIgnoreCase(rs)) {
            checkBox.setChecked(true);
            break;
          }
        }
      }
      // Disabled so tapping cannot change the review.
      checkBox.setEnabled(false);
      checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
      // 选项内容
      checkBox.setText(a.getValue().toString());
      mLlQuestionItemAnswers.addView(answer);
    }
  }

  /**
   * 设置字号
   */
  private void changeFontSize(int fontSizeLevel) {
    // Levels 0, 1 and 2 map to 14, 16 and 18sp for the stem, verdict and analysis. Any other
    // level, including a negative one, gives 20sp. The options, type and source keep their layout
    // size.
    if (fontSizeLevel == 0) {
      contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    } else if (fontSizeLevel == 1) {
      contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    } else if (fontSizeLevel == 2) {
      contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    } else {
      contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
      mTvQuestionAnswerStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
      mTvQuestionResolve.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }
  }

  /**
   * Activity UI
   *
   * @param questionInfo
   */
  private void changeActivityUI(QuestionInfo questionInfo) {
    // The host must be a ResolveQuestionActivity or the cast throws. getActivity is null once the
    // fragment is detached, and then the header is left unchanged.
    ResolveQuestionActivity activity = (ResolveQuestionActivity) getActivity();
    if (activity != null) {
      activity.changeHeaderUI(questionInfo);
    }
  }

}
