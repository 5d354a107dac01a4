/*
 * Reuses the exercise-list adapter with a layout where each row shows its name, its question
 * count, comma-separated tags and a start button. Tapping start asks QuestionModel.checkExpired
 * about the row's question bank class. A 200 reply leads to checkExpired, which either opens
 * AnswerActivity through gotoAnswerActivity or shows a purchase dialog. Tags are rebuilt as
 * TextViews inside a FlexboxLayout on every bind.
 */
package com.bradevik.banyuetan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.AnswerActivity;
import com.bradevik.banyuetan.entity.AichatResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CompleteExerciseInfo;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.widget.DialogHint;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompleteExerciseAdapterV1 extends CompleteExerciseAdapter {

    public CompleteExerciseAdapterV1(List<CompleteExerciseInfo> list) {
        super(list, R.layout.adapter_yuekao_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompleteExerciseInfo completeExerciseInfo) {
        helper.setText(R.id.tv_title, completeExerciseInfo.getName())
                .setText(R.id.tv_sum, "共" + completeExerciseInfo.getQuestioncount() + "道题");
        // A new listener is set on each bind, so a recycled row's button always acts on the item
        // currently bound to it.
        helper.getView(R.id.tv_start).setOnClickListener(v -> {
            new QuestionModel().checkExpired(completeExerciseInfo.getQuestionbankclass(),getContext(), "checkExpired", new ResultCallBackC() {
                @Override
                public void onSuccess(BasicResponseC rs) {
                    // Only code 200 goes on, and its result is cast to AichatResult; any other
                    // code shows the server message as a toast.
                    if (rs.getCode() == 200) {
                        AichatResult result= (AichatResult) rs.getResult();
                        checkExpired(completeExerciseInfo,result);
                    }else{
                        UIHelper.showToast(rs.getMessage());
                    }
                }

                @Override
                public void onFail(Throwable error, String msg) {
                    // On failure the toast shows the Throwable's message, not the msg argument.
                    UIHelper.showToast(error.getMessage());
                }
            });

        });
        FlexboxLayout flexboxLayout=helper.getView(R.id.flexbox_tags);
        List<String> tags=new ArrayList<>();
        String label=completeExerciseInfo.getLabel();
        // An empty label leaves the list empty, which only clears the flexbox; "a,b" yields the
        // two tags "a" and "b".
        if (!StringUtils.isEmpty(label)) {
            tags= Arrays.asList(label.split(","));
        }
        addTagsToFlexbox(flexboxLayout,tags);
    }

    /**
     * Without a warning the answer screen opens at once; with one, a dialog titled by warnTitle
     * offers to buy.
     */
    private void checkExpired(CompleteExerciseInfo completeExerciseInfo,AichatResult result){
        if (!result.warn) {
            gotoAnswerActivity(completeExerciseInfo);
        }else{
            new DialogHint(getContext(),result.warnTitle,"去购买","不买了", ()->{
                // Confirming posts an EventMessage with code 1055 that carries the result, then
                // finishes the host, so the adapter's context must be an Activity. Declining does
                // nothing.
                EventBusUtils.post(new EventMessage<AichatResult>(1055,result));
                ((Activity)getContext()).finish();
            }, ()->{

            }).show();
        }
    }

    private void gotoAnswerActivity(CompleteExerciseInfo completeExerciseInfo) {
        /*该套题目没有试题时提示“该套题没有试题”*/
        if (completeExerciseInfo.getQuestioncount() == 0){
            UIHelper.showToast("该套题没有试题");
            return;
        }
        // The bank id goes in twice, as the int bankId and as the string sourceId. The whole
        // bundle reaches AnswerActivity under the key bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("bankId", completeExerciseInfo.getId());
        bundle.putString("planBankType", "");
        bundle.putInt("source", 1);
        bundle.putString("sourceId", completeExerciseInfo.getId() + "");
        bundle.putInt("questionPaperType", 0);
        bundle.putInt("questionLimitType", 2);
        bundle.putInt("questionbankclass",completeExerciseInfo.getQuestionbankclass());
        JumpUtils.goNext(getContext(), AnswerActivity.class, "bundle", bundle, false);
    }
    private void addTagsToFlexbox(FlexboxLayout flexboxLayout, List<String> tags) {
        // Views from the previous item are removed first, or the tags of recycled rows would pile
        // up.
        flexboxLayout.removeAllViews();
        for (String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setTextSize(12); // 设置文字大小
            textView.setTextColor(Color.WHITE); // 设置文字颜色
            textView.setSingleLine(); // 设置单行显示
            textView.setBackgroundResource(R.drawable.tag_bg);
            int paddingLR = Tools.dp2px(8);
            int paddingTB = Tools.dp2px(4);
            textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB); // 设置内边距

            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Right and bottom margins of dp2px(5) keep tags apart, including when they wrap onto
            // new lines.
            lp.setMargins(0, 0, Tools.dp2px(5), Tools.dp2px(5));
            textView.setLayoutParams(lp);
            flexboxLayout.addView(textView);
        }
    }
}
