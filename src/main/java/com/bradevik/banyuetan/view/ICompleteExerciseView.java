/*
 * Finished-exercise callbacks: they receive the CompleteExerciseInfo list, a chosen paper's
 * questions or its PagerReport, and one argument-free failure callback.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.CompleteExerciseInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;

import java.util.List;

public interface ICompleteExerciseView extends IBaseView {

    //获取完成练习列表
    void findCompleteExerciseSuccess(List<CompleteExerciseInfo> list);

    //获取试题信息
    void findQuestionsSuccess(QuestionPaperInfo result);

    //获取试题答题报告
    void findPaperReportSuccess(PagerReport result);

    //加载失败
    void loadFail();
}
