// Stand-in for the load-more listener of SmartRefreshLayout 1.x (com.scwang.smartrefresh),
// a library no registry serves.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
