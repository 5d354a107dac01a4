/*
 * Confirms a points exchange for a single item, optionally tied to an order form, and also carries
 * the order-form payment path. initViews reads the intent extras and seeds the one-row goods list.
 * initData computes the points total, labels the goods type, shows the delivery section and asks
 * the presenter for the address and usable coupons. The presenter answers through the
 * IConfirmOrderView callbacks, which update the fields shared across the class: goodsNum,
 * couponCode, the amounts and the receiver details. Submitting sends integralExchangeInfo() to the
 * presenter. EventBus codes 1016, 1017 and 1018 then route the user to the next screen.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.IntegralConfirmOrderAdapter;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.BeforeHandGoods;
import com.bradevik.banyuetan.entity.HwPayParamInfo;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.IntegralExchangeInfo;
import com.bradevik.banyuetan.entity.InvitecodeInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.PayWayInfo;
import com.bradevik.banyuetan.entity.PointsExchangeVoInfo;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.ConfirmOrderPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.PayWayUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.pay.ali.AliPayUtils;
import com.bradevik.banyuetan.utils.pay.hw.HuaWeiActivity;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;
import com.bradevik.banyuetan.utils.pay.wechat.WeChatPayUtils;
import com.bradevik.banyuetan.view.IConfirmOrderView;
import com.bradevik.banyuetan.widget.DialogCoupon;
import com.bradevik.banyuetan.widget.DialogPayWay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as the view that ConfirmOrderPresenter calls back into, and overrides the payHwFailNotify
 * and payHwSuccessNotify hooks declared by the HuaWeiActivity base.
 */
public class IntegralConfirmOrderActivity extends HuaWeiActivity<IConfirmOrderView, ConfirmOrderPresenter> implements IConfirmOrderView {

    //地址选择
    private RelativeLayout mRlAdd;
    /**
     * Only one of mRlAdd (the "add address" prompt) and this filled-in address row is meant to be
     * visible at a time. findAddressCallBack and setAddressUI toggle the pair, and the submit
     * handler treats a visible mRlAdd as "no address chosen yet".
     */
    private LinearLayout mRlSelectAddress;
    private TextView mTvOrderName;
    private TextView mTvOrderAddress;
    private TextView mTvGoodsTypeName;
    /**
     * Holds the first address flagged def == 1 in the last findAddressCallBack list; it is only
     * assigned when such an address exists.
     */
    private AddressDataInfo addressData;
    //判断是否有默认地址
    private boolean isDef = false;

    //优惠券选择
    private RelativeLayout mRlCoupon;
    private TextView mTvCoupon;
    private TextView mTvCouponSelect;
    private TextView mTvCouponStatus;
    private DialogCoupon dialogCoupon;
    /**
     * Filled by findCouponSuccess and handed to DialogCoupon when the dialog is built. It is
     * cleared and refilled rather than reassigned, so the dialog keeps receiving the same list
     * object.
     */
    private List<UseCouponInfo.CanUseCouponBean> couponList = new ArrayList<>();

    //支付方式选择
    private RelativeLayout mRlPayWay;
    private TextView mTVPaySel;
    private ImageView mIvPay;
    /**
     * Replaced in initData by PayWayUtils.getPayWayInfos(); its first entry becomes the default
     * payment way.
     */
    private List<PayWayInfo> payWayInfoList = new ArrayList<>();
    private DialogPayWay dialogPayWay;

    /**
     * Quantity on the single goods row. The minus button stops at 1 and the plus button has no
     * upper limit. It feeds the points total, the exchange payload and the coupon query amount.
     */
    private int goodsNum = 1;
    private TextView mTvGoodsFreight;
    private TextView mTvTotalPrice;


    private Button mBtConfirmOrderSubmit;

    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;
    /**
     * An empty string means no coupon is applied. The dialog callbacks reset it, and so does every
     * quantity change.
     */
    private String couponCode = "";
    /**
     * Set by selectPayWay to the chosen PayWayInfo's pay type and copied into the order form by
     * submitOrder.
     */
    private int payMode = 0;
    /**
     * Freight plus goods subtotal before any coupon. For example, a deliver fee of 10 with unit
     * price 25.5 and quantity 2 gives 10 + 51.00 = 61.00.
     */
    private double beforeCouponAmount;
    /**
     * Starts equal to beforeCouponAmount. useCouponAfter then replaces the subtotal part with the
     * coupon's discounted amount.
     */
    private double orderAmount;
    private IntegralConfirmOrderAdapter confirmOrderAdapter;

