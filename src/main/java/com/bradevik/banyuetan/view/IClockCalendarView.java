/*
 * Check-in calendar callbacks: they receive card-plan lists, calendar entries, a make-up check-in
 * result string, time machine info, and roaming data as a single PoliticsRecInfo or a list.
 * findDataFail takes no argument, so it cannot say which of these requests failed.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.CardPlanCalendarInfo;
import com.bradevik.banyuetan.entity.CardPlanInfo;
import com.bradevik.banyuetan.entity.NewPoliticsRecInfo;
import com.bradevik.banyuetan.entity.PoliticsRecInfo;
import com.bradevik.banyuetan.entity.TimeMachineInfo;

import java.util.List;

public interface IClockCalendarView extends IBaseView {
    //卡啊券表
    void findCardPlanListSuccess(List<CardPlanInfo> result);

    //补卡成功
    void findReplenish(String result);

    //日历界面
    void findCardPlanCalendarList(List<CardPlanCalendarInfo> result);

    //查询时光机
    void findTimeMachineInfo(TimeMachineInfo object);

    //获取漫游界面
    void findPoliticsRecInfo(PoliticsRecInfo object);

    //获取漫游界面
    void findPoliticsRecCalendarList(List<NewPoliticsRecInfo> result);

    //页面数据加载失败
    void findDataFail();
}
