/*
 * Loads the user's courses, e-books, integral, people count and message list through GoodsModel
 * and passes each result to ITabWDView. Each request sends a tag that onSuccess compares to choose
 * the view method and the cast. Requests go out only while a view is attached, and replies check
 * for the view again. A non-200 reply shows the server message as a toast except for the people
 * count, which is dropped silently, and thrown errors always toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.GoodsModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ITabWDView;

import java.util.List;
import java.util.Map;

public class TabWDPresenter extends BasePresenter<ITabWDView> implements ResultCallBackC {

    private Context context;

    private GoodsModel model = new GoodsModel();


    public TabWDPresenter(Context context) {
        this.context = context;
    }

    public void findMyCourse() {
        if (wef.get() != null) {
            model.findMyCourse(context, "findMyCourse", this);
        }
    }

    public void findMyEBook() {
        if (wef.get() != null) {
            model.findMyEBook(context, "findMyEBook", this);
        }
    }


    public void findMyIntegral() {
        if (wef.get() != null) {
            model.findMyIntegral(context, "findMyIntegral", this);
        }
    }

    public void findPeopleCount() {
        if (wef.get() != null) {
            model.findPeopleCount(context, "findPeopleCount", this);
        }
    }

    /**
     * The tag is spelled "finMyMessageListInfo" and must be spelled the same in onSuccess for the
     * reply to be matched.
     */
    public void finMyMessageListInfo() {
        if (wef.get() != null) {
            model.finMyMessageListInfo(context, "finMyMessageListInfo", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            if (basicResponse.getTag().equals("findMyCourse")) {
                if (wef.get() != null) {
                    wef.get().findMyCourseSuccess((List) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findMyEBook")) {
                if (wef.get() != null) {
                    wef.get().findMyEBookSuccess((List) basicResponse.getResult());
                }
            }  else if (basicResponse.getTag().equals("findMyIntegral")) {
                if (wef.get() != null) {
                    // The integral result is cast to Integer, so a result of any other type throws
                    // at this cast.
                    wef.get().findMyIntegralSuccess((Integer) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findPeopleCount")) {
                if (wef.get() != null) {
                    // The people count arrives as a map from String keys to Integer counts and
                    // goes to a view method named findPeopleCount, without a Success suffix.
                    wef.get().findPeopleCount((Map<String, Integer>) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("finMyMessageListInfo")) {
                if (wef.get() != null) {
                    wef.get().finMyMessageListInfo((List) basicResponse.getResult());
                }
            }
        } else {
            // A failed people-count reply shows nothing, so the view keeps what it had; every
            // other tag shows the server message.
            if (!basicResponse.getTag().equals("findPeopleCount")) {
                UIHelper.showToast(basicResponse.getMessage());
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }

}
