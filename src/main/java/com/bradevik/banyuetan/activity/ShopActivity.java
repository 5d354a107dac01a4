/*
 * Shows the shopping cart: it loads cart goods through the presenter, lists them in a selectable
 * adapter, keeps a running total with activity discounts, and sends the selected goods on to order
 * confirmation. Selection state lives in the adapter and is looked up by goods id. Every load
 * callback, select-all change and adapter-driven updateSum call recomputes the cached totals and
 * then syncs the select-all checkbox. The cached totals are reused by the price-detail dialog.
 * Event codes 1016 and 1047 close the screen.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CartGoodsAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.Act;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CartBean;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.presenter.CartPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.TextSpan;
import com.bradevik.banyuetan.utils.TextSpanUtills;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.ICartView;
import com.bradevik.banyuetan.widget.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 商品列表
 */
public class ShopActivity extends BaseActivity<ICartView, CartPresenter> implements ICartView {
    private ImageButton mLeftOperate;
    private CheckBox selectAllCheckBox;
    private TextView rightIb;
    private List<GoodsInfo> goodsInfos = new ArrayList<>();
    private CartGoodsAdapter goodsAdapter;
    /**
     * Starts true, so item clicks do nothing until the header toggle flips it to false.
     */
    private boolean isCanDelete = true;
    private TextView txtSumValue;
    private TextView txtLookCart;
    /**
     * sumPrice, sumOriginalPrice and sumDiscountedPrice are written only by updateSum and read by
     * the detail dialog, so the dialog shows the totals from the last recompute.
     */
    private double sumPrice;
    private Button btnBuy;
    private double sumOriginalPrice;
    private double sumDiscountedPrice;
    private double discountedPrice;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        selectAllCheckBox = findViewById(R.id.selectAllCheckBox);
        rightIb = findViewById(R.id.header_layout_right_operate_ib);
        txtLookCart = findViewById(R.id.txtLookCart);
        rightIb.setText("管理");
        rightIb.setVisibility(View.GONE);
        txtSumValue = findViewById(R.id.txtSumValue);
        btnBuy = findViewById(R.id.bt_buy);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        TextView mTitle = findViewById(R.id.header_layout_content_tv);
        mTitle.setText("购物车");
        RecyclerView rv = findViewById(R.id.rv_my_course);
         // The adapter gets the same goodsInfos list object, so the load callbacks refill that
         // list in place rather than replacing it, and then notify the adapter.
         goodsAdapter = new CartGoodsAdapter(goodsInfos, mPresenter, this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(goodsAdapter);
        goodsAdapter.setEmptyView(R.layout.activity_null);
        addStatusBar(false);
    }

