package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

/**
 * Marker view of the shareable web page, with no callbacks beyond those of IBaseView.
 */
public interface IWebShareView extends IBaseView {
}
