/*
 * Serves the study-plan screens through one PlanModel. Each of the six request methods passes its
 * argument and a unique tag to the model, with this presenter as the callback. onSuccess checks
 * for code 200, then picks the view method by tag and casts the result to the type that request
 * returns, so each tag and cast must stay paired with its model call. No request is sent, and no
 * reply is delivered, while wef.get() returns null. Non-200 replies and transport failures only
 * toast a message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ClickAndAwardResult;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.model.PlanModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IPlanView;

import java.util.List;

/**
 * @Description: 计划
 */

public class PlanPresenter extends BasePresenter<IPlanView> implements ResultCallBackC {

    /**
     * Shared by all six requests; replies are told apart by tag, not by which model method ran.
     */
    private PlanModel model = new PlanModel();
    private Context context;

    public PlanPresenter(Context context) {
        this.context = context;
    }

    //学习计划课程列表
    public void findPlanAssignments(int planId) {
        if (wef.get() != null) {
            model.findPlanAssignments(context, "findPlanAssignments", planId, this);
        }
    }

    //学习计划详情
    public void findPlanDetail(int planId) {
        if (wef.get() != null) {
            model.findPlanDetail(context, "findPlanDetail", planId, this);
        }
    }

    //阅读和查看的文章
    public void findClickAndAwardList(String token, String optionType) {
        if (wef.get() != null) {
            // optionType is passed through unchanged; this presenter does not check its values.
            model.findClickAndAwardList(context, "findClickAndAwardList", token, optionType, this);
        }
    }

    //提现信息
    public void getCashOut(String token) {
        if (wef.get() != null) {
            model.getCashOut(context, "getCashOut", token, this);
        }
    }


    //立即提现
    public void nowCashOut(String token) {
        // A "nowCashOut" reply carries no result to the view; the view is only told that the call
        // succeeded.
        if (wef.get() != null) {
            model.nowCashOut(context, "nowCashOut", token, this);
        }
    }

    //分享背景图
    public void getShareBackground(String projectId) {
        if (wef.get() != null) {
            model.getShareBackground(context, "getShareBackground", projectId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        // Only 200 counts as success; for example, a reply with code 500 and tag "getCashOut"
        // never reaches getCashOutSuccess.
        if (basicResponse.getCode() == 200) {
            if (basicResponse.getTag().equals("findPlanAssignments")) {
                if (wef.get() != null) {
                    // The List cast is raw, so its element type is not checked here; a wrong
                    // element type would surface later in the view, not at this line.
                    wef.get().findPlanAssignmentSuccess((List) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findPlanDetail")) {
                if (wef.get() != null) {
                    wef.get().findPlanDetailSuccess((PlanInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findClickAndAwardList")) {
                if (wef.get() != null) {
                    wef.get().findClickAndAwardListSuccess((ClickAndAwardResult) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("getCashOut")) {
                if (wef.get() != null) {
                    wef.get().getCashOutSuccess((CashOutInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("nowCashOut")) {
                if (wef.get() != null) {
                    wef.get().nowCashOutSuccess();
                }
            } else if (basicResponse.getTag().equals("getShareBackground")) {
                if (wef.get() != null) {
                    wef.get().getShareBackgroundSuccess((ShareBackgroundInfo) basicResponse.getResult());
                }
            }
        } else {
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String flag) {
        // No tag-specific handling on failure: the flag argument is unused and no view callback
        // runs.
        UIHelper.showToast(throwable.getMessage());

    }
}
