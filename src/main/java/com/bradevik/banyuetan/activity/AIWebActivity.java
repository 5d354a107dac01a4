/*
 * Hosts a WebView that loads the page named by the "webUrl" extra, under a header that shows the
 * "title" extra. initViews reads both extras and then configures the WebView, so loading starts as
 * soon as the views exist. PaxWebChromeClient is given the progress bar and receives the activity
 * results and permission results forwarded from this activity. onDestroy blanks the WebView,
 * detaches it and destroys it.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.listener.NoDoubleClickListener;
import com.bradevik.banyuetan.presenter.WebInfoPresenter;
import com.bradevik.banyuetan.utils.PaxWebChromeClient;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IWebInfoView;

public class AIWebActivity extends BaseActivity<IWebInfoView, WebInfoPresenter>
        implements IWebInfoView, WebViewClientImpl.WebViewFinishListener {

    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private TextView mRightOperate;
    private ProgressBar progressBar;
    private WebView mWebView;
    private TextView tv_my_integral;
    private TextView nickNameOrLogin;

    private String webUrl;
    private PaxWebChromeClient chromeClient;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ai_web);
    }

    @Override
    public WebInfoPresenter createPresenter() {
        return new WebInfoPresenter();
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mRightOperate = (TextView) findViewById(R.id.header_layout_right_operate_tv);
        mRightOperate.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.pro_web_view_pb);

        // getStringExtra returns null when an extra is absent, so both webUrl and title can be
        // null here.
        webUrl = getIntent().getStringExtra("webUrl");
        String title = getIntent().getStringExtra("title");
        mTvContent.setText(title);
        mWebView = (WebView) findViewById(R.id.pro_web_view_wv);
        // initWebView reads webUrl and progressBar, so it must run after both are assigned.
        initWebView();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new BaseActivity.ClickListener());
        // mRightOperate was set to GONE above, so this listener fires only if the view is made
        // visible again.
        mRightOperate.setOnClickListener(new BaseActivity.ClickListener());
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持访问文件
        settings.setAllowFileAccess(true);
        //支持缩放
        settings.setSupportZoom(false);
        //隐藏缩放图标
        settings.setBuiltInZoomControls(false);
        //设置是否支持dom
        settings.setDomStorageEnabled(true);
        //设置是否加载数据库
        settings.setDatabaseEnabled(true);
        //保存表单数据
        settings.setSaveFormData(true);
        //不允许file协议页面的跨站资源获取
        settings.setAllowFileAccessFromFileURLs(false);
        // Pages loaded from file URLs cannot read other files or cross-origin content, even though
        // general file access is switched on.
        settings.setAllowUniversalAccessFromFileURLs(false);
        //关闭滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        //设置客户端对象
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        //设置WebChromeClient
        chromeClient = new PaxWebChromeClient(this, progressBar);
        // The client is kept in a field so that onActivityResult and onRequestPermissionsResult
        // forward to this same instance.
        mWebView.setWebChromeClient(chromeClient);
        // webUrl is not loaded as given; Tools.getSourceUrl turns it into the URL that is actually
        // loaded.
        String sourceUrl = Tools.getSourceUrl(webUrl);
        mWebView.loadUrl(sourceUrl);
    }

    @Override
    public void onPageFinished() {

    }

    public class ClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            if (view.getId() == R.id.header_layout_left_operate_ib) {
                finish();
            } else {
                onDelayClick(view);
            }
        }
    }

    /**
     * 交给chromeClient处理页面选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result reaches the chrome client before super runs.
        chromeClient.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * 交给chromeClient处理权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // chromeClient is assigned only in initWebView, so it is null if results arrive before
        // that has run.
        if (chromeClient != null) {
            chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loading empty content and clearing history stops the current page before the view is
            // torn down.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // destroy() is called only after removeView has detached the WebView from its parent.
            // Nulling the field keeps later code from touching the destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
