/*
 * Shows one course: its details, its lesson list (flat or grouped by category), a video player for
 * the chosen lesson, and buttons to download videos or handouts, buy, or start a promotion.
 * initViews reads the intent extras and builds the adapter. initData asks the presenter for cached
 * videos, handouts and the course detail. getCourseDetailListSuccess stores mCourseInfo and then
 * loads either the grouped or the flat catalog, and that callback fills mCourseCatalogList, the
 * model, courseHourId and videoPlayTag. Player callbacks report the watch position through
 * updateLookLen, and plan courses also report watched minutes from a timer. EventBus messages
 * refresh the caches or close the screen.
 */
package com.bradevik.banyuetan.activity;

import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CourseCatalogAdapter;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.base.ForegroundCallbacks;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseCatalogCategory;
import com.bradevik.banyuetan.entity.CourseCatalogItem;
import com.bradevik.banyuetan.entity.CourseHoursCategory;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.MortalsBytMyCourse;
import com.bradevik.banyuetan.entity.PlanInfo;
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
import com.bradevik.banyuetan.view.ICourseDetailView;
import com.bradevik.banyuetan.widget.CategoryItemDecoration;
import com.bradevik.banyuetan.widget.DialogCourseDetail;
import com.bradevik.banyuetan.widget.DialogDownload;
import com.bradevik.banyuetan.widget.DialogDownloadHandout;
import com.google.gson.Gson;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.model.SuperPlayerObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 *
 */
public class CourseDetailActivity extends BaseActivity<ICourseDetailView, CourseDetailPresenter> implements ICourseDetailView {
    /**
     * Tag used for the player lifecycle log lines in the observer below.
     */
    private static final String TAG = "SuperPlayerView";
    private LinearLayout mLlHeaderContentLayout;
    private ImageButton mLeftOperate, mRightOperate;
    private TextView mTvContent, mTvCourseName, mTvCourseHourNum, mTvCourseTheme, mTvDownloadVideo, mTvBuyNumber, mTvOriginalPrice, mTvNowPrice, mTvIntegralNumber;
    private Button mBtBuy, mBtGroupBuy;
    private RelativeLayout mRvCourseFooter, mRlGoodsFooterIntegral;
    private RecyclerView mRvCourseCatalog;
    private CourseCatalogAdapter courseCatalogAdapter;
    private CourseInfo mCourseInfo;
    private UserInfo userInfo;
    /**
     * Where the screen was opened from; 13 makes setDetailUI show the points-exchange footer
     * instead of the price footer.
     */
    private int source;
    private SuperPlayerView mSuperPlayerView;
    private SuperPlayerModel model;
    private ImageView mIvVideoCover, mIvVideoStart;
    /**
     * Index into mCourseCatalogList of the lesson currently loaded; progress, seek and the start
     * button all read that list at this index.
     */
    private int videoPlayTag;

    /**
     * Flat list of every lesson in catalog order, filled by both catalog callbacks; the adapter is
     * built on this same list object.
     */
    private List<CourseCatalog> mCourseCatalogList = new ArrayList<>(); // 课时目录集合
    private List<CourseCatalog> mCourseCatalogHandouts = new ArrayList<>(); // 课程讲义集合
    private List<CourseHoursVideo> mCourseHoursVideos = new ArrayList<>(); // 缓存视频集合
    private List<CourseHoursHandout> mCourseHandouts = new ArrayList<>(); // 缓存课程讲义集合
    /**
     * courseHours comes from the intent and is only compared against the loaded lesson count to
     * pick the footer text.
     */
    private int courseId, courseHours;

    private DialogDownload dialogDownload;
    private DialogDownloadHandout dialogDownloadHandout;
    private DialogCourseDetail dialogCourseDetail;
    private boolean isPlan;
    private String courseDetailPath;
    /**
     * Request code shared by both storage permission prompts and checked in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode = 1001;
    private IntegralCommodityInfo integralCommodityInfo;
    private long startTime;  //开始学习时间（毫秒）
    /**
     * Minutes of study for the current plan report; reset to 0 after each successful plan report.
     */
    private int playDuration = 0;  //上报时长
    private long lastRequetTime = 0;
    /**
     * Timer state: 0 before the first start, 1 while timing, 2 after stopConsumeTime.
     */
    private int tag = 0; //标记
    /**
     * Lesson to open; 0 means none was requested, so the catalog callbacks pick the most recently
     * watched lesson or the first one.
     */
    private int courseHourId;   //课时id
    private CategoryItemDecoration categoryItemDecoration;
    private ForegroundCallbacks foregroundCallbacks;

    TextView tv_type;   //是否更新完

    private Handler handler = new Handler();

