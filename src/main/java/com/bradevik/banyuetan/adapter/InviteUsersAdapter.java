/*
 * Fills an adapter_invite_users row for each BroadCastPeopleInfo, setting only the nickname text;
 * BaseQuickAdapter handles inflation and holds the list.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.BroadCastPeopleInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class InviteUsersAdapter extends BaseQuickAdapter<BroadCastPeopleInfo, BaseViewHolder> {

    public InviteUsersAdapter(List<BroadCastPeopleInfo> list) {
        super(R.layout.adapter_invite_users, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BroadCastPeopleInfo item) {
        helper.setText(R.id.tv_user_name, item.getNickname());
    }
}
