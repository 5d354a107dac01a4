/*
 * Shows a bottom dialog that lists a course's lessons and lets the user queue lessons for offline
 * caching by recording each choice in the local database. The constructor marks lessons that match
 * an already cached video and starts a background count of the user's cached videos. A tap on an
 * uncached lesson starts a background insert. Worker threads never touch views: they post
 * INSERT_SUCCESS, INSERT_FAIL or QUERY_VIDEO_NUM to mHandler, which updates the lesson flag and
 * the badge count in mTvDownloadNum. changeDate lets the owner resync the flags with a fresh list
 * of cached videos.
 */
package com.bradevik.banyuetan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.centran.greendao.gen.CourseDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.CourseDownloadCompleteActivity;
import com.bradevik.banyuetan.activity.MyCachingActivity;
import com.bradevik.banyuetan.adapter.DialogCourseCatalogAdapter;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class DialogDownload {

    private final DialogView downloadDialog;
    private final ImageView mIvDel;
    private final RecyclerView mRvDownload;
    private final DialogCourseCatalogAdapter dialogCourseCatalogAdapter;
    private final TextView mTvDownloadNum;
    private final RelativeLayout mRlLook;
    private List<CourseCatalog> courseCatalogs;
    private List<CourseHoursVideo> courseHoursVideos;
    private int courseId;
    /**
     * lastClickTime and MIN_CLICK_DELAY_TIME gate lesson taps: a tap is accepted only when more
     * than 1000 ms have passed since the last accepted one.
     */
    private long lastClickTime = 0;
    private int MIN_CLICK_DELAY_TIME = 1000;
    private UserInfo userInfo;
    private Context mContext;
    /**
     * cacheNum backs the badge: QUERY_VIDEO_NUM sets it to the database total, and each
     * INSERT_SUCCESS adds one.
     */
    private int cacheNum = 0;
    private CourseInfo mGoodData;
    /**
     * 进入方式，决定点击查看时的行为：
     * 0 跳转到缓存页，1 关闭下载完成页
     */
    private int entryMode;
    private final int INSERT_SUCCESS = 1001;
    private final int INSERT_FAIL = 1002;
    private final int QUERY_VIDEO_NUM = 1003;
    /**
     * This handler is created while the constructor runs, so it is bound to the Looper of the
     * constructing thread, and its callback runs there, which is where the view updates below take
     * place.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INSERT_SUCCESS:
                    //成功
                    int position = (int) msg.obj;
                    courseCatalogs.get(position).setCache(true);
                    LogUtils.e(courseCatalogs);
                    dialogCourseCatalogAdapter.notifyItemChanged(position);
                    mTvDownloadNum.setVisibility(View.VISIBLE);
                    // The pre-increment updates the field before it is shown: with a database
                    // total of 3, the first success shows "4".
                    mTvDownloadNum.setText("" + ++cacheNum);
                    EventBusUtils.post(new EventMessage(1011));//添加缓存成功
                    DownloadManager.Instance().addCacheList(0);
                    break;
                case INSERT_FAIL:
                    UIHelper.showToast("添加缓存失败");
                    break;
                case QUERY_VIDEO_NUM:
                    cacheNum = (int) msg.obj;
                    // A total of zero leaves the badge with whatever visibility the layout gave
                    // it.
                    if (cacheNum != 0) {
                        mTvDownloadNum.setVisibility(View.VISIBLE);
                        mTvDownloadNum.setText("" + cacheNum);
                    }
                    break;
            }
            // Returning false lets the message continue to Handler.handleMessage, which this
            // instance does not override.
            return false;
        }
    });

    /**
     * @param courseHoursVideos 已经缓存的课时视频
     */
    public DialogDownload(Context context, int courseId, CourseInfo courseInfo, List<CourseCatalog> courseCatalogs, List<CourseHoursVideo> courseHoursVideos, int entryMode) {
        this.courseId = courseId;
        this.mGoodData = courseInfo;
        this.courseCatalogs = courseCatalogs;
        this.courseHoursVideos = courseHoursVideos;
        this.entryMode = entryMode;
        this.mContext = context;

        downloadDialog = DialogManager.getInstance().initView(context, R.layout.dialog_download, Gravity.BOTTOM);
        mIvDel = (ImageView) downloadDialog.findViewById(R.id.iv_del);
        mRvDownload = (RecyclerView) downloadDialog.findViewById(R.id.rv_download);
        mTvDownloadNum = (TextView) downloadDialog.findViewById(R.id.download_num);
        mRlLook = (RelativeLayout) downloadDialog.findViewById(R.id.rl_look);
        dialogCourseCatalogAdapter = new DialogCourseCatalogAdapter(courseCatalogs);
        mRvDownload.setLayoutManager(new LinearLayoutManager(context));
        mRvDownload.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mRvDownload.setAdapter(dialogCourseCatalogAdapter);
        // initData runs after the adapter and badge view exist, because the updates it triggers
        // write to them; listeners are attached last.
        initData();
        initListener();
    }

    private void initData() {
        // userInfo is assigned before findCacheVideoNum starts its thread, because that thread
        // reads the user id from it.
        userInfo = UserManager.Instance().getUserInfo();
        findCacheVideoNum();
        // With an empty list nothing is marked, and each lesson keeps whatever cache flag it
        // already carries.
        if (courseHoursVideos.size() > 0) {
            setCourseCatalogState();
        }
    }

    /**
     * Replaces the cached-video list and rebuilds every lesson's flag from it. Both branches first
     * clear all flags because setCourseCatalogState only ever sets flags to true. The empty branch
     * then redraws directly, and the other redraws through setCourseCatalogState.
     */
    public void changeDate(List<CourseHoursVideo> courseHoursVideos) {
        this.courseHoursVideos = courseHoursVideos;
        //设置缓存状态
        if (courseHoursVideos.size() > 0) {
            //清除旧的所有缓存
            for (int i = 0; i < courseCatalogs.size(); i++) {
                courseCatalogs.get(i).setCache(false);
            }
            setCourseCatalogState();
        } else {
            for (int i = 0; i < courseCatalogs.size(); i++) {
                courseCatalogs.get(i).setCache(false);
            }
            dialogCourseCatalogAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        mIvDel.setOnClickListener(view -> hide());
        mRlLook.setOnClickListener(view -> {
            hide();
            // entryMode 0 opens MyCachingActivity. Mode 1 finishes the
            // CourseDownloadCompleteActivity found through ActivityCollector, and requireNonNull
            // throws NullPointerException if none is found. Any other value only hides the dialog.
            if (this.entryMode == 0) {
                JumpUtils.goNext(mContext, MyCachingActivity.class);
            } else if (this.entryMode == 1) {
                Objects.requireNonNull(ActivityCollector.getTargetActivity(CourseDownloadCompleteActivity.class)).finish();
            }
        });
        dialogCourseCatalogAdapter.setOnItemClickListener((adapter, view, position) -> {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Example: after an accepted tap at 5000 ms, a tap at 5600 ms gives 600, which is not
            // above 1000, so it is ignored; lessons already flagged as cached are ignored too. The
            // flag is set only when INSERT_SUCCESS is handled, so until then the time gate is what
            // holds back repeat taps.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME && !courseCatalogs.get(position).isCache()) {
                lastClickTime = currentTime;
                LogUtils.e("执行");
                insertCourse(position);
            }
        });
    }

    /**
     * 展示
     */
    public void show() {
        DialogManager.getInstance().show(downloadDialog);
    }

    /**
     * 关闭
     */
    public void hide() {
        DialogManager.getInstance().hide(downloadDialog);
    }

    /**
     * 设置触摸外部是否可以消费
     *
     * @param cancelable true 消失 ，false不消失
     */
    public void setCancelable(boolean cancelable) {
        downloadDialog.setCancelable(cancelable);
    }

    /**
     * 比对有无缓存
     */
    private void setCourseCatalogState() {
        // Each lesson is compared with each cached video by id, so the work grows as lessons times
        // videos. A match sets the flag, but nothing here clears one.
        for (int i = 0; i < courseCatalogs.size(); i++) {
            for (int j = 0; j < courseHoursVideos.size(); j++) {
                // The boxed course-hours id is unboxed with longValue, so the ids are compared as
                // numbers.
                if (courseCatalogs.get(i).getId() == courseHoursVideos.get(j).getCourseHoursId().longValue()) {
                    courseCatalogs.get(i).setCache(true);
                }
            }
        }
        dialogCourseCatalogAdapter.notifyDataSetChanged();
    }

    /**
     * 将课程插入到数据库(开线程)
     */
    private void insertCourse(int position) {
        // The database work runs on a new thread, and results go back through mHandler instead of
        // touching views here.
        new Thread(() -> {
            boolean isCourse = false;//课程是否存入数据库
            //先查询数据库该课程是否存在
            List<Course> courseList = UserFileManager.Instance().getCourseByCourseId(courseId);
            //已经存在该课程 则替换旧的
            if (courseList.size() > 0) {
                LogUtils.e("已经存入课程,替换");
                Course course = courseList.get(0);
                //加上新缓存课时
                int cacheVideo = courseList.get(0).getCachingVideo();
                isCourse = UserFileManager.Instance().replaceCourse(course.getId(), course.getCourseId(), course.getName(), course.getTitle(), course.getCourseHours(), course.getImgUrl(), course.getTeachers(), course.getFinishedVideo(), course.getFinishedHandout(), cacheVideo + 1, course.getCachingHandout());
            } else {
                // Otherwise a new record is built from mGoodData, with the image URL passed
                // through Tools.getSourceUrl.
                isCourse = UserFileManager.Instance().insertCourse(mGoodData.getId(), mGoodData.getName(), mGoodData.getTitle(), mGoodData.getCoursehours(), Tools.getSourceUrl(mGoodData.getImgurl()), mGoodData.getTeachers(), 0, 0, 1, 0);
                LogUtils.e("存入课程：" + isCourse);
            }
            //存入课程成功再存入课时视频
            if (isCourse) {
                // The lesson's video row is inserted only after the course record succeeded, and a
                // failure at either step posts INSERT_FAIL.
                boolean isCourseHourVidel = UserFileManager.Instance().insertCourseHoursVideo(courseId, courseCatalogs.get(position), courseCatalogs.get(position).getVideourl(), "", "", "w", 0, 0);
                LogUtils.e("存入课时视频文件：" + isCourseHourVidel);
                if (isCourseHourVidel) {
                    Message message = new Message();
                    message.what = INSERT_SUCCESS;
                    message.obj = position;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(INSERT_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(INSERT_FAIL);
            }
        }).start();
    }

    /**
     * On a new thread, sums the caching-video counts over all course records that match the
     * current user's id and posts the total as QUERY_VIDEO_NUM; for example, two courses holding 2
     * and 3 give 5.
     */
    private void findCacheVideoNum() {
        new Thread(() -> {
            List<Course> list = DaoUtilsStore.getInstance().getCourseDaoUtils().queryByQueryBuilder(CourseDao.Properties.UserId.eq(Integer.valueOf(userInfo.getUserId())));
            int cacheNum = 0;
            for (int i = 0; i < list.size(); i++) {
                cacheNum += list.get(i).getCachingVideo();
            }
            Message message = new Message();
            message.what = QUERY_VIDEO_NUM;
            message.obj = cacheNum;
            mHandler.sendMessage(message);
        }).start();
    }
}
