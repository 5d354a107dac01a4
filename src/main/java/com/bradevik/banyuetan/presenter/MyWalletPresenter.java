/*
 * Declares a presenter for IMyWalletView that adds nothing to BasePresenter.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IMyWalletView;

public class MyWalletPresenter extends BasePresenter<IMyWalletView> {
}
