/*
 * Shows one study-circle diary entry, passed as JSON in the intent, as the only row of a list
 * whose header holds the theme's name, time, audio button and a collapsible web page. initViews
 * builds the list and header from intent extras. initData asks PublishDiaryPresenter for the theme
 * detail by barId and subjectId, and findStudyCircleThemeDetailSuccess fills the header and loads
 * the content URL into the web view. The retry button deletes the diary through the presenter, and
 * delDiarySuccess then opens PublishDiaryActivity. A like or unlike stores the tapped row in
 * comPosition, which the presenter's success callbacks use to update that row's count.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.DynamicAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AlbumProgramItemBean;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.PublishDiaryPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UMShareUtils;
import com.bradevik.banyuetan.utils.webView.JsInteraction;
import com.bradevik.banyuetan.utils.webView.WebChromeClientImpl;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IPublishDiaryView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习圈  资源详情
 **/
public class DiaryRetryActivity extends BaseActivity<IPublishDiaryView, PublishDiaryPresenter> implements IPublishDiaryView,
        WebViewClientImpl.WebViewFinishListener {
    private ImageButton mLeftOperate;

    private TextView mTvContent;
    /**
     * Bar id from the intent, 0 when absent. It is used for the theme detail request and for
     * sharing, and it is passed on to PublishDiaryActivity after a delete.
     */
    private int barId;
    private Button mBtRetry;
    private Button mBtShare;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvLookMore;
    private ImageView mIvLookMore;
    /**
     * Changed only by the ll_look_more click, together with the web view's visibility and the
     * label; any value other than 0 or 1 would make that click do nothing.
     */
    private int openOrClose = 0;//0为关闭 1为打开
    private WebView mWebView;
    private RecyclerView mRvDynamic;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Holds the single diary parsed in initViews. Indexes here are data positions; the adapter's
     * header view puts each row one adapter position later.
     */
    private List<DiaryInfo> mList = new ArrayList<>();
    private DynamicAdapter dynamicAdapter;
    /**
     * Read once in initData; the like handler treats null as not logged in and asks for login
     * instead.
     */
    private UserInfo userInfo;//登录用户对象
    /**
     * Data position of the last like or unlike request, read back by diaryStarSuccess and
     * cancelDiaryStarSuccess to update that row.
     */
    private int comPosition;
    /**
     * Raw JSON of the diary, kept so the delete click can parse it again for the id.
     */
    private String diaryInfo;
    private String studyCircleName;
    private String studyCircleThemeCatalogName;
    /**
     * Null until the theme detail request succeeds; until then the header music click does
     * nothing.
     */
    private StudyCircleThemeCatalogInfo studyCircleThemeInfo;
    private int subjectId;
    private LinearLayout mLlLookMore;
    private LinearLayout mLlWebView;
    private ImageView mIvMusic;
    private ProgressBar progressBar;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diary_retry);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        // The diary arrives as JSON in the intent and becomes the list's only item.
        diaryInfo = getIntent().getStringExtra("diaryInfo");
        DiaryInfo info = new Gson().fromJson(diaryInfo, DiaryInfo.class);
        mList.add(info);
        mBtRetry = findViewById(R.id.bt_retry);
        mBtShare = findViewById(R.id.bt_share);
        mRvDynamic = findViewById(R.id.rv_dynamic);
        // With no item animator, notifyItemChanged after a like redraws the row without a change
        // animation.
        mRvDynamic.setItemAnimator(null);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        dynamicAdapter = new DynamicAdapter(0,mActivity, mList);
        mRvDynamic.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDynamic.setAdapter(dynamicAdapter);
        // The header takes adapter position 0, so the diary row sits at position 1.
        dynamicAdapter.addHeaderView(initHeader());
        dynamicAdapter.notifyDataSetChanged();
        // Both refresh and load more are off, which matches the empty listeners set in
        // initListener.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        addStatusBar(false);
        // The title, bar id and subject id come from the intent; initData sends barId and
        // subjectId to the presenter.
        studyCircleName = getIntent().getStringExtra("studyCircleName");
        mTvContent.setText(studyCircleName);
        barId = getIntent().getIntExtra("barId", 0);
        subjectId = getIntent().getIntExtra("subjectId", 0);
    }

    /**
     * Inflates the list header and keeps references to its views. Name and time start from intent
     * extras and are replaced by the theme detail in findStudyCircleThemeDetailSuccess.
     */
    private View initHeader() {
        View view = View.inflate(DiaryRetryActivity.this, R.layout.header_diary_retry, null);
        mTvName = view.findViewById(R.id.tv_name);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvLookMore = view.findViewById(R.id.tv_look_more);
        mIvLookMore = view.findViewById(R.id.iv_look_more);
        mLlLookMore = view.findViewById(R.id.ll_look_more);
        mLlWebView = view.findViewById(R.id.ll_web_view);
        mWebView = view.findViewById(R.id.pro_web_view_wv);
        progressBar = view.findViewById(R.id.pro_web_view_pb);
        mIvMusic = view.findViewById(R.id.iv_music);
        studyCircleThemeCatalogName = getIntent().getStringExtra("studyCircleThemeCatalogName");
        mTvName.setText(studyCircleThemeCatalogName);
        String createTime = getIntent().getStringExtra("createTime");
        mTvTime.setText(createTime);
        return view;
    }

    @Override
    public PublishDiaryPresenter createPresenter() {
        return new PublishDiaryPresenter(this);
    }

    @Override
    protected void initListener() {
        // onDelayClick branches on the ids of these same five views.
        mLeftOperate.setOnClickListener(new ClickListener());
        mBtRetry.setOnClickListener(new ClickListener());
        mBtShare.setOnClickListener(new ClickListener());
        mLlLookMore.setOnClickListener(new ClickListener());
        mIvMusic.setOnClickListener(new ClickListener());
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
        });
        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
        });
        // These ids are views inside the row. The header's iv_music has its own listener above and
        // plays the theme audio, while the row's plays the diary audio.
        dynamicAdapter.addChildClickViewIds(R.id.iv_likes, R.id.iv_header, R.id.iv_music);
        dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_likes) {
                if (userInfo != null) {
                    comPosition = position;
                    // isStar 1 means already liked, so the tap unlikes. Any other value likes, and
                    // first records a like event with the content and user ids, the user id empty
                    // when nobody is logged in.
                    if (mList.get(position).getIsStar() == 1) {//已点赞
                        mPresenter.cancelDiaryStar(mList.get(position).getId());
                    } else {//未点赞
                        Map<String, Object> map = new HashMap<>();
                        map.put("Um_Key_ContentName", mList.get(position).getBarname());
                        map.put("Um_Key_ContentID", "" + mList.get(position).getBarid());
                        map.put("Um_Key_ContentCategory", mList.get(position).getSubjectname());
                        map.put("Um_Key_PublisherID", "" + mList.get(position).getPeopleid());
                        // Re-read from UserManager here, apart from the userInfo field checked
                        // above.
                        UserInfo userInfo = UserManager.Instance().getUserInfo();
                        if (userInfo != null) {
                            map.put("Um_Key_UserID", "" + userInfo.getUserId());
                        } else {
                            map.put("Um_Key_UserID", "");
                        }
                        MobclickAgent.onEventObject(mActivity, "Um_Event_ContentLike", map);
                        mPresenter.diaryStar(mList.get(position).getId());
                    }
                } else {
                    requestLogin(true);//显示登录对话框
                }
            } else if (view.getId() == R.id.iv_music) {
                // The floating player is created first, then given the row's audio URL with a
                // title of the poster's name followed by 的动态.
                FloatViewManager.getInstance().createMusicFloatView(DiaryRetryActivity.this);
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(Tools.getSourceUrl(mList.get(position).getAudioFile()), mList.get(position).getPeoplename() + "的动态"));
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the logged-in user for the like check and requests the theme detail, which comes
        // back in findStudyCircleThemeDetailSuccess or findStudyCircleThemeDetailFail.
        super.initData();
        userInfo = UserManager.Instance().getUserInfo();
        mPresenter.findStudyCircleThemeDetail(barId, subjectId);
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.bt_retry) {
            // Parses the kept JSON again to get the diary id; success comes back in
            // delDiarySuccess.
            DiaryInfo info = new Gson().fromJson(diaryInfo, DiaryInfo.class);
            mPresenter.delDiary(info.getId());
        } else if (v.getId() == R.id.bt_share) {
            UMShareUtils.diaryShare(barId,studyCircleName,studyCircleThemeCatalogName,this);
        } else if (v.getId() == R.id.ll_look_more) {
            // State 0 expands: label 点击收起, down arrow, web view shown, then state 1. State 1
            // collapses back with 查看更多 and the up arrow.
            if (openOrClose == 0) {
                mTvLookMore.setText("点击收起");
                mIvLookMore.setImageResource(R.mipmap.ico_arrow_down_gray);
                mLlWebView.setVisibility(View.VISIBLE);
                openOrClose = 1;
            } else if (openOrClose == 1) {
                mTvLookMore.setText("查看更多");
                mIvLookMore.setImageResource(R.mipmap.ico_arrow_up_gray);
                mLlWebView.setVisibility(View.GONE);
                openOrClose = 0;
            }
        } else if (v.getId() == R.id.iv_music) {
            // Plays the theme audio only after the detail has loaded; the icon itself is shown
            // only when that audio is non-empty.
            if (studyCircleThemeInfo != null) {
                FloatViewManager.getInstance().createMusicFloatView(DiaryRetryActivity.this);
                FloatViewManager.getInstance().audioPlay(new AlbumProgramItemBean(Tools.getSourceUrl(studyCircleThemeInfo.getAudio()), studyCircleThemeInfo.getName()));
            }
        }
    }

    /**
     * Configures the header web view and loads the theme content. JavaScript is on and
     * JsInteraction is exposed to pages as javaCode. The chrome client drives the progress bar,
     * and the client gets this activity as its page-finished listener.
     */
    private void initWebView(String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(false);//设置是否支持缩放
        webSettings.setBuiltInZoomControls(false);
        // With built-in zoom off, this display flag has no visible effect.
        webSettings.setDisplayZoomControls(true);
        // No cache, so every load fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置 缓存模式
        webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);// 自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebView.setHorizontalScrollBarEnabled(false);//滚动条
        mWebView.setVerticalScrollBarEnabled(false);//滚动条
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebChromeClientImpl(progressBar));
        mWebView.addJavascriptInterface(new JsInteraction(this), "javaCode");
        // The URL goes through Tools.getSourceUrl, as the audio URLs do.
        mWebView.loadUrl(Tools.getSourceUrl(url));
    }

    @Override
    public void submitDiarySuccess(DiaryInfo diaryInfo) {

    }

    /**
     * After the diary is deleted, opens PublishDiaryActivity with the same bar id, subject id and
     * circle name in a Bundle under the key bundle.
     */
    @Override
    public void delDiarySuccess() {
        Bundle bundle = new Bundle();
        bundle.putInt("barId", barId);
        bundle.putInt("subjectId", subjectId);
        bundle.putString("studyCircleName", studyCircleName);
        JumpUtils.goNext(DiaryRetryActivity.this, PublishDiaryActivity.class, "bundle", bundle, true);
    }

    /**
     * Stores the detail for the music click and overwrites the header's name and time from it. It
     * shows the music icon only when an audio path is present, then loads the content URL.
     */
    @Override
    public void findStudyCircleThemeDetailSuccess(StudyCircleThemeCatalogInfo studyCircleThemeInfo) {
        this.studyCircleThemeInfo = studyCircleThemeInfo;
        mTvContent.setText(studyCircleName);
        mTvName.setText(studyCircleThemeInfo.getName());
        mTvTime.setText(studyCircleThemeInfo.getCreatetime());
        if(!StringUtils.isEmpty(studyCircleThemeInfo.getAudio())){
            mIvMusic.setVisibility(View.VISIBLE);
        }else {
            mIvMusic.setVisibility(View.GONE);
        }
        initWebView(studyCircleThemeInfo.getContenturl());
    }

    @Override
    public void uploadFileStudySuccess(String[] path) {

    }

    @Override
    public void findStudyCircleThemeDetailFail() {

    }

    /**
     * Marks the row liked and adds one to its count, for example 4 becomes 5; notifyItemChanged
     * adds one to comPosition for the header row.
     */
    @Override
    public void diaryStarSuccess(DiaryInfo.Star star) {
        mList.get(comPosition).setIsStar(1);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() + 1);
        dynamicAdapter.notifyItemChanged(comPosition + 1);
    }

    /**
     * Reverse of diaryStarSuccess: the row is unliked and its count drops by one, for example 5
     * becomes 4, at the same header-shifted position.
     */
    @Override
    public void cancelDiaryStarSuccess() {
        mList.get(comPosition).setIsStar(0);
        mList.get(comPosition).setStarNum(mList.get(comPosition).getStarNum() - 1);
        dynamicAdapter.notifyItemChanged(comPosition + 1);
    }

    @Override
    public void onPageFinished() {

    }
}
