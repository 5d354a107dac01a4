/*
 * Stand-in for the app backend's exercise calls (公考AI tab: question bank, papers, records, notes, ranks): the
 * module trees, assembling a paper from the bank (question/paper, compacts/paper), grading a submitted paper against
 * the stored answers (…/paper/submit), reports, records, statistics and ranks computed from the stored attempts,
 * collects, notes, mistakes, error feedback, the daily current-affairs tests and the bank sets.
 * Collections (seed in data/exercise.json): questions, questionModules, bankModules, papers, politicsBanks,
 * questionBankClasses, userPapers (attempts), answerRecords, mistakes, collects, notes, errorReports, compacts,
 * compactRecords.
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ExerciseApi implements Domain {

    /** Paper sources (QuestionPaperInfo.source) as the app's screens send them. */
    static final int SRC_SET = 1, SRC_MODULE = 2, SRC_COMPACT = 3, SRC_PLAN = 5, SRC_POLITICS = 6, SRC_RANDOM = 7;
    /** Questions in a module practice, a random practice and a daily incentive-mode paper. */
    static final int MODULE_COUNT = 10, RANDOM_COUNT = 10, COMPACT_COUNT = 10;
    /** Bank modules whose attempts make up question/v1/monthRecord (时政月考) and specialRecord (时政专项). */
    static final long MONTH_MODULE = 5, SPECIAL_MODULE = 6;

    static final String[] RECORD_FIELDS = {"name", "id", "bankId", "paperno", "peopleid", "qcount", "errcount", "rightcount",
            "nonecount", "source", "sourceid", "createtime", "consumetime", "isfinished"};

    public void register(Router r) {
        r.get("question/v1/modulesTree", this::modulesTree)
                .get("question/v1/banks/modulesTree", this::banksTree)
                .get("collects/v1/my", this::myCollects)
                .get("notes/v1/my", this::myNotes)
                .get("question/v1/myMistaken", this::myMistakes)
                .get("question/paper", this::paper)
                .get("compacts/paper", this::compactPaper)
                .post("question/paper/submit", this::submit)
                .post("compacts/paper/submit", this::compactSubmit)
                .get("question/myPaper/report", this::report)
                .post("question/error/report", this::errorReport)
                .post("notes/{questionId}", this::saveNote)
                .post("notes/{questionId}/delete", this::deleteNote)
                .post("collects/collect/{questionId}", this::collect)
                .post("collects/cancel/{questionId}", this::cancelCollect)
                .get("question/question/detail", this::questionDetail)
                .get("question/v1/monthRecord", this::monthRecord)
                .get("question/v1/specialRecord", this::specialRecord)
                .get("question/myPapers", this::myPapers)
                .post("question/myMistaken/delete/{questionId}", this::deleteMistake)
                .get("stat/v1/user", this::stat)
                .get("stat/ranks/{moduleId}", this::ranks)
                .get("stat/ranks/{moduleId}/user", this::userRank)
                .get("question/politics/month/signed/times", this::politicsSigned)
                .get("question/politicsBanks", this::politicsBanks)
                .get("question/v1/banks/suit/{moduleId}", this::suitOfModule)
                .get("question/banks/suit", this::suitAll);
    }

    // ------------------------------------------------------------------------------------------------ helpers

    static List<Long> ids(Object o) {
        List<Long> out = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<?>) o) out.add(Rec.toLong(x));
        return out;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** "C,a,B" -> "a,B,C" (order-free, case kept), as the app compares answers. Empty gives "". */
    static String sortAnswer(String s) {
        if (s == null || s.trim().isEmpty()) return "";
        String[] a = s.replace(" ", "").split(",");
        Arrays.sort(a, String.CASE_INSENSITIVE_ORDER);
        StringBuilder b = new StringBuilder();
        for (String x : a) {
            if (x.isEmpty()) continue;
            if (b.length() > 0) b.append(',');
            b.append(x);
        }
        return b.toString();
    }

    static boolean has(Req r, String coll, long userId, long questionId) {
        return find(r, coll, userId, questionId) != null;
    }

    static Rec find(Req r, String coll, long userId, long questionId) {
        for (Rec x : r.store().where(coll, "userId", userId)) if (x.num("questionId") == questionId) return x;
        return null;
    }

    static Rec question(Req r, long id) {
        return r.store().find("questions", "id", id);
    }

    static Rec needQuestion(Req r, long id) {
        Rec q = question(r, id);
        if (q == null) throw new ApiError(404, "题目不存在");
        return q;
    }

    /** The question as QuestionInfo for the user: collect and note filled in; answer/right as given. */
    static Rec questionInfo(Req r, Rec q, Rec user, String bankname, int no, String answer, long right) {
        Rec o = q.pick("id", "type", "question", "content", "result", "analysis", "moduleid", "rootmoduleid");
        o.put("no", (long) no);
        o.put("sort", (long) no);
        o.put("bankname", bankname == null || bankname.isEmpty() ? q.str("bankname") : bankname);
        if (answer != null && !answer.isEmpty()) o.put("answer", answer);
        o.put("right", right);
        long uid = user == null ? 0 : user.num("userId");
        o.put("collect", user != null && has(r, "collects", uid, q.num("id")) ? 1L : 0L);
        Rec note = user == null ? null : find(r, "notes", uid, q.num("id"));
        o.put("note", note == null ? "" : note.str("content"));
        return o;
    }

    /** Whether the question lies in module m (its own module, its root, or its ranking subject); 0 = all. */
    static boolean inModule(Rec q, long m) {
        return m == 0 || q.num("moduleid") == m || q.num("rootmoduleid") == m || q.num("subjectid") == m;
    }

    /** The user's latest answer record per question. */
    static Map<Long, Rec> latestAnswers(Req r, long userId) {
        Map<Long, Rec> m = new LinkedHashMap<>();
        for (Rec a : r.store().where("answerRecords", "userId", userId)) {
            Rec old = m.get(a.num("questionId"));
            if (old == null || old.str("createtime").compareTo(a.str("createtime")) <= 0) m.put(a.num("questionId"), a);
        }
        return m;
    }

    // ------------------------------------------------------------------------------------------------ trees

    /** Tree nodes (roots with children) of a module collection, by sort; leafOf maps each child to its root. */
    static List<Rec> roots(Req r, String coll) {
        List<Rec> l = new ArrayList<>(r.store().where(coll, "parentId", 0));
        StubServer.sortBy(l, "sort", false);
        return l;
    }

    static List<Rec> children(Req r, String coll, long parentId) {
        List<Rec> l = new ArrayList<>(r.store().where(coll, "parentId", parentId));
        StubServer.sortBy(l, "sort", false);
        return l;
    }

    /** A node {id, name, counts…, questions} over the given question ids, counted for the user. */
    static Rec node(Req r, Rec module, List<Long> qids, Rec user) {
        Rec o = new Rec().with("id", module.num("id")).with("name", module.str("name"));
        long done = 0, right = 0, mistaken = 0, collected = 0, noted = 0;
        if (user != null) {
            long uid = user.num("userId");
            Map<Long, Rec> latest = latestAnswers(r, uid);
            for (Long q : qids) {
                Rec a = latest.get(q);
                if (a != null) done++;
                if (a != null && a.num("right") == 2) right++;
                if (has(r, "mistakes", uid, q)) mistaken++;
                if (has(r, "collects", uid, q)) collected++;
                if (has(r, "notes", uid, q)) noted++;
            }
        }
        o.put("totalCount", (long) qids.size());
        o.put("doCount", done);
        o.put("rightCount", right);
        o.put("mistickenCount", mistaken);
        o.put("collectionCount", collected);
        o.put("noteCount", noted);
        o.put("questions", qids);
        return o;
    }

    /** Question ids of a knowledge module (a root holds its children's questions too). */
    static List<Long> moduleQuestions(Req r, long moduleId) {
        List<Long> out = new ArrayList<>();
        for (Rec q : r.store().list("questions"))
            if (q.num("moduleid") == moduleId || q.num("rootmoduleid") == moduleId) out.add(q.num("id"));
        return out;
    }

    /** The knowledge tree; when coll is given, each node keeps only the user's questions of that collection and empty nodes are left out. */
    Object knowledgeTree(Req r, Rec user, String coll) {
        List<Rec> out = new ArrayList<>();
        for (Rec root : roots(r, "questionModules")) {
            List<Long> rq = filter(r, moduleQuestions(r, root.num("id")), user, coll);
            if (coll != null && rq.isEmpty()) continue;
            Rec n = node(r, root, rq, user);
            List<Rec> kids = new ArrayList<>();
            for (Rec c : children(r, "questionModules", root.num("id"))) {
                List<Long> cq = filter(r, moduleQuestions(r, c.num("id")), user, coll);
                if (coll != null && cq.isEmpty()) continue;
                kids.add(node(r, c, cq, user));
            }
            n.put("children", kids);
            out.add(n);
        }
        return out;
    }

    static List<Long> filter(Req r, List<Long> qids, Rec user, String coll) {
        if (coll == null) return qids;
        List<Long> out = new ArrayList<>();
        for (Long q : qids) if (has(r, coll, user.num("userId"), q)) out.add(q);
        return out;
    }

    /** Knowledge modules with the logged-in user's counts (zeros when not logged in). */
    Object modulesTree(Req r) {
        return knowledgeTree(r, r.user(), null);
    }

    Object myCollects(Req r) {
        return knowledgeTree(r, r.needUser(), "collects");
    }

    Object myNotes(Req r) {
        return knowledgeTree(r, r.needUser(), "notes");
    }

    Object myMistakes(Req r) {
        return knowledgeTree(r, r.needUser(), "mistakes");
    }

    /** Question ids of the papers of a bank module and its children. */
    static List<Long> bankQuestions(Req r, long moduleId) {
        Set<Long> s = new LinkedHashSet<>();
        for (Rec p : papersOf(r, moduleId)) s.addAll(ids(p.get("questionIds")));
        return new ArrayList<>(s);
    }

    /** Papers of a bank module or of its children (moduleId <= 0: all), by sort. */
    static List<Rec> papersOf(Req r, long moduleId) {
        List<Rec> l = new ArrayList<>();
        for (Rec p : r.store().list("papers")) {
            if (moduleId > 0 && p.num("moduleId") != moduleId) {
                Rec m = r.store().find("bankModules", "id", p.num("moduleId"));
                if (m == null || m.num("parentId") != moduleId) continue;
            }
            l.add(p);
        }
        StubServer.sortBy(l, "sort", false);
        return l;
    }

    /** The bank (paper category) tree with the logged-in user's counts. */
    Object banksTree(Req r) {
        Rec user = r.user();
        List<Rec> out = new ArrayList<>();
        for (Rec root : roots(r, "bankModules")) {
            Rec n = node(r, root, bankQuestions(r, root.num("id")), user);
            List<Rec> kids = new ArrayList<>();
            for (Rec c : children(r, "bankModules", root.num("id"))) kids.add(node(r, c, bankQuestions(r, c.num("id")), user));
            n.put("children", kids);
            out.add(n);
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------------ access

    /**
     * Whether the user may open papers of a bank class: free classes always, others when the user owns one of the
     * class's goods. Null when allowed, else the refusal text.
     */
    static String classRefusal(Req r, Rec user, long bankClass) {
        if (bankClass <= 0) return null;
        Rec c = r.store().find("questionBankClasses", "id", bankClass);
        if (c == null || c.bool("free")) return null;
        for (Long g : ids(c.get("goodsIds"))) if (CourseApi.owns(r, user, g)) return null;
        return "您还没有开通“" + c.str("name") + "”，购买后即可作答";
    }

    /** The goods tag under which a class's goods are sold (0 when none). */
    static long classTag(Req r, long bankClass) {
        Rec c = r.store().find("questionBankClasses", "id", bankClass);
        if (c == null) return 0;
        for (Long g : ids(c.get("goodsIds"))) {
            Rec goods = r.store().find("goods", "id", g);
            if (goods != null && !ids(goods.get("tagIds")).isEmpty()) return ids(goods.get("tagIds")).get(0);
        }
        return 0;
    }

    // ------------------------------------------------------------------------------------------------ papers

    /** The user's attempt with this key that is not yet handed in, or null. */
    static Rec openAttempt(Req r, long userId, long source, String sourceId, long bankId) {
        for (Rec a : r.store().where("userPapers", "peopleid", userId))
            if (a.num("isfinished") == 0 && a.num("source") == source && a.str("sourceid").equals(sourceId) && a.num("bankId") == bankId)
                return a;
        return null;
    }

    static Rec newAttempt(Req r, Rec user, String name, long bankId, long source, String sourceId, String planBankType, List<Long> qids) {
        long id = r.store().nextId("userPapers", "id");
        Rec a = new Rec();
        a.put("id", id);
        a.put("paperno", "P" + String.format("%08d", id * 7919) + Long.toHexString(System.currentTimeMillis() % 65536).toUpperCase(Locale.ROOT));
        a.put("peopleid", user.num("userId"));
        a.put("name", name);
        a.put("bankId", bankId);
        a.put("source", source);
        a.put("sourceid", sourceId);
        a.put("planBankType", planBankType == null ? "" : planBankType);
        a.put("questionIds", qids);
        a.put("answers", new Rec());
        a.put("qcount", (long) qids.size());
        a.put("rightcount", 0L);
        a.put("errcount", 0L);
        a.put("nonecount", (long) qids.size());
        a.put("rightrate", 0.0);
        a.put("createtime", StubServer.now());
        a.put("submittime", "");
        a.put("consumetime", 0L);
        a.put("isfinished", 0L);
        return r.store().insert("userPapers", "id", a);
    }

    /** QuestionPaperInfo of an attempt (questions carry the stored answers once handed in). */
    static Rec paperInfo(Req r, Rec a, Rec user) {
        Rec o = a.pick("name", "id", "bankId", "paperno", "peopleid", "qcount", "errcount", "rightcount", "nonecount", "source",
                "sourceid", "createtime", "consumetime", "isfinished");
        List<Rec> qs = new ArrayList<>();
        Map<?, ?> answers = a.get("answers") instanceof Map ? (Map<?, ?>) a.get("answers") : new Rec();
        int no = 0;
        for (Long qid : ids(a.get("questionIds"))) {
            Rec q = question(r, qid);
            if (q == null) continue;
            Object ans = answers.get(String.valueOf(qid));
            String answer = ans instanceof Map ? Rec.text(((Map<?, ?>) ans).get("answer")) : null;
            long right = ans instanceof Map ? Rec.toLong(((Map<?, ?>) ans).get("right")) : 0;
            qs.add(questionInfo(r, q, user, a.str("name"), ++no, answer, right));
        }
        o.put("questions", qs);
        return o;
    }

    /** Up to n question ids from the pool, those the user has not yet answered right first, in random order. */
    static List<Long> pick(Req r, List<Long> pool, long userId, int n) {
        Map<Long, Rec> latest = latestAnswers(r, userId);
        List<Long> fresh = new ArrayList<>(), known = new ArrayList<>();
        for (Long q : pool) {
            Rec a = latest.get(q);
            if (a != null && a.num("right") == 2) known.add(q);
            else fresh.add(q);
        }
        shuffle(r, fresh);
        shuffle(r, known);
        List<Long> out = new ArrayList<>(fresh);
        out.addAll(known);
        return out.size() > n ? new ArrayList<>(out.subList(0, n)) : out;
    }

    static void shuffle(Req r, List<Long> l) {
        for (int i = l.size() - 1; i > 0; i--) Collections.swap(l, i, r.store().randomInt(i + 1));
    }

    /**
     * q {bankId, planBankType, source, bankClass, sourceId}. The user's open attempt of this paper, else a new one:
     * source 1 a bank set (bankId; bank class checked), 2 a module practice (sourceId = module), 5 a plan task
     * (bankId = bank paper, sourceId = plan detail), 6 a daily current-affairs test (bankId), 7 the day's random
     * practice (sourceId = date).
     */
    Object paper(Req r) {
        Rec user = r.needUser();
        long uid = user.num("userId");
        long source = r.num("source", -1), bankId = r.num("bankId", 0);
        String sourceId = r.param("sourceId", "");
        String planBankType = r.param("planBankType", "");
        String name;
        List<Long> qids;
        if (source == SRC_SET || source == SRC_PLAN) {
            Rec p = r.store().find("papers", "id", bankId);
            if (p == null) throw new ApiError(404, "试卷不存在");
            String refused = classRefusal(r, user, Math.max(p.num("questionbankclass"), source == SRC_SET ? r.num("bankClass", 0) : 0));
            if (refused != null) throw new ApiError(403, refused);
            name = p.str("name");
            qids = ids(p.get("questionIds"));
            if (source == SRC_SET) sourceId = String.valueOf(bankId);
        } else if (source == SRC_MODULE) {
            long moduleId = Rec.toLong(sourceId);
            Rec m = r.store().find("questionModules", "id", moduleId);
            if (m == null) throw new ApiError(404, "该模块不存在");
            name = m.str("name") + "专项练习";
            qids = null;
            Rec open = openAttempt(r, uid, source, sourceId, bankId);
            if (open != null) return paperInfo(r, open, user);
            qids = pick(r, moduleQuestions(r, moduleId), uid, MODULE_COUNT);
        } else if (source == SRC_POLITICS) {
            Rec p = r.store().find("politicsBanks", "id", bankId);
            if (p == null || p.str("createtime").compareTo(StubServer.now()) > 0) throw new ApiError(404, "该测验不存在");
            name = p.str("name");
            qids = ids(p.get("questionIds"));
            sourceId = String.valueOf(bankId);
        } else if (source == SRC_RANDOM) {
            if (sourceId.isEmpty()) sourceId = today();
            name = "随机练习 " + sourceId;
            Rec open = openAttempt(r, uid, source, sourceId, bankId);
            if (open != null) return paperInfo(r, open, user);
            List<Long> pool = new ArrayList<>();
            for (Rec q : r.store().list("questions")) pool.add(q.num("id"));
            qids = pick(r, pool, uid, RANDOM_COUNT);
        } else {
            throw new ApiError(400, "不支持的练习类型");
        }
        if (qids.isEmpty()) throw new ApiError(404, "没有找到相应的试题");
        Rec open = openAttempt(r, uid, source, sourceId, bankId);
        if (open == null) open = newAttempt(r, user, name, bankId, source, sourceId, planBankType, qids);
        return paperInfo(r, open, user);
    }

    /** The user's incentive-mode plan that may be answered today, else an ApiError. */
    static Rec answerableCompact(Req r, Rec user, long compactId) {
        Rec c = r.store().find("compacts", "id", compactId);
        if (c == null || c.num("peopleid") != user.num("userId")) throw new ApiError(404, "激励计划不存在");
        if (c.num("status") != 0 && c.num("status") != 1) throw new ApiError(400, "该激励计划已结束");
        if (!StubServer.inWindow(c, "starttime", "endtime")) throw new ApiError(400, "不在激励计划的答题时间内");
        if (c.str("lastanswertime").startsWith(today())) throw new ApiError(400, "今天已经答过题了，明天再来吧");
        return c;
    }

    /** q {cardType, compactId}: today's paper of the user's incentive-mode plan (source 3). */
    Object compactPaper(Req r) {
        Rec user = r.needUser();
        long compactId = r.num("compactId", 0);
        Rec c = answerableCompact(r, user, compactId);
        String sourceId = String.valueOf(compactId);
        Rec open = openAttempt(r, user.num("userId"), SRC_COMPACT, sourceId, 0);
        if (open != null && !open.str("createtime").startsWith(today())) {
            r.store().remove("userPapers", open);
            open = null;
        }
        if (open == null) {
            List<Long> pool = new ArrayList<>();
            for (Rec q : r.store().list("questions")) pool.add(q.num("id"));
            List<Long> qids = pick(r, pool, user.num("userId"), COMPACT_COUNT);
            open = newAttempt(r, user, "激励模式第" + (c.num("runingdays") + 1) + "天", 0, SRC_COMPACT, sourceId, "", qids);
            open.put("cardType", r.num("cardType", 0));
        }
        return paperInfo(r, open, user);
    }

    /** json QuestionPaperInfo (id, paperno, consumetime, questions with answer): grades a bank paper. PagerReport. */
    Object submit(Req r) {
        Rec user = r.needUser();
        Rec a = attemptOfBody(r, user);
        if (a.num("source") == SRC_COMPACT) throw new ApiError(400, "激励模式试卷请在激励模式中提交");
        grade(r, user, a, r.body());
        return report(r, a, user);
    }

    /** json QuestionPaperInfo of an incentive-mode paper: grades it and updates the plan. PagerReport. */
    Object compactSubmit(Req r) {
        Rec user = r.needUser();
        Rec a = attemptOfBody(r, user);
        if (a.num("source") != SRC_COMPACT) throw new ApiError(400, "该试卷不是激励模式试卷");
        Rec c = answerableCompact(r, user, Rec.toLong(a.str("sourceid")));
        grade(r, user, a, r.body());
        c.put("answercount", c.num("answercount") + a.num("qcount"));
        c.put("rightcount", c.num("rightcount") + a.num("rightcount"));
        // CompactsInfo.rightrate is a 0..1 ratio: StimulatePlanAdapter and StimulatePlanDetailActivity show it * 100.
        c.put("rightrate", rate(c.num("rightcount"), c.num("answercount")));
        c.put("runingdays", c.num("runingdays") + 1);
        c.put("lastanswertime", a.str("submittime"));
        if (c.num("status") == 0) c.put("status", 1L);
        StringBuilder err = new StringBuilder(), ql = new StringBuilder();
        Map<?, ?> answers = (Map<?, ?>) a.get("answers");
        for (Long q : ids(a.get("questionIds"))) {
            Object x = answers.get(String.valueOf(q));
            long right = x instanceof Map ? Rec.toLong(((Map<?, ?>) x).get("right")) : 0;
            if (err.length() > 0) {
                err.append(';');
                ql.append('-');
            }
            err.append(right == 2 ? "1" : right == 1 ? "0" : "2");
            ql.append(q);
        }
        long sort = r.store().where("compactRecords", "compactid", c.num("id")).size() + 1;
        r.store().insert("compactRecords", "id", new Rec().with("id", 0L).with("compactid", c.num("id"))
                .with("peopleid", user.num("userId")).with("consumetime", a.num("consumetime")).with("rightrate", a.dbl("rightrate"))
                .with("createtime", a.str("submittime")).with("errlist", err.toString()).with("qlist", ql.toString())
                .with("paperno", a.str("paperno")).with("sort", sort).with("answerdate", System.currentTimeMillis()));
        return report(r, a, user);
    }

    static Rec attemptOfBody(Req r, Rec user) {
        Rec body = r.body();
        Rec a = r.store().find("userPapers", "id", body.num("id"));
        if (a == null || a.num("peopleid") != user.num("userId")
                || (!body.str("paperno").isEmpty() && !body.str("paperno").equals(a.str("paperno"))))
            throw new ApiError(404, "试卷不存在");
        if (a.num("isfinished") == 1) throw new ApiError(400, "该试卷已提交，请勿重复提交");
        if (body.num("consumetime") < 1) throw new ApiError(400, "请认真答题哦!");
        return a;
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Grades the submitted answers against the stored results; stores answers, answer records and mistakes. */
    static void grade(Req r, Rec user, Rec a, Rec body) {
        long uid = user.num("userId");
        Map<Long, String> given = new LinkedHashMap<>();
        Object qs = body.get("questions");
        if (qs instanceof List) for (Object o : (List<?>) qs) {
            if (!(o instanceof Map)) continue;
            Map<?, ?> m = (Map<?, ?>) o;
            Object ans = m.get("answer");
            if (ans != null) given.put(Rec.toLong(m.get("id")), sortAnswer(Rec.text(ans)));
        }
        String now = StubServer.now();
        Rec answers = new Rec();
        long right = 0, wrong = 0, none = 0;
        for (Long qid : ids(a.get("questionIds"))) {
            Rec q = question(r, qid);
            String ans = given.get(qid);
            if (q == null || ans == null || ans.isEmpty()) {
                none++;
                continue;
            }
            boolean ok = ans.equalsIgnoreCase(sortAnswer(q.str("result")));
            long rv = ok ? 2 : 1;
            if (ok) right++;
            else wrong++;
            answers.put(String.valueOf(qid), new Rec().with("answer", ans).with("right", rv));
            r.store().list("answerRecords").add(new Rec().with("userId", uid).with("questionId", qid).with("paperId", a.num("id"))
                    .with("answer", ans).with("right", rv).with("createtime", now));
            if (!ok && !has(r, "mistakes", uid, qid))
                r.store().list("mistakes").add(new Rec().with("userId", uid).with("questionId", qid).with("createtime", now));
        }
        a.put("answers", answers);
        a.put("rightcount", right);
        a.put("errcount", wrong);
        a.put("nonecount", none);
        a.put("rightrate", a.num("qcount") == 0 ? 0.0 : round2(right * 100.0 / a.num("qcount")));
        a.put("consumetime", body.num("consumetime"));
        a.put("submittime", now);
        a.put("isfinished", 1L);
    }

    /** PagerReport of an attempt: the paper with the user's answers, right rate, average rate of the same paper, lists. */
    static Rec report(Req r, Rec a, Rec user) {
        Rec o = paperInfo(r, a, user);
        o.put("rightrate", a.dbl("rightrate"));
        double sum = 0;
        int n = 0;
        for (Rec x : r.store().list("userPapers"))
            if (x.num("isfinished") == 1 && x.num("source") == a.num("source") && x.num("bankId") == a.num("bankId")
                    && x.str("sourceid").equals(a.str("sourceid"))) {
                sum += x.dbl("rightrate");
                n++;
            }
        o.put("avgRate", n == 0 ? 0.0 : round2(sum / n));
        StringBuilder rl = new StringBuilder(), el = new StringBuilder(), nl = new StringBuilder();
        for (Object q : (List<?>) o.get("questions")) {
            Rec qi = (Rec) q;
            StringBuilder b = qi.num("right") == 2 ? rl : qi.num("right") == 1 ? el : nl;
            if (b.length() > 0) b.append(',');
            b.append(qi.num("id"));
        }
        o.put("rightllist", rl.toString());
        o.put("errllist", el.toString());
        o.put("nonelist", nl.toString());
        o.put("detail", "共" + a.num("qcount") + "题，答对" + a.num("rightcount") + "题，答错" + a.num("errcount") + "题，未做" + a.num("nonecount") + "题");
        return o;
    }

    /** q paperNo: the report of one of the user's papers. */
    Object report(Req r) {
        Rec user = r.needUser();
        Rec a = r.store().find("userPapers", "paperno", r.param("paperNo", ""));
        if (a == null || a.num("peopleid") != user.num("userId")) throw new ApiError(404, "试卷不存在");
        return report(r, a, user);
    }

    // ------------------------------------------------------------------------------------------------ questions

    /** json {questionid, mobile (contact), errorfeedback}. */
    Object errorReport(Req r) {
        Rec user = r.needUser();
        Rec b = r.body();
        needQuestion(r, b.num("questionid"));
        if (b.str("errorfeedback").trim().isEmpty()) throw new ApiError(400, "内容不能为空");
        if (b.str("mobile").trim().isEmpty()) throw new ApiError(400, "联系方式不能为空");
        r.store().insert("errorReports", "id", new Rec().with("id", 0L).with("userId", user.num("userId"))
                .with("questionid", b.num("questionid")).with("mobile", b.str("mobile").trim())
                .with("errorfeedback", b.str("errorfeedback").trim()).with("createtime", StubServer.now()));
        return "反馈成功";
    }

    /** {questionId}, q content: saves the user's note on the question. */
    Object saveNote(Req r) {
        Rec user = r.needUser();
        long qid = r.num("questionId", 0);
        needQuestion(r, qid);
        String content = r.param("content", "").trim();
        if (content.isEmpty()) throw new ApiError(400, "笔记不可为空");
        Rec n = find(r, "notes", user.num("userId"), qid);
        if (n == null) n = new Rec().with("userId", user.num("userId")).with("questionId", qid);
        n.put("content", content);
        n.put("updatetime", StubServer.now());
        if (!r.store().list("notes").contains(n)) r.store().list("notes").add(n);
        return "保存成功";
    }

    Object deleteNote(Req r) {
        Rec user = r.needUser();
        Rec n = find(r, "notes", user.num("userId"), r.num("questionId", 0));
        if (n == null) throw new ApiError(404, "笔记不存在");
        r.store().remove("notes", n);
        return "删除成功";
    }

    Object collect(Req r) {
        Rec user = r.needUser();
        long qid = r.num("questionId", 0);
        needQuestion(r, qid);
        if (!has(r, "collects", user.num("userId"), qid))
            r.store().list("collects").add(new Rec().with("userId", user.num("userId")).with("questionId", qid).with("createtime", StubServer.now()));
        return "收藏成功";
    }

    Object cancelCollect(Req r) {
        Rec user = r.needUser();
        Rec c = find(r, "collects", user.num("userId"), r.num("questionId", 0));
        if (c != null) r.store().remove("collects", c);
        return "取消收藏成功";
    }

    Object deleteMistake(Req r) {
        Rec user = r.needUser();
        Rec m = find(r, "mistakes", user.num("userId"), r.num("questionId", 0));
        if (m == null) throw new ApiError(404, "该错题不存在");
        r.store().remove("mistakes", m);
        return "删除成功";
    }

    /** q questionId: the question with the user's collect, note and latest answer. */
    Object questionDetail(Req r) {
        Rec user = r.needUser();
        Rec q = needQuestion(r, r.num("questionId", 0));
        Rec a = latestAnswers(r, user.num("userId")).get(q.num("id"));
        return questionInfo(r, q, user, null, 1, a == null ? null : a.str("answer"), a == null ? 0 : a.num("right"));
    }

    // ------------------------------------------------------------------------------------------------ records

    static Rec record(Rec a) {
        Rec o = a.pick(RECORD_FIELDS);
        o.put("rightrateStr", String.valueOf(rate(a.num("rightcount"), a.num("qcount"))));
        return o;
    }

    /** The user's attempts passing the filter, newest first; q id > 0 is a cursor (older than that id), else pageNo pages. */
    static List<Rec> records(Req r, long bankModule) {
        Rec user = r.needUser();
        List<Rec> l = new ArrayList<>();
        for (Rec a : r.store().where("userPapers", "peopleid", user.num("userId"))) {
            if (bankModule > 0) {
                if (a.num("source") != SRC_SET) continue;
                Rec p = r.store().find("papers", "id", a.num("bankId"));
                if (p == null || p.num("moduleId") != bankModule) continue;
            }
            l.add(a);
        }
        StubServer.sortBy(l, "id", true);
        long cursor = r.num("id", 0), pageSize = r.num("pageSize", 10);
        List<Rec> pageList;
        if (cursor > 0) {
            List<Rec> older = new ArrayList<>();
            for (Rec a : l) if (a.num("id") < cursor) older.add(a);
            pageList = StubServer.page(older, 1, pageSize);
        } else {
            pageList = StubServer.page(l, r.num("pageNo", 1), pageSize);
        }
        List<Rec> out = new ArrayList<>();
        for (Rec a : pageList) out.add(record(a));
        return out;
    }

    Object monthRecord(Req r) {
        return records(r, MONTH_MODULE);
    }

    Object specialRecord(Req r) {
        return records(r, SPECIAL_MODULE);
    }

    Object myPapers(Req r) {
        return records(r, 0);
    }

    // ------------------------------------------------------------------------------------------------ stats, ranks

    /** {answerCount, rightCount} of a user's answer records within module m (0 = all). */
    static long[] tally(Req r, long userId, long m) {
        long answered = 0, right = 0;
        for (Rec a : r.store().where("answerRecords", "userId", userId)) {
            Rec q = question(r, a.num("questionId"));
            if (q == null || !inModule(q, m)) continue;
            answered++;
            if (a.num("right") == 2) right++;
        }
        return new long[]{answered, right};
    }

    static double rate(long right, long answered) {
        return answered == 0 ? 0.0 : Math.round(right * 10000.0 / answered) / 10000.0;
    }

    /** ExerciseStatInfo of the logged-in user: totals and one row per top knowledge module. */
    Object stat(Req r) {
        Rec user = r.needUser();
        long[] t = tally(r, user.num("userId"), 0);
        List<Rec> modules = new ArrayList<>();
        for (Rec m : roots(r, "questionModules")) {
            long[] mt = tally(r, user.num("userId"), m.num("id"));
            modules.add(new Rec().with("moduleName", m.str("name")).with("answerCount", mt[0]).with("rightCount", mt[1])
                    .with("rightRate", rate(mt[1], mt[0])));
        }
        return new Rec().with("answerCount", t[0]).with("rightCount", t[1]).with("rightRate", rate(t[1], t[0])).with("modules", modules);
    }

    /** The ranking of module m: users with answers there, by right answers, then right rate. */
    static List<Rec> ranking(Req r, long m) {
        Set<Long> users = new LinkedHashSet<>();
        for (Rec a : r.store().list("answerRecords")) users.add(a.num("userId"));
        List<Rec> l = new ArrayList<>();
        for (Long u : users) {
            Rec user = r.store().find("users", "userId", u);
            if (user == null) continue;
            long[] t = tally(r, u, m);
            if (t[0] == 0) continue;
            l.add(new Rec().with("userId", u).with("userName", user.str("name")).with("headImg", user.str("headImg"))
                    .with("rightCount", t[1]).with("rightRate", rate(t[1], t[0])));
        }
        Collections.sort(l, new Comparator<Rec>() {
            public int compare(Rec a, Rec b) {
                int c = Long.compare(b.num("rightCount"), a.num("rightCount"));
                if (c == 0) c = Double.compare(b.dbl("rightRate"), a.dbl("rightRate"));
                return c != 0 ? c : Long.compare(a.num("userId"), b.num("userId"));
            }
        });
        for (int i = 0; i < l.size(); i++) l.get(i).put("rankIndex", (long) (i + 1));
        return l;
    }

    /** {moduleId}, q {ps (page no), count (page size)}. List<RankInfo>. */
    Object ranks(Req r) {
        List<Rec> l = ranking(r, r.num("moduleId", 0));
        return StubServer.pickAll(StubServer.page(l, r.num("ps", 1), r.num("count", 10)), "userName", "headImg", "rankIndex",
                "rightCount", "rightRate");
    }

    /** {moduleId}: the logged-in user's RankInfo (rankIndex -1 when not ranked). */
    Object userRank(Req r) {
        Rec user = r.needUser();
        for (Rec x : ranking(r, r.num("moduleId", 0)))
            if (x.num("userId") == user.num("userId")) return x.pick("userName", "headImg", "rankIndex", "rightCount", "rightRate");
        return new Rec().with("userName", user.str("name")).with("headImg", user.str("headImg")).with("rankIndex", -1L)
                .with("rightCount", 0L).with("rightRate", 0.0);
    }

    // ------------------------------------------------------------------------------------------------ current-affairs tests

    /** Days ("yyyy-MM-dd") on which the user handed in a daily current-affairs test. */
    static Set<String> politicsDays(Req r, long userId) {
        Set<String> days = new LinkedHashSet<>();
        for (Rec a : r.store().where("userPapers", "peopleid", userId))
            if (a.num("source") == SRC_POLITICS && a.num("isfinished") == 1 && a.str("submittime").length() >= 10)
                days.add(a.str("submittime").substring(0, 10));
        return days;
    }

    /** ClockInfo: days with a handed-in test this month and in total. */
    Object politicsSigned(Req r) {
        Rec user = r.needUser();
        Set<String> days = politicsDays(r, user.num("userId"));
        String month = today().substring(0, 7);
        long inMonth = 0;
        for (String d : days) if (d.startsWith(month)) inMonth++;
        return new Rec().with("currMonthPunchOutDayCount", inMonth).with("totalPunchOutDay", (long) days.size());
    }

    /** q {name, pageNo, pageSize}: published tests, newest first; a known name is a cursor (items after it). */
    Object politicsBanks(Req r) {
        Rec user = r.user();
        List<Rec> l = new ArrayList<>();
        String now = StubServer.now();
        for (Rec p : r.store().list("politicsBanks")) if (p.str("createtime").compareTo(now) <= 0) l.add(p);
        StubServer.sortByText(l, "createtime", true);
        String name = r.param("name", "");
        long pageSize = r.num("pageSize", 10);
        int at = -1;
        for (int i = 0; i < l.size(); i++) if (!name.isEmpty() && l.get(i).str("name").equals(name)) at = i;
        List<Rec> pageList = at >= 0 ? StubServer.page(new ArrayList<>(l.subList(at + 1, l.size())), 1, pageSize)
                : StubServer.page(l, r.num("pageNo", 1), pageSize);
        List<Rec> out = new ArrayList<>();
        for (Rec p : pageList) {
            boolean done = false;
            if (user != null) for (Rec a : r.store().where("userPapers", "peopleid", user.num("userId")))
                if (a.num("source") == SRC_POLITICS && a.num("bankId") == p.num("id") && a.num("isfinished") == 1) done = true;
            out.add(p.pick("id", "name", "createtime").with("isFinished", done ? 1L : 0L));
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------------ bank sets

    /** CompleteExerciseInfo of the papers: paperno and isFinished from the user's latest attempt of each. */
    static List<Rec> suits(Req r, List<Rec> papers) {
        Rec user = r.user();
        List<Rec> out = new ArrayList<>();
        for (Rec p : papers) {
            Rec latest = null;
            if (user != null) for (Rec a : r.store().where("userPapers", "peopleid", user.num("userId")))
                if (a.num("source") == SRC_SET && a.num("bankId") == p.num("id") && (latest == null || a.num("id") > latest.num("id")))
                    latest = a;
            out.add(new Rec().with("id", p.num("id")).with("name", p.str("name")).with("label", p.str("label"))
                    .with("paperno", latest == null ? "" : latest.str("paperno"))
                    .with("questioncount", (long) ids(p.get("questionIds")).size())
                    .with("questionbankclass", p.num("questionbankclass"))
                    .with("isFinished", latest == null ? 0L : latest.num("isfinished")));
        }
        return out;
    }

    Object suitOfModule(Req r) {
        long m = r.num("moduleId", 0);
        if (r.store().find("bankModules", "id", m) == null) throw new ApiError(404, "该题库不存在");
        return suits(r, papersOf(r, m));
    }

    Object suitAll(Req r) {
        return suits(r, papersOf(r, 0));
    }
}
