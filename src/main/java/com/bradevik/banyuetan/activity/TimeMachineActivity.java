/*
 * Shows a progress screen that asks ClockCalendarPresenter for the time-machine record and then
 * draws one of two looks from the returned day count. The presenter answers through the
 * IClockCalendarView callbacks. Only findTimeMachineInfo and findDataFail do anything here; the
 * other callbacks have empty bodies. The view fields are filled in initViews and read by those two
 * callbacks, so the callbacks depend on initViews having run first. The header back button closes
 * the screen.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CardPlanCalendarInfo;
import com.bradevik.banyuetan.entity.CardPlanInfo;
import com.bradevik.banyuetan.entity.NewPoliticsRecInfo;
import com.bradevik.banyuetan.entity.PoliticsRecInfo;
import com.bradevik.banyuetan.entity.TimeMachineInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.presenter.ClockCalendarPresenter;
import com.bradevik.banyuetan.view.IClockCalendarView;

import java.util.List;

/**
 * 时光机界面
 */

public class TimeMachineActivity extends BaseActivity<IClockCalendarView, ClockCalendarPresenter> implements IClockCalendarView {


    private ImageButton mLeftOperate;
    /**
     * Outer container. Both result callbacks make it visible, so it is shown once the request
     * ends, whether it succeeds or fails.
     */
    private RelativeLayout rl_bg_color;
    private ImageView iv_machine_okorno_bg;
    private ImageView iv_machine_okorno;
    private TextView tv_machine_ok;
    /**
     * Holds the remaining-day count (21 minus the counted days) in the locked look.
     */
    private TextView tv_machine_no_day;
    private LinearLayout ll_machine_no;
    /**
     * Shows the raw day count, and only in the locked look.
     */
    private TextView tv_machine_card_day;
    private TextView tv_01;
    private TextView tv_02;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_time_machine);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        // Clicks are filtered through NoDoubleClickListener before reaching
        // ClickListener.onNoDoubleClick.
        mLeftOperate.setOnClickListener(new ClickListener());
        TextView mCenterContent = findViewById(R.id.header_layout_content_tv);
        mCenterContent.setText("时光机");
        rl_bg_color = findViewById(R.id.rl_bg_color);
        iv_machine_okorno_bg = findViewById(R.id.iv_machine_okorno_bg);
        iv_machine_okorno = findViewById(R.id.iv_machine_okorno);
        tv_machine_ok = findViewById(R.id.tv_machine_ok);
        tv_machine_no_day = findViewById(R.id.tv_machine_no_day);
        ll_machine_no = findViewById(R.id.ll_machine_no);
        tv_machine_card_day = findViewById(R.id.tv_machine_card_day);
        tv_01 = findViewById(R.id.tv_01);
        tv_02 = findViewById(R.id.tv_02);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the only request this screen makes; the answer arrives in findTimeMachineInfo or
        // findDataFail.
        mPresenter.findTimeMachineInfo();
    }


    @Override
    public ClockCalendarPresenter createPresenter() {
        return new ClockCalendarPresenter(this);
    }

    /**
     * Part of IClockCalendarView. This screen never requests card plans, so this callback and the
     * ones below it stay empty.
     */
    @Override
    public void findCardPlanListSuccess(List<CardPlanInfo> cardPlanList) {

    }

    @Override
    public void findCardPlanCalendarList(List<CardPlanCalendarInfo> calendarList) {

    }

    @Override
    public void findReplenish(String msg) {
    }

    @Override
    public void findPoliticsRecInfo(PoliticsRecInfo info) {

    }

    @Override
    public void findPoliticsRecCalendarList(List<NewPoliticsRecInfo> calendarList) {

    }

    /**
     * Picks the look from getDays() with 21 as the threshold. The unlocked look is a dark
     * background, the ok icon and the ok text. The locked look is a light background, the no icon
     * and the remaining-day count.
     */
    @Override
    public void findTimeMachineInfo(TimeMachineInfo info) {
        rl_bg_color.setVisibility(View.VISIBLE);
        // Concatenating with "" passes a String. setText(int) would treat the number as a string
        // resource id.
        tv_machine_card_day.setText("" + info.getDays());
        // The record must be enabled and count exactly 21 days. With 21 days but isEnableUse()
        // false, control falls to the else branch and shows 0 days left.
        if (info.isEnableUse() && info.getDays() == 21) {
            rl_bg_color.setBackgroundColor(Color.parseColor("#252E4F"));
            iv_machine_okorno_bg.setImageResource(R.mipmap.bg_time_machine);
            iv_machine_okorno.setImageResource(R.mipmap.icon_machine_ok);
            tv_machine_ok.setVisibility(View.VISIBLE);
            ll_machine_no.setVisibility(View.GONE);
            tv_machine_card_day.setVisibility(View.GONE);
            tv_01.setVisibility(View.GONE);
            tv_02.setVisibility(View.GONE);
        } else if(info.getDays() > 21){
            rl_bg_color.setBackgroundColor(Color.parseColor("#252E4F"));
            iv_machine_okorno_bg.setImageResource(R.mipmap.bg_time_machine);
            iv_machine_okorno.setImageResource(R.mipmap.icon_machine_ok);
            tv_machine_ok.setVisibility(View.VISIBLE);
            ll_machine_no.setVisibility(View.GONE);
            tv_machine_card_day.setVisibility(View.GONE);
            tv_01.setVisibility(View.GONE);
            tv_02.setVisibility(View.GONE);
        }else {
            rl_bg_color.setBackgroundColor(Color.parseColor("#F3F3F3"));
            iv_machine_okorno_bg.setImageResource(R.mipmap.bg_time_machine_un);
            iv_machine_okorno.setImageResource(R.mipmap.icon_machine_no);
            tv_machine_ok.setVisibility(View.GONE);
            ll_machine_no.setVisibility(View.VISIBLE);
            // Days still needed: with getDays() at 15, this is 21 - 15 = 6.
            int isDid = 21 - info.getDays();
            tv_machine_no_day.setText(""+(isDid));
            tv_machine_card_day.setVisibility(View.VISIBLE);
            tv_01.setVisibility(View.VISIBLE);
            tv_02.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findDataFail() {
        // Only reveals the container; the other views keep the state the layout gave them.
        rl_bg_color.setVisibility(View.VISIBLE);
    }


    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // The back button closes the screen; any other view goes to onDelayClick.
            if (v.getId() == R.id.header_layout_left_operate_ib) {
                finish();
            } else {
                onDelayClick(v);
            }
        }
    }
}
