/*
 * Checks the user's exercise records and rankings against data the backend holds for this user.
 * The records list shows a monthly exam at 66.67%, and its record opens the report with 4 right.
 * The rankings screen shows a list plus the user's place and a formatted summary line.
 */
package com.bradevik.banyuetan.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.activity.AnswerRecordActivity;
import com.bradevik.banyuetan.activity.AnswerRecordActivityV1;
import com.bradevik.banyuetan.activity.MyExerciseActivityV1;
import com.bradevik.banyuetan.activity.PoliticsReportActivity;
import com.bradevik.banyuetan.activity.RankingActivity;
import com.bradevik.banyuetan.activity.RankingDetailActivity;

import org.junit.Test;

/** My exercises and answer records, rankings. */
public class RecordsTest extends ExerciseBase {

    @Test
    public void myExercisesListRecordsWhichOpenTheirReports() {
        login("13800000001", "123456");
        aiTab();
        host.tap("ll_my_exercise");
        assertTrue(host.screen(), host.top() instanceof MyExerciseActivityV1);
        assertNotNull(host.screen(), host.find("2026年11月时政月考"));
        // 4 of 6 is 0.6667, shown with two decimals as 66.67%.
        assertEquals("66.67%", text("tv_item_right_rate")); // 4 of 6 right
        host.tap("txtLookMore"); // 时政月考
        assertTrue(host.screen(), host.top() instanceof AnswerRecordActivityV1);
        host.pick("rv_answer_record", 1); // below the list header
        assertTrue(host.screen(), host.top() instanceof PoliticsReportActivity);
        assertEquals("2026年11月时政月考", text("tv_question_paper_name"));
        // The report opened from the record repeats the 4 right shown in the list.
        assertEquals("4", text("tv_right_number"));
        backTo(MyExerciseActivityV1.class);
        host.tap("答题记录");
        assertTrue(host.screen(), host.top() instanceof AnswerRecordActivity);
        // More than one item, as the list holds a header before the records.
        assertTrue(host.screen(), ((RecyclerView) host.find("rv_answer_record")).getAdapter().getItemCount() > 1);
    }

    @Test
    public void rankingsShowTheLeadersAndTheUsersPlace() {
        login("13800000001", "123456");
        host.launch(MyExerciseActivityV1.class, null);
        host.tap("排行榜");
        assertTrue(host.screen(), host.top() instanceof RankingActivity);
        host.tap("ll_ranking_exercise");
        assertTrue(host.screen(), host.top() instanceof RankingDetailActivity);
        assertTrue(host.screen(), ((RecyclerView) host.find("rv_people_ranking")).getAdapter().getItemCount() > 1);
        // The place is digits only. The summary gives the right count, then a rate with exactly
        // two decimals, separated by three spaces.
        assertTrue(host.screen(), text("tv_ranking").matches("\\d+"));
        assertTrue(host.screen(), text("tv_describe").matches("做对题数：\\d+   正确率：\\d+\\.\\d\\d%"));
    }
}
