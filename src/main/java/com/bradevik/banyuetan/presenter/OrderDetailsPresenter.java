/*
 * Drives an order-details screen by sending order requests through OrderModel and routing the
 * replies back to the view. Each public method passes an order id, a string tag and this presenter
 * as the callback, and onSuccess uses that tag to pick the view method and the result cast. A
 * request is sent only while wef.get() returns a view, and the view is checked again on reply. A
 * code of 200 means success; any other code, or a failure reaching onFail, only shows a toast. The
 * WeChat reply is the only one reshaped: its package params string is unescaped and parsed into
 * PayReqData before the view sees it.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.OrderInfoWechat;
import com.bradevik.banyuetan.model.OrderModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;
import com.bradevik.banyuetan.view.IOrderDetailsView;
import com.google.gson.Gson;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * @Description: 订单详情
 */

public class OrderDetailsPresenter extends BasePresenter<IOrderDetailsView> implements ResultCallBackC {

    /**
     * All five requests share one model instance, and the tag sent with each call is what tells
     * their replies apart.
     */
    private OrderModel model = new OrderModel();
    private Context context;

    public OrderDetailsPresenter(Context context) {
        this.context = context;
    }


    //订单详情
    public void findOrderDetail(String orderFormId) {
        if (wef.get() != null) {
            // This tag must match the string tested in onSuccess exactly, or the reply reaches no
            // view method.
            model.findOrderDetail(context, "findOrderDetail", orderFormId, this);
        }
    }

    //待支付订单
    public void findUnpaidOrderDetail(String orderFormId) {
        if (wef.get() != null) {
            model.findUnpaidOrderDetail(context, "findUnpaidOrderDetail", orderFormId, this);
        }
    }

    //取消订单
    public void cancelOrderForm(String orderFormId) {
        if (wef.get() != null) {
            model.cancelOrderForm(context, "cancelOrderForm", orderFormId, this);
        }
    }

    //支付宝支付产品
    public void findAliOrderInfo(String orderFormId) {
        if (wef.get() != null) {
            model.findAliOrderInfo(context, "findAliOrderInfo", orderFormId, this);
        }
    }

    //微信支付产品
    public void findWechatOrderInfo(String orderFormId) {
        if (wef.get() != null) {
            model.findWechatOrderInfo(context, "findWechatOrderInfo", orderFormId, this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        // Any code other than 200 skips all tag routing, so no view callback runs and only the
        // server message is toasted.
        if (basicResponse.getCode() == 200) {
            if (basicResponse.getTag().equals("findOrderDetail")) {
                if (wef.get() != null) {
                    wef.get().findOrderDetail((OrderFormInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findUnpaidOrderDetail")) {
                if (wef.get() != null) {
                    wef.get().findUnpaidOrderDetail((OrderFormInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("cancelOrderForm")) {
                if (wef.get() != null) {
                    wef.get().cancelOrderFormSuccess(basicResponse.getMessage());
                }
            } else if (basicResponse.getTag().equals("findAliOrderInfo")) {
                if (wef.get() != null) {
                    wef.get().findAliOrderInfoSuccess((OrderInfo) basicResponse.getResult());
                }
            } else if (basicResponse.getTag().equals("findWechatOrderInfo")) {
                if (wef.get() != null) {
                    // 支付数据
                    OrderInfoWechat orderInfoWechat = (OrderInfoWechat) basicResponse.getResult();
                    // Java-style escapes are undone by unescapeJava first, so a string like
                    // {\"a\":1} becomes {"a":1} before Gson maps it onto PayReqData; malformed
                    // JSON makes Gson throw here, before the view is called.
                    String packageParams = orderInfoWechat.getPackageParams();
                    wef.get().findWechatOrderInfoSuccess(new Gson().fromJson(StringEscapeUtils.unescapeJava(packageParams), PayReqData.class));
                }
            }
        } else {
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String flag) {
        // A transport failure reaches no view method; only the exception message is shown.
        UIHelper.showToast(throwable.getMessage());

    }
}
