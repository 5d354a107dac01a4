/*
 * Shows, as rows of a single list, the course-hour videos and handouts of one course whose cache
 * status is s. Two presenter queries fill the list, and each handout is copied into a
 * CourseHoursVideo of file type 1. Download events with code 1012 update the progress and status
 * text of rows matched by server path, and they remove rows whose status reaches 3. Long pressing
 * a row in error status e offers deletion. deleteCourseInfo then removes the local file and the
 * database record on a worker thread and takes one from the course's caching count. After that,
 * mHandle removes the row on the main thread and posts event 1011.
 */
package com.bradevik.banyuetan.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.DownloadingAdapter;
import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyCachingPresenter;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadManager;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.bradevik.banyuetan.utils.download.OkDownloadInfo;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.IMyCachingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的缓存页
 */
public class DownloadingActivity extends BaseActivity<IMyCachingView, MyCachingPresenter> implements IMyCachingView {

    private ImageButton mLeftOperate;
    private TextView mTvContent;
    /**
     * Course id from the intent, 0 when absent; it is cast to int for the presenter and database
     * calls.
     */
    private long courseId;
    private DownloadingAdapter downloadingAdapter;
    /**
     * Backs the adapter and holds both the video rows and the handouts converted to video rows. It
     * is changed by the presenter callbacks, the progress events and mHandle; the delete thread
     * only uses a row handed to it.
     */
    private List<CourseHoursVideo> mCourseHoursList = new ArrayList<>();
    /**
     * Reused across long presses; the message and buttons are set again on each one.
     */
    private AlertDialog.Builder dialog;
    /**
     * Message codes sent from the delete thread to mHandle.
     */
    private final int DELETE_SUCCESS = 1;
    private final int DELETE_FAIL = 0;
    /**
     * Created during construction on the main thread, so it takes that thread's looper and its
     * messages run there, where the list and adapter may be changed.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_SUCCESS:
                    // obj carries the row that deleteCourseInfo removed; its current position is looked up here.
                    int obj = mCourseHoursList.indexOf(msg.obj);
                    // indexOf gives -1 if the row left the list in the meantime. Nothing is then
                    // removed, though the toast and the event still follow.
                    if (obj >= 0) {
                        downloadingAdapter.remove(obj);
                    }
                    // Posts event code 1011 after every successful delete.
                    EventBusUtils.post(new EventMessage<>(1011));
                    UIHelper.showToast("删除成功");
                    break;
                case DELETE_FAIL:
                    UIHelper.showToast("删除失败");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public MyCachingPresenter createPresenter() {
        return new MyCachingPresenter(this);
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downloading);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        RecyclerView rvDownloadingCourse = findViewById(R.id.rv_downloading_video);
        downloadingAdapter = new DownloadingAdapter(mCourseHoursList);
        rvDownloadingCourse.setLayoutManager(new LinearLayoutManager(this));
        rvDownloadingCourse.setAdapter(downloadingAdapter);
        // The adapter shows this layout while the list is empty.
        downloadingAdapter.setEmptyView(R.layout.activity_null);
        //滚动时按页对齐
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvDownloadingCourse);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        courseId = getIntent().getLongExtra("courseId", 0);
        String courseName = getIntent().getStringExtra("courseName");
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText(courseName);
        // Both queries ask for status s, and both callbacks append to the same list, so videos and
        // handouts appear in whichever order their callbacks arrive.
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        mPresenter.getStatusCourseHours(userInfo.getUserId(), (int) courseId, "s");
        mPresenter.getStatusCourseHoursHandout(userInfo.getUserId(), (int) courseId, "s");
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        // Tapping a row in error status e only shows a toast. Any other row is passed to
        // DownloadManager by its server path and file type.
        downloadingAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mCourseHoursList.get(position).getCacheStatus().equals("e")) {
                UIHelper.showToast("文件状态错误");
                return;
            }
            DownloadManager.Instance().getCourseHoursFile(false, mCourseHoursList.get(position).getTcFilePath(), mCourseHoursList.get(position).getFileType());
        });
        // A long press acts only on rows in status e, and it always returns true so the press is
        // consumed.
        downloadingAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (mCourseHoursList.get(position).getCacheStatus().equals("e")) {
                CourseHoursVideo item = mCourseHoursList.get(position);
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(mActivity);
                }
                dialog.setMessage("确定要删除该文件吗？");
                // The positive button only dismisses; the confirming action is on the neutral
                // button.
                dialog.setPositiveButton("取消", null);
                dialog.setNeutralButton("确认", (dialogInterface, i) -> {
                    // The row is looked up again on confirm, because the list may have changed
                    // while the dialog was open; -1 means it is gone and nothing is deleted.
                    int current = mCourseHoursList.indexOf(item);
                    if (current >= 0) {
                        deleteCourseInfo(current);
                    }
                });
                dialog.show();
            }
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getCourseSuccess(List<Course> courseList) {
    }

    @Override
    public void getCourseVideoByIdSuccess(List<CourseHoursVideo> courseHoursList) {

    }

    @Override
    public void getCourseByIdSuccess(List<Course> courseList) {

    }

    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> catalogList) {

    }

    @Override
    public void getStatusCourseHourSuccess(List<CourseHoursVideo> courseHoursList) {
        // Appends the video rows to whatever the handout callback has already added.
        mCourseHoursList.addAll(courseHoursList);
        downloadingAdapter.notifyDataSetChanged();
    }

    @Override
    public void getStatusCourseHourHandoutsSuccess(List<CourseHoursHandout> courseHoursList) {
        // Copies each handout into a CourseHoursVideo. Its service path goes into tcFilePath, the
        // field that clicks and progress matching read, and file type 1 marks it as a handout for
        // deleteCourseInfo. An empty list changes nothing.
        if (courseHoursList.size() > 0) {
            for (CourseHoursHandout courseHoursHandout : courseHoursList) {
                CourseHoursVideo courseHoursVideo = new CourseHoursVideo();
                courseHoursVideo.setId(courseHoursHandout.getId());
                courseHoursVideo.setCourseHoursId(courseHoursHandout.getCourseHoursId());
                courseHoursVideo.setUserId(courseHoursHandout.getUserId());
                courseHoursVideo.setCourseId(courseHoursHandout.getCourseId());
                courseHoursVideo.setTitle(courseHoursHandout.getTitle());
                courseHoursVideo.setTeacherName(courseHoursHandout.getTeacherName());
                courseHoursVideo.setTeacherMajor(courseHoursHandout.getTeacherMajor());
                courseHoursVideo.setTeacherRank(courseHoursHandout.getTeacherRank());
                courseHoursVideo.setTcFilePath(courseHoursHandout.getServiceFilePath());
                courseHoursVideo.setLocalFilePath(courseHoursHandout.getLocalFilePath());
                courseHoursVideo.setLocalFileSize(courseHoursHandout.getLocalFileSize());
                courseHoursVideo.setCacheStatus(courseHoursHandout.getCacheStatus());
                courseHoursVideo.setCachePercentage(courseHoursHandout.getCachePercentage());
                courseHoursVideo.setFileType(1);
                mCourseHoursList.add(courseHoursVideo);
            }
            downloadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Registers this screen on the event bus so that onReceiveEvent gets download progress.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Code 1012 carries an OkDownloadInfo; every row whose server path equals its URL is
        // updated.
        if (event.getCode() == 1012) {
            OkDownloadInfo downloadInfo = (OkDownloadInfo) event.getData();
            for (int i = 0; i < mCourseHoursList.size(); i++) {
                if (mCourseHoursList.get(i).getTcFilePath().equals(downloadInfo.getUrl())) {
                    // getViewByPosition is null when the row has no view holder, so the progress
                    // shows only on rows that have one.
                    ProgressBar proCourse = (ProgressBar) downloadingAdapter.getViewByPosition(i, R.id.pro_course);
                    if (proCourse != null) {
                        proCourse.setProgress(downloadInfo.getDownloadPercent());
                    }
                    TextView viewSpeed = (TextView) downloadingAdapter.getViewByPosition(i, R.id.tv_downloading_speed);
                    // Without a speed view, only status 3 matters, and it removes the row. With
                    // one, status 1 shows 正在缓存 plus the speed in color_4A90E2, status 2 shows the
                    // paused text in color_cbcaca, and status 3 shows 完成 and removes the row.
                    if (viewSpeed == null) {
                        if (downloadInfo.getStatus() == 3) {
                            downloadingAdapter.remove(i);
                        }
                    } else if (downloadInfo.getStatus() == 1) {
                        Objects.requireNonNull(viewSpeed).setText("正在缓存 " + downloadInfo.getSpeed());
                        Objects.requireNonNull(viewSpeed).setTextColor(getResources().getColor(R.color.color_4A90E2));
                    } else if (downloadInfo.getStatus() == 2) {
                        Objects.requireNonNull(viewSpeed).setText("已暂停，点击继续下载");
                        Objects.requireNonNull(viewSpeed).setTextColor(getResources().getColor(R.color.color_cbcaca));
                    } else if (downloadInfo.getStatus() == 3) {
                        Objects.requireNonNull(viewSpeed).setText("完成");
                        downloadingAdapter.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Runs off the main thread. The row is read at the position looked up when the delete is
     * confirmed, before the thread starts, and the result is reported through mHandle with that row.
     */
    private void deleteCourseInfo(int position) {
        CourseHoursVideo courseHoursVideo = mCourseHoursList.get(position);
        // File type 1 is a handout row, whose file, record and count are the handout's.
        boolean handout = courseHoursVideo.getFileType() == 1;
        new Thread(() -> {
            String path;
            // From Android Q the file lives in the app-specific "bytvideo" or "byttxt" directory,
            // otherwise under bytC/video or bytC/txt. A video's name is the title plus ".mp4", a
            // handout's the bare title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir(handout ? "byttxt" : "bytvideo")).getAbsolutePath() + File.separator + courseHoursVideo.getTitle() + (handout ? "" : ".mp4");
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + (handout ? "/bytC/txt/" + courseHoursVideo.getTitle() : "/bytC/video/" + courseHoursVideo.getTitle() + ".mp4");
            }
            // The file is deleted first, so if a later database step fails the row stays while its
            // file is already gone.
            DownloadUtils.deleteFiles(new File(path), null, false);
            // The course is read before the record is deleted, and its first entry receives the
            // updated caching counts.
            List<Course> courseList = UserFileManager.Instance().getCourseByCourseId((int) courseId);
            // Handout and video records are deleted through separate calls, chosen by the handout
            // flag.
            if (handout ? UserFileManager.Instance().deleteCourseHoursHandout(courseHoursVideo.getId()) : UserFileManager.Instance().deleteCourseHoursVideo(courseHoursVideo.getId())) {
                Course course = courseList.get(0);
                int videoCaching = course.getCachingVideo();
                // Rewrites the course with every field unchanged except the caching count of the
                // row's kind, which drops by one, for example 3 becomes 2.
                boolean result = UserFileManager.Instance().updateCourse(course.getId(), course.getCourseId(), course.getName(),
                        course.getTitle(), course.getCourseHours(), course.getImgUrl(), course.getTeachers(), course.getFinishedVideo(), course.getFinishedHandout(),
                        handout ? videoCaching : videoCaching - 1, handout ? course.getCachingHandout() - 1 : course.getCachingHandout());
                // Only a successful course update reports success, with the row itself as obj so
                // that mHandle can find its current position.
                if (result) {
                    Message msg = new Message();
                    msg.what = DELETE_SUCCESS;
                    msg.obj = courseHoursVideo;
                    mHandle.sendMessage(msg);
                } else {
                    mHandle.sendEmptyMessage(DELETE_FAIL);
                }
            } else {
                // A failed record delete also reports DELETE_FAIL, and the course counts are then
                // left unchanged.
                mHandle.sendEmptyMessage(DELETE_FAIL);
            }
        }).start();
    }
}
