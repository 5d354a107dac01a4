/*
 * E-book detail callbacks: a loaded EBookInfo, or a failure with no data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.EBookInfo;

public interface IEBookIntroduceView extends IBaseView {
    void findEBookDetailSuccess(EBookInfo book);
    void findEBookDetailFail();
}
