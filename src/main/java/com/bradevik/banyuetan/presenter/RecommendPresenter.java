/*
 * Presenter for an IRecommendView that keeps a Context and a RecommendModel; it does not implement
 * ResultCallBackC, so no model results are routed back through it.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.model.RecommendModel;
import com.bradevik.banyuetan.view.IRecommendView;

public class RecommendPresenter extends BasePresenter<IRecommendView> {
    private Context context;
    public RecommendPresenter(Context context){
        this.context = context;
    }

    private RecommendModel model = new RecommendModel();
    public void recommendLink(){
    }


}
