/*
 * Submits an error report on one question, with a category and a remark, and tells
 * IErrorFeedbackView when the server accepts it. submitErrorReport forwards through QuestionModel
 * under the tag "submitErrorReport". Only code 200 with that tag calls submitErrorReportSuccess,
 * which carries no data.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IErrorFeedbackView;

public class ErrorFeedbackPresenter extends BasePresenter<IErrorFeedbackView> implements ResultCallBackC {

    private QuestionModel questionModel = new QuestionModel();
    private Context context;

    public ErrorFeedbackPresenter(Context context) {
        this.context = context;
    }

    public void submitErrorReport(int questionId , String errorCategory, String remark) {
        if (wef.get() != null) {
            questionModel.submitErrorReport(context, "submitErrorReport", questionId , errorCategory, remark, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("submitErrorReport")) {
                if (wef.get() != null) {
                    wef.get().submitErrorReportSuccess();
                }
            }
        } else {
            // A rejected report only toasts the server message. The view gets no fail callback,
            // here or in onFail.
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Shows e.toString(), so the toast includes the exception class name.
        UIHelper.showToast(e.toString());

    }
}
