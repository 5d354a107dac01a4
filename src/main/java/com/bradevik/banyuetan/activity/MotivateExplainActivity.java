/*
 * Shows a static explanation of the incentive mode in a WebView with a progress bar, plus an agree
 * button. Pressing agree asks RandomExercisePresenter for goods, and findCompactsGoodsSuccess
 * turns the result into an order form and opens ConfirmOrderActivity. The screen subscribes to the
 * event bus and closes itself when an event with code 1016 arrives. The other IRandomExerciseView
 * callbacks and onPageFinished do nothing here.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.presenter.RandomExercisePresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.webView.JsInteraction;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IRandomExerciseView;

/**
 * 激励模式说明页
 */

public class MotivateExplainActivity extends BaseActivity<IRandomExerciseView, RandomExercisePresenter> implements IRandomExerciseView, WebViewClientImpl.WebViewFinishListener {

    private ImageButton mLeftOperate;
    private WebView mWebView;
    private ProgressBar progressBar;
    private String webUrl;
    private Button mBtMotivateExplainAgree;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motivate_explain);
    }

    @Override
    protected void initViews() {
        mLeftOperate=(ImageButton)findViewById(R.id.header_layout_left_operate_ib);
        TextView mContent_tv=(TextView)findViewById(R.id.header_layout_content_tv);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mContent_tv.setText("激励模式说明");
        progressBar = (ProgressBar) findViewById(R.id.pro_web_view_pb);
        mWebView = (WebView) findViewById(R.id.pro_web_view_wv);
        mBtMotivateExplainAgree = (Button) findViewById(R.id.bt_motivate_explain_agree);
        addStatusBar(false);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtMotivateExplainAgree.setOnClickListener(new ClickListener());
    }

    @Override
    protected void initData() {
        // initWebView must run after this line, because it loads the page from webUrl.
        webUrl = Tools.getSourceUrl("share/encourage/explain.html");//激励模式说明，静态页面
        initWebView();
    }

    @Override
    protected void onDelayClick(View view) {
        switch (view.getId()) {
            // Only the agree button is handled here; the back button's click, also routed through
            // ClickListener, has no case in this switch.
            case R.id.bt_motivate_explain_agree: {
                //申请激励模式
                mPresenter.findCompactsGoods();
                break;
            }
        }
    }

    @Override
    public RandomExercisePresenter createPresenter() {
        return new RandomExercisePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied, its history cleared and it is taken out of its parent before
        // destroy is called. Setting it to null makes the null check skip this block if it runs
        // again.
        if (null != mWebView) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 初始化WebView
     * **/
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //支持JS代码
        settings.setJavaScriptEnabled(true);
        //设置WebView缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持javascript窗口打开
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持文件系统
        settings.setAllowFileAccess(true);
        //不支持页面缩放
        settings.setSupportZoom(false);
        //不显示缩放控件
        settings.setBuiltInZoomControls(false);
        //设置Dom存储
        settings.setDomStorageEnabled(true);
        //开启数据库缓存
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);

        //关闭横向滑动条
        mWebView.setHorizontalScrollBarEnabled(false);
        //关闭垂直滑动条
        mWebView.setVerticalScrollBarEnabled(false);

        //添加交互对象（Html和Android）
        mWebView.addJavascriptInterface(new JsInteraction(this), "javaCode");
        // Page scripts reach JsInteraction under the name "javaCode". This activity is the
        // page-finish listener, and the chrome client drives progressBar.
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        // The loaded address is webUrl passed through Tools.getSourceUrl.
        mWebView.loadUrl(Tools.getSourceUrl(webUrl));
    }

    @Override
    public void findCompactsGoodsSuccess(EBookInfo eBookInfo) {
        Bundle bundle = new Bundle();
        // The order form goes under the key "orderFormInfo" inside a bundle that is passed under
        // "bundle". This screen stays open underneath and is closed later by the 1016 event.
        bundle.putParcelable("orderFormInfo", OrderUtils.createEBookOrderForm(eBookInfo, 0, 4));
        JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
    }

    @Override
    public void onReceiveEvent(EventMessage messageEvent) {
        switch (messageEvent.getCode()) {
            // Code 1016 is the only one handled. All other event codes are ignored.
            case 1016: {
                //激励模式申请成功 直接关闭
                finish();
                break;
            }
        }
    }

    @Override
    public void findCompactsQuestions(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void findQuestionsSuccess(QuestionPaperInfo questionPaperInfo) {

    }

    @Override
    public void findUserCompactsSuccess(CompactsInfo compactsInfo) {
        // 用户当前赞赏阶段信息返回成功（未使用）
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true is what lets onReceiveEvent receive the 1016 event.
        return true;
    }

    @Override
    public void onPageFinished() {

    }
}
