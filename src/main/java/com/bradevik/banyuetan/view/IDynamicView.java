/*
 * Diary feed callbacks: DiaryInfo lists arrive for four feed kinds, with one shared argument-free
 * failure. Starring returns a DiaryInfo.Star, while unstarring returns nothing.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.DiaryInfo;

import java.util.List;

public interface IDynamicView extends IBaseView {
    //学员风采
    void findStudyDiarySuccess(List<DiaryInfo> obj);

    //课程学习心得
    void findStudyDetailDiarySuccess(List<DiaryInfo> obj);

    //主题学习心得
    void findStudyThemeDiarySuccess(List<DiaryInfo> obj);

    //我的笔记
    void findMyDiarySuccess(List<DiaryInfo> obj);

    void findDataFail();

    void cancelDiaryStarSuccess();

    void diaryStarSuccess(DiaryInfo.Star obj);
}