    /**
     * Plan heartbeat, scheduled by startConsumeTime only when the course has a plan id. Every
     * 300000 ms (5 minutes) it adds 5 minutes and reports the total, then reschedules itself until
     * stopConsumeTime removes it. If a success callback has reset playDuration to 0 in between,
     * each run reports 5; otherwise the total climbs 5, 10, 15.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            playDuration += 5;
            LogUtils.e("上报时长" + playDuration);
            mPresenter.updatePlanLookLen(courseHourId, playDuration + "");
            handler.postDelayed(this, 300000);
        }
    };

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the activity is shown, so playback is not interrupted by the
        // display timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_course_detail);
    }

    @Override
    protected void initViews() {
        mLlHeaderContentLayout = (LinearLayout) findViewById(R.id.header_content_layout);
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);

        mRightOperate = (ImageButton) findViewById(R.id.header_layout_right_operate_ib);
        mRightOperate.setImageResource(R.mipmap.icon_wytk);

        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("课时详情");

        mRvCourseCatalog = (RecyclerView) findViewById(R.id.rv_course_catalog);
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.superPlayerView);

        mIvVideoCover = (ImageView) findViewById(R.id.iv_video_cover);
        mIvVideoStart = (ImageView) findViewById(R.id.iv_video_start);

        mRvCourseFooter = (RelativeLayout) findViewById(R.id.rl_course_footer_buy);
        mRlGoodsFooterIntegral = (RelativeLayout) findViewById(R.id.rl_goods_footer_integral);

        mTvIntegralNumber = (TextView) findViewById(R.id.tv_now_integral);

        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        // Adds the strike-through flag to the original price while keeping the view's other paint
        // flags.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvNowPrice = (TextView) findViewById(R.id.tv_now_price);
        mTvBuyNumber = (TextView) findViewById(R.id.tv_buy_number);

        mBtGroupBuy = (Button) findViewById(R.id.bt_group_buy);
        mBtBuy = (Button) findViewById(R.id.bt_buy);

        addStatusBar(false);

        // A points-exchange item, when passed, supplies the course id; otherwise goods_id is used,
        // defaulting to -1.
        integralCommodityInfo = (IntegralCommodityInfo) getIntent().getSerializableExtra("integral_Info");
        if (integralCommodityInfo != null) {
            courseId = integralCommodityInfo.getGoodsid();
        } else {
            courseId = getIntent().getIntExtra("goods_id", -1);
        }

        source = getIntent().getIntExtra("source", -1);

        courseHourId = getIntent().getIntExtra("courseHourId", 0);
        isPlan = getIntent().getBooleanExtra("isPlan", false);
        courseHours = getIntent().getIntExtra("courseHours", 0);

        // The adapter gets the shared mCourseCatalogList before any data arrives; the catalog
        // callbacks fill that list and call setData, setPlainData or setCategoryData later.
        courseCatalogAdapter = new CourseCatalogAdapter(mCourseCatalogList, 1, isPlan, courseHourId);

        mRvCourseCatalog.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCourseCatalog.setAdapter(courseCatalogAdapter);
        // The header holding the course name, lesson count and action links sits at adapter
        // position 0, ahead of all lesson rows.
        courseCatalogAdapter.addHeaderView(initHeader());
    }

    /**
     * Builds the footer that tells whether the course is still being updated. For example, 8
     * loaded lessons against 10 expected gives the still-updating text, and 10 of 10 gives the
     * finished text. Each call replaces tv_type with the new footer's view.
     */
    private View initFooter(int catalogCount, int courseHoursTotal) {
        View view = View.inflate(mActivity, R.layout.item_course_introduce_footer, null);
        tv_type = view.findViewById(R.id.tv_type);
        if (catalogCount < courseHoursTotal) {
            tv_type.setText("课程持续更新中");
        } else {
            tv_type.setText("课程已更新完结");
        }
        return view;
    }

