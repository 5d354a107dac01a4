/*
 * Callbacks for publishing a diary: the saved DiaryInfo, uploaded image URLs, a study-circle theme
 * or its failure, deletion, and star results.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;

public interface IPublishDiaryView extends IBaseView {
    void submitDiarySuccess(DiaryInfo diaryInfo);

    void uploadFileStudySuccess(String[] imgUrls);

    void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo themeCatalogInfo);

    void findStudyCircleThemeDetailFail();

    void delDiarySuccess();

    /**
     * Receives the nested DiaryInfo.Star type; cancelDiaryStarSuccess takes nothing.
     */
    void diaryStarSuccess(DiaryInfo.Star star);

    void cancelDiaryStarSuccess();
}
