/*
 * Binds ICaptureMicaView to BasePresenter and adds no requests or callbacks.
 */
package com.bradevik.banyuetan.presenter;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.ICaptureMicaView;

public class CaptureMicaPresenter extends BasePresenter<ICaptureMicaView> {
}
