/*
 * Callbacks for one news article: findNewsInfo delivers it, and loadingException carries no data.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.NewsInfo;

public interface INewsInfoView extends IBaseView {
    void findNewsInfo(NewsInfo newsInfo);

    void loadingException();
}
