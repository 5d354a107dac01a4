/*
 * Stand-in for the app backend's launch calls: version check, token check, ad spaces/adverts, launch popup.
 * Collections: versions, adSpaces, adverts, popups (seed in data/launch.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.ArrayList;
import java.util.List;

public class LaunchApi implements Domain {

    static final String[] AD_FIELDS = {"title", "subTitle", "contentType", "platform", "imgList", "content", "visitCount",
            "skipType", "skipUnionId", "skipUnionUrl", "createTime", "showLabel", "istop", "sort"};

    public void register(Router r) {
        r.post("version/v1/checkVersion", this::checkVersion)
                .get("sys/validToken", this::validToken)
                .get("ad", this::findAd)
                .get("ad/getAdvertList", this::findAdList)
                .get("popup/queryPopupInfo", this::findPopup);
    }

    /**
     * form {version: the app's versionCode, terminalType: 2 = Android}. Answers the newest stored version of that
     * terminal: {versionCode, versionName, content, downloadUrl, isUpdate (1 when newer than the app's),
     * isForce (1 when the app's version is below the record's minVersionCode)}.
     */
    Object checkVersion(Req r) {
        long mine = r.num("version", 0);
        long terminal = r.num("terminalType", 2);
        Rec latest = null;
        for (Rec v : r.store().where("versions", "terminalType", terminal))
            if (latest == null || v.num("versionCode") > latest.num("versionCode")) latest = v;
        if (latest == null) throw new ApiError(404, "暂无版本信息");
        Rec out = latest.pick("versionCode", "versionName", "content", "downloadUrl");
        out.put("isUpdate", latest.num("versionCode") > mine ? 1 : 0);
        out.put("isForce", mine < latest.num("minVersionCode") ? 1 : 0);
        return out;
    }

    /** 200 while the sent token belongs to a live session, else NOT_LOGGED_IN. */
    Object validToken(Req r) {
        r.needUser();
        return StubServer.ok(null, "token有效");
    }

    /**
     * q {spaceType, newsChannelId (optional)}. The enabled ad space of that type (for a channel when one is given,
     * else the one bound to no channel, else any), as {id (text), spaceType, name}; null result when there is none.
     */
    Object findAd(Req r) {
        long type = r.num("spaceType", -1);
        String channel = r.param("newsChannelId", "").trim();
        Rec found = null, unbound = null, any = null;
        for (Rec s : r.store().where("adSpaces", "spaceType", type)) {
            if (s.num("status") != 1) continue;
            String ch = s.str("newsChannelId");
            if (!channel.isEmpty() && channel.equals(ch) && found == null) found = s;
            if (ch.isEmpty() && unbound == null) unbound = s;
            if (any == null) any = s;
        }
        Rec s = !channel.isEmpty() ? found : (unbound != null ? unbound : any);
        if (s == null) return null;
        return new Rec().with("id", s.str("id")).with("spaceType", s.num("spaceType")).with("name", s.str("name"));
    }

    /** q adSpaceId. The space's adverts that are online now: pinned (istop 1) first, then by sort. */
    Object findAdList(Req r) {
        long space = r.num("adSpaceId", -1);
        List<Rec> list = new ArrayList<>();
        for (Rec a : r.store().where("adverts", "adSpaceId", space))
            if (a.num("status") == 1 && StubServer.inWindow(a, "startTime", "endTime")) list.add(a);
        StubServer.sortBy(list, "sort", false);
        StubServer.sortBy(list, "istop", true);
        return StubServer.pickAll(list, AD_FIELDS);
    }

    /** The enabled popup that is online now with the smallest sort: {id, type, htmlurl, imgurl, goodsid, goodstype}. */
    Object findPopup(Req r) {
        List<Rec> list = new ArrayList<>();
        for (Rec p : r.store().list("popups"))
            if (p.num("status") == 1 && StubServer.inWindow(p, "startTime", "endTime")) list.add(p);
        if (list.isEmpty()) return null;
        StubServer.sortBy(list, "sort", false);
        return list.get(0).pick("id", "type", "htmlurl", "imgurl", "goodsid", "goodstype");
    }
}
