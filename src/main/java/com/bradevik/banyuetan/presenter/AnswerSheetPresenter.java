/*
 * Submits answer sheets, normal or compact, and reloads questions or a paper report, routing each
 * reply by its tag to the matching view method. Submissions go through the model field and lookups
 * through questionModel, which are two separate QuestionModel instances. Compact questions come
 * from RandomExerciseModel. Every failure, whatever request it belongs to, shows a toast and calls
 * submitAnswerFail on the view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.RandomExerciseModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IAnswerSheetView;

public class AnswerSheetPresenter extends BasePresenter<IAnswerSheetView> implements ResultCallBackC {
    private Context context;
    private QuestionModel model = new QuestionModel();
    /**
     * A second QuestionModel instance, used for findQuestions and findPaperReport, while the
     * submit calls use model.
     */
    private QuestionModel questionModel = new QuestionModel();
    private RandomExerciseModel randomExerciseModel = new RandomExerciseModel();

    public AnswerSheetPresenter(Context context) {
        this.context = context;
    }

    /**
     * params is passed to the model as one prebuilt String, and this presenter neither builds nor
     * checks it.
     */
    public void submitAnswer(String params) {
        if (wef.get() == null) {
            return;
        }
        model.submitAnswer(context, "submitAnswer", params, this);
    }

    public void submitCompactsAnswer(String params) {
        if (wef.get() == null) {
            return;
        }
        model.submitCompactsAnswer(context, "submitCompactsAnswer", params, this);
    }

    public void findQuestions(int questionTypeId, String mode, int paperId, String paperTitle) {
        if (wef.get() == null) {
            return;
        }
        questionModel.findQuestions(context, "findQuestions", questionTypeId, mode, paperId, paperTitle, this);
    }

    /**
     * Uses the same findCompactsQuestions tag that AnswerPresenter sends, so the reply is cast to
     * QuestionPaperInfo.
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
        questionModel.findPaperReport(context, "findPaperReport", paperId, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        if (responseC.getCode() == 200) {
            // Both kinds of submission reply with a PagerReport, which goes to a separate view
            // method for each.
            if (responseC.getTag().equals("submitAnswer")) {
                if (wef.get() != null) {
                    wef.get().submitAnswerSuccess((PagerReport) responseC.getResult());
                }
            } else if (responseC.getTag().equals("submitCompactsAnswer")) {
                if (wef.get() != null) {
                    wef.get().submitCompactsAnswerSuccess((PagerReport) responseC.getResult());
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
            // Non-200 replies are not split by tag, so a failed question or report lookup also
            // ends in submitAnswerFail.
            UIHelper.showToast(responseC.getMessage());
            if (wef.get() != null) {
                wef.get().submitAnswerFail();
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        // Transport errors take the same route: the view is told first, then the exception message
        // is shown as a toast.
        if (wef.get() != null) {
            wef.get().submitAnswerFail();
        }
        UIHelper.showToast(throwable.getMessage());
    }
}