    @Override
    public CartPresenter createPresenter() {
        return new CartPresenter(this);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        btnBuy.setOnClickListener(new ClickListener());
        txtLookCart.setOnClickListener(new ClickListener());
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // When isCanDelete is true, item clicks are ignored.
            if(isCanDelete)return;
            Bundle bundle = new Bundle();
            // Goods type 2 opens the course page, 3 the book page and 4 the e-book page; any other
            // type does nothing.
            bundle.putInt("goods_id",goodsInfos.get(position).getId());
            bundle.putInt("source", 9);
            if(goodsInfos.get(position).getGoodstype() == 2){
                JumpUtils.goNext(this, CourseIntroduceActivity.class, "bundle", bundle, false);
            }else if(goodsInfos.get(position).getGoodstype() == 3){
                JumpUtils.goNext(this, BookIntroduceActivity.class, "bundle", bundle, false);
            }else if(goodsInfos.get(position).getGoodstype() == 4){
                JumpUtils.goNext(this, EBookIntroduceActivity.class, "bundle", bundle, false);
            }
        });

        // The listener is stored in a field so checkSelectAll can detach it and attach it again.
        selectAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAll(isChecked);
            }
        });
        rightIb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap flips isCanDelete, relabels the header button and passes the new mode
                // to the adapter.
                isCanDelete = !isCanDelete;
                if(isCanDelete){
                    rightIb.setText("退出管理");
                }else{
                    rightIb.setText("管理");
                }
                goodsAdapter.setCanDelete(isCanDelete);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.findCartGoods();
    }
    /**
     * Kept so checkSelectAll can restore it after setting the checkbox in code.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;



    @Override
    protected void onDelayClick(View v) {
        // Only the cart-detail text opens the dialog; any other view routed here, such as the buy
        // button, goes to checkout.
        if (v.getId() == R.id.txtLookCart ){

            DialogView dialogView = DialogManager.getInstance().initView(this, R.layout.dialog_cart_detail, Gravity.BOTTOM);
            ImageView dialoxDel = dialogView.findViewById(R.id.iv_del);
            TextView txtSumDialog = dialogView.findViewById(R.id.txtSumDialog);
            TextView txtYouhui = dialogView.findViewById(R.id.txtYouhui);
            TextView txtSumJin = dialogView.findViewById(R.id.txtSumJin);
            TextView txtManjian = dialogView.findViewById(R.id.txtManjian);
            // Both the discount line and the full-reduction line show sumDiscountedPrice.
            txtSumDialog.setText("¥"+String.format("%.2f",sumOriginalPrice));
            txtYouhui.setText("- ¥"+String.format("%.2f", sumDiscountedPrice));
            txtManjian.setText("¥"+String.format("%.2f", sumDiscountedPrice));
            txtSumJin.setText("¥"+String.format("%.2f",sumPrice));
            dialoxDel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    DialogManager.getInstance().hide(dialogView);
                }
            });
            dialogView.setCanceledOnTouchOutside(true);
            DialogManager.getInstance().show(dialogView);

        }else{
            gotoOrder();
        }
    }

    public void gotoOrder(){
        Bundle bundle = new Bundle();
        List<GoodsInfo> goods = new ArrayList<>();
        // Walking goodsInfos keeps the selected goods in list order.
        for(GoodsInfo goodsInfo : goodsInfos){
            int id = goodsInfo.getId();
            if(goodsAdapter.isSelect(id)) {
                goods.add(goodsInfo);
            }
        }
        // An empty selection stops here with a toast, so the order form is never built from an
        // empty list.
        if(goods.isEmpty()){
            UIHelper.showToast("请至少选择一个商品!");
            return;
        }
        bundle.putParcelable("orderFormInfo", OrderUtils.createCartOrderForm(goods,0, 8));
        JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
    }

    @Override
    public void findCartGoodsSuccess(List<GoodsInfo> goodsInfos) {
        this.goodsInfos.clear();
        // Only goods with status 1 are kept; the rest are dropped before the adapter is notified.
        for(GoodsInfo info:goodsInfos){
            if(info.getStatus() == 1){
                this.goodsInfos.add(info);
            }
        }
        goodsAdapter.notifyDataSetChanged();
        updateSum();
    }

    @Override
    public void deleteCartGoodsSuccess(BasicResponseC basicResponseC) {
        // After a delete, the cart is fetched again rather than edited locally, and event 1052 is
        // posted.
        mPresenter.findCartGoods();
        EventBusUtils.post(new EventMessage(1052));
    }

    @Override
    public void findGroupCartGoodsSuccess(List<CartBean> groupCartBeanList) {
        this.goodsInfos.clear();
        for(CartBean groupCartBean : groupCartBeanList){
            // Groups whose goods are null or empty are skipped. The first goods of each group is
            // flagged isFirst.
            if(groupCartBean.goods != null && groupCartBean.goods.size() > 0){
                groupCartBean.goods.get(0).isFirst = true;
                this.goodsInfos.addAll(groupCartBean.goods);
            }
        }
        if(this.goodsInfos.size() > 0){
            // The overall first item carries the total count label, e.g. three goods across two
            // groups gives "全部(3)".
            this.goodsInfos.get(0).firstCountDesc = "全部("+this.goodsInfos.size()+")";
        }
        goodsAdapter.clear();
        goodsAdapter.notifyDataSetChanged();
        updateSum();
    }

    private void selectAll(boolean select){
        goodsAdapter.selectAll(select);
        updateSum();
    }

    /**
     * 更新合计
     */
    @Override
    public void updateSum() {
        // The totals are reset first so that a recompute with nothing selected shows zero.
        sumOriginalPrice = 0;  //原价
        sumDiscountedPrice = 0;  //优惠价
        sumPrice = 0; //实际支付价格
        discountedPrice = 0;
        double sum = 0;
        Map<Act,List<GoodsInfo>> map = new HashMap<>();
        for(GoodsInfo goodsInfo : goodsInfos){
            int id = goodsInfo.getId();
            if(goodsAdapter.isSelect(id)){
                sum += goodsInfo.getPrice();
                if(goodsInfo.getActivitys() != null) {
                    List<Act> list = goodsInfo.getActivitys();
                    if (list != null && list.size() > 0) {
                        for (Act key : list) {
                            // Each Act key gets a list even when no goods are added to it; such a
                            // key sums to 0 and adds no discount.
                            List<GoodsInfo> values = map.get(key);
                            if (values == null) {
                                values = new ArrayList<>();
                                map.put(key, values);

                            }
                            // A goods joins an Act's list only when that Act's goodsid equals its
                            // own id. Act objects are merged as keys by HashMap equality.
                            if(key.goodsid == id){
                                values.add(goodsInfo);
                            }
                        }
                    }
                }
            }
        }

        for(Act key :map.keySet()){
            List<GoodsInfo> goodsInfoList = map.get(key);
            double sumActivity = 0;//活动总金额
            if(goodsInfoList != null){
                for(GoodsInfo goodsItem:goodsInfoList){
                    sumActivity += goodsItem.getPrice();
                }
                // The threshold is strict. For example, a selected goods priced 120 with an Act of
                // usequota 100 and discountquota 15 gives a discount of 15 and a payable 105. At
                // exactly 100 there is no discount.
                if(sumActivity > key.usequota){
                    discountedPrice += key.discountquota;
                }
            }
        }

        sumOriginalPrice = sum;  //原来价格
        // If the discounts add up to more than the sum, sumPrice can go below zero, since nothing
        // clamps it.
        sumPrice = sum - discountedPrice;  //实际支付
        sumDiscountedPrice = discountedPrice; //优惠的价格
        TextSpanUtills.textSpan(txtSumValue, TextSpan.create("¥" + String.format("%.2f",sumPrice)+"，").setColor("#c51724").setSize(16), TextSpan.create("优惠：¥" + String.format("%.2f",sumDiscountedPrice)).setColor("#c51724").setSize(12));
        // The checkbox is synced after every recompute, so selecting the last unselected goods by
        // hand ticks select-all.
        checkSelectAll();

    }

    /**
     * 判断是否全选
     */
    protected void checkSelectAll(){
        // With an empty cart, the checkbox is left as it is.
        if(goodsInfos.size() > 0){
            boolean isSelectAll = true;
            for(GoodsInfo goodsInfo : goodsInfos){
                boolean select = goodsAdapter.isSelect(goodsInfo.getId());
                if(!select){
                    isSelectAll = false;
                }
            }
            if(selectAllCheckBox.isChecked() != isSelectAll){
                // The listener is detached while the state is set in code, so setChecked does not
                // fire selectAll and change the adapter's selection.
                selectAllCheckBox.setOnCheckedChangeListener(null);
                selectAllCheckBox.setChecked(isSelectAll);
                selectAllCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        if(message.getCode() == 1016){
            finish();
        }else if(message.getCode() == 1047){
            finish();
        }
    }
}
