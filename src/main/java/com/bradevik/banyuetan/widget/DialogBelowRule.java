/*
 * Shows a bottom sheet with a title and a body given either as HTML or as plain text; the
 * constructor fills both and wires the delete icon to close it.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;

/**
 * 底部规则说明弹窗
 */
public class DialogBelowRule {
    private DialogView dialogView;
    private final TextView mTitle;
    private final ImageView mIvDel;
    private final TextView mTvContent;

    public DialogBelowRule(Context context, String title, int type,String richText) {
        dialogView = DialogManager.getInstance().initView(context, R.layout.dialog_below_rule, Gravity.BOTTOM);
        mTitle = (TextView) dialogView.findViewById(R.id.title);
        mTvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        mIvDel = (ImageView) dialogView.findViewById(R.id.iv_del);
        initData(title,type,richText);
        initListener();

    }
    private void initListener() {
        // The delete icon is the only way this class closes the sheet, because hide is private.
        mIvDel.setOnClickListener(v->hide());
    }

    private void initData(String title,int type,String richText) {
        mTitle.setText(title);
        // Type 0 renders richText as HTML through Html.fromHtml and type 1 sets it as plain text;
        // any other type leaves the body as the layout defines it, while the title is still set.
        if(type==0){//富文本
            mTvContent.setText(Html.fromHtml(richText));
        }else if(type==1){//普通文本
            mTvContent.setText(richText);
        }
    }

    public void show() {
        DialogManager.getInstance().show(dialogView);
    }

    private void hide() {
        DialogManager.getInstance().hide(dialogView);
    }

    public void setCancelable(boolean isCan) {
        dialogView.setCancelable(isCan);
    }
}
