/*
 * Drives the study task screen by sending question, plan, assignment, paper report, extra task,
 * share background and cash-out requests through QuestionModel and PlanModel, then delivering
 * typed results to IStudyTaskView. Each request carries a tag that onSuccess uses to pick the view
 * method and the cast, and both models report back to this same presenter. A request goes out only
 * while wef.get() yields a view, and each reply checks again before touching it. Errors for the
 * two assignment tags call findTodayAssignmentFail on the view, while other errors only show a
 * toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.model.PlanModel;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IStudyTaskView;

import java.util.List;

public class StudyTaskPresenter extends BasePresenter<IStudyTaskView> implements ResultCallBackC {
    private Context context;
    /**
     * QuestionModel serves questions, paper reports and the study circle detail; PlanModel serves
     * assignments, plans, extra tasks, share backgrounds and cash-out.
     */
    private QuestionModel questionModel = new QuestionModel();
    private PlanModel planModel = new PlanModel();

    public StudyTaskPresenter(Context context) {
        this.context = context;
    }

    public void findQuestions(int id, String content, int questionsType, int pageSize) {
        if (wef.get() != null) {
            // pageSize becomes a String by concatenation before it is passed, so 20 becomes "20",
            // while the other values go through unchanged.
            questionModel.findQuestions(context, "findQuestions", id, content, questionsType, pageSize + "", this);
        }
    }

    public void findTodayAssignment(int id) {
        if (wef.get() != null) {
            planModel.findTodayAssignment(context, "findTodayAssignment", id, this);
        }
    }

    public void findAssignmentInfoDetail(int assignmentId, int category) {
        if (wef.get() != null) {
            planModel.findAssignmentInfoDetail(context, "findAssignmentInfoDetail", assignmentId, category, this);
        }
    }

    public void findPlanDetail(int id) {
        if (wef.get() != null) {
            planModel.findPlanDetail(context, "findPlanDetail", id, this);
        }
    }

    /**
     * All three ids and the page size reach the model unchanged, and the reply returns as an
     * AssignmentInfo under the "planPunchOut" tag.
     */
    public void planPunchOut(int assignmentInfoId, int planId, int pageSize) {
        if (wef.get() != null) {
            planModel.planPunchOut(context, "planPunchOut", assignmentInfoId, planId, pageSize, this);
        }
    }

    public void findPaperReport(String groupId) {
        if (wef.get() != null) {
            questionModel.findPaperReport(context, "findPaperReport", groupId, this);
        }
    }

    public void findStudyCircleDetail(int id) {
        if (wef.get() != null) {
            questionModel.findStudyCircleDetail(context, "findStudyCircleDetail", id, this);
        }
    }

    public void getExtraTaskList(int planId) {
        if (wef.get() != null) {
            planModel.getExtraTaskList(context, "getExtraTaskList", planId, this);
        }
    }

    public void getExtraTask(int planId, int taskId) {
        if (wef.get() != null) {
            planModel.getExtraTask(context, "getExtraTask", planId, taskId, this);
        }
    }

    public void getShareBackground(String type) {
        if (wef.get() != null) {
            planModel.getShareBackground(context, "getShareBackground", type, this);
        }
    }

    public void getCashOut(String type) {
        if (wef.get() != null) {
            planModel.getCashOut(context, "getCashOut", type, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            if (basicResponse.getTag().equals("findQuestions")) {
                if (wef.get() != null) {
                    wef.get().findQuestionsSuccess((QuestionPaperInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findTodayAssignment")) {
                if (wef.get() != null) {
                    wef.get().findTodayAssignmentSuccess((AssignmentInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findAssignmentInfoDetail")) {
                if (wef.get() != null) {
                    // This tag calls findAssignmentInfoDetail on the view, not a Success method,
                    // and passes the same AssignmentInfo type as the today-assignment reply.
                    wef.get().findAssignmentInfoDetail((AssignmentInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findPlanDetail")) {
                if (wef.get() != null) {
                    wef.get().findPlanDetailSuccess((PlanInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("planPunchOut")) {
                if (wef.get() != null) {
                    wef.get().planPunchOutSuccess((AssignmentInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findPaperReport")) {
                if (wef.get() != null) {
                    wef.get().findPaperReportSuccess((PagerReport) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findStudyCircleDetail")) {
                if (wef.get() != null) {
                    wef.get().findStudyCircleDetailSuccess((StudyCircleInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("getExtraTaskList")) {
                if (wef.get() != null) {
                    // The list is passed without an element type, so the view decides how to read
                    // its items.
                    wef.get().getExtraTaskListSuccess((List) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("getExtraTask")) {
                if (wef.get() != null) {
                    // The extra task reply only signals success; its result is not passed to the
                    // view.
                    wef.get().getExtraTaskSuccess();
                }
            }else if (basicResponse.getTag().equals("getShareBackground")) {
                if (wef.get() != null) {
                    wef.get().getShareBackgroundSuccess((ShareBackgroundInfo) basicResponse.getResult());
                }
            }else if (basicResponse.getTag().equals("getCashOut")) {
                if (wef.get() != null) {
                    wef.get().getCashOutSuccess((CashOutInfo) basicResponse.getResult());
                }
            }
        } else {
            // A non-200 reply for either assignment tag goes to the same findTodayAssignmentFail
            // method, and here the toast appears only while the view is present, whereas other
            // tags toast regardless.
            if (basicResponse.getTag().equals("findTodayAssignment") || basicResponse.getTag().equals("findAssignmentInfoDetail")) {

                if (wef.get() != null) {
                    wef.get().findTodayAssignmentFail();
                    UIHelper.showToast(basicResponse.getMessage());
                }
            } else {
                UIHelper.showToast(basicResponse.getMessage());
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // For the two assignment tags a thrown error only calls findTodayAssignmentFail with no
        // toast; every other tag shows the exception message.
        if (tag.equals("findTodayAssignment") || tag.equals("findAssignmentInfoDetail")) {
            if (wef.get() != null) {
                wef.get().findTodayAssignmentFail();
            }
        } else {
            UIHelper.showToast(e.getMessage());
        }
    }
}
