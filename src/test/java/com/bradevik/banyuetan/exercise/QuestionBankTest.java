/*
 * Covers the question bank screens and the membership gate. names joins module names so that a
 * list from ApiLoader can be compared as one string. The mistake test uses it after each action on
 * screen to confirm the backend stored the collection and the note and dropped the mistake. The
 * gate tests show a member set refused in two ways: the monthly exam list shows a buy dialog that
 * returns to the main screen's course tab, and AnswerActivity opened directly ends with a toast
 * until goodsExchange buys the membership.
 */
package com.bradevik.banyuetan.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AnswerActivity;
import com.bradevik.banyuetan.activity.CompleteExerciseActivity;
import com.bradevik.banyuetan.activity.CompleteExerciseActivityV1;
import com.bradevik.banyuetan.activity.GeneralTreeActivity;
import com.bradevik.banyuetan.activity.MainActivity;
import com.bradevik.banyuetan.activity.MyExerciseActivityV1;
import com.bradevik.banyuetan.activity.ResolveQuestionActivity;
import com.bradevik.banyuetan.entity.QuestionModulesTreeInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Question bank tree, mistakes, collections; exam-paper sets; the paid question bank gate. */
public class QuestionBankTest extends ExerciseBase {

    /**
     * Names are joined with single spaces and trimmed. An empty list gives an empty string, which
     * contains no module name.
     */
    private static String names(List<QuestionModulesTreeInfo> l) {
        StringBuilder b = new StringBuilder();
        for (QuestionModulesTreeInfo m : l) b.append(m.getName()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void theBankTreeOpensTheSetsOfAModule() {
        login("13800000002", "abc12345");
        aiTab();
        host.tap("ll_complete_exercise"); // 时政题库
        assertTrue(host.screen(), host.top() instanceof GeneralTreeActivity);
        host.tap("行测题库");
        assertTrue(host.screen(), host.top() instanceof CompleteExerciseActivity);
        assertEquals("行测题库", text("header_layout_content_tv"));
        // The module opened from the tree holds three sets.
        assertEquals(3, ((RecyclerView) host.find("rv_complete_exercise")).getAdapter().getItemCount());
        assertNotNull(host.find("行测模拟卷（一）"));
    }

    @Test
    public void aMistakeOpensItsQuestionToCollectNoteAndDelete() {
        login("13800000002", "abc12345");
        host.launch(MyExerciseActivityV1.class, null);
        host.tap("错题本");
        assertEquals(host.screen(), "错题本", text("header_layout_content_tv"));
        assertNotNull(host.find("数量关系"));
        host.tap("言语理解");
        assertTrue(host.screen(), host.top() instanceof ResolveQuestionActivity);
        assertEquals("言语理解", text("tv_answer_title"));
        ApiLoader api = new ApiLoader();
        // Collecting the open question makes its module the only entry in the user's collection.
        host.tap("iv_answer_collect_status");
        assertEquals("言语理解", names(call(api.findMyCollect()).getResult()));
        // An empty note is refused with a toast; the second submit, with text typed, is saved and
        // appears in the note list.
        host.tap("bt_submit");
        assertEquals("笔记不可为空", toast());
        host.type("et_content", "逻辑填空先看语境");
        host.tap("bt_submit");
        assertEquals("保存笔记成功", toast());
        assertEquals("言语理解", names(call(api.findMyNote()).getResult()));
        // Deleting asks for confirmation. After 确定 the module is gone from the mistakes, though
        // other modules such as 数量关系 may remain.
        host.tap("iv_delete");
        host.tap("确定"); // 是否删除该错题？
        assertEquals("删除成功", toast());
        assertFalse(names(call(api.findMyMistaken()).getResult()).contains("言语理解"));
    }

    @Test
    public void monthlyExamSendsMemberSetsToBuyingAndOpensFreeSets() {
        login("13800000002", "abc12345");
        aiTab();
        host.tap("ll_szyk"); // 时政月考
        assertTrue(host.screen(), host.top() instanceof CompleteExerciseActivityV1);
        // Two sets: position 0 is the member set and position 1 is a free one.
        assertEquals(2, ((RecyclerView) host.find("rv_complete_exercise")).getAdapter().getItemCount());
        host.tap("tv_start"); // 2026年12月时政月考, a member set
        assertEquals(host.screen(), "您还没有开通“时政题库会员”，购买后即可作答", text("tv_hint_content"));
        host.tap("去购买");
        assertTrue(host.screen(), host.top() instanceof MainActivity);
        assertEquals(1, ((TabLayout) host.find("activity_main_tab_layout")).getSelectedTabPosition());
        // After the buy dialog the app is back on the course tab, so the tab and the monthly exam
        // list must be opened again.
        host.tab("activity_main_tab_layout", 3);
        host.tap("ll_szyk");
        RecyclerView list = (RecyclerView) host.find("rv_complete_exercise");
        // Tapping tv_start by key reached the member set in the first row, so the free set's own
        // button is clicked through the view holder at adapter position 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_start).performClick();
        host.settle();
        assertTrue(host.screen(), host.top() instanceof AnswerActivity);
        assertEquals("2026年11月时政月考", text("tv_answer_title"));
    }

    @Test
    public void aMemberSetIsRefusedUntilTheMembershipIsOwned() {
        login("13800000004", "wx8888");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        // Without extras such as type or questionbankclass, the membership check inside
        // AnswerActivity is the only gate.
        i.putExtra("bankId", 7); // 行测模拟卷（一）, bank class 2, opened from the bank tree (no check before)
        i.putExtra("source", 1);
        i.putExtra("sourceId", "7");
        i.putExtra("questionLimitType", 2);
        host.launch(AnswerActivity.class, i);
        // Without the membership the activity shows the toast and closes at once, leaving no
        // activity on top.
        assertEquals("您还没有开通“时政题库会员”，购买后即可作答", toast());
        assertNull(host.screen(), host.top());
        // Once the membership is bought, the same intent opens the set.
        assertEquals(200, call(new ApiLoader().goodsExchange("BYT2026VIP7")).getCode());
        host.launch(AnswerActivity.class, i);
        assertEquals(host.screen(), "行测模拟卷（一）", text("tv_answer_title"));
    }
}
