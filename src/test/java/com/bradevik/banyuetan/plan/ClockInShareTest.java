package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradevik.banyuetan.activity.StudyTaskActivityV2;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.DiaryParamInfo;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** J71: with the day's tasks done, sharing the poster (share stand-in's test hook on) clocks the day in. */
public class ClockInShareTest extends PlanTest {

    @After
    public void shareNotInstalledAgain() {
        UMShareAPI.setTestInstalled(false);
    }

    private <T> T call(Observable<BasicResponseC<T>> o) {
        AtomicReference<BasicResponseC<T>> a = new AtomicReference<>();
        o.subscribe(a::set);
        host.settle();
        assertEquals(a.get().getMessage(), 200, a.get().getCode());
        return a.get().getResult();
    }

    @Test
    public void sharedPosterClocksInTheDoneDay() {
        login("13800000002", "abc12345"); // owns course 2, so plan 4 (今天第5天) is joined on first use
        ApiLoader api = new ApiLoader();
        AssignmentInfo day = call(api.findTodayAssignment(4));
        call(api.updatePlanLookLen(day.getCoursehourxc(), "1"));
        QuestionPaperInfo p = call(api.findQuestions(day.getQuestionbankxc(), "", 5, String.valueOf(day.getPlandetailid()), 0));
        p.setConsumetime(30);
        for (QuestionInfo q : p.getQuestions()) q.setAnswer("A");
        call(api.submitAnswer(new Gson().toJson(p)));
        DiaryParamInfo d = new DiaryParamInfo();
        d.setContent("今日日记");
        d.setSubjectId(day.getBarsubjectid());
        d.setPlanPeopleDetailId(day.getPlandetailid());
        call(api.submitDiary(d));
        assertEquals(4, call(api.findTodayAssignment(4)).getStatus()); // all done, not yet clocked in

        UMShareAPI.setTestInstalled(true);
        openPlanTab("13800000002", "abc12345");
        tapOnCard("rv_plan_list", "申论进阶21天打卡", "tv_punch_in");
        assertTrue(host.screen(), host.top() instanceof StudyTaskActivityV2);
        host.tap("去分享");
        host.tap("btn_wechat");
        assertShows("打卡成功");
        AssignmentInfo after = call(api.findTodayAssignment(4));
        assertEquals(5, after.getStatus());
        assertEquals(1, after.getSharetarget());
    }
}
