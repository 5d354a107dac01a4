/*
 * Binds IMyIntegralView to BasePresenter with no requests or callbacks of its own.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IMyIntegralView;

public class MyIntegralPresenter extends BasePresenter<IMyIntegralView> {

}
