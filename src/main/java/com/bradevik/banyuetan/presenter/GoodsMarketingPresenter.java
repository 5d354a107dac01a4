/*
 * Drives bargaining and help campaigns for a goods item: fetching a bargain or help record and
 * starting a new one, all through GoodsMarketingModel with the method name as tag. onSuccess first
 * looks at the response code. Code 200 routes the typed result to the view by tag. The codes 1131,
 * 1109 and 1107 are each handled for only one tag, with a fixed toast and a fail callback. Any
 * other code toasts the server message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsBargainInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpInfo;
import com.bradevik.banyuetan.model.GoodsMarketingModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IGoodsMarketingView;

public class GoodsMarketingPresenter extends BasePresenter<IGoodsMarketingView> implements ResultCallBackC {

    private GoodsMarketingModel model;

    private Context context;

    public GoodsMarketingPresenter(Context context) {
        model = new GoodsMarketingModel();
        this.context = context;
    }

    /**
     * 拉取商品砍价
     *
     * @param goodsId
     */
    public void findBargain(int goodsId,int bargain_id) {
        if (wef.get() != null) {
            model.findBargain(context, "findBargain", goodsId,bargain_id, this);
        }
    }

    /**
     * 参与商品砍价
     *
     * @param bargain_id
     */
    public void newBargain(int bargain_id) {
        if (wef.get() != null) {
            model.newBargain(context, "newBargain", bargain_id, this);
        }
    }

    /**
     * 获取拿红包
     *
     * @param goodsId
     */
    public void findHelp(int goodsId,int help_id) {
        if (wef.get() != null) {
            model.findHelp(context, "findHelp", goodsId,help_id, this);
        }
    }

    /**
     * 参与帮拿红包
     *
     * @param help_id
     */
    public void newHelp(int help_id) {
        if (wef.get() != null) {
            model.newHelp(context, "newHelp", help_id, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC object) {
        if (object.getCode() == 200) {
            // A switch on a String throws NullPointerException when the tag is null. An unknown
            // tag falls through with nothing done, as there is no default.
            switch (object.getTag()) {
                case "findBargain":
                    if (wef.get() != null) {
                        // Each case casts the result to the type that tag's model call is expected
                        // to produce; a mismatch fails here with ClassCastException.
                        wef.get().findBargainSuccess((GoodsBargainDetailInfo) object.getResult());
                    }
                    break;
                case "newBargain":
                    if (wef.get() != null) {
                        wef.get().newBargainSuccess((GoodsBargainInfo) object.getResult());
                    }
                    break;
                case "findHelp":
                    if (wef.get() != null) {
                        wef.get().findHelpSuccess((GoodsHelpDetailInfo) object.getResult());
                    }
                    break;
                case "newHelp":
                    if (wef.get() != null) {
                        wef.get().newHelpSuccess((GoodsHelpInfo) object.getResult());
                    }
                    break;
            }

        } else if (object.getCode() == 1131) {
            if (object.getTag().equals("newHelp")) {
                UIHelper.showToast("发起助力失败,您已发起该商品的助力");
                if (wef.get() != null) {
                    wef.get().newHelpFail();
                }
            }
        } else if (object.getCode() == 1109) {
            if (object.getTag().equals("newBargain")) {
                UIHelper.showToast("发起砍价失败,您已发起该商品的砍价");
                if (wef.get() != null) {
                    wef.get().newBargainFail();
                }
            }
        } else if (object.getCode() == 1107) {//已结束
            if (object.getTag().equals("findBargain")) {
                UIHelper.showToast("该活动已结束");
                if (wef.get() != null) {
                    wef.get().findBargainFail();
                }
            }
        }else{
            UIHelper.showToast(object.getMessage());
        }

    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Transport failures show the exception message for all four tags; no fail callback
        // reaches the view.
        UIHelper.showToast(e.getMessage());
    }
}
