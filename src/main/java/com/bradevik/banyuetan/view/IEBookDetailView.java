/*
 * One callback, receiving an e-book's catalog as a list of EBookCatalogInfo.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;

import java.util.List;

public interface IEBookDetailView extends IBaseView {
    void getEBookCatalogSuccess(List<EBookCatalogInfo> list);
}
