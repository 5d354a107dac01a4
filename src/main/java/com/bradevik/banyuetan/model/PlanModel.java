/*
 * Wraps server requests for plans, daily assignments, punch-outs, diaries, ads, reward tasks,
 * cash-out and sharing, and hands each result to a ResultCallBackC. Every method follows one path:
 * build a fresh ApiLoader, call the matching endpoint with its arguments, and subscribe a
 * DefaultObserver typed to the expected response. On success the caller's tag is stamped onto the
 * response before it goes to onSuccess; on failure the Throwable and the same tag go to onFail. No
 * state is kept between calls, so the methods may be called in any order, and results reach the
 * caller only through the callback.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.ExtraReward;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

/**
 * 计划模式
 */
public class PlanModel {
    /**
     * 获取广告位详情
     */

    public void findAd(Context context, final String tag, int spaceId, final ResultCallBackC resultCallBack) {
        // A new ApiLoader is built for each call, so nothing is shared with other requests; the
        // second argument to findAD is passed as null, and only spaceId varies from call to call.
        new ApiLoader().findAD(spaceId, null)
                .subscribe(new DefaultObserver<BasicResponseC<AdSpaceInfo>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<AdSpaceInfo> response) {
                        // Setting the tag on the response before delivery lets one callback that
                        // serves several requests tell which request this result answers.
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // A failure has no response object to carry the tag, so the same tag
                        // travels as a separate argument, and a callback can route errors the same
                        // way it routes successes.
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取计划广告位详情
     */

    public void findAdList(Context context, final String tag, long id,
                           final ResultCallBackC resultCallBack) {
        // As in findAd, the observer is built with false as its second argument, whereas every
        // other method in this class passes true; this endpoint also takes its id as a long,
        // unlike the int ids used elsewhere.
        new ApiLoader().findADList(id)
                .subscribe(new DefaultObserver<BasicResponseC<List<AdInfo>>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AdInfo>> response) {
                        // The payload is a list of AdInfo; nothing here inspects the body, so an
                        // empty list is forwarded unchanged.
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取每日计划
     */
    public void findTodayAssignment(Context context, final String tag, int planId, final ResultCallBackC resultCallBack) {
        // Delivers a single AssignmentInfo for planId; findAssignmentInfoDetail and planPunchOut
        // deliver the same response type, so a callback can share handling for them and separate
        // them by tag.
        new ApiLoader().findTodayAssignment(planId)
                .subscribe(new DefaultObserver<BasicResponseC<AssignmentInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<AssignmentInfo> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 我的计划列表
     */
    public void findMyPlan(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // findMyPlan and findMyPlanV2 differ only in which ApiLoader endpoint they call; both
        // deliver a list of PlanInfo, so a caller can switch between them without changing its
        // callback.
        new ApiLoader().findMyPlan()
                .subscribe(new DefaultObserver<BasicResponseC<List<PlanInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<PlanInfo>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 我的计划列表V2
     */
    public void findMyPlanV2(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Same flow as findMyPlan, with only the endpoint changed; the tag is the sole way a
        // shared callback can tell the two responses apart.
        new ApiLoader().findMyPlanV2()
            .subscribe(new DefaultObserver<BasicResponseC<List<PlanInfo>>>(context, true) {
                @Override
                public void onSuccess(BasicResponseC<List<PlanInfo>> response) {
                    response.setTag(tag);
                    resultCallBack.onSuccess(response);
                }

                @Override
                public void onFail(Throwable e) {
                    resultCallBack.onFail(e, tag);
                }
            });
    }

    /**
     * 查询全部计划
     */
    public void findPlanAssignments(Context context, final String tag, int planId, final ResultCallBackC resultCallBack) {
        // Delivers every assignment of planId as a list, whereas findTodayAssignment returns just
        // one AssignmentInfo for the same planId.
        new ApiLoader().findPlanAssignments(planId)
                .subscribe(new DefaultObserver<BasicResponseC<List<AssignmentInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AssignmentInfo>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 全部计划明细
     */
    public void findAssignmentInfoDetail(Context context, final String tag, int planId, int assignmentId, final ResultCallBackC resultCallBack) {
        // The ids are passed in the order planId, assignmentId; because both are int, swapping
        // them would still compile and would send the wrong request without any error here.
        new ApiLoader().findAssignmentInfoDetail(planId, assignmentId)
                .subscribe(new DefaultObserver<BasicResponseC<AssignmentInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<AssignmentInfo> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 计划详情
     */
    public void findPlanDetail(Context context, final String tag, int planId, final ResultCallBackC resultCallBack) {
        // Returns one PlanInfo for planId, the same element type that findMyPlan delivers as a
        // list.
        new ApiLoader().findPlanDetail(planId)
                .subscribe(new DefaultObserver<BasicResponseC<PlanInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<PlanInfo> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 计划任务打卡
     */
    public void planPunchOut(Context context, final String tag, int assignmentType, int assignmentId, int pushMode, final ResultCallBackC resultCallBack) {
        // Sends assignmentType, assignmentId and pushMode in that order; findMyDiary takes three
        // ints in a matching order, so mixing up arguments is not caught by the compiler. The
        // server's reply comes back as an AssignmentInfo.
        new ApiLoader().planPunchOut(assignmentType, assignmentId, pushMode)
                .subscribe(new DefaultObserver<BasicResponseC<AssignmentInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<AssignmentInfo> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取前五条日记
     */
    public void findTopFiveDiary(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Takes no arguments, so how many diaries come back is decided by the endpoint, and the
        // list is passed on exactly as received.
        new ApiLoader().findTopFiveDiary()
                .subscribe(new DefaultObserver<BasicResponseC<List<DiaryInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<DiaryInfo>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取我的日记列表
     */
    public void findMyDiary(Context context, final String tag, int type, int assignmentId, int pushMode, final ResultCallBackC resultCallBack) {
        // The three ints are forwarded unchanged and the result is a list of DiaryInfo, the same
        // type findTopFiveDiary delivers, so one list handler can serve both.
        new ApiLoader().findMyDiary(type, assignmentId, pushMode)
                .subscribe(new DefaultObserver<BasicResponseC<List<DiaryInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<DiaryInfo>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 日记点赞
     */
    public void diaryStar(Context context, final String tag, int diaryId, final ResultCallBackC resultCallBack) {
        // Liking returns a typed DiaryInfo.Star body, while cancelDiaryStar below uses the raw
        // BasicResponseC, so the two callbacks receive different payload types.
        new ApiLoader().diaryStar(diaryId)
                .subscribe(new DefaultObserver<BasicResponseC<DiaryInfo.Star>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<DiaryInfo.Star> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 日记取消点赞
     */
    public void cancelDiaryStar(Context context, final String tag, int diaryId, final ResultCallBackC resultCallBack) {
        // BasicResponseC is used here without a type argument, so any body the callback reads must
        // be cast by the caller.
        new ApiLoader().cancelDiaryStar(diaryId)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取今日作业
     */
    public void findTodayJob(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Like findPunchCardDay, findNoPayPlan, getExtraTask, findClickAndAwardList, nowCashOut
        // and submitShareImage, this uses the raw BasicResponseC, so the callback receives an
        // untyped body.
        new ApiLoader().findTodayJob()
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取打卡日期
     */
    public void findPunchCardDay(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Takes no arguments besides the tag; the punch dates come back in an untyped response
        // whose shape the caller must know.
        new ApiLoader().findPunchCardDay()
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /***
     * 获取打卡综合统计
     */
    public void getPlanCompositive(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Returns a typed PlanCompositiveInfo, so the callback can read the combined statistics
        // without a cast.
        new ApiLoader().getPlanCompositive()
                .subscribe(new DefaultObserver<BasicResponseC<PlanCompositiveInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<PlanCompositiveInfo> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 查看必读任务
     */
    public void findNoPayPlan(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Uses the same raw-response pattern as findTodayJob and takes no request arguments.
        new ApiLoader().findNoPayPlan()
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });

    }

    /**
     * 查看赚现金任务列表
     */
    public void getExtraTaskList(Context context, final String tag, int taskId, final ResultCallBackC resultCallBack) {
        // The int taskId is sent as its decimal string, so 12 becomes "12" and -3 becomes "-3"; no
        // range check happens here.
        new ApiLoader().getExtraTaskList(String.valueOf(taskId))
                .subscribe(new DefaultObserver<BasicResponseC<List<ExtraReward>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<ExtraReward>> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 查看赚现金任务详情
     */
    public void getExtraTask(Context context, final String tag, int taskId, int rewardId, final ResultCallBackC resultCallBack) {
        // Both ids are converted the same way, taskId first and then rewardId, so (4, 9) is sent
        // as ("4", "9").
        new ApiLoader().getExtraTask(String.valueOf(taskId), String.valueOf(rewardId))
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 赚现金 点击和领奖记录
     */
    public void findClickAndAwardList(Context context, final String tag, String lastClickTime, String lastAwardTime, final ResultCallBackC resultCallBack) {
        // Both time strings are forwarded as given, with no parsing or null check here, so their
        // format is whatever the caller supplies.
        new ApiLoader().getClickAndAwardList(lastClickTime, lastAwardTime)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取提现信息
     */
    public void getCashOut(Context context, final String tag, String money, final ResultCallBackC resultCallBack) {
        // money stays a String from caller to endpoint, so no rounding or number parsing happens
        // here; this call returns a CashOutInfo, whereas nowCashOut below receives only a raw
        // response.
        new ApiLoader().getCashOut(money)
                .subscribe(new DefaultObserver<BasicResponseC<CashOutInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<CashOutInfo> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 马上提现
     */
    public void nowCashOut(Context context, final String tag, String money, final ResultCallBackC resultCallBack) {
        // Submits the withdrawal with the same money string a caller would pass to getCashOut; the
        // response is untyped.
        new ApiLoader().nowCashOut(money)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取分享背景图
     */
    public void getShareBackground(Context context, final String tag, String shareType, final ResultCallBackC resultCallBack) {
        // shareType is passed through unchanged, and the result is a typed ShareBackgroundInfo.
        new ApiLoader().getShareBackground(shareType)
                .subscribe(new DefaultObserver<BasicResponseC<ShareBackgroundInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<ShareBackgroundInfo> response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 分享后回调
     */
    public void submitShareImage(Context context, final String tag, String targetId, String shareId, String type, Integer sharePlatform, final ResultCallBackC resultCallBack) {
        // sharePlatform is a boxed Integer, so a null value can be passed through unchanged; the
        // other three values are strings forwarded in the order targetId, shareId, type.
        new ApiLoader().submitShareImage(targetId, shareId, type, sharePlatform)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC response) {
                        response.setTag(tag);
                        resultCallBack.onSuccess(response);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

}
