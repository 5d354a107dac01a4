/*
 * Callbacks for a paper report. Fetching and both submit paths return a PagerReport, while
 * loadFail and submitAnswerFail carry none.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.PagerReport;

public interface IPoliticsReportView extends IBaseView {
    void loadFail();

    void findPaperReportSuccess(PagerReport pagerReport);

    void submitAnswerSuccess(PagerReport pagerReport);

    void submitCompactsAnswerSuccess(PagerReport pagerReport);

    void submitAnswerFail();
}
