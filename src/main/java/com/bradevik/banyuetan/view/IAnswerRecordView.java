/*
 * Answer-record screen callbacks: the list of past records arrives or a failure is signalled, and
 * a chosen paper's questions or its PagerReport arrive through separate callbacks.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;

import java.util.List;

public interface IAnswerRecordView extends IBaseView {
    //获取答题记录
    void findAnswerRecordSuccess(List<AnswerRecordInfo> info);

    //获取答题记录失败
    void findAnswerRecordFail();

    //获取试题信息
    void findQuestionsSuccess(QuestionPaperInfo result);

    //获取试题答题报告
    void findPaperReportSuccess(PagerReport result);
}
