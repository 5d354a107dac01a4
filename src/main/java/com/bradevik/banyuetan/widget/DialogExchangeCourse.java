/*
 * Shows the result of a goods exchange: the item's image, name, title and price, plus a code image
 * loaded from ApiConfig.getBarCodeUrl(). The goods type decides both the layout and the check
 * button's target. Type 2 is shown as a course with its hours and leads to MyCourseActivity; type
 * 4 is shown as an e-book and leads to EBookActivity; any other type gets an error toast. The
 * constructor fills the views once, and nothing in this class updates them afterwards.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.EBookActivity;
import com.bradevik.banyuetan.activity.MyCourseActivity;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;

public class DialogExchangeCourse {
    private DialogView mDialogExchangeCourse;
    private final ImageView mIvCancel;
    private ImageView imgErWeiMa;
    private final ImageView mIvGoods;
    private TextView mTvGoodsName;
    private TextView mTvGoodsTitle;
    private LinearLayout mLlCourseHours;
    private TextView mTvCourseHours;
    private TextView mTvGoodsPrice;
    private Button mBtCheck;
    private TextView mTvExchangeHint;
    /**
     * Defaults to 1, so with null goodsData the check button falls into the error toast branch.
     */
    private int goodsType = 1;
    private Context mContext;

    public DialogExchangeCourse(Context context, GoodsInfo goodsData) {
        mContext = context;
        mDialogExchangeCourse = DialogManager.getInstance().initView(context, R.layout.dialog_exchange_course);

        mIvCancel = mDialogExchangeCourse.findViewById(R.id.iv_cancel);
        imgErWeiMa = mDialogExchangeCourse.findViewById(R.id.imgErWeiMa);
        mIvGoods = mDialogExchangeCourse.findViewById(R.id.iv_goods);
        mTvGoodsName = mDialogExchangeCourse.findViewById(R.id.tv_goods_name);
        mTvGoodsTitle = mDialogExchangeCourse.findViewById(R.id.tv_goods_title);
        mLlCourseHours = mDialogExchangeCourse.findViewById(R.id.ll_course_hours);
        mTvCourseHours = mDialogExchangeCourse.findViewById(R.id.tv_course_hours);
        mTvGoodsPrice = mDialogExchangeCourse.findViewById(R.id.tv_goods_price);
        mBtCheck = mDialogExchangeCourse.findViewById(R.id.bt_check);
        mTvExchangeHint = mDialogExchangeCourse.findViewById(R.id.tv_exchange_hint);

        GlideHelper.loadBitmap(mContext, ApiConfig.getBarCodeUrl(), imgErWeiMa, GlideHelper.getCodeOptions());

        // Listeners are set before goodsType is read from goodsData. This works because the check
        // handler reads goodsType at click time, not when it is registered.
        initListener();

        if (goodsData != null) {
            goodsType = goodsData.getGoodstype();
            GlideHelper.loadBitmap(mContext, Tools.getSourceUrl(goodsData.getImgurl()), mIvGoods, GlideHelper.getCommonOptions());
            mTvGoodsName.setText(goodsData.getName());
            mTvGoodsTitle.setText(goodsData.getTitle());

            if (goodsData.getGoodstype() == 2) {
                mLlCourseHours.setVisibility(View.VISIBLE);
                mTvCourseHours.setText(goodsData.getCoursehours() + "课时");
                mTvExchangeHint.setText("已为您放入“我的课程”");
            } else if (goodsData.getGoodstype() == 4) {
                mLlCourseHours.setVisibility(View.GONE);
                mTvExchangeHint.setText("已为您放入“我的电子书”");
            } else {
                mLlCourseHours.setVisibility(View.GONE);
            }
            // Formatted to two decimals with the default locale; for example, a standard price of
            // 12.5 is shown as "¥ 12.50".
            mTvGoodsPrice.setText("¥ " + String.format("%.2f", Double.valueOf(goodsData.getStandardprice())));
        }
    }

    private void initListener() {
        mIvCancel.setOnClickListener(v -> {
            hide();
        });

        mBtCheck.setOnClickListener(v -> {
            if (goodsType == 2) {
                // The false argument is passed through to JumpUtils.goNext; the dialog itself is
                // not hidden by this button.
                JumpUtils.goNext(mContext, MyCourseActivity.class, false);
            } else if (goodsType == 4) {
                JumpUtils.goNext(mContext, EBookActivity.class, false);
            } else {
                UIHelper.showToast("商品类型出错");
            }
        });
    }

    /**
     * 显示弹窗
     */
    public void show() {
        DialogManager.getInstance().show(mDialogExchangeCourse);
    }

    /**
     * 关闭弹窗
     */
    private void hide() {
        DialogManager.getInstance().hide(mDialogExchangeCourse);
    }

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean cancelable) {
        mDialogExchangeCourse.setCancelable(cancelable);
    }
}
