/*
 * Presenter for orders. It lists orders, cancels one, and fetches payment data for an order in two
 * forms, Ali and Wechat, through OrderModel, tagging each request with the method's name.
 * onSuccess routes code-200 responses by tag: the list goes out as a raw List, a cancel reports
 * the response message, the Ali info goes as OrderInfo, and the Wechat info is unescaped and
 * parsed with Gson into PayReqData before reaching the view. Other codes and onFail toast a
 * message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.OrderInfoWechat;
import com.bradevik.banyuetan.model.OrderModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;
import com.bradevik.banyuetan.view.IMyOrderFormView;
import com.google.gson.Gson;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class MyOrderFormPresenter extends BasePresenter<IMyOrderFormView> implements ResultCallBackC {

    private OrderModel model;
    private Context context;

    public MyOrderFormPresenter(Context context) {
        model = new OrderModel();
        this.context = context;
    }

    public void findMyOrderForm() {
        if (wef.get() != null) {
            model.findMyOrderForm(context, "findMyOrderForm", this);
        }
    }

    /**
     * On success the view gets the server's message text, not an updated order.
     */
    public void cancelOrderForm(String orderId) {
        if (wef.get() != null) {
            model.cancelOrderForm(context, "cancelOrderForm", orderId, this);
        }
    }

    public void findAliOrderInfo(String orderId) {
        if (wef.get() != null) {
            model.findAliOrderInfo(context, "findAliOrderInfo", orderId, this);
        }
    }
    public void findWechatOrderInfo(String orderId) {
        if (wef.get() != null) {
            model.findWechatOrderInfo(context, "findWechatOrderInfo", orderId, this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("findMyOrderForm")) {
                if (wef.get() != null) {
                    wef.get().findMyOrderFormSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("cancelOrderForm")) {
                if (wef.get() != null) {
                    // For a cancel, the response message rather than the result is passed to the
                    // view.
                    wef.get().cancelOrderFormSuccess(response.getMessage());
                }
            } else if (response.getTag().equals("findAliOrderInfo")) {
                if (wef.get() != null) {
                    wef.get().findAliOrderInfoSuccess((OrderInfo) response.getResult());
                }
            } else if (response.getTag().equals("findWechatOrderInfo")) {
                if (wef.get() != null) {
                    // the package params arrive as an escaped JSON string
                    String payReqStr = ((OrderInfoWechat) response.getResult()).getPackageParams();
                    // unescapeJava turns escaped quotes back into plain ones, so {\"a\":1} becomes
                    // {"a":1}, which Gson can read as JSON. A null packageParams stays null here.
                    String str= StringEscapeUtils.unescapeJava(payReqStr);
                    // Gson's fromJson returns null for a null string, so the view may receive
                    // null. The field names in PayReqData decide which JSON keys are read.
                    wef.get().findWechatOrderInfoSuccess(new Gson().fromJson(str,PayReqData.class));
                }
            }
        } else {
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Failures for any tag, including payment lookups, show the exception message and do not
        // reach the view.
        UIHelper.showToast(e.getMessage());
    }
}
