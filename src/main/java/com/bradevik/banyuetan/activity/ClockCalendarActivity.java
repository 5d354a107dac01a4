/*
 * Shows a check-in calendar screen: a list of card plans whose header holds a month calendar and a
 * summary panel with continuous and total check-in counts. initData asks the presenter for the
 * plan list, the summary and the time-machine charge, and each result comes back through an
 * IClockCalendarView callback below. Tapping the summary panel or a plan row requests that month's
 * records, and the matching callback turns each day's flags into scheme markers on the calendar. A
 * month change repeats the request for whichever of the two is highlighted. While a plan is
 * selected, tapping a past day of the shown month can ask the presenter to back-fill it; on
 * success a marker is added and the charge is fetched again.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.ClockCalendarAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CardPlanCalendarInfo;
import com.bradevik.banyuetan.entity.CardPlanInfo;
import com.bradevik.banyuetan.entity.NewPoliticsRecInfo;
import com.bradevik.banyuetan.entity.PoliticsRecInfo;
import com.bradevik.banyuetan.entity.TimeMachineInfo;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.presenter.ClockCalendarPresenter;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.view.IClockCalendarView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockCalendarActivity extends BaseActivity<IClockCalendarView, ClockCalendarPresenter> implements IClockCalendarView {
    /**
     * Backing list shared with clockCalendarAdapter, so row i of the list is row i of the adapter;
     * click and month callbacks read plans from it by index.
     */
    private List<CardPlanInfo> mClockCalendar = new ArrayList<>();
    private ImageButton mLeftOperate;
    private TextView tv_studyjob;
    private SmartRefreshLayout mRefreshLayout;
    private ClockCalendarAdapter clockCalendarAdapter;

    private CalendarView mCalendarView;
    private TextView tv_date,tv_continuous_card,tv_total_card;
    private ImageView iv_left,iv_right;
    private LinearLayout ll_PoliticsRec;
    private RecyclerView clock_calendar_rv;
    private RelativeLayout item_rl_bg;
    private TextView tv_01,tv_02,tv_03,tv_04;
    /**
     * The item_tv_* fields hold the views of the last tapped plan row; findPoliticsRecCalendarList
     * restyles them later, so they point at whatever row was bound at tap time.
     */
    private TextView item_tv_line,item_tv_02,item_tv_03,item_tv_04,item_tv_plan_name,item_tv_plan_continuous_day,item_tv_plan_total_day,item_tv_01;
    /**
     * 1 while the summary panel is highlighted; it is set only in findPoliticsRecCalendarList and
     * cleared by a plan tap, and clickType2 is swapped the opposite way, so at most one of the two
     * is 1.
     */
    private int clickType1 = 0;
    private int clickType2 = 0;
    /**
     * startTime and endTime hold the first and last day of the selected month as year-month-day
     * strings, rebuilt before each range request.
     */
    private String startTime;
    private String endTime;
    /**
     * Plan id sent with a back-fill; it is set on each plan tap and on each month change while a
     * plan is highlighted.
     */
    private String clickPlanId;
    /**
     * selectedMonth is 1-based; together with selectedYear it follows the calendar's month changes
     * and positions every marker built in the callbacks.
     */
    private int selectedMonth = 0;
    private int selectedYear = 0;
    /**
     * Day of the most recent calendar selection, read by findReplenish to place the new back-fill
     * marker.
     */
    private int clickday;
    /**
     * CardDay and isCard come from the time-machine response; a back-fill is offered only when
     * CardDay is at least 21 and isCard is true.
     */
    private int CardDay = 0;
    private boolean isCard = false;
    /**
     * 1 after a plan tap and 0 after a summary panel tap; only 1 lets day taps open the back-fill
     * dialogs.
     */
    private int ClickCalendarType = 0;
    /**
     * List index of the highlighted plan; its adapter views are looked up at clickPosition+1
     * because the header takes adapter position 0.
     */
    private int clickPosition = 0;
    /**
     * Markers for the selected plan's month, kept as a field so findReplenish can add one entry
     * without rebuilding the rest.
     */
    private Map<String, Calendar> map = new HashMap<>();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clock_calendar);
    }

    @Override
    protected void initViews() {
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh and load-more are both turned off, so the layout only wraps the list.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        clock_calendar_rv = (RecyclerView) findViewById(R.id.clock_calendar_rv);
        clockCalendarAdapter = new ClockCalendarAdapter(mClockCalendar);
        clock_calendar_rv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override public boolean canScrollVertically() {
                return true;
            }});
        clock_calendar_rv.setAdapter(clockCalendarAdapter);
        // initHeader assigns mCalendarView, tv_date and the panel views; initListener attaches
        // listeners to them, so it relies on this having run first.
        clockCalendarAdapter.setHeaderView(initHeader());
        addStatusBar(false);

        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mLeftOperate.setOnClickListener(new ClickListener());
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText("打卡日历");
        tv_studyjob = (TextView) findViewById(R.id.header_layout_right_operate_ib);
        tv_studyjob.setVisibility(View.VISIBLE);
        tv_studyjob.setText("时光机");
        tv_studyjob.setOnClickListener(new ClickListener());

    }

    @Override
    protected void initListener() {
        super.initListener();
        // The first argument is the year and the second the month, as the title text shows. With
        // neither clickType flag set, only the title and selection change and nothing is
        // requested.
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int month, int pro) {
                tv_date.setText(month + "年" + pro + "月");
                selectedMonth = pro ;
                selectedYear = month;
                if(clickType1 == 1){
                    // Only the month is zero-padded; the last day is 28 to 31 and needs none.
                    // Example: month 3 of year Y gives startTime Y-03-01 and endTime Y-03-31.
                    if(String.valueOf(selectedMonth).length() == 1){
                        endTime = selectedYear + "-" + "0"+selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                        startTime = selectedYear + "-" + "0"+selectedMonth + "-"+"01";
                    }else {
                        endTime = selectedYear + "-" + selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                        startTime = selectedYear + "-" + selectedMonth + "-"+"01";
                    }
                    // The presenter takes the end of the range before its start.
                    mPresenter.findPoliticsRecCalendarList(endTime,startTime);
                }else if(clickType2 == 1){
                    if(String.valueOf(selectedMonth).length() == 1){
                        endTime = selectedYear + "-" + "0"+selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                        startTime = selectedYear + "-" + "0"+selectedMonth + "-"+"01";
                    }else {
                        endTime = selectedYear + "-" + selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                        startTime = selectedYear + "-" + selectedMonth + "-"+"01";
                    }
                    // The plan id is re-read from the highlighted row so a later back-fill targets
                    // the plan whose month is now shown.
                    clickPlanId = ""+ mClockCalendar.get(clickPosition).getPlanId();
                    mPresenter.findCardPlanCalendarList( ""+ mClockCalendar.get(clickPosition).getPlanId(),endTime,startTime);
                }
            }
        });

        clockCalendarAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Selecting a plan drops the summary panel highlight, restoring its grey text
                    // and light background.
                    if(clickType1 == 1) {
                        clickType1 = 0;
                        tv_01.setTextColor(getResources().getColor(R.color.color_666666));
                        tv_02.setTextColor(getResources().getColor(R.color.color_666666));
                        tv_03.setTextColor(getResources().getColor(R.color.color_666666));
                        tv_04.setTextColor(getResources().getColor(R.color.color_666666));
                        tv_continuous_card.setTextColor(getResources().getColor(R.color.color_ff333333));
                        tv_total_card.setTextColor(getResources().getColor(R.color.color_ff333333));
                        ll_PoliticsRec.setBackgroundResource(R.drawable.bg_r5_f0faff);
                    }
                    // Adapter positions are list index plus one because of the header;
                    // getViewByPosition finds views only for rows that are currently bound.
                    item_tv_plan_name = (TextView) adapter.getViewByPosition( position+1,R.id.tv_plan_name);
                    item_tv_plan_continuous_day = (TextView) adapter.getViewByPosition( position+1,R.id.tv_plan_continuous_day);
                    item_tv_plan_total_day = (TextView) adapter.getViewByPosition( position+1,R.id.tv_plan_total_day);
                    item_rl_bg = (RelativeLayout) adapter.getViewByPosition( position+1,R.id.rl_bg);
                    item_tv_01 = (TextView) adapter.getViewByPosition( position+1,R.id.tv_01);
                    item_tv_02 = (TextView) adapter.getViewByPosition( position+1,R.id.tv_02);
                    item_tv_03 = (TextView) adapter.getViewByPosition( position+1,R.id.tv_03);
                    item_tv_04 = (TextView) adapter.getViewByPosition( position+1,R.id.tv_04);
                    item_tv_line = (TextView) adapter.getViewByPosition( position+1,R.id.tv_line);
                // Restyling happens only when no row is highlighted or a different row is tapped;
                // tapping the highlighted row again goes straight to the refetch.
                if(clickType2 == 0||clickPosition!=position){
                    // The old row may be scrolled away and unbound, so its views are restyled only
                    // when its background view is found.
                    if(adapter.getViewByPosition( clickPosition+1,R.id.rl_bg) != null) {
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_plan_name)).setTextColor(getResources().getColor(R.color.color_906C4A));
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_plan_continuous_day)).setTextColor(getResources().getColor(R.color.color_333333));
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_plan_total_day)).setTextColor(getResources().getColor(R.color.color_333333));
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_01)).setTextColor(getResources().getColor(R.color.color_999999));
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_02)).setTextColor(getResources().getColor(R.color.color_999999));
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_03)).setTextColor(getResources().getColor(R.color.color_999999));
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_04)).setTextColor(getResources().getColor(R.color.color_999999));
                    ((RelativeLayout)adapter.getViewByPosition( clickPosition+1,R.id.rl_bg)).setBackgroundResource(R.drawable.bg_r5_white);
                    ((TextView)adapter.getViewByPosition( clickPosition+1,R.id.tv_line)).setVisibility(View.VISIBLE);
                    }

                    clickPosition = position;
                    clickType2 = 1;
                    item_tv_plan_name.setTextColor(getResources().getColor(R.color.white));
                    item_tv_plan_continuous_day.setTextColor(getResources().getColor(R.color.white));
                    item_tv_plan_total_day.setTextColor(getResources().getColor(R.color.white));
                    item_tv_01.setTextColor(getResources().getColor(R.color.white));
                    item_tv_02.setTextColor(getResources().getColor(R.color.white));
                    item_tv_03.setTextColor(getResources().getColor(R.color.white));
                    item_tv_04.setTextColor(getResources().getColor(R.color.white));
                    item_rl_bg.setBackgroundResource(R.drawable.bg_r5_blue);
                    item_tv_line.setVisibility(View.INVISIBLE);
                }
                // Enables the back-fill dialogs in onCalendarSelect.
                ClickCalendarType = 1;
                    if(String.valueOf(selectedMonth).length() == 1){
                        endTime = selectedYear + "-" + "0"+selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                        startTime = selectedYear + "-" + "0"+selectedMonth + "-"+"01";
                    }else {
                        endTime = selectedYear + "-" + selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                        startTime = selectedYear + "-" + selectedMonth + "-"+"01";
                    }
                    clickPlanId = ""+ mClockCalendar.get(position).getPlanId();
                    mPresenter.findCardPlanCalendarList( ""+ mClockCalendar.get(position).getPlanId(),endTime,startTime);
            }
        });

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The day is stored for every selection before the gate below, so findReplenish
                // uses the last day chosen.
                clickday = calendar.getDay();
                // Only user taps on days of the shown month, while a plan is selected, can lead to
                // a back-fill.
                if(ClickCalendarType == 1&&isClick&&calendar.isCurrentMonth()){
                    // Today and the tapped day are built the same unpadded way and parsed with the
                    // same pattern, so their millisecond values can be compared directly.
                    String CurDate = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
                    String clickDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                    long CurDateLong = DateUtil.stringToLong(CurDate, "yyyy-MM-dd");
                    long clickDateLong = DateUtil.stringToLong(clickDate, "yyyy-MM-dd");
                    // Today and any later day are refused, so only past days can be back-filled.
                    if(clickDateLong>=CurDateLong){
                        new DialogHint(ClockCalendarActivity.this, "该日期无法进行补卡!", "确定", () -> {

                        }).show();
                    }else {
                        // Example: CardDay 20 shows the not-charged dialog, and so does isCard
                        // false even when CardDay is 21 or more.
                        if(CardDay<21||!isCard){
                            new DialogHint(ClockCalendarActivity.this, "时光机充能未满，无法进行补卡！", "确定", () -> {

                            }).show();
                        }else {
                            new DialogHint(ClockCalendarActivity.this, "时光机充能已满，是否进行补卡？", "确定", "取消",() -> {
                                String  Month = "";
                                String  Day = "";
                                // The back-fill date pads month and day to two digits; month 3,
                                // day 7 of year Y gives Y-03-07.
                                if(String.valueOf(calendar.getMonth()).length() == 1){
                                    Month = "0" + calendar.getMonth();
                                }else {
                                    Month = calendar.getMonth()+"";
                                }
                                if(String.valueOf(calendar.getDay()).length() == 1){
                                    Day = "0" + calendar.getDay();
                                }else {
                                    Day = calendar.getDay()+"";
                                }
                                String replenishDate = calendar.getYear()+ "-" + Month+ "-" + Day;
                                // Uses clickPlanId from the last plan tap or month change.
                                mPresenter.findReplenish(clickPlanId,replenishDate);
                            }).show();
                        }

                    }
                }
            }
        });
    }

    /**
     * 判断月份不同月份的最大天数
     */
    public static int getMonthLastDay(int year, int month) {
        // The fields are set on a Calendar that starts at the current moment; month-1 converts to
        // the 0-based months java.util.Calendar uses.
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.set(java.util.Calendar.YEAR, year);
        a.set(java.util.Calendar.MONTH, month-1);
        a.set(java.util.Calendar.DATE, 1);//把日期设置为当月第一天
        // roll changes only the day field and wraps inside the month, so day 1 rolled back by one
        // gives the last day without moving the month; February gives 29 in a leap year and 28
        // otherwise.
        a.roll(java.util.Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(java.util.Calendar.DATE);
        return maxDate;
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentDay(){
        // Returns the device's current date as eight digits, year, month and day with no
        // separators.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        SimpleDateFormat person = new SimpleDateFormat("yyyyMMdd");
        return person.format(calendar.getTime());
    }

    @Override
    protected void initData() {
        super.initData();
        // The three requests are independent; each result arrives through its own callback below.
        mPresenter.findCardPlanList();
        mPresenter.findPoliticsRecInfo();
        mPresenter.findTimeMachineInfo();
    }

    @Override
    public void findCardPlanListSuccess(List<CardPlanInfo> list) {
        // New plans are appended to what is already in the list, then the whole list is sorted
        // before the adapter redraws.
        mClockCalendar.addAll(list);
        Collections.sort(mClockCalendar, new Numsort());
        clockCalendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void findCardPlanCalendarList(List<CardPlanCalendarInfo> cardPlanCalendarInfoList) {
        // Cleared first so markers from an earlier plan or month do not stay on the calendar.
        map.clear();
        // Entry i stands for day i+1 of the selected month, taken when the response arrives; if
        // both flags are 1, the check-in mark wins over the back-fill mark.
        for (int i = 0;i<cardPlanCalendarInfoList.size();i++){
            if(cardPlanCalendarInfoList.get(i).getClockFlag() == 1){
                // Each marker is keyed by the string form of its Calendar; two equal Calendar
                // objects are built, one for the key and one for the value.
                map.put(getSchemeCalendar(selectedYear,selectedMonth,i+1, (int)0xFF2196F3, "打卡").toString(),getSchemeCalendar(selectedYear,selectedMonth,i+1, (int)0xFF2196F3, "打卡"));
            }else if(cardPlanCalendarInfoList.get(i).getReplenishFlag() == 1){
                map.put(getSchemeCalendar(selectedYear,selectedMonth,i+1, 0xFFffffff, "补卡").toString(),getSchemeCalendar(selectedYear,selectedMonth,i+1, 0xFFffffff, "补卡"));
            }
        }
        // setSchemeDate runs once after the loop and applies the complete map, even an empty one.
        mCalendarView.setSchemeDate(map);
    }

    @Override
    public void findPoliticsRecInfo(PoliticsRecInfo cardPlanDetailInfo) {
        // Both counts are shown as plain numbers through string concatenation.
        tv_continuous_card.setText(""+cardPlanDetailInfo.getContinuityDays());
        tv_total_card.setText(""+cardPlanDetailInfo.getSumDays());
    }

    @Override
    public void findTimeMachineInfo(TimeMachineInfo list) {
        // Fetched at start-up and again after each back-fill, so the dialog gate in
        // onCalendarSelect reflects the latest charge.
        CardDay = list.getDays();
        isCard = list.isEnableUse();
    }

    @Override
    public void findPoliticsRecCalendarList(List<NewPoliticsRecInfo> mCardPlanInfoList) {
        // Drops the plan row highlight using the views captured at the last plan tap.
        if(clickType2 == 1) {
            clickType2 = 0;
            item_tv_plan_name.setTextColor(getResources().getColor(R.color.color_906C4A));
            item_tv_plan_continuous_day.setTextColor(getResources().getColor(R.color.color_333333));
            item_tv_plan_total_day.setTextColor(getResources().getColor(R.color.color_333333));
            item_tv_01.setTextColor(getResources().getColor(R.color.color_999999));
            item_tv_02.setTextColor(getResources().getColor(R.color.color_999999));
            item_tv_03.setTextColor(getResources().getColor(R.color.color_999999));
            item_tv_04.setTextColor(getResources().getColor(R.color.color_999999));
            item_rl_bg.setBackgroundResource(R.drawable.bg_r5_white);
        }
        // The panel is highlighted here, in the result callback, not when it is tapped.
        if(clickType1 == 0) {
            clickType1 = 1;
            tv_01.setTextColor(getResources().getColor(R.color.white));
            tv_02.setTextColor(getResources().getColor(R.color.white));
            tv_03.setTextColor(getResources().getColor(R.color.white));
            tv_04.setTextColor(getResources().getColor(R.color.white));
            tv_continuous_card.setTextColor(getResources().getColor(R.color.white));
            tv_total_card.setTextColor(getResources().getColor(R.color.white));
            ll_PoliticsRec.setBackgroundResource(R.drawable.bg_r5_blue);
        }

        // A local map is used, so the plan markers in the field map stay untouched for
        // findReplenish.
        Map<String, Calendar> maps = new HashMap<>();

        for (int i = 0;i<mCardPlanInfoList.size();i++){
            // Only check-in days are marked here; back-fill flags are not read.
            if(mCardPlanInfoList.get(i).getClockFlag() == 1){
                maps.put(getSchemeCalendar(selectedYear,selectedMonth,i+1, (int)0xFF2196F3, "打卡").toString(),getSchemeCalendar(selectedYear,selectedMonth,i+1, (int)0xFF2196F3, "打卡"));
            }
        }
        mCalendarView.setSchemeDate(maps);
    }

    @Override
    public void findReplenish(String msg) {
        // The presenter's message is shown as it is.
        ToastUtils.show(ClockCalendarActivity.this,msg);
        // The tapped day was in the shown month, so selectedYear and selectedMonth place the
        // marker; it is added to the field map so the existing markers stay.
        map.put(getSchemeCalendar(selectedYear, selectedMonth, clickday, 0xFFffffff, "补卡").toString(),getSchemeCalendar(selectedYear, selectedMonth, clickday, 0xFFffffff, "补卡"));
        mCalendarView.setSchemeDate(map);
        // The charge is fetched again so CardDay and isCard reflect the back-fill just made.
        mPresenter.findTimeMachineInfo();
    }

    @Override
    public void findDataFail() {

    }

    /**
     * Builds one marker day; the scheme colour applies to this day alone.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    private View initHeader() {
        // Inflated with no parent because the adapter attaches it as its header.
        View headView = View.inflate(mActivity, R.layout.header_clock_calendar, null);
        mCalendarView = (com.haibin.calendarview.CalendarView) headView.findViewById(R.id.calendarView);
        //初始化当前年月
        selectedYear = mCalendarView.getCurYear();
        selectedMonth = mCalendarView.getCurMonth();
        iv_left= headView.findViewById(R.id.iv_left);
        iv_right= headView.findViewById(R.id.iv_right);
        iv_left.setOnClickListener(new ClickListener());
        iv_right.setOnClickListener(new ClickListener());
        tv_date = headView.findViewById(R.id.tv_date);
        // The title uses the same year and month format as the month change listener.
        tv_date.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth()+"月");
        tv_continuous_card= headView.findViewById(R.id.tv_continuous_card);
        tv_total_card= headView.findViewById(R.id.tv_total_card);
        ll_PoliticsRec= headView.findViewById(R.id.ll_PoliticsRec);
        // A panel tap requests the summary records; see the ll_PoliticsRec branch in
        // ClickListener.
        ll_PoliticsRec.setOnClickListener(new ClickListener());

        tv_01= headView.findViewById(R.id.tv_01);
        tv_02= headView.findViewById(R.id.tv_02);
        tv_03= headView.findViewById(R.id.tv_03);
        tv_04= headView.findViewById(R.id.tv_04);
        return headView;
    }

    /**
     * One listener serves every header tap and dispatches by view id; it extends
     * NoDoubleClickListener, whose onNoDoubleClick receives the taps.
     */
    class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            if (view.getId() == R.id.header_layout_left_operate_ib) {
                finish();
            }else if(view.getId() == R.id.header_layout_right_operate_ib){
                JumpUtils.goNext(ClockCalendarActivity.this, TimeMachineActivity.class);
            }else if(view.getId() == R.id.iv_left){
                // The arrows only scroll the calendar; the month change listener does any refetch.
                mCalendarView.scrollToPre();
            }else if(view.getId() == R.id.iv_right){
                mCalendarView.scrollToNext();
            }else if(view.getId() == R.id.ll_PoliticsRec){
                // A panel tap turns the back-fill dialogs off before requesting the month's
                // summary records.
                ClickCalendarType = 0;
                if(String.valueOf(selectedMonth).length() == 1){
                    endTime = selectedYear + "-" + "0"+selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                    startTime = selectedYear + "-" + "0"+selectedMonth + "-"+"01";
                }else {
                    endTime = selectedYear + "-" + selectedMonth + "-"+getMonthLastDay(selectedYear,selectedMonth);
                    startTime = selectedYear + "-" + selectedMonth + "-"+"01";
                }
                mPresenter.findPoliticsRecCalendarList(endTime,startTime);
            }else {
                // Any other id is passed on to onDelayClick.
                onDelayClick(view);
            }
        }
    }

    @Override
    public ClockCalendarPresenter createPresenter() {
        // The presenter is given this activity so it can report results through the view
        // callbacks.
        return new ClockCalendarPresenter(this);
    }

    // 自定义比较器
    public class Numsort implements Comparator<CardPlanInfo> {
        @Override
        public int compare(CardPlanInfo n1, CardPlanInfo n2) {
            // Each creation time is parsed to milliseconds and turned into a decimal string;
            // comparing n2 with n1 reverses the order, so later plans come first when the strings
            // have the same number of digits.
            String CardPlanTime1 = DateUtil.stringToLong(n1.getCreatetime(), "yyyy-MM-dd HH:mm:ss")+"";
            String CardPlanTime2 = DateUtil.stringToLong(n2.getCreatetime(), "yyyy-MM-dd HH:mm:ss")+"";
            // Every compared pair is written to the error log.
            Log.e("compare",CardPlanTime1+";"+CardPlanTime2);
            return CardPlanTime2.compareTo(CardPlanTime1);
        }

    }
}
