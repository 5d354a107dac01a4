/*
 * Connects the plan screen's view to PlanModel. Each public request method checks that a view is
 * still reachable through wef, then asks the model to run a call tagged with a fixed string,
 * passing this presenter as the callback. The model reports back through onSuccess or onFail with
 * that tag, and the presenter dispatches on it, casting the result to the type the matching view
 * method expects. A code of 200 sends data to the view; other codes and thrown errors reach the
 * view only for a small set of list tags and are otherwise dropped.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;
import com.bradevik.banyuetan.model.PlanModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.IMyPlanView;

import java.util.List;

public class MyPlanPresenter extends BasePresenter<IMyPlanView> implements ResultCallBackC {
    /**
     * One model instance serves every request; the tag string, not the instance, tells the replies
     * apart.
     */
    private PlanModel model = new PlanModel();

    /**
     * Held for the lifetime of the presenter and passed to every model call.
     */
    private Context context;

    public MyPlanPresenter(Context context) {
        this.context = context;
    }

    public void findAd(int adSpaceId) {
        // Skips the request when wef.get() yields null, so no call is made for a view that is
        // gone; the same guard opens each request method below.
        if (wef.get() != null) {
            model.findAd(context, "findAd", adSpaceId, this);
        }
    }

    public void findAdList(long id) {
        if (wef.get() != null) {
            model.findAdList(context, "findAdList", id, this);
        }
    }

    public void findMyPlan() {
        if (wef.get() != null) {
            model.findMyPlan(context, "findMyPlan", this);
        }
    }

    /**
     * Replies go to the same view method as findMyPlan, so the view cannot tell which of the two
     * produced a list.
     */
    public void findMyPlanV2() {
        if (wef.get() != null) {
            model.findMyPlanV2(context, "findMyPlanV2", this);
        }
    }

    public void findTopFiveDiary() {
        if (wef.get() != null) {
            model.findTopFiveDiary(context, "findTopFiveDiary", this);
        }
    }

    /**
     * The three ints go to the model unchanged; no range check happens here.
     */
    public void findMyDiary(int page, int pageSize, int star) {
        if(wef.get() != null) {
            model.findMyDiary(context, "findMyDiary", page, pageSize, star, this);
        }
    }

    public void diaryStar(int studyDiaryId) {
        if(wef.get() != null) {
            model.diaryStar(context, "diaryStar", studyDiaryId, this);
        }
    }

    public void cancelDiaryStar(int studyDiaryId) {
        if(wef.get() != null) {
            model.cancelDiaryStar(context, "cancelDiaryStar", studyDiaryId, this);
        }
    }

    public void findTodayJob() {
        if (wef.get() != null) {
            model.findTodayJob(context, "findTodayJob", this);
        }
    }

    public void findPunchCardDay() {
        if (wef.get() != null) {
            model.findPunchCardDay(context, "findPunchCardDay", this);
        }
    }

    public void findNoPayPlan() {
        if (wef.get() != null) {
            model.findNoPayPlan(context, "findNoPayPlan", this);
        }
    }

    public void getPlanCompositive() {
        if (wef.get() != null) {
            model.getPlanCompositive(context, "getPlanCompositive", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC info) {
        // Each branch checks wef.get() again because the reply arrives after the request and the
        // view may have gone in between. Results are cast without checks, so a model that returns
        // a different type under a tag throws ClassCastException here. A 200 reply whose tag
        // matches no branch is ignored.
        if (info.getCode() == 200) {
            if (info.getTag().equals("findMyPlan")) {
                if (wef.get() != null) {
                    wef.get().findMyPlanSuccess((List) info.getResult());
                }
            } else if(info.getTag().equals("findMyPlanV2")) {
                if (wef.get() != null) {
                    wef.get().findMyPlanSuccess((List) info.getResult());
                }
            } else if ("findAd".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAdSuccess((AdSpaceInfo) info.getResult());
                }
            } else if ("findAdList".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findAdListSuccess((List) info.getResult());
                }
            } else if("findTopFiveDiary".equals(info.getTag())) {
                if(wef.get() != null) {
                    wef.get().findTopFiveDiary((List<DiaryInfo>) info.getResult());
                }
            } else if ("findTodayJob".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findTodayJob((TodayJobInfo) info.getResult());
                }
            } else if ("findPunchCardDay".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findPunchCardDay((Integer) info.getResult());
                }
            } else if ("findNoPayPlan".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNoPayPlan((List) info.getResult());
                }
            } else if ("getPlanCompositive".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().getPlanCompositiveSuccess((PlanCompositiveInfo) info.getResult());
                }
            } else if(info.getTag().equals("diaryStar")) {
                if(wef.get() != null) {
                    wef.get().diaryStarSuccess((DiaryInfo.Star) info.getResult());
                }
            } else if(info.getTag().equals("cancelDiaryStar")) {
                if(wef.get() != null) {
                    // The result is not read; only the code and the tag matter for an unstar.
                    wef.get().cancelDiaryStarSuccess();
                }
            } else if(info.getTag().equals("findMyDiary")) {
                if(wef.get() != null) {
                    wef.get().findMyDiarySuccess((List<DiaryInfo>) info.getResult());
                }
            }
        } else {
            // Non-200 replies for any other tag, including findMyPlan and findAd, produce no view
            // callback at all, so those screens get no failure signal.
            if(info.getTag().equals("findMyDiary") || info.getTag().equals("findStudyDiary")
                                                   || info.getTag().equals("findStudyThemeDiary")
                                                   || info.getTag().equals("findStudyDetailDiary")
                                                   || info.getTag().equals("findMyPlanV2")) {
                if(wef.get() != null) {
                    wef.get().findDataFail();
                }
            }
        }
    }

    /**
     * Mirrors the non-200 branch: a thrown error reaches the view only for the diary list tags
     * and findMyPlanV2.
     */
    @Override
    public void onFail(Throwable error, String tag) {
        if(tag.equals("findMyDiary") || tag.equals("findStudyDiary") || tag.equals("findStudyThemeDiary")
           || tag.equals("findStudyDetailDiary") || tag.equals("findMyPlanV2")) {
            if(wef.get() != null) {
                wef.get().findDataFail();
            }
        }
    }

}
