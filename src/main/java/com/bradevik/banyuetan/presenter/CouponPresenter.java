/*
 * Loads the user's coupon list for one status and passes it to the attached ICouponView.
 * findCouponList sends a request tagged "findCouponList" through CouponModel, with this presenter
 * as the callback. onSuccess hands a code-200 response carrying that tag to the view and toasts
 * the server message for any other code. onFail toasts the exception message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.MyCouponInfo;
import com.bradevik.banyuetan.model.CouponModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ICouponView;

public class CouponPresenter extends BasePresenter<ICouponView> implements ResultCallBackC {

    private CouponModel couponModel = new CouponModel();
    private Context context;

    public CouponPresenter(Context context) {
        this.context = context;
    }

    public void findCouponList(int status) {
        // No request is sent while wef.get() returns null, so nothing is fetched for a screen that
        // has no view attached.
        if (wef.get() != null) {
            couponModel.findCouponList(context, "findCouponList", status, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("findCouponList")) {
                if (wef.get() != null) {
                    wef.get().findCouponListSuccess((MyCouponInfo) response.getResult());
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
