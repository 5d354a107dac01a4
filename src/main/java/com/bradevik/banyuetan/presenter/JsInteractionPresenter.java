/*
 * Presenter for IJsInteractionView that creates its own JsInteractionModel on construction. It
 * offers four calls, each taking a boolean flag and a string tag, that read the view reference
 * through wef.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.model.JsInteractionModel;
import com.bradevik.banyuetan.view.IJsInteractionView;

public class JsInteractionPresenter extends BasePresenter<IJsInteractionView> {


    private JsInteractionModel model;

    public JsInteractionPresenter() {
        model = new JsInteractionModel();
    }

    public void receiveCoupon(boolean flag, String tag) {
        wef.get();
    }

    public void findCompactsCard(boolean flag, String tag) {
        wef.get();
    }

    public void startDisBuy(boolean flag, String tag) {
        wef.get();
    }


    public void startRedeemCode(boolean flag, String tag) {
        wef.get();
    }

}
