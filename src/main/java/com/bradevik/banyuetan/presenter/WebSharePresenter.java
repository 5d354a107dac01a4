/*
 * Empty presenter for IWebShareView that adds nothing to BasePresenter.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IWebShareView;

public class WebSharePresenter extends BasePresenter<IWebShareView> {

}
