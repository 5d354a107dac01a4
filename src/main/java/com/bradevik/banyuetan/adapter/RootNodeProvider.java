/*
 * Draws the top-level rows of a two-level expandable list at view type 0 with the
 * adapter_special_practice layout, while SecondNodeProvider draws the child rows at type 1. Each
 * row shows its name, an expand icon and a count chosen by the node's show type. A click on a row
 * posts event 1041 on the event bus, carrying the node's id, show type, question ids and name;
 * whatever subscribes handles it.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.EventShowInfo;
import com.bradevik.banyuetan.entity.FirstNode;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RootNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_special_practice;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        FirstNode node = (FirstNode) baseNode;
        // Only a node with at least one child switches icons by its expanded state. A node with a
        // null or empty child list always shows ico_jian, the same icon as an expanded node.
        if (node.getChildNode() != null&&node.getChildNode().size()>0) {
            if (node.isExpanded()) {
                baseViewHolder.setImageResource(R.id.iv_logo, R.mipmap.ico_jian);
            } else {
                baseViewHolder.setImageResource(R.id.iv_logo, R.mipmap.ico_jia);
            }
        } else {
            baseViewHolder.setImageResource(R.id.iv_logo, R.mipmap.ico_jian);
        }

        baseViewHolder.setText(R.id.tv_title, node.getName());
        // Show type 1 gives right answers over the total, such as 8/20. Types 2, 3 and 4 give the
        // mistaken, collected or noted count with the 道 suffix. Any other type sets no count text.
        if (node.getShowType()==1){
            baseViewHolder.setText(R.id.tv_question_num, node.getRightCount() + "/" + node.getTotalCount());
        }else if (node.getShowType()==2){
            baseViewHolder.setText(R.id.tv_question_num, node.getMistakenCount() + "道");
        }else if (node.getShowType()==3){
            baseViewHolder.setText(R.id.tv_question_num, node.getCollectionCount() + "道");
        }else if (node.getShowType()==4){
            baseViewHolder.setText(R.id.tv_question_num, node.getNoteCount() + "道");
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // The cast assumes every node given to this provider is a FirstNode, matching view type 0.
        FirstNode node=(FirstNode)data;
        EventBusUtils.post(new EventMessage<>(1041, new EventShowInfo(node.getId(),node.getShowType(),node.getQuestionIds(),node.getName())));
    }
}
