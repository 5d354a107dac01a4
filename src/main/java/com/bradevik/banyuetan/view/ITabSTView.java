/*
 * A view type that adds no methods to IBaseView.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

public interface ITabSTView extends IBaseView {
    //for subclass
}
