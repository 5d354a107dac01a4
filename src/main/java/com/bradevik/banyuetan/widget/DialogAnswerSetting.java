/*
 * Builds a bottom-anchored settings dialog for the answer screen that lets the user pick one of
 * four exercise font sizes and switch between day and night background. The constructor inflates
 * the layout through DialogManager and finds every view. It then runs initData, which reads the
 * current SetUpInfo and paints the selected size and the switch, and only afterwards initListener.
 * Size taps and the error-feedback row go through onClick, which restyles the size entries via
 * settingFontSize and then forwards to the OnClickInterface. Switch changes write to the same
 * SetUpInfo object and post an EventBus message with code 1025 carrying the new style.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;

public class DialogAnswerSetting implements View.OnClickListener{

    private DialogView mDialog;
    /**
     * Receives size and feedback taps; onClick calls it without a null check, so it must be set
     * through setItemOnClickInterface before the user can tap anything.
     */
    private OnClickInterface onClickInterface;
    private Context mContext;

    private Switch mSwitch;//切换模式
    private TextView mTvNight;//夜间模式
    private TextView mTvDaytime;//白天模式

    private LinearLayout mLlErrorFeedback;//答案纠错
    /**
     * Four parallel sets of views, one per size (small, middle, large, outsize): the LinearLayout
     * takes the tap, the RelativeLayout carries the red ring, the ImageView shows the dot and the
     * TextView the label; settingFontSize styles one set as selected and the other three as
     * unselected.
     */
    private LinearLayout mLlSmall;
    private LinearLayout mLlMiddle;
    private LinearLayout mLlLarge;
    private LinearLayout mLlOutsize;
    private RelativeLayout mRlSmall;
    private RelativeLayout mRlMiddle;
    private RelativeLayout mRlLarge;
    private RelativeLayout mRlOutsize;
    private ImageView mIvSmall;
    private ImageView mIvMiddle;
    private ImageView mIvLarge;
    private ImageView mIvOutsize;
    private TextView mTvSmall;
    private TextView mTvMiddle;
    private TextView mTvLarge;
    private TextView mTvOutsize;
    /**
     * Settings object edited in place by size taps and by the switch; it comes from SetUpManager
     * or, when that returns null, is a fresh instance.
     */
    private SetUpInfo setUpInfo;
    public DialogAnswerSetting(Context context) {
        this.mContext = context;

        mDialog = DialogManager.getInstance().initView(context, R.layout.dialog_answer_setting, Gravity.BOTTOM);
        mSwitch = (Switch) mDialog.findViewById(R.id.m_switch);//切换模式
        mTvDaytime = mDialog.findViewById(R.id.tv_daytime);//白天模式
        mTvNight = mDialog.findViewById(R.id.tv_night);//夜间模式
        mLlSmall = mDialog.findViewById(R.id.ll_small);
        mLlMiddle = mDialog.findViewById(R.id.ll_middle);
        mLlLarge = mDialog.findViewById(R.id.ll_large);
        mLlOutsize = mDialog.findViewById(R.id.ll_outsize);
        mRlSmall = mDialog.findViewById(R.id.rl_small);
        mRlMiddle = mDialog.findViewById(R.id.rl_middle);
        mRlLarge = mDialog.findViewById(R.id.rl_large);
        mRlOutsize = mDialog.findViewById(R.id.rl_outsize);
        mIvSmall = mDialog.findViewById(R.id.iv_small);
        mIvMiddle = mDialog.findViewById(R.id.iv_middle);
        mIvLarge = mDialog.findViewById(R.id.iv_large);
        mIvOutsize = mDialog.findViewById(R.id.iv_outsize);
        mTvSmall = mDialog.findViewById(R.id.tv_small);//小
        mTvMiddle = mDialog.findViewById(R.id.tv_middle);//中
        mTvLarge = mDialog.findViewById(R.id.tv_large);//大
        mTvOutsize = mDialog.findViewById(R.id.tv_outsize);//特大
        mLlErrorFeedback = mDialog.findViewById(R.id.ll_error_feedback);

        // initData must run before initListener: it calls mSwitch.setChecked, and with no check
        // listener attached yet that restores the saved state without posting a background-change
        // event.
        initData();
        initListener();
    }

    private void initData() {
        setUpInfo = SetUpManager.Instance().getSetUpInfo();
        if(setUpInfo!=null){
            int exerciseFontSize = setUpInfo.getExerciseFontSize();
            // The stored size goes through settingFontSize, which writes the same value back to
            // setUpInfo and highlights its entry; a value outside 1 to 4 only logs an error.
            settingFontSize(exerciseFontSize);//大小文字

            //设置夜间白天模式 白天
            if(setUpInfo.getExerciseBackGroundStyle()==1){
                // Style 1 is day: day label shown and switch unchecked; any other value, 2
                // included, is shown as night with the switch checked.
                mTvDaytime.setVisibility(View.VISIBLE);
                mTvNight.setVisibility(View.GONE);
                mSwitch.setChecked(false);
            }else {
                //夜间
                mTvNight.setVisibility(View.VISIBLE);
                mTvDaytime.setVisibility(View.GONE);
                mSwitch.setChecked(true);
            }
        }else {
            // With no stored settings a blank SetUpInfo is used so later taps have an object to
            // write to; in this case no size entry is highlighted and the switch keeps its layout
            // default.
            setUpInfo = new SetUpInfo();
        }
    }
    @Override
    public void onClick(View v) {
        // Each size row maps to a fixed code (small 1, middle 2, large 3, outsize 4). The entries
        // are restyled and the size is stored before the callback runs.
        int i = v.getId();
        if(i == R.id.ll_small){
            settingFontSize(1);
            onClickInterface.onClickSmall();
        }else if(i == R.id.ll_middle){
            settingFontSize(2);
            onClickInterface.onClickMiddle();
        }else if(i == R.id.ll_large){
            settingFontSize(3);
            onClickInterface.onClickLarge();
        }else if(i == R.id.ll_outsize){
            settingFontSize(4);
            onClickInterface.onClickOutsize();
        }else if(i == R.id.ll_error_feedback){
            // Error feedback only forwards the tap and changes no setting.
            onClickInterface.onClickErrorFeedback();
        }
    }

    /**
     * Callbacks for the four size choices and the error-feedback row; a size callback runs after
     * the dialog has already applied the new size to its own views and to setUpInfo.
     */
    public interface OnClickInterface {
         void onClickSmall();
         void onClickMiddle();
         void onClickLarge();
         void onClickOutsize();
         void onClickErrorFeedback();
    }

    public void setItemOnClickInterface(OnClickInterface onClickInterface){
        this.onClickInterface = onClickInterface;
    }
    private void initListener() {
        mLlSmall.setOnClickListener(this);
        mLlMiddle.setOnClickListener(this);
        mLlLarge.setOnClickListener(this);
        mLlOutsize.setOnClickListener(this);
        mLlErrorFeedback.setOnClickListener(this);
        // Checked means night (style 2) and unchecked means day (style 1). Each change swaps the
        // visible label, stores the style in setUpInfo and posts EventMessage code 1025 with that
        // style; for example, turning the switch on posts (1025, 2).
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if(isChecked){//日间改为夜间 2
                mTvNight.setVisibility(View.VISIBLE);
                mTvDaytime.setVisibility(View.GONE);
                setUpInfo.setExerciseBackGroundStyle(2);
                EventBusUtils.post(new EventMessage<>(1025, 2));
            }else {//夜间改成日间 1
                mTvDaytime.setVisibility(View.VISIBLE);
                mTvNight.setVisibility(View.GONE);
                setUpInfo.setExerciseBackGroundStyle(1);
                EventBusUtils.post(new EventMessage<>(1025, 1));
            }
        });
    }

    public void show() {
        DialogManager.getInstance().show(mDialog);
    }

    public void hide() {
        DialogManager.getInstance().hide(mDialog);
    }

    public void setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    //修改文字大小
    private void settingFontSize(int size){
        // The size is stored before the range check, so setUpInfo keeps whatever value is passed,
        // even one outside 1 to 4.
        setUpInfo.setExerciseFontSize(size);
        // Each branch gives the chosen entry the red ring, red dot and red text color, clears the
        // ring on the other three and grays their dots and text, so exactly one entry looks
        // selected; for example, size 3 rings mRlLarge and reddens only mTvLarge.
        if(size==1){//小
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

        }else if(size==2){//中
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

        }else if(size==3){//大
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

        }else if(size==4){//特大
            mRlSmall.setBackground(null);
            mRlMiddle.setBackground(null);
            mRlLarge.setBackground(null);
            mRlOutsize.setBackground(mContext.getResources().getDrawable(R.drawable.red_ring));

            mIvSmall.setImageResource(R.drawable.gray_dot);
            mIvMiddle.setImageResource(R.drawable.gray_dot);
            mIvLarge.setImageResource(R.drawable.gray_dot);
            mIvOutsize.setImageResource(R.drawable.red_dot);

            mTvSmall.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvMiddle.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvLarge.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            mTvOutsize.setTextColor(mContext.getResources().getColor(R.color.color_c51724));

        }else {
            // Any other size only logs; no view is restyled, so the previous highlighting stays as
            // it was.
            LogUtils.e("错误设置");
        }
    }

}
