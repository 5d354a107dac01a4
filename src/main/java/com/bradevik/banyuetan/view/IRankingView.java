/*
 * Callbacks for a ranking list, its failure, and a single RankInfo for one user.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.RankInfo;

import java.util.List;

public interface IRankingView extends IBaseView {

    void findRankingSuccess(List<RankInfo> rankInfo);

    void findRankingFail();

    void findUserRankingSuccess(RankInfo rankInfo);
}
