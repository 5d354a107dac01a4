/*
 * Binds push-message records into rows of the item_push_nofity layout through BaseQuickAdapter,
 * showing title, content, a relative-time label and an unread marker.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.greendao.entity.PushMessage;
import com.bradevik.banyuetan.utils.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PushNotifyAdapter extends BaseQuickAdapter<PushMessage, BaseViewHolder> {

    public PushNotifyAdapter(List<PushMessage> data) {
        super(R.layout.item_push_nofity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushMessage item) {

        // The stored creation time must match the yyyy-MM-dd HH:mm:ss pattern to be parsed into a
        // timestamp, which DateUtil then turns into a descriptive label.
        long time = DateUtil.stringToLong(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
        String timeStr = DateUtil.descriptiveData(time);
        // The red marker shows only while isRead is 0; any other value hides it.
        helper.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_content, item.getContent())
                .setText(R.id.item_tv_date, timeStr)
                .setVisible(R.id.item_iv_red, item.getIsRead() == 0);
    }
}
