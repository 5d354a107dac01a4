/*
 * Has every callback of IPublishDiaryView plus submitShareImageSuccess: diary submit and delete,
 * image upload, theme detail or its failure, and starring or unstarring a diary.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;

public interface IPublishDiaryV2View extends IBaseView {
    void submitDiarySuccess(DiaryInfo diaryInfo);

    void uploadFileStudySuccess(String[] imgUrls);

    void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo themeCatalogInfo);

    void findStudyCircleThemeDetailFail();

    void submitShareImageSuccess();

    void delDiarySuccess();

    void diaryStarSuccess(DiaryInfo.Star star);

    void cancelDiaryStarSuccess();
}
