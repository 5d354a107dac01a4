/*
 * Loads the user's coupon list for one status through CouponModel and passes the result to the
 * view as a MyCouponInfo. A non-200 code or a transport failure shows only a toast, and the view
 * gets no failure callback.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.MyCouponInfo;
import com.bradevik.banyuetan.model.CouponModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ICouponFragmentView;

public class CouponFragmentPresenter extends BasePresenter<ICouponFragmentView> implements ResultCallBackC {
    private CouponModel couponModel;
    private Context context;

    public CouponFragmentPresenter(Context context) {
        super();
        couponModel = new CouponModel();
        this.context = context;
    }

    /**
     * status is passed to the model unchanged and is not checked here.
     */
    public void findCouponList(int status) {
        if (wef.get() != null)
            couponModel.findCouponList(context, "findCouponList", status, this);
    }

    @Override
    public void onSuccess(BasicResponseC bean) {
        // Only the findCouponList tag is handled; a 200 response with any other tag is ignored.
        if (bean.getCode() == 200) {
            if (bean.getTag().equals("findCouponList")) {
                if (wef.get() != null)
                    wef.get().findCouponListSuccess((MyCouponInfo) bean.getResult());
            }
        } else
            UIHelper.showToast(bean.getMessage());
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Shows the exception message, which may be null for some exceptions.
        UIHelper.showToast(e.getMessage());
    }
}
