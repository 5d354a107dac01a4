package com.bradevik.banyuetan.utils.networkUtils;

import android.app.Activity;
import android.content.Context;

import com.bradevik.banyuetan.widget.LoadingView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调：解析出的每个响应都交给 onSuccess（不论 code 是多少，由调用方判断），
 * 网络和解析错误交给 onFail。isShowLoading 为 true 时请求期间显示加载框。
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    private final Context context;
    private final boolean isShowLoading;
    private LoadingView loadingView;

    public DefaultObserver(Context context, boolean isShowLoading) {
        this.context = context;
        this.isShowLoading = isShowLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // 加载框是对话框，只能显示在还没关闭的页面上
        if (isShowLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingView = new LoadingView(context);
            loadingView.show();
        }
    }

    @Override
    public void onNext(T response) {
        hideLoading();
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        onFail(e);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (loadingView != null) {
            if (loadingView.isShowing() && !((Activity) context).isDestroyed()) {
                loadingView.hide();
            }
            loadingView = null;
        }
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(Throwable e);
}
