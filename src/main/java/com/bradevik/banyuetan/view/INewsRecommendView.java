/*
 * Callbacks that receive a NewsRecommendInfo list or an argument-free failure notice.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.NewsRecommendInfo;

import java.util.List;

public interface INewsRecommendView extends IBaseView {

    void findNewsRecommendSuccess(List<NewsRecommendInfo> recommendInfo);

    void findNewsRecommendFail();
}
