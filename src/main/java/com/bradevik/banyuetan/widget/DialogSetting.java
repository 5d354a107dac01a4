/*
 * Shows a bottom-anchored settings dialog for a WebView, with a day/night switch and four
 * text-size options, and saves each change through SetUpManager. The constructor builds the dialog
 * through DialogManager, looks up its views, copies the stored SetUpInfo into the controls, and
 * only then attaches listeners. A size click highlights the chosen option, sets the WebView text
 * zoom, saves the info and calls an optional OnClickInterface. Toggling the switch runs a page
 * script and flips the stored background style. The view fields, webSettings and setUpInfo are
 * shared by these steps.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.utils.log.LogUtils;

/**
 * Acts as the click listener for its own option rows and confirm button, so onClick tells the
 * sources apart by view id.
 */
public class DialogSetting implements View.OnClickListener {
    private Context mContext;
    private DialogView mDialog;
    private Switch mSwitch;
    private TextView mTvDaytime, mTvNight;
    private LinearLayout mLlSmall, mLlMiddle, mLlLarge, mLlOutsize;
    private RelativeLayout mRlSmall, mRlMiddle, mRlLarge, mRlOutsize;
    private ImageView mIvSmall, mIvMiddle, mIvLarge, mIvOutsize;
    private TextView mTvSmall, mTvMiddle, mTvLarge, mTvOutsize;
    private LinearLayout mLlErrorFeedback;
    private Button mBtConfirm;

    /**
     * Taken from mWebView in initData; settingFontSize writes the text zoom through it, so it must
     * be set before any size is applied.
     */
    private WebSettings webSettings;
    /**
     * Holds the settings object that is edited and passed back to SetUpManager after each change;
     * it stays null if the manager returned none.
     */
    private SetUpInfo setUpInfo;

    private WebView mWebView;

    /**
     * Only classes in this package can construct the dialog; each instance gets its own DialogView
     * from DialogManager.
     */
    DialogSetting(Context mContext, WebView mWebView) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        mDialog = DialogManager.getInstance().initView(this.mContext, R.layout.dialog_answer_setting,
                Gravity.BOTTOM);
        mSwitch = mDialog.findViewById(R.id.m_switch);
        mTvDaytime = mDialog.findViewById(R.id.tv_daytime);
        mTvNight = mDialog.findViewById(R.id.tv_night);
        mLlSmall = mDialog.findViewById(R.id.ll_small);
        mLlMiddle = mDialog.findViewById(R.id.ll_middle);
        mLlLarge = mDialog.findViewById(R.id.ll_large);
        mLlOutsize = mDialog.findViewById(R.id.ll_outsize);
        mRlSmall = mDialog.findViewById( R.id.rl_small);
        mRlMiddle = mDialog.findViewById( R.id.rl_middle);
        mRlLarge = mDialog.findViewById( R.id.rl_large);
        mRlOutsize = mDialog.findViewById( R.id.rl_outsize);
        mIvSmall = mDialog.findViewById(R.id.iv_small);
        mIvMiddle = mDialog.findViewById(R.id.iv_middle);
        mIvLarge = mDialog.findViewById(R.id.iv_large);
        mIvOutsize = mDialog.findViewById(R.id.iv_outsize);
        mTvSmall = mDialog.findViewById(R.id.tv_small);
        mTvMiddle = mDialog.findViewById(R.id.tv_middle);
        mTvLarge = mDialog.findViewById(R.id.tv_large);
        mTvOutsize = mDialog.findViewById(R.id.tv_outsize);
        mLlErrorFeedback = mDialog.findViewById(R.id.ll_error_feedback);
        // The error-feedback row is hidden here, and onClick has no branch for its id, so its
        // listener never does anything.
        mLlErrorFeedback.setVisibility(View.GONE);
        mBtConfirm = mDialog.findViewById(R.id.bt_confirm);
        mBtConfirm.setVisibility(View.VISIBLE);

        // Runs before initListener, so calling mSwitch.setChecked to restore the saved style does
        // not fire the change listener, run the page script or flip the stored style.
        initData();

