/*
 * Stand-in for the app backend's "我的" tab counters: my points, my counts, my messages.
 * Collections: pointsLedger {id, userId, points (+/-), remark, createtime}, messages {messageId, userId (0 = everyone),
 * title, content, htmlurl, createtime} (seed in data/mine.json).
 */
package backend;

import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.ArrayList;
import java.util.List;

public class MineApi implements Domain {

    public void register(Router r) {
        r.get("points/my", this::myPoints)
                .get("people/count", this::count)
                .get("people/queryMyMessageList", this::messages);
    }

    /** Balance of a user's points ledger. */
    static long points(Req r, long userId) {
        long sum = 0;
        for (Rec p : r.store().where("pointsLedger", "userId", userId)) sum += p.num("points");
        return sum;
    }

    /** Messages to the user or to everyone, newest first. */
    static List<Rec> messagesOf(Req r, long userId) {
        List<Rec> l = new ArrayList<>();
        for (Rec m : r.store().list("messages")) if (m.num("userId") == 0 || m.num("userId") == userId) l.add(m);
        StubServer.sortByText(l, "createtime", true);
        return l;
    }

    Object myPoints(Req r) {
        Rec u = r.needUser();
        return points(r, u.num("userId"));
    }

    /** {courseCount, ebookCount, points, messageCount} of the logged-in user. */
    Object count(Req r) {
        Rec u = r.needUser();
        long id = u.num("userId");
        Rec out = new Rec();
        out.put("courseCount", CourseApi.owned(r, u, 2).size());
        out.put("ebookCount", CourseApi.owned(r, u, 4).size());
        out.put("points", points(r, id));
        out.put("messageCount", messagesOf(r, id).size());
        return out;
    }

    /** The logged-in user's messages: {messageId, title, content, createtime, htmlurl}. */
    Object messages(Req r) {
        Rec u = r.needUser();
        return StubServer.pickAll(messagesOf(r, u.num("userId")), "messageId", "title", "content", "createtime", "htmlurl");
    }
}
