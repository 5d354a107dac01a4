/*
 * Stand-in for the app backend's shop calls: cart, shipping addresses, coupons, orders (pricing, status, cancel,
 * logistics), group buy / bargain / friend help, my marketing activities, redeem codes.
 * Collections (seed in data/shop.json): cart {cartId, userId, goodsId, createtime}; shopActivities (满减 per goods,
 * the app's Act) {id, goodsid, activitytype, activitydesc, usequota, discountquota}; addresses {addressId, peopleId,
 * receiverName, mobile, province, city, county, address, def}; coupons {couponId, name, image, periodStart, periodEnd,
 * useScope (1 all goods, 2 one goods type useScopeType, 3 one goods useScopeGoodsId), useScopeType, useScopeGoodsId,
 * useScopeGoodsIdName, discountWay (1 amount off, 2 rate), useQuota, discountQuota, platform, h5Url};
 * userCoupons {id, userId, couponId, couponCode, useType (0 unused, 1 used), useTime, ordernum}; orders (OrderFormInfo
 * fields + userId, paytime); deliverTraces {delivernum, delivername, traces [{time, status}] newest first};
 * groupbuys {id, goodsId, goodsType, explain, groupUserCount, groupbuyPrice, validHours, startTime, endTime};
 * peopleGroupbuys {peopleGroupbuyId, groupbuyId, trunkUserId, createtime, expire (ms), status};
 * groupMembers {id, peopleGroupbuyId, userId, trunkUser, paid, createtime};
 * discounts {discountId, goodsId, goodsType, explain, totalTop (lowest price), helperCount, validHours, startTime, endTime};
 * peopleDiscounts {peopleDiscountId, discountId, userId, createtime, expire, currPayPrice, status};
 * discountRecs {id, peopleDiscountId, userId, discountMoney, helperTime (ms)};
 * helpers {helperId, goodsId, goodsType, explain, peoplecount, validHours, startTime, endTime};
 * peopleHelpers {peopleHelperId, helperId, userId, createtime, expire, status}; helperRecs {id, peopleHelperId, userId, helpTime (ms)};
 * cdkeys {code, goodsId, usedBy, usetime}. Goods and ownership (goods, userGoods) come from data/goods.json.
 *
 * Order status: 1 unpaid, 2 paid, 4 timed out (unpaid for 5 minutes, computed on read), 6 cancelled. An order is paid
 * only here in markPaid: at once when its amount is 0, or by PayApi on a checked Huawei notify.
 * Group buy team status: 0 not opened (leader unpaid), 1 open, 2 full, 3 failed (expired). Bargain: 1 going, 2 bought,
 * 3 expired unbought, 4 lowest price reached. Help: 1 going, 2 done (the goods become the user's), 3 expired.
 *
 * Friends cut a bargain or help through the shared web page, not through the app: those pages call
 * "discount/help/{peopleDiscountId}" and "helpers/help/{peopleHelperId}" as the logged-in friend.
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;
import backend.StubServer.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopApi implements Domain {

    static final long PAY_WINDOW_MS = 5 * 60 * 1000L;

    static final String[] GOODS_FIELDS = {"id", "name", "title", "mold", "imgurl", "sort", "buynum", "price", "standardprice",
            "goodstype", "virtually", "ispromotion", "promotionenddate", "ispointsredemption", "freight", "status", "isdeliver",
            "coursehours", "planId", "classification", "invitecodeflag", "invitecoderebate"};
    static final String[] ORDER_FIELDS = {"id", "ordernum", "ordertime", "status", "paymode", "sourceType", "amount",
            "beforecouponamount", "couponcode", "deliver", "deliverfee", "delivername", "delivernum", "peopleid", "peoplename",
            "platform", "receivername", "receivermobile", "receiveraddress", "goods", "userid", "invitecode", "invitecoderebate",
            "beforeinvitecodeamount", "remark"};
    static final String[] ADDRESS_FIELDS = {"addressId", "peopleId", "receiverName", "mobile", "province", "city", "county",
            "address", "def"};
    static final String[] COUPON_FIELDS = {"name", "image", "periodStart", "periodEnd", "useScope", "useScopeType",
            "useScopeGoodsId", "useScopeGoodsIdName", "discountWay", "useQuota", "discountQuota", "platform", "h5Url"};

    public void register(Router r) {
        r.get("cart/getCartGoodsCount", this::cartCount)
                .post("cart/addCart/{goodsId}", this::addCart)
                .get("cart/findCartGoods", this::cartGoods)
                .get("cart/findGroupCartGoods", this::groupCartGoods)
                .post("cart/deleteCartGoods/{cartId}", this::deleteCart)
                .get("cart/discountDetails", this::discountDetails)
                .get("people/address/list", this::addresses)
                .get("people/address/delete/{addressId}", this::deleteAddress)
                .post("people/address/save", this::saveAddress)
                .post("coupon", this::usableCoupons)
                .get("coupon/list", this::myCoupons)
                .post("order/order", this::createOrder)
                .get("order/detail", this::orderDetail)
                .get("order/unpaidOrderDetail", this::unpaidOrderDetail)
                .post("order/myOrders", this::myOrders)
                .post("order/cancel/{ordernum}", this::cancelOrder)
                .get("order/queryLogisticsInfoByDeliverNum", this::logistics)
                .post("goods/cdkey/{code}", this::redeem)
                .get("groupbuy/{goodsTag}/{goodsType}/{goodsId}", this::findGroup)
                .get("groupbuy/new/{groupbuyId}", this::newGroup)
                .get("groupbuy/detail/{peopleGroupbuyId}", this::groupDetail)
                .get("people/groupbuy/list", this::myGroups)
                .get("discount/{goodsType}/{goodsId}", this::findBargain)
                .get("discount/new/{discountId}", this::newBargain)
                .get("discount/{peopleDiscountId}", this::bargainDetail)
                .get("people/discount/list", this::myBargains)
                .post("discount/help/{peopleDiscountId}", this::cutBargain)
                .get("helpers/{goodsType}/{goodsId}", this::findHelp)
                .get("helpers/new/{helperId}", this::newHelp)
                .get("helpers/{peopleHelperId}", this::helpDetail)
                .get("people/helpers/list", this::myHelps)
                .post("helpers/help/{peopleHelperId}", this::giveHelp);
    }

    // ------------------------------------------------------------------------------------------------ helpers

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    static long parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Records of a nested list (stored Maps become Recs sharing nothing with the store). */
    static List<Rec> recs(Object o) {
        List<Rec> out = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<?>) o) if (x instanceof Map) out.add(new Rec(castMap(x)));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    static Rec goods(Req r, long id) {
        return r.store().find("goods", "id", id);
    }

    /** Goods on sale or an ApiError. */
    static Rec goodsOnSale(Req r, long id) {
        Rec g = goods(r, id);
        if (g == null || g.num("virtually") != 1) throw new ApiError(404, "商品不存在或已下架");
        return g;
    }

    /** Whether the goods type is owned for good once bought (courses and e-books; printed books are bought again). */
    static boolean ownable(long goodstype) {
        return goodstype != 3;
    }

    static void grant(Store s, long userId, long goodsId) {
        for (Rec g : s.where("userGoods", "userId", userId)) if (g.num("goodsId") == goodsId) return;
        s.list("userGoods").add(new Rec().with("userId", userId).with("goodsId", goodsId).with("buytime", StubServer.now()));
    }

    static String nick(Store s, long userId) {
        Rec u = s.find("users", "userId", userId);
        return u == null ? "" : u.str("name");
    }

    static String head(Store s, long userId) {
        Rec u = s.find("users", "userId", userId);
        return u == null ? "" : u.str("headImg");
    }

    /** Seconds left until the ms time (0 when past). */
    static long remaining(long expire) {
        return Math.max(0, (expire - System.currentTimeMillis()) / 1000);
    }

    static List<Rec> actsOf(Req r, long goodsId) {
        return r.store().where("shopActivities", "goodsid", goodsId);
    }

    /** GoodsInfo of a goods for the user: isbought, iscartgoods, activitys. */
    static Rec goodsInfo(Req r, Rec user, Rec g) {
        Rec o = g.pick(GOODS_FIELDS);
        long id = g.num("id");
        o.put("isbought", user != null && CourseApi.owns(r, user, id) ? 1 : 0);
        o.put("iscartgoods", user != null && CourseApi.inCart(r, user, id) ? 1 : 0);
        o.put("activitys", StubServer.pickAll(actsOf(r, id), "id", "goodsid", "activitytype", "activitydesc", "usequota", "discountquota"));
        return o;
    }

    // ------------------------------------------------------------------------------------------------ cart

    /** Number of goods in the logged-in user's cart. */
    Object cartCount(Req r) {
        Rec u = r.needUser();
        return r.store().where("cart", "userId", u.num("userId")).size();
    }

    /** {goodsId}: puts goods on sale into the cart (once); refuses goods the user owns. AddCartResult {count}. */
    Object addCart(Req r) {
        Rec u = r.needUser();
        long goodsId = r.num("goodsId", -1);
        Rec g = goodsOnSale(r, goodsId);
        if (ownable(g.num("goodstype")) && CourseApi.owns(r, u, goodsId)) throw new ApiError(400, "您已购买该商品");
        if (CourseApi.inCart(r, u, goodsId)) throw new ApiError(400, "该商品已在购物车中");
        r.store().insert("cart", "cartId", new Rec().with("cartId", 0L).with("userId", u.num("userId"))
                .with("goodsId", goodsId).with("createtime", StubServer.now()));
        return StubServer.ok(new Rec().with("count", r.store().where("cart", "userId", u.num("userId")).size()), "加入购物车成功");
    }

    /** The user's cart entries with their goods (newest first), as GoodsInfo with cartid. */
    List<Rec> cartList(Req r, Rec u) {
        List<Rec> cart = new ArrayList<>(r.store().where("cart", "userId", u.num("userId")));
        StubServer.sortByText(cart, "createtime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec c : cart) {
            Rec g = goods(r, c.num("goodsId"));
            if (g == null) continue;
            Rec o = goodsInfo(r, u, g);
            o.put("cartid", c.num("cartId"));
            if (g.num("virtually") != 1) o.put("status", 0);
            out.add(o);
        }
        return out;
    }

    Object cartGoods(Req r) {
        return cartList(r, r.needUser());
    }

    /** Cart goods grouped by goods type (courses, books, e-books, …): [CartBean {goods}]. */
    Object groupCartGoods(Req r) {
        Map<Long, List<Rec>> groups = new LinkedHashMap<>();
        List<Rec> all = cartList(r, r.needUser());
        for (long t : new long[]{2, 3, 4}) groups.put(t, new ArrayList<Rec>());
        for (Rec g : all) {
            long t = g.num("goodstype");
            if (!groups.containsKey(t)) groups.put(t, new ArrayList<Rec>());
            groups.get(t).add(g);
        }
        List<Rec> out = new ArrayList<>();
        for (List<Rec> l : groups.values()) if (!l.isEmpty()) out.add(new Rec().with("goods", l));
        return out;
    }

    /** {cartId}: removes the user's cart entry. Map {count: what is left}. */
    Object deleteCart(Req r) {
        Rec u = r.needUser();
        Rec c = r.store().find("cart", "cartId", r.num("cartId", -1));
        if (c == null || c.num("userId") != u.num("userId")) throw new ApiError(404, "购物车中没有该商品");
        r.store().remove("cart", c);
        return StubServer.ok(new Rec().with("count", r.store().where("cart", "userId", u.num("userId")).size()), "删除成功");
    }

    /** The 满减 activities of the cart's goods: activity fields + amount (cart goods in it) and whether it is reached. */
    Object discountDetails(Req r) {
        Rec u = r.needUser();
        List<Rec> out = new ArrayList<>();
        for (Rec c : r.store().where("cart", "userId", u.num("userId"))) {
            Rec g = goods(r, c.num("goodsId"));
            if (g == null) continue;
            for (Rec a : actsOf(r, g.num("id"))) {
                Rec o = a.pick("id", "goodsid", "activitytype", "activitydesc", "usequota", "discountquota");
                o.put("amount", g.dbl("price"));
                o.put("reached", g.dbl("price") > a.dbl("usequota"));
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------------ addresses

    Object addresses(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("addresses", "peopleId", u.num("userId")));
        StubServer.sortBy(l, "addressId", true);
        StubServer.sortBy(l, "def", true);
        return StubServer.pickAll(l, ADDRESS_FIELDS);
    }

    Object deleteAddress(Req r) {
        Rec u = r.needUser();
        Rec a = r.store().find("addresses", "addressId", r.num("addressId", -1));
        if (a == null || a.num("peopleId") != u.num("userId")) throw new ApiError(404, "地址不存在");
        r.store().remove("addresses", a);
        return StubServer.ok(null, "删除成功");
    }

    /** json AddressDataInfo: addressId 0 adds, else updates the user's address; def 1 makes it the only default. */
    Object saveAddress(Req r) {
        Rec u = r.needUser();
        long userId = u.num("userId");
        Rec b = r.body();
        String name = b.str("receiverName").trim(), mobile = b.str("mobile").trim(), addr = b.str("address").trim();
        if (name.isEmpty()) throw new ApiError(400, "请输入收货人姓名");
        if (UserApi.normalise(mobile).isEmpty()) throw new ApiError(400, "请输入正确的手机号");
        if (b.str("province").trim().isEmpty()) throw new ApiError(400, "请选择所在地区");
        if (addr.isEmpty()) throw new ApiError(400, "请输入详细地址");
        Rec a;
        long id = b.num("addressId");
        List<Rec> mine = r.store().where("addresses", "peopleId", userId);
        if (id > 0) {
            a = r.store().find("addresses", "addressId", id);
            if (a == null || a.num("peopleId") != userId) throw new ApiError(404, "地址不存在");
        } else {
            a = r.store().insert("addresses", "addressId", new Rec().with("addressId", 0L).with("peopleId", userId));
        }
        a.put("receiverName", name);
        a.put("mobile", mobile);
        a.put("province", b.str("province"));
        a.put("city", b.str("city"));
        a.put("county", b.str("county"));
        a.put("address", addr);
        boolean def = b.num("def") == 1 || mine.isEmpty();
        if (def) for (Rec o : r.store().where("addresses", "peopleId", userId)) o.put("def", 0L);
        a.put("def", def ? 1L : (id > 0 ? a.num("def") : 0L));
        return StubServer.ok(null, "保存成功");
    }

    // ------------------------------------------------------------------------------------------------ coupons

    /** 0 usable, 1 used, 2 expired. */
    static int couponState(Rec uc, Rec c) {
        if (uc.num("useType") == 1) return 1;
        String now = StubServer.now();
        if (!c.str("periodEnd").isEmpty() && c.str("periodEnd").compareTo(now) < 0) return 2;
        return 0;
    }

    static boolean inPeriod(Rec c) {
        return StubServer.inWindow(c, "periodStart", "periodEnd");
    }

    /** Why the coupon does not fit the goods at this amount (null when it fits). */
    static String couponMisfit(Rec c, List<Rec> goodsBeans, double amount) {
        if (!inPeriod(c)) return "不在有效期内";
        long scope = c.num("useScope");
        boolean fits = scope != 2 && scope != 3;
        for (Rec g : goodsBeans) {
            if (scope == 2 && c.str("useScopeType").equals(Rec.text(g.num("goodstype")))) fits = true;
            if (scope == 3 && c.num("useScopeGoodsId") == g.num("goodsid")) fits = true;
        }
        if (!fits) return "不适用于该商品";
        if (amount < c.dbl("useQuota")) return "未达到使用金额";
        return null;
    }

    static double couponDiscount(Rec c, double amount) {
        double d = c.num("discountWay") == 1 ? c.dbl("discountQuota") : amount * (1 - c.dbl("discountQuota"));
        return round2(Math.min(amount, Math.max(0, d)));
    }

    /** The user's unused coupon by its code, or null. */
    static Rec userCoupon(Store s, long userId, String code) {
        for (Rec uc : s.where("userCoupons", "couponCode", code)) if (uc.num("userId") == userId) return uc;
        return null;
    }

    /** json BeforeHandGoods {amount (goods amount without freight), goods}: UseCouponInfo of the user's unused coupons. */
    Object usableCoupons(Req r) {
        Rec u = r.needUser();
        Rec b = r.body();
        double amount = b.dbl("amount");
        List<Rec> beans = recs(b.get("goods"));
        List<Rec> can = new ArrayList<>(), cannot = new ArrayList<>();
        for (Rec uc : r.store().where("userCoupons", "userId", u.num("userId"))) {
            Rec c = r.store().find("coupons", "couponId", uc.num("couponId"));
            if (c == null || couponState(uc, c) != 0) continue;
            String misfit = couponMisfit(c, beans, amount);
            double d = misfit == null ? couponDiscount(c, amount) : 0;
            Rec o = new Rec().with("couponId", Rec.text(c.num("couponId"))).with("couponCode", uc.str("couponCode"))
                    .with("discountAmount", d).with("discountOrderAmount", round2(amount - d))
                    .with("conponVo", couponInfo(uc, c)).with("group", false);
            (misfit == null ? can : cannot).add(o);
        }
        return new Rec().with("canUseCoupon", can).with("canNotUseCoupon", cannot);
    }

    static Rec couponInfo(Rec uc, Rec c) {
        Rec o = c.pick(COUPON_FIELDS);
        o.put("type", couponState(uc, c));
        o.put("useType", uc.num("useType"));
        o.put("useTime", uc.str("useTime"));
        o.put("couponCode", uc.str("couponCode"));
        return o;
    }

    /** q useType: absent/0 unused, 1 used, 2 expired. MyCouponInfo {counts, couponList}. */
    Object myCoupons(Req r) {
        Rec u = r.needUser();
        long want = r.num("useType", 0);
        int[] counts = new int[3];
        List<Rec> list = new ArrayList<>();
        List<Rec> mine = new ArrayList<>(r.store().where("userCoupons", "userId", u.num("userId")));
        StubServer.sortBy(mine, "id", true);
        for (Rec uc : mine) {
            Rec c = r.store().find("coupons", "couponId", uc.num("couponId"));
            if (c == null) continue;
            int st = couponState(uc, c);
            counts[st]++;
            if (st == want) list.add(couponInfo(uc, c));
        }
        return new Rec().with("noUsedCouponCount", counts[0]).with("usedCouponCount", counts[1])
                .with("timeOutCouponCount", counts[2]).with("couponList", list);
    }

    // ------------------------------------------------------------------------------------------------ orders

    /** Applies the pay window: an unpaid order older than 5 minutes times out (its coupon comes back). */
    static Rec refresh(Store s, Rec o) {
        if (o.num("status") == 1 && System.currentTimeMillis() - parse(o.str("ordertime")) > PAY_WINDOW_MS) {
            o.put("status", 4L);
            releaseCoupon(s, o);
        }
        return o;
    }

    static void releaseCoupon(Store s, Rec o) {
        for (Rec uc : s.where("userCoupons", "ordernum", o.str("ordernum"))) {
            uc.put("useType", 0L);
            uc.put("useTime", "");
            uc.put("ordernum", "");
        }
    }

    static Rec orderOut(Rec o) {
        Rec out = o.pick(ORDER_FIELDS);
        out.put("goods", recs(o.get("goods")));
        return out;
    }

    /** The user's order by number (timeouts applied) or an ApiError. */
    static Rec ownOrder(Req r, Rec u, String ordernum) {
        Rec o = ordernum == null ? null : r.store().find("orders", "ordernum", ordernum.trim());
        if (o == null || o.num("userId") != u.num("userId")) throw new ApiError(404, "订单不存在");
        return refresh(r.store(), o);
    }

    /** The unpaid (status 1, inside the pay window) order of the user, or an ApiError. */
    static Rec payableOrder(Req r, Rec u, String ordernum) {
        Rec o = ownOrder(r, u, ordernum);
        if (o.num("status") == 4) throw new ApiError(400, "订单已超时，请重新下单");
        if (o.num("status") != 1) throw new ApiError(400, "订单状态已变更，无需支付");
        return o;
    }

    /**
     * Marks an unpaid order paid and delivers it: courses and e-books become the buyer's, cart entries of its goods go,
     * group buy membership / bargain record / inviter's revenue follow.
     */
    static void markPaid(Store s, Rec o, long paymode) {
        if (o.num("status") != 1) return;
        o.put("status", 2L);
        o.put("paymode", paymode);
        o.put("paytime", StubServer.now());
        long userId = o.num("userId");
        List<Rec> beans = recs(o.get("goods"));
        for (Rec b : beans) {
            long gid = b.num("goodsid");
            if (ownable(b.num("goodstype"))) grant(s, userId, gid);
            for (Rec c : s.where("cart", "userId", userId)) if (c.num("goodsId") == gid) s.remove("cart", c);
            Rec g = s.find("goods", "id", gid);
            if (g != null) g.put("buynum", g.num("buynum") + 1);
        }
        long src = o.num("sourceType");
        long sourceId = beans.isEmpty() ? 0 : beans.get(0).num("sourceid");
        if (src == 1) {
            Rec team = s.find("peopleGroupbuys", "peopleGroupbuyId", sourceId);
            if (team != null) {
                for (Rec m : s.where("groupMembers", "peopleGroupbuyId", sourceId))
                    if (m.num("userId") == userId) m.put("paid", 1L);
                Rec gb = s.find("groupbuys", "id", team.num("groupbuyId"));
                if (team.num("status") == 0 && team.num("trunkUserId") == userId) {
                    team.put("status", 1L);
                    if (gb != null) team.put("expire", System.currentTimeMillis() + gb.num("validHours") * 3600000L);
                }
                if (gb != null && paidMembers(s, sourceId).size() >= gb.num("groupUserCount")) team.put("status", 2L);
            }
        } else if (src == 2) {
            Rec pd = s.find("peopleDiscounts", "peopleDiscountId", sourceId);
            if (pd != null && pd.num("userId") == userId) pd.put("status", 2L);
        }
        if (!o.str("invitecode").isEmpty() && o.num("userid") > 0) {
            double rebate = o.dbl("invitecoderebate");
            String names = beans.isEmpty() ? "" : beans.get(0).str("name");
            if (rebate > 0) s.insert("broadcastOrders", "id", new Rec().with("id", 0L).with("promoterId", o.num("userid"))
                    .with("ordernum", o.str("ordernum")).with("goodsname", names)
                    .with("buyerpeoplename", nick(s, userId)).with("amount", rebate).with("createtime", StubServer.now()));
            boolean known = false;
            for (Rec i : s.where("invitees", "promoterId", o.num("userid"))) if (i.num("userId") == userId) known = true;
            if (!known) s.list("invitees").add(new Rec().with("promoterId", o.num("userid")).with("userId", userId)
                    .with("nickname", nick(s, userId)).with("createtime", StubServer.now()));
        }
    }

    /**
     * json OrderFormInfo. Prices the goods from the store (group buy / bargain price by the goods' sourceid, 满减
     * activities for cart orders (sourceType 8), coupon, invite code rebate, shipping fee) and stores a new order: status 1, or 2 at once when the
     * amount is 0. Answers the stored order.
     */
    Object createOrder(Req r) {
        Rec u = r.needUser();
        long userId = u.num("userId");
        Store s = r.store();
        Rec b = r.body();
        long sourceType = b.num("sourceType");
        List<Rec> in = recs(b.get("goods"));
        if (in.isEmpty()) throw new ApiError(400, "订单中没有商品");
        List<Rec> beans = new ArrayList<>();
        double goodsTotal = 0;
        long deliver = 0;
        double deliverfee = 0;
        Map<Long, Double> perGoods = new LinkedHashMap<>();
        for (Rec x : in) {
            Rec g = goodsOnSale(r, x.num("goodsid"));
            long gid = g.num("id");
            if (ownable(g.num("goodstype")) && CourseApi.owns(r, u, gid)) throw new ApiError(400, "您已购买" + g.str("name"));
            long qty = Math.max(1, x.num("num"));
            if (x.dbl("price") > 0 && x.dbl("realprice") > 0) qty = Math.max(qty, Math.round(x.dbl("realprice") / x.dbl("price")));
            if (ownable(g.num("goodstype"))) qty = 1;
            double unit = g.dbl("price");
            long sourceid = x.num("sourceid");
            if (sourceType == 1) unit = groupOrderPrice(r, userId, sourceid, gid);
            else if (sourceType == 2) unit = bargainOrderPrice(r, userId, sourceid, gid);
            double line = round2(unit * qty);
            goodsTotal += line;
            perGoods.put(gid, line + (perGoods.containsKey(gid) ? perGoods.get(gid) : 0));
            if (g.num("isdeliver") == 1) {
                deliver = 1;
                deliverfee = Math.max(deliverfee, g.dbl("freight"));
            }
            beans.add(new Rec().with("id", (long) beans.size() + 1).with("goodsid", gid).with("goodstype", g.num("goodstype"))
                    .with("name", g.str("name")).with("title", g.str("title")).with("imgurl", g.str("imgurl"))
                    .with("num", qty).with("price", unit).with("realprice", line).with("sourceid", sourceid)
                    .with("virtually", g.num("virtually")).with("ispointsredemption", g.num("ispointsredemption"))
                    .with("invitecodeflag", g.num("invitecodeflag")).with("invitecoderebate", g.dbl("invitecoderebate")));
        }
        double favorable = 0;
        if (sourceType == 8) for (Map.Entry<Long, Double> e : perGoods.entrySet())
            for (Rec a : actsOf(r, e.getKey())) if (e.getValue() > a.dbl("usequota")) favorable += a.dbl("discountquota");
        double goodsAmount = round2(Math.max(0, goodsTotal - favorable));
        if (deliver == 1 && (b.str("receivername").trim().isEmpty() || b.str("receivermobile").trim().isEmpty()
                || b.str("receiveraddress").trim().isEmpty())) throw new ApiError(400, "请选择收货地址");

        Rec coupon = null;
        double couponOff = 0;
        String code = b.str("couponcode").trim();
        if (!code.isEmpty()) {
            coupon = userCoupon(s, userId, code);
            Rec c = coupon == null ? null : s.find("coupons", "couponId", coupon.num("couponId"));
            if (c == null || couponState(coupon, c) != 0) throw new ApiError(400, "优惠券不可用");
            String misfit = couponMisfit(c, beans, goodsAmount);
            if (misfit != null) throw new ApiError(400, "优惠券" + misfit);
            couponOff = couponDiscount(c, goodsAmount);
        }
        double amount = round2(goodsAmount - couponOff + deliverfee);
        double before = round2(goodsAmount + deliverfee);

        Rec o = new Rec();
        String invite = b.str("invitecode").trim();
        if (!invite.isEmpty() && sourceType != 8) {
            Rec ic = s.find("inviteCodes", "code", invite);
            if (ic == null) throw new ApiError(400, "邀请码不存在");
            if (ic.num("userId") == userId) throw new ApiError(400, "不能使用自己的邀请码");
            Rec first = beans.get(0);
            double rebate = first.num("invitecodeflag") == 1 ? first.dbl("invitecoderebate") : 0;
            o.put("invitecode", invite);
            o.put("userid", Rec.text(ic.num("userId")));
            o.put("invitecoderebate", rebate);
            o.put("beforeinvitecodeamount", amount);
            amount = round2(Math.max(0, amount - rebate));
        } else {
            o.put("beforeinvitecodeamount", before);
        }
        String ordernum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%04d", s.randomInt(10000));
        o.put("id", 0L);
        o.put("ordernum", ordernum);
        o.put("userId", userId);
        o.put("peopleid", userId);
        o.put("peoplename", u.str("name"));
        o.put("ordertime", StubServer.now());
        o.put("status", 1L);
        o.put("paymode", b.num("paymode"));
        o.put("platform", b.num("platform"));
        o.put("sourceType", sourceType);
        o.put("amount", amount);
        o.put("beforecouponamount", before);
        o.put("couponcode", code);
        o.put("deliver", deliver);
        o.put("deliverfee", deliverfee);
        o.put("delivername", "");
        o.put("delivernum", "");
        o.put("receivername", deliver == 1 ? b.str("receivername") : "");
        o.put("receivermobile", deliver == 1 ? b.str("receivermobile") : "");
        o.put("receiveraddress", deliver == 1 ? b.str("receiveraddress") : "");
        o.put("remark", b.str("remark"));
        o.put("goods", beans);
        s.insert("orders", "id", o);
        if (coupon != null) {
            coupon.put("useType", 1L);
            coupon.put("useTime", StubServer.now());
            coupon.put("ordernum", ordernum);
        }
        if (amount <= 0) markPaid(s, o, o.num("paymode"));
        return StubServer.ok(orderOut(o), o.num("status") == 2 ? "购买成功" : "下单成功");
    }

    /** Unit price of a group buy order: the user's membership in the team must be open. */
    double groupOrderPrice(Req r, long userId, long teamId, long goodsId) {
        Rec team = r.store().find("peopleGroupbuys", "peopleGroupbuyId", teamId);
        if (team == null) throw new ApiError(404, "拼团不存在");
        refreshTeam(r.store(), team);
        Rec gb = r.store().find("groupbuys", "id", team.num("groupbuyId"));
        if (gb == null || gb.num("goodsId") != goodsId) throw new ApiError(400, "拼团与商品不符");
        if (team.num("status") > 1) throw new ApiError(1107, "拼团已结束");
        Rec m = member(r.store(), teamId, userId);
        if (m == null) throw new ApiError(400, "您未参加该拼团");
        if (m.num("paid") == 1) throw new ApiError(400, "您已支付该拼团");
        return gb.dbl("groupbuyPrice");
    }

    /** Unit price of a bargain order: the user's own going (or lowest-price) bargain. */
    double bargainOrderPrice(Req r, long userId, long pdId, long goodsId) {
        Rec pd = r.store().find("peopleDiscounts", "peopleDiscountId", pdId);
        if (pd == null || pd.num("userId") != userId) throw new ApiError(404, "砍价记录不存在");
        refreshBargain(pd);
        Rec d = r.store().find("discounts", "discountId", pd.num("discountId"));
        if (d == null || d.num("goodsId") != goodsId) throw new ApiError(400, "砍价与商品不符");
        if (pd.num("status") != 1 && pd.num("status") != 4) throw new ApiError(1107, "砍价已结束");
        return pd.dbl("currPayPrice");
    }

    Object orderDetail(Req r) {
        return orderOut(ownOrder(r, r.needUser(), r.param("ordernum")));
    }

    Object unpaidOrderDetail(Req r) {
        return orderOut(ownOrder(r, r.needUser(), r.param("ordernum")));
    }

    /** The user's orders, newest first. */
    Object myOrders(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("orders", "userId", u.num("userId")));
        StubServer.sortByText(l, "ordertime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec o : l) out.add(orderOut(refresh(r.store(), o)));
        return out;
    }

    /** {ordernum}: an unpaid order becomes cancelled (6); its coupon comes back. */
    Object cancelOrder(Req r) {
        Rec u = r.needUser();
        Rec o = ownOrder(r, u, r.param("ordernum"));
        if (o.num("status") != 1) throw new ApiError(400, "订单状态已变更，无法取消");
        o.put("status", 6L);
        releaseCoupon(r.store(), o);
        return StubServer.ok("取消成功", "取消成功");
    }

    /** q deliverNum: the parcel's traces (newest first) as a JSON array text of {time, status}. */
    Object logistics(Req r) {
        String num = r.param("deliverNum", "").trim();
        Rec t = num.isEmpty() ? null : r.store().find("deliverTraces", "delivernum", num);
        if (t == null) throw new ApiError(404, "暂无物流信息");
        List<Rec> traces = new ArrayList<>();
        for (Rec x : recs(t.get("traces"))) traces.add(x.pick("time", "status"));
        StubServer.sortByText(traces, "time", true);
        return StubServer.GSON.toJson(traces);
    }

    // ------------------------------------------------------------------------------------------------ redeem code

    /** {code}: a single-use code for a course or e-book; the goods become the user's. GoodsInfo. */
    Object redeem(Req r) {
        Rec u = r.needUser();
        String code = r.param("code", "").trim();
        Rec k = code.isEmpty() ? null : r.store().find("cdkeys", "code", code);
        if (k == null) throw new ApiError(404, "兑换码不存在");
        if (k.num("usedBy") > 0) throw new ApiError(400, "兑换码已被使用");
        Rec g = goods(r, k.num("goodsId"));
        if (g == null || (g.num("goodstype") != 2 && g.num("goodstype") != 4)) throw new ApiError(400, "兑换码无效");
        if (CourseApi.owns(r, u, g.num("id"))) throw new ApiError(400, "您已拥有该商品，无需兑换");
        k.put("usedBy", u.num("userId"));
        k.put("usetime", StubServer.now());
        grant(r.store(), u.num("userId"), g.num("id"));
        return StubServer.ok(goodsInfo(r, u, g), "兑换成功");
    }

    // ------------------------------------------------------------------------------------------------ group buy

    static List<Rec> paidMembers(Store s, long teamId) {
        List<Rec> l = new ArrayList<>();
        for (Rec m : s.where("groupMembers", "peopleGroupbuyId", teamId)) if (m.num("paid") == 1) l.add(m);
        return l;
    }

    static Rec member(Store s, long teamId, long userId) {
        for (Rec m : s.where("groupMembers", "peopleGroupbuyId", teamId)) if (m.num("userId") == userId) return m;
        return null;
    }

    /** An open or unopened team past its time fails (3). */
    static Rec refreshTeam(Store s, Rec team) {
        long st = team.num("status");
        if ((st == 0 || st == 1) && team.num("expire") < System.currentTimeMillis()) team.put("status", 3L);
        return team;
    }

    static Rec activeGroupbuy(Req r, long id) {
        Rec gb = r.store().find("groupbuys", "id", id);
        if (gb == null) throw new ApiError(404, "拼团活动不存在");
        if (!StubServer.inWindow(gb, "startTime", "endTime")) throw new ApiError(1107, "活动已结束");
        return gb;
    }

    /** {goodsTag, goodsType, goodsId}: the goods and its running group buy options. GoodsGroupInfo. */
    Object findGroup(Req r) {
        Rec g = goodsOnSale(r, r.num("goodsId", -1));
        long type = r.num("goodsType", 0);
        List<Rec> options = new ArrayList<>();
        for (Rec gb : r.store().where("groupbuys", "goodsId", g.num("id")))
            if ((type == 0 || gb.num("goodsType") == type) && StubServer.inWindow(gb, "startTime", "endTime"))
                options.add(gb.pick("id", "explain", "groupUserCount", "groupbuyPrice"));
        if (options.isEmpty()) throw new ApiError(1107, "拼团活动已结束");
        return new Rec().with("goodsName", g.str("name")).with("subjetName", g.str("title")).with("imgurl", g.str("imgurl"))
                .with("originalPrice", g.dbl("price")).with("standardprice", g.dbl("standardprice")).with("groupbuyList", options);
    }

    /**
     * {groupbuyId}: joins the oldest open team of the option that has room, else opens a new team (status 0 until the
     * leader pays). 1121 when the user is already in an unfinished team of it. GoodsGroupCreateInfo {id}.
     */
    Object newGroup(Req r) {
        Rec u = r.needUser();
        long userId = u.num("userId");
        Store s = r.store();
        Rec gb = activeGroupbuy(r, r.num("groupbuyId", -1));
        long gbId = gb.num("id");
        if (CourseApi.owns(r, u, gb.num("goodsId")) && ownable(gb.num("goodsType"))) throw new ApiError(400, "您已购买该商品");
        Rec join = null;
        List<Rec> teams = new ArrayList<>(s.where("peopleGroupbuys", "groupbuyId", gbId));
        StubServer.sortBy(teams, "peopleGroupbuyId", false);
        for (Rec t : teams) {
            refreshTeam(s, t);
            if (t.num("status") > 1) continue;
            Rec m = member(s, t.num("peopleGroupbuyId"), userId);
            if (m != null) throw new ApiError(1121, "您已参加该拼团");
            if (join == null && t.num("status") == 1 && s.where("groupMembers", "peopleGroupbuyId", t.num("peopleGroupbuyId")).size() < gb.num("groupUserCount"))
                join = t;
        }
        long now = System.currentTimeMillis();
        if (join == null) {
            join = s.insert("peopleGroupbuys", "peopleGroupbuyId", new Rec().with("peopleGroupbuyId", 0L).with("groupbuyId", gbId)
                    .with("trunkUserId", userId).with("createtime", StubServer.now())
                    .with("expire", now + gb.num("validHours") * 3600000L).with("status", 0L));
        }
        long teamId = join.num("peopleGroupbuyId");
        s.insert("groupMembers", "id", new Rec().with("id", 0L).with("peopleGroupbuyId", teamId).with("userId", userId)
                .with("trunkUser", join.num("trunkUserId") == userId).with("paid", 0L).with("createtime", StubServer.now()));
        return new Rec().with("id", teamId);
    }

    static Rec groupOut(Store s, Rec team) {
        refreshTeam(s, team);
        Rec gb = s.find("groupbuys", "id", team.num("groupbuyId"));
        Rec g = gb == null ? null : s.find("goods", "id", gb.num("goodsId"));
        Rec o = new Rec().with("peopleGroupbuyId", team.num("peopleGroupbuyId"));
        o.put("goodsId", gb == null ? 0 : gb.num("goodsId"));
        o.put("goodsType", gb == null ? 0 : gb.num("goodsType"));
        o.put("goodsName", g == null ? "" : g.str("name"));
        o.put("subjetName", g == null ? "" : g.str("title"));
        o.put("imgurl", g == null ? "" : g.str("imgurl"));
        o.put("explain", gb == null ? "" : gb.str("explain"));
        o.put("groupbuyPrice", gb == null ? 0 : gb.dbl("groupbuyPrice"));
        o.put("originalPrice", g == null ? 0 : g.dbl("price"));
        o.put("standardprice", g == null ? 0 : g.dbl("standardprice"));
        o.put("groupbuyUserCount", gb == null ? 0 : gb.num("groupUserCount"));
        o.put("remainingTime", team.num("status") <= 1 ? remaining(team.num("expire")) : 0);
        o.put("status", team.num("status"));
        List<Rec> users = new ArrayList<>();
        for (Rec m : paidMembers(s, team.num("peopleGroupbuyId")))
            users.add(new Rec().with("userImg", head(s, m.num("userId"))).with("trunkUser", m.bool("trunkUser")));
        o.put("users", users);
        return o;
    }

    /** {peopleGroupbuyId}: the team (anyone may look, e.g. a friend from a share). GoodsGroupDetailInfo. */
    Object groupDetail(Req r) {
        Rec team = r.store().find("peopleGroupbuys", "peopleGroupbuyId", r.num("peopleGroupbuyId", -1));
        if (team == null) throw new ApiError(404, "拼团不存在");
        return groupOut(r.store(), team);
    }

    /** The teams the user is in, newest first. */
    Object myGroups(Req r) {
        Rec u = r.needUser();
        List<Rec> ms = new ArrayList<>(r.store().where("groupMembers", "userId", u.num("userId")));
        StubServer.sortBy(ms, "id", true);
        List<Rec> out = new ArrayList<>();
        for (Rec m : ms) {
            Rec team = r.store().find("peopleGroupbuys", "peopleGroupbuyId", m.num("peopleGroupbuyId"));
            if (team != null) out.add(groupOut(r.store(), team));
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------------ bargain

    /** A going bargain past its time ends unbought (3). */
    static Rec refreshBargain(Rec pd) {
        long st = pd.num("status");
        if ((st == 1 || st == 4) && pd.num("expire") < System.currentTimeMillis()) pd.put("status", 3L);
        return pd;
    }

    static Rec bargainOut(Store s, Rec d, Rec pd) {
        Rec g = s.find("goods", "id", d.num("goodsId"));
        double price = g == null ? 0 : g.dbl("price");
        Rec o = new Rec().with("discountId", d.num("discountId"));
        o.put("peopleDiscountId", pd == null ? 0 : pd.num("peopleDiscountId"));
        o.put("goodsId", d.num("goodsId"));
        o.put("goodsType", d.num("goodsType"));
        o.put("goodsName", g == null ? "" : g.str("name"));
        o.put("subjetName", g == null ? "" : g.str("title"));
        o.put("imgurl", g == null ? "" : g.str("imgurl"));
        o.put("explain", d.str("explain"));
        o.put("originalPrice", price);
        o.put("standardprice", g == null ? 0 : g.dbl("standardprice"));
        o.put("totalTop", d.dbl("totalTop"));
        List<Rec> recs = new ArrayList<>();
        if (pd != null) {
            refreshBargain(pd);
            List<Rec> l = new ArrayList<>(s.where("discountRecs", "peopleDiscountId", pd.num("peopleDiscountId")));
            StubServer.sortBy(l, "helperTime", true);
            for (Rec x : l)
                recs.add(new Rec().with("userName", nick(s, x.num("userId"))).with("userImg", head(s, x.num("userId")))
                        .with("discountMoney", x.dbl("discountMoney")).with("helperTime", x.num("helperTime")));
            o.put("currPayPrice", pd.dbl("currPayPrice"));
            o.put("discountAmount", round2(price - pd.dbl("currPayPrice")));
            o.put("remainingTime", pd.num("status") == 1 || pd.num("status") == 4 ? remaining(pd.num("expire")) : 0);
            o.put("status", pd.num("status"));
        } else {
            o.put("currPayPrice", price);
            o.put("discountAmount", 0.0);
            o.put("remainingTime", 0);
            o.put("status", 0);
        }
        o.put("finishedHelperCount", recs.size());
        o.put("recList", recs);
        return o;
    }

    /** The user's unfinished (going or lowest reached, in time) bargain of the activity, or null. */
    static Rec ownBargain(Store s, long discountId, long userId) {
        Rec found = null;
        for (Rec pd : s.where("peopleDiscounts", "userId", userId)) {
            if (pd.num("discountId") != discountId) continue;
            refreshBargain(pd);
            if (pd.num("status") == 1 || pd.num("status") == 4) found = pd;
        }
        return found;
    }

    /** {goodsType, goodsId}: the goods' running bargain with the user's going record if any; 1107 when none runs. */
    Object findBargain(Req r) {
        long type = r.num("goodsType", 0), id = r.num("goodsId", -1);
        Rec u = r.user();
        for (Rec d : r.store().where("discounts", "goodsId", id)) {
            if (type != 0 && d.num("goodsType") != type) continue;
            if (!StubServer.inWindow(d, "startTime", "endTime")) continue;
            return bargainOut(r.store(), d, u == null ? null : ownBargain(r.store(), d.num("discountId"), u.num("userId")));
        }
        throw new ApiError(1107, "砍价活动已结束");
    }

    /** {discountId}: starts the user's bargain at the goods' price; 1109 when one is going, 1107 when the activity ended. */
    Object newBargain(Req r) {
        Rec u = r.needUser();
        Store s = r.store();
        Rec d = s.find("discounts", "discountId", r.num("discountId", -1));
        if (d == null) throw new ApiError(404, "砍价活动不存在");
        if (!StubServer.inWindow(d, "startTime", "endTime")) throw new ApiError(1107, "砍价活动已结束");
        if (ownBargain(s, d.num("discountId"), u.num("userId")) != null) throw new ApiError(1109, "您已发起过该砍价");
        Rec g = goodsOnSale(r, d.num("goodsId"));
        if (ownable(g.num("goodstype")) && CourseApi.owns(r, u, g.num("id"))) throw new ApiError(400, "您已购买该商品");
        Rec pd = s.insert("peopleDiscounts", "peopleDiscountId", new Rec().with("peopleDiscountId", 0L)
                .with("discountId", d.num("discountId")).with("userId", u.num("userId")).with("createtime", StubServer.now())
                .with("expire", System.currentTimeMillis() + d.num("validHours") * 3600000L)
                .with("currPayPrice", g.dbl("price")).with("status", 1L));
        return new Rec().with("id", pd.num("peopleDiscountId"));
    }

    /** {peopleDiscountId}: one bargain record (anyone may look). */
    Object bargainDetail(Req r) {
        Rec pd = r.store().find("peopleDiscounts", "peopleDiscountId", r.num("peopleDiscountId", -1));
        if (pd == null) throw new ApiError(404, "砍价记录不存在");
        Rec d = r.store().find("discounts", "discountId", pd.num("discountId"));
        if (d == null) throw new ApiError(404, "砍价活动不存在");
        return bargainOut(r.store(), d, pd);
    }

    Object myBargains(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("peopleDiscounts", "userId", u.num("userId")));
        StubServer.sortBy(l, "peopleDiscountId", true);
        List<Rec> out = new ArrayList<>();
        for (Rec pd : l) {
            Rec d = r.store().find("discounts", "discountId", pd.num("discountId"));
            if (d != null) out.add(bargainOut(r.store(), d, pd));
        }
        return out;
    }

    /**
     * {peopleDiscountId} (share page, as the logged-in friend): cuts the price by an equal share of (price - lowest
     * price) over the activity's helperCount; once per friend; reaching the lowest price gives status 4.
     */
    Object cutBargain(Req r) {
        Rec u = r.needUser();
        Store s = r.store();
        Rec pd = s.find("peopleDiscounts", "peopleDiscountId", r.num("peopleDiscountId", -1));
        if (pd == null) throw new ApiError(404, "砍价记录不存在");
        refreshBargain(pd);
        if (pd.num("userId") == u.num("userId")) throw new ApiError(400, "不能给自己砍价");
        if (pd.num("status") != 1) throw new ApiError(1107, "砍价已结束");
        for (Rec x : s.where("discountRecs", "peopleDiscountId", pd.num("peopleDiscountId")))
            if (x.num("userId") == u.num("userId")) throw new ApiError(400, "您已帮TA砍过价了");
        Rec d = s.find("discounts", "discountId", pd.num("discountId"));
        Rec g = s.find("goods", "id", d.num("goodsId"));
        double step = round2((g.dbl("price") - d.dbl("totalTop")) / Math.max(1, d.num("helperCount")));
        double cut = round2(Math.min(step, pd.dbl("currPayPrice") - d.dbl("totalTop")));
        if (cut <= 0) throw new ApiError(400, "已砍至最低价");
        pd.put("currPayPrice", round2(pd.dbl("currPayPrice") - cut));
        if (pd.dbl("currPayPrice") <= d.dbl("totalTop")) pd.put("status", 4L);
        s.insert("discountRecs", "id", new Rec().with("id", 0L).with("peopleDiscountId", pd.num("peopleDiscountId"))
                .with("userId", u.num("userId")).with("discountMoney", cut).with("helperTime", System.currentTimeMillis()));
        return StubServer.ok(bargainOut(s, d, pd), "砍价成功，帮TA砍掉" + String.format(Locale.ROOT, "%.2f", cut) + "元");
    }

    // ------------------------------------------------------------------------------------------------ help

    static Rec refreshHelp(Rec ph) {
        if (ph.num("status") == 1 && ph.num("expire") < System.currentTimeMillis()) ph.put("status", 3L);
        return ph;
    }

    static Rec helpOut(Store s, Rec h, Rec ph) {
        Rec g = s.find("goods", "id", h.num("goodsId"));
        Rec o = new Rec().with("helperId", h.num("helperId"));
        o.put("peopleHelperId", ph == null ? 0 : ph.num("peopleHelperId"));
        o.put("goodsId", h.num("goodsId"));
        o.put("goodsType", h.num("goodsType"));
        o.put("goodsName", g == null ? "" : g.str("name"));
        o.put("subjetName", g == null ? "" : g.str("title"));
        o.put("imgurl", g == null ? "" : g.str("imgurl"));
        o.put("explain", h.str("explain"));
        o.put("originalPrice", g == null ? 0 : g.dbl("price"));
        o.put("standardprice", g == null ? 0 : g.dbl("standardprice"));
        o.put("peoplecount", h.num("peoplecount"));
        List<Rec> recs = new ArrayList<>();
        if (ph != null) {
            refreshHelp(ph);
            List<Rec> l = new ArrayList<>(s.where("helperRecs", "peopleHelperId", ph.num("peopleHelperId")));
            StubServer.sortBy(l, "helpTime", true);
            for (Rec x : l)
                recs.add(new Rec().with("userName", nick(s, x.num("userId"))).with("userImg", head(s, x.num("userId")))
                        .with("status", 5L).with("helpTime", x.num("helpTime")));
            o.put("remainingTime", ph.num("status") == 1 ? remaining(ph.num("expire")) : 0);
            o.put("status", ph.num("status"));
        } else {
            o.put("remainingTime", 0);
            o.put("status", 0);
        }
        o.put("currpeoplecount", recs.size());
        o.put("recList", recs);
        return o;
    }

    static Rec ownHelp(Store s, long helperId, long userId) {
        Rec found = null;
        for (Rec ph : s.where("peopleHelpers", "userId", userId)) {
            if (ph.num("helperId") != helperId) continue;
            refreshHelp(ph);
            if (ph.num("status") == 1) found = ph;
        }
        return found;
    }

    /** {goodsType, goodsId}: the goods' running help activity with the user's going record if any; 1107 when none. */
    Object findHelp(Req r) {
        long type = r.num("goodsType", 0), id = r.num("goodsId", -1);
        Rec u = r.user();
        for (Rec h : r.store().where("helpers", "goodsId", id)) {
            if (type != 0 && h.num("goodsType") != type) continue;
            if (!StubServer.inWindow(h, "startTime", "endTime")) continue;
            return helpOut(r.store(), h, u == null ? null : ownHelp(r.store(), h.num("helperId"), u.num("userId")));
        }
        throw new ApiError(1107, "助力活动已结束");
    }

    /** {helperId}: starts the user's help record; 1131 when one is going, 1107 when the activity ended. GoodsHelpInfo {id}. */
    Object newHelp(Req r) {
        Rec u = r.needUser();
        Store s = r.store();
        Rec h = s.find("helpers", "helperId", r.num("helperId", -1));
        if (h == null) throw new ApiError(404, "助力活动不存在");
        if (!StubServer.inWindow(h, "startTime", "endTime")) throw new ApiError(1107, "助力活动已结束");
        if (ownHelp(s, h.num("helperId"), u.num("userId")) != null) throw new ApiError(1131, "您已发起过该助力");
        if (CourseApi.owns(r, u, h.num("goodsId"))) throw new ApiError(400, "您已拥有该商品");
        Rec ph = s.insert("peopleHelpers", "peopleHelperId", new Rec().with("peopleHelperId", 0L).with("helperId", h.num("helperId"))
                .with("userId", u.num("userId")).with("createtime", StubServer.now())
                .with("expire", System.currentTimeMillis() + h.num("validHours") * 3600000L).with("status", 1L));
        return new Rec().with("id", ph.num("peopleHelperId"));
    }

    Object helpDetail(Req r) {
        Rec ph = r.store().find("peopleHelpers", "peopleHelperId", r.num("peopleHelperId", -1));
        if (ph == null) throw new ApiError(404, "助力记录不存在");
        Rec h = r.store().find("helpers", "helperId", ph.num("helperId"));
        if (h == null) throw new ApiError(404, "助力活动不存在");
        return helpOut(r.store(), h, ph);
    }

    Object myHelps(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("peopleHelpers", "userId", u.num("userId")));
        StubServer.sortBy(l, "peopleHelperId", true);
        List<Rec> out = new ArrayList<>();
        for (Rec ph : l) {
            Rec h = r.store().find("helpers", "helperId", ph.num("helperId"));
            if (h != null) out.add(helpOut(r.store(), h, ph));
        }
        return out;
    }

    /** {peopleHelperId} (share page, as the logged-in friend): one help per friend; at peoplecount the goods are the user's (2). */
    Object giveHelp(Req r) {
        Rec u = r.needUser();
        Store s = r.store();
        Rec ph = s.find("peopleHelpers", "peopleHelperId", r.num("peopleHelperId", -1));
        if (ph == null) throw new ApiError(404, "助力记录不存在");
        refreshHelp(ph);
        if (ph.num("userId") == u.num("userId")) throw new ApiError(400, "不能给自己助力");
        if (ph.num("status") != 1) throw new ApiError(1107, "助力已结束");
        for (Rec x : s.where("helperRecs", "peopleHelperId", ph.num("peopleHelperId")))
            if (x.num("userId") == u.num("userId")) throw new ApiError(400, "您已为TA助力过了");
        s.insert("helperRecs", "id", new Rec().with("id", 0L).with("peopleHelperId", ph.num("peopleHelperId"))
                .with("userId", u.num("userId")).with("helpTime", System.currentTimeMillis()));
        Rec h = s.find("helpers", "helperId", ph.num("helperId"));
        if (s.where("helperRecs", "peopleHelperId", ph.num("peopleHelperId")).size() >= h.num("peoplecount")) {
            ph.put("status", 2L);
            grant(s, ph.num("userId"), h.num("goodsId"));
        }
        return StubServer.ok(helpOut(s, h, ph), "助力成功");
    }
}
