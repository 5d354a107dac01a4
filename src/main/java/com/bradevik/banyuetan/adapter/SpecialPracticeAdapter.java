/*
 * Drives the two-level practice tree. getItemType maps FirstNode to 0 and SecondNode to 1,
 * choosing between the two registered providers.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.entity.FirstNode;
import com.bradevik.banyuetan.entity.SecondNode;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 专项练习树：一级模块（类型 0）可展开，下挂二级模块（类型 1）
 */
public class SpecialPracticeAdapter extends BaseNodeAdapter {

    public SpecialPracticeAdapter(List<BaseNode> data) {
        super(data);
        addNodeProvider(new RootNodeProvider());
        addNodeProvider(new SecondNodeProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof FirstNode) {
            return 0;
        } else if (node instanceof SecondNode) {
            return 1;
        }
        // Any other node class gets -1, which matches neither registered provider.
        return -1;
    }
}
