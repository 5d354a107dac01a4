/*
 * Binds IMyDynamicView to BasePresenter and keeps a Context, but issues no requests and handles no
 * responses.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.view.IMyDynamicView;

public class MyDynamicPresenter extends BasePresenter<IMyDynamicView> {

    private Context context;

    public MyDynamicPresenter(Context context) {
        this.context = context;
    }
}
