/*
 * Binds course questions into a recycler list, each row showing the asker's avatar, name, time,
 * question text, the answers the current user may see, and an inline reply box. convert decides
 * whether the reply row is shown by matching the question's asker id against the logged-in user,
 * then setUI fills everything else. Answers are rebuilt as plain TextViews on every bind. Sending
 * a reply posts an event with code 1013 carrying a RepltInfo, so sending depends on a subscriber
 * for that code elsewhere. The user is read once when the adapter is built and kept in a final
 * field.
 */
package com.bradevik.banyuetan.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.GoodsCommentInfo;
import com.bradevik.banyuetan.entity.RepltInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 课程提问
 */
public class CourseQuestionsAdapter extends BaseQuickAdapter<GoodsCommentInfo, BaseViewHolder> {

    private Activity activity;
    /**
     * Refreshed from the logged-in user on each bind; with nobody logged in it stays 0, and setUI
     * compares asker ids against the string "0".
     */
    private int userId = 0;
    private final com.bradevik.banyuetan.entity.UserInfo userInfo;


    public CourseQuestionsAdapter(Activity a, List<GoodsCommentInfo> data) {
        super(R.layout.item_course_questions, data);
        this.activity = a;
        userInfo = UserManager.Instance().getUserInfo();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCommentInfo item) {
        // Holds the reply input; it is shown only to the person who asked the question.
        RelativeLayout relativeLayout = helper.getView(R.id.rl_reply);

        //判断是否登录
        if (userInfo != null) {
            userId = userInfo.getUserId();

            if (item != null) {
                String userId2 = StringUtils.checkEmptyReturnStr(item.getPeopleid());
                // Ids are compared as strings, e.g. asker id "42" matches a user whose id is 42,
                // so only that user sees the reply box.
                if (userId2.equals(userInfo.getUserId() + "")) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    setUI(helper, item);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                    setUI(helper, item);
                }
            }
        } else {
            relativeLayout.setVisibility(View.GONE);
            setUI(helper, item);
        }

    }

    private void setUI(BaseViewHolder helper, GoodsCommentInfo item) {

        GlideHelper.loadBitmap(getContext(), Tools.getSourceUrl(item.getPeopleheadimg()), helper.getView(R.id.iv_header), GlideHelper.getCircleOptions());

        LinearLayout ll_reply = helper.getView(R.id.ll_reply);

        // The container is cleared before refilling because a recycled row would otherwise still
        // hold the previous question's answers; with no answers it is simply hidden.
        if (item.getAnswers().size() != 0) {

            ll_reply.removeAllViews();

            List<GoodsCommentInfo.AnswersBean> answers = item.getAnswers();

            for (int i = 0; i < answers.size(); i++) {
                //openstatus为1时所有人可见，否则只有提问者本人可见
                if (answers.get(i).getOpenstatus() == 1 || StringUtils.checkEmptyReturnStr(item.getPeopleid()).equals(userId + "")) {
                    // The nickname is rendered in red through a font tag and followed by a
                    // full-width colon; Html.fromHtml parses the whole string, so markup inside
                    // the answer text is interpreted as well.
                    String cbText = "<font color='#c51724'>" +
                            item.getAnswers().get(i).getPeoplenick() +
                            "：</font>" +
                            item.getAnswers().get(i).getComment();

                    TextView answerView = new TextView(getContext());
                    answerView.setTextSize(14);
                    answerView.setTextColor(getContext().getResources().getColor(R.color.color_FF666666));
                    answerView.setText(Html.fromHtml(cbText));

                    ll_reply.addView(answerView);
                }
            }

            // If every answer was private to another user the loop adds nothing, and the empty
            // container is hidden rather than left as a blank gap.
            if (ll_reply.getChildCount() == 0) {
                ll_reply.setVisibility(View.GONE);
            } else {
                ll_reply.setVisibility(View.VISIBLE);
            }
        } else ll_reply.setVisibility(View.GONE);
        helper.setText(R.id.tv_name, item.getPeoplenick())
                .setText(R.id.tv_create_time, item.getCreatetime())
                .setText(R.id.tv_content, item.getComment());

        EditText et_revert = helper.getView(R.id.et_revert);


        // The listener is replaced on every bind, so the lambda always refers to the item
        // currently shown in this recycled row.
        et_revert.setOnEditorActionListener((v, actionId, event) -> {
            // 4 is EditorInfo.IME_ACTION_SEND, the keyboard's send key.
            if (actionId == 4) {
                String text = et_revert.getText().toString();//获取输入内容

                if (StringUtils.isEmpty(text)) {//判断内容是否为空
                    UIHelper.showToast("回复内容不能为空！");
                } else {
                    LogUtils.e(text);

                    UIHelper.hideSoftKeyboard(activity);//dismiss虚拟键盘
                    et_revert.setText("");//清空输入框

                    // The reply carries the goods type, goods id, typed text and question id, and
                    // event code 1013 must match what the receiver listens for.
                    RepltInfo repltInfo = new RepltInfo(item.getGoodstype(), item.getGoodsid(), text, item.getId());
                    EventBusUtils.post(new EventMessage<RepltInfo>(1013, repltInfo));
                }
                return true; //true:表示处理方法
            }
            return false; //false:事件会继续传递，系统将会自动执行回车动作，一般是换行。
        });


    }
}
