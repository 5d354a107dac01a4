/*
 * Stand-in for the app backend's study-circle calls (学习圈): circles and their topics, joining (a circle that is not
 * free is joined by buying its goods), uploading diary images and voice, publishing and deleting diaries, the diary
 * feeds (keyset id + pageNo), stars (likes) and reports.
 * Collections: circles {id, name, subtitle, icon, contenturl, free (0 = free, 1 = bought with goodsid/goodstype),
 * goodsid, goodstype, joinusercount, diarycount (counts shown on top of the real ones), sort, status},
 * circleSubjects {id, barid, name, detail, contenturl, audio, diarycount, sort, status, createtime},
 * circleMembers {userId, barId, createtime}, diaries {DiaryInfo fields, imgFiles as a list}, diaryStars {id, peopleid,
 * barid, subjectid, diaryid, createtime}, reportTypes {type, label}, reports {id, userId, moduleId (diary id), type,
 * content, createtime} (seed in data/circle.json). Uploads are stored under learnbar/ of the upload dir (served
 * under /res/).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Part;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CircleApi implements Domain {

    static final List<String> UPLOAD_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "mp3", "m4a", "aac", "amr", "wav");
    static final int TOP_COUNT = 5;

    public void register(Router r) {
        r.post("learnbar/uploadFile", this::upload)
                .get("report/list", this::reportTypes)
                .post("report/{moduleId}/{type}", this::report)
                .get("learnbar/list", this::circles)
                .get("learnbar/{barId}", this::circle)
                .post("learnbar/{barId}/join", this::join)
                .get("learnbar/subject", this::subjects)
                .get("learnbar/subject/{barId}/{subjectId}", this::subject)
                .get("learnbar/myDiarys", this::myDiaries)
                .get("learnbar/subject/{barId}/{subjectId}/diarys", this::subjectDiaries)
                .get("learnbar/subject/{barId}/diarys", this::circleDiaries)
                .get("learnbar/diaryList", this::hallDiaries)
                .get("community/diary/queryDiaryTopFive", this::topFive)
                .post("learnbar/diarys/{id}/del", this::delete)
                .post("learnbar/diarys", this::publish)
                .post("learnbar/addStar", this::addStar)
                .post("learnbar/removeStar", this::removeStar);
    }

    // ------------------------------------------------------------------------------------------------ circles

    static Rec needCircle(Req r, long barId) {
        Rec c = r.store().find("circles", "id", barId);
        if (c == null || c.num("status") != 1) throw new ApiError(404, "该学习圈不存在");
        return c;
    }

    static boolean joined(Req r, Rec u, long barId) {
        if (u == null) return false;
        for (Rec m : r.store().where("circleMembers", "userId", u.num("userId"))) if (m.num("barId") == barId) return true;
        return false;
    }

    static List<Rec> diariesOfCircle(Req r, long barId) {
        return r.store().where("diaries", "barid", barId);
    }

    /** StudyCircleInfo for the user (isjoin; real counts of members and diaries). */
    static Rec circleInfo(Req r, Rec c, Rec u) {
        Rec o = c.pick("id", "name", "subtitle", "icon", "contenturl", "free", "goodsid", "goodstype", "joinusercount", "diarycount");
        o.put("isjoin", joined(r, u, c.num("id")) ? 1 : 0);
        o.put("realjoinusercount", r.store().where("circleMembers", "barId", c.num("id")).size());
        o.put("realdiarycount", diariesOfCircle(r, c.num("id")).size());
        return o;
    }

    Object circles(Req r) {
        Rec u = r.user();
        List<Rec> l = new ArrayList<>();
        for (Rec c : r.store().list("circles")) if (c.num("status") == 1) l.add(c);
        StubServer.sortBy(l, "sort", false);
        List<Rec> out = new ArrayList<>();
        for (Rec c : l) out.add(circleInfo(r, c, u));
        return out;
    }

    Object circle(Req r) {
        return circleInfo(r, needCircle(r, r.num("barId", 0)), r.user());
    }

    /** {barId}: joins a free circle, or a bought one (its goods owned). */
    Object join(Req r) {
        Rec u = r.needUser();
        Rec c = needCircle(r, r.num("barId", 0));
        if (!joined(r, u, c.num("id"))) {
            if (c.num("free") != 0 && !CourseApi.owns(r, u, c.num("goodsid"))) throw new ApiError(403, "请先购买后再加入该学习圈");
            r.store().list("circleMembers").add(new Rec().with("userId", u.num("userId")).with("barId", c.num("id"))
                    .with("createtime", StubServer.now()));
        }
        return StubServer.ok(circleInfo(r, c, u), "加入成功");
    }

    // ------------------------------------------------------------------------------------------------ topics

    static Rec subjectInfo(Req r, Rec s, Rec u) {
        Rec o = s.pick("id", "barid", "name", "detail", "contenturl", "audio", "status", "createtime");
        int n = 0;
        boolean mine = false;
        for (Rec d : r.store().where("diaries", "subjectid", s.num("id"))) {
            n++;
            if (u != null && d.num("peopleid") == u.num("userId")) mine = true;
        }
        o.put("diarycount", s.num("diarycount") + n);
        o.put("userIsDiary", mine);
        o.put("isjoin", joined(r, u, s.num("barid")) ? 1 : 0);
        return o;
    }

    /** q barId: the circle's topics by sort. */
    Object subjects(Req r) {
        Rec u = r.user();
        Rec c = needCircle(r, r.num("barId", 0));
        List<Rec> l = new ArrayList<>();
        for (Rec s : r.store().where("circleSubjects", "barid", c.num("id"))) if (s.num("status") == 1) l.add(s);
        StubServer.sortBy(l, "sort", false);
        List<Rec> out = new ArrayList<>();
        for (Rec s : l) out.add(subjectInfo(r, s, u));
        return out;
    }

    static Rec needSubject(Req r, long barId, long subjectId) {
        Rec s = r.store().find("circleSubjects", "id", subjectId);
        if (s == null || s.num("status") != 1 || (barId > 0 && s.num("barid") != barId)) throw new ApiError(404, "该主题不存在");
        return s;
    }

    Object subject(Req r) {
        return subjectInfo(r, needSubject(r, r.num("barId", 0), r.num("subjectId", 0)), r.user());
    }

    // ------------------------------------------------------------------------------------------------ diaries

    static boolean visible(Rec d) {
        return d.num("userpublicstatus") == 1 && d.num("sysispublic") == 1;
    }

    /** DiaryInfo of a diary for the viewer (imgFiles left out when there are none, as the app's item type needs). */
    static Rec diaryInfo(Req r, Rec d, Rec viewer) {
        Rec o = d.pick("id", "peopleid", "barid", "subjectid", "content", "userpublicstatus", "planpeopledetailid", "sysispublic",
                "learnstatus", "teachercomment", "audiotime", "orderseq", "createtime", "audioFile", "recommend", "audituser");
        Rec who = r.store().find("users", "userId", d.num("peopleid"));
        o.put("peoplename", who == null ? "" : who.str("name"));
        o.put("peopleimg", who == null ? "" : who.str("headImg"));
        Rec c = r.store().find("circles", "id", d.num("barid"));
        o.put("barname", c == null ? "" : c.str("name"));
        Rec s = r.store().find("circleSubjects", "id", d.num("subjectid"));
        o.put("subjectname", s == null ? "" : s.str("name"));
        Object imgs = d.get("imgFiles");
        if (imgs instanceof List && !((List<?>) imgs).isEmpty()) o.put("imgFiles", imgs);
        List<Rec> stars = r.store().where("diaryStars", "diaryid", d.num("id"));
        boolean starred = false;
        if (viewer != null) for (Rec st : stars) if (st.num("peopleid") == viewer.num("userId")) starred = true;
        o.put("starNum", stars.size());
        o.put("isStar", starred ? 1 : 0);
        o.put("isjoin", joined(r, viewer, d.num("barid")) ? 1 : 0);
        return o;
    }

    /**
     * A feed page, newest first: with id > 0 the items older than that id (keyset; pageNo is then only the client's
     * count), else page pageNo.
     */
    static List<Rec> feed(Req r, List<Rec> all, Rec viewer) {
        long lastId = r.num("id", 0), pageNo = r.num("pageNo", 1), pageSize = r.num("pageSize", 10);
        List<Rec> l = new ArrayList<>();
        for (Rec d : all) if (lastId <= 0 || d.num("id") < lastId) l.add(d);
        StubServer.sortBy(l, "id", true);
        List<Rec> page = lastId > 0 ? StubServer.page(l, 1, pageSize) : StubServer.page(l, pageNo, pageSize);
        List<Rec> out = new ArrayList<>();
        for (Rec d : page) out.add(diaryInfo(r, d, viewer));
        return out;
    }

    /** q {id, pageNo, pageSize}: the logged-in user's own diaries (public or not). */
    Object myDiaries(Req r) {
        Rec u = r.needUser();
        return feed(r, r.store().where("diaries", "peopleid", u.num("userId")), u);
    }

    Object subjectDiaries(Req r) {
        Rec s = needSubject(r, r.num("barId", 0), r.num("subjectId", 0));
        List<Rec> l = new ArrayList<>();
        for (Rec d : r.store().where("diaries", "subjectid", s.num("id"))) if (visible(d)) l.add(d);
        return feed(r, l, r.user());
    }

    Object circleDiaries(Req r) {
        Rec c = needCircle(r, r.num("barId", 0));
        List<Rec> l = new ArrayList<>();
        for (Rec d : diariesOfCircle(r, c.num("id"))) if (visible(d)) l.add(d);
        return feed(r, l, r.user());
    }

    Object hallDiaries(Req r) {
        List<Rec> l = new ArrayList<>();
        for (Rec d : r.store().list("diaries")) if (visible(d)) l.add(d);
        return feed(r, l, r.user());
    }

    /** The five public diaries with the most stars (recommended ones first, then newest). */
    Object topFive(Req r) {
        final Rec u = r.user();
        List<Rec> l = new ArrayList<>();
        for (Rec d : r.store().list("diaries")) if (visible(d)) l.add(diaryInfo(r, d, u));
        StubServer.sortBy(l, "id", true);
        StubServer.sortBy(l, "starNum", true);
        StubServer.sortBy(l, "recommend", true);
        return StubServer.page(l, 1, TOP_COUNT);
    }

    /** {id}: deletes one of the user's own diaries with its stars and reports. */
    Object delete(Req r) {
        Rec u = r.needUser();
        Rec d = r.store().find("diaries", "id", r.num("id", 0));
        if (d == null) throw new ApiError(404, "该日记不存在");
        if (d.num("peopleid") != u.num("userId")) throw new ApiError(403, "只能删除自己的日记");
        r.store().remove("diaries", d);
        r.store().removeWhere("diaryStars", "diaryid", d.num("id"));
        r.store().removeWhere("reports", "moduleId", d.num("id"));
        return "删除成功";
    }

    /** Whether a path names a file the upload call stored (or a file of the static tree). */
    static boolean stored(Req r, String path) {
        if (path.isEmpty() || path.contains("..") || path.startsWith("/") || path.startsWith("http")) return false;
        return new File(r.server.uploadDir, path).isFile() || new File(r.server.wwwDir, path).isFile();
    }

    /**
     * json DiaryParamInfo {content, audioFile, audioTime, imgs, planPeopleDetailId, subjectId, userPublicStatus}: a
     * diary in a topic. A free circle is joined on the way; a bought circle needs joining first. Text, images or
     * voice needed; files must be ones uploaded before. New diaries wait for the teacher's check (learnstatus 1).
     */
    Object publish(Req r) {
        Rec u = r.needUser();
        Rec body = r.body();
        Rec s = needSubject(r, 0, body.num("subjectId"));
        Rec c = needCircle(r, s.num("barid"));
        if (!joined(r, u, c.num("id"))) {
            if (c.num("free") != 0) throw new ApiError(403, "请先加入该学习圈");
            r.store().list("circleMembers").add(new Rec().with("userId", u.num("userId")).with("barId", c.num("id"))
                    .with("createtime", StubServer.now()));
        }
        String content = body.str("content").trim();
        String audio = body.get("audioFile") == null ? "" : body.str("audioFile").trim();
        List<String> imgs = new ArrayList<>();
        Object l = body.get("imgs");
        if (l instanceof List) for (Object o : (List<?>) l) if (o != null && !String.valueOf(o).trim().isEmpty()) imgs.add(String.valueOf(o).trim());
        if (content.isEmpty() && imgs.isEmpty() && audio.isEmpty()) throw new ApiError(400, "请输入日记内容");
        if (imgs.size() > 9) throw new ApiError(400, "最多上传9张图片");
        for (String p : imgs) if (!stored(r, p)) throw new ApiError(400, "图片不存在，请重新上传");
        if (!audio.isEmpty() && !stored(r, audio)) throw new ApiError(400, "音频不存在，请重新上传");
        long detailId = body.num("planPeopleDetailId");
        if (detailId > 0 && r.store().find("planDetails", "id", detailId) == null) throw new ApiError(404, "该日任务不存在");
        Rec d = new Rec();
        d.put("id", 0L);
        d.put("peopleid", u.num("userId"));
        d.put("barid", c.num("id"));
        d.put("subjectid", s.num("id"));
        d.put("content", content);
        d.put("userpublicstatus", body.num("userPublicStatus") == 1 ? 1L : 0L);
        d.put("planpeopledetailid", detailId);
        d.put("sysispublic", 1L);
        d.put("learnstatus", 1L);
        d.put("teachercomment", "");
        d.put("audiotime", audio.isEmpty() ? 0L : Math.max(1, body.num("audioTime")));
        d.put("orderseq", 0L);
        d.put("createtime", StubServer.now());
        d.put("audioFile", audio);
        d.put("recommend", 0L);
        d.put("imgFiles", imgs);
        d.put("audituser", "");
        r.store().insert("diaries", "id", d);
        return StubServer.ok(diaryInfo(r, d, u), "发布成功");
    }

    /**
     * Multipart, one part per file (the app names them "fileName "): stores each under learnbar/&lt;userId&gt;/ and
     * answers the relative paths in order (the extension is kept: the app tells the voice by ".mp3").
     */
    Object upload(Req r) throws Exception {
        Rec u = r.needUser();
        List<String> out = new ArrayList<>();
        int n = 0;
        for (Part p : r.parts) {
            if (p.filename == null) continue;
            String name = new File(p.filename.replace('\\', '/')).getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (!UPLOAD_TYPES.contains(ext)) throw new ApiError(400, "不支持的文件类型: " + name);
            if (p.data == null || p.data.length == 0) throw new ApiError(400, "文件为空: " + name);
            out.add(r.server.saveUpload("learnbar/" + u.num("userId"), System.currentTimeMillis() + "_" + (++n) + "." + ext, p.data));
        }
        if (out.isEmpty()) throw new ApiError(400, "请选择要上传的文件");
        return out;
    }

    // ------------------------------------------------------------------------------------------------ stars, reports

    static Rec needVisibleDiary(Req r, Rec u, long id) {
        Rec d = r.store().find("diaries", "id", id);
        if (d == null || (!visible(d) && d.num("peopleid") != u.num("userId"))) throw new ApiError(404, "该日记不存在");
        return d;
    }

    /** q diaryId: stars a diary once; answers the Star. */
    Object addStar(Req r) {
        Rec u = r.needUser();
        Rec d = needVisibleDiary(r, u, r.num("diaryId", 0));
        for (Rec st : r.store().where("diaryStars", "diaryid", d.num("id")))
            if (st.num("peopleid") == u.num("userId")) throw new ApiError(400, "您已经点过赞了");
        Rec st = r.store().insert("diaryStars", "id", new Rec().with("id", 0L).with("peopleid", u.num("userId")).with("barid", d.num("barid"))
                .with("subjectid", d.num("subjectid")).with("diaryid", d.num("id")).with("createtime", StubServer.now()));
        return st.pick("id", "peopleid", "barid", "subjectid", "diaryid", "createtime")
                .with("peoplenick", u.str("name")).with("peopleheadimg", u.str("headImg"));
    }

    /** q diaryId: takes the user's star back. */
    Object removeStar(Req r) {
        Rec u = r.needUser();
        Rec d = needVisibleDiary(r, u, r.num("diaryId", 0));
        for (Rec st : r.store().where("diaryStars", "diaryid", d.num("id")))
            if (st.num("peopleid") == u.num("userId")) {
                r.store().remove("diaryStars", st);
                return StubServer.ok(null, "已取消");
            }
        throw new ApiError(400, "您还没有点赞");
    }

    /** Report reasons: {type: label}. */
    Object reportTypes(Req r) {
        List<Rec> l = new ArrayList<>(r.store().list("reportTypes"));
        StubServer.sortBy(l, "type", false);
        Map<String, String> out = new LinkedHashMap<>();
        for (Rec t : l) out.put(t.str("type"), t.str("label"));
        return out;
    }

    /** {moduleId (diary id), type}, q content: a report of a diary, once per user and diary. */
    Object report(Req r) {
        Rec u = r.needUser();
        String type = r.param("type", "");
        if (r.store().find("reportTypes", "type", type) == null) throw new ApiError(400, "请选择举报类型");
        Rec d = needVisibleDiary(r, u, r.num("moduleId", 0));
        for (Rec x : r.store().where("reports", "moduleId", d.num("id")))
            if (x.num("userId") == u.num("userId")) throw new ApiError(400, "您已举报过该动态");
        r.store().insert("reports", "id", new Rec().with("id", 0L).with("userId", u.num("userId")).with("moduleId", d.num("id"))
                .with("type", type).with("content", r.param("content", "").trim()).with("createtime", StubServer.now()));
        return "举报成功";
    }
}
