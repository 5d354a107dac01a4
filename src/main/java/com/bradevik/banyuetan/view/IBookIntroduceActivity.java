/*
 * Book detail callbacks: one receives the loaded BookInfo and the other signals failure with no
 * data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BookInfo;

/**
 * 图书信息
 */
public interface IBookIntroduceActivity extends IBaseView {
    void findBookDetailSuccess(BookInfo book);
    void findBookDetailFail();
}
