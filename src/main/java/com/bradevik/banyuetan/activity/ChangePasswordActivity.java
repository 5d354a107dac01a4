/*
 * Changes the login password. onDelayClick checks that the old password is non-empty, runs
 * BytUtils.checkPwdNew on the new and confirmation entries, and requires the two to match. It then
 * passes MD5 hashes of the old and new passwords to ChangePasswordPresenter.updatePass. On success
 * the stored user is cleared, LoginActivity is opened and every other activity is closed, so the
 * user has to sign in again with the new password.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.ChangePasswordPresenter;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IChangePasswordView;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity<IChangePasswordView,ChangePasswordPresenter> implements IChangePasswordView {

    private ImageButton leftIb;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText reNewPassword;
    private Button submitBtn;

    @Override
    public ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void initViews() {
        leftIb = super.findViewById(R.id.header_layout_left_operate_ib);
        TextView headerTv = super.findViewById(R.id.header_layout_content_tv);
        oldPassword = (EditText) super.findViewById(R.id.old_password);
        newPassword = (EditText) super.findViewById(R.id.new_password);
        reNewPassword = (EditText) super.findViewById(R.id.renew_password);
        submitBtn = (Button) super.findViewById(R.id.submit_btn);

        leftIb.setImageResource(R.mipmap.btn_back);
        headerTv.setText("修改密码");
        addStatusBar(false);

    }

    @Override
    protected void initListener() {
        leftIb.setOnClickListener(new ClickListener());
        submitBtn.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if(v.getId() == R.id.submit_btn){
            // Each check returns at the first failure, so at most one message appears per tap; all
            // inputs are trimmed first, so leading or trailing spaces never become part of a
            // password.
            String currentPwd = oldPassword.getText().toString().trim();
            if(StringUtils.isEmpty(currentPwd)) {
                UIHelper.showToast("请输入旧密码");
                return;
            }
            String newPwd = newPassword.getText().toString().trim();
            if(!BytUtils.checkPwdNew(newPwd, "新")) {
                return;
            }
            String confirmPwd = reNewPassword.getText().toString().trim();
            if(!BytUtils.checkPwdNew(confirmPwd, "确认")) {
                return;
            }
            if(newPwd.equals(confirmPwd)) {
                // Only MD5 values from Tools.getMd5Value reach the presenter; the confirmation
                // entry is used only for this local comparison.
                mPresenter.updatePass(Tools.getMd5Value(currentPwd),Tools.getMd5Value(newPwd));
            } else {
                UIHelper.showToast("两次输入的密码不同，请重新输入");
            }
        }
    }



    @Override
    public void changePwdSuccess() {
        // The order matters: stored user data is cleared first, then the login screen is opened,
        // then everything except LoginActivity is closed, leaving only the login screen on the
        // back stack.
        UIHelper.showToast("修改密码成功，请重新登录");
        UserManager.Instance().clearUserInfo();
        JumpUtils.goNext(this,LoginActivity.class,true);
        ActivityCollector.exitAllActivityExceptTargetActivity(LoginActivity.class);
    }

}
