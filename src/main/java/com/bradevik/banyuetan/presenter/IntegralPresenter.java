/*
 * Backs a points screen. It fetches points exchange lists by category, ads together with points,
 * the user's points history between two dates, the user's point total, and a page of goods, each
 * through IntegralModel tagged with its method name. A code of 200 hands the result, cast per tag,
 * to a view method. Any other code or a failure shows a toast with the server or exception
 * message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoosResult;
import com.bradevik.banyuetan.entity.PointsMyAndAd;
import com.bradevik.banyuetan.model.IntegralModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IIntegralView;

import java.util.List;

public class IntegralPresenter extends BasePresenter<IIntegralView> implements ResultCallBackC {

    private IntegralModel model;
    private Context context;

    public IntegralPresenter(Context context) {
        model = new IntegralModel();
        this.context = context;
    }


    /**
     * @param pid 分类ID
     */
    public void getExchangeIntegralList(int pid) {
        if (wef.get() != null) {
            model.getExchangeIntegralList(context, "getExchangeIntegralList", pid, this);
        }
    }

    /**
     * 获取广告
     */
    public void getAdvertAndPoints() {
        if (wef.get() != null) {
            model.getAdvertAndPoints(context, "getAdvertAndPoints", this);
        }
    }
    /**
     * 获取自己的积分兑换记录
     */
    public void findPointsHistory(String start, String end) {
        if (wef.get() != null) {
            model.findPointsHistory(context, "findPointsHistory", start, end, this);
        }
    }

    /**
     * 获取自己的积分
     */
    public void findMyIntegral() {
        if (wef.get() != null) {
            model.findMyIntegral(context, "findMyIntegral", this);
        }
    }


    public void getGoods(int page, int rows) {
        if (wef.get() != null) {
            model.getGoods(context, "getGoods", page, rows, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC object) {
        if (object.getCode() == 200) {

            // Tags are compared by calling equals on getTag(), so a reply without a tag throws
            // NullPointerException. A 200 reply with an unlisted tag is ignored.
            if (object.getTag().equals("getExchangeIntegralList")) {

                if (wef.get() != null) {
                    wef.get().getExchangeIntegralList((List) object.getResult());
                }

            }else if(object.getTag().equals("findPointsHistory")){
                if(wef.get()!=null){
                    wef.get().findPointsHistory((List) object.getResult());
                }
            } else if (object.getTag().equals("findMyIntegral")) {
                if (wef.get() != null) {
                    // The model must supply an Integer for this tag, or the cast throws
                    // ClassCastException.
                    wef.get().findMyIntegralSuccess((Integer) object.getResult());
                }
            }else if (object.getTag().equals("getAdvertAndPoints")) {
                if (wef.get() != null) {
                    wef.get().getAdvertAndPoints((PointsMyAndAd) object.getResult());
                }
            }else if (object.getTag().equals("getGoods")) {
                if (wef.get() != null) {
                    wef.get().getGoods((GoosResult) object.getResult());
                }
            }
        } else {
            UIHelper.showToast(object.getMessage());
        }

    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Failures are only shown to the user; the view receives no callback, whichever request
        // failed.
        UIHelper.showToast(e.getMessage());
    }
}
