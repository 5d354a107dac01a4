/*
 * Presenter bound to IIntegralRecordView that adds no members beyond what BasePresenter provides.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IIntegralRecordView;

public class IntegralRecordPresenter extends BasePresenter<IIntegralRecordView> {
}
