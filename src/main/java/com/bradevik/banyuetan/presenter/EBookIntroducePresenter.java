/*
 * Loads one e-book's detail for IEBookIntroduceView. findEBookDetail sends a request tagged
 * "findEBookDetail" through BookModel. On code 200 the result is cast to EBookInfo and passed to
 * the view. On another code, or when the call throws, the message is toasted, and for this tag
 * findEBookDetailFail is also called.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.model.BookModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IEBookIntroduceView;

public class EBookIntroducePresenter extends BasePresenter<IEBookIntroduceView> implements ResultCallBackC {

    private BookModel model = new BookModel();
    private Context context;

    public EBookIntroducePresenter(Context context) {
        this.context = context;
    }

    public void findEBookDetail(int bookId) {
        if (wef.get() != null) {
            model.findEBookDetail(context, "findEBookDetail", bookId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("findEBookDetail")) {
                if (wef.get() != null) {
                    wef.get().findEBookDetailSuccess((EBookInfo) response.getResult());
                }
            }
        } else {
            // The toast comes before the fail callback. Both branches toast the same message; the
            // split only decides whether the view hears of the failure.
            if (response.getTag().equals("findEBookDetail")) {
                UIHelper.showToast(response.getMessage());
                if (wef.get() != null) {
                    wef.get().findEBookDetailFail();
                }
            } else {
                UIHelper.showToast(response.getMessage());
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Mirrors the non-200 path: the exception message is toasted, and a failed detail request
        // also triggers findEBookDetailFail.
        if (tag.equals("findEBookDetail")) {
            UIHelper.showToast(e.getMessage());
            if (wef.get() != null) {
                wef.get().findEBookDetailFail();
            }
        } else {
            UIHelper.showToast(e.getMessage());

        }
    }
}
