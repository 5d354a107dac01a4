/*
 * Shows a web page in a WebView and shares a screenshot of it to social platforms through the
 * Umeng share SDK. initData reads webUrl, share_type and an optional comma-separated
 * limitShareTarget from the launching Intent, decides which share buttons are visible, and then
 * loads the page through initWebView. When WebViewClientImpl reports that the page has finished,
 * the WebView is revealed and the share bar appears a second later. Each share button captures the
 * current WebView as a bitmap and hands it, along with share_type, to UMShareUtils.
 * onActivityResult forwards results to UMShareAPI so the SDK can complete the share.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.presenter.WebSharePresenter;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IWebShareView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareWebActivity extends BaseActivity<IWebShareView, WebSharePresenter> implements IWebShareView, WebViewClientImpl.WebViewFinishListener {
    // 加载进度条
    private ProgressBar progressBar;
    // 页面的加载路径
    private String webUrl;

    private WebView mWebView;
    private View bottomView;
    private Button weFriendsBt;
    private Button qqZoneBt;
    private Button weChatBt;

    private Button weiBoBt;
    private Button qqBt;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // Must run before any WebView is created, that is, before setContentView inflates the
        // layout. It lets a capture of the WebView include content outside the visible area.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_share_web);
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) super.findViewById(R.id.pro_web_view_pb);
        weFriendsBt = (Button) super.findViewById(R.id.share_item_wefriends_bt);
        mWebView = (WebView) super.findViewById(R.id.pro_web_view_wv);
        bottomView = super.findViewById(R.id.layout_bottom_share_lin);
        qqZoneBt = (Button) super.findViewById(R.id.share_item_qqzone_bt);
        weChatBt = (Button) super.findViewById(R.id.share_item_wechat_bt);
        progressBar = (ProgressBar) super.findViewById(R.id.pro_web_view_pb);
        mWebView = (WebView) super.findViewById(R.id.pro_web_view_wv);
        cancelView = super.findViewById(R.id.layout_cancle);
        weiBoBt = (Button) super.findViewById(R.id.share_item_weibo_bt);
        qqBt = (Button) super.findViewById(R.id.share_item_qq_bt);
    }

    /**
     * Tapping this view closes the activity without sharing.
     */
    private View cancelView;
    @Override
    protected void initData() {
        this.webUrl = super.getIntent().getStringExtra("webUrl");
        // share_type defaults to 0 when the extra is absent and is passed unchanged to every share
        // call.
        this.share_type = super.getIntent().getIntExtra("share_type", 0);
        String limitShareTarget = super.getIntent().getStringExtra("limitShareTarget");
        // Tokens 1 to 5 map to WeChat, WeChat Moments, Weibo, QQ and QZone. For example, "1,3"
        // makes only the WeChat and Weibo buttons visible, and an unmatched token such as " 3"
        // with a leading space is ignored. Buttons that are not named keep whatever visibility the
        // layout gives them.
        if (limitShareTarget!=null) {
            String[] lsts = limitShareTarget.split(",");
            for (String t : lsts) {
                switch (t) {
                    case "1":
                        weChatBt.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        weFriendsBt.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        weiBoBt.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        qqBt.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        qqZoneBt.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            // Without the extra, all five targets are offered.
            weChatBt.setVisibility(View.VISIBLE);
            weFriendsBt.setVisibility(View.VISIBLE);
            weiBoBt.setVisibility(View.VISIBLE);
            qqBt.setVisibility(View.VISIBLE);
            qqZoneBt.setVisibility(View.VISIBLE);
        }
        // initWebView loads webUrl, so it is called only after that extra has been read.
        initWebView();
    }
    @Override
    protected void initListener() {
        cancelView.setOnClickListener(new ClickListener());
        weFriendsBt.setOnClickListener(new ClickListener());
        qqZoneBt.setOnClickListener(new ClickListener());
        weChatBt.setOnClickListener(new ClickListener());
        weiBoBt.setOnClickListener(new ClickListener());
        qqBt.setOnClickListener(new ClickListener());
    }
    @Override
    protected void onDelayClick(View view) {
        if (view.getId() == R.id.layout_cancle) {
            finish();
        } else if (view.getId() == R.id.share_item_wefriends_bt) {
            // The bitmap is taken at click time, so it reflects the page as currently rendered.
            // Every branch follows this capture-then-share pattern and differs only in the
            // SHARE_MEDIA target.
            Bitmap bitmap = Tools.captureWebView(mWebView);
            UMShareUtils.startUmengShareImg(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, this, this.share_type);
        } else if (view.getId() == R.id.share_item_wechat_bt) {

            Bitmap bitmap = Tools.captureWebView(mWebView);
            UMShareUtils.startUmengShareImg(SHARE_MEDIA.WEIXIN, bitmap, this, this.share_type);
        } else if (view.getId() == R.id.share_item_qqzone_bt) {

            Bitmap bitmap = Tools.captureWebView(mWebView);
            UMShareUtils.startUmengShareImg(SHARE_MEDIA.QZONE, bitmap, this, this.share_type);
        }  else if (view.getId() == R.id.share_item_qq_bt) {

            Bitmap bitmap = Tools.captureWebView(mWebView);
            UMShareUtils.startUmengShareImg(SHARE_MEDIA.QQ, bitmap, this, this.share_type);
        }  else if (view.getId() == R.id.share_item_weibo_bt) {
            Bitmap bitmap = Tools.captureWebView(mWebView);
            UMShareUtils.startUmengShareImg(SHARE_MEDIA.SINA, bitmap, this, this.share_type);
        }
    }

    @Override
    public WebSharePresenter createPresenter() {
        return new WebSharePresenter();


    }

    /**
     * 初始化WebView控件
     **/
    private void initWebView() {
        // All settings are applied before loadUrl at the end, so they take effect for the first
        // load.
        WebSettings settings = this.mWebView.getSettings();
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许通过js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 禁止缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // 存储
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);

        this.mWebView.setHorizontalScrollBarEnabled(false);//取消横向滚动条
        mWebView.setVerticalScrollBarEnabled(true);
        // 页面加载完成时回调 onPageFinished
        this.mWebView.setWebViewClient(new WebViewClientImpl(this));
        // 加载进度处理
        this.mWebView.setWebChromeClient(new WebChromeClientImpl(
                this.progressBar));
        // 开始加载
        this.mWebView.loadUrl(Tools.getSourceUrl(webUrl));
    }

    /**
     * Although declared after its use, this initialiser runs when the object is constructed,
     * before any lifecycle method, so the assignment in initData is not overwritten.
     */
    private int share_type = 0;

    @Override
    public void onPageFinished() {
        mWebView.setVisibility(View.VISIBLE);
        // The share bar is shown through a Handler post 1000 ms after the page becomes visible,
        // not at the same moment.
        new Handler().postDelayed(() -> {
            bottomView.setVisibility(View.VISIBLE);
        }, 1000);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Registered with the event bus, but onReceiveEvent only reads the event code and takes no
        // action on it.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        eventMessage.getCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform apps return share results to this activity; forwarding them to UMShareAPI lets
        // the Umeng SDK deliver its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
