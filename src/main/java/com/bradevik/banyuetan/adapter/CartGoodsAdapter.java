/*
 * Binds shopping-cart goods rows using a single item type 0 with item_cart_goods. Checkbox
 * selection is kept in the DataMananger singleton, keyed by goods id, rather than in the items.
 * Each bind fills the image, the prices with the standard price struck through, the promotion tag
 * and end date, badges, goods-type extras and a group header. A checkbox change saves through
 * DataMananger and calls ShopActivity.updateSum, and the delete button calls
 * CartPresenter.deleteCartGoods. selectAll and setCanDelete redraw rows through
 * notifyDataSetChanged.
 */
package com.bradevik.banyuetan.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.ShopActivity;
import com.bradevik.banyuetan.entity.Act;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.presenter.CartPresenter;
import com.bradevik.banyuetan.utils.DataMananger;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CartGoodsAdapter extends BaseMultiItemQuickAdapter<GoodsInfo, BaseViewHolder> {

    /**
     * When false, every row hides its delete button; setCanDelete changes it.
     */
    private boolean isCanDelete = true;
    CartPresenter presenter;
    private ShopActivity activity;

    public CartGoodsAdapter(List<GoodsInfo> data, CartPresenter presenter, ShopActivity activity) {
        super(data);
        this.activity = activity;
        this.presenter = presenter;
        addItemType(0, R.layout.item_cart_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        ImageView iv_goods_logo = helper.getView(R.id.iv_goods_logo);
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getImgurl()), iv_goods_logo, GlideHelper.getCommonOptions());
        TextView tv_standard_price = helper.getView(R.id.tv_standard_price);
        // The strike-through flag is ORed onto the existing paint flags, so other flags are kept
        // and repeated binds leave the result unchanged.
        tv_standard_price.setPaintFlags(tv_standard_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        helper.setGone(R.id.tv_delete_shop, !isCanDelete);
        helper.getView(R.id.tv_delete_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteCartGoods(item);
            }
        });
        CheckBox cbxSelect = helper.getView(R.id.cbxSelect);
        // a recycled view still holds the previous item's listener
        cbxSelect.setOnCheckedChangeListener(null);
        // The checked state is read by goods id, so it follows the item and not the recycled view.
        // Clearing the listener first matters because setChecked would otherwise save this state
        // under the previous item's id and recompute the sum.
        cbxSelect.setChecked(DataMananger.getInstance().isSelect(item.getId()));
        cbxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataMananger.getInstance().saveCartConfig(isChecked, item.getId());
                activity.updateSum();
            }
        });
        // The tag is shown by default. Codes 1 to 4 map to labels, and any other code hides the
        // tag and leaves the text empty.
        helper.setGone(R.id.tv_promotion, false);
        String isPromotion = "";
        if (item.getIspromotion() == 1) {
            isPromotion = "特价";
        } else if (item.getIspromotion() == 2) {
            isPromotion = "团购";
        } else if (item.getIspromotion() == 3) {
            isPromotion = "砍价";
        } else if (item.getIspromotion() == 4) {
            isPromotion = "助力";
        } else {
            helper.setGone(R.id.tv_promotion, true);
        }
        if (!StringUtils.isEmpty(item.getPromotionenddate())) {
            // The end date is parsed and re-formatted with the same YMDHMS pattern, then shown
            // after "截止至".
            helper.setText(R.id.tv_promotion_endDate, "截止至" + TimeUtil.getStringByFormat(TimeUtil.getDateByFormat(item.getPromotionenddate(), TimeUtil.dateFormatYMDHMS), TimeUtil.dateFormatYMDHMS));
        } else {
            helper.setText(R.id.tv_promotion_endDate, "");
        }
        // Each badge is hidden when its field is 0, and the return-money badge is hidden on every
        // row.
        helper.setText(R.id.tv_buyNum, item.getBuynum() + "人已购")
                .setText(R.id.goods_name, item.getName())
                .setGone(R.id.tv_isExchange, item.getIspointsredemption() == 0)
                .setGone(R.id.tv_return_money, true)
                .setGone(R.id.tv_plan, item.getPlanId() == 0)
                .setGone(R.id.tv_integral, item.getIsPurchasePointsGoods() == 0);

        helper.setText(R.id.tv_course_theme, item.getTitle())
                .setText(R.id.tv_price, "¥ " + String.format("%.2f", item.getPrice()))
                .setText(R.id.tv_standard_price, "¥ " + String.format("%.2f", item.getStandardprice()))
                .setText(R.id.tv_promotion, isPromotion);
        Act act = item.pickAct();

        // Only the first row of a group shows the group header and divider. The count text beneath
        // it appears only when firstCountDesc is non-empty.
        if (item.isFirst) {
            helper.setGone(R.id.groupLayout, false).setGone(R.id.lineGroup, false);
        } else {
            helper.setGone(R.id.groupLayout, true).setGone(R.id.lineGroup, true);
        }

        if (!TextUtils.isEmpty(item.firstCountDesc)) {
            helper.setGone(R.id.txtAllCount, false).setText(R.id.txtAllCount, item.firstCountDesc);
        } else {
            helper.setGone(R.id.txtAllCount, true);
        }

        // The header describes the act returned by pickAct, or reads "其他" when there is none.
        if (act != null) {
            helper.setText(R.id.txtTitleActDesc, act.activitydesc);
        } else {
            helper.setText(R.id.txtTitleActDesc, "其他");
        }

        // goodstype 2 shows the course-hours icon and text, for example "12课时". Type 3 hides the
        // icon, the hours and the type tag. Type 4 hides the hours but shows the type tag: yellow
        // "电音版" for classification 1, otherwise blue "电子版". Other goodstype values leave these
        // three views untouched.
        if (item.getGoodstype() == 2) {
            helper.setGone(R.id.iv_course_hours, false).setGone(R.id.tv_course_hours, false).setGone(R.id.tv_goods_type, true).setText(R.id.tv_course_hours, item.getCoursehours() + "课时");
        } else if (item.getGoodstype() == 3) {
            helper.setGone(R.id.iv_course_hours, true).setGone(R.id.tv_course_hours, true).setGone(R.id.tv_goods_type, true);
        } else if (item.getGoodstype() == 4) {
            helper.setGone(R.id.iv_course_hours, true).setGone(R.id.tv_course_hours, true).setGone(R.id.tv_goods_type, false);

            if (item.getClassification() == 1) {
                helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_yellow).setText(R.id.tv_goods_type, "电音版");
            } else {
                helper.setBackgroundResource(R.id.tv_goods_type, R.drawable.bg_tk_item_type_blue).setText(R.id.tv_goods_type, "电子版");
            }
        }
    }

    public void clear() {
    }

    /**
     * notifyDataSetChanged only schedules a rebind, so the rows redrawn on the next layout read
     * the selection saved just after it. A null data list does nothing.
     */
    public void selectAll(boolean isSelect) {
        List<GoodsInfo> list = getData();
        if (list != null) {
            notifyDataSetChanged();
            DataMananger.getInstance().saveCartSelectAll(list, isSelect);
        }
    }

    /**
     * Reads the same per-id selection that the checkboxes write.
     */
    public boolean isSelect(int goodsId) {
        return DataMananger.getInstance().isSelect(goodsId);
    }

    /**
     * Rebinds every row so each delete button picks up the new visibility.
     */
    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
        notifyDataSetChanged();
    }

}
