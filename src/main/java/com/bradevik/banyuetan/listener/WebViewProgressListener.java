/*
 * Single callback telling the listener that a WebView page has finished loading.
 */
package com.bradevik.banyuetan.listener;

/**
 * WebView 加载进度监听：进度到 100 时回调。
 */
public interface WebViewProgressListener {

    void onProgressFinish();
}
