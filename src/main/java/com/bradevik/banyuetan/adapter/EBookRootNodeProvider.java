/*
 * Binds issue rows, view type 0, in the same catalog tree as EBookChildNodeProvider. A row shows
 * only its name. The first tap on an issue posts event 1021 carrying the book id, row position and
 * node index, so that its chapters can be loaded elsewhere. Each later tap expands or collapses
 * the row in place.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.EBookEventInfo;
import com.bradevik.banyuetan.entity.EBookRootNode;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class EBookRootNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_e_book_journal_catalog;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        EBookRootNode entity = (EBookRootNode) data;
        helper.setText(R.id.tv_e_book_catalog_name, entity.getName());

    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        EBookRootNode entity = (EBookRootNode) data;

        LogUtils.e("点击父item:" + position);
        LogUtils.e("" + entity.isAgain());

        // The isAgain flag tells the first tap apart from later ones; it is false until the branch
        // below sets it.
        if (entity.isAgain()) {
            if (getAdapter() != null) {
                getAdapter().expandOrCollapse(position);
            }
        } else {
            // The flag is set before posting, so a second tap on the same row toggles it rather
            // than asking for its chapters again.
            entity.setAgain(true);
            // 首次点击时通知加载该节点的目录
            EventBusUtils.post(new EventMessage<>(1021, new EBookEventInfo(entity.geteBookId(), position, entity.getIndex())));
        }

    }
}
