/*
 * Shows a month calendar of a study plan's daily check-ins, with a list of plans above it and a
 * check-in button. The list and the calendar live in one RecyclerView, with the calendar as its
 * header. initData reads the intent and asks the presenter either for one plan's month or for the
 * plan list plus time machine state. Presenter callbacks fill the list, redraw the day marks and
 * update the button. The month change, list click and day tap handlers share
 * selectedYear/selectedMonth, startTime/endTime, clickPlanId and ClickCalendarType. initViews must
 * run before initListener and initData, because only initHeader assigns mCalendarView.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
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
import com.bradevik.banyuetan.entity.PlanInfo;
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

/**
 * Implements IClockCalendarView, so ClockCalendarPresenter reports results back through the find*
 * methods below.
 */
public class ClockCalendarActivityV2 extends BaseActivity<IClockCalendarView, ClockCalendarPresenter> implements IClockCalendarView {

    private ImageView iv_left, iv_right;
    private TextView tv_date;
    private RecyclerView clock_calendar_rv;
    private ImageButton mLeftOperate;
    private SmartRefreshLayout mRefreshLayout;
    private ClockCalendarAdapter clockCalendarAdapter;
    /**
     * Backs the adapter. Indexes into this list are data positions, while adapter view lookups add
     * one to skip the header.
     */
    private List<CardPlanInfo> mClockCalendar = new ArrayList<>();
    private TextView item_tv_plan_name, item_tv_plan_continuous_day, item_tv_plan_total_day, item_tv_line;
    private RelativeLayout item_rl_bg;
    /**
     * clickType2 == 1 means the row at clickPosition is highlighted. clickType1 is set to 1 by
     * findPoliticsRecCalendarList and reset to 0 by a row click.
     */
    private int clickType1 = 0, clickType2 = 0;
    /**
     * Bounds of the selected month in yyyy-MM-dd. For month 3 they end in -03-01 and -03-31.
     */
    private String startTime, endTime;
    private CalendarView mCalendarView;
    private int selectedMonth = 0;
    private int selectedYear = 0;
    /**
     * Time machine state from findTimeMachineInfo. A missed day can only be made up when CardDay
     * is at least 21 and isCard is true.
     */
    private int CardDay = 0;
    private boolean isCard = false;
    /**
     * Set to 1 by a row click or by an intent planId. Until then, taps on calendar days are
     * ignored.
     */
    private int ClickCalendarType = 0;
    /**
     * Plan id sent with a replenish request. It comes from the clicked row, or from the intent
     * planId.
     */
    private String clickPlanId;
    private int clickPosition = 0;
    /**
     * Day marks for the shown month. findCardPlanCalendarList clears and rebuilds it, and
     * findReplenish adds to it, so a made-up day stays marked until the next reload.
     */
    private Map<String, Calendar> map = new HashMap<>();
    /**
     * Day of month of the last selected cell. findReplenish marks this day in
     * selectedYear/selectedMonth.
     */
    private int clickday;
    private int planId;
    private PlanInfo planInfo; // 传入的计划详情
    private LinearLayout llLegend;
    private TextView tvClockIn;
    private int dayCount = 0; // 计划总天数
    private String planStartTime; // 计划开始时间
    private boolean isPlanExpired = false; // 计划是否已过期
    private boolean isTodayClocked = false; // 今日是否已打卡
    private boolean fromTask = false; // 是否从学习任务进入

    @Override
    protected void onMyCreate(Bundle bundle) {
        setContentView(R.layout.activity_clock_calendar_v2);
    }

