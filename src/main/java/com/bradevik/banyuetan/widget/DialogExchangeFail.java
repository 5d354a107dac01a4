/*
 * Shows an exchange failure message. The caller supplies the title and content text once, in the
 * constructor, and both the delete icon and the confirm button simply hide the dialog. Callers
 * open it with show() and may change cancelability with setCancelable.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

public class DialogExchangeFail {

    private DialogView mExchangeFailDialog;
    private final TextView mTvTitle;
    private final ImageButton mBtDel;
    private final TextView mTvContent;
    private Button mBtConfirm;



    public DialogExchangeFail(Context context, String title, String content) {
        mExchangeFailDialog = DialogManager.getInstance().initView(context,R.layout.dialog_exchange_fail);

        mTvTitle = mExchangeFailDialog.findViewById(R.id.tv_title);
        mBtDel = mExchangeFailDialog.findViewById(R.id.bt_del);
        mTvContent = mExchangeFailDialog.findViewById(R.id.tv_content);
        mBtConfirm = mExchangeFailDialog.findViewById(R.id.bt_confirm);

        initData(title,content);

        initListener();

    }

    /**
     * Texts are set only here, so showing different text needs a new instance.
     */
    private void initData(String title,String content){
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    private void initListener(){
        // The two buttons behave the same, and neither reports to the caller which one was
        // pressed.
        mBtDel.setOnClickListener(view -> hide());
        mBtConfirm.setOnClickListener(view -> hide());
    }

    /**
     * 显示弹窗
     */
    public void show() {
        DialogManager.getInstance().show(mExchangeFailDialog);
    }

    /**
     * 关闭弹窗
     */
    private void hide() {
        DialogManager.getInstance().hide(mExchangeFailDialog);
    }

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean cancelable) {
        mExchangeFailDialog.setCancelable(cancelable);
    }


}
