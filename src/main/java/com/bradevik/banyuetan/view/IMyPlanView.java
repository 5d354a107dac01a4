/*
 * Callbacks for a plan screen. They take plan, diary, recommended-plan, today's-job, composite and
 * ad data, along with diary star results. findDataFail carries no payload and is the only failure
 * callback here.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;

import java.util.List;

public interface IMyPlanView extends IBaseView {
    void findDataFail();

    void findMyPlanSuccess(List<PlanInfo> planInfos);

    void findMyDiarySuccess(List<DiaryInfo> infos);

    void findNoPayPlan(List<RecommendPlanInfo> recommendPlanInfos);

    /**
     * Receives a plain int count of punch-card days rather than an entity.
     */
    void findPunchCardDay(int day);

    void findTopFiveDiary(List<DiaryInfo> infos);

    void findTodayJob(TodayJobInfo todayJobInfo);

    void getPlanCompositiveSuccess(PlanCompositiveInfo infos);

    void findAdSuccess(AdSpaceInfo adSpaceInfo);

    void findAdListSuccess(List<AdInfo> adInfos);

    /**
     * Receives the nested DiaryInfo.Star type, while cancelDiaryStarSuccess below takes no
     * argument.
     */
    void diaryStarSuccess(DiaryInfo.Star star);

    void cancelDiaryStarSuccess();
}
