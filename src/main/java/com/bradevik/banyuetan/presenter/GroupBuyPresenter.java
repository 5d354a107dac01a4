/*
 * Handles group buying for goods: listing groups by page, rows and group id, starting a group, and
 * fetching a goods item's group detail, all via GoodsMarketingModel with the method name as tag.
 * Code 200 routes the typed result to the matching view callback, and code 1121 is treated as a
 * failed group start. Other codes and transport errors only toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsGroupCreateInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupInfo;
import com.bradevik.banyuetan.model.GoodsMarketingModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IGroupBuyView;

public class GroupBuyPresenter extends BasePresenter<IGroupBuyView> implements ResultCallBackC {

    private Context mContext;
    private GoodsMarketingModel model;

    public GroupBuyPresenter(Context context) {
        model = new GoodsMarketingModel();
        mContext = context;
    }

    /**
     * 拉取商品拼团
     *
     * @param group_id
     */
    public void findGoodsGroup(int page, int rows, int group_id) {
        if (wef.get() != null) {
            model.findGoodsGroup(mContext, "findGoodsGroup", page, rows, group_id, this);
        }
    }

    /**
     * 参与商品拼团
     *
     * @param buy_id
     */
    public void newGoodsGroup(int buy_id) {
        if (wef.get() != null) {
            model.newGoodsGroup(mContext, "newGoodsGroup", buy_id, this);
        }
    }


    public void findGoodsGroupDetail(int  goodsId) {
        if (wef.get() != null) {
            model.findGoodsGroupDetail(mContext, "findGoodsGroupDetail",  goodsId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC object) {
        if (object.getCode() == 200) {
            if (object.getTag().equals("findGoodsGroup")) {
                if (wef.get() != null) {
                    // The result is cast to GoodsGroupInfo, so the model must return that type for
                    // this tag.
                    wef.get().findGoodsGroupSuccess((GoodsGroupInfo) object.getResult());
                }
            } else if (object.getTag().equals("newGoodsGroup")) {
                if (wef.get() != null) {
                    wef.get().newGoodsGroupSuccess((GoodsGroupCreateInfo) object.getResult());
                }
            } else if (object.getTag().equals("findGoodsGroupDetail")) {
                if (wef.get() != null) {
                    wef.get().findGoodsGroupDetailSuccess((GoodsGroupDetailInfo) object.getResult());
                }
            }
        } else if (object.getCode() == 1121) {
            UIHelper.showToast("开团失败，您已参加该商品的拼团");
            if(wef.get()!=null){
                wef.get().newGoodsGroupFail();
            }
        }else{
            UIHelper.showToast(object.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // toString() gives the exception class name plus its message, so this toast reads
        // differently from presenters that show getMessage().
        UIHelper.showToast(e.toString());
    }
}
