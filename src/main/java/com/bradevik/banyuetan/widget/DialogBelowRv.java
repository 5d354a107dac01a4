/*
 * Shows a bottom sheet listing the friends who joined a bargain or a boost, under a title and with
 * a delete icon that closes it. The constructor picks an adapter by type and binds it to a
 * vertical RecyclerView, then sets the title and the icon listener. show is the only public way to
 * open it, and only the icon closes it from inside this class, because hide is private.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.ObtainFriendsBargainAdapter;
import com.bradevik.banyuetan.adapter.ObtainFriendsHelpAdapter;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.manager.DialogManager;

import java.util.List;

/**
 * 底部好友列表弹窗（砍价/助力）
 */
public class DialogBelowRv {
    private DialogView dialogView;
    private final TextView mTitle;
    private final ImageView mIvDel;

    public DialogBelowRv(
            Context context, String title, int type, List<GoodsBargainDetailInfo.recBean> bargainList, List<GoodsHelpDetailInfo.UserBean> helpList) {
        dialogView = DialogManager.getInstance().initView(context, R.layout.dialog_below_rv, Gravity.BOTTOM);
        mTitle = (TextView) dialogView.findViewById(R.id.title);
        mIvDel = (ImageView) dialogView.findViewById(R.id.iv_del);
        RecyclerView mRecyclerView = dialogView.findViewById(R.id.recycler_view);

        // Type 1 lists bargainList through ObtainFriendsBargainAdapter and never touches helpList.
        // Any other type lists helpList through ObtainFriendsHelpAdapter and never touches
        // bargainList, so only the list that matches type is used.
        if (type == 1) {
            ObtainFriendsBargainAdapter obtainFriendsAdapter = new ObtainFriendsBargainAdapter(bargainList);
            // Both branches use a default LinearLayoutManager, which stacks rows vertically.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(obtainFriendsAdapter);
        } else {
            ObtainFriendsHelpAdapter obtainFriendsAdapter1 = new ObtainFriendsHelpAdapter(helpList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(obtainFriendsAdapter1);
        }

        initData(title);
        initListener();

    }

    private void initListener() {
        mIvDel.setOnClickListener(v -> hide());
    }

    private void initData(String title) {
        mTitle.setText(title);
    }

    public void show() {
        DialogManager.getInstance().show(dialogView);
    }

    private void hide() {
        DialogManager.getInstance().hide(dialogView);
    }

    public void setCancelable(boolean isCan) {
        dialogView.setCancelable(isCan);
    }
}