    @Override
    protected void initViews() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh and load-more are turned off, so the layout only wraps the list.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        clock_calendar_rv = findViewById(R.id.clock_calendar_rv);
        clockCalendarAdapter = new ClockCalendarAdapter(mClockCalendar);
        clock_calendar_rv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        clock_calendar_rv.setAdapter(clockCalendarAdapter);
        // The header holds the calendar and legend and takes adapter position 0. This is why row
        // views are looked up at position + 1.
        View headerView = initHeader();
        clockCalendarAdapter.setHeaderView(headerView);
        addStatusBar(false);
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        // Back button on the title bar; ClickListener dispatches on the view id.
        mLeftOperate.setOnClickListener(new ClickListener());
        TextView mContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mContent.setText("打卡日历");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Fires both for the arrow buttons, which call scrollToPre/scrollToNext, and for swipes.
        // It keeps the title, the selected month and the query range in step.
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // 切换月份（不管是点击按钮还是滑动），刷新当月打卡日历
                tv_date.setText(year + "年" + month + "月");
                selectedMonth = month;
                selectedYear = year;
                // Pads one-digit months. Month 3 gives -03-01 and -03-31, while month 11 gives
                // -11-01 and -11-30. The last day is at least 28, so it never needs padding.
                if (String.valueOf(selectedMonth).length() == 1) {
                    endTime = selectedYear + "-0" + selectedMonth + "-" + getMonthLastDay(selectedYear, selectedMonth);
                    startTime = selectedYear + "-0" + selectedMonth + "-01";
                } else {
                    endTime = selectedYear + "-" + selectedMonth + "-" + getMonthLastDay(selectedYear, selectedMonth);
                    startTime = selectedYear + "-" + selectedMonth + "-01";
                }

