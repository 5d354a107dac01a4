/*
 * Stand-in for the app backend's study-plan calls: my plans and the overview, recommended plans, plan detail, the
 * daily task (assignment) of a plan day and the clock-in (punch-out), the old-plan task list, the clock-in calendar
 * with the time machine (make-up days), the old current-affairs calendar, rules, cash-back tiers and the cash-out,
 * extra rewards, share backgrounds and share screenshots, the incentive-mode plans (compacts) and the interest
 * questionnaire (tags).
 * Collections: plans {id, title, imgurl, daycount, starttime, endtime ("yyyy-MM-dd"), isnewplan, scholarship,
 * limitsharetarget, courseid, barid, cashbackRules [{checkinDays, cashbackRatio, dayCount, bonusProportion}],
 * extraRewards [{extraDays, courseId}], status (1 on sale)}, planDetails {id, planId, dayIndex (1 = first day),
 * titleone..titlefour, coursehourtime, questionbankxc, questionbanksl, questionbankzx, newspracticeid, barid,
 * barsubjectid}, userPlans {id, userId, planId, createtime, cashoutstatus (4 once cashed out)}, planClocks {id, userId,
 * planId, planDetailId, day, shareTarget, replenish, createtime}, planRewards {id, userId, planId, amount, createtime},
 * timeMachineUses {userId, planId, day, createtime}, planExtraClaims {userId, planId, courseId, createtime},
 * planShareImages {id, userId, planId, imageUrl, entrance, source, createtime}, shareBackgrounds {id, planId (0 = any),
 * imageurl}, compacts / compactRecords (shared with ExerciseApi), compactRefunds, tagQuestions, tagItems, userTags
 * (seed in data/plan.json). Task progress is read from CourseApi's planLookDurations, ExerciseApi's userPapers
 * (source 5, sourceid = plan detail id) and CircleApi's diaries.
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PlanApi implements Domain {

    /** Clock-ins that fill the time machine; a full machine makes up one missed day. */
    static final int TIME_MACHINE_FULL = 21;
    /** Days an incentive-mode plan runs, and the average right rate (percent) that wins its prize. */
    static final int COMPACT_DAYS = 21, COMPACT_PRIZE_RATE = 80;

    public void register(Router r) {
        r.get("plan/my/plans", this::myPlans)
                .get("plan/my/plans/v2", this::myPlans)
                .get("plan/my/plans/compositive", this::compositive)
                .get("plan/my/plans/detail/{planId}", this::planDetail)
                .get("plan/my/plan/assignments/{planId}", this::assignments)
                .get("plan/assignment/detail/{planId}/{planDetailId}", this::assignmentDetail)
                .get("plan/assignment/today/{planId}", this::todayAssignment)
                .post("plan/assignment/punchOut", this::punchOut)
                .get("plan/share/background/random/{planId}", this::shareBackground)
                .post("plan/my/plans/submitShareImage", this::submitShareImage)
                .get("plan/my/plans/cashout/{planId}", this::cashOut)
                .get("plan/my/plans/nowcashout/{planId}", this::nowCashOut)
                .get("plan/my/plans/extratasklist/{planId}", this::extraTaskList)
                .get("plan/my/plans/getExtratask/{planId}/{courseId}", this::getExtraTask)
                .get("plan/my/plans/clickandawardlist/{planId}/{isNewPlan}", this::clickAndAward)
                .get("community/calendar/querylearnPlanPeopleRelaInfo", this::cardPlans)
                .post("community/calendar/queryLearnPlanPeopleDetailList", this::cardCalendar)
                .post("community/calendar/replenish", this::replenish)
                .get("community/calendar/queryTimeMachineInfo", this::timeMachine)
                .post("community/calendar/queryPoliticsRecList", this::politicsRecList)
                .get("community/calendar/queryPoliticsRecInfo", this::politicsRecInfo)
                .get("community/job/queryTodayJob", this::todayJob)
                .get("community/job/queryTotalClock", this::totalClock)
                .get("community/plan/queryOtherPlan", this::otherPlans)
                .get("compacts/list", this::compactList)
                .get("compacts/detail", this::compactDetail)
                .get("compacts/now", this::compactNow)
                .get("compacts/goods", this::compactGoods)
                .post("compacts/{compactId}/return", this::compactReturn)
                .get("people/queryTagInfo", this::tagInfo)
                .get("people/tag/{tagItems}", this::saveTags);
    }

    // ------------------------------------------------------------------------------------------------ days

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Days from day a to day b ("yyyy-MM-dd"). */
    static long daysBetween(String a, String b) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return Math.round((f.parse(b).getTime() - f.parse(a).getTime()) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Day plus n days ("yyyy-MM-dd"). */
    static String addDays(String day, long n) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(f.parse(day));
            c.add(Calendar.DAY_OF_MONTH, (int) n);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return day;
        }
    }

    /** A day as the app writes it ("2024-3-5" or "2024-03-05", maybe with a time) in "yyyy-MM-dd", or null. */
    static String normDay(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty()) return null;
        String d = s.split("[T ]")[0];
        String[] p = d.split("-");
        if (p.length < 3) return null;
        try {
            return String.format(Locale.ROOT, "%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    // ------------------------------------------------------------------------------------------------ plans

    static Rec plan(Req r, long planId) {
        Rec p = r.store().find("plans", "id", planId);
        if (p == null) throw new ApiError(404, "该计划不存在");
        return p;
    }

    /** The user's record of the plan; a plan whose course the user owns is joined on first use. Null otherwise. */
    static Rec userPlan(Req r, Rec u, Rec plan) {
        for (Rec up : r.store().where("userPlans", "userId", u.num("userId")))
            if (up.num("planId") == plan.num("id")) return up;
        if (plan.num("courseid") > 0 && CourseApi.owns(r, u, plan.num("courseid"))) {
            Rec up = new Rec().with("id", 0L).with("userId", u.num("userId")).with("planId", plan.num("id"))
                    .with("createtime", StubServer.now()).with("cashoutstatus", 0L);
            return r.store().insert("userPlans", "id", up);
        }
        return null;
    }

    /** The user's record of the plan, else an ApiError (a plan is joined by buying its course). */
    static Rec needUserPlan(Req r, Rec u, Rec plan) {
        Rec up = userPlan(r, u, plan);
        if (up == null) throw new ApiError(403, "您还未参加该计划，请先购买课程");
        return up;
    }

    static List<Rec> clocks(Req r, long userId, long planId) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : r.store().where("planClocks", "userId", userId)) if (c.num("planId") == planId) l.add(c);
        return l;
    }

    static Rec clockOf(Req r, long userId, long planId, long detailId) {
        for (Rec c : clocks(r, userId, planId)) if (c.num("planDetailId") == detailId) return c;
        return null;
    }

    static List<Rec> details(Req r, long planId) {
        List<Rec> l = new ArrayList<>(r.store().where("planDetails", "planId", planId));
        StubServer.sortBy(l, "dayIndex", false);
        return l;
    }

    static Rec detailOfDay(Req r, long planId, long dayIndex) {
        for (Rec d : r.store().where("planDetails", "planId", planId)) if (d.num("dayIndex") == dayIndex) return d;
        return null;
    }

    /** The calendar day of a plan day. */
    static String dayOf(Rec plan, Rec detail) {
        return addDays(plan.str("starttime"), detail.num("dayIndex") - 1);
    }

    /** Today's day index of a plan (may be < 1 before the start and > daycount after the end). */
    static long todayIndex(Rec plan) {
        return daysBetween(plan.str("starttime"), today()) + 1;
    }

    static boolean ended(Rec plan) {
        return !plan.str("endtime").isEmpty() && today().compareTo(plan.str("endtime")) > 0 || todayIndex(plan) > plan.num("daycount");
    }

    /** Cash-out state: -1 still running, 1 nothing earned, 2 may cash out, 4 cashed out. */
    static long cashoutStatus(Req r, Rec up, Rec plan) {
        if (up.num("cashoutstatus") == 4) return 4;
        int learned = clocks(r, up.num("userId"), plan.num("id")).size();
        boolean done = ended(plan) || plan.num("daycount") > 0 && learned >= plan.num("daycount");
        if (!done) return -1;
        return earned(plan, learned) > 0 ? 2 : 1;
    }

    /** The cash-back tiers of a plan: [{checkinDays, amount}], by checkinDays. */
    static List<Rec> tiers(Rec plan) {
        List<Rec> out = new ArrayList<>();
        for (Rec rule : rules(plan)) {
            double amount = plan.num("isnewplan") == 1 ? plan.dbl("scholarship") * rule.dbl("cashbackRatio") / 100.0 : rule.dbl("bonusProportion");
            out.add(new Rec().with("checkinDays", rule.num("checkinDays")).with("amount", Math.round(amount * 100) / 100.0));
        }
        StubServer.sortBy(out, "checkinDays", false);
        return out;
    }

    /** The plan's rules, each with checkinDays and dayCount (missed days) filled from the other. */
    static List<Rec> rules(Rec plan) {
        List<Rec> out = new ArrayList<>();
        Object l = plan.get("cashbackRules");
        if (l instanceof List) for (Object o : (List<?>) l) {
            if (!(o instanceof Map)) continue;
            Rec rule = new Rec();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) rule.put(String.valueOf(e.getKey()), e.getValue());
            if (!rule.containsKey("checkinDays")) rule.put("checkinDays", plan.num("daycount") - rule.num("dayCount"));
            if (!rule.containsKey("dayCount")) rule.put("dayCount", plan.num("daycount") - rule.num("checkinDays"));
            out.add(rule.pick("checkinDays", "cashbackRatio", "dayCount", "bonusProportion"));
        }
        return out;
    }

    /** The amount of the highest tier reached with this many clock-ins. */
    static double earned(Rec plan, long learned) {
        double best = 0;
        for (Rec t : tiers(plan)) if (learned >= t.num("checkinDays")) best = Math.max(best, t.dbl("amount"));
        return best;
    }

    /** PlanInfo of a user's plan, computed from the plan, today's detail and the user's clock-ins. */
    static Rec planInfo(Req r, Rec up, Rec plan) {
        String today = today();
        long userId = up.num("userId"), planId = plan.num("id");
        int learned = clocks(r, userId, planId).size();
        boolean notStarted = today.compareTo(plan.str("starttime")) < 0;
        boolean expired = ended(plan);
        boolean done = plan.num("daycount") > 0 && learned >= plan.num("daycount");
        long dayIndex = Math.max(1, Math.min(plan.num("daycount"), todayIndex(plan)));
        Rec d = notStarted ? null : detailOfDay(r, planId, dayIndex);
        Rec o = new Rec();
        o.put("id", up.num("id"));
        o.put("planid", planId);
        o.put("plandetailid", d == null ? 0 : d.num("id"));
        o.put("courseid", plan.num("courseid"));
        o.put("title", plan.str("title"));
        o.put("imgurl", plan.str("imgurl"));
        o.put("status", notStarted ? 0 : done ? 2 : 1);
        o.put("statusDesc", notStarted ? "未开始" : done ? "已完成" : expired ? "已结束" : "进行中");
        o.put("createtime", up.str("createtime"));
        o.put("starttime", plan.str("starttime"));
        o.put("endtime", plan.str("endtime"));
        o.put("daycount", plan.num("daycount"));
        o.put("learnrecnum", learned);
        o.put("limitsharetarget", plan.str("limitsharetarget"));
        o.put("isexpired", expired ? 1 : 0);
        o.put("isnewplan", plan.num("isnewplan"));
        o.put("cashoutstatus", cashoutStatus(r, up, plan));
        o.put("scholarship", plan.str("scholarship"));
        return o;
    }

    /** The logged-in user's plans, newest joined first (plans of owned courses are joined on the way). */
    static List<Rec> myPlanInfos(Req r, Rec u) {
        for (Rec p : r.store().list("plans")) userPlan(r, u, p);
        List<Rec> ups = new ArrayList<>(r.store().where("userPlans", "userId", u.num("userId")));
        StubServer.sortByText(ups, "createtime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec up : ups) {
            Rec plan = r.store().find("plans", "id", up.num("planId"));
            if (plan != null) out.add(planInfo(r, up, plan));
        }
        return out;
    }

    Object myPlans(Req r) {
        return myPlanInfos(r, r.needUser());
    }

    /** Running plans of the user and how many of them are clocked in today: {allPlans, finishPlans}. */
    static int[] todayCounts(Req r, Rec u) {
        int running = 0, doneToday = 0;
        for (Rec p : myPlanInfos(r, u)) {
            if (p.num("status") != 1 || p.num("isexpired") == 1) continue;
            running++;
            if (clockOf(r, u.num("userId"), p.num("planid"), p.num("plandetailid")) != null) doneToday++;
        }
        return new int[]{running, doneToday};
    }

    /**
     * PlanCompositiveInfo: allPlans = plans running today, finishPlans = of those clocked in today, clockCount = all
     * clock-ins, totalAmount = rewards earned (text "0.00"), totalCount = all the user's plans.
     */
    Object compositive(Req r) {
        Rec u = r.needUser();
        long userId = u.num("userId");
        int[] counts = todayCounts(r, u);
        double amount = 0;
        for (Rec w : r.store().where("planRewards", "userId", userId)) amount += w.dbl("amount");
        Rec o = new Rec();
        o.put("allPlans", counts[0]);
        o.put("finishPlans", counts[1]);
        o.put("clockCount", r.store().where("planClocks", "userId", userId).size());
        o.put("totalAmount", money(amount));
        o.put("totalCount", myPlanInfos(r, u).size());
        return o;
    }

    /** TodayJobInfo {allPlans, finishPlans}. */
    Object todayJob(Req r) {
        int[] counts = todayCounts(r, r.needUser());
        return new Rec().with("allPlans", counts[0]).with("finishPlans", counts[1]);
    }

    /** Days on which the user clocked in (any plan). */
    Object totalClock(Req r) {
        Rec u = r.needUser();
        Set<String> days = new LinkedHashSet<>();
        for (Rec c : r.store().where("planClocks", "userId", u.num("userId"))) days.add(c.str("day"));
        return days.size();
    }

    /** Plans on sale the user has not joined (RecommendPlanInfo), newest start first. */
    Object otherPlans(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>();
        for (Rec p : r.store().list("plans")) if (p.num("status") == 1 && userPlan(r, u, p) == null) l.add(p);
        StubServer.sortByText(l, "starttime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec p : l) {
            Rec o = p.pick("id", "title", "courseid", "daycount", "status", "limitsharetarget", "barid", "imgurl");
            o.put("createtime", p.str("starttime") + " 00:00:00");
            o.put("unlocktype", p.num("isnewplan") == 1 ? 1 : 0);
            o.put("delflag", 0);
            o.put("createusername", "半月谈");
            o.put("bonusflag", p.dbl("scholarship") > 0 ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** {planId}: PlanInfo of one of the user's plans (a plan whose course is bought is joined here). */
    Object planDetail(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, Rec.toLong(r.vars.get("planId")));
        return planInfo(r, needUserPlan(r, u, plan), plan);
    }

    // ------------------------------------------------------------------------------------------------ assignments

    static Rec find(List<Rec> l, String key, long v) {
        for (Rec x : l) if (x.num(key) == v) return x;
        return null;
    }

    /** The finished plan paper of a task: the user's handed-in attempt (source 5) of that bank for that day. */
    static Rec planPaper(Req r, long userId, long detailId, long bankId) {
        Rec best = null;
        for (Rec a : r.store().where("userPapers", "peopleid", userId))
            if (a.num("source") == 5 && a.str("sourceid").equals(String.valueOf(detailId)) && a.num("bankId") == bankId
                    && a.num("isfinished") == 1) best = a;
        return best;
    }

    /** The user's diary for a diary task: written for this detail, or in the topic on the task's day. */
    static Rec planDiary(Req r, long userId, Rec detail, String day) {
        Rec best = null;
        for (Rec d : r.store().where("diaries", "peopleid", userId)) {
            if (d.num("subjectid") != detail.num("barsubjectid")) continue;
            if (d.num("planpeopledetailid") == detail.num("id") || d.str("createtime").startsWith(day)) best = d;
        }
        return best;
    }

    /**
     * AssignmentInfo of a plan day for the user. Task progress comes from the other domains: minutes watched of the
     * day's lesson (plan/look/duration/add), handed-in papers (source 5) and the day's diary. status: 1 locked (a
     * later day), 2 not begun, 3 begun, 4 all tasks done, 5 clocked in.
     */
    static Rec assignment(Req r, Rec u, Rec plan, Rec d) {
        long userId = u.num("userId"), planId = plan.num("id"), detailId = d.num("id");
        String day = dayOf(plan, d);
        Rec o = new Rec();
        o.put("id", detailId);
        o.put("sortid", d.num("dayIndex"));
        o.put("planid", planId);
        o.put("peopleid", userId);
        o.put("plandetailid", detailId);
        for (String k : new String[]{"titleone", "titletwo", "titlethree", "titlefour"}) o.put(k, d.str(k));
        int tasks = 0, done = 0;
        String first = "", last = "";
        // lesson (课程学习): the plan course's lesson of the day, in lesson order
        List<Rec> hours = new ArrayList<>(r.store().where("courseHours", "courseid", plan.num("courseid")));
        StubServer.sortBy(hours, "id", false);
        long need = d.num("coursehourtime") > 0 ? d.num("coursehourtime") : 1;
        if (!hours.isEmpty() && d.num("coursehourtime") > 0) {
            Rec h = hours.get((int) ((d.num("dayIndex") - 1) % hours.size()));
            long watched = 0;
            for (Rec l : r.store().where("planLookDurations", "userId", userId))
                if (l.num("hoursId") == h.num("id") && l.str("createtime").startsWith(day)) {
                    watched += l.num("duration");
                    if (first.isEmpty() || l.str("createtime").compareTo(first) < 0) first = l.str("createtime");
                    if (l.str("createtime").compareTo(last) > 0) last = l.str("createtime");
                }
            tasks++;
            if (watched >= need) done++;
            o.put("coursehourxc", h.num("id"));
            o.put("coursehourtitlexc", h.str("name").isEmpty() ? h.str("title") : h.str("name"));
            o.put("coursehourtimexc", need);
            o.put("coursehourviewtimexc", watched);
            o.put("coursehourstatusxc", watched >= need ? 1 : 0);
        }
        // papers: 配套练习 (xc, sl), 自选练习 (zx), 时政练习 (newspractice)
        String[][] banks = {{"questionbankxc", "questionbankcountxc", "questionbankpapernoxc"},
                {"questionbanksl", "questionbankcountsl", "questionbankpapernosl"},
                {"questionbankzx", "questionbankcountzx", "questionbankpapernozx"},
                {"newspracticeid", "newspracticecount", "newspracticepaperno"}};
        for (String[] b : banks) {
            long bankId = d.num(b[0]);
            if (bankId == 0) continue;
            Rec paper = r.store().find("papers", "id", bankId);
            Object qids = paper == null ? null : paper.get("questionIds");
            Rec a = planPaper(r, userId, detailId, bankId);
            tasks++;
            if (a != null) {
                done++;
                String t = a.str("submittime");
                if (first.isEmpty() || t.compareTo(first) < 0) first = t;
                if (t.compareTo(last) > 0) last = t;
            }
            o.put(b[0], bankId);
            o.put(b[1], qids instanceof List ? ((List<?>) qids).size() : 0);
            o.put(b[2], a == null ? "" : a.str("paperno"));
        }
        if (d.num("newspracticeid") != 0) {
            Rec paper = r.store().find("papers", "id", d.num("newspracticeid"));
            o.put("newspracticetitle", paper == null ? "" : paper.str("name"));
        }
        // diary (学习日记)
        if (d.num("barsubjectid") != 0) {
            Rec subject = r.store().find("circleSubjects", "id", d.num("barsubjectid"));
            Rec diary = planDiary(r, userId, d, day);
            tasks++;
            o.put("barid", d.num("barid"));
            o.put("barsubjectid", d.num("barsubjectid"));
            o.put("barsubjectname", subject == null ? "" : subject.str("name"));
            o.put("diarystaus", diary == null ? 0 : Math.max(1, diary.num("learnstatus")));
            o.put("diaryteachercomment", diary == null ? "" : diary.str("teachercomment"));
            if (diary != null) {
                done++;
                String t = diary.str("createtime");
                if (first.isEmpty() || t.compareTo(first) < 0) first = t;
                if (t.compareTo(last) > 0) last = t;
            }
        }
        Rec clock = clockOf(r, userId, planId, detailId);
        long status;
        if (clock != null) status = 5;
        else if (d.num("dayIndex") > todayIndex(plan)) status = 1;
        else if (done >= tasks) status = 4;
        else status = done > 0 ? 3 : 2;
        o.put("status", status);
        o.put("sharetarget", clock == null ? 0 : clock.num("shareTarget"));
        o.put("limitsharetarget", plan.str("limitsharetarget"));
        o.put("starttime", first);
        o.put("endtime", clock == null ? "" : clock.str("createtime"));
        o.put("lastupdatetime", clock != null && clock.str("createtime").compareTo(last) > 0 ? clock.str("createtime") : last);
        return o;
    }

    static boolean allDone(Rec a) {
        long s = a.num("status");
        return s == 4 || s == 5;
    }

    /** {planId}: every day of an (old) plan for the user, in day order. */
    Object assignments(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, Rec.toLong(r.vars.get("planId")));
        needUserPlan(r, u, plan);
        List<Rec> out = new ArrayList<>();
        for (Rec d : details(r, plan.num("id"))) out.add(assignment(r, u, plan, d));
        return out;
    }

    /** {planId, planDetailId}: one day of the plan. */
    Object assignmentDetail(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, Rec.toLong(r.vars.get("planId")));
        needUserPlan(r, u, plan);
        Rec d = r.store().find("planDetails", "id", Rec.toLong(r.vars.get("planDetailId")));
        if (d == null || d.num("planId") != plan.num("id")) throw new ApiError(404, "该日任务不存在");
        return assignment(r, u, plan, d);
    }

    /** {planId}: today's day of the plan. */
    Object todayAssignment(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, Rec.toLong(r.vars.get("planId")));
        needUserPlan(r, u, plan);
        long idx = todayIndex(plan);
        if (idx < 1) throw new ApiError(400, "计划还未开始，请在开始后再来打卡");
        Rec d = detailOfDay(r, plan.num("id"), idx);
        if (d == null) throw new ApiError(400, "计划已结束");
        return assignment(r, u, plan, d);
    }

    /**
     * q {planId, planDetailId, shareTarget}: clocks in today's day once all its tasks are done. shareTarget 1-5 names
     * the platform shared to (0 = the system share) and must be one the plan allows (limitsharetarget).
     */
    Object punchOut(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        needUserPlan(r, u, plan);
        Rec d = r.store().find("planDetails", "id", r.num("planDetailId", 0));
        if (d == null || d.num("planId") != plan.num("id")) throw new ApiError(404, "该日任务不存在");
        long target = r.num("shareTarget", 0);
        if (target > 0 && !plan.str("limitsharetarget").isEmpty()) {
            boolean allowed = false;
            for (String t : plan.str("limitsharetarget").split(",")) if (t.trim().equals(String.valueOf(target))) allowed = true;
            if (!allowed) throw new ApiError(400, "请分享到指定平台后再打卡");
        }
        Rec a = assignment(r, u, plan, d);
        if (a.num("status") == 5) return a;
        if (a.num("status") == 1) throw new ApiError(400, "该日任务还未解锁");
        if (d.num("dayIndex") < todayIndex(plan)) throw new ApiError(400, "该日已过，请使用时光机补卡");
        if (!allDone(a)) throw new ApiError(400, "当日任务未完成，不可打卡");
        r.store().insert("planClocks", "id", new Rec().with("id", 0L).with("userId", u.num("userId")).with("planId", plan.num("id"))
                .with("planDetailId", d.num("id")).with("day", dayOf(plan, d)).with("shareTarget", target).with("replenish", 0L)
                .with("createtime", StubServer.now()));
        return StubServer.ok(assignment(r, u, plan, d), "打卡成功");
    }

    // ------------------------------------------------------------------------------------------------ share

    /** {planId}: a random share background of the plan (or a general one): {imageurl}. */
    Object shareBackground(Req r) {
        r.needUser();
        long planId = r.num("planId", 0);
        List<Rec> l = new ArrayList<>();
        for (Rec b : r.store().list("shareBackgrounds")) if (b.num("planId") == planId) l.add(b);
        if (l.isEmpty()) for (Rec b : r.store().list("shareBackgrounds")) if (b.num("planId") == 0) l.add(b);
        if (l.isEmpty()) throw new ApiError(404, "暂无分享背景");
        return l.get(r.store().randomInt(l.size())).pick("imageurl");
    }

    /**
     * json ShareImageVo {planId, imageUrl, entrance, source}: a shared screenshot of a finished plan (entrance 1 makes
     * up the latest missed day, entrance 2 earns the task coupon). Once per plan.
     */
    Object submitShareImage(Req r) {
        Rec u = r.needUser();
        Rec body = r.body();
        Rec plan = plan(r, body.num("planId"));
        Rec up = needUserPlan(r, u, plan);
        String image = body.str("imageUrl").trim();
        if (image.isEmpty()) throw new ApiError(400, "请上传分享截图");
        long entrance = body.num("entrance") == 2 ? 2 : 1;
        if (shareImageOf(r, u.num("userId"), plan.num("id")) != null) throw new ApiError(400, "该计划已提交过分享截图");
        if (up.num("cashoutstatus") == 4) throw new ApiError(400, "该计划已提现");
        if (entrance == 1) {
            String missed = latestMissedDay(r, u.num("userId"), plan);
            if (missed == null) throw new ApiError(400, "没有需要补卡的日期");
            addReplenish(r, u, plan, missed);
        }
        r.store().insert("planShareImages", "id", new Rec().with("id", 0L).with("userId", u.num("userId")).with("planId", plan.num("id"))
                .with("imageUrl", image).with("entrance", entrance).with("source", body.num("source")).with("createtime", StubServer.now()));
        return StubServer.ok(null, entrance == 1 ? "补卡成功" : "提交成功");
    }

    static Rec shareImageOf(Req r, long userId, long planId) {
        for (Rec s : r.store().where("planShareImages", "userId", userId)) if (s.num("planId") == planId) return s;
        return null;
    }

    /** The latest plan day before today without a clock-in, or null. */
    static String latestMissedDay(Req r, long userId, Rec plan) {
        for (long i = Math.min(plan.num("daycount"), todayIndex(plan) - 1); i >= 1; i--) {
            Rec d = detailOfDay(r, plan.num("id"), i);
            if (d != null && clockOf(r, userId, plan.num("id"), d.num("id")) == null) return dayOf(plan, d);
        }
        return null;
    }

    static void addReplenish(Req r, Rec u, Rec plan, String day) {
        Rec d = detailOfDay(r, plan.num("id"), daysBetween(plan.str("starttime"), day) + 1);
        r.store().insert("planClocks", "id", new Rec().with("id", 0L).with("userId", u.num("userId")).with("planId", plan.num("id"))
                .with("planDetailId", d.num("id")).with("day", day).with("shareTarget", 0L).with("replenish", 1L)
                .with("createtime", StubServer.now()));
    }

    // ------------------------------------------------------------------------------------------------ cash-out, rules, rewards

    /** {planId}: CashOutInfo of the plan for the user. */
    Object cashOut(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        Rec up = needUserPlan(r, u, plan);
        long learned = clocks(r, u.num("userId"), plan.num("id")).size();
        long lack = 0;
        for (long i = 1; i <= Math.min(plan.num("daycount"), todayIndex(plan) - 1); i++) {
            Rec d = detailOfDay(r, plan.num("id"), i);
            if (d != null && clockOf(r, u.num("userId"), plan.num("id"), d.num("id")) == null) lack++;
        }
        Rec o = new Rec();
        o.put("planId", plan.num("id"));
        o.put("daycount", plan.num("daycount"));
        o.put("title", plan.str("title"));
        o.put("scholarship", earned(plan, learned));
        o.put("learnrecnum", learned);
        o.put("lackdays", lack);
        o.put("cashoutstatus", cashoutStatus(r, up, plan));
        List<Rec> tiers = new ArrayList<>();
        double max = 0;
        for (Rec t : tiers(plan)) {
            max = Math.max(max, t.dbl("amount"));
            tiers.add(t.with("diffDays", t.num("checkinDays") - learned).with("satisfied", learned >= t.num("checkinDays")));
        }
        o.put("tiers", tiers);
        o.put("maxTierAmount", max);
        o.put("couponflag", up.num("cashoutstatus") != 4 && shareImageOf(r, u.num("userId"), plan.num("id")) == null ? 1 : 0);
        return o;
    }

    /** {planId}: cashes out the earned cash-back of a finished plan once (kept as a plan reward). */
    Object nowCashOut(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        Rec up = needUserPlan(r, u, plan);
        long st = cashoutStatus(r, up, plan);
        if (st == 4) throw new ApiError(400, "该计划已提现");
        if (st == -1) throw new ApiError(400, "计划结束后才能提现");
        double amount = earned(plan, clocks(r, u.num("userId"), plan.num("id")).size());
        if (amount <= 0) throw new ApiError(400, "打卡天数未达到返现要求，不可提现");
        up.put("cashoutstatus", 4L);
        up.put("cashouttime", StubServer.now());
        r.store().insert("planRewards", "id", new Rec().with("id", 0L).with("userId", u.num("userId")).with("planId", plan.num("id"))
                .with("amount", amount).with("createtime", StubServer.now()));
        return StubServer.ok(null, "提现成功");
    }

    /** ExtraReward list of a plan for the user. */
    static List<Rec> extraRewards(Req r, Rec u, Rec plan) {
        long learned = clocks(r, u.num("userId"), plan.num("id")).size();
        List<Rec> out = new ArrayList<>();
        Object l = plan.get("extraRewards");
        if (l instanceof List) for (Object o : (List<?>) l) {
            if (!(o instanceof Map)) continue;
            long days = Rec.toLong(((Map<?, ?>) o).get("extraDays")), courseId = Rec.toLong(((Map<?, ?>) o).get("courseId"));
            Rec g = r.store().find("goods", "id", courseId);
            out.add(new Rec().with("extraDays", days).with("extraCourseName", g == null ? "" : g.str("name"))
                    .with("extraCourseId", courseId).with("unlock", learned >= days).with("receivedFlag", claimed(r, u, plan, courseId)));
        }
        StubServer.sortBy(out, "extraDays", false);
        return out;
    }

    static boolean claimed(Req r, Rec u, Rec plan, long courseId) {
        for (Rec c : r.store().where("planExtraClaims", "userId", u.num("userId")))
            if (c.num("planId") == plan.num("id") && c.num("courseId") == courseId) return true;
        return false;
    }

    Object extraTaskList(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        needUserPlan(r, u, plan);
        return extraRewards(r, u, plan);
    }

    /** {planId, courseId}: claims an unlocked extra reward: the course is given to the user. */
    Object getExtraTask(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        needUserPlan(r, u, plan);
        long courseId = r.num("courseId", 0);
        Rec reward = find(extraRewards(r, u, plan), "extraCourseId", courseId);
        if (reward == null) throw new ApiError(404, "该奖励不存在");
        if (reward.bool("receivedFlag")) throw new ApiError(400, "该奖励已领取");
        if (!reward.bool("unlock")) throw new ApiError(400, "打卡天数未达到，暂不能领取");
        r.store().list("planExtraClaims").add(new Rec().with("userId", u.num("userId")).with("planId", plan.num("id"))
                .with("courseId", courseId).with("createtime", StubServer.now()));
        if (!CourseApi.owns(r, u, courseId))
            r.store().list("userGoods").add(new Rec().with("userId", u.num("userId")).with("goodsId", courseId)
                    .with("buytime", StubServer.now()).with("source", "planReward"));
        return StubServer.ok(null, "领取成功");
    }

    /** {planId, isNewPlan}: ClickAndAwardResult {ruleList, extraList}. */
    Object clickAndAward(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        Rec o = new Rec();
        o.put("ruleList", rules(plan));
        o.put("extraList", userPlan(r, u, plan) == null ? new ArrayList<Rec>() : extraRewards(r, u, plan));
        return o;
    }

    // ------------------------------------------------------------------------------------------------ calendar

    /** Clock days (sorted) of the user in a plan. */
    static List<String> clockDays(Req r, long userId, long planId) {
        List<String> l = new ArrayList<>();
        for (Rec c : clocks(r, userId, planId)) l.add(c.str("day"));
        java.util.Collections.sort(l);
        return l;
    }

    /** Consecutive days up to today (or yesterday when today is not yet done). */
    static int continuity(List<String> days) {
        Set<String> s = new LinkedHashSet<>(days);
        String d = today();
        if (!s.contains(d)) d = addDays(d, -1);
        int n = 0;
        while (s.contains(d)) {
            n++;
            d = addDays(d, -1);
        }
        return n;
    }

    /** CardPlanInfo of each of the user's plans. */
    Object cardPlans(Req r) {
        Rec u = r.needUser();
        List<Rec> out = new ArrayList<>();
        for (Rec p : myPlanInfos(r, u)) {
            List<String> days = clockDays(r, u.num("userId"), p.num("planid"));
            out.add(new Rec().with("planId", p.num("planid")).with("planName", p.str("title")).with("createtime", p.str("createtime"))
                    .with("sumDays", days.size()).with("continuityDays", continuity(days)).with("clockFlag", days.contains(today()) ? 1 : 0));
        }
        return out;
    }

    /**
     * q {planId, timeStart, timeEnd}: CardPlanCalendarInfo of each plan day in the range up to today: clockFlag 1 =
     * clocked in, replenishFlag 1 = made up, both 0 = missed (today only when done).
     */
    Object cardCalendar(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        needUserPlan(r, u, plan);
        String a = normDay(r.param("timeStart")), b = normDay(r.param("timeEnd"));
        if (a == null) a = plan.str("starttime");
        if (b == null) b = today();
        if (a.compareTo(b) > 0) {
            String t = a;
            a = b;
            b = t;
        }
        List<Rec> out = new ArrayList<>();
        for (Rec d : details(r, plan.num("id"))) {
            String day = dayOf(plan, d);
            if (day.compareTo(a) < 0 || day.compareTo(b) > 0 || day.compareTo(today()) > 0) continue;
            Rec c = clockOf(r, u.num("userId"), plan.num("id"), d.num("id"));
            if (c == null && day.equals(today())) continue;
            boolean made = c != null && c.num("replenish") == 1;
            out.add(new Rec().with("ymd", day).with("clockFlag", c != null && !made ? 1 : 0).with("replenishFlag", made ? 1 : 0));
        }
        return out;
    }

    /** Time machine charge: clock-ins (not made up) since the last use, at most TIME_MACHINE_FULL. */
    static int charge(Req r, long userId) {
        String since = "";
        for (Rec t : r.store().where("timeMachineUses", "userId", userId)) if (t.str("createtime").compareTo(since) > 0) since = t.str("createtime");
        int n = 0;
        for (Rec c : r.store().where("planClocks", "userId", userId)) {
            String at = c.str("createtime").isEmpty() ? c.str("day") + " 20:00:00" : c.str("createtime");
            if (c.num("replenish") != 1 && at.compareTo(since) > 0) n++;
        }
        return Math.min(TIME_MACHINE_FULL, n);
    }

    /** TimeMachineInfo {days (charge), enableUse}. */
    Object timeMachine(Req r) {
        Rec u = r.needUser();
        int days = charge(r, u.num("userId"));
        return new Rec().with("days", days).with("enableUse", days >= TIME_MACHINE_FULL);
    }

    /** q {planId, yearMonthDay}: makes up a missed past day of the plan with a full time machine (emptied after). */
    Object replenish(Req r) {
        Rec u = r.needUser();
        Rec plan = plan(r, r.num("planId", 0));
        needUserPlan(r, u, plan);
        String day = normDay(r.param("yearMonthDay"));
        if (day == null) throw new ApiError(400, "补卡日期有误");
        if (day.compareTo(today()) >= 0) throw new ApiError(400, "该日期无法进行补卡!");
        long idx = daysBetween(plan.str("starttime"), day) + 1;
        Rec d = detailOfDay(r, plan.num("id"), idx);
        if (d == null) throw new ApiError(400, "该日期不在计划时间内");
        if (clockOf(r, u.num("userId"), plan.num("id"), d.num("id")) != null) throw new ApiError(400, "该日期已打卡");
        if (charge(r, u.num("userId")) < TIME_MACHINE_FULL) throw new ApiError(400, "时光机充能未满，无法进行补卡！");
        addReplenish(r, u, plan, day);
        r.store().list("timeMachineUses").add(new Rec().with("userId", u.num("userId")).with("planId", plan.num("id"))
                .with("day", day).with("createtime", StubServer.now()));
        return "补卡成功";
    }

    /** Days on which the user handed in a daily current-affairs test (ExerciseApi source 6). */
    static List<String> politicsDays(Req r, long userId) {
        Set<String> s = new LinkedHashSet<>();
        for (Rec a : r.store().where("userPapers", "peopleid", userId))
            if (a.num("source") == 6 && a.num("isfinished") == 1 && a.str("submittime").length() >= 10) s.add(a.str("submittime").substring(0, 10));
        List<String> l = new ArrayList<>(s);
        java.util.Collections.sort(l);
        return l;
    }

    /** q {timeStart, timeEnd}: NewPoliticsRecInfo of each day in the range up to today. */
    Object politicsRecList(Req r) {
        Rec u = r.needUser();
        List<String> days = politicsDays(r, u.num("userId"));
        String a = normDay(r.param("timeStart")), b = normDay(r.param("timeEnd"));
        if (b == null) b = today();
        if (a == null) a = b.substring(0, 8) + "01";
        if (a.compareTo(b) > 0) {
            String t = a;
            a = b;
            b = t;
        }
        if (b.compareTo(today()) > 0) b = today();
        List<Rec> out = new ArrayList<>();
        for (String d = a; d.compareTo(b) <= 0; d = addDays(d, 1)) {
            int sum = 0;
            for (String x : days) if (x.compareTo(d) <= 0) sum++;
            int run = 0;
            for (String x = d; days.contains(x); x = addDays(x, -1)) run++;
            out.add(new Rec().with("ymd", d).with("clockFlag", days.contains(d) ? 1 : 0).with("sumDays", sum).with("continuityDays", run));
        }
        return out;
    }

    /** PoliticsRecInfo of today. */
    Object politicsRecInfo(Req r) {
        Rec u = r.needUser();
        List<String> days = politicsDays(r, u.num("userId"));
        return new Rec().with("ymd", today()).with("continuityDays", continuity(days)).with("sumDays", days.size())
                .with("clockFlag", days.contains(today()) ? 1 : 0);
    }

    // ------------------------------------------------------------------------------------------------ compacts

    static final String[] COMPACT_FIELDS = {"id", "peopleid", "peoplename", "starttime", "endtime", "runingdays", "answercount",
            "rightcount", "lastanswertime", "rightrate", "status", "isprize", "money", "moneystatus", "prizestatus", "remark",
            "ordernum", "createtime"};

    /** The goods that buys an incentive-mode plan (goods with compact 1). */
    static Rec compactGoodsRec(Req r) {
        for (Rec g : r.store().list("goods")) if (g.num("compact") == 1 && g.num("status") == 1) return g;
        return null;
    }

    static String plusDays(String time, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(f.parse(time));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /** The paid order of the compact goods of the user (in the shop's orders), for its number; "" when none. */
    static String paidOrderNum(Req r, long userId, long goodsId) {
        String best = "";
        for (Rec o : r.store().list("orders")) {
            long who = o.containsKey("userid") ? o.num("userid") : o.containsKey("peopleid") ? o.num("peopleid") : o.num("userId");
            if (who != userId || o.num("status") != 2) continue;
            Object goods = o.get("goods");
            if (goods instanceof List) for (Object g : (List<?>) goods)
                if (g instanceof Map && Rec.toLong(((Map<?, ?>) g).get("goodsid")) == goodsId) best = o.str("ordernum");
        }
        return best;
    }

    /**
     * Joins the user to an incentive-mode plan for each bought compact goods (the ownership the paid order gave is
     * used up by it, so another challenge can be bought later).
     */
    static void joinPaidCompacts(Req r, Rec u) {
        Rec g = compactGoodsRec(r);
        if (g == null) return;
        for (Rec own : r.store().where("userGoods", "userId", u.num("userId"))) {
            if (own.num("goodsId") != g.num("id")) continue;
            String now = StubServer.now();
            Rec c = new Rec().with("id", 0L).with("peopleid", u.num("userId")).with("peoplename", u.str("name"))
                    .with("starttime", now).with("endtime", plusDays(now, COMPACT_DAYS)).with("runingdays", 0L).with("answercount", 0L)
                    .with("rightcount", 0L).with("lastanswertime", "").with("rightrate", 0.0).with("status", 0L).with("isprize", 0L)
                    .with("money", g.dbl("price")).with("moneystatus", 0L).with("prizestatus", 0L).with("remark", "")
                    .with("ordernum", paidOrderNum(r, u.num("userId"), g.num("id"))).with("createtime", now)
                    .with("againCardCount", 1L).with("reviveCardCount", 1L).with("useAgainCardCount", 0L).with("useReviveCardCount", 0L);
            r.store().insert("compacts", "id", c);
            r.store().remove("userGoods", own);
        }
    }

    /** Right rate of a compact in percent (ExerciseApi may keep it as a percent or as a 0..1 ratio). */
    static double ratePercent(Rec c) {
        double v = c.dbl("rightrate");
        return v > 1 ? v : v * 100;
    }

    /**
     * Settles a running compact: COMPACT_DAYS answered days reach the goal (status 3, prize when the average right
     * rate is at least COMPACT_PRIZE_RATE); a day missed after starting, or the end passed, fails it (status 2).
     */
    static void settle(Rec c) {
        long st = c.num("status");
        if (st != 0 && st != 1) return;
        if (c.num("runingdays") >= COMPACT_DAYS) {
            c.put("status", 3L);
            c.put("isprize", ratePercent(c) >= COMPACT_PRIZE_RATE ? 1L : 0L);
            return;
        }
        String last = c.str("lastanswertime");
        boolean missed = st == 1 && last.length() >= 10 && last.substring(0, 10).compareTo(addDays(today(), -1)) < 0;
        boolean over = !c.str("endtime").isEmpty() && c.str("endtime").compareTo(StubServer.now()) < 0;
        if (missed || over) c.put("status", 2L);
    }

    static List<Rec> compactsOf(Req r, Rec u) {
        joinPaidCompacts(r, u);
        List<Rec> l = new ArrayList<>(r.store().where("compacts", "peopleid", u.num("userId")));
        for (Rec c : l) settle(c);
        StubServer.sortByText(l, "createtime", true);
        return l;
    }

    Object compactList(Req r) {
        return StubServer.pickAll(compactsOf(r, r.needUser()), COMPACT_FIELDS);
    }

    /** q compactId: CompactsDetailInfo {statusInfo, compactInfo, recordList (newest first)}. */
    Object compactDetail(Req r) {
        Rec u = r.needUser();
        long id = r.num("compactId", 0);
        Rec c = find(compactsOf(r, u), "id", id);
        if (c == null) throw new ApiError(404, "激励计划不存在");
        Rec status = new Rec();
        status.put("canAgain", c.num("status") == 2 && c.num("againCardCount") > c.num("useAgainCardCount") ? 1 : 0);
        status.put("canRevive", c.num("status") == 2 && c.num("reviveCardCount") > c.num("useReviveCardCount") ? 1 : 0);
        for (String k : new String[]{"againCardCount", "reviveCardCount", "useAgainCardCount", "useReviveCardCount"}) status.put(k, c.num(k));
        List<Rec> recs = new ArrayList<>(r.store().where("compactRecords", "compactid", id));
        StubServer.sortBy(recs, "sort", true);
        Rec o = new Rec();
        o.put("statusInfo", status);
        o.put("compactInfo", c.pick(COMPACT_FIELDS));
        o.put("recordList", StubServer.pickAll(recs, "id", "compactid", "peopleid", "consumetime", "rightrate", "createtime", "errlist",
                "qlist", "paperno", "sort", "answerdate"));
        return o;
    }

    /** The user's running (or not yet started) incentive-mode plan, or null. */
    Object compactNow(Req r) {
        for (Rec c : compactsOf(r, r.needUser())) if (c.num("status") == 0 || c.num("status") == 1) return c.pick(COMPACT_FIELDS);
        return null;
    }

    /** The goods to buy for an incentive-mode plan (EBookInfo fields). */
    Object compactGoods(Req r) {
        Rec u = r.needUser();
        Rec g = compactGoodsRec(r);
        if (g == null) throw new ApiError(404, "激励模式暂未开放");
        Rec o = g.pick("id", "name", "title", "mold", "imgurl", "sort", "buynum", "price", "standardprice", "goodstype", "virtually",
                "ispromotion", "promotionenddate", "ispointsredemption", "freight", "status", "isdeliver", "detail", "htmlurl", "introduce");
        o.put("isbought", CourseApi.owns(r, u, g.num("id")) ? 1 : 0);
        return o;
    }

    /**
     * {compactId}, json RefundBodyInfo {account, mobile, realName, refundType, type}: claims the prize of a won
     * incentive-mode plan (the fee back): prizestatus 1 (claim in progress), and the plan's order becomes 7.
     */
    Object compactReturn(Req r) {
        Rec u = r.needUser();
        long id = r.num("compactId", 0);
        Rec c = find(compactsOf(r, u), "id", id);
        if (c == null) throw new ApiError(404, "激励计划不存在");
        if (c.num("status") < 3 || c.num("isprize") != 1) throw new ApiError(400, "未赢得奖励，不能领取奖励金");
        if (c.num("prizestatus") != 0) throw new ApiError(400, "奖励金已申请领取");
        Rec body = r.body();
        if (body.str("account").trim().isEmpty()) throw new ApiError(400, "账号不能为空");
        if (body.num("refundType") == 2 && (body.str("realName").trim().isEmpty() || body.str("mobile").trim().isEmpty()))
            throw new ApiError(400, "信息不完善");
        c.put("prizestatus", 1L);
        c.put("moneystatus", 1L);
        r.store().insert("compactRefunds", "id", new Rec().with("id", 0L).with("compactId", id).with("userId", u.num("userId"))
                .with("account", body.str("account")).with("mobile", body.str("mobile")).with("realName", body.str("realName"))
                .with("refundType", body.num("refundType")).with("type", body.num("type")).with("amount", c.dbl("money"))
                .with("createtime", StubServer.now()));
        if (!c.str("ordernum").isEmpty()) {
            Rec order = r.store().find("orders", "ordernum", c.str("ordernum"));
            if (order != null) order.put("status", 7L);
        }
        return "申请成功，奖励金将在审核后发放";
    }

    // ------------------------------------------------------------------------------------------------ tags

    /** The questionnaire: [{mortalsBytTagQuestion {content, isbindcourse, sort}, mortalsBytTagItemList [{tagitemname, goodsid, tagquestionid}]}]. */
    Object tagInfo(Req r) {
        r.needUser();
        List<Rec> qs = new ArrayList<>(r.store().list("tagQuestions"));
        StubServer.sortBy(qs, "sort", false);
        List<Rec> out = new ArrayList<>();
        for (Rec q : qs) {
            List<Rec> items = r.store().where("tagItems", "tagquestionid", q.num("id"));
            StubServer.sortBy(items, "id", false);
            out.add(new Rec().with("mortalsBytTagQuestion", q.pick("id", "content", "isbindcourse", "sort"))
                    .with("mortalsBytTagItemList", StubServer.pickAll(items, "id", "tagitemname", "goodsid", "tagquestionid")));
        }
        return out;
    }

    /** {tagItems}: the comma list the questionnaire sends, kept as the logged-in user's answers. */
    Object saveTags(Req r) {
        Rec u = r.needUser();
        String items = r.vars.get("tagItems").trim();
        if (items.isEmpty()) throw new ApiError(400, "请选择标签");
        r.store().removeWhere("userTags", "userId", u.num("userId"));
        r.store().list("userTags").add(new Rec().with("userId", u.num("userId")).with("tagItems", items).with("updatetime", StubServer.now()));
        return StubServer.ok(new Rec(), "保存成功");
    }
}
