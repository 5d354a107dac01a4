/*
 * Order confirmation callbacks: they cover addresses, the points-exchange URL, order creation,
 * coupons and redemption-code checks. Payment data arrives through separate callbacks for the Ali,
 * Wechat and Hw channels, each with its own type.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.HwPayParamInfo;
import com.bradevik.banyuetan.entity.IntegralExchangeInfo;
import com.bradevik.banyuetan.entity.InvitecodeInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;

import java.util.List;

public interface IConfirmOrderView extends IBaseView {
    //获取地址列表
    void findAddressCallBack(List<AddressDataInfo> addressInfo);

    //获取积分兑换商品的url地址
    void getIntegralExchange(IntegralExchangeInfo exchangeInfo);

    //创建订单
    void createOrderFormSuccess(OrderFormInfo orderFormInfo);

    //查询优惠券
    void findCouponSuccess(UseCouponInfo useCouponInfo);

    //兑换码验证
    void isExistsByCode(InvitecodeInfo invitecodeInfo);

    //查询orderInfo
    void findAliOrderInfoSuccess(OrderInfo orderInfo);

    /**
     * Receives the Wechat payment request as the PayReqData type from the app's pay utilities.
     */
    void findWechatOrderInfoSuccess(PayReqData payReqData);

    //华为
    void findHwPayParamSuccess(HwPayParamInfo hwPayParamInfo);

    /**
     * Delivers a signed order as a plain string, while findHwPayParamSuccess delivers an
     * HwPayParamInfo.
     */
    void hwPaySignedSuccess(String orderStr);
}
