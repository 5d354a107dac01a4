/*
 * Loads a paper report and submits answers, sending each request through a QuestionModel with a
 * tag and routing replies by tag to the view. All three view callbacks receive a PagerReport.
 * Unlike the other presenters here, it calls loadFail on the view for any non-200 reply or
 * transport failure, as well as showing a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IPoliticsReportView;

/**
 * @Description: 试卷解析
 */

public class PoliticsReportPresenter extends BasePresenter<IPoliticsReportView> implements ResultCallBackC {

    /**
     * Two separate QuestionModel instances: findPaperReport uses questionModel, while both submit
     * methods use model; the tag keeps replies apart either way.
     */
    private QuestionModel questionModel = new QuestionModel();
    private QuestionModel model = new QuestionModel();

    private Context context;

    public PoliticsReportPresenter(Context context) {
        this.context = context;
    }

    //试卷解析
    public void findPaperReport(String token) {
        if (wef.get() != null) {
            questionModel.findPaperReport(context, "findPaperReport", token, this);
        }
    }
    //试卷提交
    public void submitAnswer(String param) {
        if (wef.get() != null) {
            model.submitAnswer(context, "submitAnswer", param, this);
        }
    }

    /**
     * Same flow as submitAnswer but with its own tag, so its reply goes to
     * submitCompactsAnswerSuccess.
     */
    public void submitCompactsAnswer(String param) {
        if (wef.get() != null) {
            model.submitCompactsAnswer(context, "submitCompactsAnswer", param, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            // Written constant-first, so a null tag gives false here rather than a method call on
            // null; the later branches call equals on the tag itself.
            if ("findPaperReport".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPaperReportSuccess((PagerReport) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("submitAnswer")) {
                if (wef.get() != null) {
                    wef.get().submitAnswerSuccess((PagerReport) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("submitCompactsAnswer")) {
                if (wef.get() != null) {
                    wef.get().submitCompactsAnswerSuccess((PagerReport) basicResponse.getResult());
                }
            }

        } else {
            // loadFail runs for every tag, before the toast.
            if (wef.get() != null) {
                wef.get().loadFail();
            }
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        if (wef.get() != null) {
            wef.get().loadFail();
        }
        UIHelper.showToast(e.getMessage());
    }
}
