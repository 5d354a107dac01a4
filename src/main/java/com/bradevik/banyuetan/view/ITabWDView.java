package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.MyMessageInfo;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for the "我的" tab: the user's courses, e-books, points, counts and messages.
 */
public interface ITabWDView extends IBaseView {
    //我的课程
    void findMyCourseSuccess(List<CourseInfo> data);

    //我的电子书
    void findMyEBookSuccess(List<EBookInfo> eBookList);

    //我的积分
    void findMyIntegralSuccess(int integral);

    //各项数量
    void findPeopleCount(Map<String, Integer> peopleCountMap);

    //我的消息（名称拼写与请求一致）
    void finMyMessageListInfo(List<MyMessageInfo> data);
}
