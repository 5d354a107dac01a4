/*
 * Loads one help-detail record through GoodsMarketingModel and reports it to the view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.model.GoodsMarketingModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.IObtainFriendsHelpView;

public class ObtainFriendsHelpPresenter extends BasePresenter<IObtainFriendsHelpView> implements ResultCallBackC {
    private GoodsMarketingModel model = new GoodsMarketingModel();

    private Context context;

    public ObtainFriendsHelpPresenter(Context context) {
        this.context = context;
    }

    public void findHelpDetail(int helpId) {
        if (wef.get() != null) {
            model.findHelpDetail(context, "findHelpDetail", helpId, this);
        }
    }


    @Override
    public void onSuccess(BasicResponseC info) {
        // The tag is never checked. Since this presenter issues only findHelpDetail, every 200
        // reply is cast to GoodsHelpDetailInfo and every other code counts as a help-detail
        // failure.
        if (info.getCode() == 200) {
            if (wef.get() != null) {
                wef.get().findHelpDetailSuccess((GoodsHelpDetailInfo) info.getResult());
            }
        } else {
            if (wef.get() != null) {
                wef.get().findHelpDetailFail();
            }
        }
    }

    @Override
    public void onFail(Throwable error, String tag) {
        // Thrown errors are reported the same way as non-200 codes, and no message is shown.
        if (wef.get() != null) {
            wef.get().findHelpDetailFail();
        }
    }
}
