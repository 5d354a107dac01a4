/*
 * Renders one multiple-choice question as two synced sets of check boxes: a full option list with
 * lettered icons, and a compact bottom row of letters. loadData reads the question from the
 * arguments, shows its HTML text, passes answerContentMap to FragmentUtils.parseQuestion, and then
 * builds both rows from that map. Each tick is mirrored to its partner box through view tags. The
 * ticked letters are then joined into the question's answer and handed to an AnswerActivity host.
 * Font size follows the saved settings at start and later EventBus messages.
 */
package com.bradevik.banyuetan.fragment;

import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AnswerActivity;
import com.bradevik.banyuetan.base.BaseFragment;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class CheckQuestionFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private TextView typeTv;
    private TextView contentTv;
    /**
     * A TreeMap keeps the option keys sorted, so both rows and the joined answer follow key order,
     * for example A, B, C.
     */
    private TreeMap<String, String> answerContentMap = new TreeMap<>();
    private QuestionInfo question;
    private LinearLayout mLlQuestionItemAnswers;
    private LinearLayout mLlQuestionItemAnswersBottom;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_check_question;
    }

    @Override
    protected void loadData() {
        question = getArguments()!= null ? getArguments().getParcelable("question") : null;
        //question 为多选题
        typeTv.setText("多选题");
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        loadWeb();
        FragmentUtils.parseQuestion(question, answerContentMap);
        addLayout();

    }

    @Override
    protected void initViews(View view) {
        typeTv = view.findViewById(R.id.question_item_type_tv);
        contentTv = view.findViewById(R.id.question_item_content_tv);
        mLlQuestionItemAnswers = view.findViewById(R.id.ll_question_item_answers);
        mLlQuestionItemAnswersBottom = view.findViewById(R.id.ll_question_item_answers_bottom);
        // Without saved settings the text starts at level 1, which changeFontSize maps to 16sp.
        SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
        if (setUpInfo != null) {
            changeFontSize(setUpInfo.getExerciseFontSize());
        } else {
            changeFontSize(1);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Only code 1024 is handled here, and its data is taken as the new font level.
        if (event.getCode() == 1024) {
            changeFontSize((int) event.getData());
        }
    }

    private void loadWeb() {
        // Empty question text leaves contentTv unchanged.
        if (!StringUtils.isEmpty(question.getQuestion())) {
            fullHtml(contentTv, question.getQuestion(), mActivity);
        }
    }

    private void addLayout() {
        // Each row is built only while its container is empty, so running loadData again does not
        // add duplicate options.
        if (mLlQuestionItemAnswers.getChildCount() == 0) {
            for (Map.Entry<String, String> entry : answerContentMap.entrySet()) {
                View view_layout = LayoutInflater.from(mActivity).inflate(R.layout.check_answer_item, null);
                String trim = entry.getKey().trim();
                int iconID;
                // Keys A to F get their own selector icon, compared case-insensitively after
                // trimming; any other key falls back to the G icon.
                if ("A".equalsIgnoreCase(trim)) {
                    iconID = R.drawable.option_a_selector;
                } else if ("B".equalsIgnoreCase(trim)) {
                    iconID = R.drawable.option_b_selector;
                } else if ("C".equalsIgnoreCase(trim)) {
                    iconID = R.drawable.option_c_selector;
                } else if ("D".equalsIgnoreCase(trim)) {
                    iconID = R.drawable.option_d_selector;
                } else  if ("E".equalsIgnoreCase(trim)) {
                    iconID = R.drawable.option_e_selector;
                } else if ("F".equalsIgnoreCase(trim)) {
                    iconID = R.drawable.option_f_selector;
                } else {
                    iconID = R.drawable.option_g_selector;
                }
                CheckBox optionCheckIcon = (CheckBox) view_layout;
                // Saved answers are a comma-separated key list such as A,C, and a box whose key
                // matches one of them is ticked. This happens before the listener is attached, so
                // restoring state does not fire onCheckedChanged or rewrite the answer.
                if (!StringUtils.isEmpty(question.getAnswer())) {
                    String[] ans = question.getAnswer().split(",");
                    for (String answer : ans) {
                        if (trim.equalsIgnoreCase(answer)) {
                            optionCheckIcon.setChecked(true);
                            break;
                        }
                    }
                }
                optionCheckIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(iconID, 0, 0, 0);
                optionCheckIcon.setText(entry.getValue());
                // The tag encodes the row, the question id and the option key, for example
                // list_check_12?B, and onCheckedChanged and getMyAnswer parse it back.
                view_layout.setTag("list_check_" + question.getId() + "?" + trim);
                optionCheckIcon.setOnCheckedChangeListener(this);
                mLlQuestionItemAnswers.addView(view_layout);
            }
        }
        if (mLlQuestionItemAnswersBottom.getChildCount() == 0) {
            for (Map.Entry<String, String> entry : answerContentMap.entrySet()) {
                View view_layout = LayoutInflater.from(mActivity).inflate(R.layout.check_answer_bottom_item, null);
                String trim = entry.getKey().trim();
                CheckBox checkBox = (CheckBox) view_layout;
                if (!StringUtils.isEmpty(question.getAnswer())) {
                    String[] ans = question.getAnswer().split(",");
                    for (String answer : ans) {
                        if (trim.equalsIgnoreCase(answer)) {
                            checkBox.setChecked(true);
                            break;
                        }
                    }
                }
                checkBox.setText(trim);
                view_layout.setTag("bottom_check_" + question.getId() + "?" + trim);
                checkBox.setOnCheckedChangeListener(this);
                // An equal weight of 1.0 spreads the letter boxes evenly across the bottom row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
                mLlQuestionItemAnswersBottom.addView(view_layout, params);
            }
        }
    }

    private void changeFontSize(int fontSize) {
        // Levels 0, 1 and 2 map to 14, 16 and 18sp, and any other value, negative included, gives
        // 20sp.
        if (fontSize == 0) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (fontSize == 1) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (fontSize == 2) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    //选中动作，同步列表与底部对应的选项
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String tag = (String) buttonView.getTag();
        // The prefix before the first underscore picks the partner box. For bottom_check_12?B the
        // index is 6, so the partner's tag becomes list_check_12?B.
        int index = tag.indexOf("_");
        CheckBox other = null;
        if ("bottom".equals(tag.substring(0, index))) {
            other = Objects.requireNonNull(getView()).findViewWithTag("list" + tag.substring(index));
        } else if ("list".equals(tag.substring(0, index))) {
            other = Objects.requireNonNull(getView()).findViewWithTag("bottom" + tag.substring(index));
        }
        if (other != null) {
            // setChecked notifies listeners only when the state changes, so the partner's callback
            // finds this box already in the new state and the mirroring stops after one round.
            other.setChecked(isChecked);
        }
        // The answer is rebuilt from the list row alone, which is why the two rows are synced
        // before this step.
        question.setAnswer(getMyAnswer());
        // The answer and result are handed to the host, and the question is cached, only when the
        // host's class passes this check against AnswerActivity.
        if (mActivity.getClass().isAssignableFrom(AnswerActivity.class)) {
            ((AnswerActivity) mActivity).setAnswerResultAndRight(question.getAnswer(), question.getResult());
            ((AnswerActivity) mActivity).cacheQuestion();
        }
    }

    //获取当前选择的answer
    private String getMyAnswer() {
        // Walks the list row in child order and joins, with commas, the keys that follow the ? in
        // the tags of ticked boxes. With A and C ticked this gives A,C, and with none ticked it
        // gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mLlQuestionItemAnswers.getChildCount(); i++) {
            View answerItemView = mLlQuestionItemAnswers.getChildAt(i);
            // Only children whose class passes this AppCompatCheckBox check are read.
            if (answerItemView.getClass().isAssignableFrom(AppCompatCheckBox.class)) {
                CheckBox checkBox = (CheckBox) answerItemView;
                if (checkBox.isChecked()) {
                    String tag = (String) answerItemView.getTag();
                    tag = tag.substring(tag.indexOf("?") + 1);
                    if (!StringUtils.isEmpty(stringBuilder.toString())) {
                        tag = "," + tag;
                    }
                    stringBuilder.append(tag);
                }
            }
        }
        return stringBuilder.toString();
    }
}
