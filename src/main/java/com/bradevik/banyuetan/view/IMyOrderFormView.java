/*
 * Callbacks for an order list. They receive OrderFormInfo entries, Ali or WeChat payment data, and
 * the order number of a cancelled order.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;

import java.util.List;

public interface IMyOrderFormView extends IBaseView {
    void findMyOrderFormSuccess(List<OrderFormInfo> infos);

    void findAliOrderInfoSuccess(OrderInfo orderInfo);

    void findWechatOrderInfoSuccess(PayReqData payReqData);

    void cancelOrderFormSuccess(String orderSn);
}
