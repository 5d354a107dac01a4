/*
 * Handles the shopping cart: it loads the grouped cart goods, deletes an item and asks for the
 * goods count through CartModel, then switches on the reply tag to reach the view. A successful
 * delete also updates the cart config in DataMananger before the view hears of it. Non-200 replies
 * and transport errors both end in a toast only, and the view gets no failure call.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.model.CartModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.DataMananger;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.ICartView;

import java.util.List;

public class CartPresenter extends BasePresenter<ICartView> implements ResultCallBackC {
    private Context context;
    private CartModel model = new CartModel();

    public CartPresenter(Context context) {
        this.context = context;
    }

    public void findCartGoods() {
        if (wef.get() == null) {
            return;
        }
        // Sent with the tag findGroupCartGoods, so its reply is delivered to
        // findGroupCartGoodsSuccess.
        model.findGroupCartGoods(context, "findGroupCartGoods", this);
    }

    public void deleteCartGoods(final GoodsInfo goodsInfo) {
        if (wef.get() == null) {
            return;
        }
        // Both the goods id and its cart id are taken from the GoodsInfo, so goodsInfo must not be
        // null.
        model.deleteCartGoods(context, "deleteCartGoods", goodsInfo.getId(), goodsInfo.getCartid(), this);
    }

    public void getCartGoodsCount(){
        if (wef.get() == null) {
            return;
        }
        model.getCartGoodsCount(context,"getCartGoodsCount",this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        if (responseC.getCode() == 200) {
            // The view is read once and reused for the whole switch, so no tag is handled when it
            // is null.
            ICartView view = wef.get();
            if (view != null) {
                switch (responseC.getTag()) {
                    case "deleteCartGoods":
                        // The config is saved with false and the param from the reply before the
                        // view callback runs.
                        DataMananger.getInstance().saveCartConfig(false, responseC.getParam());
                        view.deleteCartGoodsSuccess(responseC);
                        break;
                    case "findCartGoods":
                        view.findCartGoodsSuccess((List) responseC.getResult());
                        break;
                    case "findGroupCartGoods":
                        view.findGroupCartGoodsSuccess((List) responseC.getResult());
                        break;
                    case  "getCartGoodsCount":
                        break;
                }
            }
        } else {
            UIHelper.showToast(responseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        UIHelper.showToast(throwable.getMessage());
    }
}
