/*
 * Loads the catalog of one e-book and passes the list to IEBookDetailView. getEBookCatalog
 * forwards the book id to BookModel under the tag "getEBookCatalog". onSuccess hands the result
 * over as a raw List on code 200 and toasts the server message for any other code, and onFail
 * toasts the exception message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.BookModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IEBookDetailView;

import java.util.List;

public class EBookDetailPresenter extends BasePresenter<IEBookDetailView> implements ResultCallBackC {

    private BookModel bookModel = new BookModel();
    private Context context;

    public EBookDetailPresenter(Context context) {
        this.context = context;
    }

    public void getEBookCatalog(int bookId) {
        if (wef.get() != null) {
            // Sent only while wef.get() returns a view. CourseDetailPresenter's getEBookCatalog
            // makes the same BookModel call.
            bookModel.getEBookCatalog(context, "getEBookCatalog", bookId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("getEBookCatalog")) {
                if (wef.get() != null) {
                    wef.get().getEBookCatalogSuccess((List) response.getResult());
                }
            }
        } else {
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());

    }
}
