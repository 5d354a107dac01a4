/*
 * Presents the news-channel picker: it asks NewsChannelModel for the channels of a classify name
 * and saves the user's chosen channel list, and each request carries a tag string. The model
 * reports back through onSuccess or onFail on this same object, and the tag in the reply decides
 * which view method gets the result. Requests are skipped while wef holds no view, and every
 * callback checks the view again because it may be gone by the time the reply arrives.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.model.NewsChannelModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.view.IAddNewChannelView;

import java.util.List;

public class AddNewChannelPresenter extends BasePresenter<IAddNewChannelView> implements ResultCallBackC {
    private Context context;
    private NewsChannelModel model = new NewsChannelModel();

    public AddNewChannelPresenter(Context context) {
        this.context = context;
    }

    public void findNewsChannels(String classifyName) {
        if (wef.get() == null) {
            return;
        }
        // The literal 1 goes to the model as the second argument, and the caller supplies the
        // name; BrandEngineeringPresenter calls the same method with 2 and an empty name.
        model.findNewsChannels(context, "findNewsChannels", 1, classifyName, this);
    }

    public void saveUserNewsChannels(List<NewsChannel> currUserNewsChannelList) {
        if (wef.get() == null) {
            return;
        }
        model.saveUserNewsChannels(context, "saveUserNewsChannels", currUserNewsChannelList, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        // Any code other than 200 reports loadingException, whatever the tag.
        if (responseC.getCode() == 200) {
            if ("findNewsChannels".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().findNewsChannels((NewsChannelList) responseC.getResult());
                }
            } else if ("saveUserNewsChannels".equals(responseC.getTag())) {
                if (wef.get() != null) {
                    wef.get().saveNewsChannels();
                }
            }
        } else {
            if (wef.get() != null) {
                wef.get().loadingException();
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        if (wef.get() != null) {
            wef.get().loadingException();
        }
    }
}
