/*
 * Shows one news article in a WebView. initViews reads channelId and newsId from the launching
 * Intent and configures the WebView, and initData asks the presenter for the article. The
 * findNewsInfo view callback then either loads the resolved URL or switches to the retry button.
 * The loaded NewsInfo is kept so that the header share button and the two inline share rows can
 * build a share bean from it, and both do nothing until it is set. onPageFinished reveals the
 * share sections half a second after the page loads, and onDestroy tears down the WebView and
 * reports the seconds spent on the page as an analytics event.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.entity.SharedBean;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.presenter.NewsInfoPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.webView.JsInteraction;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.INewsInfoView;
import com.bradevik.banyuetan.widget.DialogShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class NewsInfoActivity extends BaseActivity<INewsInfoView, NewsInfoPresenter> implements INewsInfoView, WebViewClientImpl.WebViewFinishListener {
    /**点击的频道Id*/
    private long channelId;
    /**新闻ID*/
    private long newsId;
    /**新闻实体类*/
    private NewsInfo newsInfo;
    private ImageButton rightIb;
    private ImageButton exceptionIb;
    private ImageButton leftIb;
    private TextView headerTv;
    private ProgressBar progressBar;
    private WebView mWebView;
    /**
     * Set in onMyCreate. onDestroy subtracts it from the current time to get the whole seconds the
     * page stayed open.
     */
    private long startTime;
    private View toWxLayout;
    private View toPengyouquanLayout;
    private View dayLayout;
    private View rootLayout;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_news_info);
    }
    protected void initViews() {
        // Both IDs default to 0 when the extra is missing. newsId goes unchanged to the presenter,
        // and channelId is only stamped onto the loaded NewsInfo.
        channelId = getIntent().getLongExtra("channelId", 0);
        newsId = getIntent().getLongExtra("newsId", 0);

        rightIb = (ImageButton) findViewById(R.id.header_layout_right_operate_ib);
        exceptionIb = (ImageButton) findViewById(R.id.loading_data_exception_ib);
        leftIb = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        headerTv = (TextView) findViewById(R.id.header_layout_content_tv);
        progressBar = (ProgressBar) findViewById(R.id.pro_web_view_pb);
        mWebView = (WebView) findViewById(R.id.pro_web_view_wv);
        toWxLayout = findViewById(R.id.toWxLayout);
        toPengyouquanLayout = findViewById(R.id.toPengyouquanLayout);
        this.dayLayout = findViewById(R.id.dayLayout);
        this.rootLayout = findViewById(R.id.rootLayout);
        // Must run after mWebView and progressBar are looked up, because the chrome client is
        // given progressBar.
        initWebView();

        addStatusBar(false);
        // Only a background style of 2 switches to the dark palette. A null SetUpInfo or any other
        // value keeps the layout's own colours, and light() is not called here.
        SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
        if (setUpInfo != null){
            if (setUpInfo.getBackGroundStyle() == 2){
                dark();
            }
        }
    }

    @Override
    protected void initData() {
        headerTv.setText("详情");

        leftIb.setImageResource(R.mipmap.btn_back_new);
        rightIb.setImageResource(R.mipmap.btn_zhuanfa);

        // The result comes back through findNewsInfo or loadingException. The exception button in
        // onDelayClick repeats this same request.
        mPresenter.findNewsInfo(newsId);
    }

    @Override
    protected void initListener() {
        rightIb.setOnClickListener(new ClickListener());
        leftIb.setOnClickListener(new ClickListener());
        exceptionIb.setOnClickListener(new ClickListener());
        toWxLayout.setOnClickListener(new ClickListener());
        toPengyouquanLayout.setOnClickListener(new ClickListener());
    }
    /**
     * Branches on view id. The header share button opens the share dialog, the exception button
     * re-requests the same newsId, and the two share rows share straight to a fixed target without
     * the dialog.
     */
    protected void onDelayClick(View v) {
        if(v.getId() == R.id.header_layout_right_operate_ib) {
            shareOperate();
        }else if(v.getId() == R.id.loading_data_exception_ib) {
            mPresenter.findNewsInfo(newsId);
        }else if (v.getId() == R.id.toWxLayout){
            share(SHARE_MEDIA.WEIXIN);
        }else if (v.getId() == R.id.toPengyouquanLayout){
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    public NewsInfoPresenter createPresenter() {
        return new NewsInfoPresenter(this);
    }
    @Override
    public void findNewsInfo(NewsInfo newsInfo) {
        // An empty resolved URL is treated as a failed load. The article is then never stored, so
        // both share paths stay disabled.
        String htmlUrl = Tools.getSourceUrl(newsInfo.getHtmlUrl());
        if(!StringUtils.isEmpty(htmlUrl)) {
            rightIb.setVisibility(View.VISIBLE);
            exceptionIb.setVisibility(View.GONE);
        }else {
            //地址为空
            loadingException();
            return;
        }
        // channelId from the Intent is copied onto the entity before it is kept, so the stored
        // article carries the channel it was opened from.
        newsInfo.setChannelId(channelId);
        mWebView.loadUrl(htmlUrl);
        // Assigned only after a non-empty URL has started loading. shareOperate and share both
        // null-check this field.
        this.newsInfo = newsInfo;
    }
    @Override
    public void loadingException() {
        rightIb.setVisibility(View.GONE);
        exceptionIb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onDestroy() {
        if(mWebView != null){
            // Loads empty content and clears history, then detaches the WebView from its parent
            // before destroy() and nulls the field.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // Integer division truncates to whole seconds, so a stay of 65,900 ms is reported as 65.
        int residence = (int) ((System.currentTimeMillis() - startTime)/1000);
        LogUtils.e("友盟统计--详情页停留时长--"+residence+"秒,新闻ID--"+newsId);
        Map<String, Object> m = new HashMap<>();
        m.put("newsId", newsId);
        m.put("duration", residence);
        // newsId and the duration go to Umeng analytics as event news_detail_residence_time before
        // super.onDestroy runs.
        MobclickAgent.onEventObject(this, "news_detail_residence_time", m);
        super.onDestroy();
    }

    @Override
    public void onPageFinished() {
        // Re-measures the WebView with unconstrained width and height once the page has finished.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mWebView.measure(w, h);
        // The share and day sections are made visible 500 ms later. They are looked up again by id
        // rather than through the dayLayout field.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.dayLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.shareTopLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.shareLayout).setVisibility(View.VISIBLE);
            }
        },500);

    }
    private void initWebView(){
        // Favours fresh network content: no cache, JavaScript allowed to open windows, file
        // access, DOM and database storage, no zoom, and wide-viewport overview fitting.
        WebSettings webSettings = mWebView.getSettings();

        /*缓存的使用*/// 缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        //不使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置与JS交互的权限
        webSettings.setJavaScriptEnabled(true);
        //设置允许js弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许访问文件
        webSettings.setAllowFileAccess(true);
        // 禁止缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        //开启DomStorage缓存
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //开启图片加载
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, under
        // the WebView's mixed-content rules.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setBlockNetworkImage(false);
        // This activity, a WebViewFinishListener, is handed to the client. The chrome client is
        // given progressBar.
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        // Page scripts reach the JsInteraction object under the global name javaCode.
        mWebView.addJavascriptInterface(new JsInteraction(this), "javaCode");
    }

    /**
     * 弹出分享对话框
     */
    private void shareOperate() {
        // No-op until findNewsInfo has stored an article, so tapping share while loading or after
        // a failed load does nothing.
        if(newsInfo == null) {
            return;
        }
        int position = 2;
        SharedBean shareBean = DialogShare.createShareBean(this, newsInfo);
        DialogShare dialogShare = new DialogShare(this, shareBean, newsInfo, position, mWebView);
        dialogShare.show();
    }

    /**分享到微信好友，微信朋友圈*/
    private void share(SHARE_MEDIA shareType){
        if(newsInfo == null) {
            return;
        }
        int position = 2;
        SharedBean shareBean = DialogShare.createShareBean(this, newsInfo);
        DialogShare.startUmengShare(this, shareBean, position, shareType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so it sees the outcome of the activity it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this activity into event-bus delivery through onReceiveEvent, where only code 1007
        // is acted on.
        return true;
    }

    @Override
    public void onReceiveEvent(final EventMessage event) {
        int code = event.getCode();
        if(code == 1007) {
            //网络有问题
            loadingException();
        }
    }

    @Override
    public void dark() {
        // Applies the same grey to the divider, day section, root and share label, skipping any
        // that the layout lacks.
        super.dark();
        View line = findViewById(R.id.line);
        if (line != null){
            line.setBackgroundColor(Color.parseColor("#8C8C8C"));
        }
        if (dayLayout != null){
            dayLayout.setBackgroundColor(Color.parseColor("#8C8C8C"));
        }
        if (rootLayout != null){
            rootLayout.setBackgroundColor(Color.parseColor("#8C8C8C"));
        }
        View txtShareTo = findViewById(R.id.txtShareTo);
        if (txtShareTo != null){
            txtShareTo.setBackgroundColor(Color.parseColor("#8C8C8C"));
        }
    }

    @Override
    public void light() {
        // Reverses dark(): the divider gets its image back, the root turns white, the day section
        // loses its background and the share label turns white.
        super.light();
        View line =  findViewById(R.id.line);
        if (line != null){
            line.setBackgroundResource(R.mipmap.xiangqing_line);
        }
        if (rootLayout != null){
            rootLayout.setBackgroundResource(R.color.default_white);
        }
        if (dayLayout != null){
            dayLayout.setBackground(null);
        }
        View txtShareTo = findViewById(R.id.txtShareTo);
        if (txtShareTo != null){
            txtShareTo.setBackgroundColor(Color.WHITE);
        }
    }
}
