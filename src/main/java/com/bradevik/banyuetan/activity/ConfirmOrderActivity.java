/*
 * Shows an order confirmation screen for the OrderFormInfo passed in the intent, along with extras
 * for a group price, a bargain price and a source id. initViews binds the views and reads those
 * extras, and initData needs them: it picks which rows to show, computes orderAmount and
 * beforeCouponAmount from the source type, preselects the first pay way and asks the presenter for
 * usable coupons. After that, three things recompute the total on screen: a quantity change, a
 * coupon choice, and an invite code lookup that waits for typing to pause. calcInviteAmount
 * subtracts any invite rebate from orderAmount. submitOrder copies this state into mOrderFormInfo
 * for the presenter, and createOrderFormSuccess and onReceiveEvent take the result on to a payment
 * path or the next screen.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.ConfirmOrderAdapter;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.BeforeHandGoods;
import com.bradevik.banyuetan.entity.HwPayParamInfo;
import com.bradevik.banyuetan.entity.IntegralExchangeInfo;
import com.bradevik.banyuetan.entity.InvitecodeInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.PayWayInfo;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.ConfirmOrderPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.PayWayUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.TextSpan;
import com.bradevik.banyuetan.utils.TextSpanUtills;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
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
 * Acts as the view for ConfirmOrderPresenter: the presenter's results come back through the
 * IConfirmOrderView callbacks below and are stored in this activity's fields.
 */
public class ConfirmOrderActivity extends HuaWeiActivity<IConfirmOrderView, ConfirmOrderPresenter> implements IConfirmOrderView {

    private ImageButton mLeftOperate;
    private LinearLayout mLlDestinationView;

    private RelativeLayout mRlAdd;
    private LinearLayout mRlSelectAddress;
    private TextView mTvOrderName;
    private TextView mTvOrderAddress;

    private TextView mTvGoodsTypeName;

    private RelativeLayout mRlIntegralExchange;

    private RelativeLayout mRlCoupon;
    private TextView mTvCoupon;
    private TextView mTvCouponStatus;
    private TextView mTvCouponSelect;

    private RelativeLayout mRlPayWay;
    private ImageView mIvPay;
    private TextView mTVPaySel;

    private ImageView mImgErWeiMa;

    private TextView mTvGoodsFreight;
    private TextView mTvTotalPrice;
    private Button mBtConfirmOrderSubmit;
    private RelativeLayout mRlGroup;

    private TextView mTvGoodsGroupPeopleNum;
    private TextView mTvMarketingPrice;

    private View mRlBargain;
    private TextView mTvMarketingBargainPrice;

    /**
     * Invite code input; its text changes are sent through handler with a delay instead of being
     * looked up on every keystroke.
     */
    private EditText edtCode;


    /**
     * Replaced in initData by PayWayUtils.getPayWayInfos(); the first entry is preselected there,
     * so the list must not be empty at that point.
     */
    private List<PayWayInfo> payWayInfoList = new ArrayList<>();
    /**
     * Filled by findCouponSuccess and handed to DialogCoupon when the dialog is built; an empty
     * list makes showCouponDialog show a toast instead of a dialog.
     */
    private List<UseCouponInfo.CanUseCouponBean> couponList = new ArrayList<>();

    /**
     * Set only when findAddressCallBack finds an entry with def == 1.
     */
    private AddressDataInfo addressData;

    private ConfirmOrderAdapter confirmOrderAdapter;
    private boolean isDef = false;

    private List<OrderFormInfo.GoodsBean> goodsInfoList = new ArrayList<>();
    //相关数据
    private OrderFormInfo mOrderFormInfo;
    /**
     * The receiver fields stay null until setAddressUI runs; submitOrder copies them into the
     * order, and onDelayClick blocks submission while mRlAdd is visible.
     */
    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;
    /**
     * Stays 0 until selectPayWay finds a matching pay type; createOrderFormSuccess branches on the
     * paymode the server returns.
     */
    private int payMode = 0;
    /**
     * An empty string means no coupon is chosen; it is reset when the quantity changes and when
     * the coupon dialog closes without a choice.
     */
    private String couponCode = "";

