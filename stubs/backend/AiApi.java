/*
 * Stand-in for the app backend's AI calls (公考AI tab): the assistant answers from a local keyword table (no outside
 * model) on a page it writes under the upload dir; the two marking services (2 面试批改, 3 申论批改) use up the
 * user's bought uses; the bank-class check of the exam-paper sets (question/check/expired).
 * Collections: aiAnswers {keyword, answer, sort}, aiUsage {userId, chatType, buyNum, usedNum}, aiChats (asked
 * questions) (seed in data/ai.json); uses bought as goods (goods.aiMsTimes / aiSlTimes, owned via userGoods) add to
 * buyNum.
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AiApi implements Domain {

    /** goods tag the app opens when the user wants to buy more uses. */
    static final int BUY_TAG_ID = 1;

    public void register(Router r) {
        r.post("oukeai/aichat/{chatType}", this::chat)
                .get("oukeai/aichat/usage", this::usage)
                .get("question/check/expired", this::checkExpired);
    }

    static Rec usageOf(Req r, long userId, long chatType) {
        for (Rec u : r.store().where("aiUsage", "userId", userId)) if (u.num("chatType") == chatType) return u;
        return new Rec().with("userId", userId).with("chatType", chatType).with("buyNum", 0L).with("usedNum", 0L);
    }

    /** Uses of a marking service the user bought as goods (aiMsTimes for 2 面试批改, aiSlTimes for 3 申论批改). */
    static long boughtUses(Req r, long userId, long chatType) {
        long n = 0;
        Rec user = r.store().find("users", "userId", userId);
        for (Rec g : r.store().list("goods")) {
            long times = g.num(chatType == 2 ? "aiMsTimes" : "aiSlTimes");
            if (times > 0 && CourseApi.owns(r, user, g.num("id"))) n += times;
        }
        return n;
    }

    /** Bought uses (seeded plus bought as goods) of a user's service. */
    static long buyNum(Req r, Rec u) {
        return u.num("buyNum") + boughtUses(r, u.num("userId"), u.num("chatType"));
    }

    static Rec usageData(Req r, Rec u) {
        long buy = buyNum(r, u), used = u.num("usedNum");
        return new Rec().with("buyNum", buy).with("usedNum", used).with("remainingNum", Math.max(0, buy - used));
    }

    /** {chatType}, q question. AichatResult {url, warn, warnTitle, goodsTagId}. */
    Object chat(Req r) throws Exception {
        Rec user = r.needUser();
        long type = r.num("chatType", 0);
        if (type == 1) {
            String q = r.param("question", "").trim();
            if (q.isEmpty()) throw new ApiError(400, "请输入您的问题");
            Rec chat = r.store().insert("aiChats", "id", new Rec().with("id", 0L).with("userId", user.num("userId"))
                    .with("question", q).with("answer", answer(r, q)).with("createtime", StubServer.now()));
            String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                    + "<title>公考AI</title></head>\n<body><p><b>问：</b>" + esc(q) + "</p>\n<p><b>答：</b>" + esc(chat.str("answer"))
                    + "</p>\n</body></html>\n";
            String url = r.server.saveUpload("ai/answer", chat.num("id") + ".html", page.getBytes(StandardCharsets.UTF_8));
            return new Rec().with("url", url).with("warn", false).with("warnTitle", "").with("goodsTagId", 0L);
        }
        if (type != 2 && type != 3) throw new ApiError(400, "不支持的服务类型");
        String name = type == 2 ? "面试批改" : "申论批改";
        Rec u = usageOf(r, user.num("userId"), type);
        long left = buyNum(r, u) - u.num("usedNum");
        if (left <= 0)
            return new Rec().with("url", "").with("warn", true).with("warnTitle", "您的" + name + "次数已用完，购买后可继续使用")
                    .with("goodsTagId", (long) BUY_TAG_ID);
        u.put("usedNum", u.num("usedNum") + 1);
        if (!r.store().list("aiUsage").contains(u)) r.store().list("aiUsage").add(u);
        String url = "ai/marking.html?type=" + type;
        if (left == 1)
            return new Rec().with("url", url).with("warn", true).with("warnTitle", "这是您最后一次" + name + "，可购买更多次数")
                    .with("goodsTagId", (long) BUY_TAG_ID);
        return new Rec().with("url", url).with("warn", false).with("warnTitle", "").with("goodsTagId", 0L);
    }

    /** The answer whose keyword the question holds (first by sort), else the fallback (empty keyword). */
    static String answer(Req r, String q) {
        List<Rec> l = new ArrayList<>(r.store().list("aiAnswers"));
        StubServer.sortBy(l, "sort", false);
        String fallback = "";
        for (Rec a : l) {
            if (a.str("keyword").isEmpty()) fallback = a.str("answer");
            else if (q.contains(a.str("keyword"))) return a.str("answer");
        }
        return fallback;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** AIUsageResult {msData (面试批改), slData (申论批改)}, each {buyNum, usedNum, remainingNum}. */
    Object usage(Req r) {
        Rec user = r.needUser();
        return new Rec().with("msData", usageData(r, usageOf(r, user.num("userId"), 2)))
                .with("slData", usageData(r, usageOf(r, user.num("userId"), 3)));
    }

    /**
     * q questionbankclass: whether the logged-in user may open papers of the bank class. AichatResult: warn with the
     * reason and the goods tag to buy from when not.
     */
    Object checkExpired(Req r) {
        Rec user = r.needUser();
        long bankClass = r.num("questionbankclass", 0);
        String refused = ExerciseApi.classRefusal(r, user, bankClass);
        if (refused == null) return new Rec().with("url", "").with("warn", false).with("warnTitle", "").with("goodsTagId", 0L);
        return new Rec().with("url", "").with("warn", true).with("warnTitle", refused)
                .with("goodsTagId", ExerciseApi.classTag(r, bankClass));
    }
}
