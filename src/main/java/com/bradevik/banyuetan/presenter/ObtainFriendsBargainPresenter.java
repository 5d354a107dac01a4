/*
 * Backs the friends-bargain screen with three models: bargain details come from
 * GoodsMarketingModel, course details from GoodsModel, and e-book and book details from BookModel.
 * All of them report back to this presenter, and onSuccess tells them apart only by tag, casting
 * each result to the entity its view method expects. Bargain-detail failures reach
 * findBargainDetailFail on the view whether they arrive as a non-200 code or as a thrown error.
 * Failures of the other three requests only show a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.model.BookModel;
import com.bradevik.banyuetan.model.GoodsMarketingModel;
import com.bradevik.banyuetan.model.GoodsModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IObtainFriendsBargainView;

public class ObtainFriendsBargainPresenter extends BasePresenter<IObtainFriendsBargainView> implements ResultCallBackC {
    private GoodsMarketingModel model = new GoodsMarketingModel();
    private GoodsModel goodsModel = new GoodsModel();
    private BookModel bookModel = new BookModel();

    private Context context;

    public ObtainFriendsBargainPresenter(Context context) {
        this.context = context;
    }

    public void findBargainDetail(int bargainId) {
        if (wef.get() != null) {
            model.findBargainDetail(context, "findBargainDetail", bargainId, this);
        }
    }

    public void getCourseDetail(int courseId) {
        // The course request is tagged getCourseDetail, but its reply is delivered through
        // findCourseDetailSuccess.
        if (wef.get() != null) {
            goodsModel.getCourseDetail(context, "getCourseDetail", courseId, this);
        }
    }

    public void findEBookDetail(int eBookId) {
        if (wef.get() != null) {
            bookModel.findEBookDetail(context, "findEBookDetail", eBookId, this);
        }
    }

    public void findBookDetail(int bookId) {
        if (wef.get() != null) {
            bookModel.findBookDetail(context, "findBookDetail", bookId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC info) {
        // A 200 reply whose tag matches none of the four is ignored.
        if (info.getCode() == 200) {
            if (info.getTag().equals("findBargainDetail")) {
                if (wef.get() != null) {
                    wef.get().findBargainDetailSuccess((GoodsBargainDetailInfo) info.getResult());
                }
            } else if(info.getTag().equals("getCourseDetail")) {
                if(wef.get() != null) {
                    wef.get().findCourseDetailSuccess((CourseInfo) info.getResult());
                }
            } else if(info.getTag().equals("findEBookDetail")) {
                if(wef.get() != null) {
                    wef.get().findEBookDetailSuccess((EBookInfo) info.getResult());
                }
            } else if(info.getTag().equals("findBookDetail")) {
                if(wef.get() != null) {
                    wef.get().findBookDetailSuccess((BookInfo) info.getResult());
                }
            }
        } else {
            // A missing view suppresses the bargain failure entirely, while toasts for other tags
            // are shown without checking the view.
            if (info.getTag().equals("findBargainDetail")) {
                if (wef.get() != null) {
                    wef.get().findBargainDetailFail();
                }
            } else {
                UIHelper.showToast(info.getMessage());
            }
        }
    }

    @Override
    public void onFail(Throwable error, String tag) {
        // Same split as the non-200 branch, but the toast shows the exception message instead of
        // the server message.
        if (tag.equals("findBargainDetail")) {
            if (wef.get() != null) {
                wef.get().findBargainDetailFail();
            }
        } else {
            UIHelper.showToast(error.getMessage());
        }
    }
}
