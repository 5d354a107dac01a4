/*
 * Requests the goods tags and the cart goods count for the ITabTKView screen through TabTKModel
 * and CartModel. onSuccess reads the tag once, fetches the view once and switches on the tag, and
 * a null result is dropped rather than passed on. The response code is not checked here, and a
 * thrown error shows the exception text as a toast only while a view is attached.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.CartModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.TabTKModel;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.view.ITabTKView;

import java.util.List;

public class TabTKPresenter extends BasePresenter<ITabTKView> implements ResultCallBackC {


    private Context mContext;
    private TabTKModel tabTKModel;
    private CartModel model;

    public TabTKPresenter(Context context) {
        this.mContext = context;
        tabTKModel = new TabTKModel();
        model = new CartModel();
    }

    public void findGoodsTags() {
        if (wef.get() != null) {
            tabTKModel.findGoodsTags(mContext, "findGoodsTags", this);
        }
    }


    public void updateCartGoodsCount() {
        if (wef.get() != null) {
            // The tag sent is "getCartGoodsCount", the case label onSuccess matches, not the
            // method name updateCartGoodsCount.
            model.getCartGoodsCount(mContext, "getCartGoodsCount", this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        String tag = basicResponse.getTag();
        ITabTKView iTabTKView = wef.get();
        if (iTabTKView != null) {
            // A tag matching neither case leaves the view untouched.
            switch (tag) {
                case "findGoodsTags":
                    if (basicResponse != null) {
                        if (basicResponse.getResult()!= null) {
                            iTabTKView.findGoodsTagSuccess((List) basicResponse.getResult());
                        }
                    }
                    break;
                case "getCartGoodsCount":
                    if (basicResponse != null) {
                        if (basicResponse.getResult() != null) {
                            // The count must arrive as an Integer for this cast to succeed.
                            iTabTKView.updateCartCount((Integer) basicResponse.getResult());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        ITabTKView iTabEBView = wef.get();
        if (iTabEBView != null) {
            ToastUtils.show(mContext,throwable.toString());
        }
    }

}
