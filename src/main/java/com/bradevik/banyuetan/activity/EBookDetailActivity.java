/*
 * Displays one e-book chapter in a WebView and plays the chapters' audio through the AudioPlayer
 * instance, with a MusicLayout panel that shows progress and slides in or out. initViews reads the
 * intent extras, and initData requests the catalog. getEBookCatalogSuccess marks each chapter with
 * the bought flag, then init loads the page and queues one audio entry per chapter, starting at
 * clickPosition. A Handler reruns mUpdateProgress every 200 ms while audio plays. Event 1020
 * switches both the page and the audio to a catalog index. Each finished page load applies the
 * stored font size and light or dark theme.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.MediaPlayerManager;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.presenter.EBookDetailPresenter;
import com.bradevik.banyuetan.utils.AudioPlayer;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.webView.JsInteraction;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IEBookDetailView;
import com.bradevik.banyuetan.widget.EBookRelativeLayout;
import com.bradevik.banyuetan.widget.MusicLayout;
import com.bradevik.banyuetan.widget.MusicWebView;
import com.bradevik.banyuetan.widget.PlayActionButton;

import java.util.ArrayList;
import java.util.List;

public class EBookDetailActivity extends BaseActivity<IEBookDetailView, EBookDetailPresenter> implements IEBookDetailView,
        WebViewClientImpl.WebViewFinishListener, MusicWebView.MusicWebViewListener, Animation.AnimationListener {

    private ImageButton leftIb;
    private ImageButton exceptionIb;

    private ProgressBar progressBar;
    private MusicWebView mWebView;
    private WebSettings webSettings;
    private MusicLayout mLlEBookMusic;
    private EBookRelativeLayout mRlWebView;
    private PlayActionButton mLlPlayAction;

    private String contentUrl;
    private int goodsId;
    private int isBought;
    private int journal;

    private List<AlbumProgramItemBean> albumProgramItemBeanList = new ArrayList<>();
    private List<EBookCatalogInfo> mEBookCatalogList = new ArrayList<>();
    /**
     * Catalog index of the chapter whose audio plays first; it defaults to 0.
     */
    private int clickPosition = 0;

    /**
     * Used only to schedule mUpdateProgress; the callback returns false, so any message falls
     * through to the default handling.
     */
    private Handler mHandler = new Handler(msg -> false);

    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            // Player positions are in milliseconds and are divided down to whole seconds, so 65400
            // ms shows as 65.
            mLlEBookMusic.setMusicProgressState(
                    AudioPlayer.getInstance().getCurrentPosition() / 1000,
                    AudioPlayer.getInstance().getDuration() / 1000);
            // The runnable reposts itself, so the loop runs until removeCallbacks is called on it.
            mHandler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ebook_detail);
    }

    @Override
    protected void initViews() {
        leftIb = findViewById(R.id.header_layout_left_operate_ib);
        leftIb.setImageResource(R.mipmap.btn_back);
        exceptionIb = findViewById(R.id.loading_data_exception_ib);
        TextView contentTv = findViewById(R.id.header_layout_content_tv);
        contentTv.setText("详情");

        progressBar = findViewById(R.id.pro_web_view_pb);
        mWebView = findViewById(R.id.pro_web_view_wv);
        mLlEBookMusic = findViewById(R.id.music_layout);
        mRlWebView = findViewById(R.id.rl_web_view);
        mLlPlayAction = findViewById(R.id.ll_play_action);

        // This call must come after the findViewById calls above, because WebChromeClientImpl is
        // handed progressBar.
        initWebView();

        addStatusBar(false);

        journal = getIntent().getIntExtra("journal", 0);
        goodsId = getIntent().getIntExtra("eBookId", 0);
        isBought = getIntent().getIntExtra("isBought", 0);
        contentUrl = getIntent().getStringExtra("contentUrl");
        clickPosition = getIntent().getIntExtra("clickPosition", 0);
        // Calls hindAll on the floating music view, if one exists, while this screen plays its own
        // audio.
        if (FloatViewManager.getInstance().getMusicFloatView() != null) {
            FloatViewManager.getInstance().getMusicFloatView().hindAll();
        }
    }

    @Override
    protected void initData() {
        mPresenter.getEBookCatalog(goodsId);
    }

    @Override
    protected void initListener() {
        leftIb.setOnClickListener(new ClickListener());
        exceptionIb.setOnClickListener(new ClickListener());

        mWebView.setOnScrollUpOrDownListener(this);
        mRlWebView.setOnMyClickListener(new ClickListener());
        mLlPlayAction.setOnClickListener(new ClickListener());

        AudioPlayer.getInstance().setAudioPlayCallback(new AudioPlayer.onAudioPlayCallback() {
            @Override
            public void onPrepared() {
                mLlEBookMusic.setMusicProgressState(
                        AudioPlayer.getInstance().getCurrentPosition() / 1000,
                        AudioPlayer.getInstance().getDuration() / 1000);
                // Progress is shown once at once, and the 200 ms loop then keeps it current.
                mHandler.postDelayed(mUpdateProgress, 200);
                mLlPlayAction.setVisibility(View.VISIBLE);
                mLlEBookMusic.isShowPlay(true);
            }

            @Override
            public void onCompletion(int duration) {
                mLlPlayAction.setPlayStateImageSelected(false);
                // On completion the loop stops and progress resets to 0 over the full duration in
                // seconds.
                mHandler.removeCallbacks(mUpdateProgress);
                mLlEBookMusic.setMusicBtn();
                mLlEBookMusic.setMusicProgressState(0, duration / 1000);
            }

            @Override
            public void onInitSource() {

            }

            @Override
            public void onPlayStatus() {
                mLlEBookMusic.setMusicBtn();
                if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                    mLlPlayAction.setPlayStateImageSelected(true);
                } else {
                    mLlPlayAction.setPlayStateImageSelected(false);
                }
            }

            @Override
            public void onError(int what, int extra) {
                mLlPlayAction.setPlayStateImageSelected(false);
            }

            @Override
            public void audioUrlNull() {
                // With no audio url the play button is hidden, and so is the panel's play control.
                mLlPlayAction.setVisibility(View.GONE);
                mLlEBookMusic.isShowPlay(false);
            }
        });
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.loading_data_exception_ib) {
            LogUtils.e("重新加载");
        } else if (v.getId() == R.id.rl_web_view) {
            // Tapping the page toggles the panel: it shows if gone and hides if visible.
            playMusicLayoutShow(mLlEBookMusic.getVisibility() == View.GONE);
        } else if (v.getId() == R.id.ll_play_action) {
            // STARTED pauses and PAUSED resumes; any other status restarts the queue at index 0,
            // not at clickPosition.
            if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.STARTED) {
                AudioPlayer.getInstance().pause();
            } else if (AudioPlayer.getInstance().getStatus() == MediaPlayerManager.Status.PAUSED) {
                AudioPlayer.getInstance().resume();
            } else {
                AudioPlayer.getInstance().setPlayIndex(0);
                AudioPlayer.getInstance().play();
            }
        }
    }

    @Override
    public EBookDetailPresenter createPresenter() {
        return new EBookDetailPresenter(this);
    }

    @Override
    public void getEBookCatalogSuccess(List<EBookCatalogInfo> data) {
        // Each entry gets the bought flag from the intent before it is added, so the MusicLayout
        // built in init sees stamped entries.
        for (EBookCatalogInfo catalog : data) {
            catalog.setIsbought(isBought);
        }
        // addAll appends, so every success callback adds its entries to what is already there.
        mEBookCatalogList.addAll(data);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // The page is blanked, history cleared and the view detached from its parent before
            // destroy. The field is then nulled so the check above skips a second teardown.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // The player is released and the progress loop stopped, so the runnable no longer touches
        // the destroyed views.
        AudioPlayer.getInstance().release();
        mLlEBookMusic.onDestroy(mUpdateProgress);
        mHandler.removeCallbacks(mUpdateProgress);
    }

    private void initWebView() {
        webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用JS
        webSettings.setJavaScriptEnabled(true);
        //允许使用js操作弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // 是否支持缩放,默认为true
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置默认的编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        // Exposes a JsInteraction object to page JavaScript under the name javaCode.
        mWebView.addJavascriptInterface(new JsInteraction(this), "javaCode");
        mWebView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onPageFinished() {
        // Runs after every page load, including chapter switches from event 1020, so the settings
        // are applied to each new page. If no settings are stored, nothing is changed.
        SetUpInfo setUp = SetUpManager.Instance().getSetUpInfo();
        if (setUp != null) {
            int fontSize = setUp.getFontSize();
            // Font level maps to text zoom percent: 1 gives 100, 2 gives 119, 3 gives 125, and any
            // other value keeps 135.
            int textSize = 135;
            if (fontSize == 1) {
                textSize = 100;
            } else if (fontSize == 2) {
                textSize = 119;
            } else if (fontSize == 3) {
                textSize = 125;
            }
            webSettings.setTextZoom(textSize);

            // Style 1 calls the page's light() function and any other style calls dark(), so the
            // loaded page must define both.
            if (setUp.getBackGroundStyle() == 1) {
                mWebView.loadUrl("javascript:light()");
            } else {
                mWebView.loadUrl("javascript:dark()");
            }
        }
    }

    @Override
    public void scrollUp() {
        playMusicLayoutShow(false);
    }

    @Override
    public void scrollDown() {
        playMusicLayoutShow(true);
    }

    public void playMusicLayoutShow(Boolean status) {
        // Each branch checks the current visibility, so repeated scroll events do not restart the
        // same animation.
        if (status && mLlEBookMusic.getVisibility() == View.GONE) {
            mLlEBookMusic.setVisibility(View.VISIBLE);
            mLlEBookMusic.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_enter_from_bottom);
            mLlEBookMusic.startAnimation(animation);
        } else if (!status && mLlEBookMusic.getVisibility() == View.VISIBLE) {
            // The view stays VISIBLE while the exit animation runs; onAnimationEnd sets it GONE
            // only once the slide finishes.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_exit_from_bottom);
            animation.setAnimationListener(this);
            mLlEBookMusic.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the exit animation has this listener attached, so only the hide path ends here.
        mLlEBookMusic.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        if (event.getCode() == 1020) {
            // The event data is a catalog index, which must be within mEBookCatalogList. For
            // example, 2 loads chapter 2's page and plays audio queue entry 2.
            int clickPo = (int) event.getData();
            contentUrl = mEBookCatalogList.get(clickPo).getContenturl();
            mWebView.loadUrl(Tools.getSourceUrl(contentUrl));
            // The old loop is removed before play; onPrepared posts it again, so no two loops run
            // at once.
            mHandler.removeCallbacks(mUpdateProgress);
            AudioPlayer.getInstance().setPlayIndex(clickPo);
            AudioPlayer.getInstance().play();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true makes this activity receive events, so onReceiveEvent can handle event
        // 1020.
        return true;
    }

    private void init() {
        mLlEBookMusic.reInitView(this, mWebView, mEBookCatalogList);

        mWebView.loadUrl(Tools.getSourceUrl(contentUrl));

        albumProgramItemBeanList.clear();
        // Queue index i matches catalog index i, which event 1020 relies on when it uses one index
        // for both.
        for (int i = 0; i < mEBookCatalogList.size(); i++) {
            albumProgramItemBeanList.add(i, new AlbumProgramItemBean(mEBookCatalogList.get(i).getAudiourl(), ""));
        }
        LogUtils.e("clickPosition:" + clickPosition);
        // Audio starts at the chapter index passed in the intent.
        AudioPlayer.getInstance().setQueueAndIndex(albumProgramItemBeanList, clickPosition);
        AudioPlayer.getInstance().play();
    }

}
