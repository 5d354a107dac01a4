/*
 * Hosts a tab with exercise entry tiles and three AI-assistant buttons. initViews wires every tile
 * and button to one ClickListener, which first requires a logged-in user and then either opens an
 * exercise screen or calls jumpWebAi. jumpWebAi sends an aichat request through TabSTPresenter and
 * hands a code-200 result to showDialog. showDialog either opens the AI web page directly or shows
 * a dialog offering to buy more uses, sometimes with a continue button as well. Buying is not
 * handled here: jumpBuy posts event 1055 carrying the result for other subscribers.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.AichatResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.presenter.TabSTPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.ITabSTView;
import com.bradevik.banyuetan.widget.DialogHint;

public class TabsAIHelperFragment extends BaseMvpFragment<ITabSTView,TabSTPresenter>  implements ITabSTView {
    /**
     * Only the first AI button reads this field's text; the other two send a null question.
     */
    EditText edtAi;
    /**
     * Set by jumpWebAi before the request and read inside its callback. If a second AI button is
     * tapped before the first reply arrives, the first reply is shown with the second button's
     * title.
     */
    String title=null;

    @Override
    protected void initViews(View view) {
        initStHeader(view);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int setLayoutID() {
        return R.layout.tab_ai_fragment;
    }

    @Override
    protected TabSTPresenter createPresenter() {
        return new TabSTPresenter(mActivity);
    }

    /**
     * Returns the same view it was given, and initViews ignores the return value.
     */
    private View initStHeader(View view) {
        edtAi= view.findViewById(R.id.edtAi);
        LinearLayout llComplete = (LinearLayout) view.findViewById(R.id.ll_complete_exercise);
        LinearLayout llRandom = (LinearLayout) view.findViewById(R.id.ll_random_exercise);
        LinearLayout llRecord = (LinearLayout) view.findViewById(R.id.ll_clock);
        LinearLayout llMyExercise= (LinearLayout) view.findViewById(R.id.ll_my_exercise);
        LinearLayout llSzyk = view.findViewById(R.id.ll_szyk);
        LinearLayout llSzzxxcs = view.findViewById(R.id.ll_szzxxcs);
        View btnGoto1 = (View) view.findViewById(R.id.btnGoto1);
        View btnGoto2 = (View) view.findViewById(R.id.btnGoto2);
        View btnGoto3 = (View) view.findViewById(R.id.btnGoto3);

        llComplete.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        llRandom.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        llRecord.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        llMyExercise.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        llSzyk.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        llSzzxxcs.setOnClickListener(new TabsAIHelperFragment.ClickListener());

        btnGoto1.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        btnGoto2.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        btnGoto3.setOnClickListener(new TabsAIHelperFragment.ClickListener());
        return view;
    }
    public class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Login is checked before any id is matched, so without a user every tile and AI
            // button only calls requestLoginNoClose(false).
            if (UserManager.Instance().getUserInfo() == null) {
                requestLoginNoClose(false);
                return;
            }
            // Two of the later tiles both open CompleteExerciseActivityV1 and differ only by
            // modelName and moduleId (5 and 6). This first tile instead opens GeneralTreeActivity
            // with type 5.
            if (v.getId() == R.id.ll_complete_exercise) {
                //时政题库
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "时政题库");
                bundle2.putInt("type", 5);
                JumpUtils.goNext(mActivity, GeneralTreeActivity.class, "bundle", bundle2, false);
            } else if (v.getId() == R.id.ll_random_exercise) {
                //随机练习
                JumpUtils.goNext(mActivity, RandomExerciseActivity.class, false);
            } else if (v.getId() == R.id.ll_clock) {
                //时政打卡
                JumpUtils.goNext(mActivity, PoliticsTestActivity.class, false);
            } else if (v.getId() == R.id.ll_my_exercise) {
                //我的练习
                JumpUtils.goNext(mActivity, MyExerciseActivityV1.class, false);
            }else if (v.getId() == R.id.ll_szyk) {
                //时政月考
                Bundle bundle2 = new Bundle();
                bundle2.putString("modelName", "时政月考");
                bundle2.putInt("moduleId", 5);
                JumpUtils.goNext(mActivity, CompleteExerciseActivityV1.class, "bundle", bundle2, false);
            }else if (v.getId() == R.id.ll_szzxxcs) {
                //时政专项训练
                Bundle bundle2 = new Bundle();
                bundle2.putString("modelName", "时政专项");
                bundle2.putInt("moduleId", 6);
                JumpUtils.goNext(mActivity, CompleteExerciseActivityV1.class, "bundle", bundle2, false);
            }

            // Both the if chain and this switch run on every click. The AI buttons match no if
            // branch and the tiles match no case here, so a click triggers at most one action.
            switch (v.getId()) {
                case R.id.btnGoto1:
                    jumpWebAi(1);
                    break;
                case R.id.btnGoto2:
                    jumpWebAi(2);
                    break;
                case R.id.btnGoto3:
                    jumpWebAi(3);
                    break;
            }

        }
    }
    public void jumpWebAi(int aiType){
        // Titles are fixed per aiType. An unknown type gets an empty title but still sends the
        // request.
        if (aiType==1){
            title="半月谈公考AI";
        }else  if(aiType==2){
            title="面试批改";
        }else  if(aiType==3){
            title="申论批改";
        }else{
            title="";
        }
        String question=null;
        if(aiType==1){
            // An empty edit box sends an empty string, not null; only the other types send null.
            question= edtAi.getText().toString();
        }
        mPresenter.aichat("aichat", aiType, question, new ResultCallBackC() {
                    @Override
                    public void onSuccess(BasicResponseC result) {
                        // Only code 200 counts as success. The result is cast to AichatResult, so
                        // for this code the presenter has to deliver that type.
                        if (result.getCode() == 200) {
                            AichatResult chatResult = (AichatResult) result.getResult();
                            showDialog(chatResult,title);
                        } else {
                            UIHelper.showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String model) {
                        // Failures show a toast with the model text followed by the exception
                        // message in brackets.
                        ToastUtils.show(mActivity, model + "[" + e.getMessage() + "]");
                    }
                }
        );

    }
    public void jumpWeb(AichatResult details,String title){
        Bundle bundle = new Bundle();
        // The url from the aichat result is forwarded as webUrl to AIWebActivity, together with
        // the title of the button that was tapped.
        bundle.putString("webUrl",details.url);
        bundle.putString("title",title);
        JumpUtils.goNext(mActivity, AIWebActivity.class, "bundle", bundle, false);
    }
    public void jumpBuy(AichatResult details ){
        EventBusUtils.post(new EventMessage(1055,details));
    }
    public void showDialog(AichatResult details,String title){
        // When warn is false, no dialog appears and the page opens at once. When warn is true,
        // warnTitle is shown, and an empty url means a buy-only dialog while a non-empty url adds
        // a continue option.
        if (!details.warn){
            //不展示
            jumpWeb(details,title);

        }else {
            //展示按钮
            if (TextUtils.isEmpty(details.url)){
                //仅展示购买按钮
                new DialogHint(mActivity,details.warnTitle
                        , "购买次数", () -> {
                    // The only action of the buy-only dialog is to post the result on event 1055.
                    jumpBuy(details);
                }) .show();
            }else {
                //展示继续学习和购买按钮
                new DialogHint(mActivity, details.warnTitle
                        , "购买次数","继续学习", () -> {
                    // The first callback pairs with the first label, so the buy option posts event
                    // 1055.
                    jumpBuy(details);
                },()->{
                    // The continue option opens the page with the same title that a dialog-free
                    // result would use.
                    jumpWeb(details,title);
                }) .show();
            }

        }
    }
}
