/*
 * Requests recommended news for a parent category and a source through NewsInfoModel and passes
 * the list to the view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.NewsInfoModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.INewsRecommendView;

import java.util.List;

public class NewsRecommendPresenter extends BasePresenter<INewsRecommendView> implements ResultCallBackC {
    private NewsInfoModel model = new NewsInfoModel();

    private Context context;

    public NewsRecommendPresenter(Context context) {
        this.context = context;
    }

    public void findNewsRecommend(int newsCategoryParentId, String utmSource) {
        if (wef.get() != null) {
            model.findNewsRecommend(context, "findNewsRecommend", newsCategoryParentId, utmSource, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC info) {
        if (info.getCode() == 200) {
            if ("findNewsRecommend".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsRecommendSuccess((List) info.getResult());
                }
            }
        } else {
            // For this tag the view is told of the failure and the server message is still shown,
            // because the toast below runs for every non-200 reply.
            if ("findNewsRecommend".equals(info.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsRecommendFail();
                }
            }
            UIHelper.showToast(info.getMessage());
        }
    }

    @Override
    public void onFail(Throwable error, String tag) {
        // Thrown errors only show a toast; findNewsRecommendFail is not called, so the view gets
        // no failure callback on this path.
        UIHelper.showToast(error.getMessage());
    }
}
