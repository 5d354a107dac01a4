/*
 * Backs composing and viewing study-circle diaries: posting, batch file upload, deletion,
 * theme-detail loading, and liking or unliking. Every request goes through one StudyCircleModel
 * with its own tag. onSuccess routes replies with code 200 by tag and casts each result to the
 * type that request returns. Sending a request and delivering its reply both require wef.get() to
 * return a view. On a non-200 reply only the theme-detail request gets a failure callback; every
 * other error, and every transport failure, ends with a toast only.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.DiaryParamInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.StudyCircleModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IPublishDiaryView;

import java.util.List;

/**
 * @description 学习 表现层
 */
public class PublishDiaryPresenter extends BasePresenter<IPublishDiaryView> implements ResultCallBackC {
    /**
     * Shared by all six requests; the tags keep their replies apart.
     */
    private StudyCircleModel studyCircleModel = new StudyCircleModel();
    private Context context;

    public PublishDiaryPresenter(Context context) {
        this.context = context;
    }


    //发布学习圈
    public void submitDiary(DiaryParamInfo diaryParam) {
        if (wef.get() != null) {
            studyCircleModel.submitDiary(context, "submitDiary", diaryParam, this);
        }
    }

    //批量上传文件
    public void uploadFileStudy(List<String> filePaths) {
        if (wef.get() != null) {
            // The whole list goes out in one request and comes back in one reply.
            studyCircleModel.uploadFileStudy(context, "uploadFileStudy", filePaths, this);
        }
    }

    //删除学习圈
    public void delDiary(int diaryId) {
        if (wef.get() != null) {
            studyCircleModel.delDiary(context, "delDiary", diaryId, this);
        }
    }

    //学习详情
    public void findStudyCircleThemeDetail(int themeId, int lastId) {
        if (wef.get() != null) {
            // lastId is forwarded as given; this presenter keeps no paging position, so the caller
            // must track it.
            studyCircleModel.findStudyCircleThemeDetail(context, "findStudyCircleThemeDetail", themeId, lastId, this);
        }
    }

    //学习详情-点赞
    public void diaryStar(int diaryId) {
        if (wef.get() != null) {
            studyCircleModel.diaryStar(context, "diaryStar", diaryId, this);
        }
    }

    //学习详情-取消点赞
    public void cancelDiaryStar(int diaryId) {
        if (wef.get() != null) {
            studyCircleModel.cancelDiaryStar(context, "cancelDiaryStar", diaryId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            if (basicResponse.getTag().equals("submitDiary")) {
                if (wef.get() != null) {
                    wef.get().submitDiarySuccess((DiaryInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("uploadFileStudy")) {
                if (wef.get() != null) {
                    // The result must be an array, not a List; any other type throws
                    // ClassCastException at this cast.
                    wef.get().uploadFileStudySuccess((String[]) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("delDiary")) {
                if (wef.get() != null) {
                    wef.get().delDiarySuccess();
                }
            } else if (basicResponse.getTag().equals("findStudyCircleThemeDetail")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleThemeDetailSuccess((StudyCircleThemeCatalogInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("diaryStar")) {
                if (wef.get() != null) {
                    // A like returns a DiaryInfo.Star to the view, while a cancelled like returns
                    // nothing, so the view handles any change after a cancel on its own.
                    wef.get().diaryStarSuccess((DiaryInfo.Star)basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("cancelDiaryStar")) {
                if (wef.get() != null) {
                    wef.get().cancelDiaryStarSuccess();
                }
            }
        } else {
            // Only a failed detail load gets its own view callback; the other tags only show the
            // toast.
            if (basicResponse.getTag().equals("findStudyCircleThemeDetail")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleThemeDetailFail();
                }
            }
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String flag) {
        // A transport failure reaches no view method, not even findStudyCircleThemeDetailFail.
        UIHelper.showToast(throwable.getMessage());
    }
}
