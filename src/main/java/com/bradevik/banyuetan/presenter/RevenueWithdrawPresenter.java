/*
 * Fetches the withdrawal account, submits a withdrawal request and pages through past withdrawals,
 * all via RevenueWithdrawModel. Each call is tagged, and onSuccess casts the result to the type
 * that tag implies before handing it to the IRevenueWithdrawView: RevenueWithdrawInfo,
 * RevenueWithdrawResultInfo or BaseLayPage. A non-200 code or thrown error is only shown as a
 * toast, so the view receives no failure call.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.entity.RevenueWithdrawResultInfo;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.RevenueWithdrawModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IRevenueWithdrawView;

public class RevenueWithdrawPresenter extends BasePresenter<IRevenueWithdrawView> implements ResultCallBackC {
    private RevenueWithdrawModel model = new RevenueWithdrawModel();
    private Context context;
    public RevenueWithdrawPresenter(Context context){
        this.context = context;
    }

    //查询提现账户
    public void findRevenueWithdrawAccount(){
        if (wef.get() != null) model.findRevenueWithdrawAccount(context,"findRevenueWithdrawAccount",this);
    }

    //请求提现
    public void requestRevenueWithdraw(RevenueWithdrawInfo info){
        // The same RevenueWithdrawInfo type returned by findRevenueWithdrawAccount is sent here as
        // the request body.
        if (wef.get() != null) model.requestRevenueWithdraw(context,"requestRevenueWithdraw",info,this);
    }

    //提现记录
    public void findRevenueWithdrawRecord(int userId ,int s){
        // s is passed to the model unchanged; this presenter gives it no meaning of its own.
        if (wef.get() != null) model.findRevenueWithdrawRecord(context,"findRevenueWithdrawRecord" , userId , s,this);
    }

    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        if (basicResponseC.getCode() == 200){
            // getTag() must be non-null, since equals is called on it.
            if (basicResponseC.getTag().equals("findRevenueWithdrawAccount")){
                if (wef.get() != null) wef.get().findRevenueWithdrawAccountSuccess((RevenueWithdrawInfo) basicResponseC.getResult());
            }else if (basicResponseC.getTag().equals("requestRevenueWithdraw")){
                if (wef.get() != null) wef.get().requestRevenueWithdrawSuccess((RevenueWithdrawResultInfo) basicResponseC.getResult());
            }else if (basicResponseC.getTag().equals("findRevenueWithdrawRecord")){
                // Raw BaseLayPage cast: the item type is not checked.
                if (wef.get() != null) wef.get().findRevenueWithdrawRecordSuccess((BaseLayPage) basicResponseC.getResult());
            }
        }else {
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        UIHelper.showToast(e.getMessage());
    }
}
