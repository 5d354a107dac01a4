/*
 * Shows a centered dialog whose four radio buttons set a WebView's font size on a scale of 1 to 4.
 * show() loads the saved settings and checks the matching button, using a new SetUpInfo set to
 * standard (2) when none is saved. A click closes the dialog and calls chooseFont, which runs the
 * page script for the size, applies the page theme again from the stored background style and
 * saves the settings. chooseFont depends on the setUpInfo loaded by show() to record the new size.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.SetUpManager;

public class DialogUpdateFont implements View.OnClickListener {
    private RadioButton fontSmall, fontMiddle, fontBig, fontHuge;
    private WebView mWebView;
    private SetUpInfo setUpInfo;
    private final DialogView updateFonDialogView;

    public DialogUpdateFont(Context context, WebView wv) {
        // The layout is inflated before initView looks up the four buttons in it.
        updateFonDialogView = DialogManager.getInstance().initView(context, R.layout.dialog_update_font, Gravity.CENTER);
        this.mWebView = wv;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        fontSmall = updateFonDialogView.findViewById(R.id.dialog_update_font_small_cb);
        fontMiddle = updateFonDialogView.findViewById(R.id.dialog_update_font_middle_cb);
        fontBig = updateFonDialogView.findViewById(R.id.dialog_update_font_big_cb);
        fontHuge = updateFonDialogView.findViewById(R.id.dialog_update_font_huge_cb);
    }

    private void initData() {
    }

    private void initListener() {
        fontSmall.setOnClickListener(this);
        fontMiddle.setOnClickListener(this);
        fontBig.setOnClickListener(this);
        fontHuge.setOnClickListener(this);
    }

    public void show() {
        fontDialogState();
        DialogManager.getInstance().show(updateFonDialogView);
    }

    public void hide() {
        DialogManager.getInstance().hide(updateFonDialogView);
    }

    public void setCancelable(boolean isCancel) {
        updateFonDialogView.setCancelable(isCancel);
    }

    @Override
    public void onClick(View v) {
        hide();
        // The buttons map in order to sizes 1 to 4, the same scale that fontDialogState reads
        // back.
        if (v.getId() == R.id.dialog_update_font_small_cb) {
            chooseFont(1);
        } else if (v.getId() == R.id.dialog_update_font_middle_cb) {
            chooseFont(2);
        } else if (v.getId() == R.id.dialog_update_font_big_cb) {
            chooseFont(3);
        } else if (v.getId() == R.id.dialog_update_font_huge_cb) {
            chooseFont(4);
        }
    }

    private void fontDialogState() {
        setUpInfo = SetUpManager.Instance().getSetUpInfo();
        // This default object is not saved here; it is only saved once chooseFont runs.
        if (setUpInfo == null) {
            setUpInfo = new SetUpInfo();
            setUpInfo.setFontSize(2);
            fontSmall.setChecked(false);
            fontMiddle.setChecked(true);
            fontBig.setChecked(false);
            fontHuge.setChecked(false);
        } else {
            // A saved size outside 1 to 4 matches no case and leaves the buttons as they were.
            switch (setUpInfo.getFontSize()) {
                case 1:
                    fontSmall.setChecked(true);
                    fontMiddle.setChecked(false);
                    fontBig.setChecked(false);
                    fontHuge.setChecked(false);
                    break;

                case 2:
                    fontSmall.setChecked(false);
                    fontMiddle.setChecked(true);
                    fontBig.setChecked(false);
                    fontHuge.setChecked(false);
                    break;

                case 3:
                    fontSmall.setChecked(false);
                    fontMiddle.setChecked(false);
                    fontBig.setChecked(true);
                    fontHuge.setChecked(false);
                    break;

                case 4:
                    fontSmall.setChecked(false);
                    fontMiddle.setChecked(false);
                    fontBig.setChecked(false);
                    fontHuge.setChecked(true);
                    break;
            }
        }
    }

    private void chooseFont(int fontSize) {
        // Size 4, and any value other than 1 to 3, runs xl.
        if (fontSize == 1) {
            //小
            mWebView.loadUrl("javascript:s()");
        } else if (fontSize == 2) {
            //标准
            mWebView.loadUrl("javascript:m()");
        } else if (fontSize == 3) {
            //大
            mWebView.loadUrl("javascript:l()");
        } else {
            mWebView.loadUrl("javascript:xl()");
        }
        // The theme script runs after the font script, light() for style 1 and dark() otherwise.
        // The new size is recorded only when show() has loaded a settings object.
        if (this.setUpInfo != null) {
            if (setUpInfo.getBackGroundStyle() == 1) {
                mWebView.loadUrl("javascript:light()");
            } else {
                mWebView.loadUrl("javascript:dark()");
            }
            setUpInfo.setFontSize(fontSize);
        }
        SetUpManager.Instance().setSetUpInfo(setUpInfo);
    }
}
