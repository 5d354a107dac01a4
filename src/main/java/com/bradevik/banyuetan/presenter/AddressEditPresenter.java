/*
 * Drives the address edit screen: it loads the area list and saves an address through
 * AddressEditModel. Results come back to onSuccess or onFail and are routed by the request tag.
 * Only a failed save is reported, as a toast, so a failed area lookup reaches neither the view nor
 * the user.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.AddressEditModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IAddressEditView;

import java.util.List;

public class AddressEditPresenter extends BasePresenter<IAddressEditView> implements ResultCallBackC {
    private Context context;
    private AddressEditModel model = new AddressEditModel();

    public AddressEditPresenter(Context context) {
        this.context = context;
    }

    public void findAddressAreas() {
        if (wef.get() == null) {
            return;
        }
        // Unlike saveAddress, the area lookup is made without the Context.
        model.findAddressAreas("findAddressAreas", this);
    }

    public void saveAddress(AddressDataInfo addressDataInfo) {
        if (wef.get() == null) {
            return;
        }
        model.saveAddress(context, "saveAddress", addressDataInfo, this);
    }

    @Override
    public void onSuccess(BasicResponseC responseC) {
        if (responseC.getCode() == 200) {
            if (responseC.getTag().equals("saveAddress")) {
                if (wef.get() != null) {
                    wef.get().saveAddressSuccess();
                }
            } else if (responseC.getTag().equals("findAddressAreas")) {
                if (wef.get() != null) {
                    // The result is cast to a raw List, so its element type is left for the view
                    // to handle.
                    wef.get().findAddressAreas((List) responseC.getResult());
                }
            }
        } else {
            if (responseC.getTag().equals("saveAddress")) {
                UIHelper.showToast(responseC.getMessage());
            }
        }
    }

    @Override
    public void onFail(Throwable throwable, String tag) {
        if (tag.equals("saveAddress")) {
            UIHelper.showToast("保存地址失败");
        }
    }
}