    /**
     * One count shared by every goods entry: submitOrder and createBeforeHandGoods write it into
     * the goods beans, and the minus button keeps it at 1 or more.
     */
    private int goodsNum = 1; //商品数量

    /**
     * The group price, group size, source id and bargain price come from intent extras and fall
     * back to 0 when an extra is missing.
     */
    private double goodsGroupPrice; //拼团价格
    private int goodsGroupPeopleNum; //拼团人数
    private int sourceId; //拼团id

    private double goodsBargainPrice;//砍价价格


    /**
     * Delivery fee plus the goods amount after any coupon but before the invite rebate;
     * calcInviteAmount derives the displayed total from it.
     */
    private double orderAmount; //订单总金额
    /**
     * Sent with the order as beforecouponamount; only initData and goodsNumChange set it.
     */
    private double beforeCouponAmount;//订单总金额（使用优惠券之前的金额）
    private double goodsPrice; //原价

    /**
     * The what code of the delayed lookup message, so removeMessages can cancel a lookup that is
     * still pending.
     */
    private static final int Msg_isExistsByCode = 1;

    /**
     * Runs the delayed invite code lookup on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            // Non-empty text asks the presenter to check the code, and the answer arrives in
            // isExistsByCode; empty text drops any earlier code and shows orderAmount without a
            // rebate.
            if (!TextUtils.isEmpty(data)) {

                mPresenter.isExistsByCode(data);
            } else {
                invitecodeInfo = null;
                mTvTotalPrice.setText(("¥" + String.format("%.2f", orderAmount)));
            }
        }
    };

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    protected void initViews() {

        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);

        ((TextView) findViewById(R.id.header_layout_content_tv)).setText("订单确认");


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
        mImgErWeiMa = findViewById(R.id.imgErWeiMa);
        RecyclerView rvGoods = findViewById(R.id.rv_goods);
        mTvGoodsFreight = findViewById(R.id.tv_goods_freight);

        mTvTotalPrice = findViewById(R.id.tv_total_price);

        mBtConfirmOrderSubmit = findViewById(R.id.bt_confirm_order_submit_pay);

        mRlGroup = findViewById(R.id.rl_group);
        mTvGoodsGroupPeopleNum = findViewById(R.id.tv_goods_group_people_num);
        mTvMarketingPrice = findViewById(R.id.tv_marketing_price);

        mRlBargain = findViewById(R.id.rl_bargain);
        // inviteLayout is declared further down, next to invitecodeInfo.
        inviteLayout = findViewById(R.id.inviteLayout);
        mTvMarketingBargainPrice = findViewById(R.id.tv_marketing_bargain_price);

        edtCode = findViewById(R.id.edtCode);

        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling the pending message restarts the 800 ms wait on each edit, so only
                // text that stays unchanged for 800 ms is looked up; typing "AB" quickly sends one
                // lookup, for "AB".
                handler.removeMessages(Msg_isExistsByCode);
                String data = s.toString();
                Message msg = handler.obtainMessage();
                msg.what = Msg_isExistsByCode;
                msg.obj = data;

                handler.sendMessageDelayed(msg, 800);
            }
        });


        // The adapter holds goodsInfoList itself, which initData fills before calling
        // notifyDataSetChanged.
        confirmOrderAdapter = new ConfirmOrderAdapter(goodsInfoList, 0);

        // Registers the minus and plus buttons so that the item child click listener set in
        // initListener receives their clicks.
        confirmOrderAdapter.addChildClickViewIds(R.id.iv_minus, R.id.iv_plus);


        rvGoods.setLayoutManager(new LinearLayoutManager(mActivity));

        rvGoods.setAdapter(confirmOrderAdapter);


        addStatusBar(false);

        // requireNonNull throws if the intent has no extras at all; a missing "orderFormInfo"
        // parcel leaves null here, which then fails the requireNonNull at the start of initData.
        mOrderFormInfo = Objects.requireNonNull(getIntent().getExtras()).getParcelable("orderFormInfo");

        goodsGroupPrice = getIntent().getDoubleExtra("goodsGroupPrice", 0.00);
        goodsGroupPeopleNum = getIntent().getIntExtra("goodsGroupPeopleNum", 0);
        sourceId = getIntent().getIntExtra("sourceId", 0);
        goodsBargainPrice = getIntent().getDoubleExtra("goodsBargainPrice", 0.00);


    }

    @Override
    protected void initData() {
        // Delivery value 1 shows the destination area and loads the user's addresses; any other
        // value hides the area and makes no address request.
        mLlDestinationView.setVisibility(Objects.requireNonNull(mOrderFormInfo).getDeliver() == 1 ? View.VISIBLE : View.GONE);

        if (mOrderFormInfo.getDeliver() == 1) {
            mPresenter.getAddress();
        }

        // The type label comes from the first goods entry only; goodstype 1 hides the coupon row
        // and leaves the label as it is in the layout.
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

        List<OrderFormInfo.GoodsBean> goods = mOrderFormInfo.getGoods();

        // For source types other than 8, the price and the integral and invite rows come from the
        // first goods entry; source type 8 prices the whole list with OrderUtils.calcPrice and
        // hides the integral, invite and coupon rows.
        if (mOrderFormInfo.getSourceType() != 8) {
            OrderFormInfo.GoodsBean goodsBean = goods.get(0);
            goodsPrice = goodsBean.getPrice();
            mRlIntegralExchange.setVisibility(goodsBean.getIspointsredemption() != 0 ? View.VISIBLE : View.GONE);
            inviteLayout.setVisibility(goodsBean.getInvitecodeflag() == 0? View.GONE : View.VISIBLE);
        } else {
            goodsPrice = OrderUtils.calcPrice(goods);
            mRlIntegralExchange.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.GONE);
            mRlCoupon.setVisibility(View.GONE);
        }

        goodsInfoList.addAll(mOrderFormInfo.getGoods());
        confirmOrderAdapter.notifyDataSetChanged();
        // The group row shows only for source type 1 and the bargain row only for source type 2,
        // but both labels are filled either way.
        mRlGroup.setVisibility(mOrderFormInfo.getSourceType() == 1 ? View.VISIBLE : View.GONE);
        mTvGoodsGroupPeopleNum.setText(goodsGroupPeopleNum + "");
        mTvMarketingPrice.setText("¥" + String.format("%.2f", goodsGroupPrice));
        mRlBargain.setVisibility(
                mOrderFormInfo.getSourceType() == 2 ? View.VISIBLE : View.GONE
        );

        mTvMarketingBargainPrice.setText(("¥" + String.format("%.2f", goodsBargainPrice)));
        mTvGoodsFreight.setText(("¥" + String.format("%.2f", mOrderFormInfo.getDeliverfee())));  //运费

        //订单实付金额
        if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5 || mOrderFormInfo.getSourceType() == 4) {
            //按原价计算
            orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
            // Each branch computes the fee plus Tools.mul of the unit price and goodsNum; a source
            // type matched by no branch leaves both amounts at their default 0.0.
            beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
        } else if (mOrderFormInfo.getSourceType() == 1) {
            //拼团
            orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
            beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
        } else if (mOrderFormInfo.getSourceType() == 2) {
            //砍价
            orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
            beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
        } else if (mOrderFormInfo.getSourceType() == 8) {
            orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
            // For source type 8, orderAmount uses the calcPrice total, while beforeCouponAmount
            // uses OrderUtils.calcOriginPrice over the same goods.
            beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul( OrderUtils.calcOriginPrice(goods) + "", goodsNum + "", 2));
        }

        if (mOrderFormInfo.getSourceType() == 8) {

            // Source type 8 shows the total followed by the discount from OrderUtils.calcFavorable
            // in one styled text; the other types show only the total.
            TextSpanUtills.textSpan(mTvTotalPrice, new TextSpan[]{
                    TextSpan.create(("¥" + String.format("%.2f", orderAmount)) + "，").setColor("#c51724").setSize(16),
                    TextSpan.create(("优惠：¥" + String.format("%.2f", OrderUtils.calcFavorable(goods)))).setColor("#c51724").setSize(12)
            });


        } else {
            mTvTotalPrice.setText(("¥" + String.format("%.2f", orderAmount)));
        }


        //支付方式
        payWayInfoList = PayWayUtils.getPayWayInfos();


        //直接选中第一个
        selectPayWay(payWayInfoList.get(0).getPayType());
        // createBeforeHandGoods also writes the group or bargain price and goodsNum into the first
        // goods bean, which submitOrder later reads.
        mPresenter.findCoupon(createBeforeHandGoods());
        // Loads the image at ApiConfig.getBarCodeUrl() into mImgErWeiMa.
        GlideHelper.loadBitmap(this, ApiConfig.getBarCodeUrl(), mImgErWeiMa, GlideHelper.getCodeOptions());
    }

    @Override
    protected void initListener() {

        // The view ids registered below are the ones onDelayClick dispatches on.
        mLeftOperate.setOnClickListener(new ClickListener());

        mRlAdd.setOnClickListener(new ClickListener());
        mRlSelectAddress.setOnClickListener(new ClickListener());
        mRlCoupon.setOnClickListener(new ClickListener());

        mRlPayWay.setOnClickListener(new ClickListener());

        mBtConfirmOrderSubmit.setOnClickListener(new ClickListener());

        // 商品 增减数量
        confirmOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The count TextView can be null when the row's view can't be found; then the count
            // stays unchanged and only an error is logged.
            TextView tvNum = (TextView) adapter.getViewByPosition(position, R.id.tv_goods_num);

            if (view.getId() == R.id.iv_minus) {
                // The count can't drop below 1; at 1 the minus button only shows a toast.
                if (goodsNum == 1) {
                    UIHelper.showToast("至少购买一本");
                } else {
                    if (tvNum != null) {
                        goodsNum--;
                        tvNum.setText(goodsNum + "");
                        goodsNumChange();
                    } else {
                        LogUtils.e("没找到商品数量textView");
                    }
                }

            } else if (view.getId() == R.id.iv_plus) {

                if (tvNum != null) {
                    // There is no upper limit; each press adds one and recomputes the totals.
                    goodsNum++;
                    tvNum.setText(goodsNum + "");
                    goodsNumChange();
                } else {
                    LogUtils.e("没找到商品数量textView");
                }
            }
        });

    }

    @Override
    protected void onDelayClick(View view) {
        int i = view.getId();
        if (i == R.id.activity_confirm_order_pay_way_rel_view) {

            //显示支付方式
            showPayWayView();
        } else if (i == R.id.rl_add || i == R.id.rl_select_address) {
            //选择收货地址

            JumpUtils.invokeActivity(this, ShoppingAddressActivity.class, "entryMode", 1);
        } else if (i == R.id.bt_confirm_order_submit_pay) {
            //提交订单
            if (mRlAdd.getVisibility() == View.VISIBLE) {
                UIHelper.showToast("请选择收货地址");
            } else {
                submitOrder();
            }
        } else if (i == R.id.activity_confirm_order_coupon_rel_view) {
            //优惠券
            showCouponDialog();
        }
    }


    @Override
    public ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter(this);
    }

    @Override
    public void findAddressCallBack(List<AddressDataInfo> data) {
        // The loop stops at the first address with def == 1, so isDef ends true only when such an
        // address exists.
        if (data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getDef() == 1) {
                    //寻找默认收货地址
                    isDef = true;
                    addressData = data.get(i);
                    break;
                } else {
                    isDef = false;
                }
            }
            LogUtils.e(isDef + "");
            if (!isDef) {
                //没有默认收货地址
                mRlAdd.setVisibility(View.VISIBLE);
                mRlSelectAddress.setVisibility(View.GONE);
            } else {
                //有默认收货地址
                setAddressUI(addressData);
            }

        } else {
            mRlAdd.setVisibility(View.VISIBLE);
            mRlSelectAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void createOrderFormSuccess(OrderFormInfo data) {
        // Keeps the server's copy of the order, so the later source type checks in onReceiveEvent
        // read the returned object; ordernum is saved for the order detail jump.
        mOrderFormInfo = data;
        ordernum = data.getOrdernum();
        LogUtils.e("生成订单成功");
        // Status 1 starts payment for the returned paymode; status 2 posts event 1016 directly,
        // which onReceiveEvent handles the same way as a completed payment; any other status shows
        // an error toast.
        if (data.getStatus() == 1) {
            if (data.getPaymode() == 1) {
                // Paymode 1 fetches order info through findWechatOrderInfo, paymode 2 through
                // findAliOrderInfo, and the result arrives in the matching ...Success callback;
                // paymodes 4, 6 and 5 go to hwPay, honorPay and oppoPay.
                mPresenter.findWechatOrderInfo(data.getOrdernum());

            } else if (data.getPaymode() == 2) {
                mPresenter.findAliOrderInfo(data.getOrdernum());

            } else if (data.getPaymode() == 4) {
                //华为支付
                hwPay(data);
            } else if(data.getPaymode() == 6) {
                honorPay(data);
            } else if(data.getPaymode() == 5) {
                oppoPay(data);
            } else {
                // A paymode outside 1, 2, 4, 5 and 6 reports the order as failed.
                UIHelper.showToast("生成订单失败");
            }
        } else if (data.getStatus() == 2) {
            //已经购买成功
            EventBusUtils.post(new EventMessage<>(1016));
        } else {
            UIHelper.showToast("订单状态错误");
        }

    }

    @Override
    public void findAliOrderInfoSuccess(OrderInfo data) {
        LogUtils.e("获取支付宝订单成功");

        AliPayUtils.pay(data.getOrderInfo(), ConfirmOrderActivity.this);
    }

    @Override
    public void findWechatOrderInfoSuccess(PayReqData data) {
        LogUtils.e("获取微信订单成功");
        WeChatPayUtils.gotoPay(data);
    }

    @Override
    public void findHwPayParamSuccess(HwPayParamInfo hwPayParamInfo) {
        LogUtils.e("获取华为支付参数成功");
    }

    @Override
    public void findCouponSuccess(UseCouponInfo data) {
        // getCanUseCoupon() must be non-null here; clear followed by addAll keeps the same
        // couponList object the dialog was built with.
        if (data.getCanUseCoupon().size() != 0) {
            mTvCouponStatus.setVisibility(View.GONE);
            mTvCoupon.setVisibility(View.VISIBLE);
            mTvCouponSelect.setVisibility(View.GONE);
            // The label shows the count, for example three usable coupons give "3张可用".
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
    public void getIntegralExchange(IntegralExchangeInfo info) {

    }

    @Override
    public void hwPaySignedSuccess(String msg2) {

    }

    @Override
    protected void payHwSuccessNotify(int couponId) {
    }

    @Override
    protected void payHwFailNotify() {
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true makes the base class deliver events to onReceiveEvent, including event
        // 1016 posted in createOrderFormSuccess.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 289 with RESULT_OK is handled; the result must contain an "addressData"
        // parcel or requireNonNull throws.
        if (requestCode == 289 && resultCode == RESULT_OK) {
            setAddressUI(Objects.requireNonNull(Objects.requireNonNull(data).getParcelableExtra("addressData")));

        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Event 1016 routes by source type: 0, 5 and 8 open order details with status 2, 1 opens
        // the group success screen with sourceId, 2 finishes this screen, and 4 opens the payment
        // success screen; other source types do nothing.
        if (event.getCode() == 1016) {
            //支付成功
            if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5 || mOrderFormInfo.getSourceType() == 8) {
                //跳转到订单详情
                jumpToOrderDetail(ordernum, 2);
            } else if (mOrderFormInfo.getSourceType() == 1) {
                //拼团支付成功
                Bundle bundle = new Bundle();
                bundle.putInt("peopleGroupBuyId", sourceId);
                JumpUtils.goNext(this, GroupBuySucceedActivity.class, "bundle", bundle, true);

            } else if (mOrderFormInfo.getSourceType() == 2) {
                //砍价支付成功

                finish();
            } else if (mOrderFormInfo.getSourceType() == 4) {
                JumpUtils.goNext(this, PaySuccessActivity.class, true);

            }
        } else if (event.getCode() == 1018) {
            // Events 1017 and 1018 both open order details with status 1.
            jumpToOrderDetail(ordernum, 1);

        } else if (event.getCode() == 1017) {
            jumpToOrderDetail(ordernum, 1);

        }
    }


    /**
     * 设置地址的UI
     *
     * @param data 收货地址
     */
    private void setAddressUI(AddressDataInfo data) {
        mRlAdd.setVisibility(View.GONE);
        mRlSelectAddress.setVisibility(View.VISIBLE);
        // Each field goes through StringUtils.checkEmptyReturnStr; the address joins province,
        // city, county and street with no separator.
        receiverName = StringUtils.checkEmptyReturnStr(data.getReceiverName());
        receiverMobile = StringUtils.checkEmptyReturnStr(data.getMobile());
        receiverAddress = StringUtils.checkEmptyReturnStr(data.getProvince() + data.getCity() + data.getCounty() + data.getAddress());

        mTvOrderName.setText(receiverName + " " + receiverMobile);
        mTvOrderAddress.setText(receiverAddress);
    }

