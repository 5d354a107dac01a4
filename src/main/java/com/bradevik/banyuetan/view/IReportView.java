/*
 * Callbacks for a report form: submit success, and report types as a string-to-string map.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

import java.util.Map;

public interface IReportView extends IBaseView {
    void submitReportSuccess();

    void findReportTypeSuccess(Map<String, String> stringStringMap);
}
