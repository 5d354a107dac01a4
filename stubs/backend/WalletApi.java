/*
 * Stand-in for the app backend's promotion revenue calls (推广中心): revenue overview, promoted orders, invited people,
 * the withdraw account (saved with an SMS code), withdraw requests (amount and balance checked) and their records.
 * Collections (seed in data/wallet.json): broadcastOrders {id, promoterId, ordernum, goodsname, buyerpeoplename,
 * amount (the promoter's rebate), createtime} (ShopApi adds one when an order with the promoter's invite code is paid);
 * invitees {promoterId, userId, nickname, createtime}; withdrawAccounts {userId, account, realname, type (1 WeChat,
 * 2 Alipay)}; withdrawals {id, userId, amount, account, type, applyStatus ("审核中", "已到账", "已驳回"), createtime}.
 * Balance = all rebates - withdrawals not refused.
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out revenue and balance afresh on each call from broadcastOrders and withdrawals, each
 * rounded with ShopApi.round2, so no stored total can drift. withdraw checks the amount against
 * that balance before it inserts a "审核中" request, so a pending request lowers the balance at once;
 * nothing here changes applyStatus, so only a refusal made elsewhere gives the amount back. The
 * lists are sorted newest first and then paged by PointsApi.pageOf.
 */
public class WalletApi implements Domain {

    static final String REFUSED = "已驳回";
    static final double MIN_WITHDRAW = 1;

    public void register(Router r) {
        r.get("broadcast/broadcast", this::overview)
                .get("broadcast/order/list", this::orders)
                .get("broadcast/people/list", this::people)
                .get("broadcast/draw/account", this::account)
                .post("broadcast/draw/saveAccount", this::saveAccount)
                .post("broadcast/draw", this::withdraw)
                .get("broadcast/draw/applyList", this::withdrawals);
    }

    static double revenue(Req r, long userId) {
        double sum = 0;
        for (Rec o : r.store().where("broadcastOrders", "promoterId", userId)) sum += o.dbl("amount");
        return ShopApi.round2(sum);
    }

    static double balance(Req r, long userId) {
        double sum = revenue(r, userId);
        for (Rec w : r.store().where("withdrawals", "userId", userId)) if (!REFUSED.equals(w.str("applyStatus"))) sum -= w.dbl("amount");
        return ShopApi.round2(sum);
    }

    /** CidilInfo {todayTotalAmount, totalAmount, balance, invitePeopleCount, inviteOrderCount, goodsVoList (goods with an invite rebate, with broadcastgot = the rebate and broadcastrate = rebate / price)}. */
    Object overview(Req r) {
        Rec u = r.needUser();
        long id = u.num("userId");
        String today = StubServer.now().substring(0, 10);
        double todaySum = 0;
        List<Rec> orders = r.store().where("broadcastOrders", "promoterId", id);
        for (Rec o : orders) if (o.str("createtime").startsWith(today)) todaySum += o.dbl("amount");
        List<Rec> goods = new ArrayList<>();
        for (Rec g : r.store().list("goods")) if (g.num("virtually") == 1 && g.num("invitecodeflag") == 1) goods.add(g);
        StubServer.sortBy(goods, "sort", false);
        List<Rec> vo = new ArrayList<>();
        for (Rec g : goods)
            vo.add(ShopApi.goodsInfo(r, u, g).with("broadcastgot", g.dbl("invitecoderebate"))
                    .with("broadcastrate", g.dbl("price") > 0 ? ShopApi.round2(g.dbl("invitecoderebate") / g.dbl("price")) : 0));
        return new Rec().with("todayTotalAmount", ShopApi.round2(todaySum)).with("totalAmount", revenue(r, id))
                .with("balance", balance(r, id)).with("invitePeopleCount", r.store().where("invitees", "promoterId", id).size())
                .with("inviteOrderCount", orders.size()).with("goodsVoList", vo);
    }

