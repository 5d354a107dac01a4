/*
 * Binds each GoodsInfo in a list to a goods row. It turns the numeric goods type into a short
 * label and loads the item's image through GlideHelper from the URL built by Tools.getSourceUrl.
 * It then fills in the name, the commission rate and the expected earnings. The Context given to
 * the constructor is used only for the image load.
 */
package com.bradevik.banyuetan.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CidilAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
	
    private Context context;

    public CidilAdapter(int layoutResId, List<GoodsInfo> goods, Context context) {
        super(layoutResId, goods);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        String strType;
        // Types 0 through 6 each get a fixed label; any other value, including a negative one,
        // falls through to 其他.
        if(item.getGoodstype() == 0){
            strType = "推荐";
        } else if (item.getGoodstype() == 1) {
            strType = "承诺刷题";
        } else if (item.getGoodstype() == 2) {
            strType = "课程";
        } else if (item.getGoodstype() == 3) {
            strType = "书";
        } else if (item.getGoodstype() == 4) {
            strType = "电子书";
        } else if (item.getGoodstype() == 5) {
            strType = "赠品";
       } else if (item.getGoodstype() == 6) {
            strType = "模考";
        } else {
            strType = "其他";
        }
        GlideHelper.loadBitmap(context, Tools.getSourceUrl(item.getImgurl()),
                (ImageView) helper.getView(R.id.tgzx_goods_item_source_iv), GlideHelper.getCommonOptions());
        
        // The rate is stored as a fraction and printed as a whole percent, so 0.25 becomes 25 and
        // shows as 佣金比例：25%; earnings keep two decimals, so 3.5 shows as 预计收益：3.50元.
        helper.setText(R.id.tgzx_goods_item_type_tv, strType)
                .setText(R.id.tgzx_goods_item_name_tv, item.getName())
                .setText(R.id.tgzx_goods_item_rate_tv, "佣金比例："+String.format("%.0f", item.getBroadcastrate()*100)+
                		"%")
                .setText(R.id.tgzx_goods_item_plangot_tv, "预计收益："+String.format("%.2f", item.getBroadcastgot())
                		+"元");
    }

}
