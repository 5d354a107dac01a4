/*
 * Presenter for an ISetUpView that adds nothing to BasePresenter.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.ISetUpView;

public class SetUpPresenter extends BasePresenter<ISetUpView> {
}
