/*
 * Binds IMainView to BasePresenter and adds no requests or callbacks of its own.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IMainView;

public class MainPresenter extends BasePresenter<IMainView> {

}
