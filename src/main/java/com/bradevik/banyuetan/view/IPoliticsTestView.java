/*
 * Callbacks for a politics test screen. They deliver an ad space and an ad list, PoliticsTest
 * entries, a QuestionPaperInfo bank, a PagerReport and a ClockInfo sign-in record. loadingFail is
 * the only argument-free failure notice.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.ClockInfo;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PoliticsTest;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;

import java.util.List;

public interface IPoliticsTestView extends IBaseView {
    void loadingFail();

    void findAd(AdSpaceInfo adSpaceInfo);

    void findAdList(List<AdInfo> infos);

    void findPolitics(List<PoliticsTest> tests);

    /**
     * Receives a single QuestionPaperInfo, even though the parameter name is plural.
     */
    void findBanks(QuestionPaperInfo infos);

    void findPaperReportSuccess(PagerReport pagerReport);

    void findPoliticsSigned(ClockInfo obj);
}