                // 刷新当月打卡日历数据
                if (planId > 0) {
                    mPresenter.findCardPlanCalendarList(planId + "", endTime, startTime);
                } else {
                    // 如果有课程列表，刷新当前选中课程的月份数据
                    if (clickType2 == 1 && mClockCalendar.size() > clickPosition) {
                        mPresenter.findCardPlanCalendarList(mClockCalendar.get(clickPosition).getPlanId() + "", endTime, startTime);
                    }
                }
            }
        });

        // Row click: moves the highlight to the tapped plan, enables day taps and loads that
        // plan's marks for the shown month.
        clockCalendarAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                if (clickType1 == 1) {
                    clickType1 = 0;
                }

                // These views are stored in fields, so findPoliticsRecCalendarList can later undo
                // this row's highlight.
                item_tv_plan_name = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_plan_name);
                item_tv_plan_continuous_day = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_plan_continuous_day);
                item_tv_plan_total_day = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_plan_total_day);

                item_rl_bg = (RelativeLayout) adapter.getViewByPosition(position + 1, R.id.rl_bg);
                item_tv_line = (TextView) adapter.getViewByPosition(position + 1, R.id.tv_line);

                // 选中项变化时，还原上一项样式并高亮当前项
                if (clickType2 == 0 || clickPosition != position) {
                    // Restores the previous row to white only when its view is found. Otherwise
                    // getViewByPosition returns null and the cast calls below would fail.
                    if (adapter.getViewByPosition(clickPosition + 1, R.id.rl_bg) != null) {
                    ((TextView) adapter.getViewByPosition(clickPosition + 1, R.id.tv_plan_name)).setTextColor(getResources().getColor(R.color.color_906C4A));
                    ((TextView) adapter.getViewByPosition(clickPosition + 1, R.id.tv_plan_continuous_day)).setTextColor(getResources().getColor(R.color.color_333333));
                    ((TextView) adapter.getViewByPosition(clickPosition + 1, R.id.tv_plan_total_day)).setTextColor(getResources().getColor(R.color.color_333333));
                    ((RelativeLayout) adapter.getViewByPosition(clickPosition + 1, R.id.rl_bg)).setBackgroundResource(R.drawable.bg_r5_white);
                    ((TextView) adapter.getViewByPosition(clickPosition + 1, R.id.tv_line)).setVisibility(View.VISIBLE);
                    }

                    clickPosition = position;
                    clickType2 = 1;

                    item_tv_plan_name.setTextColor(getResources().getColor(R.color.white));
                    item_tv_plan_continuous_day.setTextColor(getResources().getColor(R.color.white));
                    item_tv_plan_total_day.setTextColor(getResources().getColor(R.color.white));
                    item_rl_bg.setBackgroundResource(R.drawable.bg_r5_blue);
                    item_tv_line.setVisibility(View.INVISIBLE);
                }
                // Replenish taps in onCalendarSelect are handled only after a list item has been
                // clicked once (or when the intent named a plan).
                ClickCalendarType = 1;

                // Rebuilds the month range the same way as the month change listener, using the
                // currently shown month.
                if (String.valueOf(selectedMonth).length() == 1) {
                    endTime = selectedYear + "-0" + selectedMonth + "-" + getMonthLastDay(selectedYear, selectedMonth);
                    startTime = selectedYear + "-0" + selectedMonth + "-01";
                } else {
                    endTime = selectedYear + "-" + selectedMonth + "-" + getMonthLastDay(selectedYear, selectedMonth);
                    startTime = selectedYear + "-" + selectedMonth + "-01";
                }

                // Saved so a later replenish request targets the plan whose marks are on screen.
                clickPlanId = mClockCalendar.get(position).getPlanId() + "";
                mPresenter.findCardPlanCalendarList(mClockCalendar.get(position).getPlanId() + "", endTime, startTime);
            }
        });

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Recorded before any checks, so findReplenish marks whichever day was selected
                // last.
                clickday = calendar.getDay();
                // Only handled once a plan is chosen, for a real tap (isClick) on a cell of the
                // shown month.
                if (ClickCalendarType == 1) {
                    if (isClick) {
                        if (calendar.isCurrentMonth()) {
                            // Both strings are built without zero padding and parsed with the
                            // yyyy-MM-dd pattern. The timestamps are then compared, so today and
                            // later days are refused and only earlier days can be made up.
                            String endtime = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
                            String startime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                            long times = DateUtil.stringToLong(endtime, "yyyy-MM-dd"); //字符串转时间戳
                            long startimes = DateUtil.stringToLong(startime, "yyyy-MM-dd"); //字符串转时间戳
                            if (startimes >= times) {
                                new DialogHint(ClockCalendarActivityV2.this, "该日期无法进行补卡!", "确定", () -> {
                                }).show();
                            } else {
                                // Needs a charged time machine. On confirm, the date is
                                // zero-padded: month 3, day 7 becomes -03-07.
                                if (CardDay >= 21 && isCard == true) {
                                    new DialogHint(ClockCalendarActivityV2.this, "时光机充能已满，是否进行补卡？", "确定", "取消", () -> {
                                        String monthStr = String.valueOf(calendar.getMonth()).length() == 1 ? "0" + calendar.getMonth() : calendar.getMonth() + "";
                                        String dayStr = String.valueOf(calendar.getDay()).length() == 1 ? "0" + calendar.getDay() : calendar.getDay() + "";
                                        mPresenter.findReplenish(clickPlanId, calendar.getYear() + "-" + monthStr + "-" + dayStr);
                                    }).show();
                                } else {
                                    new DialogHint(ClockCalendarActivityV2.this, "时光机充能未满，无法进行补卡！", "确定", () -> {
                                    }).show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the number of days in a 1-based month. It moves to day 1, then rolls DATE back by
     * one; roll wraps within the month without changing it, so it lands on the last day. Month 4
     * gives 30, and month 2 gives 29 in a leap year.
     */
    public static int getMonthLastDay(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.YEAR, year);
        c.set(java.util.Calendar.MONTH, month - 1);
        c.set(java.util.Calendar.DATE, 1);
        c.roll(java.util.Calendar.DATE, -1);
        int maxDate = c.get(java.util.Calendar.DATE);
        return maxDate;
    }

    /**
     * Today's date as an eight-digit yyyyMMdd string, using the default time zone.
     */
    public static String getCurrentDay() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(cal.getTime());
    }

    @Override
    protected void initData() {
        super.initData();

        // 获取传入的 planId
        planId = getIntent().getIntExtra("planId", 0);
        
        // 获取是否从学习任务进入
        fromTask = getIntent().getBooleanExtra("fromTask", false);

        // 获取传入的计划详情
        planInfo = (PlanInfo) getIntent().getSerializableExtra("planInfo");
        // planInfo is optional. Without it, planStartTime stays null, dayCount stays 0 and the
        // plan counts as not expired. It is expired only when getIsexpired is non-null and equals
        // 1.
        if (planInfo != null) {
            // 获取计划开始时间
            planStartTime = planInfo.getStarttime();
            
            // 获取计划总天数
            dayCount = planInfo.getDaycount();
            
            // 检查是否过期
            isPlanExpired = planInfo.getIsexpired() != null && planInfo.getIsexpired() == 1;
        }

        // A planId above 0 loads that plan's current month directly. Without one, the plan list
        // and time machine state are loaded instead.
        if (planId > 0) {
            // 直接加载指定计划的打卡日历
            selectedYear = mCalendarView.getCurYear();
            selectedMonth = mCalendarView.getCurMonth();
            if (String.valueOf(selectedMonth).length() == 1) {
                endTime = selectedYear + "-0" + selectedMonth + "-" + getMonthLastDay(selectedYear, selectedMonth);
                startTime = selectedYear + "-0" + selectedMonth + "-01";
            } else {
                endTime = selectedYear + "-" + selectedMonth + "-" + getMonthLastDay(selectedYear, selectedMonth);
                startTime = selectedYear + "-" + selectedMonth + "-01";
            }
            // Loads the current month directly, since no row needs to be clicked first.
            mPresenter.findCardPlanCalendarList(planId + "", endTime, startTime);
            // The given plan takes the place of a clicked list item, so a tapped missed day can
            // be made up with the time machine.
            clickPlanId = planId + "";
            ClickCalendarType = 1;
            // Time machine state is needed before any replenish dialog can offer a make-up.
            mPresenter.findTimeMachineInfo();
        } else {
            // 加载课程列表和时光机信息
            mPresenter.findCardPlanList();
            mPresenter.findTimeMachineInfo();
        }
    }

    @Override
    public void findCardPlanListSuccess(List<CardPlanInfo> data) {
        // Each call appends to the existing entries and then sorts them newest first before
        // redrawing.
        mClockCalendar.addAll(data);
        Collections.sort(mClockCalendar, new Numsort());
        clockCalendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void findDataFail() {

    }

    /**
     * Orders plans by creation time, newest first. Each createtime is turned into a millisecond
     * timestamp, and the two decimal strings are compared with b first to reverse the order. For
     * timestamps with the same number of digits, string order equals numeric order.
     */
    public class Numsort implements Comparator<CardPlanInfo> {
        @Override
        public int compare(CardPlanInfo numa, CardPlanInfo numb) {
            String sums_a = numa.getCreatetime();
            String sums_b = numb.getCreatetime();
            long as_a = DateUtil.stringToLong(sums_a, "yyyy-MM-dd HH:mm:ss");//字符串转时间戳
            String ams_a = as_a + "";
            long as_b = DateUtil.stringToLong(sums_b, "yyyy-MM-dd HH:mm:ss");//字符串转时间戳
            String ams_b = as_b + "";
            Log.e("compare", ams_a + ";" + ams_b);
            return ams_b.compareTo(ams_a);
        }
    }

    /**
     * Undoes the row highlight using the row views saved at the last click. It then marks day i+1
     * in blue for each entry i whose clockFlag is 1. The local map shadows the field, so the field
     * marks are not touched.
     */
    @Override
    public void findPoliticsRecCalendarList(List<NewPoliticsRecInfo> data) {
        if (clickType2 == 1) {
            clickType2 = 0;
            item_tv_plan_name.setTextColor(getResources().getColor(R.color.color_906C4A));
            item_tv_plan_continuous_day.setTextColor(getResources().getColor(R.color.color_333333));
            item_tv_plan_total_day.setTextColor(getResources().getColor(R.color.color_333333));
            item_rl_bg.setBackgroundResource(R.drawable.bg_r5_white);
        }

        if (clickType1 == 0) {
            clickType1 = 1;
        }

        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClockFlag() == 1) {
                map.put(getSchemeCalendar(selectedYear, selectedMonth, i+1, 0xFF2196F3, "打卡").toString(),
                        getSchemeCalendar(selectedYear, selectedMonth, i+1, 0xFF2196F3, "打卡"));
            }
            mCalendarView.setSchemeDate(map);
        }
    }

    /**
     * Rebuilds every mark for the selected month. An entry is dropped if it has no date, belongs
     * to another month, falls outside the plan's date range or lies after today. Each remaining
     * day is coloured by its flags, and then the button is refreshed.
     */
    @Override
    public void findCardPlanCalendarList(List<CardPlanCalendarInfo> data) {
        // 应用展示规则：过滤数据后显示
        map.clear();
        
        java.util.Calendar todayCal = java.util.Calendar.getInstance();
        int todayYear = todayCal.get(java.util.Calendar.YEAR);
        int todayMonth = todayCal.get(java.util.Calendar.MONTH) + 1;
        int todayDay = todayCal.get(java.util.Calendar.DAY_OF_MONTH);
        
        // 解析计划开始时间和结束时间（用于第二步的过滤）
        long planStartTimestamp = 0;
        // Keeps only the date part before the first space, so a start time such as "… 08:00:00" is
        // parsed as yyyy-MM-dd. Without a start time the value stays 0, which means no lower
        // bound.
        if (planStartTime != null && !planStartTime.isEmpty()) {
            String startDateStr = planStartTime.split(" ")[0];
            planStartTimestamp = DateUtil.stringToLong(startDateStr, "yyyy-MM-dd");
        }
        
        // Without planInfo there is no upper bound. Otherwise the end time is used, or the start
        // time plus dayCount - 1 days. With dayCount 21, the end is start + 20 * 86,400,000 ms.
        long planEndTimestamp = Long.MAX_VALUE; // 默认到未来
        if (planInfo != null) {
            String endTimeStr = planInfo.getEndtime();
            if (endTimeStr != null && !endTimeStr.isEmpty()) {
                String endDateStr = endTimeStr.split(" ")[0];
                planEndTimestamp = DateUtil.stringToLong(endDateStr, "yyyy-MM-dd");
            } else if (planStartTime != null && !planStartTime.isEmpty() && dayCount > 0) {
                // 如果没有结束时间，根据开始时间+总天数计算
                String startDateStr = planStartTime.split(" ")[0];
                long startTimestamp = DateUtil.stringToLong(startDateStr, "yyyy-MM-dd");
                planEndTimestamp = startTimestamp + (long)(dayCount - 1) * 24 * 60 * 60 * 1000;
            }
        }
        
        for (CardPlanCalendarInfo info : data) {
            // 第一步：提取该条数据对应的年、月、日，若不是当前选中年月，直接丢弃
            String ymd = info.getYmd();
            if (ymd == null || ymd.isEmpty()) {
                continue;
            }
            
            // ymd may carry a time after a "T"; only the date before it is split on "-". If any
            // part is not numeric, Integer.parseInt throws.
            String dateStr = ymd.split("T")[0];
            String[] dateParts = dateStr.split("-");
            if (dateParts.length < 3) {
                continue;
            }
            
            int dataYear = Integer.parseInt(dateParts[0]);
            int dataMonth = Integer.parseInt(dateParts[1]);
            int dataDay = Integer.parseInt(dateParts[2]);
            
            // 如果不是当前选中年月，直接丢弃
            if (dataYear != selectedYear || dataMonth != selectedMonth) {
                continue;
            }
            
            // 第二步：判断该日期是否处于计划开始、结束或总天数之间（无开始时间时不限制开始）
            long dataTimestamp = DateUtil.stringToLong(dateStr, "yyyy-MM-dd");
            // Excluded only if the date is before a known start date or after the end timestamp.
            // Both bounds are inclusive.
            boolean isInPlanRange = !(planStartTimestamp > 0 && dataTimestamp < planStartTimestamp)
                    && dataTimestamp <= planEndTimestamp;
            
            if (!isInPlanRange) {
                continue;
            }
            
            // 第三步：判断该日期是否大于当前日期，若大于则直接丢弃
            int dataDateInt = dataYear * 10000 + dataMonth * 100 + dataDay;
            int todayDateInt = todayYear * 10000 + todayMonth * 100 + todayDay;
            
            if (dataDateInt > todayDateInt) {
                continue;
            }
            
            // 第四步：判断该日期是否等于当天日期
            boolean isToday = (dataYear == todayYear && dataMonth == todayMonth && dataDay == todayDay);
            
            // For today, a normal check-in or a replenish both show green. Otherwise today shows
            // blue "当天", not the orange mark.
            if (isToday) {
                // 等于当天日期，判断该日期的 clockFlag 是否为 1
                if (info.getClockFlag() == 1) {
                    // clockFlag = 1，等于当天日期，则显示绿点（正常打卡）
                    map.put(getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "打卡").toString(),
                            getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "打卡"));
                    // Once set, isTodayClocked is never cleared in this class, so the button keeps
                    // showing "今日已打卡" for the life of the activity.
                    isTodayClocked = true; // 标记今日已打卡
                } else if (info.getReplenishFlag() == 1) {
                    // 补卡的数据显示绿点
                    map.put(getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "补卡").toString(),
                            getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "补卡"));
                } else {
                    // 未打卡，等于当天日期，则显示蓝点
                    map.put(getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF2196F3, "当天").toString(),
                            getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF2196F3, "当天"));
                }
            } else {
                // 不等于当天日期（且小于当前日期），显示打卡、补卡或异常
                if (info.getClockFlag() == 1) {
                    // clockFlag = 1，且不等于当天日期，则显示绿点
                    map.put(getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "打卡").toString(),
                            getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "打卡"));
                } else if (info.getReplenishFlag() == 1) {
                    // 补卡的数据也显示绿点
                    map.put(getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "补卡").toString(),
                            getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFF86E05A, "补卡"));
                } else if (info.getClockFlag() == 0) {
                    // clockFlag 为 0，且不等于当天日期，则显示异常
                    map.put(getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFFFF5722, "异常").toString(),
                            getSchemeCalendar(dataYear, dataMonth, dataDay, 0xFFFF5722, "异常"));
                }
            }
        }
        // Replaces all marks in the calendar at once, and only then updates the button, which
        // reads isTodayClocked.
        mCalendarView.setSchemeDate(map);
        
        // 更新打卡按钮状态
        updateClockInButton();
    }

    /**
     * Called after a successful make-up. It shows the server message and marks clickday in white
     * "补卡" in the shown month. Only days of the shown month get this far, so the mark lands on the
     * tapped cell.
     */
    @Override
    public void findReplenish(String msg) {
        ToastUtils.show(this, msg);
        map.put(getSchemeCalendar(selectedYear, selectedMonth, clickday, 0xFFFFFFFF, "补卡").toString(),
                getSchemeCalendar(selectedYear, selectedMonth, clickday, 0xFFFFFFFF, "补卡"));
        mCalendarView.setSchemeDate(map);
        // Reloads the time machine state, so the next tap checks CardDay and isCard as the server
        // now reports them.
        mPresenter.findTimeMachineInfo();
    }

    @Override
    public void findTimeMachineInfo(TimeMachineInfo info) {
        CardDay = info.getDays();
        isCard = info.isEnableUse();
    }

    @Override
    public void findPoliticsRecInfo(PoliticsRecInfo info) {

    }
    
    /**
     * 更新打卡按钮状态
     * 规则：
     * 3.1: 如果计划已过期，打卡按钮灰色按钮，文字为计划已结束，不可点击打卡
     * 3.2: 如果在计划期间但是当天已经打过卡了，打卡按钮绿色按钮，文字为今日已打卡，不可点击打卡
     * 3.3: 如果在计划期间但是当天没有打卡，打卡按钮红色按钮，文字为我要打卡，可点击打卡
     */
    private void updateClockInButton() {
        // The header layout may not contain the button, in which case there is nothing to update.
        if (tvClockIn == null) {
            return;
        }
        
        // The checks run in order, so an expired plan shows "计划已结束" even if today is already
        // checked in.
        if (isPlanExpired) {
            // 3.1: 计划已结束，灰色按钮，不可点击
            tvClockIn.setBackgroundResource(R.drawable.bg_r5_gray);
            tvClockIn.setText("计划已结束");
            tvClockIn.setTextColor(0xFFFFFFFF);
            tvClockIn.setEnabled(false);
        } else if (isTodayClocked) {
            // 3.2: 今日已打卡，绿色按钮，不可点击
            tvClockIn.setBackgroundResource(R.drawable.bg_r5_green);
            tvClockIn.setText("今日已打卡");
            tvClockIn.setTextColor(getResources().getColor(R.color.white));
            tvClockIn.setEnabled(false);
        } else {
            // 3.3: 未打卡，红色按钮，可点击
            tvClockIn.setBackgroundResource(R.drawable.bg_r5_red);
            tvClockIn.setText("我要打卡");
            tvClockIn.setTextColor(getResources().getColor(R.color.white));
            tvClockIn.setEnabled(true);
        }
    }

    /**
     * Builds a fresh library Calendar for one day, with a mark colour and label. Its toString form
     * is the key that setSchemeDate matches against calendar cells.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public ClockCalendarPresenter createPresenter() {
        return new ClockCalendarPresenter(this);
    }

    /**
     * Inflates the header and sets selectedYear/selectedMonth to the current month. It also
     * assigns mCalendarView, which initListener and initData depend on.
     */
    private View initHeader() {
        View headView = View.inflate(mActivity, R.layout.header_clock_calendar_v2, null);
        
        // 初始化日历控件
        mCalendarView = headView.findViewById(R.id.calendarView);
        selectedYear = mCalendarView.getCurYear();
        selectedMonth = mCalendarView.getCurMonth();
        
        // 初始化左右切换按钮
        iv_left = headView.findViewById(R.id.iv_left);
        iv_right = headView.findViewById(R.id.iv_right);
        iv_left.setOnClickListener(new ClickListener());
        iv_right.setOnClickListener(new ClickListener());
        
        // 初始化日期显示
        tv_date = headView.findViewById(R.id.tv_date);
        tv_date.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        
        // 初始化图例区域，添加点击监听器
        llLegend = headView.findViewById(R.id.ll_legend);
        if (llLegend != null) {
            llLegend.setOnClickListener(new ClickListener());
        }
        
        // 初始化打卡按钮，添加点击监听器
        tvClockIn = headView.findViewById(R.id.tv_clock_in);
        // Guarded because the button may be missing from the header layout, in which case
        // updateClockInButton does nothing.
        if (tvClockIn != null) {
            tvClockIn.setOnClickListener(new ClickListener());
        }
        
        return headView;
    }

    /**
     * Each clickable view gets its own instance. NoDoubleClickListener calls onNoDoubleClick,
     * which dispatches on the view id.
     */
    class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            if (v.getId() == R.id.header_layout_left_operate_ib) {//返回按钮
                finish();
            } else if (v.getId() == R.id.iv_left) {
                // Scrolling the calendar fires onMonthChange, which updates the title and reloads
                // marks for the new month.
                mCalendarView.scrollToPre();
            } else if (v.getId() == R.id.iv_right) {
                mCalendarView.scrollToNext();
            } else if (v.getId() == R.id.ll_legend) {
                // 点击图例区域不做处理
            } else if (v.getId() == R.id.tv_clock_in) {
                // 点击打卡按钮
                if (fromTask) {
                    // 如果从学习任务进入，直接关闭页面返回
                    finish();
                } else {
                    // 根据 planInfo 的 status 判断计划是否已生效
                    if (planInfo != null && planInfo.getStatus() == 0) {
                        // 如果status=0，计划未生效，提示用户
                        ToastUtils.show(ClockCalendarActivityV2.this, "21点后购买的同学，请明天开始正式打卡");
                    } else if (planInfo != null) {
                        // 计划已生效：isnewplan=1 时跳转到StudyTaskActivityV2，否则跳转到PlanActivity
                        if (planInfo.getIsnewplan() == 1) {
                            // 跳转到StudyTaskActivityV2
                            Intent intent = new Intent(ClockCalendarActivityV2.this, StudyTaskActivityV2.class);
                            intent.putExtra("planId", planInfo.getId());
                            intent.putExtra("resultPlanId", planInfo.getPlanid());
                            intent.putExtra("planDetailId", planInfo.getPlandetailid());
                            intent.putExtra("planTitle", planInfo.getTitle());
                            intent.putExtra("isToday", false);
                            startActivity(intent);
                        } else {
                            // 跳转到PlanActivity
                            Bundle bundle = new Bundle();
                            bundle.putInt("planId", planInfo.getPlanid());
                            bundle.putString("planTitle", planInfo.getTitle());
                            bundle.putInt("entryMode", 0);
                            JumpUtils.invokeActivity(ClockCalendarActivityV2.this, PlanActivity.class, "bundle", bundle, 289);
                        }
                    } else if (planId > 0) {
                        // 只有planId时，跳转到StudyTaskActivityV2
                        Intent intent = new Intent(ClockCalendarActivityV2.this, StudyTaskActivityV2.class);
                        intent.putExtra("planId", planId);
                        intent.putExtra("planInfo", planInfo);
                        startActivity(intent);
                    }
                }
            } else {
                // Any other view id is passed to onDelayClick.
                onDelayClick(v);
            }
        }
    }

}
