/*
 * Presenter for the line-test screen. Each find method asks a model for data, tags the request
 * with its own name and passes this presenter as the callback. onSuccess routes a code-200
 * response by that tag to the matching success method on the view from wef.get(), casting the
 * result to the type that method takes. Any other code, and onFail, call loadFail on the view and
 * toast a message. No request is sent when wef.get() yields no view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.StHeaderInfo;
import com.bradevik.banyuetan.model.LineTestModel;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ILineTestView;

import java.util.List;

public class LineTestPresenter extends BasePresenter<ILineTestView> implements ResultCallBackC {

    private QuestionModel questionModel;
    private LineTestModel lineTestModel;
    /**
     * Both models get this same context on every call.
     */
    private Context context;

    public LineTestPresenter(Context context) {
        this.context = context;
        questionModel = new QuestionModel();
        lineTestModel = new LineTestModel();
    }

    public void findData() {
        if (wef.get() != null) {
            lineTestModel.findData(context, "findData", this);
        }
    }

    public void findQuestionModules() {
        if (wef.get() != null) {
            questionModel.findQuestionModules(context, "findQuestionModules", this);
        }
    }

    /**
     * pageSize is sent to the model as a string, so 20 becomes "20", while currentPager stays an
     * int.
     */
    public void findQuestions(int typeId, String title, int currentPager, int pageSize) {
        if (wef.get() != null) {
            questionModel.findQuestions(context, "findQuestions", typeId, title, currentPager, pageSize + "", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        // Only code 200 counts as success; any other code, even another 2xx, takes the failure
        // branch.
        if (response.getCode() == 200) {
            // A tag not listed in these cases matches nothing, so the response has no effect.
            switch (response.getTag()){
                case "findData":
                    if (wef.get() != null) {
                        wef.get().findDataSuccess((StHeaderInfo) response.getResult());
                    }
                    break;
                case "findQuestionModules":
                    if (wef.get() != null) {
                        wef.get().findQuestionModulesSuccess((List) response.getResult());
                    }
                    break;
                case "findQuestions":
                    if (wef.get() != null) {
                        wef.get().findQuestionsSuccess((QuestionPaperInfo) response.getResult());
                    }
                    break;
            }
        } else {
            if (wef.get() != null) {
                wef.get().loadFail();
            }
            // The toast is shown even when no view is attached, because it does not go through
            // wef.
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        if (wef.get() != null) {
            wef.get().loadFail();
        }
        // The exception's own message is toasted after the view, if any, has been told through
        // loadFail.
        UIHelper.showToast(e.getMessage());
    }
}
