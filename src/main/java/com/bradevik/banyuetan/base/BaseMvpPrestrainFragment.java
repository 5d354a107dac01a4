/*
 * MVP fragment built on BaseFragment instead of the lazy base, so loadData runs as soon as the
 * view is created. The presenter lifecycle is the same as in BaseMvpFragment: created once,
 * attached before inflation and detached in onDestroy.
 */
package com.bradevik.banyuetan.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * MVP 预加载 Fragment 基类：与 BaseMvpFragment 相同，但视图创建后立即 loadData，不等可见。
 */
public abstract class BaseMvpPrestrainFragment<V extends IBaseView, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check reuses the presenter across view recreation.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null && this instanceof IBaseView) {
            mPresenter.attachView((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Detaching in onDestroy rather than onDestroyView keeps the binding while the view is
        // only rebuilt.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();
}
