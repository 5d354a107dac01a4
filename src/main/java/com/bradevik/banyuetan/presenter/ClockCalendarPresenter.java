/*
 * Fetches data for a check-in calendar: the list of card plans, calendar entries for one plan,
 * politics-rec info and its calendar entries, time-machine info, and a replenish value for a date
 * range. Every request goes through ClockCalendarModel, tagged with its own name. On code 200,
 * onSuccess routes the result to the matching view method. Every failure, whether a non-200 code
 * or a transport error, ends in the same findDataFail. That call carries no tag, so the view
 * cannot tell which request failed.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.PoliticsRecInfo;
import com.bradevik.banyuetan.entity.TimeMachineInfo;
import com.bradevik.banyuetan.model.ClockCalendarModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.IClockCalendarView;

import java.util.List;

public class ClockCalendarPresenter extends BasePresenter<IClockCalendarView> implements ResultCallBackC {

    private ClockCalendarModel model;
    private Context context;

    public ClockCalendarPresenter(Context context) {
        model = new ClockCalendarModel();
        this.context = context;
    }

    public void findCardPlanList() {
        if (wef.get() != null)
            model.findCardPlanList(context, "findCardPlanList", this);
    }

    public void findPoliticsRecInfo() {
        if (wef.get() != null)
            model.findPoliticsRecInfo(context, "findPoliticsRecInfo", this);
    }

    public void findTimeMachineInfo() {
        if (wef.get() != null)
            model.findTimeMachineInfo(context, "findTimeMachineInfo", this);
    }

    /**
     * The plan id and both times are passed on as strings; their format is not checked here.
     */
    public void findCardPlanCalendarList(String card_plan_id, String startTime, String endTime) {
        if (wef.get() != null)
            model.findCardPlanCalendarList(context, "findCardPlanCalendarList", card_plan_id, startTime, endTime, this);
    }

    public void findPoliticsRecCalendarList(String startTime, String endTime) {
        if (wef.get() != null)
            model.findPoliticsRecCalendarList(context, "findPoliticsRecCalendarList", startTime, endTime, this);
    }

    public void findReplenish(String startTime, String endTime) {
        if (wef.get() != null)
            model.findReplenish(context, "findReplenish", startTime, endTime, this);
    }

    @Override
    public void onSuccess(BasicResponseC bean) {
        // The tags map one to one onto view methods. The List casts are raw and unchecked, so the
        // element type depends on what the model put in the response.
        if (bean.getCode() == 200) {
            if (bean.getTag().equals("findCardPlanList")) {
                if (wef.get() != null) {
                    wef.get().findCardPlanListSuccess((List) bean.getResult());
                }
            } else if (bean.getTag().equals("findCardPlanCalendarList")) {
                if (wef.get() != null) {
                    wef.get().findCardPlanCalendarList((List) bean.getResult());
                }
            } else if (bean.getTag().equals("findPoliticsRecInfo")) {
                if (wef.get() != null) {
                    wef.get().findPoliticsRecInfo((PoliticsRecInfo) bean.getResult());
                }
            } else if (bean.getTag().equals("findTimeMachineInfo")) {
                if (wef.get() != null) {
                    wef.get().findTimeMachineInfo((TimeMachineInfo) bean.getResult());
                }
            } else if (bean.getTag().equals("findPoliticsRecCalendarList")) {
                if (wef.get() != null) {
                    wef.get().findPoliticsRecCalendarList((List) bean.getResult());
                }
            } else if (bean.getTag().equals("findReplenish")) {
                if (wef.get() != null) {
                    // The replenish result is cast to a String, unlike the object and list results
                    // of the other tags.
                    wef.get().findReplenish((String) bean.getResult());
                }
            }
        } else {
            // Any non-200 code, for any tag, ends in the same generic failure callback.
            if (wef.get() != null) {
                wef.get().findDataFail();
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // The exception and tag are dropped, so a transport failure looks the same to the view as
        // a server error.
        if (wef.get() != null) {
            wef.get().findDataFail();
        }
    }
}
