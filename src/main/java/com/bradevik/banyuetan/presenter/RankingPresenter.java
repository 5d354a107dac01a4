/*
 * Requests the ranking list and one user's ranking through RankingModel and delivers them to an
 * IRankingView. Both requests carry a tag that onSuccess and onFail use to pick the view callback.
 * Only the list request has a failure path into the view: findRankingFail runs for a non-200 code
 * and for a thrown error. Every failure also shows a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.RankInfo;
import com.bradevik.banyuetan.model.RankingModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IRankingView;

import java.util.List;

public class RankingPresenter extends BasePresenter<IRankingView> implements ResultCallBackC {
    private Context context;
    public RankingPresenter(Context context){
        this.context = context;
    }

    private RankingModel rankingModel = new RankingModel();
    //排行榜
    public void findRanking(int type,int uId,int score){
        if (wef.get() != null) rankingModel.findRanking(context,"findRanking",type, uId , score,this);
    }

    public void findUserRanking(int cId_Rank){
        if (wef.get() != null)rankingModel.findUserRanking(context,"findUserRanking", cId_Rank ,this);
    }

    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        // A 200 code with an unrecognised tag does nothing at all.
        if (basicResponseC.getCode() == 200){
            if ("findRanking".equals(basicResponseC.getTag())){
                // Unchecked cast: the element type is not checked at runtime, so a wrong element
                // type surfaces only when the view reads an element.
                if (wef.get() != null)wef.get().findRankingSuccess((List<RankInfo>) basicResponseC.getResult());
            }else if ("findUserRanking".equals(basicResponseC.getTag())){
                if (wef.get() != null)wef.get().findUserRankingSuccess((RankInfo) basicResponseC.getResult());
            }
        }else {
            // Only the list request informs the view; a failed findUserRanking just shows the
            // toast below.
            if ("findRanking".equals(basicResponseC.getTag())){
                if (wef.get() != null)wef.get().findRankingFail();
            }
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        // msg is compared with the request tag, so the model is expected to pass the tag as msg.
        if ("findRanking".equals(msg)){
            if (wef.get() != null)wef.get().findRankingFail();
        }
        UIHelper.showToast(e.getMessage());
    }
}
