/*
 * Covers a paper from opening to report, plus the grading rules the local backend applies. paper
 * builds the AnswerActivity extras for one bank set. The first test answers two of four questions
 * on screen and reads the report. The next two post QuestionPaperInfo JSON directly through
 * ApiLoader.submitAnswer: they show that the backend ignores the client's right flags and counts,
 * refuses a second submission and refuses a zero answering time. The last test walks the error
 * feedback form's checks in order.
 */
package com.bradevik.banyuetan.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradevik.banyuetan.activity.AnswerActivity;
import com.bradevik.banyuetan.activity.AnswerSheetActivity;
import com.bradevik.banyuetan.activity.ErrorFeedbackActivity;
import com.bradevik.banyuetan.activity.PoliticsReportActivity;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Answering a paper, the answer sheet, submitting, the report; the grading rules behind it. */
public class PaperTest extends ExerciseBase {

    /** The extras CompleteExerciseActivity puts for a bank set (source 1). */
    private Intent paper(int bankId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        i.putExtra("type", 1);
        i.putExtra("bankId", bankId);
        i.putExtra("planBankType", "");
        i.putExtra("source", 1);
        // sourceId carries the bank id as a string, while bankId carries it as an int.
        i.putExtra("sourceId", bankId + "");
        i.putExtra("questionPaperType", 0);
        i.putExtra("questionLimitType", 2);
        i.putExtra("questionbankclass", 1);
        return i;
    }

    @Test
    public void answerPartOfAPaperSubmitItAndSeeTheReport() {
        login("13800000002", "abc12345");
        host.launch(AnswerActivity.class, paper(3));
        assertEquals(host.screen(), "时政专项·经济发展", text("tv_answer_title"));
        host.waitFor(2000);
        host.tap("list_radio_a"); // question 1 (A): right, the next question shows
        host.tap("人工智能");
        host.tap("量子科技");
        host.tap("生物制造"); // question 2 (A,B,C): right; questions 3 and 4 left undone
        host.tap("iv_answer_sheet");
        assertTrue(host.screen(), host.top() instanceof AnswerSheetActivity);
        host.tap("activity_answer_sheet_submit_bt");
        // The sheet asks for confirmation because questions 3 and 4 were left undone; 确认 hands the
        // paper in anyway.
        host.tap("确认"); // "您还有题目未做完，确认交卷吗？"
        assertTrue(host.screen(), host.top() instanceof PoliticsReportActivity);
        // 2 right of 4 gives the 50.0% rate: 2 / 4 × 100, shown with one decimal.
        assertEquals(host.screen(), "2", text("tv_right_number"));
        assertEquals("共4道", text("tv_all_number"));
        assertEquals("50.0%", text("tv_precision_rate"));
        host.tap("bt_all_analysis"); // every question with its analysis and the stored answer
        assertTrue(host.screen(), host.top() instanceof AnswerActivity);
        // The full analysis starts again at the first of the four questions.
        assertEquals(host.screen(), "1/4", text("tv_answer_index"));
        assertNotNull(host.screen(), host.find("tv_question_resolve"));
    }

    @Test
    public void theBackendGradesFromItsStoredAnswersAndTakesAPaperOnce() {
        login("13800000002", "abc12345");
        ApiLoader api = new ApiLoader();
        QuestionPaperInfo p = call(api.findQuestions(4, "", 1, "4", 1)).getResult(); // q5 B, q9 B, q10 A,B,C
        p.setConsumetime(30);
        for (QuestionInfo q : p.getQuestions()) {
            q.setAnswer("A"); // only wrong answers, though the client claims them right
            q.setRight(2);
        }
        // The count of 3 is also overridden: the backend grades from its own answers and reports 0
        // right and 3 wrong.
        p.setRightcount(3);
        PagerReport r = call(api.submitAnswer(new Gson().toJson(p))).getResult();
        assertEquals(0, r.getRightcount());
        assertEquals(3, r.getErrcount());
        // The same paper posted again gets code 400 with the repeat message, and the stored report
        // still shows 0 right.
        BasicResponseC<PagerReport> again = call(api.submitAnswer(new Gson().toJson(p)));
        assertEquals(400, again.getCode());
        assertEquals("该试卷已提交，请勿重复提交", again.getMessage());
        assertEquals(0, call(api.findPaperReport(r.getPaperno())).getResult().getRightcount());
    }

    @Test
    public void aPaperHandedInAtOnceIsRefused() {
        login("13800000002", "abc12345");
        ApiLoader api = new ApiLoader();
        QuestionPaperInfo p = call(api.findQuestions(5, "", 1, "5", 1)).getResult();
        // A consumed time of 0 is refused with a message, while the 30 and 20 used in other tests
        // are accepted.
        p.setConsumetime(0);
        assertEquals("请认真答题哦!", call(api.submitAnswer(new Gson().toJson(p))).getMessage());
    }

    @Test
    public void errorFeedbackChecksItsFieldsThenSends() {
        login("13800000002", "abc12345");
        host.launch(AnswerActivity.class, paper(6));
        host.tap("header_layout_right_operate_ib");
        host.tap("ll_error_feedback");
        assertTrue(host.screen(), host.top() instanceof ErrorFeedbackActivity);
        // Each submit with an empty field shows a toast naming the first empty one. The content is
        // checked before the contact, and only with both filled does the feedback send.
        host.tap("bt_submit");
        assertEquals("内容不能为空", toast());
        host.type("edit_feedback_message", "选项B的表述有误");
        host.tap("bt_submit");
        assertEquals("联系方式不能为空", toast());
        host.type("edit_contact_way", "13800000002");
        host.tap("bt_submit");
        assertEquals("反馈成功", toast());
    }
}
