/*
 * Stand-in for the app backend's goods/course calls (课程 tab first screen, course pages, the "我的" course/e-book
 * lists): goods tags, goods list by tag, course detail, lesson catalogue (flat and grouped), watch progress and plan
 * study time, goods comments and replies, my courses, my e-books, "has free course".
 * Collections: goodsTags, goods (goodstype 2 course, 3 book, 4 e-book), userGoods {userId, goodsId, buytime,
 * expiretime (optional)}, goodsActivities (Act), teachers, courseHours, courseLooks {userId, courseId, hoursId, len,
 * lastLookTime}, planLookDurations {userId, hoursId, courseId, duration, createtime}, goodsComments {id, goodsid,
 * goodstype, peopleid, comment, unioncommentid (0 = a question), openstatus, createtime} (seed in data/goods.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseApi implements Domain {

    static final String[] GOODS_FIELDS = {"id", "name", "title", "mold", "imgurl", "sort", "buynum", "price", "standardprice",
            "goodstype", "virtually", "ispromotion", "promotionenddate", "ispointsredemption", "freight", "status", "isdeliver",
            "coursehours", "planId", "classification", "invitecodeflag", "iscartgoods"};
    static final String[] COURSE_FIELDS = {"id", "name", "title", "mold", "imgurl", "sort", "buynum", "price", "standardprice",
            "goodstype", "virtually", "status", "coursetype", "banner", "startdate", "enddate", "coursehours", "teachers",
            "htmlurl", "introduce", "planId"};

    public void register(Router r) {
        r.get("goods/tags", this::tags)
                .get("goods/list/{goodsType}/{tagId}", this::list)
                .get("course/myCourses", this::myCourses)
                .get("course/{courseId}", this::courseDetail)
                .get("course/hours", this::hours)
                .get("course/v1/hours", this::hoursV1)
                .get("course/looklen/update", this::updateLookLen)
                .get("plan/look/duration/add", this::addPlanDuration)
                .get("goods/commentList", this::comments)
                .post("goods/comment", this::comment)
                .get("goods/comment/my", this::myComments)
                .get("course/myCourseFree", this::myCourseFree)
                .get("ebook/mine", this::myEBooks);
    }

    /** Whether the user owns the goods (an ownership with a past expiretime no longer counts). */
    static boolean owns(Req r, Rec user, long goodsId) {
        return ownership(r, user, goodsId) != null;
    }

    /** The user's ownership record of the goods still in force, or null. */
    static Rec ownership(Req r, Rec user, long goodsId) {
        if (user == null) return null;
        String now = StubServer.now();
        for (Rec g : r.store().where("userGoods", "userId", user.num("userId")))
            if (g.num("goodsId") == goodsId && (g.str("expiretime").isEmpty() || g.str("expiretime").compareTo(now) >= 0)) return g;
        return null;
    }

    /** The user's owned goods of a type, latest bought first. */
    static List<Rec> owned(Req r, Rec user, long goodstype) {
        List<Rec> rels = new ArrayList<>(r.store().where("userGoods", "userId", user.num("userId")));
        StubServer.sortByText(rels, "buytime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec rel : rels) {
            if (!rel.str("expiretime").isEmpty() && rel.str("expiretime").compareTo(StubServer.now()) < 0) continue;
            Rec g = r.store().find("goods", "id", rel.num("goodsId"));
            if (g != null && g.num("goodstype") == goodstype) out.add(g);
        }
        return out;
    }

    /** Enabled tags by sort: {id, tagName, goodstype}. */
    Object tags(Req r) {
        List<Rec> l = new ArrayList<>();
        for (Rec t : r.store().list("goodsTags")) if (t.num("status") == 1) l.add(t);
        StubServer.sortBy(l, "sort", false);
        return StubServer.pickAll(l, "id", "tagName", "goodstype");
    }

    /**
     * {goodsType, tagId}: goods on sale carrying the tag (goodsType 0 = any type), by sort; isbought and iscartgoods
     * for the logged-in user.
     */
    Object list(Req r) {
        long type = r.num("goodsType", 0), tag = r.num("tagId", 0);
        Rec user = r.user();
        List<Rec> l = new ArrayList<>();
        for (Rec g : r.store().list("goods")) {
            if (g.num("virtually") != 1) continue;
            if (type > 0 && g.num("goodstype") != type) continue;
            boolean tagged = false;
            Object tags = g.get("tagIds");
            if (tags instanceof List) for (Object t : (List<?>) tags) if (Rec.toLong(t) == tag) tagged = true;
            if (tagged) l.add(g);
        }
        StubServer.sortBy(l, "sort", false);
        List<Rec> out = new ArrayList<>();
        for (Rec g : l) {
            Rec o = g.pick(GOODS_FIELDS);
            o.put("isbought", owns(r, user, g.num("id")) ? 1 : 0);
            o.put("iscartgoods", user != null && inCart(r, user, g.num("id")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    static boolean inCart(Req r, Rec user, long goodsId) {
        for (Rec c : r.store().where("cart", "userId", user.num("userId"))) if (c.num("goodsId") == goodsId) return true;
        return false;
    }

    /** The logged-in user's courses (goodstype 2). */
    Object myCourses(Req r) {
        Rec u = r.needUser();
        List<Rec> out = new ArrayList<>();
        for (Rec g : owned(r, u, 2)) out.add(g.pick(COURSE_FIELDS).with("isbought", 1)
                .with("mortalsBytMyCourse", myCourse(ownership(r, u, g.num("id")), u, g)));
        return out;
    }

    /** Whether the logged-in user owns a free (price 0) course. */
    Object myCourseFree(Req r) {
        Rec u = r.needUser();
        for (Rec g : owned(r, u, 2)) if (g.dbl("price") == 0) return true;
        return false;
    }

    /** The logged-in user's e-books (goodstype 4). */
    Object myEBooks(Req r) {
        Rec u = r.needUser();
        List<Rec> out = new ArrayList<>();
        for (Rec g : owned(r, u, 4)) out.add(g.pick("id", "name", "title", "imgurl", "price", "standardprice", "goodstype", "htmlurl", "journal", "introduce").with("isbought", 1));
        return out;
    }

    static final String[] DETAIL_FIELDS = {"id", "name", "title", "mold", "imgurl", "sort", "buynum", "price", "standardprice",
            "goodstype", "broadcastgot", "virtually", "ispromotion", "promotionenddate", "ispointsredemption", "freight", "status",
            "isdeliver", "hammerprice", "coursetype", "banner", "startdate", "enddate", "coursehours", "hashandout", "handoutname",
            "handoutnum", "handoutremarks", "haltsaledate", "teachers", "htmlurl", "remarks", "helpercount", "displayprice",
            "videourl", "introduce", "planId", "invitecodeflag", "invitecoderebate", "barId"};
    static final String[] HOUR_FIELDS = {"id", "courseid", "sort", "title", "livedate", "livestatus", "fileid", "videourl",
            "coverurl", "playtime", "isaudition", "auditionTime", "banner", "handout", "handoutname"};

    /** MortalsBytMyCourse of an ownership (null when not owned). */
    static Rec myCourse(Rec own, Rec user, Rec course) {
        if (own == null) return null;
        Rec o = new Rec().with("id", String.valueOf(user.num("userId") * 100000 + course.num("id")))
                .with("courseid", course.num("id")).with("peopleid", user.num("userId"))
                .with("sourcetype", own.containsKey("sourcetype") ? own.num("sourcetype") : (course.dbl("price") == 0 ? 1L : 0L))
                .with("ordernum", 0L).with("status", 1L).with("delflag", 0L)
                .with("createtime", own.str("buytime")).with("updatetime", own.str("buytime"))
                .with("remark", "").with("sourceremark", own.str("sourceremark"));
        if (!own.str("expiretime").isEmpty()) o.put("expiretime", own.str("expiretime"));
        return o;
    }

    /** A course (goods of type 2) on sale, or one the user owns; else 404. */
    static Rec needCourse(Req r, Rec user, long id) {
        Rec g = r.store().find("goods", "id", id);
        if (g == null || g.num("goodstype") != 2 || (g.num("virtually") != 1 && !owns(r, user, id)))
            throw new ApiError(404, "课程不存在或已下架");
        return g;
    }

    static List<Rec> hoursOf(Req r, long courseId) {
        List<Rec> l = new ArrayList<>(r.store().where("courseHours", "courseid", courseId));
        StubServer.sortBy(l, "sort", false);
        return l;
    }

    /** {courseId}: CourseInfo with isbought, iscartgoods, the user's course record and categoryHours. */
    Object courseDetail(Req r) {
        Rec user = r.user();
        Rec g = needCourse(r, user, r.num("courseId", 0));
        Rec o = g.pick(DETAIL_FIELDS);
        o.put("isbought", owns(r, user, g.num("id")) ? 1 : 0);
        o.put("iscartgoods", user != null && inCart(r, user, g.num("id")) ? 1 : 0);
        o.put("activitys", StubServer.pickAll(r.store().where("goodsActivities", "goodsid", g.num("id")), "id", "goodsid",
                "activitytype", "activitydesc", "discountquota", "usequota"));
        boolean grouped = false;
        for (Rec h : hoursOf(r, g.num("id"))) if (!h.str("categoryName").isEmpty()) grouped = true;
        o.put("categoryHours", grouped ? 1 : 0);
        Rec mine = user == null ? null : myCourse(ownership(r, user, g.num("id")), user, g);
        if (mine != null) o.put("mortalsBytMyCourse", mine);
        return o;
    }

    /** CourseCatalog of a lesson for the user: teacher, progress; video and handout only when bought or an audition lesson. */
    static Rec catalog(Req r, Rec h, Rec user, boolean bought) {
        Rec o = h.pick(HOUR_FIELDS);
        Rec t = r.store().find("teachers", "id", h.num("teacherId"));
        if (t != null) o.put("teacher", t.pick("id", "nickname", "name", "headImage", "major", "rank", "remarks"));
        // The app plays and downloads videourl as given (handouts it resolves itself): a full address, as a video host gives.
        if (!h.str("videourl").isEmpty() && !h.str("videourl").startsWith("http"))
            o.put("videourl", "http://127.0.0.1:" + r.server.port() + "/res/" + h.str("videourl"));
        if (!bought && h.num("isaudition") != 1) {
            o.put("videourl", "");
            o.put("fileid", "");
            o.put("handout", "");
        }
        o.put("isbought", bought ? 1 : 0);
        o.put("lookLen", 0L);
        o.put("lastLookTime", 0L);
        if (user != null) for (Rec l : r.store().where("courseLooks", "userId", user.num("userId")))
            if (l.num("hoursId") == h.num("id")) {
                o.put("lookLen", l.num("len"));
                o.put("lastLookTime", l.num("lastLookTime"));
            }
        return o;
    }

    /** q courseId: the course's lessons by sort. */
    Object hours(Req r) {
        Rec user = r.user();
        Rec g = needCourse(r, user, r.num("courseId", 0));
        boolean bought = owns(r, user, g.num("id"));
        List<Rec> out = new ArrayList<>();
        for (Rec h : hoursOf(r, g.num("id"))) out.add(catalog(r, h, user, bought));
        return out;
    }

    /** q courseId: the lessons grouped by categoryName (groups in lesson order): [{categoryName, courseHoursVos}]. */
    Object hoursV1(Req r) {
        Rec user = r.user();
        Rec g = needCourse(r, user, r.num("courseId", 0));
        boolean bought = owns(r, user, g.num("id"));
        Map<String, List<Rec>> groups = new LinkedHashMap<>();
        for (Rec h : hoursOf(r, g.num("id"))) {
            String c = h.str("categoryName").isEmpty() ? "课程目录" : h.str("categoryName");
            if (!groups.containsKey(c)) groups.put(c, new ArrayList<Rec>());
            groups.get(c).add(catalog(r, h, user, bought));
        }
        List<Rec> out = new ArrayList<>();
        for (Map.Entry<String, List<Rec>> e : groups.entrySet())
            out.add(new Rec().with("categoryName", e.getKey()).with("courseHoursVos", e.getValue()));
        return out;
    }

    /** The lesson of a course the user may play (bought course or audition lesson); else an ApiError. */
    static Rec playableHour(Req r, Rec user, long hoursId, long courseId) {
        Rec h = r.store().find("courseHours", "id", hoursId);
        if (h == null || (courseId > 0 && h.num("courseid") != courseId)) throw new ApiError(404, "课时不存在");
        if (h.num("isaudition") != 1 && !owns(r, user, h.num("courseid"))) throw new ApiError(403, "请先购买该课程");
        return h;
    }

    /** q {courseId, hoursId, len (play position)}: the user's progress in the lesson. */
    Object updateLookLen(Req r) {
        Rec user = r.needUser();
        Rec h = playableHour(r, user, r.num("hoursId", 0), r.num("courseId", 0));
        long len = r.num("len", -1);
        if (len < 0) throw new ApiError(400, "观看时长有误");
        Rec look = null;
        for (Rec l : r.store().where("courseLooks", "userId", user.num("userId"))) if (l.num("hoursId") == h.num("id")) look = l;
        if (look == null) {
            look = new Rec().with("userId", user.num("userId")).with("courseId", h.num("courseid")).with("hoursId", h.num("id"));
            r.store().list("courseLooks").add(look);
        }
        look.put("len", len);
        look.put("lastLookTime", System.currentTimeMillis() / 1000);
        return "更新成功";
    }

    /** q {hoursId, duration (minutes)}: plan study time spent on a lesson. */
    Object addPlanDuration(Req r) {
        Rec user = r.needUser();
        Rec h = playableHour(r, user, r.num("hoursId", 0), 0);
        long d = r.num("duration", 0);
        if (d <= 0) throw new ApiError(400, "学习时长有误");
        r.store().list("planLookDurations").add(new Rec().with("userId", user.num("userId")).with("hoursId", h.num("id"))
                .with("courseId", h.num("courseid")).with("duration", d).with("createtime", StubServer.now()));
        return "";
    }

    /** GoodsCommentInfo of a question with its replies (oldest first). */
    static Rec commentInfo(Req r, Rec c) {
        Rec o = c.pick("id", "comment", "createtime", "goodsid", "goodstype");
        Rec u = r.store().find("users", "userId", c.num("peopleid"));
        o.put("peopleid", String.valueOf(c.num("peopleid")));
        o.put("peoplenick", u == null ? c.str("peoplenick") : u.str("name"));
        o.put("peopleheadimg", u == null ? "" : u.str("headImg"));
        List<Rec> replies = new ArrayList<>(r.store().where("goodsComments", "unioncommentid", c.num("id")));
        StubServer.sortByText(replies, "createtime", false);
        List<Rec> answers = new ArrayList<>();
        for (Rec a : replies) {
            Rec au = r.store().find("users", "userId", a.num("peopleid"));
            answers.add(new Rec().with("comment", a.str("comment"))
                    .with("peoplenick", au == null ? a.str("peoplenick") : au.str("name")).with("openstatus", a.num("openstatus")));
        }
        o.put("answers", answers);
        return o;
    }

    /** q {goodsType, goodsId}: the goods' questions, newest first, with replies. */
    Object comments(Req r) {
        long type = r.num("goodsType", 0), id = r.num("goodsId", 0);
        List<Rec> l = new ArrayList<>();
        for (Rec c : r.store().where("goodsComments", "goodsid", id))
            if (c.num("unioncommentid") == 0 && (type == 0 || c.num("goodstype") == type)) l.add(c);
        StubServer.sortByText(l, "createtime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec c : l) out.add(commentInfo(r, c));
        return out;
    }

    /** json {comment, goodsid, goodstype, unioncommentid}: a question on the goods, or a reply to one. */
    Object comment(Req r) {
        Rec user = r.needUser();
        Rec b = r.body();
        String text = b.str("comment").trim();
        if (text.isEmpty()) throw new ApiError(400, "请输入内容");
        Rec g = r.store().find("goods", "id", b.num("goodsid"));
        if (g == null || g.num("goodstype") != b.num("goodstype")) throw new ApiError(404, "商品不存在");
        long parent = b.num("unioncommentid");
        if (parent > 0) {
            Rec p = r.store().find("goodsComments", "id", parent);
            if (p == null || p.num("unioncommentid") != 0 || p.num("goodsid") != g.num("id")) throw new ApiError(404, "该提问不存在");
        }
        Rec c = r.store().insert("goodsComments", "id", new Rec().with("id", 0L).with("goodsid", g.num("id"))
                .with("goodstype", g.num("goodstype")).with("peopleid", user.num("userId")).with("comment", text)
                .with("unioncommentid", parent).with("openstatus", 1L).with("createtime", StubServer.now()));
        return commentInfo(r, parent > 0 ? r.store().find("goodsComments", "id", parent) : c);
    }

    /** q {pageNo, pageSize}: the logged-in user's questions, newest first. */
    Object myComments(Req r) {
        Rec user = r.needUser();
        List<Rec> l = new ArrayList<>();
        for (Rec c : r.store().where("goodsComments", "peopleid", user.num("userId"))) if (c.num("unioncommentid") == 0) l.add(c);
        StubServer.sortByText(l, "createtime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec c : StubServer.page(l, r.num("pageNo", 1), r.num("pageSize", 10))) out.add(commentInfo(r, c));
        return out;
    }
}
