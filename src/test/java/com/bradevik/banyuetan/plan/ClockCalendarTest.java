/*
 * Tests making up a missed day on a plan's clock-in calendar by tapping grid cells at computed
 * positions under native graphics. tapDaysAgo reads the month from the header, pages to the target
 * month, draws the grid once and sends a touch at the centre of the day's cell. Dialog texts show
 * the outcome: a full time machine allows one make-up, while today or an empty machine is refused.
 */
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

/** The clock-in calendar of a plan, and making up a missed day with the time machine. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockCalendarTest extends PlanTest {

    /** Opens the calendar from the plan card (it shows this month). */
    private void openCalendar(String mobile, String password) {
        openPlanTab(mobile, password);
        tapOnCard("rv_plan_list", "21天时政打卡计划", "tv_calendar");
        assertTrue(host.screen(), host.top() instanceof ClockCalendarActivityV2);
    }

    /** Taps the day n days before today on the grid, paging to its month first (plan 1 began 13 days ago). */
    private void tapDaysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        String[] ym = text("tv_date").split("[年月]");
        // Calendar.MONTH is zero-based, hence the +1; a header month 5 with a target in month 3 of
        // the same year gives 2, so iv_left is tapped twice.
        int months = Integer.parseInt(ym[0]) * 12 + Integer.parseInt(ym[1]) - (c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1);
        for (int i = 0; i < Math.abs(months); i++) host.tap(months > 0 ? "iv_left" : "iv_right");
        ViewGroup calendar = (ViewGroup) host.find("calendarView");
        View grid = calendar.getChildAt(1);
        // The grid is drawn once into a throwaway bitmap before any touch is sent, with the NATIVE
        // graphics mode set on the class.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1's weekday gives its column, with Sunday as 0; a month starting on Wednesday (4)
        // puts day 10 in cell 3 + 9 = 12, which is row 1, column 5.
        int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The grid is taken as 7 columns by 6 rows, and the touch lands at the centre of the cell.
        float w = grid.getWidth() / 7f, h = grid.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        // Only ACTION_UP is sent, and it is the event the grid's tap handling answers here.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * w, (cell / 7 + 0.5f) * h, 0));
        // The wait gives the dialog time to show before assertShows reads it.
        host.waitFor(600);
    }

    @Test
    public void missedDayIsMadeUpWithAFullTimeMachineWhichEmptiesAfter() {
        openCalendar("13800000001", "123456");
        tapDaysAgo(9); // missed
        assertShows("时光机充能已满，是否进行补卡？");
        // Confirming uses up the time machine, so the next missed day is refused.
        host.tap("确定");
        assertShows("补卡成功");
        tapDaysAgo(1); // missed too, but the machine is used up
        assertShows("时光机充能未满，无法进行补卡！");
    }

    @Test
    public void makeUpIsRefusedForTodayAndWithoutAFullTimeMachine() {
        openCalendar("13800000002", "abc12345");
        tapDaysAgo(0);
        assertShows("该日期无法进行补卡!");
        // The refusal dialog is dismissed so the next tap reaches the grid.
        host.tap("确定");
        tapDaysAgo(10); // missed, with 3 clock-ins only
        assertShows("时光机充能未满，无法进行补卡！");
    }
}