    /** q {pageNo, pageSize}: orders bought with the user's invite code, newest first. */
    Object orders(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("broadcastOrders", "promoterId", u.num("userId")));
        StubServer.sortByText(l, "createtime", true);
        return PointsApi.pageOf(StubServer.pickAll(l, "goodsname", "buyerpeoplename", "amount", "createtime"),
                r.num("pageNo", 1), r.num("pageSize", 10));
    }

    /** q {pageNo, pageSize}: people who bought with the user's invite code, newest first. */
    Object people(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("invitees", "promoterId", u.num("userId")));
        StubServer.sortByText(l, "createtime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec i : l) {
            Rec p = r.store().find("users", "userId", i.num("userId"));
            out.add(new Rec().with("nickname", p == null ? i.str("nickname") : p.str("name")).with("createtime", i.str("createtime")));
        }
        return PointsApi.pageOf(out, r.num("pageNo", 1), r.num("pageSize", 10));
    }

    /** RevenueWithdrawInfo {account, realname, type} of the user (empty account when none is saved). */
    Object account(Req r) {
        Rec u = r.needUser();
        Rec a = r.store().find("withdrawAccounts", "userId", u.num("userId"));
        return a == null ? new Rec().with("account", "").with("realname", "").with("type", 0) : a.pick("account", "realname", "type");
    }

    /** json {account, realname, type, validCode}: saves the account after checking the SMS code sent to the user's phone. */
    Object saveAccount(Req r) {
        Rec u = r.needUser();
        Rec b = r.body();
        String account = b.str("account").trim(), name = b.str("realname").trim();
        long type = b.num("type");
        if (account.isEmpty()) throw new ApiError(400, "请输入提现账号");
        if (name.isEmpty()) throw new ApiError(400, "请输入真实姓名");
        if (type != 1 && type != 2) throw new ApiError(400, "请选择账户类型");
        String mobile = UserApi.normalise(u.str("mobile"));
        if (mobile.isEmpty()) throw new ApiError(400, "请先绑定手机号");
        UserApi.checkCode(r, mobile, b.str("validCode"));
        Rec a = r.store().find("withdrawAccounts", "userId", u.num("userId"));
        if (a == null) {
            a = new Rec().with("userId", u.num("userId"));
            r.store().list("withdrawAccounts").add(a);
        }
        a.put("account", account);
        a.put("realname", name);
        a.put("type", type);
        return StubServer.ok(a.pick("account", "realname", "type"), "保存成功");
    }

    /** json {amount}: a withdraw request to the saved account; amount must be >= 1 and <= the balance. */
    Object withdraw(Req r) {
        Rec u = r.needUser();
        long id = u.num("userId");
        double amount = ShopApi.round2(r.body().dbl("amount"));
        Rec a = r.store().find("withdrawAccounts", "userId", id);
        if (a == null) throw new ApiError(400, "请先设置提现账户");
        if (amount < MIN_WITHDRAW) throw new ApiError(400, "提现金额不能少于1元");
        if (amount > balance(r, id)) throw new ApiError(400, "提现金额不能大于可提现余额");
        Rec w = r.store().insert("withdrawals", "id", new Rec().with("id", 0L).with("userId", id).with("amount", amount)
                .with("account", a.str("account")).with("type", a.num("type")).with("applyStatus", "审核中")
                .with("createtime", StubServer.now()));
        return StubServer.ok(out(r, w), "提现申请已提交");
    }

    static Rec out(Req r, Rec w) {
        return new Rec().with("amount", w.dbl("amount")).with("applyStatus", w.str("applyStatus"))
                .with("createtime", w.str("createtime")).with("peoplenick", ShopApi.nick(r.store(), w.num("userId")));
    }

    /** q {pageNo, pageSize}: the user's withdraw requests, newest first. */
    Object withdrawals(Req r) {
        Rec u = r.needUser();
        List<Rec> l = new ArrayList<>(r.store().where("withdrawals", "userId", u.num("userId")));
        StubServer.sortBy(l, "id", true);
        StubServer.sortByText(l, "createtime", true);
        List<Rec> out = new ArrayList<>();
        for (Rec w : l) out.add(out(r, w));
        return PointsApi.pageOf(out, r.num("pageNo", 1), r.num("pageSize", 10));
    }
}
