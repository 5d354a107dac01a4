/*
 * Fetches a single news item through NewsInfoModel and hands it to the view. A 200 reply tagged
 * findNewsInfo reaches findNewsInfo on the view. Any other code shows the server message as a
 * toast, and a thrown error is reported as loadingException.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.model.NewsInfoModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.INewsInfoView;

public class NewsInfoPresenter extends BasePresenter<INewsInfoView> implements ResultCallBackC {
    private NewsInfoModel model = new NewsInfoModel();

    private Context context;

    public NewsInfoPresenter(Context context) {
        this.context = context;
    }

    public void findNewsInfo(long newsId) {
        if (wef.get() != null) {
            model.findNewsInfo(context, "findNewsInfo", newsId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC info) {
        if (info.getCode() == 200) {
            if ("findNewsInfo".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsInfo((NewsInfo) info.getResult());
                }
            }
        } else {
            UIHelper.showToast(info.getMessage());
        }
    }

    @Override
    public void onFail(Throwable error, String tag) {
        // Every thrown error, whatever its tag, ends in loadingException; the error itself is not
        // shown.
        if (wef.get() != null) {
            wef.get().loadingException();
        }
    }
}
