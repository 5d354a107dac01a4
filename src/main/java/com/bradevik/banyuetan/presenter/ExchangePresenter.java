/*
 * Redeems a goods code and reports the redeemed GoodsInfo to IExchangeView. goodsExchange sends
 * the code through GoodsModel under the tag "goodsExchange", and a code-200 response passes the
 * result to goodsExchangeSuccess.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.model.GoodsModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IExchangeView;

public class ExchangePresenter extends BasePresenter<IExchangeView> implements ResultCallBackC {

    private GoodsModel model = new GoodsModel();
    private Context context;

    public ExchangePresenter(Context context) {
        this.context = context;
    }

    public void goodsExchange(String goodsCode) {
        if (wef.get() != null) {
            model.goodsExchange(context, "goodsExchange", goodsCode, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("goodsExchange")) {
                if (wef.get() != null) {
                    wef.get().goodsExchangeSuccess((GoodsInfo) response.getResult());
                }
            }
        } else {
            // For a rejected exchange, the server message goes to goodsExchangeFail instead of a
            // toast, leaving the view to present it. Other tags toast it.
            if (response.getTag().equals("goodsExchange")) {
                if (wef.get() != null) {
                    wef.get().goodsExchangeFail(response.getMessage());
                }
            } else {
                UIHelper.showToast(response.getMessage());
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // A transport failure only toasts; the view gets no goodsExchangeFail call here.
        UIHelper.showToast(e.getMessage());

    }
}
