/*
 * Handles the order-confirmation screen: it loads shipping addresses and creates the order form.
 * It also fetches payment parameters for Alipay, WeChat and Huawei, signs Huawei data, looks up
 * coupons, checks invite codes and exchanges points. Four models do the network work, all
 * reporting to this one callback with a tag per request. onSuccess dispatches on that tag. Two
 * cases do extra work before reaching the view: the WeChat parameters are unescaped and parsed
 * here, and the invite-code result is checked for an empty user id. Any non-200 code and any
 * transport failure only show a toast, and the view is not told.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BeforeHandGoods;
import com.bradevik.banyuetan.entity.HwPayParamInfo;
import com.bradevik.banyuetan.entity.IntegralExchangeInfo;
import com.bradevik.banyuetan.entity.InvitecodeInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.OrderInfoWechat;
import com.bradevik.banyuetan.entity.PointsExchangeVoInfo;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.model.CouponModel;
import com.bradevik.banyuetan.model.IntegralModel;
import com.bradevik.banyuetan.model.OrderModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.ShoppingAddressModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;
import com.bradevik.banyuetan.view.IConfirmOrderView;
import com.google.gson.Gson;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ConfirmOrderPresenter extends BasePresenter<IConfirmOrderView> implements ResultCallBackC {
    private ShoppingAddressModel shoppingAddressModel;
    private OrderModel orderModel;
    private CouponModel couponModel;
    /**
     * Serves both the invite-code check and the points exchange.
     */
    private IntegralModel model;
    private Context context;

    public ConfirmOrderPresenter(Context context) {
        super();
        shoppingAddressModel = new ShoppingAddressModel();
        orderModel = new OrderModel();
        couponModel = new CouponModel();
        model = new IntegralModel();
        this.context = context;
    }

    /*获取收货地址*/
    public void getAddress() {
        if (wef.get() != null)
            shoppingAddressModel.getAddress(context, "getAddress", this);
    }

    /*创建订单详情*/
    public void createOrderForm(OrderFormInfo orderFormInfo) {
        if (wef.get() != null)
            orderModel.createOrderForm(context, "createOrderForm", orderFormInfo, this);
    }

    /*支付宝订单信息获取*/
    public void findAliOrderInfo(String post) {
        // The post string is passed to the model unchanged.
        if (wef.get() != null)
            orderModel.findAliOrderInfo(context, "findAliOrderInfo", post, this);
    }

    /*微信订单信息获取*/
    public void findWechatOrderInfo(String post) {
        if (wef.get() != null)
            orderModel.findWechatOrderInfo(context, "findWechatOrderInfo", post, this);
    }

    /*邀请码验证*/
    public void isExistsByCode(String code) {
        // The result is checked in onSuccess before the view sees it.
        if (wef.get() != null)
            model.isExistsByCode(context, "isExistsByCode", code, this);
    }

    /*华为支付参数获取*/
    public void findHwPayParam() {
        if (wef.get() != null)
            orderModel.findHwPayParam(context, "findHwPayParam", this);
    }

    /*华为参数签名*/
    public void hwPaySigned(String data) {
        // The data to sign is passed through unchanged; the signed string returns under the
        // hwPaySigned tag.
        if (wef.get() != null)
            orderModel.hwPaySigned(context, "hwPaySigned", data, this);
    }

    /*优惠券查询*/
    public void findCoupon(BeforeHandGoods goods) {
        if (wef.get() != null)
            couponModel.findCoupon(context, "findCoupon", goods, this);
    }

    /*积分兑换*/
    public void getIntegralExchange(PointsExchangeVoInfo data){
        if (wef.get() != null)
            model.getIntegralExchange(context, "getIntegralExchange", data,this);
    }
    @Override
    public void onSuccess(BasicResponseC bean) {
        // Every branch below runs only on code 200; other codes go straight to the toast at the
        // end.
        if (bean.getCode() == 200) {
            if (bean.getTag().equals("getAddress")) {
                if (wef.get() != null)
                    wef.get().findAddressCallBack((List) bean.getResult());
            }else if (bean.getTag().equals("getIntegralExchange")) {
                if (wef.get() != null)
                    wef.get().getIntegralExchange((IntegralExchangeInfo) bean.getResult());
            } else if (bean.getTag().equals("createOrderForm")) {
                if (wef.get() != null)
                    wef.get().createOrderFormSuccess((OrderFormInfo) bean.getResult());
            } else if (bean.getTag().equals("findAliOrderInfo")) {
                if (wef.get() != null)
                    wef.get().findAliOrderInfoSuccess((OrderInfo) bean.getResult());
            } else if (bean.getTag().equals("findWechatOrderInfo")) {
                if (wef.get() != null) {
                    // packageParams holds JSON with Java-style escapes. unescapeJava turns, for
                    // example, {\"appid\":\"a\"} into {"appid":"a"}, so Gson can parse it into
                    // PayReqData.
                    String jsonstr = ((OrderInfoWechat) bean.getResult()).getPackageParams();
                    PayReqData payReqData = new Gson().fromJson(StringEscapeUtils.unescapeJava(jsonstr), PayReqData.class);
                    wef.get().findWechatOrderInfoSuccess(payReqData);
                }
            } else if (bean.getTag().equals("findHwPayParam")) {
                if (wef.get() != null)
                    wef.get().findHwPayParamSuccess((HwPayParamInfo) bean.getResult());
            } else if (bean.getTag().equals("hwPaySigned")) {
                if (wef.get() != null)
                    wef.get().hwPaySignedSuccess((String) bean.getResult());
            } else if (bean.getTag().equals("findCoupon")) {
                if (wef.get() != null)
                    wef.get().findCouponSuccess((UseCouponInfo) bean.getResult());
            } else if (bean.getTag().equals("isExistsByCode")) {
                if (wef.get() != null){
                    // A null result does nothing: no toast and no callback. An empty userid shows
                    // the message and gives the view null. Otherwise the view gets the
                    // InvitecodeInfo.
                    InvitecodeInfo result = (InvitecodeInfo) bean.getResult();
                    if (result != null) {
                        if (TextUtils.isEmpty(result.userid)) {
                            UIHelper.showToast(bean.getMessage());
                            wef.get().isExistsByCode(null);
                        }else {
                            wef.get().isExistsByCode((InvitecodeInfo) bean.getResult());
                        }
                    }
                }

            }
        } else
            UIHelper.showToast(bean.getMessage());
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Failures of every tag only toast the exception message; the view gets no failure
        // callback.
        UIHelper.showToast(e.getMessage());
    }
}
