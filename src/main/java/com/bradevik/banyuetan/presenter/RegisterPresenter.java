/*
 * Drives phone registration: sendCode asks ForgetPassModel to send a verification code, and
 * userRegister submits phone, code and password through RegisterModel. Both pass this presenter as
 * the callback with a tag. The outcome is shown as a fixed toast before the view is told. The
 * usual order is sendCode, then userRegister with the received code, though nothing here enforces
 * that order.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.model.ForgetPassModel;
import com.bradevik.banyuetan.model.RegisterModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IRegisterView;

public class RegisterPresenter  extends BasePresenter<IRegisterView> implements ResultCallBackC{
    private Context context;

    public RegisterPresenter(Context context){
        this.context = context;
    }

    private RegisterModel model = new RegisterModel();
    private ForgetPassModel passModel = new ForgetPassModel();

    //发送验证码
    public void sendCode(String phone, String type,String module){
        // Uses ForgetPassModel.sendCode2; type and module are passed through unchanged.
        if (wef.get()!=null) passModel.sendCode2(context,"sendCode",phone,type,module,this);
    }

    //用户注册
    public void userRegister(String phone , String code, String pwd){
        if (wef.get()!=null) model.userRegister(context,"userRegister",phone,code,pwd,this);
    }

    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        if (basicResponseC.getCode() == 200){
            // getTag() is dereferenced, so the tag must be non-null here.
            if (basicResponseC.getTag().equals("sendCode")){
                UIHelper.showToast("验证码发送成功");
                // The toast is shown even if the view is gone, since only the view call is
                // guarded.
                if (wef.get()!=null) wef.get().sendCodeSuccess();
            }else if (basicResponseC.getTag().equals("userRegister")){
                UIHelper.showToast("注册成功");
                if (wef.get()!=null) wef.get().userRegisterSuccess((UserInfo) basicResponseC.getResult());
            }
        }else {
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e ,String msg) {
        // msg identifies the failed request and must be non-null. The throwable is not shown, and
        // no view callback fires on failure, so the view learns of it only through the toast.
        if (msg.equals("sendCode")){
            UIHelper.showToast("验证码发送失败");
        }else if (msg.equals("userRegister")){
            UIHelper.showToast("注册失败");
        }
    }
}
