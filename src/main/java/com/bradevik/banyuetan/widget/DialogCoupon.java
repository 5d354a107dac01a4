/*
 * Shows a bottom dialog that lists the coupons a user can apply and lets at most one of them be
 * marked as chosen. Tapping a row rewrites the select flag of every element in mList so that only
 * the tapped one is true, and the adapter is then told to redraw. The close icon clears all flags
 * before it reports onClose, so the next opening starts with nothing chosen. The confirm button
 * reads the chosen element back out of the same list and passes it to onConfirm.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.DialogCouponAdapter;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.manager.DialogManager;

import java.util.List;

public class DialogCoupon {

    private final DialogView payWayDialog;
    private List<UseCouponInfo.CanUseCouponBean> mList;
    private final DialogCouponAdapter couponAdapter;
    private final ImageView mIvDel;
    private final RecyclerView mRvCoupon;
    private final Button mBtConfirm;
    private onListener listener;

    /**
     * @param mList 当前可用优惠券列表
     */
    public DialogCoupon(Context context, List<UseCouponInfo.CanUseCouponBean> mList, onListener listener) {
        this.mList = mList;
        this.listener = listener;
        // The layout is shown as a dialog anchored to the bottom of the screen, and the three
        // views below are looked up inside it, so their ids must exist in dialog_coupon.
        payWayDialog = DialogManager.getInstance().initView(context, R.layout.dialog_coupon, Gravity.BOTTOM);
        mIvDel = (ImageView) payWayDialog.findViewById(R.id.iv_del);
        mRvCoupon = (RecyclerView) payWayDialog.findViewById(R.id.rv_coupon);
        mBtConfirm = (Button) payWayDialog.findViewById(R.id.bt_confirm);
        couponAdapter = new DialogCouponAdapter(mList);
        mRvCoupon.setLayoutManager(new LinearLayoutManager(context));
        mRvCoupon.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mRvCoupon.setAdapter(couponAdapter);
        // Listeners are attached last because the item click handler is registered on
        // couponAdapter, which must already exist.
        initListener();
    }

    private void initListener() {
        mIvDel.setOnClickListener(view -> {
            hide();
            //设置回默认
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(false);
            }
            couponAdapter.notifyDataSetChanged();
            if (listener != null) listener.onClose();
        });
        couponAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single choice: a tap on position 2 in a four-item list sets indices 0, 1 and 3 to
            // false and only index 2 to true, whatever was chosen before.
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    mList.get(i).setSelect(true);
                } else {
                    mList.get(i).setSelect(false);
                }
            }
            couponAdapter.notifyDataSetChanged();
        });
        mBtConfirm.setOnClickListener(view -> {
            // If no element is flagged, this freshly built bean is what onConfirm receives, so the
            // listener gets a non-null value either way.
            UseCouponInfo.CanUseCouponBean couponBean = new UseCouponInfo.CanUseCouponBean();
            for (int i = 0; i < mList.size(); i++) {
                // Because the item handler keeps at most one flag set, the last match found here
                // is also the only one.
                if (mList.get(i).isSelect()) {
                    couponBean = mList.get(i);
                }
            }
            if (listener != null) listener.onConfirm(couponBean);
            hide();
        });
    }

    /**
     * 展示
     */
    public void show() {
        DialogManager.getInstance().show(payWayDialog);
    }

    /**
     * 关闭
     */
    private void hide() {
        DialogManager.getInstance().hide(payWayDialog);
    }

    /**
     * 设置触摸外部是否可以消费
     *
     * @param cancelable true 消失 ，false不消失
     */
    public void setCancelable(boolean cancelable) {
        payWayDialog.setCancelable(cancelable);
    }

    public interface onListener {
        /**
         * 关闭按钮点击事件
         */
        void onClose();

        /**
         * 确定按钮点击事件
         *
         * @param couponBean 选中的优惠券
         */
        void onConfirm(UseCouponInfo.CanUseCouponBean couponBean);
    }
}
