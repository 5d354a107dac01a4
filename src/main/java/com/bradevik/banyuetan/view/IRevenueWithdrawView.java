/*
 * Callbacks for withdrawals. They receive the withdraw account info, a page of records as a
 * BaseLayPage, and the result of a withdrawal request.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.entity.RevenueWithdrawResultInfo;

public interface IRevenueWithdrawView extends IBaseView {
    void findRevenueWithdrawAccountSuccess(RevenueWithdrawInfo info);

    void findRevenueWithdrawRecordSuccess(BaseLayPage basePage);

    void requestRevenueWithdrawSuccess(RevenueWithdrawResultInfo resultInfo);
}
