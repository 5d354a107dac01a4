/*
 * Stand-in for the app backend's points mall calls: points goods (by type, paged, detail), points exchange (balance
 * and stock checked, ledger entry), exchange records and their logistics, points history, points with adverts,
 * invite code lookup. "points/my" (the balance) is answered by MineApi.
 * Collections (seed in data/points.json): pointsGoods {id, goodsid, goodstype (2 course, 3 book, 4 e-book, 8 virtual
 * card), goodsname, pointsgoodsname, pointsgoodstype, exchangepoints, remaindernumber, imgurl, details, isdeliver
 * (1 = shipped to an address), createtime, sort, status, cards [{code, pass}] (goodstype 8)};
 * pointsExchanges {id, userId, ordernum, createtime, pointsgoodsid, num, points, receivername, receivermobile,
 * receiveraddress, delivername, delivernum, delivertime, virtualCode, virtualPass}; inviteCodes {code, userId};
 * pointsLedger (MineApi) gets the exchange's negative entry. The mall's advert space is adSpaces.spaceType 12 (launch.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;
import backend.StubServer.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PointsApi implements Domain {

    static final String[] GOODS_FIELDS = {"id", "goodsid", "goodstype", "goodsname", "pointsgoodsname", "pointsgoodstype",
            "exchangepoints", "remaindernumber", "imgurl", "details", "isdeliver", "createtime", "sort"};
    static final long MALL_AD_SPACE_TYPE = 12;

    public void register(Router r) {
        r.get("points/goods/{pointsGoodsType}", this::goodsOfType)
                .get("points/goodsdetail", this::goodsDetail)
                .get("points/goodsExchangeDetail", this::exchangeDetail)
                .post("points/exchange", this::exchange)
                .get("points/new/goods", this::goodsPage)
                .get("points/exchange/list", this::exchanges)
                .get("points/history", this::history)
                .get("points/getadvertandpoints", this::advertAndPoints)
                .get("points/goodsLogisticsInfo", this::logistics)
                .get("invitecode/isexistsByCode/{invitecode}", this::inviteCode);
    }

    /** Points goods on offer, by sort. */
    static List<Rec> onOffer(Req r) {
        List<Rec> l = new ArrayList<>();
        for (Rec g : r.store().list("pointsGoods")) if (g.num("status") == 1) l.add(g);
        StubServer.sortBy(l, "sort", false);
        return l;
    }

    static Rec goodsOut(Rec g) {
        return g.pick(GOODS_FIELDS).with("mortalsBytCoupon", null);
    }

    /** BaseLayPage-shaped page {records, total, current, pages, size}. */
    static Rec pageOf(List<Rec> all, long pageNo, long pageSize) {
        if (pageNo < 1) pageNo = 1;
        if (pageSize <= 0) pageSize = 10;
        return new Rec().with("records", StubServer.page(all, pageNo, pageSize)).with("total", all.size())
                .with("current", pageNo).with("size", pageSize).with("pages", (all.size() + pageSize - 1) / pageSize);
    }

    /** {pointsGoodsType}: points goods of that type (0 = all). */
    Object goodsOfType(Req r) {
        long type = r.num("pointsGoodsType", 0);
        List<Rec> out = new ArrayList<>();
        for (Rec g : onOffer(r)) if (type == 0 || g.num("pointsgoodstype") == type) out.add(goodsOut(g));
        return out;
    }

    /** q {pageNo, pageSize}: GoosResult. */
    Object goodsPage(Req r) {
        List<Rec> all = new ArrayList<>();
        for (Rec g : onOffer(r)) all.add(goodsOut(g));
        return pageOf(all, r.num("pageNo", 1), r.num("pageSize", 10));
    }

    static Rec needGoods(Req r, long id) {
        Rec g = r.store().find("pointsGoods", "id", id);
        if (g == null || g.num("status") != 1) throw new ApiError(404, "该积分商品不存在或已下架");
        return g;
    }

    /** q id: one points goods. */
    Object goodsDetail(Req r) {
        return goodsOut(needGoods(r, r.num("id", -1)));
    }

    static Rec ownExchange(Req r, Rec u, long id) {
        Rec e = r.store().find("pointsExchanges", "id", id);
        if (e == null || e.num("userId") != u.num("userId")) throw new ApiError(404, "兑换记录不存在");
        return e;
    }

    /** q id (an exchange record): its goods with num, the card code/password, and isdeliver 1 once shipped. */
    Object exchangeDetail(Req r) {
        Rec e = ownExchange(r, r.needUser(), r.num("id", -1));
        Rec g = r.store().find("pointsGoods", "id", e.num("pointsgoodsid"));
        Rec o = g == null ? new Rec() : goodsOut(g);
        o.put("num", e.num("num"));
        o.put("sourceId", e.num("id"));
        o.put("virtualCode", e.str("virtualCode"));
        o.put("virtualPass", e.str("virtualPass"));
        o.put("isdeliver", e.str("delivernum").isEmpty() ? 0 : 1);
        return o;
    }

    static Rec exchangeOut(Store s, Rec e) {
        Rec g = s.find("pointsGoods", "id", e.num("pointsgoodsid"));
        Rec o = e.pick("id", "ordernum", "createtime", "receivername", "receivermobile", "receiveraddress", "pointsgoodsid",
                "num", "points", "delivertime", "delivername", "delivernum");
        o.put("goodsid", g == null ? 0 : g.num("goodsid"));
        o.put("goodstype", g == null ? 0 : g.num("goodstype"));
        o.put("goodsname", g == null ? "" : g.str("goodsname"));
        o.put("pointsgoodsname", g == null ? "" : g.str("pointsgoodsname"));
        o.put("pointsgoodstype", g == null ? 0 : g.num("pointsgoodstype"));
        o.put("imgurl", g == null ? "" : g.str("imgurl"));
        o.put("deliver", g == null ? 0 : g.num("isdeliver"));
        o.put("deliverfee", 0);
        o.put("isdeliver", e.str("delivernum").isEmpty() ? 0 : 1);
        return o;
    }

    /**
     * json PointsExchangeVoInfo {pointsgoodsid, num, receivername, receivermobile, receiveraddress}: takes
     * exchangepoints × num off the user's points (ledger entry) and num off the stock; a course or e-book becomes the
     * user's, a card hands out its code. IntegralExchangeInfo.
     */
    Object exchange(Req r) {
        Rec u = r.needUser();
        long userId = u.num("userId");
        Store s = r.store();
        Rec b = r.body();
        Rec g = needGoods(r, b.num("pointsgoodsid"));
        long num = Math.max(1, b.num("num"));
        long type = g.num("goodstype");
        if (ShopApi.ownable(type) && type != 8) num = 1;
        if (g.num("remaindernumber") < num) throw new ApiError(400, "库存不足");
        long cost = g.num("exchangepoints") * num;
        if (MineApi.points(r, userId) < cost) throw new ApiError(400, "积分不足");
        if ((type == 2 || type == 4) && CourseApi.owns(r, u, g.num("goodsid"))) throw new ApiError(400, "您已拥有该商品");
        boolean ship = g.num("isdeliver") == 1;
        if (ship && (b.str("receivername").trim().isEmpty() || b.str("receivermobile").trim().isEmpty()
                || b.str("receiveraddress").trim().isEmpty())) throw new ApiError(400, "请选择收货地址");
        String code = "", pass = "";
        if (type == 8) {
            List<Rec> cards = ShopApi.recs(g.get("cards"));
            if (cards.size() < num) throw new ApiError(400, "库存不足");
            code = cards.get(0).str("code");
            pass = cards.get(0).str("pass");
            List<Rec> rest = new ArrayList<>(cards.subList((int) num, cards.size()));
            g.put("cards", rest);
        }
        g.put("remaindernumber", g.num("remaindernumber") - num);
        String ordernum = "JF" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%04d", s.randomInt(10000));
        s.insert("pointsLedger", "id", new Rec().with("id", 0L).with("userId", userId).with("points", -cost)
                .with("remark", "兑换" + g.str("pointsgoodsname")).with("createtime", StubServer.now()));
        Rec e = s.insert("pointsExchanges", "id", new Rec().with("id", 0L).with("userId", userId).with("ordernum", ordernum)
                .with("createtime", StubServer.now()).with("pointsgoodsid", g.num("id")).with("num", num).with("points", cost)
                .with("receivername", ship ? b.str("receivername") : "").with("receivermobile", ship ? b.str("receivermobile") : "")
                .with("receiveraddress", ship ? b.str("receiveraddress") : "").with("delivername", "").with("delivernum", "")
                .with("delivertime", "").with("virtualCode", code).with("virtualPass", pass));
        if (type == 2 || type == 4) ShopApi.grant(s, userId, g.num("goodsid"));
        return StubServer.ok(exchangeOut(s, e), "兑换成功");
    }

    /** q {pageNo, pageSize}: the user's exchanges, newest first, as a BaseLayPage. */
    Object exchanges(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("pointsExchanges", "userId", u.num("userId")));
        StubServer.sortBy(l, "id", true);
        StubServer.sortByText(l, "createtime", true);
        List<Rec> all = new ArrayList<>();
        for (Rec e : l) all.add(exchangeOut(r.store(), e));
        return pageOf(all, r.num("pageNo", 1), r.num("pageSize", 10));
    }

    /** q {pageNo, pageSize}: the user's points ledger, newest first: {id, peopleid, changepoints, operationtype (1 got, 2 spent), sourcedescription, createtime}. */
    Object history(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("pointsLedger", "userId", u.num("userId")));
        StubServer.sortBy(l, "id", true);
        StubServer.sortByText(l, "createtime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec p : StubServer.page(l, r.num("pageNo", 1), r.num("pageSize", 10)))
            out.add(new Rec().with("id", p.num("id")).with("peopleid", p.num("userId")).with("changepoints", Math.abs(p.num("points")))
                    .with("operationtype", p.num("points") >= 0 ? 1 : 2).with("sourcedescription", p.str("remark"))
                    .with("createtime", p.str("createtime")));
        return out;
    }

    /** PointsMyAndAd {points, adverts (the mall's advert space, online now)}. */
    Object advertAndPoints(Req r) {
        Rec u = r.needUser();
        List<Rec> ads = new ArrayList<>();
        for (Rec sp : r.store().where("adSpaces", "spaceType", MALL_AD_SPACE_TYPE)) {
            if (sp.num("status") != 1) continue;
            for (Rec a : r.store().where("adverts", "adSpaceId", sp.num("id")))
                if (a.num("status") == 1 && StubServer.inWindow(a, "startTime", "endTime")) ads.add(a);
        }
        StubServer.sortBy(ads, "sort", false);
        return new Rec().with("points", MineApi.points(r, u.num("userId"))).with("adverts", StubServer.pickAll(ads, LaunchApi.AD_FIELDS));
    }

    /** q id (an exchange record): DeliverDetail once shipped. */
    Object logistics(Req r) {
        Rec e = ownExchange(r, r.needUser(), r.num("id", -1));
        if (e.str("delivernum").isEmpty()) throw new ApiError(400, "该商品暂未发货");
        Rec t = r.store().find("deliverTraces", "delivernum", e.str("delivernum"));
        List<Rec> traces = t == null ? new ArrayList<Rec>() : ShopApi.recs(t.get("traces"));
        StubServer.sortByText(traces, "time", true);
        return new Rec().with("delivenum", e.str("delivernum")).with("ordernum", e.str("ordernum"))
                .with("delivername", e.str("delivername")).with("logisticsInfo", StubServer.GSON.toJson(StubServer.pickAll(traces, "time", "status")))
                .with("status", traces.isEmpty() ? 0 : 1);
    }

    /** {invitecode}: InvitecodeInfo {userid, code} of an existing code (null result when there is none). */
    Object inviteCode(Req r) {
        Rec c = r.store().find("inviteCodes", "code", r.param("invitecode", "").trim());
        if (c == null) return StubServer.ok(new Rec().with("userid", "").with("code", r.param("invitecode")), "邀请码不存在");
        Rec u = r.user();
        if (u != null && u.num("userId") == c.num("userId")) return StubServer.ok(new Rec().with("userid", "").with("code", c.str("code")), "不能使用自己的邀请码");
        return new Rec().with("userid", Rec.text(c.num("userId"))).with("code", c.str("code"));
    }
}
