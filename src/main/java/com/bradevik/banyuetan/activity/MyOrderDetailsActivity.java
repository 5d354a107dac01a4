/*
 * Shows one order's details and lets the user pay for it, cancel it or copy its number. initViews
 * reads the order number and a status hint from the Intent, and initData uses that hint to ask the
 * presenter for either unpaid or general order details. Both presenter callbacks end in dataSetup,
 * which fills every view and, for a pending order, starts a payment countdown. A cancel success, a
 * payment event with code 1016, or polling while orderStatus is 2 but the server still reports
 * another status each calls initData again, so the screen is redrawn from fresh data. The pay
 * dialog routes the chosen method to presenter requests or to inherited platform pay methods.
 */
package com.bradevik.banyuetan.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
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
import com.bradevik.banyuetan.adapter.ConfirmOrderAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.PayWayInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.OrderDetailsPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.PayWayUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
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
import com.bradevik.banyuetan.view.IOrderDetailsView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.bradevik.banyuetan.widget.DialogPayWay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class MyOrderDetailsActivity      extends HuaWeiActivity<IOrderDetailsView, OrderDetailsPresenter> implements IOrderDetailsView {


    private ImageButton mLeftOperate;
    // 支付状态
    private TextView mTvPayStatus;
    // 支付状态 通知
    private TextView mTvPayNotice;
    // 备注 通知
    private TextView txtRemark;
    // 地址
    private RelativeLayout mRlAddress;
    // 收货人 电话
    private TextView mTvNamePhone;
    // 具体地址
    private TextView mTvAddress;
    // 商品类型
    private TextView mTvGoodsTypeName;
    // 商品展示列表
    private List<OrderFormInfo.GoodsBean> goodsInfoList = new ArrayList<>();
    /**
     * Built once over goodsInfoList, so dataSetup must refill that same list in place and notify,
     * not assign a new list.
     */
    private ConfirmOrderAdapter confirmOrderAdapter;

    // 待支付 金额
    private TextView mTvAmountPayable;
    // 商品总计 金额
    private TextView mTvCommodityAggregate;
    // 运费 金额
    private TextView mTvFreight;
    // 优惠券 折扣
    private TextView mTvCoupon;
    // 订单编号
    private TextView mTvOrderNumber;
    // 订单编号 复制 按钮
    private Button mBtCopy;
    /**
     * Filled once in initViews from ApiConfig.getBarCodeUrl(); it does not change with the order
     * data.
     */
    private ImageView imgErWeiMa;

    // 下单时间
    private TextView mTvOrderTime;
    // 支付按钮区域
    private LinearLayout mLlOrderLin;
    // 去支付按钮
    private TextView mTvPay;
    // 取消订单 按钮
    private TextView mTvCancel;

    /**
     * Created on the first cancel click and reused; its confirm action reads the orderNum field
     * when it runs, so it uses the number last set by dataSetup.
     */
    private DialogHint dialogHint;
    /**
     * Created on the first pay click and reused, with payWayInfoList as it was at that moment.
     */
    private DialogPayWay dialogPayWay;
    /**
     * The empty list only holds until initViews replaces it with
     * PayWayUtils.getPayWayNullChecked().
     */
    private List<PayWayInfo> payWayInfoList = new ArrayList<>();
    // 订单详情参数
    private String orderNum;
    /**
     * From the Intent, default 0. A value of 1 picks the unpaid-detail request. It is set to 6
     * after a cancel and to 2 after a payment event, and 2 turns on polling in dataSetup.
     */
    private int orderStatus;
    /**
     * Last order drawn by dataSetup; the countdown's onFinish and the hw, oppo and honor pay calls
     * read it.
     */
    private OrderFormInfo orderFormInfo;
    /**
     * Countdown for a pending order, made in dataSetup and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);

        TextView mContent = findViewById(R.id.header_layout_content_tv);
        mContent.setText("订单详情");

        mTvPayStatus = findViewById(R.id.pay_status);                 // 支付状态
        mTvPayNotice = findViewById(R.id.pay_notice);                 // 支付通知
        txtRemark = findViewById(R.id.txtRemark);                 // 备注
        mRlAddress = findViewById(R.id.address_layout);               // 地址区域
        mTvNamePhone = findViewById(R.id.name_and_phone);             // 收货人 + 电话
        mTvAddress = findViewById(R.id.address);                      // 具体地址


        mTvGoodsTypeName = findViewById(R.id.tv_goods_type_name);     // 商品类型 标题
        RecyclerView rvGoods = findViewById(R.id.rv_goods);           // 商品展示

        mTvAmountPayable = findViewById(R.id.amount_payable);         // 待支付金额
        mTvCommodityAggregate = findViewById(R.id.commodity_aggregate);   // 商品总计 金额
        mTvFreight = findViewById(R.id.freight);                      // 运费   金额
        mTvCoupon = findViewById(R.id.tv_coupon);                     // 优惠券  折扣
        mTvOrderNumber = findViewById(R.id.order_number);             // 订单编号
        mTvOrderTime = findViewById(R.id.order_time);                 // 下单时间
        mLlOrderLin = findViewById(R.id.order_btn_lin);               // 底部按钮区域
        mTvPay = findViewById(R.id.goto_pay_btn);                         // 支付按钮
        mTvCancel = findViewById(R.id.cancel_order_btn);                     // 取消订单按钮
        mBtCopy = findViewById(R.id.bt_copy);                     // 复制订单号按钮
        imgErWeiMa = findViewById(R.id.imgErWeiMa);                // 二维码
        // The image is requested once here and is never reloaded by dataSetup.
        GlideHelper.loadBitmap(this, ApiConfig.getBarCodeUrl(), imgErWeiMa, GlideHelper.getCodeOptions());

        addStatusBar(false);

        confirmOrderAdapter = new ConfirmOrderAdapter(goodsInfoList, 1);
        rvGoods.setLayoutManager(new LinearLayoutManager(mActivity));
        rvGoods.setAdapter(confirmOrderAdapter);
        // initData reads orderNum and orderStatus to choose which request to send.
        orderNum = getIntent().getStringExtra("orderNum");
        orderStatus = getIntent().getIntExtra("orderStatus", 0);
        payWayInfoList = PayWayUtils.getPayWayNullChecked();

    }

    @Override
    protected void initData() {
        // Only a hint of exactly 1 uses the unpaid endpoint; any other value, including the
        // default 0, uses the general one.
        if (orderStatus == 1) {
            mPresenter.findUnpaidOrderDetail(orderNum);
        } else {
            mPresenter.findOrderDetail(orderNum);
        }
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new BaseActivity.ClickListener());
        mTvPay.setOnClickListener(new BaseActivity.ClickListener());
        mTvCancel.setOnClickListener(new BaseActivity.ClickListener());
        mBtCopy.setOnClickListener(new BaseActivity.ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // onDelayClick tells the four listened views apart by id.
        if (v.getId() == R.id.goto_pay_btn) {  // 去支付

            showPayWayView();
        } else if (v.getId() == R.id.cancel_order_btn) {

            if (dialogHint == null) {
                // The lambda runs only when the user confirms; the actual status change comes back
                // through cancelOrderFormSuccess.
                dialogHint = new DialogHint(MyOrderDetailsActivity.this, "您确定要取消该订单吗？", "确认", "取消", () -> mPresenter.cancelOrderForm(orderNum));
            }
            dialogHint.show();
        } else if (v.getId() == R.id.bt_copy) {  // 复制订单号


            //  获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            // The success toast below is shown even when no clipboard service is returned.
            if (clipboard != null) {            //  将文本内容放到系统剪贴板里。
                // Copies the displayed number, which dataSetup set from the server's order number.
                clipboard.setText(mTvOrderNumber.getText().toString().trim());
            }

            UIHelper.showToast("复制成功");
        }
    }



    @Override
    public OrderDetailsPresenter createPresenter() {
        return new OrderDetailsPresenter(this);
    }

    @Override
    public void findOrderDetail(OrderFormInfo orderFormInfo) {

        // Builds an analytics event that is sent on every findOrderDetail call, whatever the order
        // status. Re-fetches after a cancel or during polling send it again.
        Map<String, Object> map = new HashMap<>();
        UserInfo user = UserManager.Instance().getUserInfo();
        if (user != null)
            map.put("Um_Key_UserID", user.getUserId() + "");
        else
            map.put("Um_Key_UserID", "");
        map.put("UM_Key_OrderID", orderFormInfo.getId() + "");
        List<OrderFormInfo.GoodsBean> goodsBeanList = orderFormInfo.getGoods();
        if (goodsBeanList != null && goodsBeanList.size() > 0) {

            // Only the first item's type is reported, as a label from 0 to 7 or "未知" for anything
            // else. For example, type 3 gives "实体商品".
            map.put("UM_Key_CourseType", goodsBeanList.get(0).getGoodstype() == 0 ? "推荐" :
                    (goodsBeanList.get(0).getGoodstype() == 1 ? "承诺刷题" :
                            (goodsBeanList.get(0).getGoodstype() == 2 ? "课程" :
                                    (goodsBeanList.get(0).getGoodstype() == 3 ? "实体商品" :
                                            (goodsBeanList.get(0).getGoodstype() == 4 ? "电子书" :
                                                    (goodsBeanList.get(0).getGoodstype() == 5 ? "赠品" :
                                                            (goodsBeanList.get(0).getGoodstype() == 6 ? "模考" :
                                                                    (goodsBeanList.get(0).getGoodstype() == 7 ? "拼团" : "未知"))))))));
            map.put("UM_Key_CourseName", goodsBeanList.get(0).getName());                       //课程名称
            map.put("UM_Key_CourseID", goodsBeanList.get(0).getId() + "");                    // 课程ID
            // This is the first item's price, not the order total.
            map.put("UM_Key_PayMoney", goodsBeanList.get(0).getPrice() + "");                 //支付金额；

        }
        // Maps sourceType 0 to 5 to a label. Any other value, such as 14, leaves the empty string.
        String discounType = "";
        if(orderFormInfo.getSourceType()==0){
            discounType = "正常订单";
        }else if(orderFormInfo.getSourceType()==1){
            discounType = "团购订单";
        }else if(orderFormInfo.getSourceType()==2){
            discounType = "砍价订单";
        }else if(orderFormInfo.getSourceType()==3){
            discounType = "推广订单";
        }else if(orderFormInfo.getSourceType()==4){
            discounType = "承诺刷题订单";
        }else if(orderFormInfo.getSourceType()==5){
            discounType = "特价订单";
        }
        map.put("UM_Key_DiscountType",discounType);                       //优惠类型
        MobclickAgent.onEventObject(this, "Um_Event_PaySuc", map);  //  购买成功

        dataSetup(orderFormInfo);
    }

    @Override
    public void findUnpaidOrderDetail(OrderFormInfo orderFormInfo) {

        // The unpaid path only redraws and sends no analytics event.
        dataSetup(orderFormInfo);
    }

    @Override
    public void cancelOrderFormSuccess(String message) {

        UIHelper.showToast(message);
        // Setting 6 makes initData use the general request. The posted event code 1015 tells other
        // screens listening on the bus.
        orderStatus = 6;
        initData();
        EventBusUtils.post(new EventMessage<>(1015));
    }

    @Override
    public void findAliOrderInfoSuccess(OrderInfo orderInfo) {
        LogUtils.e("获取支付宝订单成功");
        AliPayUtils.pay(orderInfo.getOrderInfo(), this);
    }

    @Override
    public void findWechatOrderInfoSuccess(PayReqData payReqData) {
        LogUtils.e("获取微信订单成功");
        WeChatPayUtils.gotoPay(payReqData);
    }

    @Override
    protected void payHwFailNotify() {

    }

    @Override
    protected void payHwSuccessNotify(int code) {

    }

    @Override
    protected boolean isRegisteredEventBus() {

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops a pending poll so neither touches views after destroy.
        if (timer != null) timer.cancel();
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Every bus event is logged, but only code 1016 is acted on.
        Log.e("getCode", event.getCode() + "");
        //支付成功回调
        if (event.getCode() == 1016) {

            // Setting 2 makes initData use the general request and makes dataSetup poll until the
            // server reports status 2.
            orderStatus = 2;
            initData();
        }
    }

    //是否轮询标识
    private boolean isPolling = false;
    /**
     * Created with the no-argument constructor during field setup, so it posts to the looper of
     * the thread that builds the activity.
     */
    private Handler mHandler = new Handler();

    /**
     * 数据设置
     */
    private void dataSetup(OrderFormInfo orderFormInfo) {
        this.orderFormInfo = orderFormInfo;
        // The pay and cancel buttons are hidden first; only status 1 shows them again.
        mLlOrderLin.setVisibility(View.GONE);
        // 状态 ： (1 待支付   2 已支付   3  支付失败   4 已超时   5 已退款 6已取消 7已发起退款)
        if (orderFormInfo.getStatus() == 1) {       // 待支付
            mTvPayStatus.setText("待付款");
            mTvPayNotice.setText("您的订单已提交，请在5分钟内完成支付，超时订单自动取消");
            mLlOrderLin.setVisibility(View.VISIBLE);
            // The time since the order was placed is now minus ordertime, parsed with the same
            // pattern. For example, an order placed 2 minutes ago gives diff 120000 and a timer of
            // 180000 ms.
            String curTime = TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
            long startTime = TimeUtil.getDatelongMills("yyyy-MM-dd HH:mm:ss", curTime);
            long endTime = TimeUtil.getDatelongMills("yyyy-MM-dd HH:mm:ss", orderFormInfo.getOrdertime());
            long diff = startTime - endTime;
            LogUtils.e("" + diff);
            long timerTime = 0;
            // More than 5 minutes elapsed gives a zero timer, whose onFinish then marks the order
            // timed out.
            if (diff > 5 * 60 * 1000) {
                timerTime = 0;
            } else {
                timerTime = 5 * 60 * 1000 - diff;
            }
            createCountDownTimer(timerTime);
            timer.start();
        } else if (orderFormInfo.getStatus() == 2) {  //已支付
            mTvPayStatus.setText("已付款");
            mTvPayNotice.setText("您的订单已成功付款");
        } else if (orderFormInfo.getStatus() == 3) {   // 支付失败
            mTvPayStatus.setText("支付失败");
            mTvPayNotice.setText("您的订单支付失败");
        } else if (orderFormInfo.getStatus() == 4) {  // 已超时
            mTvPayStatus.setText("已超时");
            mTvPayNotice.setText("您的订单已超时");
        } else if (orderFormInfo.getStatus() == 5) {   // 已退款
            mTvPayStatus.setText("已退款");
            mTvPayNotice.setText("您的订单已退款");
        } else if (orderFormInfo.getStatus() == 6) {   // 已取消
            mTvPayStatus.setText("已取消");
            mTvPayNotice.setText("您的订单已取消");
        } else if (orderFormInfo.getStatus() == 7) {
            mTvPayStatus.setText("已发起退款");
            mTvPayNotice.setText("您的订单已发起退款");
        } else {
            mTvPayStatus.setText("未知状态");
            mTvPayNotice.setText("您的订单状态未知");
        }

        // 配送方式为 0 时不显示地址
        if (orderFormInfo.getDeliver() == 0) {

            mRlAddress.setVisibility(View.GONE);
        } else {

            mRlAddress.setVisibility(View.VISIBLE);
            mTvNamePhone.setText(orderFormInfo.getReceivername() + "  " + orderFormInfo.getReceivermobile());
            mTvAddress.setText(orderFormInfo.getReceiveraddress());
        }

        // 按第一件商品的类型显示标题
        List<OrderFormInfo.GoodsBean> goodsList = orderFormInfo.getGoods();
        // The goods list must be non-null with at least one item here, because item 0 is read
        // without a check.
        if (goodsList.get(0).getGoodstype() == 0) {
            mTvGoodsTypeName.setText("推荐");
        } else if (goodsList.get(0).getGoodstype() == 1) {
            mTvGoodsTypeName.setText("承诺刷题");
        } else if (goodsList.get(0).getGoodstype() == 2) {
            mTvGoodsTypeName.setText("课程");
        } else if (goodsList.get(0).getGoodstype() == 3) {
            mTvGoodsTypeName.setText("实体商品");
        } else if (goodsList.get(0).getGoodstype() == 4) {
            mTvGoodsTypeName.setText("电子书");
        } else if (goodsList.get(0).getGoodstype() == 5) {
            mTvGoodsTypeName.setText("赠品");
        } else if (goodsList.get(0).getGoodstype() == 6) {
            mTvGoodsTypeName.setText("模考");
        }else if (goodsList.get(0).getGoodstype() == 7) {
            mTvGoodsTypeName.setText("拼团");
        }
        else {
            mTvGoodsTypeName.setText("未知");
        }

        // 商品展示
        goodsInfoList.clear();
        goodsInfoList.addAll(goodsList);
        confirmOrderAdapter.notifyDataSetChanged();


        // The payable line shows the pre-coupon amount, and the total line further down shows the
        // post-coupon amount.
        mTvAmountPayable.setText("¥" + String.format("%.2f", orderFormInfo.getBeforecouponamount()));     // 待支付金额
        mTvFreight.setText("¥" + String.format("%.2f", orderFormInfo.getDeliverfee()));                   // 运费 金额

        // The discount is the pre-coupon amount minus the amount. For example, 100.00 and 85.50
        // show "- ¥14.50", while an exact zero shows "- ¥ 0.00".
        double couponMoney = Tools.doubleSubtract(orderFormInfo.getBeforecouponamount(),orderFormInfo.getAmount());      // 优惠券 折扣
        if(couponMoney==0.00){
            mTvCoupon.setText("- " + "¥ " + "0.00");
        }else{
            mTvCoupon.setText("- " + "¥" + String.format("%.2f", couponMoney));
        }
        mTvCommodityAggregate.setText("¥" + String.format("%.2f", orderFormInfo.getAmount()));      // 商品总计 金额

        // The server's order number replaces the Intent value, and later cancel and pay requests
        // use it.
        orderNum = orderFormInfo.getOrdernum();                                                           // 订单号
        mTvOrderNumber.setText("" + orderNum);

        mTvOrderTime.setText("下单时间：" + orderFormInfo.getOrdertime());                                // 下单时间

        // The remark line appears only for sourceType 14.
        if(orderFormInfo.getSourceType()==14){
                txtRemark.setText("备注：" + orderFormInfo.remark);                                // 备注
            txtRemark.setVisibility(View.VISIBLE);
        }else{
            txtRemark.setVisibility(View.GONE);
        }


        //收到支付成功但订单状态尚未变为已支付时
        if (orderStatus == 2
                && orderFormInfo.getStatus() != 2
        ) {
            //需要轮询
            if (!isFinishing() && !isPolling) {
                // The flag keeps at most one delayed re-fetch pending at a time. The next
                // dataSetup can schedule another, so fetching repeats every 2 seconds until the
                // statuses match or the activity finishes.
                isPolling = true;
                mHandler.postDelayed(() -> {
                    isPolling = false;
                    if (!isFinishing()) initData();  //重新请求页面数据
                }, 2000);
            }

        }
    }


    /**
     * Ticks every 1000 ms for the given length; dataSetup starts the timer right after creating
     * it.
     */
    private void createCountDownTimer(long timerTime) {
        timer = new CountDownTimer(timerTime, 1000) {
            @Override
            public void onTick(long l) {

                String timeStr = "";
                // Splits the remaining milliseconds into days, hours, minutes and seconds, and
                // pads minutes and seconds to two digits. For example, 185000 gives min 3 and sec
                // 5, shown as "03:05"; 630000 gives min 10 and sec 30, which reaches the last
                // branch as "10:30".
                long nd = 1000 * 24 * 60 * 60;
                long nh = 1000 * 60 * 60;
                long nm = 1000 * 60;
                long day = l / nd;
                long hour = (l - day * nd) / nh;
                long min = (l - day * nd - hour * nh) / nm;
                long sec = (l - day * nd - hour * nh - min * nm) / 1000;
                if (min < 10 && sec < 10) {
                    timeStr = "0" + min + ":0" + sec;
                } else if (min > 10 && sec > 10) {
                    timeStr = "" + min + ":" + sec;
                } else if (min < 10) {   // 分钟少于 10
                    timeStr = "0" + min + ":" + sec;
                } else if (sec < 10) {   // 秒 少于 10
                    timeStr = "" + min + ":0" + sec;
                } else {
                    timeStr = "" + min + ":" + sec;
                }
                mTvPay.setText("付款 " + timeStr);
            }

            @Override
            public void onFinish() {
                LogUtils.e("结束------------------------");
                // 超时了
                orderFormInfo.setStatus(4);
                dataSetup(orderFormInfo);
            }
        };


    }

    /**
     * 选中支付方式
     */
    private void showPayWayView() {
        // Both the dialog and its callback are built once; the callback reads the orderNum and
        // orderFormInfo fields at selection time.
        if (dialogPayWay == null) {
            dialogPayWay = new DialogPayWay(MyOrderDetailsActivity.this, "支付方式", payWayInfoList, payWay -> {
                // Code 1 asks the presenter for a WeChat order, which goes on to
                // WeChatPayUtils.gotoPay, and 2 does the same through Alipay. Codes 4, 5 and 6
                // pass the whole order to the inherited methods. Any other code, including 3, only
                // shows a toast.
                if (payWay == 1) {
                    mPresenter.findWechatOrderInfo(orderNum);
                } else if (payWay == 2) {
                    mPresenter.findAliOrderInfo(orderNum);
                } else if (payWay == 4) {
                    hwPay(orderFormInfo);
                } else if (payWay == 5) {
                    oppoPay(orderFormInfo);
                } else if (payWay == 6) {
                    honorPay(orderFormInfo);
                } else {
                    UIHelper.showToast("获取支付方式失败");
                }
            });
        }
        dialogPayWay.show();
    }
}