    @Override
    protected void initData() {
        // Cached video and handout lists are loaded only for a logged-in user; the course detail
        // is always requested, and it drives the catalog load.
        userInfo = UserManager.Instance().getUserInfo();
        if (userInfo != null) {
            mPresenter.getCourseHoursCache(courseId, userInfo.getUserId());
            mPresenter.getCourseHoursHandouts(courseId, userInfo.getUserId());
        }

        mPresenter.getCourseDetail(courseId);
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRightOperate.setOnClickListener(new ClickListener());

        mIvVideoStart.setOnClickListener(new ClickListener());

        mBtBuy.setOnClickListener(new ClickListener());
        mBtGroupBuy.setOnClickListener(new ClickListener());

        // Lesson tap. Category header rows are ignored. Tapping the lesson already playing pauses
        // it and clears every isPlay flag. Any other lesson is loaded into the model, resumed from
        // its saved lookLen, played, and marked as the only playing lesson. In both cases
        // videoPlayTag and courseHourId move to the tapped lesson.
        courseCatalogAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseCatalogItem item = (CourseCatalogItem) adapter.getData().get(position);
            // 如果是分组标题,不处理点击
            if (item.isCategory()) {
                return;
            }

            CourseCatalog data = item.getCatalog();
            if (data == null) return;

            // 当前课时是播放中 暂停
            if (data.isPlay()) {
                mSuperPlayerView.onPause();
                for (int i = 0; i < mCourseCatalogList.size(); i++) {
                    mCourseCatalogList.get(i).setPlay(false);
                }
            } else {
                // The model only exists after a catalog callback has run, so a tap relies on the
                // list having been loaded by one of them.
                model.url = data.getVideourl();
                model.title = data.getTitle();

                mSuperPlayerView.SetSeekToPosition(data.getLookLen());

                mIvVideoCover.setVisibility(View.GONE);
                mIvVideoStart.setVisibility(View.GONE);

                mSuperPlayerView.playWithModelNeedLicence(model);

                UMStatisticsUtil.sendVideoPlay(this, data.getTitle(), userInfo.getUserId());
                startConsumeTime();
                // Hides the floating audio view so it does not play alongside the video.
                if (FloatViewManager.getInstance().getMusicFloatView() != null)
                    FloatViewManager.getInstance().getMusicFloatView().hindAll();

                for (int i = 0; i < mCourseCatalogList.size(); i++) {
                    if (mCourseCatalogList.get(i).getId() == data.getId()) {
                        mCourseCatalogList.get(i).setPlay(true);

                    } else {
                        mCourseCatalogList.get(i).setPlay(false);
                    }
                }
                mTvContent.setText(data.getTitle());
            }
            // The tapped catalog is the same object both catalog callbacks added to
            // mCourseCatalogList, so indexOf returns its flat index even in grouped mode.
            videoPlayTag = mCourseCatalogList.indexOf(data);
            courseHourId = data.getId();
            courseCatalogAdapter.notifyDataSetChanged();
        });

        // Full-screen playback hides the lesson list and title bar; leaving full screen shows them
        // again and re-applies the status bar setup.
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                mRvCourseCatalog.setVisibility(View.GONE);
                mLlHeaderContentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStopFullScreenPlay() {
                mRvCourseCatalog.setVisibility(View.VISIBLE);
                mLlHeaderContentLayout.setVisibility(View.VISIBLE);
                addStatusBar(false);
            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {

            }

            @Override
            public void onStartFloatWindowPlay() {

            }

            @Override
            public void onError(int i) {

            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onShowCacheListClick() {

            }
        });

        mSuperPlayerView.setSuperPlayerObserver(new SuperPlayerObserver() {
            @Override
            public void onPlayPrepare() {
                super.onPlayPrepare();
                LogUtils.i(TAG, "onPlayPrepare");
                // Hides the player's picture-in-picture control whenever a new video is prepared.
                mSuperPlayerView.showPIPIV(false);
            }

            @Override
            public void onPlayBegin(String url) {
                super.onPlayBegin(url);
                LogUtils.i(TAG, "onPlayBegin");
                // A real start of playback restarts the study timer and saves the current
                // position.
                startConsumeTime();
                updateLookLen();
            }

            @Override
            public void onPlayPause() {
                super.onPlayPause();
                // Pausing stops the timer, which sends the plan minutes for a plan course, and
                // then saves the position reached.
                stopConsumeTime();
                long ms = mSuperPlayerView.getProgress();
                long time = System.currentTimeMillis();
                LogUtils.i(TAG, "onPlayPause:progress:" + ms);
                updateLookLen();
            }

            @Override
            public void onPlayStop() {
                super.onPlayStop();
                LogUtils.i(TAG, "onPlayStop:progress:" + mSuperPlayerView.getProgress());
            }

            @Override
            public void onPlayLoading() {
                LogUtils.i(TAG, "onPlayLoading");
            }

            @Override
            public void onPlayProgress(long current, long duration, long playable) {
                super.onPlayProgress(current, duration, playable);
                // Only bought lessons show a progress label. Position videoPlayTag + 1 steps over
                // the header row. The view is null when that row is not laid out, hence the check.
                if (mCourseCatalogList.get(videoPlayTag).getIsbought() == 1) {
                    TextView progress = (TextView) courseCatalogAdapter.getViewByPosition(videoPlayTag + 1, R.id.tv_video_progress);
                    if (progress != null)
                        progress.setText("正在播放" + Tools.getPercentage(current, duration) + "%");
                }
            }

            @Override
            public void onSeek(int position) {
                LogUtils.i(TAG, "onSeek position[" + position + "]");
                // Stores the seek target on the current lesson, so replaying it from the list
                // resumes there.
                mCourseCatalogList.get(videoPlayTag).setLookLen(position);
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
            }
        });
        // Pauses playback when the whole app goes to the background, which onPause alone would not
        // tell apart from moving to another activity.
        foregroundCallbacks = new ForegroundCallbacks();
        foregroundCallbacks.addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
            }

            @Override
            public void onBecameBackground() {//监听程序处于后台
                LogUtils.e("进入后台");
                mSuperPlayerView.onPause();
            }
        });

        // Registered on the Application and unregistered in onDestroy, since the listener keeps a
        // reference to this activity's player.
        getApplication().registerActivityLifecycleCallbacks(foregroundCallbacks);
    }

    /**
     * Saves the watch position of the current lesson for this course. A progress of 0 is skipped,
     * so a player that has not started does not overwrite a saved position.
     */
    private void updateLookLen() {
        long ms = mSuperPlayerView.getProgress();
        if (ms > 0)
            mPresenter.updateLookLen(courseId, courseHourId, String.valueOf(ms));
    }

    /**
     * Click dispatcher for the header buttons, the catalog header links, the start button and the
     * two buy buttons.
     */
    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.header_layout_right_operate_ib) {
            if (userInfo == null) {
                requestLogin(false);
                return;
            }
            JumpUtils.goNext(mActivity, CaptureMicaActivity.class);
        } else if (v.getId() == R.id.tv_download_video) {
            // Video download needs storage permission, a logged-in user, a bought course (isbought
            // 1) and a non-empty lesson list, checked in that order. Each failed check only shows
            // a toast. Denied permission asks again using permissionRequestCode.
            checkPermisssSDCard(new IPermiss() {
                @Override
                public void allow() {
                    if (userInfo != null) {
                        // 如果isbought=1代表已经购买
                        if (mCourseInfo.getIsbought() == 1) {
                            if (mCourseCatalogList.size() > 0) {
                                dialogDownload = new DialogDownload(CourseDetailActivity.this, courseId, mCourseInfo, mCourseCatalogList, mCourseHoursVideos, 0);
                                dialogDownload.show();
                            } else {
                                UIHelper.showToast("该课程无视频目录");
                            }
                        } else {
                            UIHelper.showToast("未购买该课程");
                        }
                    } else {
                        UIHelper.showToast("请先登录");
                    }
                }

                @Override
                public void notAllow() {
                    requestSDPermission("请开启半月谈的存储权限，以便使用缓存视频的功能", permissionRequestCode);
                }
            });
        } else if (v.getId() == R.id.tv_download_handout) {
            // Same checks as the video download, but against the lessons that have a handout, and
            // it opens the handout dialog with the cached handout list.
            checkPermisssSDCard(new IPermiss() {
                @Override
                public void allow() {
                    if (userInfo != null) {
                        // 如果isbought=1代表已经购买
                        if (mCourseInfo.getIsbought() == 1) {
                            if (mCourseCatalogHandouts.size() > 0) {
                                dialogDownloadHandout = new DialogDownloadHandout(CourseDetailActivity.this, CourseDetailActivity.this, courseId, mCourseInfo, mCourseCatalogHandouts, mCourseHandouts, 0);
                                dialogDownloadHandout.show();
                            } else {
                                UIHelper.showToast("该课程无讲义");
                            }
                        } else {
                            UIHelper.showToast("未购买该课程");
                        }
                    } else {
                        UIHelper.showToast("请先登录");
                    }
                }

                @Override
                public void notAllow() {
                    requestSDPermission("请开启半月谈的存储权限，以便使用缓存课程讲义的功能", permissionRequestCode);
                }
            });
        } else if (v.getId() == R.id.tv_course_detail) {
            // The detail dialog is created on the first tap and reused, so its URL stays the one
            // from the first open.
            if (dialogCourseDetail == null) {
                dialogCourseDetail = new DialogCourseDetail(this, Tools.getSourceUrl(mCourseInfo.getHtmlurl()));
            }
            dialogCourseDetail.show();
        } else if (v.getId() == R.id.iv_video_start) {
            // The model is null until a catalog callback has run, and its URL is empty when the
            // chosen lesson has no video.
            if (model == null || StringUtils.isEmpty(model.url)) {
                UIHelper.showToast("无法找到相关链接");
                return;
            }
            Log.e("CourseDetailActivity", "=== 点击播放按钮 ===");
            Log.e("CourseDetailActivity", "videoPlayTag = " + videoPlayTag);
            Log.e("CourseDetailActivity", "mCourseCatalogList.size() = " + mCourseCatalogList.size());
            if (videoPlayTag >= 0 && videoPlayTag < mCourseCatalogList.size()) {
                CourseCatalog targetCatalog = mCourseCatalogList.get(videoPlayTag);
                Log.e("CourseDetailActivity", "播放课程: " + targetCatalog.getTitle() + ", id=" + targetCatalog.getId() + ", isPlay=" + targetCatalog.isPlay());
            }
            // Marks the preselected lesson as playing so the list highlights it before playback
            // starts.
            mCourseCatalogList.get(videoPlayTag).setPlay(true);
            Log.e("CourseDetailActivity", "设置 isPlay = true");
            courseCatalogAdapter.notifyDataSetChanged();
            Log.e("CourseDetailActivity", "调用 notifyDataSetChanged");
            mIvVideoCover.setVisibility(View.GONE);
            mIvVideoStart.setVisibility(View.GONE);
            mSuperPlayerView.playWithModelNeedLicence(model);
            UMStatisticsUtil.sendVideoPlay(this, model.title, userInfo.getUserId());
            startConsumeTime();
            if (FloatViewManager.getInstance().getMusicFloatView() != null)
                FloatViewManager.getInstance().getMusicFloatView().hindAll();
        } else if (v.getId() == R.id.bt_buy) {
            if (userInfo != null) {
                Bundle b = new Bundle();
                // Promotion type 1 builds the order form with 5 as its last argument; every other
                // type passes 0.
                if (mCourseInfo.getIspromotion() == 1) {
                    b.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(mCourseInfo, 0, 5));
                } else {
                    b.putParcelable("orderFormInfo", OrderUtils.createCourseOrderForm(mCourseInfo, 0, 0));
                }
                JumpUtils.goNext(this, ConfirmOrderActivity.class, "bundle", b, false);
            } else {
                requestLogin(true);
            }
        } else if (v.getId() == R.id.bt_group_buy) {
            if (userInfo != null) {
                Bundle b = new Bundle();
                b.putInt("goodsType", mCourseInfo.getGoodstype());
                b.putInt("goodsId", mCourseInfo.getId());
                b.putInt("goodsMole", mCourseInfo.getMold());
                b.putParcelable("course", mCourseInfo);
                // Promotion 2 opens group buying. Type 3 opens marketing with marketingType 0 for
                // bargaining. Type 4 opens it with marketingType 1 for friend assistance. Any
                // other value only logs.
                if (mCourseInfo.getIspromotion() == 2) { //拼团
                    JumpUtils.goNext(this, GroupBuyActivity.class, "bundle", b, false);
                } else if (mCourseInfo.getIspromotion() == 3) { //砍价
                    b.putInt("marketingType", 0);
                    b.putString("title", "邀请好友砍价");
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", b, false);
                } else if (mCourseInfo.getIspromotion() == 4) { //助力
                    b.putString("title", "好友助力");
                    b.putInt("marketingType", 1);
                    JumpUtils.goNext(this, GoodsMarketingActivity.class, "bundle", b, false);
                } else {
                    LogUtils.e("未知状态");
                }

            } else {
                requestLogin(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts denied permissions in this prompt's result; one denial or more shows a single
        // toast. The super call runs for every request code.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            int deniedCount = 0;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedCount++;
                }
            }
            // 用户禁止当前授权
            if (deniedCount != 0) {
                UIHelper.showToast("权限被禁止");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the player still reports PLAYING, so a lesson the user paused or never
        // started is not restarted.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
            mSuperPlayerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Always pauses when the activity leaves the foreground.
        mSuperPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hides the download dialog, releases and resets the player, and stops the timer, which
        // sends any pending plan minutes. It also unregisters the lifecycle callbacks, whose
        // listener refers to this player.
        super.onDestroy();
        if (dialogDownload != null)
            dialogDownload.hide();
        mSuperPlayerView.release();
        mSuperPlayerView.resetPlayer();
        stopConsumeTime();
        if (foregroundCallbacks != null)
            getApplication().unregisterActivityLifecycleCallbacks(foregroundCallbacks);
    }

    @Override
    public void onReceiveEvent(EventMessage message) {
        // Code 1011 is ignored. 1016 closes the screen after logout. 1048 passes its Integer
        // payload to an open handout dialog's cache. 1050 and 1051 reload the handout or video
        // cache and the course detail; the detail reload runs a catalog callback again.
        if (message.getCode() != 1011) {
            if (message.getCode() == 1016) { // 退出登录
                finish();
            } else if (message.getCode() == 1048) { // 增加课程讲义缓存
                if (dialogDownloadHandout != null)
                    dialogDownloadHandout.cache(((Integer) message.getData()).intValue());
            } else if (message.getCode() == 1050) { // 更新课程讲义下载成功
                mPresenter.getCourseHoursHandouts(courseId, userInfo.getUserId());
                mPresenter.getCourseDetail(courseId);
            } else if (message.getCode() == 1051) { // 更新视频下载成功
                mPresenter.getCourseHoursCache(courseId, userInfo.getUserId());
                mPresenter.getCourseDetail(courseId);
            }
        }
    }

    @Override
    public void getCourseDetailListSuccess(CourseInfo data) {
        mCourseInfo = data;
        setDetailUI();
        // setDetailUI needs the header views created in initViews. categoryHours 1 selects the
        // grouped loader; any other value loads the flat catalog.
        if (mCourseInfo.categoryHours == 1) {
            mPresenter.getCourseHoursV1(courseId);
        } else {
            mPresenter.getCourseCatalog(courseId);
        }
    }

    @Override
    public void getCourseDetailListFail() {
        UIHelper.showToast("获取课程信息失败");
        finish();
    }

    @Override
    public void getCacheNumSuccess(int cacheSize) {
    }

    @Override
    public void addCartSuccess(AddCartResult data) {
    }

    @Override
    public void updateCartCount(int count) {
    }

    @Override
    public void getCourseCacheSuccess(List<CourseHoursVideo> data) {
        LogUtils.e("课程视频已添加缓存的数据");
        LogUtils.e(new Gson().toJson(data));
        // Replaces the contents instead of the list, so the same list object handed to
        // DialogDownload stays current.
        mCourseHoursVideos.clear();
        mCourseHoursVideos.addAll(data);
    }

    @Override
    public void getCourseHandoutsSuccess(List<CourseHoursHandout> data) {
        LogUtils.e("课程讲义已添加缓存的数据");
        LogUtils.e(new Gson().toJson(data));
        mCourseHandouts.clear();
        // Same in-place replacement for the handout cache handed to DialogDownloadHandout.
        mCourseHandouts.addAll(data);
    }

    private String handoutName;

    /**
     * Flat catalog load. The lesson to show is chosen in this order: the requested courseHourId;
     * else, when no id was requested, the lesson with the latest lastLookTime; else the first
     * lesson. A requested id that is not in the list leaves nothing selected and the model URL
     * empty. The chosen lesson sets the model, seek position, cover, title, handout fields and
     * videoPlayTag.
     */
    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> data) {
        model = new SuperPlayerModel();
        mCourseCatalogList.clear();
        mCourseCatalogHandouts.clear();
        long maxLastLookTime = 0;
        CourseCatalog courseWithMaxLastLookTime = null;
        for (CourseCatalog c : data) {
            // The comparison is strict and starts from 0, so lessons never watched (time 0) are
            // never picked, and on a tie the earlier lesson wins.
            if (c.getLastLookTime() > maxLastLookTime) {
                maxLastLookTime = c.getLastLookTime();
                courseWithMaxLastLookTime = c;
            }
        }
        // 如果course是购买状态,那他下面所有的课时也都是已购买的状态
        for (CourseCatalog c : data) {
            if (!StringUtils.isEmpty(c.getHandout())) {
                mCourseCatalogHandouts.add(c);
            }
            // Every lesson takes the course's bought flag, so the adapter and the progress label
            // treat all lessons alike.
            c.setIsbought(mCourseInfo.getIsbought());
        }
        CourseCatalog selectedCatalog = null;
        int catalogIndex = 0;
        if (courseHourId != 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == courseHourId) {
                    selectedCatalog = data.get(i);
                    catalogIndex = i;
                    break;
                }
            }
        } else if (courseWithMaxLastLookTime != null) {
            selectedCatalog = courseWithMaxLastLookTime;
            catalogIndex = data.indexOf(courseWithMaxLastLookTime);
        } else if (data.size() != 0) {
            selectedCatalog = data.get(0);
        }

        if (selectedCatalog != null) {
            model.url = selectedCatalog.getVideourl();
            model.title = selectedCatalog.getTitle();
            mSuperPlayerView.SetSeekToPosition(selectedCatalog.getLookLen());
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(selectedCatalog.getCoverurl()), mIvVideoCover, GlideHelper.getBannerOptions());
            courseHourId = selectedCatalog.getId();
            videoPlayTag = catalogIndex;
            mTvContent.setText(selectedCatalog.getTitle());
            handoutName = selectedCatalog.getHandoutname();
            courseDetailPath = Tools.getSourceUrl(selectedCatalog.getHandout());
        }

        mRvCourseCatalog.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mCourseCatalogList.addAll(data);
        // Passes the final courseHourId so the adapter can highlight the selected lesson.
        courseCatalogAdapter.setData(1, isPlan, courseHourId);
        courseCatalogAdapter.setPlainData(mCourseCatalogList);
        // Compares the loaded lesson count with courseHours from the intent to choose the footer
        // text.
        courseCatalogAdapter.addFooterView(initFooter(mCourseCatalogList.size(), courseHours));
        courseCatalogAdapter.notifyDataSetChanged();
        // In plan mode the selected lesson is scrolled to the top; the offset of 0 pins it to the
        // list's first visible row.
        if (isPlan) {
            mRvCourseCatalog.scrollToPosition(videoPlayTag);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvCourseCatalog.getLayoutManager();
            if (mLayoutManager != null)
                mLayoutManager.scrollToPositionWithOffset(videoPlayTag, 0);// 将指定的条目置顶
        }
    }

    /**
     * Grouped catalog load in two passes. The first finds the lesson with the latest lastLookTime.
     * The second builds one CourseCatalogCategory per group, appends every lesson to the flat list
     * and the handout list, and records the requested lesson and the category of the most recent
     * one. An empty or null result returns before anything is cleared.
     */
    @Override
    public void getCourseHoursV1Success(List<CourseHoursCategory> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        model = new SuperPlayerModel();
        mCourseCatalogList.clear();
        mCourseCatalogHandouts.clear();
        List<CourseCatalogCategory> categoryList = new ArrayList<>();

        Log.e("CourseDetailActivity", "=== getCourseHoursV1Success ===");
        Log.e("CourseDetailActivity", "courseHourId = " + courseHourId);
        Log.e("CourseDetailActivity", "categoryList size = " + (data != null ? data.size() : 0));

        long maxLastLookTime = 0;
        CourseCatalog catalogWithMaxLastLookTime = null;
        for (CourseHoursCategory categoryItem : data) {
            Log.e("CourseDetailActivity", "遍历分类: " + categoryItem.getCategoryName() + ", 课时数: " + (categoryItem.getCourseHoursVos() != null ? categoryItem.getCourseHoursVos().size() : 0));
            for (CourseCatalog c : categoryItem.getCourseHoursVos()) {
                Log.e("CourseDetailActivity", "  课时 id=" + c.getId() + ", lastLookTime=" + c.getLastLookTime() + ", title=" + c.getTitle());
                if (c.getLastLookTime() > maxLastLookTime) {
                    maxLastLookTime = c.getLastLookTime();
                    catalogWithMaxLastLookTime = c;
                    Log.e("CourseDetailActivity", "  -> 更新 maxLastLookTime = " + maxLastLookTime + ", catalogWithMaxLastLookTime id = " + c.getId());
                }
            }
        }
        Log.e("CourseDetailActivity", "maxLastLookTime = " + maxLastLookTime + ", catalogWithMaxLastLookTime = " + (catalogWithMaxLastLookTime != null ? catalogWithMaxLastLookTime.getTitle() : "null"));

        CourseCatalogCategory categoryWithMaxLastLookTime = null;
        CourseCatalog selectedCatalog = null;
        CourseCatalogCategory selectedCategory = null;  // 选中课时所在的分类

        // 遍历数据,构建分组,同时记录lastLookTime最大的课程所在的分类
        int totalCatalogCount = 0;
        for (CourseHoursCategory categoryItem : data) {
            List<CourseCatalog> courses = new ArrayList<>();
            // The count is 0 at creation; the real count is set after the group's lessons are
            // collected.
            CourseCatalogCategory category = new CourseCatalogCategory(categoryItem.getCategoryName(), courses.size());

            for (CourseCatalog c : categoryItem.getCourseHoursVos()) {
                totalCatalogCount++;
                c.setIsbought(mCourseInfo.getIsbought());
                mCourseCatalogList.add(c);
                courses.add(c);

                if (!StringUtils.isEmpty(c.getHandout())) {
                    mCourseCatalogHandouts.add(c);
                }

                // 查找要播放的课程
                if (courseHourId != 0 && c.getId() == courseHourId) {
                    // Flat index of the requested lesson; the lesson was just appended, so it is
                    // the last one.
                    videoPlayTag = mCourseCatalogList.size() - 1;
                    selectedCatalog = c;
                    selectedCategory = category;
                }

                // 记录包含lastLookTime最大的课程的分类
                if (catalogWithMaxLastLookTime != null && c.getId() == catalogWithMaxLastLookTime.getId()) {
                    Log.e("CourseDetailActivity", "  -> 匹配到 lastLookTime 最大课程, 分类 = " + category.getCategoryName());
                    categoryWithMaxLastLookTime = category;
                }
            }

            category.setCourses(courses);
            category.setCourseCount(courses.size());
            categoryList.add(category);
        }

        Log.e("CourseDetailActivity", "categoryWithMaxLastLookTime = " + (categoryWithMaxLastLookTime != null ? categoryWithMaxLastLookTime.getCategoryName() : "null"));
        Log.e("CourseDetailActivity", "mCourseCatalogList.size() = " + mCourseCatalogList.size());

        // 如果没找到指定课时,尝试查找有最近学习记录的课程
        if (selectedCatalog == null) {
            // Fallback when the requested lesson was not found. With no lesson requested and a
            // watch record, the most recently watched lesson and its category are used. Otherwise
            // the first lesson of the first non-empty group is taken. For example, with groups of
            // sizes 0 and 3, it is the first lesson of the second group.
            if (courseHourId == 0 && catalogWithMaxLastLookTime != null) {
                // 直接在列表中查找
                videoPlayTag = mCourseCatalogList.indexOf(catalogWithMaxLastLookTime);
                selectedCatalog = catalogWithMaxLastLookTime;
                selectedCategory = categoryWithMaxLastLookTime; // 使用之前记录的分类
                Log.e("CourseDetailActivity", "使用 lastLookTime 最大的课程: " + catalogWithMaxLastLookTime.getTitle() + ", idx=" + videoPlayTag);
            } else {
                // 如果找不到或者是指定课程ID模式,默认选择第一个有课时的分组的第一个课时
                for (CourseCatalogCategory group : categoryList) {
                    if (group.getCourses() != null && !group.getCourses().isEmpty()) {
                        selectedCatalog = (CourseCatalog) group.getCourses().get(0);
                        selectedCategory = group;
                        break;
                    }
                }
                if (selectedCatalog != null) {
                    int globalIdx = 0;
                    for (int i = 0; i < categoryList.indexOf(selectedCategory); i++) {
                        globalIdx += categoryList.get(i).getCourses().size();
                    }
                    Log.e("CourseDetailActivity", "Selected first course from category: " + selectedCategory.getCategoryName());
                }
            }
        } else {
            Log.e("CourseDetailActivity", "selectedCatalog found: " + selectedCatalog.getTitle() + ", categoryName = " + (selectedCategory != null ? selectedCategory.getCategoryName() : "null"));
        }

        Log.e("CourseDetailActivity", "=== 最终结果 ===");
        Log.e("CourseDetailActivity", "selectedCatalog = " + (selectedCatalog != null ? selectedCatalog.getTitle() + ", id=" + selectedCatalog.getId() : "null"));
        Log.e("CourseDetailActivity", "selectedCategory = " + (selectedCategory != null ? selectedCategory.getCategoryName() : "null"));
        Log.e("CourseDetailActivity", "videoPlayTag = " + videoPlayTag);

        // Loads the chosen lesson into the player without starting it: URL, title, resume position
        // and cover image.
        if (selectedCatalog != null) {
            model.url = selectedCatalog.getVideourl();
            model.title = selectedCatalog.getTitle();
            mSuperPlayerView.SetSeekToPosition(selectedCatalog.getLookLen());
            GlideHelper.loadBitmap(this, Tools.getSourceUrl(selectedCatalog.getCoverurl()), mIvVideoCover, GlideHelper.getBannerOptions());

            handoutName = selectedCatalog.getHandoutname();
            courseDetailPath = Tools.getSourceUrl(selectedCatalog.getHandout());
            courseHourId = selectedCatalog.getId();
            mTvContent.setText(selectedCatalog.getTitle());
        }

        // 设置课程目录 Adapter 数据
        courseCatalogAdapter.setData(1, isPlan, courseHourId);

        // 使用分组模式：必须使用setCategoryData设置数据
        Log.e("CourseDetailActivity", "Calling setCategoryData with selectedCategory = " + (selectedCategory != null ? selectedCategory.getCategoryName() : "null"));
        // Passes the category holding the selected lesson so the adapter can treat that group
        // specially.
        courseCatalogAdapter.setCategoryData(categoryList, false, selectedCategory);

        // Tapping a category row expands or collapses it.
        courseCatalogAdapter.setOnCategoryClickListener((position, category, isExpanded) -> {
            courseCatalogAdapter.expandOrCollapseCategory(position, isExpanded);
        });

        // 创建 Header
        View header = View.inflate(this, R.layout.adapter_course_hours_header, null);
        // A fixed 60dp header showing the total lesson count, for example "全部课程 12 节" for 12
        // lessons.
        header.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Tools.dp2px(60.0F)
        ));
        TextView mTvHeaderTitle = header.findViewById(R.id.tv_header_title);
        mTvHeaderTitle.setText("全部课程 " + totalCatalogCount + " 节");
        courseCatalogAdapter.addHeaderView(header);

        // 添加 ItemDecoration
        categoryItemDecoration = new CategoryItemDecoration(this);
        mRvCourseCatalog.addItemDecoration(categoryItemDecoration);

        // 添加页脚
        courseCatalogAdapter.addFooterView(initFooter(totalCatalogCount, courseHours));

        courseCatalogAdapter.notifyDataSetChanged();

        if (isPlan && selectedCatalog != null) {
            // 计划学习需要定位到播放的课时
            int adapterPosition = courseCatalogAdapter.getAdapterPositionByListIndex(videoPlayTag);
            Log.e("CourseDetailActivity", "videoPlayTag = " + videoPlayTag + ", adapterPosition = " + adapterPosition);
            mRvCourseCatalog.scrollToPosition(adapterPosition);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvCourseCatalog.getLayoutManager();
            if (mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(adapterPosition, 0);
            }
        }
    }

    @Override
    public void getEBookCatalogSuccess(List<EBookCatalogInfo> data) {
    }

    @Override
    public void getEBookJournalCatalog(List<EBookInfo> data) {
    }

    @Override
    public void updateLookLenSuccess() {
        LogUtils.e("更新视频观看进度成功");
    }


    @Override
    public void updatePlanLookLenSuccess() {
        // After a successful plan report, the start time and minute counter are reset so the next
        // report covers only new study time. Event 1027 tells other screens about the update.
        startTime = System.currentTimeMillis();
        playDuration = 0;
        LogUtils.e("更新视频观看进度成功,计划");
        EventBusUtils.post(new EventMessage(1027));
    }

    @Override
    public void findPlanDetailSuccess(PlanInfo planInfo) {
    }

    @Override
    public void findPlanDetailFail() {
    }

    private View initHeader() {
        View view = View.inflate(mActivity, R.layout.item_course_catalog_header, null);

        mTvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
        mTvCourseHourNum = (TextView) view.findViewById(R.id.tv_course_hour_num);
        mTvCourseTheme = (TextView) view.findViewById(R.id.tv_course_theme);

        ((TextView) view.findViewById(R.id.tv_course_detail)).setOnClickListener(new ClickListener());
        mTvDownloadVideo = ((TextView) view.findViewById(R.id.tv_download_video));
        mTvDownloadVideo.setOnClickListener(new ClickListener());

        ((TextView) view.findViewById(R.id.tv_download_handout)).setOnClickListener(new ClickListener());

        return view;
    }

    /**
     * Fills the header and footer from mCourseInfo. An unbought course shows either the points
     * footer (source 13) or the price footer with a promotion button. A bought course hides the
     * buy footer.
     */
    private void setDetailUI() {
        mTvCourseName.setText(mCourseInfo.getName());
        mTvCourseHourNum.setText(mCourseInfo.getCoursehours() + "课时");
        mTvCourseTheme.setText(mCourseInfo.getTitle());
        if (mCourseInfo.getIsbought() != 1) {
            if (source == 13) {
                mRlGoodsFooterIntegral.setVisibility(View.VISIBLE);
                mRvCourseFooter.setVisibility(View.GONE);
                if (integralCommodityInfo != null)
                    mTvIntegralNumber.setText(integralCommodityInfo.getExchangepoints() + "积分");
            } else {
                mRvCourseFooter.setVisibility(View.VISIBLE);
                mRlGoodsFooterIntegral.setVisibility(View.GONE);

                // Two-decimal formatting, e.g. a price of 99.5 shows as "¥ 99.50"; the decimal
                // mark follows the default locale.
                mTvOriginalPrice.setText("¥ " + String.format("%.2f", mCourseInfo.getStandardprice()));
                mTvNowPrice.setText("¥ " + String.format("%.2f", mCourseInfo.getPrice()));
                mTvBuyNumber.setText(mCourseInfo.getBuynum() + "人已购买");
                // 2拼团 3砍价 4助力
                if (mCourseInfo.getIspromotion() == 2) {
                    mBtGroupBuy.setText("开团");
                } else if (mCourseInfo.getIspromotion() == 3) {
                    mBtGroupBuy.setText("砍价");
                } else if (mCourseInfo.getIspromotion() == 4) {
                    mBtGroupBuy.setText("助力");
                } else {
                    mBtGroupBuy.setVisibility(View.GONE);
                }
            }
        } else {
            mRvCourseFooter.setVisibility(View.GONE);
        }
        // sourcetype为14时隐藏缓存视频按钮
        MortalsBytMyCourse mortalsBytMyCourse = mCourseInfo.getMortalsBytMyCourse();
        // A course whose sourcetype is 14 hides the video download link; the null check covers a
        // header that was never built.
        if (mortalsBytMyCourse != null && mortalsBytMyCourse.sourcetype == 14 && mTvDownloadVideo != null) {
            mTvDownloadVideo.setVisibility(View.GONE);
        }
    }

    //开启计时
    private void startConsumeTime() {
        // Restarting while already timing first stops the timer, which sends the minutes so far,
        // so no time is lost on lesson switches. The five-minute heartbeat is scheduled only for
        // courses with a plan id. mCourseInfo must already be loaded.
        if (tag == 1) {
            stopConsumeTime();
        }
        tag = 1;
        startTime = System.currentTimeMillis();
        if (mCourseInfo.getPlanId() != 0)
            handler.postDelayed(runnable, 300000);
    }

    //停止计时并上报时长
    private void stopConsumeTime() {
        // onDestroy can run before the course detail arrives, so there may be no course to check.
        if (mCourseInfo == null) {
            return;
        }
        // Minutes are sent only for plan courses and only while timing. A session shorter than a
        // minute reports 1, e.g. 40 seconds gives 0 and is raised to 1. Removing the heartbeat and
        // setting tag to 2 happen for every course.
        if (mCourseInfo.getPlanId() != 0) {
            long endTime = System.currentTimeMillis();
            if (tag == 1 && startTime != 0) {
                playDuration = TimeUtil.getOffectMinutes(endTime, startTime);
                if (playDuration == 0)
                    playDuration = playDuration + 1;
                LogUtils.e("上报时长" + playDuration);
                mPresenter.updatePlanLookLen(courseHourId, playDuration + "");
            }
        }
        handler.removeCallbacks(runnable);
        tag = 2;
    }
}
