/*
 * Drives the exercise screens: it lists completed exercises, loads one page of a paper's
 * questions, and fetches a paper's report, all through QuestionModel. Each request is tagged with
 * its own name. On code 200, onSuccess casts the result to the type the matching view method
 * expects. Any failure, whether a server error or a transport error, calls loadFail and shows a
 * toast, whichever request it came from.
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
import com.bradevik.banyuetan.view.ICompleteExerciseView;

import java.util.List;

public class CompleteExercisePresenter extends BasePresenter<ICompleteExerciseView> implements ResultCallBackC {
    private QuestionModel questionModel;
    private Context context;

    public CompleteExercisePresenter(Context context) {
        questionModel = new QuestionModel();
        this.context = context;
    }

    /*查询完成情况*/
    public void findCompleteExercise(int challengePaperId) {
        if (wef.get() != null) {
            // A positive challengePaperId uses the V1 call with that id. Zero or a negative id
            // uses the call without one. Both share one tag, so their results are handled the same
            // way.
            if (challengePaperId > 0)
                questionModel.findCompleteExerciseV1(context, challengePaperId, "findCompleteExercise", this);
            else
                questionModel.findCompleteExercise(context, "findCompleteExercise", this);

        }
    }

    /*查找试卷里面的问题*/
    public void findQuestions(int challengePaperId, String paper_id, int pageNumber, int pageSize) {
        if (wef.get() != null) {
            // pageSize is sent as a string, for example 20 becomes "20", while pageNumber stays an
            // int.
            questionModel.findQuestions(context, "findQuestions", challengePaperId, paper_id, pageNumber, pageSize + "", this);
        }
    }

    /*查询试卷报告*/
    public void findPaperReport(String paper_id) {
        if (wef.get() != null) {
            questionModel.findPaperReport(context, "findPaperReport", paper_id, this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC bean) {
        // Completed exercises arrive as a raw List, questions as QuestionPaperInfo and the report
        // as PagerReport.
        if (bean.getCode() == 200) {
            if ("findCompleteExercise".equals(bean.getTag())) {
                if (wef.get() != null)
                    wef.get().findCompleteExerciseSuccess((List) bean.getResult());
            } else if ("findQuestions".equals(bean.getTag())) {
                if (wef.get() != null)
                    wef.get().findQuestionsSuccess((QuestionPaperInfo) bean.getResult());
            } else if ("findPaperReport".equals(bean.getTag())) {
                if (wef.get() != null)
                    wef.get().findPaperReportSuccess((PagerReport) bean.getResult());

            }
        } else {
            // On a non-200 code of any tag, the view's loadFail is called first and the server
            // message is toasted after.
            if (wef.get() != null)
                wef.get().loadFail();
            UIHelper.showToast(bean.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        if (wef.get() != null)
            wef.get().loadFail();
        // getMessage can be null for some exceptions, in which case the toast receives null.
        UIHelper.showToast(e.getMessage());
    }
}
