/*
 * Callbacks for a study circle. They receive theme catalogs, circle lists and details, the diaries
 * of a circle or theme, a joined circle, and diary star results.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;

import java.util.List;

public interface IStudyCircle extends IBaseView {

    void findStudyCircleThemeCatalogSuccess(List<StudyCircleThemeCatalogInfo> themeCatalogInfos);

    void findStudyCircleListSuccess(List<StudyCircleInfo> studyCircleInfos);

    void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo themeCatalogInfo);

    void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo);

    void findStudyDetailDiarySuccess(List<DiaryInfo> diaryInfos);

    void joinStudyCircleSuccess(StudyCircleInfo studyCircleInfo);

    void findStudyThemeDiarySuccess(List<DiaryInfo> diaryInfos);

    /**
     * Only the circle detail lookup has a failure callback; the list, theme and join callbacks
     * have none.
     */
    void findStudyCircleDetailFail();

    void diaryStarSuccess(DiaryInfo.Star star);

    void cancelDiaryStarSuccess();
}
