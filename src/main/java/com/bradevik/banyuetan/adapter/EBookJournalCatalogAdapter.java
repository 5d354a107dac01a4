/*
 * Drives a two-level catalogue list. The constructor registers one provider per node kind, and
 * getItemType maps each node's class to a type: 0 for EBookRootNode, 1 for EBookChildNode.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.entity.EBookChildNode;
import com.bradevik.banyuetan.entity.EBookRootNode;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 期刊类电子书目录树：分卷（类型 0）下挂章节（类型 1）
 */
public class EBookJournalCatalogAdapter extends BaseNodeAdapter {

    public EBookJournalCatalogAdapter(List<BaseNode> data) {
        super(data);
        addNodeProvider(new EBookRootNodeProvider());
        addNodeProvider(new EBookChildNodeProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof EBookRootNode) {
            return 0;
        } else if (node instanceof EBookChildNode) {
            return 1;
        }
        // Any other node class yields -1, for which no provider is registered.
        return -1;
    }
}
