/*
 * Fills each row of the fixed item_clock_calendar layout with a CardPlanInfo's plan name, its
 * continuous-day count and its total-day count.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CardPlanInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ClockCalendarAdapter extends BaseQuickAdapter<CardPlanInfo, BaseViewHolder> {

    public ClockCalendarAdapter(List<CardPlanInfo> list) {
        super(R.layout.item_clock_calendar, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardPlanInfo item) {
        // The day counts are joined to an empty string so setText gets text; a bare int would pick
        // the overload that treats it as a string resource id.
        helper.setText(R.id.tv_plan_name, item.getPlanName())
                .setText(R.id.tv_plan_continuous_day, item.getContinuityDays() + "")
                .setText(R.id.tv_plan_total_day, item.getSumDays() + "");
    }
}
