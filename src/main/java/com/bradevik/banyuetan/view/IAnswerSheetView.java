/*
 * Answer-sheet callbacks: submission results arrive as a PagerReport and questions as a
 * QuestionPaperInfo. Submission and question loading each also have a separate compacts variant.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;

public interface IAnswerSheetView extends IBaseView {
    //提交答案
    void submitAnswerSuccess(PagerReport result);

    //提交答案失败
    void submitAnswerFail();

    //提交熟知答案
    void submitCompactsAnswerSuccess(PagerReport result);

    //获取试题信息
    void findQuestionsSuccess(QuestionPaperInfo result);

    //获取试题答题报告
    void findPaperReportSuccess(PagerReport result);

    //获取熟知试题信息
    void findCompactsQuestions(QuestionPaperInfo result);
}
