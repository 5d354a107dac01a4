/*
 * Wraps the cart endpoints of ApiLoader: deleting and adding goods, listing cart goods flat or
 * grouped, and reading the goods count. Each method subscribes a DefaultObserver, stamps the
 * caller's tag on a successful response, and forwards the response or the error to
 * ResultCallBackC. deleteCartGoods and addCart also attach an int param to the response, so the
 * callback learns which item the answer concerns.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CartBean;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;
import java.util.Map;

public class CartModel {

    /**
     * Only goodsId is sent to the server. BeanId never leaves this method except as the param
     * attached to the response.
     */
    public void deleteCartGoods (final Context context, final String tag, final int BeanId,
                                 final int goodsId,final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.deleteCartGoods(goodsId).subscribe(new DefaultObserver<BasicResponseC<Map>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<Map> basicResponse) {
                basicResponse.setTag(tag);
                // Attaching BeanId rather than goodsId hands the caller's own identifier back. For
                // example, a call with BeanId 7 and goodsId 42 sends 42 and returns param 7.
                basicResponse.setParam(BeanId);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void addCart (final Context context, final String tag, final int goodsId,
                         final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.addCart(goodsId).subscribe(new DefaultObserver<BasicResponseC<AddCartResult>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<AddCartResult> basicResponse) {
                basicResponse.setTag(tag);
                // Here the param is the same goodsId that was sent, so the callback can match the
                // answer to the item it added.
                basicResponse.setParam(goodsId);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void findCartGoods(final Context context,final String tag,final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.findCartGoods().subscribe(new DefaultObserver<BasicResponseC<List<GoodsInfo>>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<List<GoodsInfo>> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void findGroupCartGoods(final Context context,final String tag,final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // Same call shape as findCartGoods, except the payload is parsed as a list of CartBean
        // instead of GoodsInfo.
        apiLoader.findGroupCartGoods().subscribe(new DefaultObserver<BasicResponseC<List<CartBean>>>(context,true) {
            @Override
            public void onSuccess(BasicResponseC<List<CartBean>> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void getCartGoodsCount(final Context context,final String tag,final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // This is the only DefaultObserver in this class built with false as its second argument;
        // every other call passes true.
        apiLoader.getCartGoodsCount().subscribe(new DefaultObserver<BasicResponseC<Integer>>(context,false) {
            @Override
            public void onSuccess(BasicResponseC<Integer> basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }
}
