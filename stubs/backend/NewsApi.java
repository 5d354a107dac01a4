/*
 * Stand-in for the app backend's news calls (时政 tab): channels, the user's own channels, hot words, news lists,
 * news detail and search.
 * Collections: channels, userChannels, news, carousels, newsTerms (seed in data/news.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsApi implements Domain {

    static final String[] CHANNEL_FIELDS = {"id", "channelName", "channelType", "sortNumber", "headImgUrl", "defaultImgUrl"};
    static final String[] NEWS_FIELDS = {"id", "channelId", "imgTypeForList", "imgUrlForList", "newsOrigin", "title", "videoUrl",
            "visitCount", "info", "startTime", "author", "contentType", "htmlUrl", "editer", "istop", "isSpecialAndAD", "createTime"};

    public void register(Router r) {
        r.get("channel/channelList", this::channels)
                .post("channel/savePrivateChannel", this::saveChannels)
                .get("news/terms", this::terms)
                .get("news/newsList", this::newsHome)
                .get("news/newsListV2", this::newsHome)
                .get("news/newsDetail", this::detail)
                .get("news/search", this::search);
    }

    static List<Rec> channelsOfKind(Req r, String kind) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : r.store().where("channels", "kind", kind)) if (c.num("status") == 1) l.add(c);
        StubServer.sortBy(l, "sortNumber", false);
        return l;
    }

    /**
     * q {flag, userId}. regularChannelList: fixed channels; notRegularChannelList: channels a user may add;
     * privateChannelList: the user's added channels (the default ones when the user saved none or is unknown);
     * partyChannelList, brandChannelList by kind.
     */
    Object channels(Req r) {
        Rec out = new Rec();
        out.put("regularChannelList", StubServer.pickAll(channelsOfKind(r, "regular"), CHANNEL_FIELDS));
        List<Rec> optional = channelsOfKind(r, "optional");
        out.put("notRegularChannelList", StubServer.pickAll(optional, CHANNEL_FIELDS));
        long userId = r.num("userId", 0);
        List<Rec> mine = new ArrayList<>();
        List<Rec> saved = userId > 0 ? r.store().where("userChannels", "userId", userId) : new ArrayList<Rec>();
        if (saved.isEmpty() && !hasSaved(r, userId)) {
            for (Rec c : optional) if (c.num("defaultPrivate") == 1) mine.add(c.pick(CHANNEL_FIELDS));
        } else {
            StubServer.sortBy(saved, "sortNumber", false);
            for (Rec s : saved) {
                Rec c = r.store().find("channels", "id", s.num("channelId"));
                if (c != null && c.num("status") == 1) mine.add(c.pick(CHANNEL_FIELDS).with("sortNumber", s.num("sortNumber")));
            }
        }
        out.put("privateChannelList", mine);
        out.put("partyChannelList", StubServer.pickAll(channelsOfKind(r, "party"), CHANNEL_FIELDS));
        out.put("brandChannelList", StubServer.pickAll(channelsOfKind(r, "brand"), CHANNEL_FIELDS));
        return out;
    }

    /** Whether the user ever saved a channel choice (an empty choice is kept as a marker record). */
    static boolean hasSaved(Req r, long userId) {
        return userId > 0 && r.store().find("userChannelChoices", "userId", userId) != null;
    }

    /** json [NewsChannel…]: the logged-in user's own channels, in that order (fixed channels are ignored). */
    Object saveChannels(Req r) {
        Rec u = r.needUser();
        long userId = u.num("userId");
        r.store().removeWhere("userChannels", "userId", userId);
        int n = 0;
        for (Object o : r.bodyList()) {
            if (!(o instanceof Map)) continue;
            long id = Rec.toLong(((Map<?, ?>) o).get("id"));
            Rec c = r.store().find("channels", "id", id);
            if (c == null || !"optional".equals(c.str("kind"))) continue;
            r.store().list("userChannels").add(new Rec().with("userId", userId).with("channelId", id).with("sortNumber", (long) ++n));
        }
        if (!hasSaved(r, userId)) r.store().list("userChannelChoices").add(new Rec().with("userId", userId));
        return StubServer.ok(null, "保存成功");
    }

    /** Hot words, by sort. */
    Object terms(Req r) {
        List<Rec> l = new ArrayList<>(r.store().list("newsTerms"));
        StubServer.sortBy(l, "sort", false);
        List<String> out = new ArrayList<>();
        for (Rec t : l) out.add(t.str("term"));
        return out;
    }

    /** Published news of a channel, newest first. */
    static List<Rec> newsOf(Req r, long channelId) {
        List<Rec> l = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Rec n : r.store().where("news", "channelId", channelId))
            if (n.num("status") == 1 && n.num("startTime") <= now) l.add(n);
        StubServer.sortBy(l, "startTime", true);
        return l;
    }

    /**
     * q {pageSize, pageNo, channelId, startTime, monthd}. NewsHome {newsList, topList, carouselList}.
     * startTime > 0 is a cursor (items older than it); else pageNo pages. topList (pinned) and carouselList only on
     * the first page; monthd >= 0 keeps items of the last monthd months.
     */
    Object newsHome(Req r) {
        long channelId = r.num("channelId", 0);
        long pageSize = r.num("pageSize", 10), pageNo = r.num("pageNo", 1), cursor = r.num("startTime", 0);
        long monthd = r.num("monthd", -1);
        List<Rec> all = newsOf(r, channelId);
        List<Rec> top = new ArrayList<>(), rest = new ArrayList<>();
        long since = monthd > 0 ? System.currentTimeMillis() - monthd * 30L * 24 * 3600 * 1000 : 0;
        for (Rec n : all) {
            if (n.num("startTime") < since) continue;
            if (n.num("istop") == 1) top.add(n);
            else rest.add(n);
        }
        List<Rec> pageList;
        if (cursor > 0) {
            List<Rec> older = new ArrayList<>();
            for (Rec n : rest) if (n.num("startTime") < cursor) older.add(n);
            pageList = StubServer.page(older, 1, pageSize);
        } else {
            pageList = StubServer.page(rest, pageNo, pageSize);
        }
        boolean first = cursor <= 0 && pageNo <= 1;
        Rec out = new Rec();
        out.put("newsList", StubServer.pickAll(pageList, NEWS_FIELDS));
        out.put("topList", first ? StubServer.pickAll(top, NEWS_FIELDS) : new ArrayList<Rec>());
        List<Rec> carousels = new ArrayList<>();
        if (first) for (Rec c : r.store().where("carousels", "channelId", channelId)) if (c.num("status") == 1) carousels.add(c);
        StubServer.sortBy(carousels, "sort", false);
        out.put("carouselList", StubServer.pickAll(carousels, "id", "channelId", "carouselUrl", "title", "sort"));
        return out;
    }

    /** q newsId. Counts the visit. */
    Object detail(Req r) {
        Rec n = r.store().find("news", "id", r.num("newsId", -1));
        if (n == null || n.num("status") != 1) throw new ApiError(404, "该资讯不存在或已下线");
        n.put("visitCount", n.num("visitCount") + 1);
        return n.pick(NEWS_FIELDS);
    }

    /** q {keyWord, pageNum, pageSize}: published news whose title or summary holds the word, newest first. */
    Object search(Req r) {
        String key = r.param("keyWord", "").trim();
        List<Rec> hits = new ArrayList<>();
        if (!key.isEmpty()) {
            long now = System.currentTimeMillis();
            for (Rec n : r.store().list("news"))
                if (n.num("status") == 1 && n.num("startTime") <= now && (n.str("title").contains(key) || n.str("info").contains(key)))
                    hits.add(n);
        }
        StubServer.sortBy(hits, "startTime", true);
        return StubServer.pickAll(StubServer.page(hits, r.num("pageNum", 1), r.num("pageSize", 10)), NEWS_FIELDS);
    }
}
