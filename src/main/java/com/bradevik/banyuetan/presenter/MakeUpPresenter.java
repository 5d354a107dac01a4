/*
 * Presenter for posting. submitDiary sends a diary through StudyCircleModel. uploadFileStudy
 * uploads files and records a pending source. submitShareImage then sends the share details
 * through PlanModel together with that stored source. onSuccess routes code-200 responses by tag
 * to the view and toasts the message otherwise, and onFail toasts the exception message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DiaryParamInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.model.PlanModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.StudyCircleModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IMakeUpView;

import java.util.List;

public class MakeUpPresenter extends BasePresenter<IMakeUpView> implements ResultCallBackC {

    private StudyCircleModel studyCircleModel;
    private Context context;
    private PlanModel planModel;
    /**
     * Set by uploadFileStudy and read by submitShareImage, so a share carries the source given to
     * the most recent upload call. It is null until an upload call has been made.
     */
    private Integer pendingSource;

    public MakeUpPresenter(Context context) {
        studyCircleModel = new StudyCircleModel();
        planModel = new PlanModel();
        this.context = context;
    }


    public void submitDiary(DiaryParamInfo info) {
        if (wef.get() != null) {
            studyCircleModel.submitDiary(context, "submitDiary", info, this);
        }
    }

    public void uploadFileStudy(List<String> storyFiles, Integer pendingSource) {
        // Stored before the view check, so the source is kept even when no view is attached and no
        // upload is sent.
        this.pendingSource = pendingSource;
        if (wef.get() != null) {
            studyCircleModel.uploadFileStudy(context, "uploadFileStudy", storyFiles, this);
        }
    }

    public void submitShareImage(String shareTitle, String shareDescription, String shareImage) {
        if (wef.get() != null) {
            // Sends whatever pendingSource holds at this moment, so uploadFileStudy must run first
            // for the share to carry a source.
            planModel.submitShareImage(context, "submitShareImage", shareTitle, shareDescription, shareImage, pendingSource, this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            // getTag() is the receiver of equals, so the response must carry a non-null tag.
            if (response.getTag().equals("submitDiary")) {
                if (wef.get() != null) {
                    wef.get().submitDiarySuccess((StudyCircleInfo) response.getResult());
                }
            } else if (response.getTag().equals("uploadFileStudy")) {
                if (wef.get() != null) {
                    // The upload result is cast to a String array before it reaches the view.
                    wef.get().uploadFileStudySuccess((String[]) response.getResult());
                }
            } else if (response.getTag().equals("submitShareImage")) {
                if (wef.get() != null) {
                    wef.get().submitShareImageSuccess();
                }
            }
        } else {
            UIHelper.showToast(response.getMessage());
        }
    }


    @Override
    public void onFail(Throwable e, String tag) {
        // No view method is called on failure, only the toast.
        UIHelper.showToast(e.getMessage());
    }
}
