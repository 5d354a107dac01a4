/*
 * Lets a non-page object, such as a WebView JS interface, act as an MVP view: the constructor
 * stores the activity, creates the presenter and attaches this object if it implements IBaseView.
 * Nothing here detaches it, and the presenter holds it only weakly.
 */
package com.bradevik.banyuetan.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 不是页面的 MVP 持有者（如 WebView 的 JS 接口）：构造时创建 Presenter 并把自己绑定为 View。
 */
public abstract class BaseMvpListener<V extends IBaseView, P extends BasePresenter<V>> {

    protected AppCompatActivity mActivity;
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    public BaseMvpListener(AppCompatActivity activity) {
        this.mActivity = activity;
        mPresenter = createPresenter();
        // The unchecked cast assumes that a subclass implementing IBaseView also implements V.
        if (mPresenter != null && this instanceof IBaseView) {
            mPresenter.attachView((V) this);
        }
    }

    public abstract P createPresenter();
}
