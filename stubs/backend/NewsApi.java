/*
 * Stand-in for the app backend's news calls (时政 tab): channels, the user's own channels, hot words, news lists
 * (with the party pages' month filter), news detail and search, the party header, the brand/special pages, the
 * recommended audio news and the essay (申论) expounding list.
 * Collections: channels (kind regular/optional/party/brand), userChannels, news, carousels, newsTerms, partyVideos
 * {title, videoUrl, videoCoverImg, sort, status}, brandBanners {bannerUrl, link, title, sort}, brandInfo {backGroundImg,
 * logImg}, newsAudios {id, name, audiourl, createtime, status}, essays {id, name, htmlurl, orderno, status} (seed in
 * data/news.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewsApi implements Domain {

    static final String[] CHANNEL_FIELDS = {"id", "channelName", "channelType", "sortNumber", "headImgUrl", "defaultImgUrl"};
    static final String[] NEWS_FIELDS = {"id", "channelId", "imgTypeForList", "imgUrlForList", "newsOrigin", "title", "videoUrl",
            "visitCount", "info", "startTime", "author", "contentType", "htmlUrl", "editer", "istop", "isSpecialAndAD", "createTime"};
    /** The special-topic channel (brand project page) the app opens SpecialActivity for. */
    static final long SPECIAL_CHANNEL = 100000000L;
    static final int PARTY_NEWS = 3, BRAND_NEWS = 3;

    public void register(Router r) {
        r.get("channel/channelList", this::channels)
                .post("channel/savePrivateChannel", this::saveChannels)
                .get("news/terms", this::terms)
                .get("news/newsList", this::newsHome)
                .get("news/newsListV2", this::newsHome)
                .get("news/newsDetail", this::detail)
                .get("news/search", this::search)
                .get("party/getPartyInfo", this::partyInfo)
                .get("news/nationBrand", this::nationBrand)
                .get("news/getBrandTitleInfo", this::brandTitle)
                .get("news/news/recommend", this::recommend)
                .get("question/essay/list", this::essays);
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
     * the first page; monthd 1-12 (the month picker of party channels of type 4) keeps, in a channel of type 4, items
     * of that month (this year's, or last year's for a month still to come), its first page from the month's newest.
     */
    Object newsHome(Req r) {
        long channelId = r.num("channelId", 0);
        long pageSize = r.num("pageSize", 10), pageNo = r.num("pageNo", 1), cursor = r.num("startTime", 0);
        long monthd = r.num("monthd", -1);
        List<Rec> all = newsOf(r, channelId);
        List<Rec> top = new ArrayList<>(), rest = new ArrayList<>();
        Rec channel = r.store().find("channels", "id", channelId);
        long[] window = channel != null && channel.num("channelType") == 4 ? monthWindow(monthd) : null;
        if (window != null && pageNo <= 1) cursor = 0;
        for (Rec n : all) {
            if (window != null && (n.num("startTime") < window[0] || n.num("startTime") >= window[1])) continue;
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

    /** [start, end) in epoch ms of calendar month 1-12 (the latest one not in the future), or null for no filter. */
    static long[] monthWindow(long month) {
        if (month < 1 || month > 12) return null;
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int year = c.get(Calendar.YEAR);
        if (month > c.get(Calendar.MONTH) + 1) year--;
        c.clear();
        c.set(year, (int) month - 1, 1);
        long start = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{start, c.getTimeInMillis()};
    }

    /** q newsId. Counts the visit. */
    Object detail(Req r) {
        Rec n = r.store().find("news", "id", r.num("newsId", -1));
        if (n == null || n.num("status") != 1) throw new ApiError(404, "该资讯不存在或已下线");
        n.put("visitCount", n.num("visitCount") + 1);
        Rec o = n.pick(NEWS_FIELDS);
        o.putAll(n.pick("subTitle", "content", "imgList", "showLabel", "sort"));
        return o;
    }

    /** PartyResult {channels (the party channels), newsList (newest of them), videos (the first party video)}. */
    Object partyInfo(Req r) {
        List<Rec> channels = channelsOfKind(r, "party");
        List<Rec> news = new ArrayList<>();
        for (Rec c : channels) news.addAll(newsOf(r, c.num("id")));
        StubServer.sortBy(news, "startTime", true);
        List<Rec> videos = new ArrayList<>();
        for (Rec v : r.store().list("partyVideos")) if (v.num("status") == 1) videos.add(v);
        StubServer.sortBy(videos, "sort", false);
        Rec out = new Rec();
        out.put("newsList", StubServer.pickAll(StubServer.page(news, 1, PARTY_NEWS), NEWS_FIELDS));
        out.put("channels", StubServer.pickAll(channels, CHANNEL_FIELDS));
        out.put("videos", videos.isEmpty() ? null : videos.get(0).pick("title", "videoUrl", "videoCoverImg"));
        return out;
    }

    static List<Rec> brandBanners(Req r) {
        List<Rec> l = new ArrayList<>(r.store().list("brandBanners"));
        StubServer.sortBy(l, "sort", false);
        return StubServer.pickAll(l, "bannerUrl", "link", "title");
    }

    /**
     * q {channelId, startTime}: Special {bannerList, channelNewsList}: for the special-topic channel every brand
     * channel with its newest news (older than startTime when that is > 0); another brand channel alone.
     */
    Object nationBrand(Req r) {
        long channelId = r.num("channelId", SPECIAL_CHANNEL), cursor = r.num("startTime", 0);
        List<Rec> channels = new ArrayList<>();
        if (channelId == SPECIAL_CHANNEL) channels = channelsOfKind(r, "brand");
        else {
            Rec c = r.store().find("channels", "id", channelId);
            if (c == null || c.num("status") != 1 || !"brand".equals(c.str("kind"))) throw new ApiError(404, "该专题不存在");
            channels.add(c);
        }
        List<Rec> out = new ArrayList<>();
        int position = 0;
        for (Rec c : channels) {
            List<Rec> news = new ArrayList<>();
            for (Rec n : newsOf(r, c.num("id"))) if (cursor <= 0 || n.num("startTime") < cursor) news.add(n);
            Rec o = c.pick(CHANNEL_FIELDS);
            o.put("position", position);
            List<Rec> shown = StubServer.pickAll(StubServer.page(news, 1, BRAND_NEWS), NEWS_FIELDS);
            position += 1 + shown.size();
            o.put("channelNews", shown);
            out.add(o);
        }
        Rec special = new Rec();
        special.put("bannerList", brandBanners(r));
        special.put("channelNewsList", out);
        return special;
    }

    /** BrandInfo {backGroundImg, logImg, externalLinkList}. */
    Object brandTitle(Req r) {
        List<Rec> l = r.store().list("brandInfo");
        Rec o = l.isEmpty() ? new Rec() : l.get(0).pick("backGroundImg", "logImg");
        o.put("externalLinkList", brandBanners(r));
        return o;
    }

    /**
     * q {pageSize, startTime}: recommended audio news {name, audiourl, createtime}, newest first; startTime > 0 (epoch
     * ms of the last item's createtime) gives the older ones.
     */
    Object recommend(Req r) {
        long cursor = r.num("startTime", 0);
        String before = cursor > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(cursor)) : null;
        String now = StubServer.now();
        List<Rec> l = new ArrayList<>();
        for (Rec a : r.store().list("newsAudios"))
            if (a.num("status") == 1 && a.str("createtime").compareTo(now) <= 0 && (before == null || a.str("createtime").compareTo(before) < 0)) l.add(a);
        StubServer.sortByText(l, "createtime", true);
        return StubServer.pickAll(StubServer.page(l, 1, r.num("pageSize", 20)), "name", "audiourl", "createtime");
    }

    /** The essay expounding articles {name, htmlurl, orderno}, by orderno. */
    Object essays(Req r) {
        List<Rec> l = new ArrayList<>();
        for (Rec e : r.store().list("essays")) if (e.num("status") == 1) l.add(e);
        StubServer.sortBy(l, "orderno", false);
        return StubServer.pickAll(l, "name", "htmlurl", "orderno");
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
