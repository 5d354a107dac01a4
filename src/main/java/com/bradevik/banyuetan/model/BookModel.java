/*
 * Fetches book detail, e-book detail, an e-book's catalog and its journal catalog from the server.
 * Each method builds a fresh ApiLoader and subscribes a DefaultObserver typed to the expected
 * payload. On success it stamps the caller's tag on the response and forwards it to
 * ResultCallBackC.onSuccess; any failure goes to onFail with the same tag.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class BookModel {

    /**
     * Returns before the request completes. The result or error arrives later through
     * resultCallBack, never as a return value.
     */
    public void findBookDetail(final Context context, final String tag, int bookId,
                               final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.findBookDetail(bookId).subscribe(new DefaultObserver<BasicResponseC<BookInfo>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<BookInfo> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                // Errors carry the tag too, so a shared callback can route them without any
                // response object.
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void findEBookDetail(final Context context, final String tag, int id,
                                final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // Same flow as findBookDetail, but the argument is named id rather than bookId and the
        // payload is parsed as EBookInfo.
        apiLoader.findEBookDetail(id).subscribe(new DefaultObserver<BasicResponseC<EBookInfo>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<EBookInfo> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void getEBookCatalog(final Context context, final String tag, int bookId,
                                final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // The payload is a list of EBookCatalogInfo, so the callback receives
        // BasicResponseC<List<EBookCatalogInfo>>.
        apiLoader.getEBookCatalog(bookId).subscribe(new DefaultObserver<BasicResponseC<List<EBookCatalogInfo>>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<List<EBookCatalogInfo>> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void getEBookJournalCatalog(final Context context, final String tag, int bookId,
                                       final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // Unlike getEBookCatalog, the payload here is a list of EBookInfo rather than
        // EBookCatalogInfo.
        apiLoader.getEBookJournalCatalog(bookId).subscribe(new DefaultObserver<BasicResponseC<List<EBookInfo>>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<List<EBookInfo>> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }
}
