/*
 * Web page pane that loads lazily: initViews sets up the WebView, loadData opens the URL from the
 * courseDetailPath argument, and onDestroyView tears the WebView down. loadData uses mWebView, so
 * it depends on initViews having run first.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseLazyFragment;

/**
 * 课程、图书、电子书、学习圈的"详情"页：加载参数 courseDetailPath 指向的介绍网页
 */
public class CourseIntroFragment extends BaseLazyFragment {

    private WebView mWebView;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_course_intro;
    }

    @Override
    protected void initViews(View view) {
        mWebView = view.findViewById(R.id.course_intro_wv);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is on, wide viewport with overview mode scales the page to the screen width,
        // and all zooming is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // 页面内跳转仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData() {
        Bundle bundle = getArguments();
        // A missing argument bundle, a missing key or an empty string all leave the WebView blank
        // rather than loading anything.
        String path = bundle == null ? null : bundle.getString("courseDetailPath");
        if (path != null && !path.isEmpty()) {
            mWebView.loadUrl(path);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The page is blanked, the view is detached and then destroyed, all before the super
            // call; the null check and the reset to null make a second call do nothing.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
