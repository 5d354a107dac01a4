package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;

/**
 * Marker view for my wallet; it has no callbacks of its own.
 */
public interface IMyWalletView extends IBaseView {

    // for Subclass
}
