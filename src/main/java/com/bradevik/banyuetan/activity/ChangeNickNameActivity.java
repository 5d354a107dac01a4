/*
 * Edits the user's nickname; the header's right text button saves. The trimmed input is rejected
 * if it is the literal "null" or "NULL", must pass VerificationUtils.checkEmpty, and is then sent
 * through ChangeNickNamePresenter.savePeopleMessage. On success the cached UserInfo in UserManager
 * gets the same value, an EventMessage with code 1003 is posted, and the screen closes.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.ChangeNickNamePresenter;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.VerificationUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IChangeNickNameView;

/**
 * 修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity<IChangeNickNameView,ChangeNickNamePresenter> implements IChangeNickNameView {

    private ImageButton leftIb;
    private TextView rightIb;
    private TextView nickName;
    /**
     * Keeps the value last sent for saving, so savePeopleMessageSuccess writes exactly that string
     * without re-reading the field.
     */
    private String mNickName;

    @Override
    public ChangeNickNamePresenter createPresenter() {
        return new ChangeNickNamePresenter(this);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_nick_name);
    }

    @Override
    protected void initViews() {
        leftIb = super.findViewById(R.id.header_layout_left_operate_ib);
        TextView headerTv = super.findViewById(R.id.header_layout_content_tv);
        rightIb = super.findViewById(R.id.header_layout_right_operate_ib);
        nickName = (TextView) super.findViewById(R.id.nick_name);

        leftIb.setImageResource(R.mipmap.btn_back);
        rightIb.setText("保存");
        headerTv.setText("昵称");
        addStatusBar(false);

    }

    @Override
    protected void initListener() {
        leftIb.setOnClickListener(new ClickListener());
        rightIb.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            mNickName = nickName.getText().toString().trim();
            // Only these two exact spellings are rejected; mixed case such as "Null" passes on to
            // the empty check.
            if(mNickName.equals("null") || mNickName.equals("NULL")){
                ToastUtils.show(this,"不可输入非法字符");
            }else{
                if (VerificationUtils.checkEmpty(this, "昵称", mNickName)) {
                    mPresenter.savePeopleMessage(mNickName);
                }
            }

        }

    }


    @Override
    public void savePeopleMessageSuccess() {
        // The cached user object is updated and stored back so screens reading UserManager see the
        // new name, and the posted event notifies listeners before the screen finishes.
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        userInfo.setName(mNickName);
        UserManager.Instance().setUserInfo(userInfo);
        EventBusUtils.post(new EventMessage<>(1003));
        finish();
    }


}