    private DialogPayWay dialogPayWay;

    private DialogCoupon dialogCoupon;

    /**
     * 显示支付方式弹窗
     */
    private void showPayWayView() {
        // Built on the first use and reused; choosing an entry calls selectPayWay with its pay
        // type.
        if (dialogPayWay == null) {

            dialogPayWay = new DialogPayWay(this, "支付方式", payWayInfoList, this::selectPayWay);
        }


        dialogPayWay.show();
    }


    /**
     * 显示优惠券弹窗
     */
    private void showCouponDialog() {
        // Opening the dialog needs at least one usable coupon.
        if (couponList.size() == 0) {
            UIHelper.showToast("无可用优惠券");
            return;
        }
        // Built once and reused until goodsNumChange sets it to null, so the next open builds a
        // dialog for the new coupon list.
        if (dialogCoupon == null) {

            dialogCoupon = new DialogCoupon(this, couponList, new DialogCoupon.onListener() {

                @Override
                public void onConfirm(UseCouponInfo.CanUseCouponBean couponCode) {
                    //选择优惠券，相关逻辑

                    if (couponCode.getCouponCode() != null) {
                        mTvCoupon.setVisibility(View.GONE);
                        mTvCouponSelect.setVisibility(View.VISIBLE);
                        mTvCouponSelect.setText("-￥" + String.format("%.2f", couponCode.getDiscountAmount()));
                        ConfirmOrderActivity.this.couponCode = couponCode.getCouponCode();

                        useCouponAfter(couponCode.getDiscountOrderAmount());
                    } else {
                        mTvCoupon.setVisibility(View.VISIBLE);
                        mTvCoupon.setText(couponList.size() + "张可用");
                        mTvCouponSelect.setVisibility(View.GONE);
                        ConfirmOrderActivity.this.couponCode = "";

                        // Source types 0, 5 and 4 use goodsPrice, 1 the group price and 2 the
                        // bargain price; any other source type leaves orderAmount and the shown
                        // total unchanged.
                        if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5 || mOrderFormInfo.getSourceType() == 4) {
                            //按原价计算
                            useCouponAfter(goodsNum * goodsPrice);

                        } else if (mOrderFormInfo.getSourceType() == 1) {
                            //拼团
                            useCouponAfter(Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
                        } else if (mOrderFormInfo.getSourceType() == 2) {
                            //砍价
                            useCouponAfter(Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
                        }
                    }


                }

                @Override
                public void onClose() {
                    //不使用优惠券
                    ConfirmOrderActivity.this.couponCode = "";
                    mTvCoupon.setVisibility(View.VISIBLE);
                    mTvCoupon.setText(couponList.size() + "张可用");
                    mTvCouponSelect.setVisibility(View.GONE);

                    if (mOrderFormInfo.getSourceType() == 0 || mOrderFormInfo.getSourceType() == 5 || mOrderFormInfo.getSourceType() == 4) {
                        //按原价计算
                        useCouponAfter(goodsNum * goodsPrice);

                    } else if (mOrderFormInfo.getSourceType() == 1) {
                        //拼团
                        useCouponAfter(Tools.mul(goodsGroupPrice + "", goodsNum + "", 2));
                    } else if (mOrderFormInfo.getSourceType() == 2) {
                        //砍价
                        useCouponAfter(Tools.mul(goodsBargainPrice + "", goodsNum + "", 2));
                    }
                }
            });
            // Not cancelable, so the dialog only closes through onConfirm or onClose, and one of
            // them always updates couponCode.
            dialogCoupon.setCancelable(false);
        }
        dialogCoupon.show();
    }


    /**
     * 选择支付方式
     *
     * @param way 支付方式类型
     */
    private void selectPayWay(int way) {
        // An unmatched type leaves payMode and the labels unchanged; if several entries share the
        // type, the last one wins.
        for (PayWayInfo i : payWayInfoList) {
            if (i.getPayType() == way) {
                payMode = i.getPayType();
                mTVPaySel.setText(i.getName());
                mIvPay.setImageResource(i.getImagePaht());
            }
        }
    }

    /**
     * 跳转我的订单详情
     */
    private void jumpToOrderDetail(String orderNo, int status) {
        // MyOrderDetailsActivity receives the order number and status in a map under the "map"
        // key.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNo);
        map.put("orderStatus", status);
        JumpUtils.goNext(this, MyOrderDetailsActivity.class, "map", map, true);
    }


    /**
     * 商品数量改变
     */
    private void goodsNumChange() {

        // This always uses the list price. It also replaces any amount a coupon or invite code
        // set, so couponCode is cleared as well.
        couponCode = "";
        orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));
        beforeCouponAmount = Tools.add(mOrderFormInfo.getDeliverfee(), Tools.mul(goodsPrice + "", goodsNum + "", 2));

