/*
 * Forwards study-circle requests from the screen to StudyCircleModel and routes the replies back
 * to the attached IStudyCircle view. Each request method passes a string tag with this presenter
 * as the callback, and onSuccess matches that same tag to choose the view method and the cast for
 * the result. A request is sent only while wef.get() returns a view, and the view is checked again
 * when the reply arrives because it may be gone by then. A non-200 code or a thrown error ends as
 * a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.StudyCircleModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IStudyCircle;

import java.util.List;

public class StudyCirclePresenter extends BasePresenter<IStudyCircle> implements ResultCallBackC {

    private Context context;
    /**
     * One model instance serves every request this presenter sends, and each call receives this
     * presenter as its ResultCallBackC.
     */
    private StudyCircleModel studyCircleModel = new StudyCircleModel();

    public StudyCirclePresenter(Context context) {
        this.context = context;
    }

    public void findStudyCircleList() {
        if (wef.get() != null) {
            // The tag string must equal the one tested in onSuccess, or the reply falls through
            // every branch and never reaches the view.
            studyCircleModel.findStudyCircleList(context, "findStudyCircleList", this);
        }
    }

    public void findStudyCircleDetail(int id) {
        if (wef.get() != null) {
            studyCircleModel.findStudyCircleDetail(context, "findStudyCircleDetail", id, this);
        }
    }

    public void findStudyCircleThemeCatalog(int id) {
        if (wef.get() != null) {
            studyCircleModel.findStudyCircleThemeCatalog(context, "findStudyCircleThemeCatalog", id, this);
        }
    }

    public void findStudyCircleThemeDetail(int id, int themeId) {
        if (wef.get() != null) {
            studyCircleModel.findStudyCircleThemeDetail(context, "findStudyCircleThemeDetail", id, themeId, this);
        }
    }

    public void joinStudyCircle(int id) {
        if (wef.get() != null) {
            studyCircleModel.joinStudyCircle(context, "joinStudyCircle", id, this);
        }
    }

    public void findStudyDetailDiary(int studyCircleId, int themeId, int pageIndex, int pageSize) {
        if (wef.get() != null) {
            studyCircleModel.findStudyDetailDiary(context, "findStudyDetailDiary", studyCircleId, themeId, pageIndex, pageSize, this);
        }
    }

    /**
     * Same as findStudyDetailDiary apart from the extra sortType handed to the model, and both
     * results reach the view as a List of DiaryInfo.
     */
    public void findStudyThemeDiary(int studyCircleId, int themeId, int pageIndex, int pageSize, int sortType) {
        if (wef.get() != null) {
            studyCircleModel.findStudyThemeDiary(context, "findStudyThemeDiary", studyCircleId, themeId, pageIndex, pageSize, sortType, this);
        }
    }

    public void diaryStar(int diaryId) {
        if (wef.get() != null) {
            studyCircleModel.diaryStar(context, "diaryStar", diaryId, this);
        }
    }

    public void cancelDiaryStar(int diaryId) {
        if (wef.get() != null) {
            studyCircleModel.cancelDiaryStar(context, "cancelDiaryStar", diaryId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        // Only a code of exactly 200 counts as success; any other code, for example 500, goes to
        // the else branch and shows the server message.
        if (basicResponse.getCode() == 200) {
            // The cast in each branch must match what the model stored as the result for that tag,
            // since a different type throws ClassCastException at the cast.
            if (basicResponse.getTag().equals("findStudyCircleList")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleListSuccess((List<StudyCircleInfo>) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findStudyCircleDetail")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleDetailSuccess((StudyCircleInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findStudyCircleThemeCatalog")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleThemeCatalogSuccess((List<StudyCircleThemeCatalogInfo>) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("joinStudyCircle")) {
                if (wef.get() != null) {
                    wef.get().joinStudyCircleSuccess((StudyCircleInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findStudyCircleThemeDetail")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleThemeDetailSuccess((StudyCircleThemeCatalogInfo) basicResponse.getResult());
                }
            }else if (basicResponse.getTag().equals("findStudyDetailDiary")) {
                if (wef.get() != null) {
                    wef.get().findStudyDetailDiarySuccess((List<DiaryInfo>) basicResponse.getResult());
                }
            }else if (basicResponse.getTag().equals("findStudyThemeDiary")) {
                if (wef.get() != null) {
                    wef.get().findStudyThemeDiarySuccess((List<DiaryInfo>) basicResponse.getResult());
                }
            }else if (basicResponse.getTag().equals("diaryStar")) {
                if (wef.get() != null) {
                    // A star request hands the returned star record to the view, while
                    // cancelDiaryStar below passes nothing.
                    wef.get().diaryStarSuccess((DiaryInfo.Star) basicResponse.getResult());
                }
            }else if (basicResponse.getTag().equals("cancelDiaryStar")) {
                if (wef.get() != null) {
                    wef.get().cancelDiaryStarSuccess();
                }
            }
        } else {
            // Only a failed detail lookup tells the view; for every tag the server message is
            // still shown as a toast afterwards.
            if (basicResponse.getTag().equals("findStudyCircleDetail")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleDetailFail();
                }
            }
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        // A thrown error shows its message whatever the tag, and the view is not told.
        UIHelper.showToast(throwable.getMessage());
    }
}
