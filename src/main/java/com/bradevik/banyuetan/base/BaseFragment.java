/*
 * Base fragment that inflates the layout id a subclass returns and, once the view exists, runs
 * initViews, initListener, optional EventBus registration and loadData in that order, so data
 * loads as soon as the view is built rather than when it becomes visible. The EventBus
 * registration is undone in onDestroyView. The static fullHtml helper renders HTML that contains
 * images into a TextView.
 */
package com.bradevik.banyuetan.base;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bradevik.banyuetan.utils.MTagHandler;
import com.bradevik.banyuetan.utils.URLImageParser;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通（非 MVP）Fragment 基类：视图创建后立即 initViews → initListener → loadData。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and never cleared by this class, so code that runs before attach sees null.
     */
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        return inflater.inflate(setLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        // Registration comes after the views and listeners exist and before loadData, so events
        // posted while loading already reach onReceiveEvent.
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onViewCreated, so isRegisteredEventBus must return the same
        // value both times.
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
        super.onDestroyView();
    }

    protected abstract int setLayoutID();

    protected abstract void initViews(View rootView);

    protected void initListener() {
    }

    protected abstract void loadData();

    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    /**
     * 把带图片的 html（题干、解析）显示到 TextView：图片由 URLImageParser 加载，点击图片看大图
     */
    public static void fullHtml(TextView textView, String html, Context context) {
        // Null or empty html clears the view instead of being parsed.
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }
        MTagHandler tagHandler = null;
        // MTagHandler needs a FragmentManager, so it is only built for a FragmentActivity; for
        // other contexts the handler is null and Html.fromHtml uses its default tag handling.
        if (context instanceof FragmentActivity) {
            tagHandler = new MTagHandler(((FragmentActivity) context).getSupportFragmentManager());
        }
        textView.setText(Html.fromHtml(html, new URLImageParser(textView, context), tagHandler));
        // Without LinkMovementMethod, clickable spans in the parsed text would not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
