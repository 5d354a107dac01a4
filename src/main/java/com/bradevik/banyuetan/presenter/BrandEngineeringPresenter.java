/*
 * Serves the brand engineering screen: it loads the channel list, the brand info and the special
 * for a brand's news item, all through NewsChannelModel. Each reply is routed by its tag to a
 * typed view method. Any failure, from a non-200 code or a transport error, ends in loadingFail,
 * and only the non-200 case also shows the server message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BrandInfo;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.Special;
import com.bradevik.banyuetan.model.NewsChannelModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IBrandEngineeringView;

public class BrandEngineeringPresenter extends BasePresenter<IBrandEngineeringView> implements ResultCallBackC {
    private Context mContext;
    private NewsChannelModel model = new NewsChannelModel();

    public BrandEngineeringPresenter(Context context) {
        this.mContext = context;
    }

    public void findNewsChannels() {
        if (wef.get() == null) {
            return;
        }
        // An empty classify name is sent together with the literal 2, while AddNewChannelPresenter
        // sends 1 and a name from its caller to the same model method.
        String classifyName = "";
        model.findNewsChannels(mContext, "findNewsChannels", 2, classifyName, this);
    }

    public void getBrandInfo() {
        if (wef.get() == null) {
            return;
        }
        model.getBrandInfo(mContext, "getBrandInfo", this);
    }

    /**
     * brandName and newsId go to the model as given, and the reply is cast to Special.
     */
    public void nationBrand(String brandName, long newsId) {
        if (wef.get() == null) {
            return;
        }
        model.nationBrand(mContext, "nationBrand", brandName, newsId, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        if (responseC.getCode() == 200) {
            if ("findNewsChannels".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsChannels((NewsChannelList) responseC.getResult());
                }
            } else if ("getBrandInfo".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().getBrandInfoSuccess((BrandInfo) responseC.getResult());
                }
            } else if ("nationBrand".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().nationBrandSuccess((Special) responseC.getResult());
                }
            }
        } else {
            UIHelper.showToast(responseC.getMessage());
            if (wef.get() != null) {
                wef.get().loadingFail();
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        if (wef.get() != null) {
            wef.get().loadingFail();
        }
    }
}
