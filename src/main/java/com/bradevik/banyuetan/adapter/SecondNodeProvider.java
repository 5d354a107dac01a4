/*
 * Draws the child rows of the two-level practice list at view type 1 with
 * adapter_special_practice_child, pairing with RootNodeProvider at type 0. Each row shows its name
 * and a count chosen by show type. A click posts event 1041 with the node's id, show type,
 * question ids and name, the same event the top-level rows send.
 */
package com.bradevik.banyuetan.adapter;

import android.view.View;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.EventShowInfo;
import com.bradevik.banyuetan.entity.SecondNode;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SecondNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_special_practice_child;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        SecondNode node = (SecondNode) baseNode;
        baseViewHolder.setText(R.id.tv_title, node.getName());
        // Same mapping as the top-level rows: type 1 gives right answers over the total, such as
        // 8/20, and types 2 to 4 give the mistaken, collected or noted count with 道. Other types
        // set no count.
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
        // The cast relies on this provider receiving only SecondNode items.
        SecondNode node=(SecondNode)data;
        EventBusUtils.post(new EventMessage<>(1041, new EventShowInfo(node.getId(),node.getShowType(),node.getQuestionIds(),node.getName())));
    }
}
