/*
 * Binds leaderboard entries. Ranked users get their rank number and a title badge, and the top
 * three also get a medal image. Unranked users show a not-ranked label. Every row shows the
 * avatar, the name, the count of correct answers and the accuracy.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.RankInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PeopleRankingAdapter extends BaseQuickAdapter<RankInfo, BaseViewHolder> {

    public PeopleRankingAdapter(List<RankInfo> data) {
        super(R.layout.item_ranking, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RankInfo item) {


        // A rank index of -1 marks a user who is not on the board.
        if (item.getRankIndex() != -1) {
            // setGone(id, false) makes the medal view visible. Ranks 1, 2 and 3 each get their own
            // mipmap, and any higher rank hides the view.
            if (item.getRankIndex() == 1) {
                helper.setGone(R.id.iv_ranking, false).setBackgroundResource(R.id.iv_ranking, R.mipmap.num1);
            } else if (item.getRankIndex() == 2) {
                helper.setGone(R.id.iv_ranking, false).setBackgroundResource(R.id.iv_ranking, R.mipmap.num2);
            } else if (item.getRankIndex() == 3) {
                helper.setGone(R.id.iv_ranking, false).setBackgroundResource(R.id.iv_ranking, R.mipmap.num3);
            } else {
                helper.setGone(R.id.iv_ranking, true);
            }
            // The badge background and title text are set only for ranked rows.
            helper.setText(R.id.tv_ranking, item.getRankIndex() + "")
                    .setBackgroundResource(R.id.ll_user_title, R.drawable.blue_circular_style8)
                    .setText(R.id.tv_user_title, "刷题上将");
        } else {
            helper.setGone(R.id.iv_ranking, true).setText(R.id.tv_ranking, "未上榜");
        }
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getHeadImg())
                , (ImageView) helper.getView(R.id.iv_user_img), GlideHelper.getCircleOptions());
        // rightRate is a fraction, so 0.8567 is multiplied by 100 and formatted to two decimals as
        // "85.67%".
        helper.setBackgroundColor(R.id.ll_item, getContext().getResources().getColor(R.color.white))
                .setText(R.id.tv_user_name, item.getUserName())
                .setText(R.id.tv_describe, "做对题数：" + item.getRightCount() + "  正确率："
                        + String.format("%.2f", item.getRightRate() * 100.0) + "%");

    }
}
