/*
 * Fetches the delivery addresses a shopper can choose from, and deletes one address, both through
 * ApiLoader. Each outcome goes to the caller's ResultCallBackC: a success carries the caller's TAG
 * on the response, and a failure passes the Throwable with that TAG.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class ShoppingAddressModel {

    //获取购物可选收货地址列表
    public void getAddress(Context context, final String TAG, final ResultCallBackC mResultCallBackC) {
        ApiLoader apiLoader = new ApiLoader();
        // Each call builds its own ApiLoader. The address list arrives inside one BasicResponseC,
        // with no paging.
        apiLoader.getAddress().subscribe(new DefaultObserver<BasicResponseC<List<AddressDataInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<AddressDataInfo>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //删除地址
    public void deleteAddress(Context context, final String TAG, long addressId, final ResultCallBackC mResultCallBackC) {
        ApiLoader apiLoader = new ApiLoader();
        // The numeric id is converted to text before the call. The raw BasicResponseC declares no
        // payload type.
        apiLoader.deleteAddress(String.valueOf(addressId)).subscribe(new DefaultObserver<BasicResponseC>(context, true) {
            @Override
            public void onSuccess(BasicResponseC response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

}
