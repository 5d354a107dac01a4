/*
 * Binds chapter rows in a two-level journal catalog tree and opens a chapter's detail page when
 * one is tapped. convert picks one of three looks from the bought flag and the free flag. onClick
 * works only for a logged-in user. It packs the chapter's book id, bought flag, content url and
 * its index inside its own issue into a bundle for EBookDetailActivity. Otherwise it shows a login
 * toast. View type 1 keeps these rows apart from the issue rows, which EBookRootNodeProvider binds
 * as type 0.
 */
package com.bradevik.banyuetan.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.EBookDetailActivity;
import com.bradevik.banyuetan.entity.EBookChildNode;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class EBookChildNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // The node adapter sends each node to the provider whose type matches, so this must differ
        // from the root provider's 0.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_e_book_journal_catalog_child;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        EBookChildNode entity = (EBookChildNode) data;
        helper.setText(R.id.tv_e_book_catalog_name, entity.getName());

        // Every branch sets all three properties (read label, enabled state, name colour) because
        // rows are recycled and would otherwise keep a previous chapter's look.
        if (entity.getIsBought() == 1) {
            helper.setGone(R.id.tv_e_book_catalog_read, true)
                    .setEnabled(R.id.ll_e_book, true)
                    .setTextColor(R.id.tv_e_book_catalog_name, getContext().getResources().getColor(R.color.color_333333));
        } else {
            // When the chapter is not bought and free is 0, the row is greyed and disabled. Any
            // other free value shows the read label and keeps the row enabled.
            if (entity.getFree() == 0) {
                helper.setEnabled(R.id.ll_e_book, false)
                        .setGone(R.id.tv_e_book_catalog_read, true)
                        .setTextColor(R.id.tv_e_book_catalog_name, getContext().getResources().getColor(R.color.color_999999));
            } else {
                helper.setGone(R.id.tv_e_book_catalog_read, false)
                        .setEnabled(R.id.ll_e_book, true)
                        .setTextColor(R.id.tv_e_book_catalog_name, getContext().getResources().getColor(R.color.color_333333));
            }
        }
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        EBookChildNode entity = (EBookChildNode) data;
        LogUtils.e("点击子item：" + position);

        // Only a logged-in user gets a bundle and a jump; everyone else just sees the toast.
        if (UserManager.Instance().getUserInfo() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("journal", 1);
            // For example, a chapter at adapter position 7 whose issue row sits at position 4 gets
            // clickPosition 7 - 4 - 1 = 2, the third chapter of that issue.
            bundle.putInt("eBookId", entity.geteBookId());
            // The detail page indexes the issue's own chapter list, so the rows above the chapter
            // in its issue are counted, not the whole tree's.
            bundle.putInt("clickPosition", position - getAdapter().findParentNode(data) - 1);
            bundle.putInt("isBought", entity.getIsBought());
            bundle.putString("contentUrl", entity.getContentUrl());
            JumpUtils.goNext(getContext(), EBookDetailActivity.class, "bundle", bundle, false);
        } else {
            UIHelper.showToast("请先登录");
        }

    }
}
