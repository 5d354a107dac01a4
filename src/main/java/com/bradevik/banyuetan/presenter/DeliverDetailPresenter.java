/*
 * Fetches logistics tracking text for one shipment number and passes it to IDeliverDetailView.
 * getLogisticsMessage sends a request tagged "getLogisticsMessage" through DeliverDetailModel.
 * onSuccess delivers the result as a String on code 200 and toasts the server message otherwise,
 * and onFail toasts the exception message.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.DeliverDetailModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IDeliverDetailView;

public class DeliverDetailPresenter extends BasePresenter<IDeliverDetailView> implements ResultCallBackC {

    private DeliverDetailModel model = new DeliverDetailModel();
    private Context context;

    public DeliverDetailPresenter(Context context) {
        this.context = context;
    }

    public void getLogisticsMessage(String logisticsNo) {
        if (wef.get() != null) {
            // The logistics number is forwarded as given, and nothing is sent while wef.get()
            // returns null.
            model.getLogisticsMessage(context, "getLogisticsMessage", logisticsNo, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        if (response.getCode() == 200) {
            if (response.getTag().equals("getLogisticsMessage")) {
                if (wef.get() != null) {
                    wef.get().getLogisticsMessageSuccess((String) response.getResult());
                }
            }
        } else {
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());

    }
}
