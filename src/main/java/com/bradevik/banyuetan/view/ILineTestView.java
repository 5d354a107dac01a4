/*
 * Online test callbacks: exam start info as StHeaderInfo, the question paper, the chapter module
 * trees, and one argument-free failure callback.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.QuestionModulesTreeInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.StHeaderInfo;

import java.util.List;

public interface ILineTestView extends IBaseView {
    //获取开始考试信息
    void findDataSuccess(StHeaderInfo result);

    //获取试题信息
    void findQuestionsSuccess(QuestionPaperInfo result);

    //获取章节模块
    void findQuestionModulesSuccess(List<QuestionModulesTreeInfo> result);

    void loadFail();
}
