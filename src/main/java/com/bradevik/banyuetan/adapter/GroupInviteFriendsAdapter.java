/*
 * Shows group-buy members as circular avatars, marking the group leader with a label and a red
 * ring background.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.ImageView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.Tools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GroupInviteFriendsAdapter extends BaseQuickAdapter<GoodsGroupDetailInfo.usersBean, BaseViewHolder> {
    public GroupInviteFriendsAdapter(List<GoodsGroupDetailInfo.usersBean> data) {
        super(R.layout.adapter_group_invite_friends, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsGroupDetailInfo.usersBean item) {
        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getUserImg()), (ImageView) helper.getView(R.id.iv_people_head_portrait), GlideHelper.getCircleOptions());
        // setVisible(false) makes the leader label invisible but keeps its space, unlike setGone,
        // so avatars stay the same size for every member.
        if (item.isTrunkUser()) {//团长
            helper.setVisible(R.id.tv_regimental_commander, true)
                    .setBackgroundResource(R.id.rl_people_head_portrait, R.drawable.red_circular_style12);
        } else {
            helper.setVisible(R.id.tv_regimental_commander, false);
        }
    }
}
