/*
 * Lazy-loading base fragment: the view is built eagerly, but loadData waits until the fragment is
 * resumed, is the visible ViewPager page and is not hidden. The two flags are shared by every
 * lifecycle callback, and each visibility change funnels into lazyLoad, which loads at most once
 * per view. Destroying the view resets both flags, so a recreated view loads again.
 */
package com.bradevik.banyuetan.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 懒加载 Fragment 基类：视图创建后 initViews → initListener，
 * 等第一次对用户可见（已 resume、ViewPager 中是当前页、没有被 hide）时才 loadData。
 * 视图销毁后再创建会重新加载。
 */
public abstract class BaseLazyFragment extends Fragment {

    protected FragmentActivity mActivity;

    /**
     * True only between onViewCreated and onDestroyView, so loading never runs against a missing
     * view.
     */
    private boolean isViewCreated = false;
    /**
     * Guards against a second load for the same view; it is cleared together with isViewCreated.
     */
    private boolean isDataLoaded = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
        // Must be set before the lazyLoad call, otherwise an already visible fragment would never
        // load on first creation.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the common case of a plain fragment: view created, then resumed, and this is the
        // first call where isResumed() is true.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires when a ViewPager page becomes current; for example, an offscreen page is resumed
        // but has the hint false, so it loads only when it is swiped to.
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only showing matters; hiding never triggers a load.
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
        // Resetting both flags means the next view gets a fresh load.
        isViewCreated = false;
        isDataLoaded = false;
        super.onDestroyView();
    }

    private void lazyLoad() {
        // All five conditions must hold at once. The flag is set before loadData so a callback
        // fired from inside loadData cannot start a second load.
        if (isViewCreated && !isDataLoaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            isDataLoaded = true;
            loadData();
        }
    }

    protected abstract int setLayoutID();

    protected abstract void initViews(View rootView);

    protected void initListener() {
    }

    /**
     * 第一次可见时调用
     */
    protected abstract void loadData();

    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }
}
