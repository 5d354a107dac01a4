/*
 * Fetches one goods item's comments by page, fetches the user's own comments filtered by type and
 * page, and submits a question about a goods item, each via GoodsCommentModel tagged with its
 * method name. Replies with code 200 are routed by tag to the matching view callback. Other codes
 * toast the server message, and failures toast the exception's toString().
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.GoodsCommentModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IGoodsCommentView;

import java.util.List;

public class GoodsCommentPresenter extends BasePresenter<IGoodsCommentView> implements ResultCallBackC {

    private GoodsCommentModel model;
    private Context mContext;

    public GoodsCommentPresenter(Context context) {
        model = new GoodsCommentModel();
        mContext = context;
    }

    public void findGoodsComment(int gids, int page) {
        if (wef.get() != null) {
            model.findGoodsComment(mContext, "findGoodsComment", gids, page, this);
        }
    }

    //商品咨询
    public void goodsAskQuestion(String content, int uids, int gids, int orderid) {
        if (wef.get() != null) {
            // uids, gids and orderid are passed to the model unchanged; no checks are made on them
            // here.
            model.goodsAskQuestion(mContext, "goodsAskQuestion", content, uids, gids, orderid, this);
        }
    }


    public void findMyGoodsComment(int type, int page) {
        if (wef.get() != null) {
            model.findMyGoodsComment(mContext, "findMyGoodsComment", type, page, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC object) {
        if (object.getCode() == 200) {

            if (object.getTag().equals("findGoodsComment")) {
                if (wef.get() != null) {
                    wef.get().findGoodsCommentSuccess((List) object.getResult());
                }

            } else if (object.getTag().equals("goodsAskQuestion")) {
                if(wef.get()!=null){
                    // For a question, the view receives the response message text rather than a
                    // result object.
                    wef.get().goodsAskQuestionSuccess(object.getMessage());
                }

            }else if(object.getTag().equals("findMyGoodsComment")){
                if(wef.get()!=null){
                    wef.get().findMyGoodsCommentSuccess((List) object.getResult());
                }
            }
        } else {
            UIHelper.showToast(object.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Failures of any tag only show a toast. The view is not told, so it gets no callback to
        // reset its state.
        UIHelper.showToast(e.toString());

    }
}
