/*
 * Fetches one book's detail through BookModel and hands the BookInfo to the view. On a non-200
 * reply or a transport error it shows a toast and calls findBookDetailFail.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.model.BookModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IBookIntroduceActivity;

public class BookIntroducePresenter extends BasePresenter<IBookIntroduceActivity> implements ResultCallBackC {
    private Context context;
    private BookModel model = new BookModel();

    public BookIntroducePresenter(Context context) {
        this.context = context;
    }

    public void findBookDetail(int bookId) {
        if (wef.get() == null) {
            return;
        }
        model.findBookDetail(context, "findBookDetail", bookId, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        // A 200 reply with any other tag is ignored, and findBookDetail is the only tag sent from
        // here.
        if (responseC.getCode() == 200) {
            if (responseC.getTag().equals("findBookDetail")) {
                if (wef.get() != null) {
                    wef.get().findBookDetailSuccess((BookInfo) responseC.getResult());
                }
            }
        } else {
            // The toast comes first and the view second, so the message still appears when no view
            // is held.
            UIHelper.showToast(responseC.getMessage());
            if (wef.get() != null) {
                wef.get().findBookDetailFail();
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        // Same order as the non-200 branch, but the toast shows the exception's message.
        UIHelper.showToast(throwable.getMessage());
        if (wef.get() != null) {
            wef.get().findBookDetailFail();
        }
    }
}
