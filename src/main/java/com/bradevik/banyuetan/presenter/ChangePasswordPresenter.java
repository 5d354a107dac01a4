/*
 * Sends the old and new password to ChangePasswordModel and tells the view on a 200 reply. A
 * non-200 reply shows the server message and a transport error shows a fixed toast, with no view
 * call in either failure case.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.ChangePasswordModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IChangePasswordView;

public class ChangePasswordPresenter extends BasePresenter<IChangePasswordView> implements ResultCallBackC {
    private Context context;
    private ChangePasswordModel model = new ChangePasswordModel();

    public ChangePasswordPresenter(Context mContext) {
        this.context = mContext;
    }

    public void updatePass(String oldPass, String newPass) {
        if (wef.get() == null) {
            return;
        }
        // Both passwords go to the model as given, and this presenter checks neither.
        model.updatePass(context, "updatePass", oldPass, newPass, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        if (responseC.getCode() == 200) {
            if (responseC.getTag().equals("updatePass")) {
                if (wef.get() != null) {
                    wef.get().changePwdSuccess();
                }
            }
        } else {
            UIHelper.showToast(responseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        // The throwable is dropped, and only the fixed failure text reaches the user.
        UIHelper.showToast("修改密码失败");
    }
}
