/*
 * Loads pages of diary entries from several feeds and stars or unstars entries, reporting to
 * IDynamicView through a single StudyCircleModel. The four paged finders share the pageNum and
 * pageSize pair and differ in their filter: permission, plan, plan with course and look type, or
 * course with hour. onSuccess routes code-200 responses by tag. When a list-loading tag fails, by
 * server code or by exception, findDataFail is also called, while the star requests only toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.StudyCircleModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IDynamicView;

import java.util.List;

public class DynamicPresenter extends BasePresenter<IDynamicView> implements ResultCallBackC {

    /**
     * Package-private, unlike the other fields, and serves every request in this presenter.
     */
    StudyCircleModel studyCircleModel = new StudyCircleModel();
    /**
     * Passed as the Context to every model call.
     */
    private Context mContext;

    public DynamicPresenter(Context context) {
        this.mContext = context;
    }

    public void findMyDiary(int pageNum, int pageSize, int permission) {
        if (wef.get() != null) {
            studyCircleModel.findMyDiary(mContext, "findMyDiary", pageNum, pageSize, permission, this);
        }
    }

    public void diaryStar(int diaryId) {
        if (wef.get() != null) {
            // Starring takes a diary id, while cancelDiaryStar below takes a star id, the id of
            // the star rather than of the entry.
            studyCircleModel.diaryStar(mContext, "diaryStar", diaryId, this);
        }
    }

    public void cancelDiaryStar(int starId) {
        if (wef.get() != null) {
            studyCircleModel.cancelDiaryStar(mContext, "cancelDiaryStar", starId, this);
        }
    }

    public void findStudyDiary(int pageNum, int pageSize, int planId) {
        if (wef.get() != null) {
            studyCircleModel.findStudyDiary(mContext, "findStudyDiary", pageNum, pageSize, planId, this);
        }
    }

    public void findStudyThemeDiary(int pageNum, int pageSize, int planId, int courseId, int lookType) {
        if (wef.get() != null) {
            // All five filters are ints passed in this order after the tag, so a swapped planId
            // and courseId would still compile.
            studyCircleModel.findStudyThemeDiary(mContext, "findStudyThemeDiary", pageNum, pageSize, planId, courseId, lookType, this);
        }
    }

    public void findStudyDetailDiary(int pageNum, int pageSize, int courseId, int hourId) {
        if (wef.get() != null) {
            studyCircleModel.findStudyDetailDiary(mContext, "findStudyDetailDiary", pageNum, pageSize, courseId, hourId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("findMyDiary")) {
                if (wef.get() != null) {
                    wef.get().findMyDiarySuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("diaryStar")) {
                if (wef.get() != null) {
                    // The starred result is cast to DiaryInfo.Star before it reaches the view.
                    wef.get().diaryStarSuccess((DiaryInfo.Star) response.getResult());
                }
            } else if (response.getTag().equals("cancelDiaryStar")) {
                if (wef.get() != null) {
                    // Cancelling a star reports no data back.
                    wef.get().cancelDiaryStarSuccess();
                }
            } else if (response.getTag().equals("findStudyDiary")) {
                if (wef.get() != null) {
                    wef.get().findStudyDiarySuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("findStudyThemeDiary")) {
                if (wef.get() != null) {
                    wef.get().findStudyThemeDiarySuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("findStudyDetailDiary")) {
                if (wef.get() != null) {
                    wef.get().findStudyDetailDiarySuccess((List) response.getResult());
                }
            }
        } else {
            // The four list-loading tags call findDataFail before the toast. Failures of diaryStar
            // and cancelDiaryStar only toast.
            if (response.getTag().equals("findMyDiary") ||response.getTag().equals("findStudyDiary") ||response.getTag().equals("findStudyThemeDiary") ||response.getTag().equals("findStudyDetailDiary")) {
                if (wef.get() != null) {
                    wef.get().findDataFail();
                }
            }
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Same tag set as the non-200 branch, so a list request gets findDataFail whether the
        // server rejects it or the call throws.
        if (tag.equals("findMyDiary") ||tag.equals("findStudyDiary") ||tag.equals("findStudyThemeDiary") ||tag.equals("findStudyDetailDiary")) {
            if (wef.get() != null) {
                wef.get().findDataFail();
            }
        }
        // Uses e.toString(), which includes the exception class name, where most presenters here
        // show only getMessage.
        UIHelper.showToast(e.toString());
    }
}
