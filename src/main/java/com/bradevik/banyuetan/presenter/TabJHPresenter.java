/*
 * Keeps the context for the ITabJHView screen but sends no requests and handles no replies.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.ITabJHView;

public class TabJHPresenter extends BasePresenter<ITabJHView> {
    private Context context;

    public TabJHPresenter(Context context) {
        this.context = context;
    }


}
