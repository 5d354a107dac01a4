/*
 * Callbacks for stimulate plans: a CompactsInfo list or its failure, one CompactsDetailInfo, and a
 * refund text string.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.entity.CompactsInfo;

import java.util.List;

public interface IStimulatePlanView extends IBaseView {

    void findStimulatePlansSuccess(List<CompactsInfo> compactsInfoList);

    void findStimulatePlansFail();

    void findCompactsDetailSuccess(CompactsDetailInfo compactsDetailInfo);

    void findRefund(String refundText);
}
