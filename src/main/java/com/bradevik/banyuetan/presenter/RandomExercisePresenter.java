/*
 * Loads random-exercise questions and the user's and all available "compacts" for an
 * IRandomExerciseView. Each public request runs only while the view is attached (wef.get() is
 * non-null). It passes a fixed tag string to QuestionModel or RandomExerciseModel and registers
 * this presenter as the ResultCallBackC. onSuccess later routes each response to the matching view
 * method by comparing that tag. A code other than 200, or a thrown failure, ends in a toast rather
 * than a view call.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.model.QuestionModel;
import com.bradevik.banyuetan.model.RandomExerciseModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IRandomExerciseView;

public class RandomExercisePresenter extends BasePresenter<IRandomExerciseView> implements ResultCallBackC{
    /**
     * Context handed to every model call; it is set once in the constructor.
     */
    private Context context;

    public RandomExercisePresenter(Context context){
        this.context = context;
    }

    private QuestionModel questionModel = new QuestionModel();
    //随机练习
    public void findQuestions(int cId_random,String userId_random,int isSerial_random,String uuid_random){
        // The tag "findQuestions" must match the branch in onSuccess, or the result reaches no
        // view method.
        if (wef.get()!=null)questionModel.findQuestions(context,"findQuestions",cId_random,userId_random , isSerial_random, uuid_random ,this);
    }

    private RandomExerciseModel randomExerciseModel = new RandomExerciseModel();
    //获取用户套餐
    public void findUserCompacts(){
        if (wef.get() != null) randomExerciseModel.findUserCompacts(context,"findUserCompacts",this);
    }
    //获取所有的套餐
    public void findCompactsGoods(){
        if (wef.get() != null) randomExerciseModel.findCompactsGoods(context,"findCompactsGoods",this);
    }


    /**
     * Tags are compared with the literal first, so a null tag falls through every branch without
     * an exception. Each cast assumes the model stored the type expected for that tag; a mismatch
     * throws ClassCastException. The view is checked again at response time, since it may have
     * been detached after the request.
     */
    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        //code == 200 为请求成功
        if (basicResponseC.getCode() == 200){
            //具体结合接口返回来的 tag 去处理数据
            if ("findQuestions".equals(basicResponseC.getTag())){
                if (wef.get() != null)wef.get().findQuestionsSuccess((QuestionPaperInfo) basicResponseC.getResult());
            }else if ("findCompactsGoods".equals(basicResponseC.getTag())){
                if (wef.get() != null) wef.get().findCompactsGoodsSuccess((EBookInfo) basicResponseC.getResult());
            }else if ("findUserCompacts".equals(basicResponseC.getTag())){
                if (wef.get() != null) wef.get().findUserCompactsSuccess((CompactsInfo) basicResponseC.getResult());
            }else if ("findCompactsQuestions".equals(basicResponseC.getTag())){
                if (wef.get()!=null)wef.get().findCompactsQuestions((QuestionPaperInfo) basicResponseC.getResult());
            }
        }else {
            //错误信息
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        // Only the throwable's message is shown; msg is not used and no view method is called, so
        // the view gets no failure signal.
        UIHelper.showToast(e.getMessage());
    }
}
