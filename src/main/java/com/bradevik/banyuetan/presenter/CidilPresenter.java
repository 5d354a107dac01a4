/*
 * Loads three broadcast data sets through CidilModel: one CidilInfo summary, and two paged lists
 * of people and of orders. Each request is tagged with its own name, and both onSuccess and onFail
 * branch on that tag. The two paged lists have failure callbacks on the view, and these are called
 * for server errors as well as transport errors. A failed findBroadCastList reaches the user only
 * as a toast.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CidilInfo;
import com.bradevik.banyuetan.model.CidilModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ICidilView;

public class CidilPresenter extends BasePresenter<ICidilView> implements ResultCallBackC {

    private CidilModel model;
    private Context context;

    public CidilPresenter(Context context) {
        model = new CidilModel();
        this.context = context;
    }

    public void findBroadCastList() {
        if (wef.get() != null)
            model.findBroadCastList(context, "findBroadCastList", this);
    }

    /**
     * pageNum and pageSize go to the model unchanged; no range check happens here.
     */
    public void findBroadCastPeopleList(int pageNum, int pageSize) {
        if (wef.get() != null)
            model.findBroadCastPeopleList(context, "findBroadCastPeopleList", pageNum, pageSize, this);
    }

    public void findBroadCastOrderList(int pageNum, int pageSize) {
        if (wef.get() != null)
            model.findBroadCastOrderList(context, "findBroadCastOrderList", pageNum, pageSize, this);
    }

    @Override
    public void onSuccess(BasicResponseC bean) {
        // Each tag maps to one view method. The summary is cast to CidilInfo and both paged lists
        // to BaseLayPage.
        if (bean.getCode() == 200) {
            if (bean.getTag().equals("findBroadCastList")) {
                if (wef.get() != null)
                    wef.get().findDataCallBack((CidilInfo) bean.getResult());
            } else if (bean.getTag().equals("findBroadCastPeopleList")) {
                if (wef.get() != null)
                    wef.get().findBroadCastPeopleListSuccess((BaseLayPage) bean.getResult());
            } else if (bean.getTag().equals("findBroadCastOrderList")) {
                if (wef.get() != null)
                    wef.get().findBroadCastOrderListSuccess((BaseLayPage) bean.getResult());
            }
        } else {
            // On a non-200 code the paged tags first tell the view, and then the server message is
            // toasted for every tag, findBroadCastList included.
            if (bean.getTag().equals("findBroadCastPeopleList")) {
                if (wef.get() != null)
                    wef.get().findBroadCastPeopleListFail();
            } else if (bean.getTag().equals("findBroadCastOrderList")) {
                if (wef.get() != null)
                    wef.get().findBroadCastOrderListFail();
            }
            UIHelper.showToast(bean.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Logs the tag with the exception, then shows the exception's toString text, such as its
        // class name plus message, to the user.
        LogUtils.e(tag+"=="+e);
        UIHelper.showToast(e.toString());
        // Only the two paged tags get a failure callback; findBroadCastList failures end after the
        // toast.
        if (tag.equals("findBroadCastPeopleList")) {
            if (wef.get() != null)
                wef.get().findBroadCastPeopleListFail();
        } else if (tag.equals("findBroadCastOrderList")) {
            if (wef.get() != null)
                wef.get().findBroadCastOrderListFail();
        }
    }
}
