/*
 * Shows one single-choice question and records the chosen letter. loadData reads a QuestionInfo
 * from the "question" argument and fills answerContentMap through FragmentUtils.parseQuestion.
 * addLayout builds two RadioGroups from that map: a list of full option texts and a bottom bar of
 * letters. The tags "list_radio?X" and "bottom_radio?X" pair the buttons, so checkedChanged
 * mirrors a check from either group into the other. The shared isUserClick flag makes the next
 * checked-change callback skip once. Text size comes from the stored setting at start and from
 * event code 1024 afterwards.
 */
package com.bradevik.banyuetan.fragment;

import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AnswerActivity;
import com.bradevik.banyuetan.base.BaseFragment;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.widget.LoadingView;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class RadioQuestionFragment extends BaseFragment {
    /**
     * Bottom bar of letter-only buttons, tagged "bottom_radio?key" and given ids bottom_radio_a to
     * bottom_radio_g.
     */
    private RadioGroup bottomAnswerRg;
    /**
     * Maps option letter to option text; being a TreeMap, both groups are built in key order, e.g.
     * A, B, C, D.
     */
    private TreeMap<String, String> answerContentMap = new TreeMap<>();
    private TextView typeTv;
    private TextView contentTv;
    /**
     * List of full-text option buttons, tagged "list_radio?key"; its checked button is the answer
     * read by getMyAnswer.
     */
    private RadioGroup answersRg;
    //设置选中是否刷新逻辑
    private boolean isUserClick = false;
    private QuestionInfo question;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingView mLoadingView = null;

    /**
     * Id of the list button held down in the current gesture; 0 before any touch, -1 after release
     * or cancel.
     */
    private int curPress1 = 0;
    /**
     * Same as curPress1, but for the bottom bar.
     */
    private int curPress2 = 0;

    /**
     * Returning true opts in to events, which onReceiveEvent handles.
     */
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initViews(View contentView) {

        bottomAnswerRg = (RadioGroup) contentView.findViewById(R.id.radio_question_fragment_answer_rg);
        contentTv = (TextView) contentView.findViewById(R.id.question_item_content_tv);
        answersRg = (RadioGroup) contentView.findViewById(R.id.question_item_answers_rg);
        typeTv = (TextView) contentView.findViewById(R.id.question_item_type_tv);
        // The stored exercise font level sets the question text size; with no settings, level 1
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
        // The question arrives as a parcelable under "question"; the steps below read its text,
        // options and any saved answer from it.
        question = getArguments() != null ? (QuestionInfo) getArguments().getParcelable("question") : null;
        typeTv.setText("单选题");
        // LinkMovementMethod lets links in the rendered question HTML respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        loadWeb();
        //解析问题选项
        FragmentUtils.parseQuestion(question, answerContentMap);
        //创建问题选项布局
        addLayout();

        // On press, every other list button is disabled; on release or cancel, all are enabled
        // again. A second finger therefore can't check another option during the same gesture.
        for (int i = 0; i < answersRg.getChildCount(); i++) {
            RadioButton menu = (RadioButton) answersRg.getChildAt(i);
            menu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            curPress1 = menu.getId();
                            for (int j = 0; j < answersRg.getChildCount(); j++) {
                                if (curPress1 != answersRg.getChildAt(j).getId()) {
                                    answersRg.getChildAt(j).setEnabled(false);
                                }
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            for (int j = 0; j < answersRg.getChildCount(); j++) {
                                answersRg.getChildAt(j).setEnabled(true);
                            }
                            curPress1 = -1;
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            for (int j = 0; j < answersRg.getChildCount(); j++) {
                                answersRg.getChildAt(j).setEnabled(true);
                            }
                            curPress1 = -1;
                            break;
                        }
                    }
                    // Returning false leaves the event unconsumed, so the RadioButton's own click
                    // and check handling still runs.
                    return false;
                }
            });
        }

        // Same press-locking as the list above, applied to the bottom letter bar and tracked in
        // curPress2.
        for (int i = 0; i < bottomAnswerRg.getChildCount(); i++) {
            RadioButton menu = (RadioButton) bottomAnswerRg.getChildAt(i);
            menu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            curPress2 = menu.getId();
                            for (int j = 0; j < bottomAnswerRg.getChildCount(); j++) {
                                if (curPress2 != bottomAnswerRg.getChildAt(j).getId()) {
                                    bottomAnswerRg.getChildAt(j).setEnabled(false);
                                }
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            for (int j = 0; j < bottomAnswerRg.getChildCount(); j++) {
                                bottomAnswerRg.getChildAt(j).setEnabled(true);
                            }
                            curPress2 = -1;
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            for (int j = 0; j < bottomAnswerRg.getChildCount(); j++) {
                                bottomAnswerRg.getChildAt(j).setEnabled(true);
                            }
                            curPress2 = -1;
                            break;
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void initListener() {
        // A real check in the list mirrors to the bottom bar and stores the letter as the answer.
        // When the host is AnswerActivity, it also reports answer and result and moves to the next
        // question.
        answersRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (!isUserClick) {
                checkedChanged(group, checkedId);
                question.setAnswer(getMyAnswer());
                // Since mActivity is an instance of its own class, this check is true only when
                // its runtime class is exactly AnswerActivity, not a subclass.
                if (mActivity.getClass().isAssignableFrom(AnswerActivity.class)) {
                    ((AnswerActivity) mActivity).setAnswerResultAndRight(question.getAnswer(), question.getResult());
                    //做完题目自动进下一题
                    ((AnswerActivity) mActivity).nextPageQuestion();
                }
            } else {
                // Resetting the flag here means one preset check is skipped and later taps are
                // handled normally.
                isUserClick = false;
            }
        });
        // The bottom bar only mirrors. Tapping bottom "B" checks the list button "list_radio?B",
        // whose listener then saves "B" as the answer. Mirroring back finds the bottom "B" already
        // checked, so the chain stops.
        bottomAnswerRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (!isUserClick) {
                checkedChanged(group, checkedId);
            } else {
                isUserClick = false;
            }
        });
    }

    //接收事件的回调
    @Override
    public void onReceiveEvent(EventMessage event) {
        // Code 1024 carries an int font level, 0 to 3, that changeFontSize maps to sp.
        switch (event.getCode()) {
            case 1024: {
                int fontSize = (int) event.getData();
                changeFontSize(fontSize);
                break;
            }
        }
    }

    /**
     * RadioButton改变事件处理器
     */
    private void checkedChanged(RadioGroup group, int checkedId) {
        // The lookup yields null when the group was cleared (checkedId -1), so nothing is
        // mirrored.
        RadioButton rb = group.findViewById(checkedId);
        if (rb == null) {
            return;
        }

        // For "list_radio?C", index is 4, from is "list", and the partner tag becomes "bottom" +
        // "_radio?C".
        String tag = (String) rb.getTag();
        int index = tag.indexOf("_");
        String from = tag.substring(0, index);
        if ("bottom".equals(from)) {
            //从底部单击，同步选中列表中的RadioButton
            rb = Objects.requireNonNull(getView()).findViewWithTag("list" + tag.substring(index));
        } else if ("list".equals(from)) {
            //将被选择的item转变到底部的RadioButton
            rb = Objects.requireNonNull(getView()).findViewWithTag("bottom" + tag.substring(index));
        }
        // If the partner is already checked, setChecked changes nothing and no further callback
        // fires, which ends the mirroring.
        rb.setChecked(true);
    }

    /**
     * 获取我的答案
     */
    private String getMyAnswer() {
        // Takes the letter after "?" in the checked button's tag, e.g. "list_radio?B" gives "B";
        // when no button is checked it returns "A".
        int id = answersRg.getCheckedRadioButtonId();
        RadioButton rb = answersRg.findViewById(id);
        if (rb != null) {
            String tag = (String) rb.getTag();
            return tag.substring(tag.indexOf("?") + 1);
        } else {
            return "A";
        }
    }

    /**
     * 显示问题
     */
    private void loadWeb() {
        // An empty question text leaves contentTv unchanged; otherwise BaseFragment.fullHtml
        // renders it as HTML.
        if (!StringUtils.isEmpty(question.getQuestion())) {
            fullHtml(contentTv, question.getQuestion(), mActivity);
        }
    }

    /**
     * 添加布局
     */
    private void addLayout() {
        //交互部分布局
        if (answersRg.getChildCount() == 0) {
            // Building only into an empty group keeps repeated loadData calls from adding
            // duplicate buttons. Keys are trimmed; A to F pick their own drawable and id, and any
            // other key uses the g drawable and id.
            for (Object entryObj : answerContentMap.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                View layout = LayoutInflater.from(mActivity).inflate(R.layout.radio_answer_item, null);
                String key = entry.getKey().toString().trim();
                int drawableID;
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

                RadioButton rb_item = (RadioButton) layout;
                // The saved answer must equal the key exactly, including case. A match pre-checks
                // the button and arms isUserClick so that check isn't treated as a new answer.
                if (!StringUtils.isEmpty(question.getAnswer()) && question.getAnswer().equals(key)) {
                    isUserClick = true;
                    rb_item.setChecked(true);
                }
                // The letter badge is drawn at the start side, which follows the layout direction.
                rb_item.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableID, 0, 0, 0);
                rb_item.setText(entry.getValue().toString());

                int id;
                if ("A".equalsIgnoreCase(key)) {
                    id = R.id.list_radio_a;
                } else if ("B".equalsIgnoreCase(key)) {
                    id = R.id.list_radio_b;
                } else if ("C".equalsIgnoreCase(key)) {
                    id = R.id.list_radio_c;
                } else if ("D".equalsIgnoreCase(key)) {
                    id = R.id.list_radio_d;
                } else if ("E".equalsIgnoreCase(key)) {
                    id = R.id.list_radio_e;
                } else if ("F".equalsIgnoreCase(key)) {
                    id = R.id.list_radio_f;
                } else {
                    id = R.id.list_radio_g;
                }
                // Fixed per-letter ids let the RadioGroup track its checked button and getMyAnswer
                // find it.
                rb_item.setId(id);
                // checkedChanged splits this tag at "_" to pair buttons, and getMyAnswer splits it
                // at "?" to read the letter.
                layout.setTag("list_radio" + "?" + key);
                answersRg.addView(layout);
            }
        }

        if (bottomAnswerRg.getChildCount() == 0) {
            //底部布局
            for (Object entryObj : answerContentMap.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                View layout = LayoutInflater.from(mActivity).inflate(R.layout.radio_answer_bottom_item, null);
                String key = entry.getKey().toString().trim();
                RadioButton rb_item = (RadioButton) layout;
                rb_item.setText(key);
                if (!StringUtils.isEmpty(question.getAnswer()) && question.getAnswer().equals(key)) {
                    isUserClick = true;
                    rb_item.setChecked(true);
                }
                // Wrap-content width with weight 1 spreads the letter buttons across the bar's
                // width.
                RadioGroup.LayoutParams layoutPrams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
                layout.setTag("bottom_radio" + "?" + key);

                int id;
                if ("A".equalsIgnoreCase(key)) {
                    id = R.id.bottom_radio_a;
                } else if ("B".equalsIgnoreCase(key)) {
                    id = R.id.bottom_radio_b;
                } else if ("C".equalsIgnoreCase(key)) {
                    id = R.id.bottom_radio_c;
                } else if ("D".equalsIgnoreCase(key)) {
                    id = R.id.bottom_radio_d;
                } else if ("E".equalsIgnoreCase(key)) {
                    id = R.id.bottom_radio_e;
                } else if ("F".equalsIgnoreCase(key)) {
                    id = R.id.bottom_radio_f;
                } else {
                    id = R.id.bottom_radio_g;
                }
                rb_item.setId(id);
                bottomAnswerRg.addView(layout, layoutPrams);
            }
        }
    }

    /**
     * 修改字体大小
     */
    private void changeFontSize(int type) {
        // Level 0 gives 14sp, 1 gives 16sp, 2 gives 18sp, and any other value gives 20sp; only the
        // question text is resized.
        if (type == 0) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (type == 1) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (type == 2) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    /**
     * Non-cancelable, so a back press doesn't dismiss the loading dialog while it is showing.
     */
    private void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(mActivity);
            mLoadingView.setCancelable(false);
        }
        mLoadingView.show();
    }

    /**
     * Layout holding the type label, question text, option list and bottom letter bar.
     */
    protected int setLayoutID() {
        return R.layout.fragment_radio_question;
    }
}
