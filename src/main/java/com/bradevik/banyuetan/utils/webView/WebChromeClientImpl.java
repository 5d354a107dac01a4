/*
 * Shows a WebView page's loading progress on a ProgressBar and replaces JavaScript alerts with a
 * native AlertDialog. The one-argument constructor leaves the progress listener null, so only the
 * bar is updated.
 */
package com.bradevik.banyuetan.utils.webView;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.listener.WebViewProgressListener;

/**
 * WebChromeClient,处理加载进度和JS弹窗
 *
 */
public class WebChromeClientImpl extends WebChromeClient {
    private ProgressBar progressBar;
    private WebViewProgressListener mListener;

    public WebChromeClientImpl(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public WebChromeClientImpl(ProgressBar progressBar, WebViewProgressListener progessListener) {
        this.progressBar = progressBar;
        this.mListener = progessListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden and the optional listener is told loading finished; below that,
        // a value such as 40 shows a hidden bar again and sets its progress to 40.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            if (mListener!=null){
                mListener.onProgressFinish();
            }
        } else {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("确定",null);
        result.cancel();// 直接结束JS的alert等待，由原生对话框展示内容
        AlertDialog dialog = builder.create();
        dialog.show();
        // Returning true tells the WebView the alert was handled, so it shows no dialog of its
        // own.
        return true;
    }
}
