/*
 * Callbacks for a single-order screen. findOrderDetail and findUnpaidOrderDetail take the same
 * OrderFormInfo type, alongside Ali and WeChat payment data and cancellation by order number.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;

public interface IOrderDetailsView extends IBaseView {

    void findAliOrderInfoSuccess(OrderInfo orderInfo);

    void findWechatOrderInfoSuccess(PayReqData payReqData);

    void findOrderDetail(OrderFormInfo orderFormInfo);

    void findUnpaidOrderDetail(OrderFormInfo orderFormInfo);

    void cancelOrderFormSuccess(String orderSn);
}
