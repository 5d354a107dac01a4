package com.bradevik.banyuetan.plan;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradevik.banyuetan.activity.ClockCalendarActivityV2;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/** J73: the clock-in calendar of a plan, and making up a missed day with the time machine. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockCalendarTest extends PlanTest {

    /** Opens the calendar from the plan card (it shows this month). */
    private void openCalendar(String mobile, String password) {
        openPlanTab(mobile, password);
        tapOnCard("rv_plan_list", "21天时政打卡计划", "tv_calendar");
        assertTrue(host.screen(), host.top() instanceof ClockCalendarActivityV2);
    }

    /** Shows December 2026, the month of plan 1. */
    private void showDecember() {
        String[] ym = text("tv_date").split("[年月]");
        int months = Integer.parseInt(ym[0]) * 12 + Integer.parseInt(ym[1]) - (2026 * 12 + 12);
        for (int n = 0; n < Math.abs(months); n++) host.tap(months > 0 ? "iv_left" : "iv_right");
    }

    /** Taps a day of the month shown on the grid. */
    private void tapDay(int year, int month, int day) {
        ViewGroup calendar = (ViewGroup) host.find("calendarView");
        View grid = calendar.getChildAt(1);
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float w = grid.getWidth() / 7f, h = grid.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * w, (cell / 7 + 0.5f) * h, 0));
        host.waitFor(600);
    }

    @Test
    public void missedDayIsMadeUpWithAFullTimeMachineWhichEmptiesAfter() {
        openCalendar("13800000001", "123456");
        showDecember();
        tapDay(2026, 12, 5); // missed
        assertShows("时光机充能已满，是否进行补卡？");
        host.tap("确定");
        assertShows("补卡成功");
        tapDay(2026, 12, 13); // missed too, but the machine is used up
        assertShows("时光机充能未满，无法进行补卡！");
    }

    @Test
    public void makeUpIsRefusedForTodayAndWithoutAFullTimeMachine() {
        openCalendar("13800000002", "abc12345");
        Calendar today = Calendar.getInstance();
        tapDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertShows("该日期无法进行补卡!");
        host.tap("确定");
        showDecember();
        tapDay(2026, 12, 4); // missed, with 3 clock-ins only
        assertShows("时光机充能未满，无法进行补卡！");
    }
}
