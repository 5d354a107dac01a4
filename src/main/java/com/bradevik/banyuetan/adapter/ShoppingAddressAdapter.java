/*
 * Lists shipping addresses; each row shows the receiver and phone, the full address, and a
 * checkbox marking the default address.
 */
package com.bradevik.banyuetan.adapter;

import android.widget.CheckBox;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ShoppingAddressAdapter extends BaseQuickAdapter<AddressDataInfo, BaseViewHolder> {

    public ShoppingAddressAdapter(List<AddressDataInfo> data) {
        super(R.layout.adapter_shopping_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressDataInfo item) {
        // Province, city, county and street are joined with no separator. Name and mobile each
        // pass through checkEmptyReturnStr and are joined by one space.
        helper.setText(R.id.nameAndMobile, StringUtils.checkEmptyReturnStr(item.getReceiverName()) + " " + StringUtils.checkEmptyReturnStr(item.getMobile()))
                .setText(R.id.address, item.getProvince() + item.getCity() + item.getCounty() + item.getAddress());
        CheckBox defCheckBox = helper.getView(R.id.defCheckBox);
        // Checked only when def is 1. Setting it on every bind keeps a recycled row from showing
        // another address's state.
        defCheckBox.setChecked(item.getDef()==1);
    }
}
