/*
 * Broadcast listening rankings: the count ranking and the duration ranking each have a success
 * callback taking a BaseLayPage of its own row type and an argument-free failure callback.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BroadCastOrderInfo;
import com.bradevik.banyuetan.entity.BroadCastPeopleInfo;
import com.bradevik.banyuetan.entity.CidilInfo;

public interface ICidilView extends IBaseView {
    void findDataCallBack(CidilInfo obj);
    //广播收听次数榜
    void findBroadCastPeopleListSuccess(BaseLayPage<BroadCastPeopleInfo, Object> baseLayPage);

    //广播收听时长榜
    void findBroadCastOrderListSuccess(BaseLayPage<BroadCastOrderInfo, Object> baseLayPage);

    //广播次数榜
    void findBroadCastPeopleListFail();

    //广播收听时长榜
    void findBroadCastOrderListFail();
}
