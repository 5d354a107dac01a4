/*
 * Callbacks for random exercises. findQuestionsSuccess and findCompactsQuestions both receive a
 * QuestionPaperInfo, alongside the user's CompactsInfo and an EBookInfo for compacts goods.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;

public interface IRandomExerciseView extends IBaseView {

    void findQuestionsSuccess(QuestionPaperInfo paperInfo);

    void findUserCompactsSuccess(CompactsInfo compactsInfo);

    void findCompactsGoodsSuccess(EBookInfo eBookInfo);

    void findCompactsQuestions(QuestionPaperInfo paperInfo);
}
