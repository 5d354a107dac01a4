/*
 * Stand-in for the app backend's study-plan calls. So far the 计划 tab first screen (my plans, the overview) and the
 * interest questionnaire asked after the first login (tag questions, saving the answers).
 * Collections: plans, planDetails {id, planId, dayIndex (1 = first day), title}, userPlans {id, userId, planId,
 * createtime, cashoutstatus}, planClocks {id, userId, planId, planDetailId, day "yyyy-MM-dd"},
 * planRewards {id, userId, planId, amount}, tagQuestions {id, content, isbindcourse, sort}, tagItems {id, tagquestionid,
 * tagitemname, goodsid}, userTags {userId, tagItems, updatetime} (seed in data/plan.json).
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlanApi implements Domain {

    public void register(Router r) {
        r.get("plan/my/plans", this::myPlans)
                .get("plan/my/plans/v2", this::myPlans)
                .get("plan/my/plans/compositive", this::compositive)
                .get("people/queryTagInfo", this::tagInfo)
                .get("people/tag/{tagItems}", this::saveTags);
    }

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

    static List<Rec> clocks(Req r, long userId, long planId) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : r.store().where("planClocks", "userId", userId)) if (c.num("planId") == planId) l.add(c);
        return l;
    }

    /** PlanInfo of a user's plan, computed from the plan, today's detail and the user's clock-ins. */
    static Rec planInfo(Req r, Rec up, Rec plan) {
        String today = today();
        long userId = up.num("userId"), planId = plan.num("id");
        int learned = clocks(r, userId, planId).size();
        boolean notStarted = today.compareTo(plan.str("starttime")) < 0;
        boolean expired = !plan.str("endtime").isEmpty() && today.compareTo(plan.str("endtime")) > 0;
        boolean done = plan.num("daycount") > 0 && learned >= plan.num("daycount");
        long dayIndex = daysBetween(plan.str("starttime"), today) + 1;
        long detailId = 0;
        for (Rec d : r.store().where("planDetails", "planId", planId)) if (d.num("dayIndex") == dayIndex) detailId = d.num("id");
        Rec o = new Rec();
        o.put("id", up.num("id"));
        o.put("planid", planId);
        o.put("plandetailid", detailId);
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
        o.put("cashoutstatus", up.num("cashoutstatus"));
        o.put("scholarship", plan.str("scholarship"));
        return o;
    }

    /** The logged-in user's plans, newest joined first. */
    static List<Rec> myPlanInfos(Req r, Rec u) {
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

    /**
     * PlanCompositiveInfo: allPlans = plans running today, finishPlans = of those clocked in today, clockCount = all
     * clock-ins, totalAmount = rewards earned (text "0.00"), totalCount = all the user's plans.
     */
    Object compositive(Req r) {
        Rec u = r.needUser();
        long userId = u.num("userId");
        String today = today();
        int running = 0, doneToday = 0;
        List<Rec> plans = myPlanInfos(r, u);
        for (Rec p : plans) {
            if (p.num("status") != 1 || p.num("isexpired") == 1) continue;
            running++;
            for (Rec c : clocks(r, userId, p.num("planid"))) if (today.equals(c.str("day"))) {
                doneToday++;
                break;
            }
        }
        double amount = 0;
        for (Rec w : r.store().where("planRewards", "userId", userId)) amount += w.dbl("amount");
        Rec o = new Rec();
        o.put("allPlans", running);
        o.put("finishPlans", doneToday);
        o.put("clockCount", r.store().where("planClocks", "userId", userId).size());
        o.put("totalAmount", String.format(Locale.ROOT, "%.2f", amount));
        o.put("totalCount", plans.size());
        return o;
    }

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