        // The shown total is reset to the undiscounted orderAmount, with no coupon or rebate
        // applied.
        mTvTotalPrice.setText("¥" + String.format("%.2f", orderAmount));  //订单实付金额

        //商品数量改变后，优惠券列表（可用与不可用）也改变
        mPresenter.findCoupon(createBeforeHandGoods());
        // Dropping the dialog makes the next showCouponDialog build a new one after
        // findCouponSuccess refills couponList.
        dialogCoupon = null;
    }


    /**
     * 选择/取消优惠券后,刷新UI金额
     *
     * @param amount 优惠之后的金额
     */
    private void useCouponAfter(double amount) {
        //优惠券优惠后的订单总金额
        orderAmount = Tools.add(mOrderFormInfo.getDeliverfee(), amount);

        double amountData = calcInviteAmount();

        mTvTotalPrice.setText("¥" + String.format("%.2f", amountData));


    }

    private InvitecodeInfo invitecodeInfo;
    private View inviteLayout;


    @Override
    public void isExistsByCode(InvitecodeInfo data) {
        // A code counts as valid only when the result is non-null and has a non-empty userid;
        // anything else drops the previous code.
        if (data != null && !TextUtils.isEmpty(data.userid)) {
            invitecodeInfo = data;

            double amountData = calcInviteAmount();

            mTvTotalPrice.setText("¥" + String.format("%.2f", amountData));
        } else {
            invitecodeInfo = null;
            mTvTotalPrice.setText("¥" + String.format("%.2f", orderAmount));
        }
    }

    /**
     * Subtracts the first goods entry's invite rebate from orderAmount when a valid code is held,
     * and clamps a negative result to 0.00 (a rebate larger than the order gives 0.00); with no
     * rebate or no code it returns orderAmount.
     */
    public double calcInviteAmount() {
        double amountData;
        if (invitecodeInfo == null || TextUtils.isEmpty(invitecodeInfo.userid)) {
            amountData = orderAmount;
        } else {
            List<OrderFormInfo.GoodsBean> goods = mOrderFormInfo.getGoods();
            OrderFormInfo.GoodsBean goodsBean = goods.get(0);
            if (goodsBean.getInvitecoderebate() != null) {
                amountData = Tools.doubleSubtract(orderAmount, goodsBean.getInvitecoderebate());
                if (amountData < 0) {
                    amountData = 0.00;
                }
            } else {
                amountData = orderAmount;
            }
        }
        return amountData;
    }

    /**
     * Empty until createOrderFormSuccess stores the server's order number.
     */
    private String ordernum = "";

    /**
     * 提交订单
     */
    private void submitOrder() {

        // Copies the current coupon, pay mode, receiver and amount state into the order object
        // that is sent to the presenter.
        mOrderFormInfo.setBeforecouponamount(beforeCouponAmount);
        mOrderFormInfo.setCouponcode(couponCode);
        mOrderFormInfo.setPaymode(payMode);
        mOrderFormInfo.setReceivername(receiverName);
        mOrderFormInfo.setReceivermobile(receiverMobile);
        mOrderFormInfo.setReceiveraddress(receiverAddress);

        List<OrderFormInfo.GoodsBean> goods = mOrderFormInfo.getGoods();

        // The invite branch runs only for source types other than 8 when a valid code is held, and
        // it updates only the first goods entry.
        if (mOrderFormInfo.getSourceType() != 8 && invitecodeInfo != null) {
            OrderFormInfo.GoodsBean goodsBean = goods.get(0);
            mOrderFormInfo.userid = invitecodeInfo.userid;
            mOrderFormInfo.beforeinvitecodeamount = orderAmount;
            mOrderFormInfo.invitecode = invitecodeInfo.code;
            mOrderFormInfo.invitecoderebate = goodsBean.getInvitecoderebate();
            // The amount sent is the total after the rebate, while beforeinvitecodeamount keeps
            // orderAmount from before the rebate.
            mOrderFormInfo.setAmount(calcInviteAmount());


            // Source types 1 and 2 overwrite the entry's price with the group or bargain price, so
            // realprice is that price times goodsNum.
            if (mOrderFormInfo.getSourceType() == 1) {
                //拼团
                goodsBean.setPrice(goodsGroupPrice);
            } else if (mOrderFormInfo.getSourceType() == 2) {
                //砍价
                goodsBean.setPrice(goodsBargainPrice);
            }
            goodsBean.setNum(goodsNum);
            goodsBean.setRealprice(Tools.mul(goodsBean.getPrice() + "", goodsNum + "", 2));

        } else {
            // Without an invite code the invite fields are cleared. Each entry's num is set to
            // goodsNum and its real price is multiplied by goodsNum.
            mOrderFormInfo.invitecoderebate = null;
            mOrderFormInfo.invitecode = null;
            mOrderFormInfo.beforeinvitecodeamount = OrderUtils.calcOriginPrice(goods);
            mOrderFormInfo.userid = null;
            mOrderFormInfo.setAmount(orderAmount);
            for (OrderFormInfo.GoodsBean goodsBean : goods) {
                goodsBean.setNum(goodsNum);
                goodsBean.setRealprice(Tools.mul(goodsBean.getPrice() + "", goodsNum + "", 2));
            }

        }

        // The server's answer comes back through createOrderFormSuccess, which starts payment.
        mPresenter.createOrderForm(mOrderFormInfo);
    }

    /**
     * 构建用于查询可用优惠券的商品信息
     */
    private BeforeHandGoods createBeforeHandGoods() {
        // This changes the first goods bean of mOrderFormInfo: it gets the group or bargain price
        // and goodsNum, which submitOrder and the adapter list then see.
        BeforeHandGoods beforeHandGoods = new BeforeHandGoods();
        List<OrderFormInfo.GoodsBean> goods = mOrderFormInfo.getGoods();
        OrderFormInfo.GoodsBean goodsBean = goods.get(0);

        // Needs logged-in user info from UserManager to fill the people id.
        beforeHandGoods.setPeopleId(UserManager.Instance().getUserInfo().getUserId());

        if (mOrderFormInfo.getSourceType() == 1) {
            //拼团
            goodsBean.setPrice(goodsGroupPrice);
        } else if (mOrderFormInfo.getSourceType() == 2) {
            //砍价
            goodsBean.setPrice(goodsBargainPrice);
        }
        // The amount is the first entry's price times goodsNum, even when the order has more goods
        // entries.
        beforeHandGoods.setAmount(Tools.mul(goodsBean.getPrice() + "", goodsNum + "", 2));
        goodsBean.setNum(goodsNum);
        beforeHandGoods.setGoods(goods);


        return beforeHandGoods;
    }


}
