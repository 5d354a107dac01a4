/*
 * Callbacks for a news list screen. They receive the NewsHome data, an ad space and a list of ads,
 * with loadingException as the failure callback.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.NewsHome;

import java.util.List;

public interface INewsListView extends IBaseView {

    void findNewsHome(NewsHome newsHome);

    void loadingException();

    void findAdSpaceSuccess(AdSpaceInfo adInfo);

    void findNewsListAdSuccess(List<AdInfo> adInfos);
}
