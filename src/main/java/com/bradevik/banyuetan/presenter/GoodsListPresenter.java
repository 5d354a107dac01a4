/*
 * Serves a goods list screen from three models: goods lists from GoodsModel, adding to cart from
 * CartModel, and single ads or ad lists from LauncherModel. Every request carries a tag that
 * onSuccess and onFail match on to choose what happens. A successful add-to-cart does not call the
 * view; instead it saves the cart parameter through DataMananger and posts an event carrying the
 * returned count over EventBusUtils.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.CartModel;
import com.bradevik.banyuetan.model.GoodsModel;
import com.bradevik.banyuetan.model.LauncherModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.DataMananger;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IGoodsListView;

import java.util.List;

public class GoodsListPresenter extends BasePresenter<IGoodsListView> implements ResultCallBackC {

    private GoodsModel model;
    private CartModel cartModel;
    private LauncherModel launcherModel;
    private Context context;

    public GoodsListPresenter(Context context) {
        model = new GoodsModel();
        cartModel = new CartModel();
        launcherModel = new LauncherModel();
        this.context = context;
    }

    public void getGoodsList(int cid, int tab_id) {
        if (wef.get() != null) {
            model.getGoodsList(context, "getGoodsList", cid, tab_id, true, this);
        }
    }

    public void getGoodsListNoDialog(int cid, int tab_id) {
        if (wef.get() != null) {
            // Sends the same request with the same tag as getGoodsList, but passes false instead
            // of true to the model; both replies are handled identically.
            model.getGoodsList(context, "getGoodsList", cid, tab_id, false, this);
        }
    }

    public void addCart(int cart_id) {
        if (wef.get() != null) {
            cartModel.addCart(context, "addCart", cart_id, this);
        }
    }

    public void findAd(int id) {
        if (wef.get() != null) {
            launcherModel.findAd(context, "findAd", id, this);
        }
    }


    public void findAdList(long id) {
        if (wef.get() != null) {
            launcherModel.findAdList(context, "findAdList", id, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC object) {
        if (object.getCode() == 200) {
            // This check stands apart from the else-if chain below, so a getGoodsList reply is
            // also tested against the other tags and matches none of them.
            if (object.getTag().equals("getGoodsList")) {
                if (wef.get() != null) {
                    wef.get().getGoodsListSuccess((List) object.getResult());
                }
            }

            if("findAd".equals(object.getTag())){
                if(wef.get()!=null){
                    wef.get().findTKAdSuccess((AdSpaceInfo) object.getResult());
                }
            }else if("findAdList".equals(object.getTag())){
                if(wef.get()!=null){
                    wef.get().findTKAdListSuccess((List)object.getResult());
                }
            }else if("addCart".equals(object.getTag())){
                // Besides code 200, isSuccess() must hold. When it is false, or no view is
                // attached, the cart is neither saved nor announced.
                if(wef.get()!=null&&object.isSuccess()){
                    DataMananger.getInstance().saveCart(object.getParam());
                    AddCartResult result = (AddCartResult) object.getResult();
                    // The cast assumes the model returned an AddCartResult for this tag; its count
                    // travels as the event payload under id 1053.
                    EventBusUtils.post(new EventMessage<Integer>(1053, result.count));
                }

            }

        } else {
            // For the list request, a non-200 code is routed to getGoodsListFail rather than
            // toasted; every other tag shows the server message.
            if (object.getTag().equals("getGoodsList")) {
                if (wef.get() != null) {
                    wef.get().getGoodsListFail();
                }
            }else{
                UIHelper.showToast(object.getMessage());
            }

        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Only list failures reach the view. Failures of addCart, findAd or findAdList are dropped
        // with no toast.
        if (tag.equals("getGoodsList")) {
            if (wef.get() != null) {
                wef.get().getGoodsListFail();
            }
        }
    }
}
