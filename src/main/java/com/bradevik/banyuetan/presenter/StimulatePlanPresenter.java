/*
 * Loads the stimulate plan list, a compact's details and refund information through
 * RandomExerciseModel for an IStimulatePlanView. Results are routed by tag in onSuccess. Every
 * failure, whatever its tag, calls findStimulatePlansFail and shows a toast. A failed refund or
 * detail request therefore reaches the view as a plan-list failure.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.entity.RefundBodyInfo;
import com.bradevik.banyuetan.model.RandomExerciseModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IStimulatePlanView;

import java.util.List;

public class StimulatePlanPresenter extends BasePresenter<IStimulatePlanView> implements ResultCallBackC {
    private Context context;

    public StimulatePlanPresenter(Context context){
        this.context = context;
    }

    private RandomExerciseModel randomExerciseModel = new RandomExerciseModel();
    //模拟计划列表
    public void findStimulatePlans(){
        if (wef.get() != null)randomExerciseModel.findStimulatePlans(context,"findStimulatePlans",this);
    }

    public void findRefund(int userId ,RefundBodyInfo bodyInfo){
        // userId and bodyInfo are forwarded unchanged; the result comes back as a String.
        if (wef.get()!=null)randomExerciseModel.findRefund(context,"findRefund" , userId , bodyInfo ,this);
    }

    //查询套餐详情
    public void findCompactsDetail(int Id){
        if (wef.get()!=null)randomExerciseModel.findCompactsDetail(context,"findCompactsDetail", Id ,this);
    }

    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        if (basicResponseC.getCode() == 200){
            // getTag() must be non-null here, since equals is called on it before the null-safe
            // checks below.
            if (basicResponseC.getTag().equals("findStimulatePlans")){
                if (wef.get() != null)wef.get().findStimulatePlansSuccess((List) basicResponseC.getResult());
            }else if ("findCompactsDetail".equals(basicResponseC.getTag())){
                if (wef.get()!=null)wef.get().findCompactsDetailSuccess((CompactsDetailInfo) basicResponseC.getResult());
            }else if ("findRefund".equals(basicResponseC.getTag())){
                if (wef.get()!=null)wef.get().findRefund((String) basicResponseC.getResult());
            }
        }else {
            // Called for any non-200 response, not only for the plan list.
            if (wef.get() != null)wef.get().findStimulatePlansFail();
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        // msg is ignored, so every thrown failure reaches the view as findStimulatePlansFail.
        if (wef.get()!=null)wef.get().findStimulatePlansFail();
        UIHelper.showToast(e.getMessage());
    }
}
