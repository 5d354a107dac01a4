/*
 * Callbacks for a plan detail screen. They receive the PlanInfo, its AssignmentInfo list, the
 * click-and-award result, a share background and cash-out data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.ClickAndAwardResult;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;

import java.util.List;

public interface IPlanView extends IBaseView {

    void findPlanDetailSuccess(PlanInfo planInfo);

    void findPlanAssignmentSuccess(List<AssignmentInfo> infos);

    void findClickAndAwardListSuccess(ClickAndAwardResult clickAndAwardResult);

    void getShareBackgroundSuccess(ShareBackgroundInfo shareBackgroundInfo);

    /**
     * Takes no argument, unlike getCashOutSuccess, which receives a CashOutInfo.
     */
    void nowCashOutSuccess();

    void getCashOutSuccess(CashOutInfo cashOutInfo);
}
