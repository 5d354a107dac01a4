/*
 * One data-free callback, confirming that an error report was submitted.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface IErrorFeedbackView extends IBaseView {
    //提交反馈
    void submitErrorReportSuccess();

}
