/*
 * Callbacks for a study task screen. They receive the study circle, today's and detailed
 * assignments, plan detail, questions and paper report, punch-out results, extra reward tasks,
 * share background and cash-out data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ExtraReward;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;

import java.util.List;

public interface IStudyTaskView extends IBaseView {
    void findStudyCircleDetailSuccess(StudyCircleInfo studyCircleInfo);

    void findTodayAssignmentSuccess(AssignmentInfo assignmentInfo);

    /**
     * The only failure callback here, and it covers today's assignment alone.
     */
    void findTodayAssignmentFail();

    void findAssignmentInfoDetail(AssignmentInfo assignmentInfo);

    void findPlanDetailSuccess(PlanInfo planInfo);

    void findQuestionsSuccess(QuestionPaperInfo paperInfo);

    void findPaperReportSuccess(PagerReport pagerReport);

    /**
     * Receives the AssignmentInfo after punching out, the same type that the today and detail
     * callbacks take.
     */
    void planPunchOutSuccess(AssignmentInfo assignmentInfo);

    void getExtraTaskListSuccess(List<ExtraReward> extraRewardList);

    /**
     * Takes no argument, unlike getExtraTaskListSuccess, which receives the ExtraReward list.
     */
    void getExtraTaskSuccess();

    void getShareBackgroundSuccess(ShareBackgroundInfo shareBackgroundInfo);

    void getCashOutSuccess(CashOutInfo cashOutInfo);
}
