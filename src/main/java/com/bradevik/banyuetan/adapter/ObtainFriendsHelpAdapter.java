/*
 * Binds each helper in a goods-help detail into a row of the help list. Each row shows a
 * circle-cropped avatar loaded through GlideHelper, the helper's name, a help time formatted from
 * a numeric string, and a status label whose text and color depend on a numeric status code.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ObtainFriendsHelpAdapter extends BaseQuickAdapter<GoodsHelpDetailInfo.UserBean, BaseViewHolder> {

    public ObtainFriendsHelpAdapter(List<GoodsHelpDetailInfo.UserBean> data) {
        super(R.layout.adapter_obtain_friends_help, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsHelpDetailInfo.UserBean item) {
        // The stored image path is turned into a full URL by Tools.getSourceUrl before loading,
        // and getCircleOptions supplies the round crop.
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getUserImg()), (ImageView) helper.getView(R.id.iv_user_img), GlideHelper.getCircleOptions());

        // helpTime arrives as a string, so Long.parseLong throws NumberFormatException, and the
        // row fails to bind, when it is null, empty or not a whole number.
        helper.setText(R.id.tv_people_name, item.getUserName())
                .setText(R.id.tv_people_help_time, TimeUtil.formatData(TimeUtil.dateFormat, Long.parseLong(item.getHelpTime())));
        // Codes 1 to 5 map to fixed labels. Every code except 3 uses the grey color resource,
        // while code 3 (overdue failure) uses the other color.
        if (item.getStatus() == 1) {//进行中
            helper.setTextColor(R.id.tv_people_status, getContext().getResources().getColor(R.color.color_999999))
                    .setText(R.id.tv_people_status, "进行中");
        } else if (item.getStatus() == 2) {//完成
            helper.setTextColor(R.id.tv_people_status, getContext().getResources().getColor(R.color.color_999999))
                    .setText(R.id.tv_people_status, "助力成功完成");
        } else if (item.getStatus() == 3) {//超期失败
            helper.setTextColor(R.id.tv_people_status, getContext().getResources().getColor(R.color.color_4DD13A))
                    .setText(R.id.tv_people_status, "超期失败");
        } else if (item.getStatus() == 4) {//未下载登录APP
            helper.setTextColor(R.id.tv_people_status, getContext().getResources().getColor(R.color.color_999999))
                    .setText(R.id.tv_people_status, "未下载登录APP");
        } else if (item.getStatus() == 5) {//助力成功
            helper.setTextColor(R.id.tv_people_status, getContext().getResources().getColor(R.color.color_999999))
                    .setText(R.id.tv_people_status, "助力成功");
        } else {//未知
            helper.setText(R.id.tv_people_status, "未知状态");
        }
    }
}
