/*
 * Loads report categories and submits a report through StudyCircleModel for an IReportView. Both
 * requests are tagged, and onSuccess uses the tag to call findReportTypeSuccess with a Map result
 * or submitReportSuccess with no data. Non-200 codes and thrown errors only show a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.StudyCircleModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IReportView;

import java.util.Map;

public class ReportPresenter extends BasePresenter<IReportView> implements ResultCallBackC {
    private Context context;
    public ReportPresenter(Context context){
        this.context = context;
    }


    private StudyCircleModel studyCircleModel = new StudyCircleModel();
    //举报类型
    public void findReportType(){
        if (wef.get()!=null){
            studyCircleModel.findReportType(context,"findReportType",this);
        }
    }
    //提交举报
    public void submitReport(int id_Sub,String content_Sub,String desc_Sub){
        if (wef.get()!=null){
            // id_Sub, content_Sub and desc_Sub go to the model as given; no checks are made here.
            studyCircleModel.submitReport(context,"submitReport",id_Sub,content_Sub,desc_Sub,this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        if (basicResponseC.getCode() == 200){
            if (basicResponseC.getTag().equals("findReportType")){
                // Raw Map cast: key and value types are not checked, so the view must know what
                // the model stored.
                if (wef.get()!=null) wef.get().findReportTypeSuccess((Map) basicResponseC.getResult());
            }else if (basicResponseC.getTag().equals("submitReport")){
                if (wef.get()!=null) wef.get().submitReportSuccess();
            }
        }else {
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        // The view is not told of the failure; only the exception message is shown.
        UIHelper.showToast(e.getMessage());
    }
}
