package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

/**
 * Marker view of the in-app web page, with no callbacks beyond those of IBaseView.
 */
public interface IWebInfoView extends IBaseView {
}
