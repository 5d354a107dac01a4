/*
 * Address-editing callbacks: one confirms a save, and a success and failure pair covers the
 * cascading province, city and district list.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AddressInfo;

import java.util.List;

public interface IAddressEditView extends IBaseView {
    //新增或修改收货地址
    void saveAddressSuccess();

    //获取全国所有级联地址（省、市、区）
    void findAddressAreas(List<AddressInfo> food);

    //获取全国所有级联地址（省、市、区）失败
    void findAddressAreasFail();
}
