/*
 * Callbacks for an exercise screen: one ExerciseStatInfo summary, and two AnswerRecordInfo lists
 * delivered through separate special and month record methods.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.entity.ExerciseStatInfo;

import java.util.List;

public interface IMyExerciseView extends IBaseView {
    void findExerciseStatSuccess(ExerciseStatInfo info);

    void specialRecordSuccess(List<AnswerRecordInfo> infos);

    void monthRecordSuccess(List<AnswerRecordInfo> infos);
}
