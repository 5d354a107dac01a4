/*
 * Coordinates a question-answering screen: collecting and uncollecting questions, loading one
 * question or a whole paper, submitting notes, deleting error and note entries, and fetching a
 * paper report. Requests go to QuestionModel, except the compact question set, which goes to
 * RandomExerciseModel. Every reply comes back to onSuccess or onFail on this object, and the tag
 * chosen at call time decides which view method gets the typed result. A non-200 reply always
 * shows the server message, but only the two question-loading tags also call error() on the view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.RandomExerciseModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IAnswerView;

public class AnswerPresenter extends BasePresenter<IAnswerView> implements ResultCallBackC {
    private Context context;
    private QuestionModel model = new QuestionModel();
    private RandomExerciseModel randomExerciseModel = new RandomExerciseModel();
    /**
     * Id of the latest collect or cancel request, stored before the call is made. The success
     * callback reads this field, not the reply, to tell the view which question changed.
     */
    private int questionId;

    public AnswerPresenter(Context context) {
        this.context = context;
    }

    public void collectQuestion(int questionId) {
        if (wef.get() == null) {
            return;
        }
        this.questionId = questionId;
        model.collectQuestion(context, "collectQuestion", questionId, this);
    }

    public void cancelCollectQuestion(int questionId) {
        if (wef.get() == null) {
            return;
        }
        this.questionId = questionId;
        model.cancelCollectQuestion(context, "cancelCollectQuestion", questionId, this);
    }

    public void findOneQuestion(int questionId) {
        if (wef.get() == null) {
            return;
        }
        model.findOneQuestion(context, "findOneQuestion", questionId, this);
    }

    public void submitNote(int questionId, String notes) {
        if (wef.get() == null) {
            return;
        }
        model.submitNote(context, "submitNote", questionId, notes, this);
    }

    /**
     * Unlike the other calls, this one takes the id first and as a String, with the Context after
     * it, and the reply's result is passed on to the view as a String.
     */
    public void findDeleteMyErrors(String questionId) {
        if (wef.get() == null) {
            return;
        }
        model.findDeleteMyErrors(questionId, context, "findDeleteMyErrors", this);
    }

    public void findDeleteNote(String questionId) {
        if (wef.get() == null) {
            return;
        }
        model.findDeleteNote(questionId, context, "findDeleteNote", this);
    }

    /**
     * questionCount is forwarded to the model, while AnswerSheetPresenter and
     * AnswerRecordPresenter use the overload without it.
     */
    public void findQuestions(int questionTypeId, String mode, int paperId, String paperTitle, int questionCount) {
        if (wef.get() == null) {
            return;
        }
        model.findQuestions(context, "findQuestions", questionTypeId, mode, paperId, paperTitle, questionCount, this);
    }

    /**
     * The compact questions come from RandomExerciseModel but still report to this presenter under
     * their own tag, so the reply lands in the findCompactsQuestions branch.
     */
    public void findCompactsQuestions(int questionCount, int type) {
        if (wef.get() == null) {
            return;
        }
        randomExerciseModel.findCompactsQuestions(context, "findCompactsQuestions", questionCount, type, this);
    }

    public void findPaperReport(String paperId) {
        if (wef.get() == null) {
            return;
        }
        model.findPaperReport(context, "findPaperReport", paperId, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        // Each branch casts getResult() to the type its view method expects, so a reply routed to
        // the wrong tag would fail with a ClassCastException.
        if (responseC.getCode() == 200) {
            if (responseC.getTag().equals("collectQuestion")) {
                if (wef.get() != null) {
                    wef.get().collectQuestionSuccess(questionId);
                }
            } else if (responseC.getTag().equals("cancelCollectQuestion")) {
                if (wef.get() != null) {
                    wef.get().cancelCollectQuestionSuccess(questionId);
                }
            } else if (responseC.getTag().equals("submitNote")) {
                if (wef.get() != null) {
                    wef.get().submitNoteSuccess();
                }
            } else if (responseC.getTag().equals("findOneQuestion")) {
                if (wef.get() != null) {
                    wef.get().findOneQuestionSuccess((QuestionInfo) responseC.getResult());
                }
            } else if ("findDeleteMyErrors".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findDeleteMyErrorsSuccess((String) responseC.getResult());
                }
            } else if ("findDeleteNote".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findDeleteNotesuccess((String) responseC.getResult());
                }
            } else if (responseC.getTag().equals("findQuestions")) {
                if (wef.get() != null) {
                    wef.get().findQuestionsSuccess((QuestionPaperInfo) responseC.getResult());
                }
            } else if ("findCompactsQuestions".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findCompactsQuestions((QuestionPaperInfo) responseC.getResult());
                }
            } else if ("findPaperReport".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPaperReportSuccess((PagerReport) responseC.getResult());
                }
            }
        } else {
            // The message toast is shown first, even when no view is held any longer.
            UIHelper.showToast(responseC.getMessage());
            if ("findCompactsQuestions".equals(responseC.getTag()) || responseC.getTag().equals("findQuestions")) {
                if (wef.get() != null) {
                    wef.get().error();
                }
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        // Transport failures show a toast; only the two question-loading tags also notify the view
        // through error().
        UIHelper.showToast(throwable.getMessage());
        if ("findCompactsQuestions".equals(tag) || "findQuestions".equals(tag)) {
            if (wef.get() != null) {
                wef.get().error();
            }
        }
    }
}
