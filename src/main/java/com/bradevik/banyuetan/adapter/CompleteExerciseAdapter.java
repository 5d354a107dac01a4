/*
 * Binds CompleteExerciseInfo rows, showing the set name, its question count and a status badge
 * chosen from the finished flag and the paper number.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.CompleteExerciseInfo;
import com.bradevik.banyuetan.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CompleteExerciseAdapter extends BaseQuickAdapter<CompleteExerciseInfo, BaseViewHolder> {

    public CompleteExerciseAdapter(List<CompleteExerciseInfo> list) {
        this(list, R.layout.adapter_complete_exercise);
    }

    /**
     * Lets a subclass supply its own row layout; the one-argument constructor passes
     * adapter_complete_exercise.
     */
    public CompleteExerciseAdapter(List<CompleteExerciseInfo> list, int layoutResId) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompleteExerciseInfo completeExerciseInfo) {
        // The status block is made visible first, so a recycled row hidden by an earlier item
        // shows again before the checks below decide.
        helper.setText(R.id.tv_title, completeExerciseInfo.getName())
                .setText(R.id.tv_num, "共" + completeExerciseInfo.getQuestioncount() + "题，总时间120分钟")
                .setGone(R.id.ll_status, false);
        // isFinished 0 with a paper number shows the unfinished badge, and 0 with an empty paper
        // number hides the status block. Any other value shows the done badge.
        if (completeExerciseInfo.getIsFinished() == 0) {
            if (!StringUtils.isEmpty(completeExerciseInfo.getPaperno())) {
                helper.setImageResource(R.id.iv_logo, R.mipmap.icon_unfinished)
                        .setText(R.id.tv_status, "未完成");
            } else {
                helper.setGone(R.id.ll_status, true);
            }
        } else {
            helper.setImageResource(R.id.iv_logo, R.mipmap.icon_done)
                    .setText(R.id.tv_status, "已完成");
        }

    }
}
