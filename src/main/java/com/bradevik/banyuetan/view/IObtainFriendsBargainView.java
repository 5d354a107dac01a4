/*
 * Callbacks for a bargain page: the bargain detail or its failure, plus one detail callback each
 * for book, course and e-book goods.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;

public interface IObtainFriendsBargainView extends IBaseView {

    void findBargainDetailSuccess(GoodsBargainDetailInfo detailInfo);

    void findBargainDetailFail();

    void findBookDetailSuccess(BookInfo bookInfo);

    void findCourseDetailSuccess(CourseInfo info);

    void findEBookDetailSuccess(EBookInfo bookInfo);
}
