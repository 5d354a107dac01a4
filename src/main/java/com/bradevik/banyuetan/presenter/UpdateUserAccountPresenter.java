/*
 * Sends a verification code and updates the withdrawal account for IUpdateUserAccountView, using
 * ForgetPassModel and RevenueWithdrawModel. Both requests are tagged, and onSuccess tells the view
 * which one succeeded without passing it any result. Non-200 replies and thrown errors show a
 * toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.model.ForgetPassModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.RevenueWithdrawModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IUpdateUserAccountView;

public class UpdateUserAccountPresenter extends BasePresenter<IUpdateUserAccountView> implements ResultCallBackC {

    private Context context;
    private ForgetPassModel forgetPassModel = new ForgetPassModel();
    private RevenueWithdrawModel model = new RevenueWithdrawModel();

    public UpdateUserAccountPresenter(Context context) {
        this.context = context;
    }

    public void sendCode(String username, String type, String countryCode) {
        if (wef.get() != null) {
            // The model's sendCode2 is called, but the request is tagged "sendCode", which is the
            // string onSuccess looks for.
            forgetPassModel.sendCode2(context, "sendCode", username, type, countryCode, this);
        }
    }

    public void UpdateRevenueWithdrawAccount(RevenueWithdrawInfo account) {
        if (wef.get() != null) {
            // The account object is handed to the model as given, and success comes back under the
            // "UpdateRevenueWithdrawAccount" tag.
            model.UpdateRevenueWithdrawAccount(context, "UpdateRevenueWithdrawAccount", account, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponse) {
        if (basicResponse.getCode() == 200) {
            // The constant comes first in equals, so a null tag matches nothing instead of
            // throwing.
            if ("sendCode".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().sendCodeSuccess();
                }
            } else if ("UpdateRevenueWithdrawAccount".equals(basicResponse.getTag())) {
                if (wef.get() != null) {
                    wef.get().UpdateRevenueWithdrawAccountSuccess();
                }
            }
        } else {
            UIHelper.showToast(basicResponse.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }
}
