/*
 * Stand-in for the app backend's book and e-book calls (book and e-book product pages, e-book reader): book detail,
 * e-book detail, chapter catalogue, journal issues. ("ebook/mine" is served by CourseApi.)
 * Collections: goods (goodstype 3 book, 4 e-book; an issue of a journal has journalbookid = the journal),
 * ebookChapters {id, ebookId, name, free, audiourl, contenturl, sortnum} (seed in data/goods.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.ArrayList;
import java.util.List;

public class EBookApi implements Domain {

    static final String[] BOOK_FIELDS = {"id", "name", "title", "mold", "imgurl", "sort", "buynum", "price", "standardprice",
            "goodstype", "broadcastgot", "virtually", "ispromotion", "promotionenddate", "ispointsredemption", "freight", "status",
            "isdeliver", "hammerprice", "sendsource", "banner", "detail", "htmlurl", "introduce", "goodscode", "speccode", "orderno",
            "journal", "classification"};
    static final String[] EBOOK_FIELDS = {"id", "name", "title", "mold", "imgurl", "sort", "buynum", "price", "standardprice",
            "goodstype", "broadcastgot", "virtually", "ispromotion", "promotionenddate", "ispointsredemption", "freight", "status",
            "isdeliver", "hammerprice", "banner", "detail", "displayPrice", "journal", "journalbookid", "orderno", "broadcastrate",
            "introduce", "classification", "htmlurl"};

    public void register(Router r) {
        r.get("books/{id}", this::book)
                .get("ebook/{eBookId}", this::ebook)
                .get("ebook/catalog/{eBookId}", this::catalog)
                .get("ebook/journal/catalog/{eBookId}", this::journalCatalog);
    }

    /** Goods of the type that is on sale or owned by the user; else 404. */
    static Rec needGoods(Req r, Rec user, long id, long type, String missing) {
        Rec g = r.store().find("goods", "id", id);
        if (g == null || g.num("goodstype") != type || (g.num("virtually") != 1 && !CourseApi.owns(r, user, id)))
            throw new ApiError(404, missing);
        return g;
    }

    /** Whether the user owns the e-book, or the journal it is an issue of. */
    static boolean ownsEBook(Req r, Rec user, Rec g) {
        return CourseApi.owns(r, user, g.num("id")) || (g.num("journalbookid") > 0 && CourseApi.owns(r, user, g.num("journalbookid")));
    }

    /** {id}: BookInfo with isbought. */
    Object book(Req r) {
        Rec user = r.user();
        Rec g = needGoods(r, user, r.num("id", 0), 3, "图书不存在或已下架");
        return g.pick(BOOK_FIELDS).with("isbought", CourseApi.owns(r, user, g.num("id")) ? 1 : 0);
    }

    /** {eBookId}: EBookInfo with isbought. */
    Object ebook(Req r) {
        Rec user = r.user();
        Rec g = needGoods(r, user, r.num("eBookId", 0), 4, "电子书不存在或已下架");
        return g.pick(EBOOK_FIELDS).with("isbought", ownsEBook(r, user, g) ? 1 : 0);
    }

    /** {eBookId}: chapters by sortnum; content and audio only of free chapters unless the user owns the e-book. */
    Object catalog(Req r) {
        Rec user = r.user();
        Rec g = needGoods(r, user, r.num("eBookId", 0), 4, "电子书不存在或已下架");
        boolean bought = ownsEBook(r, user, g);
        List<Rec> l = new ArrayList<>(r.store().where("ebookChapters", "ebookId", g.num("id")));
        StubServer.sortBy(l, "sortnum", false);
        List<Rec> out = new ArrayList<>();
        for (Rec c : l) {
            Rec o = c.pick("id", "name", "free", "audiourl", "contenturl", "sortnum").with("isbought", bought ? 1 : 0);
            // The reader plays audiourl as given (pages it resolves itself): a full address, as an audio host gives.
            if (!c.str("audiourl").isEmpty() && !c.str("audiourl").startsWith("http"))
                o.put("audiourl", "http://127.0.0.1:" + r.server.port() + "/res/" + c.str("audiourl"));
            if (!bought && c.num("free") != 1) {
                o.put("audiourl", "");
                o.put("contenturl", "");
            }
            out.add(o);
        }
        return out;
    }

    /** {eBookId} of a journal: its issues (EBookInfo) by orderno. */
    Object journalCatalog(Req r) {
        Rec user = r.user();
        Rec j = needGoods(r, user, r.num("eBookId", 0), 4, "期刊不存在或已下架");
        if (j.num("journal") != 1) throw new ApiError(400, "该电子书不是期刊");
        List<Rec> l = new ArrayList<>(r.store().where("goods", "journalbookid", j.num("id")));
        StubServer.sortBy(l, "orderno", false);
        List<Rec> out = new ArrayList<>();
        for (Rec g : l) if (g.num("goodstype") == 4) out.add(g.pick(EBOOK_FIELDS).with("isbought", ownsEBook(r, user, g) ? 1 : 0));
        return out;
    }
}
