/*
 * Callbacks for address management: the address list, delete and set-default notices without data,
 * and a load failure.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AddressDataInfo;

import java.util.List;

public interface IShoppingAddressView extends IBaseView {
    void findAddressCallBack(List<AddressDataInfo> list);

    void deleteAddressCallBack();

    void setDefaultAddressCallBack();

    void findAddressFail();
}
