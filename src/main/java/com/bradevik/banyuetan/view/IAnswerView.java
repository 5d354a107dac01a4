/*
 * Callbacks for answering, covering single questions, whole papers, compacts papers and reports,
 * plus outcomes of collecting, noting and deleting, and one shared argument-free error hook. The
 * collect callbacks take an int id, while the two deletion callbacks take a String id.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;

public interface IAnswerView extends IBaseView {
    //获取单个试题信息
    void findOneQuestionSuccess(QuestionInfo question);

    //获取试题信息
    void findQuestionsSuccess(QuestionPaperInfo result);

    //获取试题答题报告
    void findPaperReportSuccess(PagerReport result);

    //获取熟知试题信息
    void findCompactsQuestions(QuestionPaperInfo result);

    //异常
    void error();
    //收藏
    void collectQuestionSuccess(int id);
    //取消收藏
    void cancelCollectQuestionSuccess(int id);
    //提交笔记成功
    void submitNoteSuccess();

    //删除错题成功
    void findDeleteMyErrorsSuccess(String id);

    //删除笔记成功
    void findDeleteNotesuccess(String id);
}
