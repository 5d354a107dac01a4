/*
 * Shows one lesson of a course: its video player, its handout PDF, and a purchase footer when the
 * course is not bought yet. initData asks CourseDetailPresenter for the course.
 * getCourseDetailListSuccess stores the result and then requests the catalog, and
 * getCourseCatalogSuccess picks the lesson to play and the handout to load. Clicks on the header,
 * play button, buy buttons and handout area are dispatched by view id in onDelayClick. For courses
 * joined through a plan (planId not 0), a timer started on play reports watched minutes to the
 * presenter every five minutes and again on stop. updatePlanLookLenSuccess then resets the
 * counters.
 */
package com.bradevik.banyuetan.activity;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.base.ForegroundCallbacks;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseHoursCategory;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.SharedBean;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.CourseDetailPresenter;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.OrderUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.UMStatisticsUtil;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.ICourseDetailView;
import com.bradevik.banyuetan.widget.DialogCourseDetail;
import com.bradevik.banyuetan.widget.DialogDownload;
import com.bradevik.banyuetan.widget.DialogDownloadHandout;
import com.bradevik.banyuetan.widget.DialogShare;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerObserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 新课程详情页
 */
public class NewCourseDetailActivity extends BaseActivity<ICourseDetailView, CourseDetailPresenter> implements ICourseDetailView, WebViewClientImpl.WebViewFinishListener {
    private LinearLayout mLlHeaderContentLayout;
    private TextView mTvContent;
    private ImageButton mLeftOperate;
    private ImageButton mRightOperate;
    private UserInfo userInfo;
    /**
     * Read from the launching intent in initViews, and 0 when the extra is absent; every presenter
     * call for catalog, cache and handouts uses it.
     */
    private int courseId;
    /**
     * A value of 0 means no lesson was requested; getCourseCatalogSuccess then takes the first
     * catalog entry and writes its id here, so plan watch-time reports carry that lesson's id.
     */
    private int courseHourId;
    private SuperPlayerView mSuperPlayerView;
    /**
     * Replaced by a new instance on each catalog result and null before that; the play click
     * treats null, or an empty url, as having no link.
     */
    private SuperPlayerModel model;
    private ImageView mIvVideoCover;
    private ImageView mIvVideoStart;
    private RelativeLayout mRvCourseFooter;
    private TextView mTvOriginalPrice;
    private TextView mTvNowPrice;
    private TextView mTvBuyNumber;
    private Button mBtGroupBuy;
    private Button mBtBuy;
    /**
     * Set in getCourseDetailListSuccess; getCourseCatalogSuccess and the click branches read it,
     * so the course result must arrive before the catalog is handled.
     */
    private CourseInfo mCourseInfo;
    private DialogCourseDetail dialogCourseDetail;
    /**
     * Filled only at the end of getCourseCatalogSuccess, after the lesson selection loop, and
     * indexed by videoPlayTag when play starts.
     */
    private List<CourseCatalog> mCourseCatalogList = new ArrayList<>();
    /**
     * Subset of the catalog whose entries have a non-empty handout, passed to the handout download
     * dialog.
     */
    private List<CourseCatalog> mCourseCatalogHandouts = new ArrayList<>();
    /**
     * Locally cached videos and handouts, replaced wholesale by the presenter's cache callbacks
     * and handed to the download dialogs.
     */
    private List<CourseHoursVideo> mCourseHoursVideos = new ArrayList<>();
    private List<CourseHoursHandout> mCourseHandouts = new ArrayList<>();
    /**
     * Index of the selected lesson in mCourseCatalogList, for example 2 when courseHourId matches
     * the third catalog entry.
     */
    private int videoPlayTag;//播放第几集
    private DialogDownload dialogDownload;
    private DialogDownloadHandout dialogDownloadHandout;
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Null until a catalog arrives, and an empty value is handled as a lesson without a handout,
     * which shows iv_null and removes the handout click.
     */
    private String courseDetailPath;//讲义url
    private String courseDetailName;//课时名称
    private String handoutName;//讲义名称
    private PDFView pdfView;
    private LinearLayout ll_handouts;
    private ImageView iv_handouts, iv_null;
    private TextView tv_handouts;
    /**
     * Overwritten with the max value of every progress callback, so it stays 0 until playback
     * reports progress, and onPlayEnd skips its completion check while it is 0.
     */
    private long videoDuration = 0;//视频总时长
    private boolean isPlayCompleted = false;//是否正常播放完毕
    /**
     * Minutes counted for the plan report: raised by 5 on each timer tick, set from elapsed time
     * on stop, and reset to 0 after a successful report.
     */
    private int playDuration = 0;//上传视频时长
    private boolean isPlan;
    private ForegroundCallbacks foregroundCallbacks;


    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // during video playback.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_course_detail);
    }

    @Override
    protected void initViews() {
        mLlHeaderContentLayout = findViewById(R.id.header_content_layout);
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mRightOperate = findViewById(R.id.header_layout_right_operate_ib);
        mRightOperate.setImageResource(R.mipmap.icon_wytk);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("课时详情");
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.superPlayerView);
        mIvVideoCover = findViewById(R.id.iv_video_cover);
        mIvVideoStart = findViewById(R.id.iv_video_start);
        mRvCourseFooter = findViewById(R.id.rl_course_footer_buy);
        mTvOriginalPrice = findViewById(R.id.tv_original_price);
        // Adds strike-through to the existing paint flags instead of replacing them, so the
        // standard price appears crossed out next to the current price.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置价格删除线
        mTvNowPrice = findViewById(R.id.tv_now_price);
        mTvBuyNumber = findViewById(R.id.tv_buy_number);
        mBtGroupBuy = findViewById(R.id.bt_group_buy);
        mBtBuy = findViewById(R.id.bt_buy);
        mWebView = (WebView) findViewById(R.id.pro_web_view_wv);
        progressBar = (ProgressBar) findViewById(R.id.pro_web_view_pb);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        ll_handouts = (LinearLayout) findViewById(R.id.ll_handouts);
        tv_handouts = (TextView) findViewById(R.id.tv_handouts);
        iv_handouts = (ImageView) findViewById(R.id.iv_handouts);
        iv_null = (ImageView) findViewById(R.id.iv_null);
        ll_handouts.setOnClickListener(new ClickListener());
        addStatusBar(false);

        // Intent extras are read here, before initData runs, because initData passes courseId to
        // the presenter.
        courseId = getIntent().getIntExtra("courseId", 0);
        courseHourId = getIntent().getIntExtra("courseHourId", 0);
        isPlan = getIntent().getBooleanExtra("isPlan", false);
        addStatusBar(false);

        /**
         * 监听播放进度
         */
        mSuperPlayerView.setSuperPlayerObserver(new SuperPlayerObserver() {
            @Override
            public void onPlayProgress(long progress, long max, long playable) {
                // Only the total is kept; the current position is read from the player when
                // playback ends.
                videoDuration = max;
            }
        });
    }

    /**
     * 在线获取PDF格式
     */
    private void getPdf(final String url) {
        // A one-slot array lets the background step and the UI-thread step share the stream, since
        // the anonymous class can only capture an effectively final local.
        final InputStream[] inputstream = new InputStream[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Opening the URL blocks on the network, so it runs in doInBackground; on
                    // IOException the slot stays null.
                    inputstream[0] = new URL(url).openStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the UI thread after the background step, so the PDF view is touched only
                // from the main thread.
                pdfView.fromStream(inputstream[0]).load();
            }
        }.execute();
    }

    @Override
    protected void initData() {
        // Without a logged-in user the cache lookups are skipped and both cache lists stay empty,
        // but the course detail is still requested.
        userInfo = UserManager.Instance().getUserInfo();
        if (userInfo != null) {
            //获取课程缓存
            mPresenter.getCourseHoursCache(courseId, userInfo.getUserId());
            //获取已缓存的讲义
            mPresenter.getCourseHoursHandouts(courseId, userInfo.getUserId());
        }
        //获取课程详情
        mPresenter.getCourseDetail(courseId);
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // 应用可以有WebView在解析一个页面的时候执行JavaScript脚本
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // 缩放操作
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(true);
        //其他细节操作
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        // Loads the current handout path, so courseDetailPath must be set before this method is
        // called.
        mWebView.loadUrl(courseDetailPath);

        // Returning true consumes the long press, so the WebView shows no text-selection or
        // context menu.
        mWebView.setOnLongClickListener(v -> {
            // Do nothing
            return true;
        });

    }

    @Override
    protected void initListener() {
        // Each view gets its own ClickListener instance; the actions for these ids are in
        // onDelayClick.
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());
        mIvVideoStart.setOnClickListener(new ClickListener());
        mBtBuy.setOnClickListener(new ClickListener());
        mBtGroupBuy.setOnClickListener(new ClickListener());
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                // In full screen the header, the handout area and both the PDF and the empty-state
                // image are hidden so only the player stays visible.
                mLlHeaderContentLayout.setVisibility(View.GONE);
                ll_handouts.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                iv_null.setVisibility(View.GONE);
            }

            @Override
            public void onStopFullScreenPlay() {
                mLlHeaderContentLayout.setVisibility(View.VISIBLE);
                addStatusBar(false);
                //默认显示文档讲义
                ll_handouts.setVisibility(View.VISIBLE);
                // Leaving full screen re-applies the same empty-or-present handout rule that
                // getCourseCatalogSuccess uses when the catalog is loaded.
                if (courseDetailPath == null || courseDetailPath.isEmpty()) {
                    ll_handouts.setOnClickListener(null);
                    iv_null.setVisibility(View.VISIBLE);
                } else {
                    ll_handouts.setOnClickListener(new ClickListener());
                    pdfView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlayEnd() {
                // Completion is accepted within 1000 of the total: with videoDuration 600000, any
                // progress from 599000 up counts, sets isPlayCompleted and closes the page.
                long progress = mSuperPlayerView.getProgress();
                if (videoDuration > 0) {
                    // 为了安全起见，减少1000毫秒的误差
                    if (progress >= videoDuration - 1000) {
                        isPlayCompleted = true;
                        UIHelper.showToast("课程播放完毕");
                        //自动关闭当前窗口
                        finish();
                    }
                }
            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onShowCacheListClick() {

            }

            @Override
            public void onStartFloatWindowPlay() {

            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {

            }
        });
        // Registered with the Application, so it also sees the app going to the background while
        // this page is open; onDestroy unregisters it.
        foregroundCallbacks = new ForegroundCallbacks();
        foregroundCallbacks.addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {

            }

            @Override
            public void onBecameBackground() {
                LogUtils.e("进入后台");
                // Pauses the player when the whole app goes to the background, in addition to the
                // pause in this activity's onPause.
                mSuperPlayerView.onPause();
            }
        });
        getApplication().registerActivityLifecycleCallbacks(foregroundCallbacks);
    }

    @Override
    protected void onDelayClick(View v) {
        // The header's right button needs a logged-in user; otherwise the login flow is requested
        // instead of opening CaptureMicaActivity.
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            if (userInfo == null) {
                requestLogin(false);
            } else {
                JumpUtils.goNext(mActivity, CaptureMicaActivity.class);
            }
        } else if (v.getId() == R.id.tv_download_video) {
            if (userInfo != null) {
                // Downloads require a bought course (isbought equal to 1) and at least one catalog
                // entry; the checks run in the order login, purchase, catalog size.
                if (mCourseInfo.getIsbought() != 1) {
                    UIHelper.showToast("未购买该课程");
                } else {
                    if (mCourseCatalogList.size() > 0) {
                        // Gets the full catalog plus the already cached videos, so the dialog can
                        // tell which lessons are cached.
                        dialogDownload = new DialogDownload(this, courseId, mCourseInfo, mCourseCatalogList, mCourseHoursVideos, 0);
                        dialogDownload.show();
                    } else {
                        UIHelper.showToast("该课程无视频目录");
                    }
                }
            } else {
                UIHelper.showToast("请先登录");
            }
        } else if (v.getId() == R.id.tv_download_handout) {
            if (userInfo != null) {
                if (mCourseInfo.getIsbought() != 1) {
                    UIHelper.showToast("未购买该课程");
                } else {
                    if (mCourseCatalogHandouts.size() > 0) {
                        dialogDownloadHandout = new DialogDownloadHandout(this, this, courseId, mCourseInfo, mCourseCatalogHandouts, mCourseHandouts, 0);
                        dialogDownloadHandout.show();
                    } else {
                        UIHelper.showToast("该课程无讲义");
                    }
                }
            } else {
                UIHelper.showToast("请先登录");
            }
        } else if (v.getId() == R.id.tv_course_detail) {
            if (dialogCourseDetail == null) {
                // Created once and reused on later clicks, so its URL comes from the course info
                // present at the first click.
                dialogCourseDetail = new DialogCourseDetail(this, Tools.getSourceUrl(mCourseInfo.getHtmlurl()));
            }
            dialogCourseDetail.show();
        } else if (v.getId() == R.id.iv_video_start) {
            // Play is refused until a catalog result has produced a model with a non-empty url.
            if (model == null || StringUtils.isEmpty(model.url)) {
                UIHelper.showToast("无法找到相关链接");
            } else {
                // Marks the selected catalog entry as playing, using the index chosen in
                // getCourseCatalogSuccess.
                mCourseCatalogList.get(videoPlayTag).setPlay(true);
                // The cover and start icon are removed before playback so the player surface is
                // visible.
                mIvVideoCover.setVisibility(View.GONE);
                mIvVideoStart.setVisibility(View.GONE);
                mSuperPlayerView.playWithModelNeedLicence(model);
                //统计播放视频
                UMStatisticsUtil.sendVideoPlay(this, model.title, userInfo.getUserId());
                //开始计时
                startConsumeTime();
                //如果有悬浮窗，暂时隐藏
                if (FloatViewManager.getInstance().getMusicFloatView() != null) {
                    // Hides a floating music view if one exists, so it does not play over the
                    // lesson video.
                    FloatViewManager.getInstance().getMusicFloatView().hindAll();
                }
            }
        } else if (v.getId() == R.id.bt_buy) {
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                // An ispromotion value of 1 passes 5 as the last argument to the order form
                // builder, and every other value passes 0.
                if (mCourseInfo.getIspromotion() == 1) {
                    bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(mCourseInfo, 0, 5));
                } else {
                    bundle.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(mCourseInfo, 0, 0));
                }
                JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", bundle, false);
            } else {
                requestLogin(true);
            }
        } else if (v.getId() == R.id.bt_group_buy) {
            if (userInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("goodsType", mCourseInfo.getGoodstype());
                bundle.putInt("goodsId", mCourseInfo.getId());
                bundle.putInt("goodsMole", mCourseInfo.getMold());
                bundle.putParcelable("course", mCourseInfo);
                // The same ispromotion codes as setDetailUI choose the page: 2 opens
                // GroupBuyActivity, while 3 and 4 open GoodsMarketingActivity with marketingType 0
                // or 1 and their own titles.
                if (mCourseInfo.getIspromotion() == 2) {//开团
                    JumpUtils.goNext(this, GroupBuyActivity.class, "bundle", bundle, false);
                } else if (mCourseInfo.getIspromotion() == 3) {//砍价
                    bundle.putInt("marketingType", 0);
                    bundle.putString("title", "邀请好友砍价");
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", bundle, false);
                } else if (mCourseInfo.getIspromotion() == 4) {//助力
                    bundle.putString("title", "好友助力");
                    bundle.putInt("marketingType", 1);
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", bundle, false);
                } else {
                    LogUtils.e("未知状态");
                }
            } else {
                requestLogin(true);
            }
        } else if (v.getId() == R.id.ll_handouts && courseDetailPath != null) {
            SharedBean sharedBean = new SharedBean();
            sharedBean.setTitle(handoutName);
            sharedBean.setDescription(handoutName);
            //根据条件分享
            if (courseDetailPath.isEmpty()) {
                // An empty path shows the empty-state image and removes the click; otherwise the
                // handout views are shown and the PDF is fetched again.
                ll_handouts.setOnClickListener(null);
                tv_handouts.setVisibility(View.GONE);
                iv_handouts.setVisibility(View.GONE);
                iv_null.setVisibility(View.VISIBLE);
            } else {
                ll_handouts.setOnClickListener(new ClickListener());
                tv_handouts.setVisibility(View.VISIBLE);
                iv_handouts.setVisibility(View.VISIBLE);
                iv_null.setVisibility(View.GONE);
                getPdf(courseDetailPath);
            }
            // The share dialog gets the handout URL, with the handout name as both title and
            // description, even when that URL is empty.
            sharedBean.setSharedUrl(courseDetailPath);
            new DialogShare(this, sharedBean, new NewsInfo(), 3, new WebView(this)).show();
        }
    }

    @Override
    public CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    @Override
    protected void onResume() {
        // Playback resumes only if the player still reports PLAYING, so a video the user left
        // paused stays paused.
        super.onResume();
        // 返回应用时恢复播放状态
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
            mSuperPlayerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Always pauses on leaving the screen; onResume is the only place it resumes.
        mSuperPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download dialog is hidden so it does not outlive the activity.
        if (dialogDownload != null) {
            dialogDownload.hide();
        }
        if (foregroundCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(foregroundCallbacks);
        }
        // The player is released and reset, and then the timer is stopped, which for a plan course
        // sends one last watch-time report.
        mSuperPlayerView.release();
        mSuperPlayerView.resetPlayer();
        stopConsumeTime();
        Log.e("playPause", "onDestroy");
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        // Event 1016 closes this page, while 1050 and 1051 reload the handout or video cache and
        // then reload the course detail, which also reloads the catalog.
        if (eventMessage.getCode() == 1016) {//退出当前课程详情页以及子页面
            finish();
        } else if (eventMessage.getCode() == 1050) {//更新讲义缓存
            //获取已缓存的课程讲义
            mPresenter.getCourseHoursHandouts(courseId, userInfo.getUserId());
            //获取已经购买的课程详情，更新本地视频数据
            mPresenter.getCourseDetail(courseId);
        } else if (eventMessage.getCode() == 1051) {//更新视频缓存
            //获取已缓存的课程
            mPresenter.getCourseHoursCache(courseId, userInfo.getUserId());
            //获取已经购买的课程详情，更新本地视频数据
            mPresenter.getCourseDetail(courseId);
        }
    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void getCourseDetailListSuccess(CourseInfo courseInfo) {
        // Stored before setDetailUI and before the catalog request, because both the footer and
        // the catalog handling read it.
        mCourseInfo = courseInfo;
        setDetailUI();
        //查询课程目录
        mPresenter.getCourseCatalog(courseId);
    }

    @Override
    public void getCourseDetailListFail() {
        // Without course info the page cannot work, so it closes after the toast.
        UIHelper.showToast("获取课程信息失败");
        finish();
    }

    @Override
    public void getEBookJournalCatalog(List<EBookInfo> eBookInfos) {

    }

    @Override
    public void getCacheNumSuccess(int num) {

    }

    @Override
    public void addCartSuccess(AddCartResult result) {

    }

    @Override
    public void findPlanDetailFail() {

    }

    @Override
    public void findPlanDetailSuccess(PlanInfo info) {

    }

    @Override
    public void updateCartCount(int count) {

    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void getCourseCacheSuccess(List<CourseHoursVideo> courseHoursVideos) {
        LogUtils.e("课程视频已添加缓存的数据");
        LogUtils.e(new Gson().toJson(courseHoursVideos));
        // The list is cleared and refilled instead of replaced, so a dialog holding this same list
        // instance sees the new contents.
        mCourseHoursVideos.clear();
        mCourseHoursVideos.addAll(courseHoursVideos);
    }

    @Override
    public void getCourseHandoutsSuccess(List<CourseHoursHandout> courseHoursHandouts) {
        LogUtils.e("课程讲义已添加缓存的数据");
        LogUtils.e(new Gson().toJson(courseHoursHandouts));
        mCourseHandouts.clear();
        mCourseHandouts.addAll(courseHoursHandouts);
    }

    @Override
    public void getEBookCatalogSuccess(List<EBookCatalogInfo> eCatlogInfos) {

    }

    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> courseCatalogInfoList) {
        // A new model is created on every catalog result; its url and title stay null if no entry
        // is selected below.
        model = new SuperPlayerModel();
        mCourseCatalogList.clear();
        mCourseCatalogHandouts.clear();
        // Lessons with a non-empty handout are collected for the handout dialog, and every entry
        // copies the course's bought flag.
        for (CourseCatalog bean : courseCatalogInfoList) {
            if (!StringUtils.isEmpty(bean.getHandout())) {
                mCourseCatalogHandouts.add(bean);
            }
            bean.setIsbought(mCourseInfo.getIsbought());
        }

        // With no requested lesson, the first entry is selected; an empty catalog leaves the model
        // empty and courseHourId at 0.
        if (courseHourId == 0) {
            if (courseCatalogInfoList.size() != 0) {
                model.url = courseCatalogInfoList.get(0).getVideourl();
                model.title = courseCatalogInfoList.get(0).getTitle();
                //加载封面
                GlideHelper.loadBitmap(this, Tools.getSourceUrl(courseCatalogInfoList.get(0).getCoverurl()), mIvVideoCover, GlideHelper.getBannerOptions());

                // Storing the chosen id makes later plan watch-time reports use this lesson.
                courseHourId = courseCatalogInfoList.get(0).getId();
                videoPlayTag = 0;
                mTvContent.setText(courseCatalogInfoList.get(0).getTitle());
                courseDetailPath = Tools.getSourceUrl(courseCatalogInfoList.get(0).getHandout());
                courseDetailName = courseCatalogInfoList.get(0).getTitle();
                handoutName = courseCatalogInfoList.get(0).getHandoutname();

                // Same empty-or-present handout rule as the other handout branches; a non-empty
                // path starts the PDF download at once.
                if (courseDetailPath.isEmpty()) {
                    ll_handouts.setOnClickListener(null);
                    tv_handouts.setVisibility(View.GONE);
                    iv_handouts.setVisibility(View.GONE);
                    iv_null.setVisibility(View.VISIBLE);
                } else {
                    ll_handouts.setOnClickListener(new ClickListener());
                    tv_handouts.setVisibility(View.VISIBLE);
                    iv_handouts.setVisibility(View.VISIBLE);
                    iv_null.setVisibility(View.GONE);
                    getPdf(courseDetailPath);
                }
            }
        } else {
            for (int i = 0; i < courseCatalogInfoList.size(); i++) {
                // Every entry whose id matches is applied, so if ids repeat, the last match
                // decides the video, title and handout; with no match the model keeps a null url.
                if (courseCatalogInfoList.get(i).getId() == courseHourId) {
                    model.url = courseCatalogInfoList.get(i).getVideourl();
                    model.title = courseCatalogInfoList.get(i).getTitle();
                    //加载封面
                    GlideHelper.loadBitmap(this, Tools.getSourceUrl(courseCatalogInfoList.get(i).getCoverurl()), mIvVideoCover, GlideHelper.getBannerOptions());
                    videoPlayTag = i;
                    mTvContent.setText(courseCatalogInfoList.get(i).getTitle());
                    courseDetailPath = Tools.getSourceUrl(courseCatalogInfoList.get(i).getHandout());
                    courseDetailName = courseCatalogInfoList.get(i).getTitle();
                    handoutName = courseCatalogInfoList.get(i).getHandoutname();

                    if (courseDetailPath.isEmpty()) {
                        ll_handouts.setOnClickListener(null);
                        tv_handouts.setVisibility(View.GONE);
                        iv_handouts.setVisibility(View.GONE);
                        iv_null.setVisibility(View.VISIBLE);
                    } else {
                        ll_handouts.setOnClickListener(new ClickListener());
                        tv_handouts.setVisibility(View.VISIBLE);
                        iv_handouts.setVisibility(View.VISIBLE);
                        iv_null.setVisibility(View.GONE);
                        getPdf(courseDetailPath);
                    }
                }
            }
        }
        // The catalog was cleared at the top, so after this line it holds only this result.
        mCourseCatalogList.addAll(courseCatalogInfoList);
    }

    @Override
    public void getCourseHoursV1Success(List<CourseHoursCategory> courseHoursCategory) {
        getCourseCatalogSuccess(null);
    }

    @Override
    public void updateLookLenSuccess() {
        LogUtils.e("更新视频观看进度成功");
    }

    @Override
    public void updatePlanLookLenSuccess() {
        // After a successful plan report, timing starts again from now with a zero count, so the
        // next report covers only the time after this one.
        startTime = System.currentTimeMillis();
        playDuration = 0;
        LogUtils.e("更新视频观看进度成功,计划");
        // Posts event 1027 so that other screens listening on the event bus learn that plan
        // progress changed.
        EventBusUtils.post(new EventMessage<>(1027));
    }

    private void setDetailUI() {
        // The buy footer is shown only when the course is not bought (isbought not 1); a bought
        // course hides it.
        if (mCourseInfo.getIsbought() != 1) {
            mRvCourseFooter.setVisibility(View.VISIBLE);
            // Prices are formatted to two decimals, so a standard price of 99.5 becomes "¥ 99.50".
            mTvOriginalPrice.setText("¥ " + String.format("%.2f", Double.valueOf(mCourseInfo.getStandardprice())));
            mTvNowPrice.setText("¥ " + String.format("%.2f", Double.valueOf(mCourseInfo.getPrice())));
            mTvBuyNumber.setText(mCourseInfo.getBuynum() + "人已购买");
            // ispromotion 2, 3 and 4 label the group button; any other value hides it, and the
            // onDelayClick branch for this button handles the same three codes.
            if (mCourseInfo.getIspromotion() == 2) {//开团
                mBtGroupBuy.setText("开团");
            } else if (mCourseInfo.getIspromotion() == 3) {//砍价
                mBtGroupBuy.setText("砍价");
            } else if (mCourseInfo.getIspromotion() == 4) {//助力
                mBtGroupBuy.setText("助力");
            } else {
                mBtGroupBuy.setVisibility(View.GONE);
            }
        } else {
            mRvCourseFooter.setVisibility(View.GONE);
        }
    }

    //计时-----------
    private long startTime;
    private final int REQUEST_PERMISSION_CODE = 0x1002;
    /**
     * 0 before the first play, 1 while timing, and 2 after stopConsumeTime has run.
     */
    private int tag = 0;//记录播放或暂停
    /**
     * Created on the main thread, so the five-minute runnable runs on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * 开始计时
     */
    private void startConsumeTime() {
        // Starting while already timing first closes the current session, so the minutes so far
        // are reported before the new session begins.
        if (tag == 1) {
            stopConsumeTime();
            Log.e("playPause", "startConsumeTime");
        }
        tag = 1;
        // Elapsed time for the stop report is measured from this moment.
        startTime = System.currentTimeMillis();
        //启动计划上传时长
        if (mCourseInfo.getPlanId() != 0) {//如果是计划加入了，才上传
            // 1000 * 60 * 5 ms is five minutes; the timer is posted only for plan courses, so
            // other courses never send periodic reports.
            handler.postDelayed(runnable, 1000 * 60 * 5);
        }
    }

    /**
     * 停止计时，计划内课程上报观看时长
     */
    private void stopConsumeTime() {
        //停止计时
        if (mCourseInfo != null) {
            // Only plan courses report. When started, a session of any length is reported as at
            // least 1 minute.
            if (mCourseInfo.getPlanId() != 0) {//如果是计划加入了，才上传
                //进行上传动作任务
                long endTime = System.currentTimeMillis();
                if (tag == 1) {
                    if (startTime != 0) {
                        // Minutes between start and now as computed by TimeUtil; a result of 0 is
                        // raised to 1 on the next lines.
                        playDuration = TimeUtil.getOffectMinutes(endTime, startTime);
                        if (playDuration == 0) {
                            playDuration = playDuration + 1;
                        }
                        LogUtils.e("上报时长" + playDuration);
                        mPresenter.updatePlanLookLen(courseHourId, "" + playDuration);
                    }
                }
            }

            // Pending ticks are removed, and tag is set to 2, for plan and non-plan courses
            // whenever course info exists.
            handler.removeCallbacks(runnable);
            tag = 2;
        }
    }


    /**
     * 播放5分钟更新数据
     */
    Runnable runnable = new Runnable() {
        public void run() {  //这个方法在5分钟后会被调用
            // Each tick adds five minutes to the running count and reports the total. For example,
            // the ticks after 5 and 10 minutes send 5 and then 10 if no success callback reset the
            // count.
            playDuration = playDuration + 5;
            LogUtils.e("上报时长" + playDuration);
            mPresenter.updatePlanLookLen(courseHourId, "" + playDuration);
            // Reposts itself, so ticks repeat every five minutes until stopConsumeTime removes the
            // callback.
            handler.postDelayed(this, 1000 * 60 * 5);
        }
    };
}
