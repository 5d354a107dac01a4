/*
 * Plays a downloaded course video full screen from a local path, resuming at the saved progress.
 * The CourseHoursVideo record arrives as JSON in the intent. While the screen is open, watch time
 * is reported to the presenter every five minutes. On destroy, the player's percentage and
 * progress are saved through UserFileManager, EventMessage 1009 is posted on success, and a final
 * duration is reported. Leaving full screen closes the activity, which runs that save.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.basefloat.FloatViewManager;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseHoursCategory;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.presenter.CourseDetailPresenter;
import com.bradevik.banyuetan.utils.TimeUtil;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.ICourseDetailView;
import com.google.gson.Gson;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.List;

public class FullVideoPlayerActivity extends BaseActivity<ICourseDetailView, CourseDetailPresenter> implements ICourseDetailView {
    private SuperPlayerView mSuperPlayerView;
    private SuperPlayerModel model;
    private String courseHourName;
    private String courseVideoPath;
    private CourseHoursVideo courseHoursVideo;
    /**
     * Read as a long but cast to int whenever it is reported.
     */
    private long courseHourId;
    /**
     * A value of 0 means no open session; stopConsumeTime checks and resets it so the final report
     * is sent once.
     */
    private long startTime;
    /**
     * Grows by 5 on each periodic report, then is replaced at stop by the session length from
     * TimeUtil.getOffectMinutes.
     */
    private int playDuration = 0;

    /**
     * Created on the thread that builds the activity, so the periodic runnable runs on that
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_full_video_player);
    }

    @Override
    protected void initViews() {
        mSuperPlayerView = (SuperPlayerView) findViewById(R.id.superPlayer);
    }

    @Override
    protected void initData() {
        courseHourName = getIntent().getStringExtra("courseHourName");
        courseVideoPath = getIntent().getStringExtra("courseVideoPath");
        String courseVideoBean = getIntent().getStringExtra("courseHoursVideo");
        // The whole record is passed as JSON; it supplies the resume position and every field
        // rewritten in updateCourseHours.
        courseHoursVideo = new Gson().fromJson(courseVideoBean, CourseHoursVideo.class);
        courseHourId = getIntent().getLongExtra("courseHourId", 0);
        LogUtils.e(courseHourName + "--------" + courseVideoPath);
        model = new SuperPlayerModel();
        model.title = courseHourName;
        model.url = "file://" + courseVideoPath;
        // 上次播放时间
        mSuperPlayerView.SetSeekToPosition(courseHoursVideo.getPlayProgress());
        // 开始播放
        mSuperPlayerView.playWithModelNeedLicence(model);
        // Timing begins as soon as play is requested and keeps running while the activity is
        // paused.
        startConsumeTime();
        // The floating music view, if any, is hidden so it does not sit over the video.
        if (FloatViewManager.getInstance().getMusicFloatView() != null) {
            FloatViewManager.getInstance().getMusicFloatView().hindAll();
        }
    }


    @Override
    protected void initListener() {
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {

            }

            // Exiting full screen finishes the activity, which in turn triggers onDestroy's save
            // and final report.
            @Override
            public void onStopFullScreenPlay() {
                //由全屏退出
                finish();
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
            public void onPlayEnd() {

            }

            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onShowCacheListClick() {

            }
        });
    }

    @Override
    public CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    /***
     * 生命周期管理
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only if it was in the PLAYING state.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
            mSuperPlayerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSuperPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        // updateCourseHours must run before release and resetPlayer because it reads progress from
        // the player; stopConsumeTime then sends the final report and cancels the runnable.
        super.onDestroy();
        LogUtils.e("本地视频上报播放时长-----");
        updateCourseHours();
        mSuperPlayerView.release();
        mSuperPlayerView.resetPlayer();
        stopConsumeTime();
    }

    /***
     * 记录播放信息
     */
    private void updateCourseHours() {
        // Every stored field is written back unchanged except the last two: the play percentage
        // and the progress (cast to int) read from the player.
        boolean updateCourseRes = UserFileManager.Instance().updateCourseHoursVideo(
                courseHoursVideo.getId(),
                courseHoursVideo.getCourseHoursId(),
                courseHoursVideo.getCourseId(),
                courseHoursVideo.getTitle(),
                courseHoursVideo.getTeacherName(),
                courseHoursVideo.getTeacherMajor(),
                courseHoursVideo.getTeacherRank(),
                courseHoursVideo.getTcFilePath(),
                courseHoursVideo.getLocalFilePath(),
                courseHoursVideo.getLocalFileSize(),
                courseHoursVideo.getCacheStatus(),
                courseHoursVideo.getCachePercentage(),
                mSuperPlayerView.getPlayPercentage(),
                (int) mSuperPlayerView.getProgress()
        );
        LogUtils.e("播放时长：" + mSuperPlayerView.getProgress());
        LogUtils.e("播放百分比：" + mSuperPlayerView.getPlayPercentage());
        LogUtils.e("上传播放时长：" + updateCourseRes);
        // The event is posted only when the save succeeded.
        if (updateCourseRes) {
            EventBusUtils.post(new EventMessage<>(1009));
        }
    }

    @Override
    public void updatePlanLookLenSuccess() {
        LogUtils.e("更新视频观看进度成功,计划");
    }

    /**
     * 上报播放时长
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reports a running total: after 10 minutes the second run sends "10". It reschedules
            // itself every 5 minutes until removeCallbacks stops it.
            playDuration = playDuration + 5;
            LogUtils.e("上报时长" + playDuration);
            mPresenter.updatePlanLookLen((int) courseHourId, playDuration + "");
            //设置间隔 N*1000 N为要定时的秒数
            handler.postDelayed(this, 5 * 60 * 1000);
        }
    };

    /**
     * 开始计时
     */
    private void startConsumeTime() {
        startTime = System.currentTimeMillis();
        handler.postDelayed(runnable, 5 * 60 * 1000);
    }

    /**
     * 结束计时
     */
    private void stopConsumeTime() {
        long endTime = System.currentTimeMillis();
        // Skipped when startTime is already 0, so a second call sends nothing.
        if (startTime != 0) {
            playDuration = TimeUtil.getOffectMinutes(endTime, startTime);
            // A session that yields 0 is reported as 1, so even a brief view is recorded.
            if (playDuration == 0) {
                playDuration++;
            }
            LogUtils.e("上报时长" + playDuration);
            mPresenter.updatePlanLookLen((int) courseHourId, playDuration + "");
            startTime = 0;
        }
        // Cancels any pending periodic report so none is sent after the activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * The remaining ICourseDetailView callbacks are left empty here.
     */
    @Override
    public void getCourseDetailListSuccess(CourseInfo coursesInfo) {

    }

    @Override
    public void getCourseDetailListFail() {

    }

    @Override
    public void updateCartCount(int count) {

    }

    @Override
    public void updateLookLenSuccess() {

    }

    @Override
    public void getCourseHoursV1Success(List<CourseHoursCategory> list) {

    }

    @Override
    public void findPlanDetailSuccess(PlanInfo planInfo) {

    }

    @Override
    public void findPlanDetailFail() {

    }

    @Override
    public void addCartSuccess(AddCartResult result) {

    }

    @Override
    public void getCourseCacheSuccess(List<CourseHoursVideo> list) {

    }

    @Override
    public void getCacheNumSuccess(int cacheNum) {

    }

    @Override
    public void getCourseHandoutsSuccess(List<CourseHoursHandout> list) {

    }

    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> list) {

    }

    @Override
    public void getEBookCatalogSuccess(List<EBookCatalogInfo> list) {

    }

    @Override
    public void getEBookJournalCatalog(List<EBookInfo> list) {

    }
}
