/*
 * MVP base on top of the lazy fragment: the presenter is created once per fragment instance,
 * attached to the fragment before the view is inflated, and detached only in onDestroy, so it
 * survives view recreation. Helpers add a status-bar spacer to the header and gate actions behind
 * a login check that either prompts with a dialog or opens LoginActivity directly.
 */
package com.bradevik.banyuetan.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.widget.DialogHint;

/**
 * MVP 懒加载 Fragment 基类：创建视图前创建并绑定 Presenter，销毁时解绑；
 * 数据在第一次可见时由 loadData 加载（见 BaseLazyFragment）。
 */
public abstract class BaseMvpFragment<V extends IBaseView, P extends BasePresenter<V>> extends BaseLazyFragment {

    /**
     * Kept across view destruction; only onDestroy detaches it.
     */
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check keeps the first presenter when the view is recreated, for example when
        // returning from the back stack.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        // The fragment is attached only if it implements IBaseView, and the unchecked cast assumes
        // it implements V. Repeat calls just replace the weak reference with the same fragment.
        if (mPresenter != null && this instanceof IBaseView) {
            mPresenter.attachView((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Detaching here rather than in onDestroyView keeps the presenter bound while only the
            // view is rebuilt.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    /**
     * 在头部（R.id.fragment_header_content_layout）顶端加一个状态栏高度的占位 View，头部随之加高
     */
    public void addStatusBar(View rootView) {
        // Layouts without this header id are left untouched.
        ViewGroup headerContentLayout = rootView.findViewById(R.id.fragment_header_content_layout);
        if (headerContentLayout == null || mActivity == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight();
        View statusView = new View(mActivity);
        statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        headerContentLayout.addView(statusView, 0);
        ViewGroup.LayoutParams layoutParams = headerContentLayout.getLayoutParams();
        // Only a fixed pixel height is grown, because MATCH_PARENT and WRAP_CONTENT are negative
        // and a wrapping header already grows with the spacer. Example: a height of 144 with a 72
        // px status bar becomes 216.
        if (layoutParams != null && layoutParams.height > 0) {
            layoutParams.height += statusBarHeight;
            headerContentLayout.setLayoutParams(layoutParams);
        }
    }

    private int getStatusBarHeight() {
        // Reads the platform status_bar_height dimension; if it is missing the spacer has zero
        // height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否已登录（本地保存了用户信息）
     */
    public boolean isLogin() {
        // Any stored user info counts as logged in; no token or expiry is checked here.
        return UserManager.Instance().getUserInfo() != null;
    }

    /**
     * 已登录返回 true；未登录弹出登录提示并返回 false
     */
    public boolean isUserLogin() {
        if (isLogin()) {
            return true;
        }
        // Always prompts with the dialog, so callers just return when this yields false.
        requestLogin(true);
        return false;
    }

    /**
     * 请求登录
     *
     * @param showDialog true：先弹出登录提示对话框；false：直接打开登录页
     */
    protected void requestLogin(boolean showDialog) {
        if (mActivity == null) {
            return;
        }
        if (showDialog) {
            // The confirm action is the login launch; cancelling just closes the dialog.
            new DialogHint(mActivity, "您还没有登录，请先登录", "去登录", "取消", this::startLoginActivity).show();
        } else {
            startLoginActivity();
        }
    }

    /**
     * 同 requestLogin，但提示对话框不能用返回键或点外部关闭，只能选“去登录”或“取消”
     */
    protected void requestLoginNoClose(boolean showDialog) {
        if (mActivity == null) {
            return;
        }
        if (showDialog) {
            // setCancelable(false) blocks both the back key and touches outside the dialog.
            new AlertDialog.Builder(mActivity)
                    .setMessage("您还没有登录，请先登录")
                    .setCancelable(false)
                    .setPositiveButton("去登录", (dialog, which) -> startLoginActivity())
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            startLoginActivity();
        }
    }

    private void startLoginActivity() {
        if (mActivity != null) {
            // Started from the host activity, so no NEW_TASK flag is needed.
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }
}