    //订单数据
    private OrderFormInfo mOrderFormInfo;
    private List<IntegralCommodityInfo> goodsInfoList = new ArrayList<>();
    private LinearLayout mLlDestinationView;
    private RelativeLayout mRlIntegralExchange;
    private IntegralCommodityInfo integralCommodityInfo;
    private ImageButton mLeftOperate;


    // 商品单价
    private double goodsPrice;

    private RelativeLayout mRlGroup;
    private TextView mTvGoodsGroupPeopleNum;
    private TextView mTvMarketingPrice;
    private double goodsGroupPrice;
    private int goodsGroupPeopleNum;
    private RelativeLayout mRlBargain;
    private TextView mTvMarketingBargainPrice;
    private double goodsBargainPrice;
    private int sourceId;
    /**
     * Filled by createOrderFormSuccess and used by jumpToOrderDetail when a payment event arrives.
     * It stays empty if no order was created here.
     */
    private String ordernum = "";
    /**
     * Points price of one item, taken from the item's exchangepoints.
     */
    private int IntegralPrice;
    /**
     * Points price times goodsNum, worked out to 2 decimals and shown cast to int. For example,
     * 300 points × 3 = 900, shown as "900积分".
     */
    private double IntegralAmuount;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_confirm_order);
    }

    @Override
    protected void initViews() {

        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mContent = findViewById(R.id.header_layout_content_tv);
        mContent.setText("订单确认");

        mLlDestinationView = findViewById(R.id.activity_confirm_order_destination_view);
        mRlAdd = findViewById(R.id.rl_add);
        mRlSelectAddress = findViewById(R.id.rl_select_address);
        mTvOrderName = findViewById(R.id.tv_order_name);
        mTvOrderAddress = findViewById(R.id.tv_order_address);
        mTvGoodsTypeName = findViewById(R.id.tv_goods_type_name);
        mRlIntegralExchange = findViewById(R.id.rl_integral_exchange);

        mRlCoupon = findViewById(R.id.activity_confirm_order_coupon_rel_view);
        mTvCoupon = findViewById(R.id.activity_confirm_order_coupon_count_tv);
        mTvCouponStatus = findViewById(R.id.activity_confirm_order_coupon_status_tv);
        mTvCouponSelect = findViewById(R.id.activity_confirm_order_coupon_select_tv);

        mRlPayWay = findViewById(R.id.activity_confirm_order_pay_way_rel_view);
        mIvPay = findViewById(R.id.iv_pay_img);
        mTVPaySel = findViewById(R.id.activity_confirm_order_way_tv);

        RecyclerView recyclerView = findViewById(R.id.rv_goods);
        mTvGoodsFreight = findViewById(R.id.tv_goods_freight);

        mTvTotalPrice = findViewById(R.id.tv_total_price);
        mBtConfirmOrderSubmit = findViewById(R.id.bt_confirm_order_submit_pay);

        mRlGroup = findViewById(R.id.rl_group);
        mTvGoodsGroupPeopleNum = findViewById(R.id.tv_goods_group_people_num);
        mTvMarketingPrice = findViewById(R.id.tv_marketing_price);

        mRlBargain = findViewById(R.id.rl_bargain);
        mTvMarketingBargainPrice = findViewById(R.id.tv_marketing_bargain_price);

        // The adapter receives goodsInfoList itself, and the item is appended to it below.
        // Registering the minus and plus ids lets the child-click listener in initListener receive
        // those taps.
        confirmOrderAdapter = new IntegralConfirmOrderAdapter(goodsInfoList, 0);
        confirmOrderAdapter.addChildClickViewIds(R.id.iv_minus, R.id.iv_plus);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(confirmOrderAdapter);
        addStatusBar(false);

        // requireNonNull makes the screen throw a NullPointerException if it is started without
        // extras. Either extra may still be absent and come back null.
        mOrderFormInfo = Objects.requireNonNull(getIntent().getExtras()).getParcelable("orderFormInfo");
        integralCommodityInfo = (IntegralCommodityInfo) Objects.requireNonNull(getIntent().getExtras()).getSerializable("integral_Info");
        if (integralCommodityInfo != null) {
            // Resets the passed item's quantity to goodsNum (1), so the row and the totals start
            // from one item.
            integralCommodityInfo.setNum(goodsNum);
        }
        // When both objects exist and the order form has goods, the item takes the source id of
        // the first order-form goods entry.
        if (mOrderFormInfo != null) {
            if (integralCommodityInfo != null) {
                if (mOrderFormInfo.getGoods() != null && mOrderFormInfo.getGoods().size() >= 1) {
                    integralCommodityInfo.setSourceId(mOrderFormInfo.getGoods().get(0).getSourceid());
                }
            }
        }
        if (integralCommodityInfo != null) {
            // The item is added after the adapter was created, so notifyDataSetChanged is needed
            // for the list to show the row.
            goodsInfoList.add(integralCommodityInfo);
            confirmOrderAdapter.notifyDataSetChanged();
        }
        // Each of these extras defaults to 0 when the caller did not supply it.
        goodsGroupPrice = getIntent().getDoubleExtra("goodsGroupPrice",0);
        goodsGroupPeopleNum = getIntent().getIntExtra("goodsGroupPeopleNum",0);
        sourceId = getIntent().getIntExtra("sourceId",0);
        goodsBargainPrice = getIntent().getDoubleExtra("goodsBargainPrice",0);
    }

    /**
     * Builds the request sent on submit. It copies the item's identity and type fields, maps the
     * item id to pointsgoodsid and exchangepoints to points (the per-item price, not multiplied by
     * quantity), and adds the order number if an order form exists. It also adds the current
     * goodsNum and the receiver fields, which stay null until setAddressUI has run.
     */
    private PointsExchangeVoInfo integralExchangeInfo() {
        PointsExchangeVoInfo integralExchange = new PointsExchangeVoInfo();
        if (integralCommodityInfo != null) {
            integralExchange.setCreatetime(integralCommodityInfo.getCreatetime());
            integralExchange.setGoodsid(integralCommodityInfo.getGoodsid());
            integralExchange.setGoodsname(integralCommodityInfo.getGoodsname());
            integralExchange.setGoodstype(integralCommodityInfo.getGoodstype());
            integralExchange.setIsdeliver(integralCommodityInfo.getIsdeliver());
            integralExchange.setPoints(integralCommodityInfo.getExchangepoints());
            integralExchange.setPointsgoodsid(integralCommodityInfo.getId());
            integralExchange.setPointsgoodsname(integralCommodityInfo.getPointsgoodsname());
            integralExchange.setPointsgoodstype(integralCommodityInfo.getPointsgoodstype());
        }
        if (mOrderFormInfo != null) {
            integralExchange.setOrdernum(mOrderFormInfo.getOrdernum());
        }
        integralExchange.setNum(goodsNum);
        integralExchange.setReceiveraddress(receiverAddress);
        integralExchange.setReceivermobile(receiverMobile);
        integralExchange.setReceivername(receiverName);
        return integralExchange;
    }

    @Override
    protected void initData() {
        if (integralCommodityInfo != null) {
            IntegralPrice = integralCommodityInfo.getExchangepoints();
            // Tools.mul takes both operands as strings with scale 2. For example, 200 and 3 give
            // 600.00, which is shown as "600积分".
            IntegralAmuount = Tools.mul(IntegralPrice + "", goodsNum + "", 2);
            mTvTotalPrice.setText((int) IntegralAmuount + "积分");
            // Goods type codes map to labels: 2 course, 3 physical goods, 4 e-book, 6 coupon, 8
            // virtual card. Any other code gets "其他".
            if (integralCommodityInfo.getGoodstype() == 2) {
                mTvGoodsTypeName.setText("课程");
            } else if (integralCommodityInfo.getGoodstype() == 3) {
                mTvGoodsTypeName.setText("实体商品");
            } else if (integralCommodityInfo.getGoodstype() == 4) {
                mTvGoodsTypeName.setText("电子书");
            } else if (integralCommodityInfo.getGoodstype() == 6) {
                mTvGoodsTypeName.setText("优惠券");
            } else if (integralCommodityInfo.getGoodstype() == 8) {
                mTvGoodsTypeName.setText("虚拟卡");
            } else {
                mTvGoodsTypeName.setText("其他");
            }
            // Without an order form, the item's isdeliver flag alone decides whether the delivery
            // section shows. The address request is only made when delivery applies, and its
            // answer arrives in findAddressCallBack.
            if (mOrderFormInfo == null) {
                mLlDestinationView.setVisibility(Objects.requireNonNull(integralCommodityInfo).getIsdeliver() == 1 ? View.VISIBLE : View.GONE);
                if (Objects.requireNonNull(integralCommodityInfo).getIsdeliver() == 1) {
                    mPresenter.getAddress();
                }
            }
        }

        if (mOrderFormInfo != null) {
            // With an order form, its deliver flag overrides the visibility set above for the item
            // and can request the address a second time.
            mLlDestinationView.setVisibility(Objects.requireNonNull(mOrderFormInfo).getDeliver() == 1 ? View.VISIBLE : View.GONE);
            if (Objects.requireNonNull(mOrderFormInfo).getDeliver() == 1) {
                mPresenter.getAddress();
            }

            // Requires the order form to carry at least one goods entry; the first entry alone
            // decides the label. Type 1 hides the coupon row instead of setting a label, so any
            // label set above stays.
            if (mOrderFormInfo.getGoods().get(0).getGoodstype() == 2) {
                mTvGoodsTypeName.setText("课程");
            } else if (mOrderFormInfo.getGoods().get(0).getGoodstype() == 3) {
                mTvGoodsTypeName.setText("实体商品");
            } else if (mOrderFormInfo.getGoods().get(0).getGoodstype() == 4) {
                mTvGoodsTypeName.setText("电子书");
            } else if (mOrderFormInfo.getGoods().get(0).getGoodstype() == 1) {
                mRlCoupon.setVisibility(View.GONE);
            } else {
                mTvGoodsTypeName.setText("其他");
            }
            goodsPrice = mOrderFormInfo.getGoods().get(0).getPrice();
            // The points-exchange row is hidden only when ispointsredemption is 0.
            mRlIntegralExchange.setVisibility(mOrderFormInfo.getGoods().get(0).getIspointsredemption() == 0 ? View.GONE : View.VISIBLE);
            // Source type 1 shows the group-buy row with its people count and group price, and
            // source type 2 shows the bargain row.
            mRlGroup.setVisibility(mOrderFormInfo.getSourceType() == 1 ? View.VISIBLE : View.GONE);
            mTvGoodsGroupPeopleNum.setText(goodsGroupPeopleNum+"");
            mTvMarketingPrice.setText("¥"+String.format("%.2f",(goodsGroupPrice)));

            mRlBargain.setVisibility(mOrderFormInfo.getSourceType() == 2 ? View.VISIBLE : View.GONE);
            mTvMarketingBargainPrice.setText("¥"+String.format("%.2f",goodsBargainPrice));

            mTvGoodsFreight.setText("¥" + String.format("%.2f", mOrderFormInfo.getDeliverfee()));
            // Picks the unit price by source type: types 0, 4 and 5 use goodsPrice, type 1 uses
            // the group price and type 2 uses the bargain price. Other types leave both amounts at
            // 0. For example, a deliver fee of 8 with group price 19.9 × 1 gives 27.9.
            if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5 || mOrderFormInfo.getSourceType() == 4) {
                orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
                beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
            }else if (mOrderFormInfo.getSourceType() == 1){
                orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
                beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
            }else if (mOrderFormInfo.getSourceType() == 2){
                orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
                beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
            }
        }
        // get(0) requires PayWayUtils to return at least one payment way, and the first one is
        // preselected.
        payWayInfoList = PayWayUtils.getPayWayInfos();
        selectPayWay(payWayInfoList.get(0).getPayType());
        // Coupons are only looked up for an order form. The result lands in findCouponSuccess.
        if (mOrderFormInfo != null) {
            mPresenter.findCoupon(createBeforeHandGoods());
        }
    }

    @Override
    protected void initListener() {

        // onDelayClick below branches on the ids of these same views.
        mLeftOperate.setOnClickListener(new ClickListener());
        mRlAdd.setOnClickListener(new ClickListener());
        mRlSelectAddress.setOnClickListener(new ClickListener());
        mRlCoupon.setOnClickListener(new ClickListener());
        mRlPayWay.setOnClickListener(new ClickListener());
        mBtConfirmOrderSubmit.setOnClickListener(new ClickListener());

        confirmOrderAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // The quantity label is looked up at the tapped row. If it is null the row view is not
            // bound, so nothing changes and only an error is logged.
            TextView mTvGoodsNum = (TextView) baseQuickAdapter.getViewByPosition(i, R.id.tv_goods_num);
            if (view.getId() == R.id.iv_minus) {
                // At quantity 1 the minus button shows a toast instead, which keeps goodsNum at 1
                // or more.
                if (goodsNum != 1) {
                    if (mTvGoodsNum != null) {
                        goodsNum--;
                        integralCommodityInfo.setNum(goodsNum);
                        mTvGoodsNum.setText("" + goodsNum);
                        // Amounts and coupons are recomputed only when an order form exists;
                        // otherwise only the points total label is refreshed.
                        if (mOrderFormInfo != null) {
                            goodsNumChange();
                        } else {
                            // With no order form only the points total is refreshed. For example,
                            // 150 points × 2 = 300.
                            IntegralAmuount = Tools.mul(IntegralPrice + "", goodsNum + "", 2);
                            mTvTotalPrice.setText((int) IntegralAmuount + "积分");
                        }
                    } else {
                        LogUtils.e("没找到商品数量textView");
                    }
                } else {
                    UIHelper.showToast("至少购买一本");
                }
            } else if (view.getId() == R.id.iv_plus) {
                if (mTvGoodsNum != null) {

                    // There is no upper bound on the quantity.
                    goodsNum++;
                    integralCommodityInfo.setNum(goodsNum);
                    mTvGoodsNum.setText("" + goodsNum);
                    if (mOrderFormInfo != null) {
                        goodsNumChange();
                    } else {
                        IntegralAmuount = Tools.mul(IntegralPrice + "", goodsNum + "", 2);
                        mTvTotalPrice.setText((int) IntegralAmuount + "积分");
                    }

                } else {
                    LogUtils.e("没找到商品数量textView");
                }
            }
        });

    }

    @Override
    protected void onDelayClick(View view) {
        if (view.getId() == R.id.activity_confirm_order_pay_way_rel_view) {
            showPayWayView();
        } else if (view.getId() == R.id.rl_add || view.getId() == R.id.rl_select_address) {
            // Opens the address list with entryMode 1. onActivityResult applies an address
            // returned under request code 289.
            JumpUtils.invokeActivity(IntegralConfirmOrderActivity.this, ShoppingAddressActivity.class, "entryMode", 1);
        } else if (view.getId() == R.id.bt_confirm_order_submit_pay) {
            // Submitting is blocked while the "add address" prompt is visible. Otherwise the
            // exchange payload goes to the presenter, and success comes back in
            // getIntegralExchange.
            if (mRlAdd.getVisibility() == View.VISIBLE) {
                UIHelper.showToast("请选择收货地址");
            } else {
                mPresenter.getIntegralExchange(integralExchangeInfo());
            }

        } else if (view.getId() == R.id.activity_confirm_order_coupon_rel_view) {
            // The coupon dialog is only offered with an order form, because the coupon amounts are
            // computed from it.
            if (mOrderFormInfo != null) {
                showCouponDialog();
            }
        }
    }

    @Override
    public ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter(this);
    }

    @Override
    public void findAddressCallBack(List<AddressDataInfo> list) {
        // Takes the first address with def == 1 and stops there. If no address qualifies, isDef
        // ends false from the last iteration; an empty list also leads to the prompt row.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDef() == 1) {
                    isDef = true;
                    addressData = list.get(i);
                    break;
                } else {
                    isDef = false;
                }
            }
            LogUtils.e("" + isDef);
            if (!isDef) {
                mRlAdd.setVisibility(View.VISIBLE);
                mRlSelectAddress.setVisibility(View.GONE);
            } else {
                setAddressUI(addressData);
            }
        } else {
            mRlAdd.setVisibility(View.VISIBLE);
            mRlSelectAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void createOrderFormSuccess(OrderFormInfo orderFormInfo) {

        // Stores the returned order and its number for later event routing. Status 1 dispatches
        // payment by paymode: 1 asks for WeChat parameters, 2 asks for Alipay parameters, and 4, 5
        // and 6 call hwPay, oppoPay and honorPay. Status 2 posts code 1016, the same code
        // onReceiveEvent routes to the post-payment screens.
        mOrderFormInfo = orderFormInfo;
        ordernum = orderFormInfo.getOrdernum();
        LogUtils.e("生成订单成功");
        if (orderFormInfo.getStatus() == 1) {
            if (orderFormInfo.getPaymode() == 1) {
                mPresenter.findWechatOrderInfo(orderFormInfo.getOrdernum());
            } else if (orderFormInfo.getPaymode() == 2) {
                mPresenter.findAliOrderInfo(orderFormInfo.getOrdernum());
            } else if (orderFormInfo.getPaymode() == 4) {
                hwPay(orderFormInfo);
            } else if (orderFormInfo.getPaymode() == 5) {
                oppoPay(orderFormInfo);
            } else if (orderFormInfo.getPaymode() == 6) {
                honorPay(orderFormInfo);
            } else {
                UIHelper.showToast("生成订单失败");
            }
        } else if (orderFormInfo.getStatus() == 2) {
            EventBusUtils.post(new EventMessage<>(1016));
        } else {
            UIHelper.showToast("订单状态错误");
        }
    }

    @Override
    public void findAliOrderInfoSuccess(OrderInfo info) {
        LogUtils.e("获取支付宝订单成功");
        // Hands the Alipay order string and this activity to AliPayUtils.pay.
        AliPayUtils.pay(info.getOrderInfo(), this);
    }

    @Override
    public void findWechatOrderInfoSuccess(PayReqData info) {

        LogUtils.e("获取微信订单成功");
        // Passes the WeChat payment request straight to WeChatPayUtils.
        WeChatPayUtils.gotoPay(info);
    }

    @Override
    public void findHwPayParamSuccess(HwPayParamInfo info) {
        LogUtils.e("获取华为支付参数成功");
    }

    @Override
    public void hwPaySignedSuccess(String s) {

    }

    @Override
    protected void payHwFailNotify() {

    }

    @Override
    protected void payHwSuccessNotify(int amonut) {

    }

    @Override
    public void findCouponSuccess(UseCouponInfo data) {
        // Shows "N张可用" when coupons are usable and "无可用" otherwise. couponList always ends up
        // holding exactly the usable coupons from this response.
        if (data.getCanUseCoupon().size() != 0) {
            mTvCouponStatus.setVisibility(View.GONE);
            mTvCoupon.setVisibility(View.VISIBLE);
            mTvCouponSelect.setVisibility(View.GONE);
            mTvCoupon.setText(data.getCanUseCoupon().size() + "张可用");
            couponList.clear();
            couponList.addAll(data.getCanUseCoupon());
        } else {
            mTvCouponStatus.setVisibility(View.VISIBLE);
            mTvCoupon.setVisibility(View.GONE);
            mTvCouponSelect.setVisibility(View.GONE);
            mTvCouponStatus.setText("无可用");
            couponList.clear();
        }
    }

    @Override
    public void isExistsByCode(InvitecodeInfo info) {

    }

    @Override
    public void getIntegralExchange(IntegralExchangeInfo info) {
        // On exchange success this shows a toast, posts code 1047, closes this screen and opens
        // the exchange record list.
        ToastUtils.show(this, "兑换成功");
        EventBusUtils.post(new EventMessage<>(1047));
        finish();
        JumpUtils.goNext(this, ExchangeRecordActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 289 with RESULT_OK is handled. requireNonNull throws if the result
        // intent or its "addressData" extra is missing.
        if (requestCode == 289 && resultCode == RESULT_OK) {
            setAddressUI(Objects.requireNonNull(Objects.requireNonNull(data).<AddressDataInfo>getParcelableExtra("addressData")));
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true registers the screen with EventBus, which is what lets onReceiveEvent
        // run.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        // For code 1016 the order's source type picks the next screen: types 0 and 5 go to order
        // detail with status 2, type 1 goes to the group-buy result with sourceId, type 2 just
        // closes and type 4 goes to the payment-success screen. Without an order form the event is
        // ignored.
        if (message.getCode() == 1016) {
            if (mOrderFormInfo != null) {
                if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5) {
                    jumpToOrderDetail(ordernum, 2);
                }else if (mOrderFormInfo.getSourceType() == 1){
                    Bundle b = new Bundle();
                    b.putInt("peopleGroupBuyId", sourceId);
                    JumpUtils.goNext(this, GroupBuySucceedActivity.class,
                            "bundle", b, true);
                }else if (mOrderFormInfo.getSourceType() == 2){
                    finish();
                }else if (mOrderFormInfo.getSourceType() == 4){
                    JumpUtils.goNext(this, PaySuccessActivity.class,true);
                }
            }
        } else if (message.getCode() == 1018 || message.getCode() == 1017) {
            // Codes 1017 and 1018 both open order detail with status 1 for the stored order
            // number.
            jumpToOrderDetail(ordernum, 1);
        }
    }

    /**
     * Swaps the prompt row for the filled row and stores the receiver fields that
     * integralExchangeInfo and submitOrder send. The address is province + city + county + detail
     * joined with no separator, and the result passes through checkEmptyReturnStr once as a whole.
     */
    private void setAddressUI(AddressDataInfo mAddressInfo) {
        mRlAdd.setVisibility(View.GONE);
        mRlSelectAddress.setVisibility(View.VISIBLE);
        receiverName = StringUtils.checkEmptyReturnStr(mAddressInfo.getReceiverName());
        receiverMobile = StringUtils.checkEmptyReturnStr(mAddressInfo.getMobile());
        receiverAddress = StringUtils.checkEmptyReturnStr(mAddressInfo.getProvince() + mAddressInfo.getCity() + mAddressInfo.getCounty() + mAddressInfo.getAddress());
        mTvOrderName.setText(receiverName + " " + receiverMobile);
        mTvOrderAddress.setText(receiverAddress);
    }

    private void showPayWayView() {
        // The payment dialog is created once and reused. selectPayWay receives each choice.
        if (dialogPayWay == null) {
            dialogPayWay = new DialogPayWay(this, "支付方式", payWayInfoList, this::selectPayWay);
        }
        dialogPayWay.show();
    }

    private void showCouponDialog() {
        // With an empty coupon list a toast is shown and no dialog is built.
        if (couponList.size() == 0) {
            UIHelper.showToast("无可用优惠券");
            return;
        }
        // The dialog is built lazily and cached. goodsNumChange clears the cache so the next open
        // is built from the refreshed coupon list.
        if (dialogCoupon == null) {
            dialogCoupon = new DialogCoupon(this, couponList, new DialogCoupon.onListener() {
                @Override
                public void onConfirm(UseCouponInfo.CanUseCouponBean data) {
                    // A coupon with a code shows its discount, stores the code and recomputes
                    // orderAmount from the discounted amount. Choosing no code clears the code and
                    // recomputes from the undiscounted subtotal for source types 0, 5, 1 and 2;
                    // other source types leave orderAmount as it was.
                    if (data.getCouponCode() != null) {
                        mTvCoupon.setVisibility(View.GONE);
                        mTvCouponSelect.setVisibility(View.VISIBLE);
                        mTvCouponSelect.setText("-￥" + String.format("%.2f", data.getDiscountAmount()));
                        couponCode = data.getCouponCode();

                        useCouponAfter(data.getDiscountOrderAmount());
                    } else {
                        mTvCoupon.setVisibility(View.VISIBLE);
                        mTvCoupon.setText(couponList.size() + "张可用");
                        mTvCouponSelect.setVisibility(View.GONE);
                        couponCode = "";
                        if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5) {
                            useCouponAfter(goodsNum * goodsPrice);
                        } else if (mOrderFormInfo.getSourceType() == 1) {
                            useCouponAfter(Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
                        }else if (mOrderFormInfo.getSourceType() == 2) {
                            useCouponAfter(Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
                        }
                    }
                }

                @Override
                public void onClose() {
                    // Closing the dialog clears the coupon in the same way as confirming with no
                    // code.
                    couponCode = "";
                    mTvCoupon.setVisibility(View.VISIBLE);
                    mTvCoupon.setText(couponList.size() + "张可用");
                    mTvCouponSelect.setVisibility(View.GONE);
                    if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5) {
                        useCouponAfter(goodsNum * goodsPrice);
                    }else if (mOrderFormInfo.getSourceType() == 1) {
                        useCouponAfter(Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
                    }else if (mOrderFormInfo.getSourceType() == 2) {
                        useCouponAfter(Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
                    }
                }
            });
            // Because the dialog cannot be cancelled, it only goes away through the onConfirm or
            // onClose callbacks.
            dialogCoupon.setCancelable(false);
        }
        dialogCoupon.show();
    }

    private void selectPayWay(int payType) {
        // Scans every entry, and a matching pay type sets payMode, the label and the icon. If
        // nothing matches, the previous choice stays; with duplicate types the last match wins.
        for (PayWayInfo info : payWayInfoList) {
            if (info.getPayType() == payType) {
                payMode = info.getPayType();
                mTVPaySel.setText(info.getName());
                mIvPay.setImageResource(info.getImagePaht());
            }
        }
    }

    private void jumpToOrderDetail(String ordernum, int status) {
        // The order number and the status to show are passed to the detail screen in one map under
        // the "map" key.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNum", ordernum);
        map.put("orderStatus", status);
        JumpUtils.goNext(this, MyOrderDetailsActivity.class, "map", map, true);
    }

    /**
     * A quantity change drops any chosen coupon, recomputes both amounts from goodsPrice and
     * refreshes the points label. For example, a deliver fee of 5 with price 30 × 3 gives 95.00
     * for both amounts. It then re-queries the coupons and discards the cached dialog.
     */
    private void goodsNumChange() {
        couponCode = "";
        orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
        beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
        orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
        IntegralAmuount = Tools.mul(IntegralPrice + "", goodsNum + "", 2);
        mTvTotalPrice.setText((int) IntegralAmuount + "积分");
        if (mOrderFormInfo != null) {
            mPresenter.findCoupon(createBeforeHandGoods());
        }
        dialogCoupon = null;
    }

    /**
     * Sets orderAmount to freight plus the given goods amount. For example, freight 8 plus a
     * discounted 40.00 gives 48.00. The visible total stays the points figure, which is recomputed
     * from the quantity.
     */
    private void useCouponAfter(double price) {
        orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), price);
        IntegralAmuount = Tools.mul(IntegralPrice + "", goodsNum + "", 2);
        mTvTotalPrice.setText((int) IntegralAmuount + "积分");
    }

    /**
     * Copies the current amounts, coupon, pay mode and receiver into the order form, overrides the
     * first goods entry's price for group or bargain sources, and sets its quantity and real price
     * (price × quantity). The order form is then sent to the presenter, whose answer arrives in
     * createOrderFormSuccess.
     */
    private void submitOrder() {
        mOrderFormInfo.setAmount(orderAmount);
        mOrderFormInfo.setBeforecouponamount(beforeCouponAmount);
        mOrderFormInfo.setCouponcode(couponCode);
        mOrderFormInfo.setPaymode(payMode);
        mOrderFormInfo.setReceivername(receiverName);
        mOrderFormInfo.setReceivermobile(receiverMobile);
        mOrderFormInfo.setReceiveraddress(receiverAddress);
        List<OrderFormInfo.GoodsBean> goodsList = mOrderFormInfo.getGoods();
        if (mOrderFormInfo.getSourceType() == 1) {
            goodsList.get(0).setPrice(goodsGroupPrice);
        }else if (mOrderFormInfo.getSourceType() == 2){
            goodsList.get(0).setPrice(goodsBargainPrice);
        }
        goodsList.get(0).setNum(goodsNum);
        goodsList.get(0).setRealprice(Tools.mul(goodsList.get(0).getPrice() + "", goodsNum + "", 2));
        mPresenter.createOrderForm(mOrderFormInfo);
    }
    /**
     * 用户优惠券使用情况
     */
    private BeforeHandGoods createBeforeHandGoods() {
        // Overwrites the first goods entry's price (group or bargain) and quantity in the shared
        // order form, so later reads of that entry see these values. The query amount is price ×
        // goodsNum; for example, 19.9 × 2 gives 39.80. The user id comes from UserManager.
        BeforeHandGoods beforeHandGoods = new BeforeHandGoods();
        List<OrderFormInfo.GoodsBean> orderFormInfoGoods = mOrderFormInfo.getGoods();
        OrderFormInfo.GoodsBean goodsBean = orderFormInfoGoods.get(0);
        beforeHandGoods.setPeopleId(UserManager.Instance().getUserInfo().getUserId());
        if (mOrderFormInfo.getSourceType() == 1) {
            goodsBean.setPrice(goodsGroupPrice);
        }else if (mOrderFormInfo.getSourceType() == 2){
            goodsBean.setPrice(goodsBargainPrice);
        }
        beforeHandGoods.setAmount(Tools.mul(goodsBean.getPrice() + "", goodsNum + "", 2));
        goodsBean.setNum(goodsNum);
        beforeHandGoods.setGoods(orderFormInfoGoods);
        return beforeHandGoods;
    }
}
