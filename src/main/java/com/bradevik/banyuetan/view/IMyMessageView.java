/*
 * Callbacks that deliver a MyMessageInfo list, with findDataFail as a separate, argument-free
 * failure path.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.MyMessageInfo;

import java.util.List;

public interface IMyMessageView extends IBaseView {
    void findDataFail();

    void finMyMessageListInfo(List<MyMessageInfo> list);
}
