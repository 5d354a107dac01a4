/*
 * Stand-in for the app backend's goods/course calls (课程 tab first screen and the "我的" course/e-book lists):
 * goods tags, goods list by tag, my courses, my e-books, "has free course".
 * Collections: goodsTags, goods (goodstype 2 course, 3 book, 4 e-book), userGoods {userId, goodsId}
 * (seed in data/goods.json).
 */
package backend;

import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.ArrayList;
import java.util.List;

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
                .get("course/myCourseFree", this::myCourseFree)
                .get("ebook/mine", this::myEBooks);
    }

    /** Whether the user owns the goods. */
    static boolean owns(Req r, Rec user, long goodsId) {
        if (user == null) return false;
        for (Rec g : r.store().where("userGoods", "userId", user.num("userId"))) if (g.num("goodsId") == goodsId) return true;
        return false;
    }

    /** The user's owned goods of a type, latest bought first. */
    static List<Rec> owned(Req r, Rec user, long goodstype) {
        List<Rec> rels = new ArrayList<>(r.store().where("userGoods", "userId", user.num("userId")));
        StubServer.sortByText(rels, "buytime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec rel : rels) {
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
        for (Rec g : owned(r, u, 2)) out.add(g.pick(COURSE_FIELDS).with("isbought", 1));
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
        for (Rec g : owned(r, u, 4)) out.add(g.pick("id", "name", "title", "imgurl", "price", "standardprice", "goodstype", "htmlurl"));
        return out;
    }
}
