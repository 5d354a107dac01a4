/*
 * Lists e-book chapters. Purchase and free flags decide whether a chapter row is enabled, whether
 * its read label shows, and the title colour.
 */
package com.bradevik.banyuetan.adapter;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/*
 * 电子书目录
 */
public class EBookCatalogAdapter extends BaseQuickAdapter<EBookCatalogInfo, BaseViewHolder> {

    public EBookCatalogAdapter(List<EBookCatalogInfo> data) {
        super(R.layout.adapter_e_book_catalog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EBookCatalogInfo item) {
        helper.setText(R.id.tv_e_book_catalog_name, item.getName());
        // Bought (isbought 1): enabled, label hidden, dark title.
        if (item.getIsbought() == 1) {
            helper.setGone(R.id.tv_e_book_catalog_read, true)
                    .setEnabled(R.id.ll_e_book, true)
                    .setTextColor(R.id.tv_e_book_catalog_name, getContext().getResources().getColor(R.color.color_333333));
        } else {
            // Not bought with free 0: disabled, label hidden, grey title. Not bought with any
            // other free value: enabled with the read label shown, so the label marks only free
            // chapters not yet bought.
            if (item.getFree() == 0) {
                helper.setEnabled(R.id.ll_e_book, false)
                        .setGone(R.id.tv_e_book_catalog_read, true)
                        .setTextColor(R.id.tv_e_book_catalog_name, getContext().getResources().getColor(R.color.color_999999));
            } else {
                helper.setGone(R.id.tv_e_book_catalog_read, false)
                        .setEnabled(R.id.ll_e_book, true)
                        .setTextColor(R.id.tv_e_book_catalog_name, getContext().getResources().getColor(R.color.color_333333));
            }
        }
    }
}
