/*
 * Loads answer records, the questions of a paper and a paper report through QuestionModel, and
 * forwards each reply to the view method chosen by its tag. Both findAnswerRecord and
 * findAnswerRecordV1 tag their requests "findAnswerRecord". As a result, either one's results
 * reach findAnswerRecordSuccess and either one's failures reach findAnswerRecordFail. Every
 * failure, whether a non-200 code or a transport error, also shows a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IAnswerRecordView;

import java.util.List;

public class AnswerRecordPresenter extends BasePresenter<IAnswerRecordView> implements ResultCallBackC {
    private Context context;
    private QuestionModel model = new QuestionModel();

    public AnswerRecordPresenter(Context context) {
        this.context = context;
    }

    public void findAnswerRecord(int questionTypeId, int paperId, int questionCount) {
        if (wef.get() == null) {
            return;
        }
        model.findAnswerRecord(context, "findAnswerRecord", questionTypeId, paperId, questionCount, this);
    }

    /**
     * Uses the QuestionModel overload that takes no question count.
     */
    public void findQuestions(int questionTypeId, String mode, int paperId, String paperTitle) {
        if (wef.get() == null) {
            return;
        }
        model.findQuestions(context, "findQuestions", questionTypeId, mode, paperId, paperTitle, this);
    }

    public void findPaperReport(String paperId) {
        if (wef.get() == null) {
            return;
        }
        model.findPaperReport(context, "findPaperReport", paperId, this);
    }

    /**
     * A questionTypeId of 5 sends the request to monthRecord, and any other value, for example 3,
     * goes to specialRecord. questionTypeId itself is not passed on; only the count, keyword and
     * paper id are.
     */
    public void findAnswerRecordV1(int questionTypeId, int questionCount, int keyword, int paperId) {
        if (wef.get() == null) {
            return;
        }
        if (questionTypeId == 5) {
            model.monthRecord(context, "findAnswerRecord", questionCount, keyword, paperId, this);
        } else {
            model.specialRecord(context, "findAnswerRecord", questionCount, keyword, paperId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        if (responseC.getCode() == 200) {
            if (responseC.getTag().equals("findAnswerRecord")) {
                if (wef.get() != null) {
                    wef.get().findAnswerRecordSuccess((List) responseC.getResult());
                }
            } else if ("findQuestions".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findQuestionsSuccess((QuestionPaperInfo) responseC.getResult());
                }
            } else if ("findPaperReport".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPaperReportSuccess((PagerReport) responseC.getResult());
                }
            }
        } else {
            // Only the record request has a failure hook on the view, so failed question and
            // report lookups get just the toast.
            if (responseC.getTag().equals("findAnswerRecord")) {
                if (wef.get() != null) {
                    wef.get().findAnswerRecordFail();
                }
            }
            UIHelper.showToast(responseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        // Same order as the non-200 path: the record view is told first, then the toast shows the
        // exception message.
        if (tag.equals("findAnswerRecord")) {
            if (wef.get() != null) {
                wef.get().findAnswerRecordFail();
            }
        }
        UIHelper.showToast(throwable.getMessage());
    }
}