        initListener();
    }

    /**
     * A null SetUpInfo leaves the switch, the labels and the size highlight at their layout
     * defaults.
     */
    private void initData() {
        setUpInfo = SetUpManager.Instance().getSetUpInfo();
        webSettings = mWebView.getSettings();
        if (setUpInfo != null) {
            // Style 1 means day, so the switch is off; any other value is shown as night with the
            // switch on.
            if (setUpInfo.getBackGroundStyle() == 1) {
                mTvDaytime.setVisibility(View.VISIBLE);
                mTvNight.setVisibility(View.GONE);
                mSwitch.setChecked(false);
            } else {
                mTvNight.setVisibility(View.VISIBLE);
                mTvDaytime.setVisibility(View.GONE);
                mSwitch.setChecked(true);
            }
            // Re-applies the stored size, which also sets the WebView zoom and saves the info
            // again.
            settingFontSize(setUpInfo.getFontSize());
        }
    }

    @Override
    public void onClick(View v) {
        // Sizes map as small 1, middle 2, large 3, outsize 4; the view is updated and saved before
        // the callback runs, so a listener reading the settings sees the new size.
        if (v.getId() == R.id.ll_small){
            settingFontSize(1);
            if (onClickInterface != null) {
                onClickInterface.onClickSmall();
            }
        } else if (v.getId() == R.id.ll_middle){
            settingFontSize(2);
            if (onClickInterface != null) {
                onClickInterface.onClickMiddle();
            }
        } else if (v.getId() == R.id.ll_large){
            settingFontSize(3);
            if (onClickInterface != null) {
                onClickInterface.onClickLarge();
            }
        } else if (v.getId() == R.id.ll_outsize){
            settingFontSize(4);
            if (onClickInterface != null) {
                onClickInterface.onClickOutsize();
            }
        } else if (v.getId() == R.id.bt_confirm){
            hide();
        }
    }

    /**
     * Optional; each callback is skipped while it is null.
     */
    private OnClickInterface onClickInterface;
    public void setItemOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }
    /**
     * Receives one call for each size tap, after the new size has already been applied.
     */
    public interface OnClickInterface {
        void onClickSmall();
        void onClickMiddle();
        void onClickLarge();
        void onClickOutsize();
    }

    private void initListener() {
        mLlSmall.setOnClickListener(this);
        mLlMiddle.setOnClickListener(this);
        mLlLarge.setOnClickListener(this);
        mLlOutsize.setOnClickListener(this);
        mLlErrorFeedback.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);
        // setSkinCutMode runs first and flips the stored style itself, and then the style is set
        // again from isChecked. For example, with stored style 1 and the switch turned on, dark()
        // runs, the style becomes 2, and then it is set to 2 again.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setSkinCutMode();
            if (isChecked){
                mTvNight.setVisibility(View.VISIBLE);
                mTvDaytime.setVisibility(View.GONE);
                setUpInfo.setBackGroundStyle(2);
            } else {
                mTvDaytime.setVisibility(View.VISIBLE);
                mTvNight.setVisibility(View.GONE);
                setUpInfo.setBackGroundStyle(1);
            }
        });
    }

    /**
     * Showing and hiding go through DialogManager, so the same instance can be shown again later
     * with its state kept.
     */
    public void show() {
        DialogManager.getInstance().show(mDialog);
    }

    public void hide() {
        DialogManager.getInstance().hide(mDialog);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * Highlights one of the four options with the red ring, the red dot and the text color c51724,
     * and resets the other three to gray. Then it stores the size, sets the text zoom and saves
     * the info.
     */
    private void settingFontSize(int size) {
        if (size == 1){
            mRlSmall.setBackground(mContext.getResources().getDrawable(R.drawable.red_ring));
            mRlMiddle.setBackground(null);
            mRlLarge.setBackground(null);
            mRlOutsize.setBackground(null);
            mIvSmall.setImageResource(R.drawable.red_dot);
            mIvMiddle.setImageResource(R.drawable.gray_dot);
            mIvLarge.setImageResource(R.drawable.gray_dot);
            mIvOutsize.setImageResource(R.drawable.gray_dot);
            mTvSmall.setTextColor(mContext.getResources().getColor(R.color.color_c51724));
            mTvMiddle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvLarge.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvOutsize.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }else if (size == 2){
            mRlSmall.setBackground(null);
            mRlMiddle.setBackground(mContext.getResources().getDrawable(R.drawable.red_ring));
            mRlLarge.setBackground(null);
            mRlOutsize.setBackground(null);
            mIvSmall.setImageResource(R.drawable.gray_dot);
            mIvMiddle.setImageResource(R.drawable.red_dot);
            mIvLarge.setImageResource(R.drawable.gray_dot);
            mIvOutsize.setImageResource(R.drawable.gray_dot);
            mTvSmall.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvMiddle.setTextColor(mContext.getResources().getColor(R.color.color_c51724));
            mTvLarge.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvOutsize.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }else if (size == 3){
            mRlSmall.setBackground(null);
            mRlMiddle.setBackground(null);
            mRlLarge.setBackground(mContext.getResources().getDrawable(R.drawable.red_ring));
            mRlOutsize.setBackground(null);
            mIvSmall.setImageResource(R.drawable.gray_dot);
            mIvMiddle.setImageResource(R.drawable.gray_dot);
            mIvLarge.setImageResource(R.drawable.red_dot);
            mIvOutsize.setImageResource(R.drawable.gray_dot);
            mTvSmall.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvMiddle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvLarge.setTextColor(mContext.getResources().getColor(R.color.color_c51724));
            mTvOutsize.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }else if (size == 4){
            mRlSmall.setBackground(null);
            mRlMiddle.setBackground(null);
            mRlLarge.setBackground(null);
            mRlOutsize.setBackground( mContext.getResources().getDrawable(R.drawable.red_ring));
            mIvSmall.setImageResource(R.drawable.gray_dot);
            mIvMiddle.setImageResource(R.drawable.gray_dot);
            mIvLarge.setImageResource(R.drawable.gray_dot);
            mIvOutsize.setImageResource(R.drawable.red_dot);
            mTvSmall.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvMiddle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvLarge.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvOutsize.setTextColor(mContext.getResources().getColor(R.color.color_c51724));
        }else{
            // An out-of-range size leaves the highlight as it was, but the code below still stores
            // it and applies zoom 135.
            LogUtils.e("错误设置");
        }
        setUpInfo.setFontSize(size);
        int webFontSize;
        // Maps size to a WebView text-zoom percentage: 1 gives 100, 2 gives 119, 3 gives 125, and
        // any other value gives 135.
        if (size == 1) {
            webFontSize = 100;
        } else if (size == 2) {
            webFontSize = 119;
        } else if (size == 3) {
            webFontSize = 125;
        } else {
            webFontSize = 135;
        }
        // setTextZoom takes a percentage of the normal text size, so 100 is unscaled and 135 draws
        // text at 1.35 times.
        webSettings.setTextZoom(webFontSize);
        SetUpManager.Instance().setSetUpInfo(setUpInfo);
    }

    /**
     * 更改皮肤模式
     */
    private void setSkinCutMode() {
        // Creates a default SetUpInfo when none was loaded, so the field is non-null after this
        // call.
        if (setUpInfo == null) {
            setUpInfo = new SetUpInfo();
        }
        // Reads the style from before the toggle: 1 means the page is in day mode and is sent to
        // dark(), and anything else is sent to light().
        int skinCutMode = setUpInfo.getBackGroundStyle();

        if (skinCutMode == 1) {
            mWebView.loadUrl("javascript:dark()");
        } else {
            mWebView.loadUrl("javascript:light()");
        }
        // Flips between 1 and 2; any other stored value becomes 1. The result is saved straight
        // away, before the switch listener sets the style again.
        setUpInfo.setBackGroundStyle(setUpInfo.getBackGroundStyle() == 1 ? 2 : 1);
        SetUpManager.Instance().setSetUpInfo(setUpInfo);
    }
}
