/*
 * Poster-sharing screen that shows a web page and lets the user share a screenshot of it.
 * initWebView configures the WebView, sends load progress to mProgressBar, and passes this
 * activity to WebViewClientImpl as its WebViewFinishListener. The onPageFinished callback reveals
 * the share bar 500 ms later. recommendLinkCallBack loads the URL it receives after passing it
 * through Tools.getSourceUrl. Tapping the WeChat button captures the WebView as a bitmap and, if
 * the capture succeeds, hands it to ShareManager with this activity as the UMShareListener, whose
 * callbacks report each stage as a toast.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.manager.ShareManager;
import com.bradevik.banyuetan.presenter.RecommendPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.SDCard;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.WebViewScreenshot;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IRecommendView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 分享海报
 */
public class RecommendActivity extends BaseActivity<IRecommendView, RecommendPresenter> implements IRecommendView, WebViewClientImpl.WebViewFinishListener, UMShareListener {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private LinearLayout mBottomView;
    private TextView mTvInvitingDetails;
    private Button mBtWeChat;
    private Button mBtWeFriends;
    private TextView mTvCancel;

    /**
     * Holds the screenshot from the most recent WeChat tap; it is replaced on each tap and read by
     * startUMShare.
     */
    private Bitmap bitmap;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend);
    }

    @Override
    protected void initViews() {
        mWebView = (WebView) findViewById(R.id.pro_web_view_wv);
        mProgressBar = (ProgressBar) findViewById(R.id.pro_web_view_pb);
        mBottomView = (LinearLayout) findViewById(R.id.layout_bottom_share_lin);
        mTvInvitingDetails = (TextView) findViewById(R.id.layout_inviting_details);
        mBtWeChat = (Button) findViewById(R.id.share_item_we_chat_bt);
        mBtWeFriends = (Button) findViewById(R.id.share_item_we_friends_bt);
        mTvCancel = (TextView) findViewById(R.id.layout_cancel);
        initWebView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvInvitingDetails.setOnClickListener(new ClickListener());
        mBtWeChat.setOnClickListener(new ClickListener());
        mBtWeFriends.setOnClickListener(new ClickListener());
        mTvCancel.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.layout_inviting_details) {
            JumpUtils.goNext(this, InvitingDetailsActivity.class);
        } else if (v.getId() == R.id.share_item_we_chat_bt) {
            // The capture happens at tap time, so it shows what the WebView renders at that
            // moment; a null result means the tap does nothing.
            bitmap = WebViewScreenshot.getWebViewBitmap(this, mWebView);
            if (bitmap != null) {
                startUMShare(SHARE_MEDIA.WEIXIN);
            }
        } else if (v.getId() == R.id.share_item_we_friends_bt) {
        } else if (v.getId() == R.id.layout_cancel) {
            finish();
        }
    }

    @Override
    public RecommendPresenter createPresenter() {
        return new RecommendPresenter(this);
    }

    @Override
    public void onPageFinished() {
        // new Handler() binds to the looper of the calling thread, so the Runnable runs there
        // after 500 ms and the share bar stays hidden until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBottomView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @Override
    public void recommendLinkCallBack(String url) {
        mWebView.loadUrl(Tools.getSourceUrl(url));
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // The cache directory and cache mode are set only when SDCard reports external storage;
        // otherwise the WebView keeps its default cache mode.
        if (SDCard.SDCardExist(MyApp.mContext)) {
            //页面缓存目录
            File file = new File(SDCard.getSDCardPath(MyApp.mContext), "/bytC/html/");
            // mkdirs also creates any parent directories that are missing.
            if (!file.exists()) {// 判断文件夹是否存在
                file.mkdirs();// 如果不存在则创建
            }
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // JavaScript, DOM storage and database support are turned on for the loaded page.
        settings.setJavaScriptEnabled(true);//设置支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置支持js打开新窗口
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setSupportZoom(false);// 设置是否支持缩放
        settings.setBuiltInZoomControls(false);// 设置是否使用内置的缩放机制
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);
        //隐藏Scrollbar
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClientImpl(this));//设置监听事件
        mWebView.setWebChromeClient(new WebChromeClientImpl(mProgressBar));
    }

    /**
     * 分享网页截图
     *
     * @param SHARE_MEDIA 分享平台
     */
    private void startUMShare(SHARE_MEDIA SHARE_MEDIA) {
        // Guard against sharing without an image: the user is told to refresh the page and nothing
        // is sent.
        if (bitmap == null) {
            UIHelper.showToast("分享的图片加载失败，请重新刷新页面！");
            return;
        }
        // Passing this activity as the listener sends the outcome to the onStart, onResult,
        // onError and onCancel toasts below.
        ShareManager.Instance().shareBitmap(this, bitmap, SHARE_MEDIA, this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        UIHelper.showToast("开始");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        UIHelper.showToast("成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        UIHelper.showToast("错误");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        UIHelper.showToast("取消");
    }
}
