/*
 * Presenter for exercise records. findExerciseStat, monthRecord and specialRecord forward to
 * QuestionModel with tags matching their names. onSuccess routes a code-200 result by that tag: a
 * single ExerciseStatInfo for the stats, and a raw List for the month and special records. Other
 * codes and onFail show a toast only.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.ExerciseStatInfo;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IMyExerciseView;

import java.util.List;

public class MyExercisePresenter extends BasePresenter<IMyExerciseView> implements ResultCallBackC {

    private QuestionModel questionModel;
    private Context context;

    public MyExercisePresenter(Context context) {
        questionModel = new QuestionModel();
        this.context = context;
    }


    public void findExerciseStat() {
        if (wef.get() != null) {
            questionModel.findExerciseStat(context, "findExerciseStat", this);
        }
    }

    /**
     * year, month and userId are passed to the model unchanged.
     */
    public void monthRecord(int year, int month, int userId) {
        if (wef.get() != null) {
            questionModel.monthRecord(context, "monthRecord", year, month, userId, this);
        }
    }

    /**
     * Unlike findQuestions in LineTestPresenter, pageSize stays an int here.
     */
    public void specialRecord(int userId, int currentPager, int pageSize) {
        if (wef.get() != null) {
            questionModel.specialRecord(context, "specialRecord", userId, currentPager, pageSize, this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            // The literal comes first in equals, so a null tag falls through every branch without
            // an exception.
            if ("findExerciseStat".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().findExerciseStatSuccess((ExerciseStatInfo) response.getResult());
                }
            } else if ("monthRecord".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().monthRecordSuccess((List) response.getResult());
                }
            }else  if ("specialRecord".equals(response.getTag())) {
                if (wef.get() != null) {
                    wef.get().specialRecordSuccess((List) response.getResult());
                }
            }

        } else {
            // The view is not told of the failure; only the toast appears.
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }
}
