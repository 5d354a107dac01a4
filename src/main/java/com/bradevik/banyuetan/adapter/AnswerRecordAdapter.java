/*
 * Binds answer-record entries into adapter_answer_record rows through BaseQuickAdapter's convert
 * callback. Each row gets its title, a grey clock icon and the creation time formatted with a
 * Chinese year-month-day pattern. A status block is then chosen from isfinished and paperno.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AnswerRecordAdapter extends BaseQuickAdapter<AnswerRecordInfo, BaseViewHolder> {


    public AnswerRecordAdapter(List<AnswerRecordInfo> data) {
        super(R.layout.adapter_answer_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerRecordInfo item) {
        helper.setText(R.id.tv_title,item.getName()).setImageResource(R.id.iv_img,R.mipmap.tk_icon_time_grey)
                .setText(R.id.tv_create_time, TimeUtil.getStringByFormat2(item.getCreatetime(), TimeUtil.dateFormatYMDofChinese))
                .setGone(R.id.ll_status, false);
        // The status block is made visible first, so a recycled row never stays hidden. It is then
        // hidden only for an unfinished record with an empty paperno. An unfinished record with a
        // paperno shows "未完成", and any nonzero isfinished shows "已完成".
        if (item.getIsfinished() == 0 ){
            if (!StringUtils.isEmpty(item.getPaperno())){
                helper.setImageResource(R.id.iv_logo,R.mipmap.icon_unfinished).setText(R.id.tv_status, "未完成");
            }else{
                helper.setGone(R.id.ll_status, true);
            }
        } else {
            helper.setImageResource(R.id.iv_logo,R.mipmap.icon_done).setText(R.id.tv_status, "已完成");
        }
    }

}
