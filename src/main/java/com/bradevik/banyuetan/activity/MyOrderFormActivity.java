/*
 * Lists the user's orders, and lets them cancel an order, pay for it, open its details or track
 * its delivery. The presenter loads the orders into findMyOrderFormSuccess, which replaces the
 * shown list. For each order with status 1 it starts a countdown of up to five minutes on the pay
 * button. When a countdown ends, the order is marked status 4 on this screen only. Paying goes
 * through a pay-way dialog that either asks the presenter for WeChat or Alipay order info or calls
 * the inherited hwPay, oppoPay or honorPay. Event bus codes 1015 and 1016 reload the list, with
 * running timers cancelled first.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.MyOrderFormAdapter;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.PayWayInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyOrderFormPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.NewUtils;
import com.bradevik.banyuetan.utils.PayWayUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.pay.ali.AliPayUtils;
import com.bradevik.banyuetan.utils.pay.hw.HuaWeiActivity;
import com.bradevik.banyuetan.utils.pay.wechat.PayReqData;
import com.bradevik.banyuetan.utils.pay.wechat.WeChatPayUtils;
import com.bradevik.banyuetan.view.IMyOrderFormView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.bradevik.banyuetan.widget.DialogPayWay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class MyOrderFormActivity extends HuaWeiActivity<IMyOrderFormView, MyOrderFormPresenter> implements IMyOrderFormView {

    private ImageButton mLeftOperate;
    private MyOrderFormAdapter myOrderFormAdapter;
    private List<OrderFormInfo> mOrderFormList = new ArrayList<>();
    /**
     * Countdown timers keyed by the row index in mOrderFormList, so the map only holds while that
     * list is not replaced.
     */
    private Map<Integer, CountDownTimer> countDownTimerMap = new HashMap<>();
    private DialogHint dialogHint;
    private DialogPayWay dialogPayWay;
    private List<PayWayInfo> payWayInfoList = new ArrayList<>();
    /**
     * Row whose pay button was tapped last; the pay-way dialog callback and the analytics block
     * after a reload both read it.
     */
    private int payPosition;
    /** Set when the reload follows a payment's success (event 1016), the only load reported as one. */
    private boolean paySucceeded;
    /**
     * Read by the cancel dialog's confirm action when it runs, not when the dialog is created.
     */
    private int cancelPosition;

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true subscribes this screen to the event bus, which is how onReceiveEvent gets
        // codes 1015, 1016 and others.
        return true;
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_order_form);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        TextView title = (TextView) findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        title.setText("我的订单");

        RecyclerView rvMyOrderForm = (RecyclerView) findViewById(R.id.rv_my_order_form);
        myOrderFormAdapter = new MyOrderFormAdapter(mOrderFormList);
        // Only these registered ids reach the item-child click listener set in initListener.
        myOrderFormAdapter.addChildClickViewIds(R.id.cancel_order_btn, R.id.goto_pay_btn, R.id.bt_order_logistics);

        rvMyOrderForm.setLayoutManager(new LinearLayoutManager(this));
        rvMyOrderForm.setAdapter(myOrderFormAdapter);
        // Shown while mOrderFormList is empty, for example before the first load returns.
        myOrderFormAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        // Loaded before the dialog is built, since showPayWayView passes this list to the dialog
        // only once, when it first creates it.
        payWayInfoList = PayWayUtils.getPayWayNullChecked();
        // First load; the result arrives in findMyOrderFormSuccess.
        mPresenter.findMyOrderForm();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        myOrderFormAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (NewUtils.isNetworkAvailable(MyOrderFormActivity.this)) {
                    jumpToOrderDetail(mOrderFormList.get(position).getOrdernum(), mOrderFormList.get(position).getStatus());
                } else {
                    ToastUtils.show(MyOrderFormActivity.this, "当前无网络，请稍后重试");
                }
            }
        });
        myOrderFormAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.cancel_order_btn) {
                if (NewUtils.isNetworkAvailable(MyOrderFormActivity.this)) {
                    // the dialog is reused, so the order to cancel is kept in a field
                    cancelPosition = position;
                    if (dialogHint == null) {
                        // Timers are cancelled before the cancel request because
                        // cancelOrderFormSuccess reloads the list, which rebuilds every timer.
                        dialogHint = new DialogHint(MyOrderFormActivity.this, "您确定要取消该订单吗？", "确认", "取消", () -> {
                            cancelAllTimers();
                            mPresenter.cancelOrderForm(mOrderFormList.get(cancelPosition).getOrdernum());
                        });
                    }
                    dialogHint.show();
                } else {
                    ToastUtils.show(MyOrderFormActivity.this, "当前无网络，请稍后重试");
                }
            } else if (view.getId() == R.id.goto_pay_btn) {
                // Unlike cancel, this path has no network check before the pay-way dialog opens.
                payPosition = position;
                showPayWayView();
            } else if (view.getId() == R.id.bt_order_logistics) {//查看物流
                // Passed to DeliverDetailActivity under the extra key "map", holding the order
                // number and the carrier's name and tracking number.
                Map<String, Object> map = new HashMap<>();
                map.clear();
                map.put("orderNum", mOrderFormList.get(position).getOrdernum());
                map.put("deliverName", mOrderFormList.get(position).getDelivername());
                map.put("deliverNum", mOrderFormList.get(position).getDelivernum());
                JumpUtils.goNext(MyOrderFormActivity.this, DeliverDetailActivity.class, "map", map, false);
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {

    }

    @Override
    public MyOrderFormPresenter createPresenter() {
        return new MyOrderFormPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timers so that onTick and onFinish no longer touch the adapter after the
        // screen is gone.
        cancelAllTimers();
    }

    @Override
    public void findMyOrderFormSuccess(List<OrderFormInfo> orderFormInfoList) {
        // On a null or empty result only a toast is shown, and the current list and timers stay as
        // they were.
        if ((orderFormInfoList != null) && (orderFormInfoList.size() > 0)) {

            Map<String, Object> objectMap = new HashMap<>();
            UserInfo userInfo = UserManager.Instance().getUserInfo();
            if (userInfo != null) {
                objectMap.put("Um_Key_UserID", "" + userInfo.getUserId());
            } else {
                objectMap.put("Um_Key_UserID", "");
            }
            // The analytics entry comes from the newly loaded list at payPosition, the row last
            // tapped for payment.
            objectMap.put("UM_Key_OrderID", "" + orderFormInfoList.get(payPosition).getId());
            List<OrderFormInfo.GoodsBean> goodsBeanList = orderFormInfoList.get(payPosition).getGoods();
            if (goodsBeanList != null && goodsBeanList.size() > 0) {
                // The first item's goods type maps to a label, for example 2 gives "课程" and any
                // value other than 0 to 7 gives "未知".
                objectMap.put("UM_Key_CourseType", (goodsBeanList.get(0).getGoodstype() == 0 ? "推荐" :
                        (goodsBeanList.get(0).getGoodstype() == 1 ? "承诺刷题" :
                                (goodsBeanList.get(0).getGoodstype() == 2 ? "课程" :
                                        (goodsBeanList.get(0).getGoodstype() == 3 ? "实体商品" : (
                                                goodsBeanList.get(0).getGoodstype() == 4 ? "电子书" :
                                                        (goodsBeanList.get(0).getGoodstype() == 5 ? "赠品" :
                                                                (goodsBeanList.get(0).getGoodstype() == 6 ? "模考" :
                                                                        (goodsBeanList.get(0).getGoodstype() == 7 ? "拼团" : "未知")))))))));
                objectMap.put("UM_Key_CourseName", goodsBeanList.get(0).getName());
                objectMap.put("UM_Key_CourseID", "" + goodsBeanList.get(0).getId());
                objectMap.put("UM_Key_PayMoney", "" + goodsBeanList.get(0).getPrice());
            }
            // Source types 0 to 5 map to labels; any other value gives an empty string.
            objectMap.put("UM_Key_DiscountType",
                    (orderFormInfoList.get(payPosition).getSourceType() == 0 ? "正常订单" :
                            (orderFormInfoList.get(payPosition).getSourceType() == 1 ? "团购订单" :
                                    (orderFormInfoList.get(payPosition).getSourceType() == 2 ? "砍价订单" :
                                            (orderFormInfoList.get(payPosition).getSourceType() == 3 ? "推广订单" :
                                                    (orderFormInfoList.get(payPosition).getSourceType() == 4 ? "承诺刷题订单" :
                                                            (orderFormInfoList.get(payPosition).getSourceType() == 5 ? "特价订单" : ""))))))
            );
            // The flag is cleared here, so each 1016 event is reported at most once.
            if (paySucceeded) {
                paySucceeded = false;
                MobclickAgent.onEventObject(MyOrderFormActivity.this, "Um_Event_PaySuc", objectMap);
            }

            // The list is replaced before timers are made because onFinish looks its row up by
            // index. Both reload paths in this class cancel the old timers before the map is
            // cleared.
            mOrderFormList.clear();
            countDownTimerMap.clear();
            mOrderFormList.addAll(orderFormInfoList);
            myOrderFormAdapter.notifyDataSetChanged();
            for (int i = 0; i < orderFormInfoList.size(); i++) {
                if (orderFormInfoList.get(i).getStatus() == 1) {
                    //获取当前毫秒数
                    long instance = TimeUtil.getDatelongMills("yyyy-MM-dd HH:mm:ss", TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                    //获取订单创建的毫秒数
                    long orderTime = TimeUtil.getDatelongMills("yyyy-MM-dd HH:mm:ss", orderFormInfoList.get(i).getOrdertime());
                    // Example: an order made 120000 ms ago gets a 180000 ms timer. One older than
                    // 300000 ms gets 0, so its timer finishes at once and marks it status 4.
                    long differenceTime = instance - orderTime;
                    LogUtils.e("" + differenceTime);
                    //如果已超过5分钟 则直接传入 0 时间
                    createCountDownTimer(i, differenceTime > 300000L ? 0
                            : (300000L - differenceTime));
                }
            }
            // Starts each timer put in the map by the loop above.
            startAllTimers();
        } else {
            ToastUtils.show(this, "暂无订单");
        }
    }

    @Override
    public void cancelOrderFormSuccess(String message) {
        UIHelper.showToast(message);
        // Reloads so the cancelled order's new status and the timers are rebuilt from the server.
        mPresenter.findMyOrderForm();
    }

    @Override
    public void findAliOrderInfoSuccess(OrderInfo orderInfo) {
        LogUtils.e("获取支付宝订单成功");
        // The order string from the presenter is handed straight to the Alipay helper together
        // with this activity.
        AliPayUtils.pay(orderInfo.getOrderInfo(), this);
    }

    @Override
    public void findWechatOrderInfoSuccess(PayReqData data) {
        LogUtils.e("获取微信订单成功");
        WeChatPayUtils.gotoPay(data);
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        if ((eventMessage.getCode() == 1015) || (eventMessage.getCode() == 1016)) {
            // 1015 only reloads; 1016 also makes the next successful load send the pay-success
            // analytics event.
            paySucceeded = eventMessage.getCode() == 1016;
            // findMyOrderFormSuccess clears the map without stopping the timers, so they must be
            // stopped here.
            cancelAllTimers();
            mPresenter.findMyOrderForm();
        }
    }

    /**
     * 展示支付方式
     */
    private void showPayWayView() {
        // Built once; the callback reads payPosition when a way is chosen, so it always acts on
        // the row tapped last.
        if (dialogPayWay == null) {
            dialogPayWay = new DialogPayWay(this, "支付方式", payWayInfoList, payWay -> {
                // Ways 1 and 2 ask the presenter for order info, which returns in
                // findWechatOrderInfoSuccess or findAliOrderInfoSuccess. Ways 4 to 6 call the
                // inherited pay methods, and any other value shows a toast.
                if (payWay == 1) {
                    mPresenter.findWechatOrderInfo(mOrderFormList.get(payPosition).getOrdernum());
                } else if (payWay == 2) {
                    mPresenter.findAliOrderInfo(mOrderFormList.get(payPosition).getOrdernum());
                } else if (payWay == 4) {//华为支付
                    hwPay(mOrderFormList.get(payPosition));
                } else if (payWay == 5) {//欧珀支付
                    oppoPay(mOrderFormList.get(payPosition));
                } else if (payWay == 6) {//荣耀支付
                    honorPay(mOrderFormList.get(payPosition));
                } else {
                    UIHelper.showToast("获取支付方式失败");
                }
            });
        }
        dialogPayWay.show();
    }

    private void createCountDownTimer(int key, long futureTime) {
        // Ticks every 1000 ms from futureTime down to zero.
        CountDownTimer newCountDown = new CountDownTimer(futureTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole days and then whole hours are removed, leaving the part under an hour.
                // Example: 185000 ms gives minute 3 and second 5, shown as "03:05".
                long day = millisUntilFinished - millisUntilFinished / (24 * 3600 * 1000) * (24 * 3600 * 1000);
                long hour = day - day / (3600 * 1000) * (3600 * 1000);
                long minute = hour / (60 * 1000);
                long second = (hour - minute * 60 * 1000) / 1000;
                String time;
                if ((minute < 10) & (second < 10)) {
                    time = "0" + minute + ":0" + second;
                } else if ((minute > 10) & (second > 10)) {
                    time = minute + ":" + second;
                } else if (minute < 10) {
                    time = "0" + minute + ":" + second;
                } else if (second < 10) {
                    time = minute + ":0" + second;
                } else {
                    time = minute + ":" + second;
                }
                // getViewByPosition returns null for a row that is not currently bound, and that
                // tick then leaves the text unchanged.
                TextView gotoPayBtn = (TextView) myOrderFormAdapter.getViewByPosition(key, R.id.goto_pay_btn);
                if (gotoPayBtn != null) {
                    gotoPayBtn.setText("付款 " + time);
                }
            }

            @Override
            public void onFinish() {
                //修改状态为已取消
                LogUtils.e("结束-------------------------key" + key);
                // Only the local entry is changed to status 4 and redrawn; nothing is sent to the
                // server here.
                mOrderFormList.get(key).setStatus(4);//已取消
                myOrderFormAdapter.notifyItemChanged(key);
            }
        };
        // A second call with the same key replaces the stored timer.
        countDownTimerMap.put(key, newCountDown);
    }

    private void startAllTimers() {
        for (CountDownTimer countDownTimer : countDownTimerMap.values()) {
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    private void cancelAllTimers() {
        for (CountDownTimer countDownTimer : countDownTimerMap.values()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    private void cancelTimer(int key) {
        CountDownTimer countDownTimer = countDownTimerMap.get(key);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Opens the detail screen with a map extra holding the order number and its status.
     */
    private void jumpToOrderDetail(String orderNum, int orderStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNum", orderNum);
        map.put("orderStatus", orderStatus);
        JumpUtils.goNext(this, MyOrderDetailsActivity.class, "map", map, false);
    }

    @Override
    protected void payHwSuccessNotify(int position) {

    }

    @Override
    protected void payHwFailNotify() {

    }
}
