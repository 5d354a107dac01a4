/*
 * Shows a web page inside a bottom dialog. The constructor builds the layout, wires the close
 * icon, then configures the WebView and loads the given URL in a single pass. During loading,
 * WebChromeClientImpl drives the progress bar, and WebViewClientImpl reports back to this object
 * through onPageFinished. Callers use show and setCancelable, and the close icon is the only way
 * to hide the dialog.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;

/**
 * 课程详情弹窗
 */
public class DialogCourseDetail implements WebViewClientImpl.WebViewFinishListener {
    private DialogView mCourseIntroDialog;
    private final ImageView mIvDel;
    private final WebView mWebView;
    private final ProgressBar progressBar;

    public DialogCourseDetail(Context context, String url) {
        mCourseIntroDialog = DialogManager.getInstance().initView(context, R.layout.dialog_course_detail, Gravity.BOTTOM);
        mIvDel = (ImageView)mCourseIntroDialog.findViewById(R.id.iv_del);
        mWebView = (WebView)mCourseIntroDialog.findViewById(R.id.pro_web_view_wv);
        progressBar = (ProgressBar)mCourseIntroDialog.findViewById(R.id.pro_web_view_pb);

        // Both steps run before show, so the page can already be loading while the dialog is still
        // hidden.
        initListener();
        initWebView(url);
    }

    private void initListener() {
        mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * 展示
     */
    public void show() {
        DialogManager.getInstance().show(mCourseIntroDialog);
    }

    /**
     * 关闭
     */
    private void hide() {
        DialogManager.getInstance().hide(mCourseIntroDialog);
    }

    /**
     * 设置触摸外部是否可以消费
     *
     * @param cancelable true 消失 ，false不消失
     */
    public void setCancelable(boolean cancelable) {
        mCourseIntroDialog.setCancelable(cancelable);
    }

    private void initWebView(String url) {
        // Every setting below is applied before loadUrl, so the first load already uses it.
        WebSettings webSettings = mWebView.getSettings();
        //设置是否可以执行js代码
        webSettings.setJavaScriptEnabled(true);
        //设置webView页面是否自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode opens the page zoomed out so that its
        // full width fits the view.
        webSettings.setLoadWithOverviewMode(true);

        // With zoom support off and built-in zoom controls disabled, the display-controls setting
        // below has no visible effect.
        webSettings.setSupportZoom(false);
        //设置webView进行缩放
        webSettings.setBuiltInZoomControls(false);

        //设置是否在webView中显示缩放控件
        webSettings.setDisplayZoomControls(true);
        //设置WebView使用缓存的情况：
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
        //设置允许执行JS window.open()打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置默认文字编码
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setHorizontalScrollBarEnabled(false); //不显示横向的Bar
        mWebView.setVerticalScrollBarEnabled(false);


        //注册网页访问配置
        mWebView.setWebViewClient(new WebViewClientImpl(this));

        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));

        // Both clients are installed before this call so that callbacks from the first load,
        // including progress updates, reach them.
        mWebView.loadUrl(url);

        //禁用长按图片
        mWebView.setOnLongClickListener(view -> true);
    }


    /**
     * 界面加载完成
     */
    @Override
    public void onPageFinished() {
    }
}
