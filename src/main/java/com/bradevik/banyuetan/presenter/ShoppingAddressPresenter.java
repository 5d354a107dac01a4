/*
 * Manages the stored addresses: it loads them, deletes one by id, and sets a default by saving an
 * AddressDataInfo through AddressEditModel. The three tags route results in onSuccess to the
 * view's callbacks; delete and set-default pass no data to the view. On a thrown error, only the
 * load has its own view call, findAddressFail, which shows no toast. Other requests show the
 * throwable's text.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.AddressEditModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.model.ShoppingAddressModel;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IShoppingAddressView;

import java.util.List;

public class ShoppingAddressPresenter extends BasePresenter<IShoppingAddressView> implements ResultCallBackC {
    private ShoppingAddressModel model = new ShoppingAddressModel();
    private AddressEditModel saveModel = new AddressEditModel();
    private Context context;

    public ShoppingAddressPresenter(Context context){
        this.context = context;
    }

    //获取所有的地址
    public void getAddress(){
        if (wef.get() != null) model.getAddress(context,"getAddress",this);
    }

    //删除地址
    public void deleteAddress(long id){
        if (wef.get() != null) model.deleteAddress(context,"deleteAddress",id,this);
    }

    //设置默认地址
    public void setDefaultCheck(AddressDataInfo info){
        // Setting the default reuses the save request under its own tag, so the result goes to
        // setDefaultAddressCallBack.
        if (wef.get() != null) saveModel.saveAddress(context,"setDefaultCheck",info,this);
    }


    @Override
    public void onSuccess(BasicResponseC basicResponseC) {
        if (basicResponseC.getCode() == 200){
            if (basicResponseC.getTag().equals("getAddress")){
                // Unchecked List cast; the element type is not verified.
                if (wef.get() != null) wef.get().findAddressCallBack((List<AddressDataInfo>) basicResponseC.getResult());
            }else if (basicResponseC.getTag().equals("deleteAddress")){
                if (wef.get() != null) wef.get().deleteAddressCallBack();
            }else if (basicResponseC.getTag().equals("setDefaultCheck")){
                if (wef.get() != null) wef.get().setDefaultAddressCallBack();
            }
        }else {
            UIHelper.showToast(basicResponseC.getMessage());
        }
    }

    @Override
    public void onFail(Throwable e, String msg) {
        // For getAddress the view handles the failure and no toast appears. Any other tag shows
        // e.toString(), which includes the exception class name as well as the message.
        if (msg.equals("getAddress")){
            if (wef.get() != null) wef.get().findAddressFail();
        }else {
            UIHelper.showToast(e.toString());
        }
    }
}
