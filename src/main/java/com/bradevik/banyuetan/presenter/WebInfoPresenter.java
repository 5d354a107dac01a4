/*
 * Empty presenter for IWebInfoView that adds nothing to BasePresenter.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IWebInfoView;

public class WebInfoPresenter extends BasePresenter<IWebInfoView> {

}
