/*
 * Lists the downloaded lesson videos of one course for the current user, plays a video on tap and
 * deletes it on long press. loadData reads "courseId" and asks the presenter for the course hours
 * with status "f". The answer arrives in getStatusCourseHourSuccess, which refills
 * courseHoursVideos, the list instance the adapter displays; event 1009 repeats the same query.
 * Deletion runs on a worker thread that removes the file and the database row and lowers the
 * course's finished-video count. It then reports through mHandle, so adapter changes and toasts
 * happen on the thread that created the fragment.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.FullVideoPlayerActivity;
import com.bradevik.banyuetan.adapter.CourseDownloadCompleteAdapter;
import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.base.BaseMvpFragment;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyCachingPresenter;
import com.bradevik.banyuetan.utils.FileUtil;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IMyCachingView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 课程下载完成展示界面
 */
public class CourseDownloadCompleteFragment extends BaseMvpFragment<IMyCachingView,MyCachingPresenter> implements IMyCachingView {

    /**
     * Shared with the adapter by reference; refreshes clear and refill it instead of replacing it.
     */
    private List<CourseHoursVideo> courseHoursVideos = new ArrayList<>();
    private UserInfo userInfo;
    private long courseId;
    private CourseDownloadCompleteAdapter courseDownloadCompleteAdapter;
    private DialogHint dialogHint;
    // 长按待删除的条目位置
    private int deletePosition;
    /**
     * Message codes sent from the worker thread in deleteCourseInfo to mHandle.
     */
    private final int DELETE_SUCCESS = 1;
    private final int DELETE_FAIL = 0;
    /**
     * new Handler(Callback) binds to the Looper of the thread creating the fragment. This lets the
     * background delete touch the adapter and show toasts safely on that thread.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_SUCCESS:
                    // obj is the row position, boxed as an Integer by deleteCourseInfo; only
                    // DELETE_SUCCESS messages carry it.
                    int position = (int) msg.obj;
                    courseDownloadCompleteAdapter.remove(position);
                    EventBusUtils.post(new EventMessage<Object>(1011));
                    UIHelper.showToast("删除成功");
                    EventBusUtils.post(new EventMessage<Object>(1051));
                    break;
                case DELETE_FAIL:
                    UIHelper.showToast("删除失败");
                    break;
            }
            return false;
        }
    });

    @Override
    protected MyCachingPresenter createPresenter() {
        return new MyCachingPresenter(mActivity);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void loadData() {
        // A missing "courseId" key gives 0, and requireNonNull throws when there are no arguments.
        // The value is kept for later reloads and deletes.
        courseId = Objects.requireNonNull(getArguments()).getLong("courseId", 0);

        userInfo = UserManager.Instance().getUserInfo();
        // The result comes back through getStatusCourseHourSuccess.
        mPresenter.getStatusCourseHours(userInfo.getUserId(), (int) courseId, "f");
    }

    @Override
    protected void initViews(View rootView) {
        RecyclerView rv_course_download_complete = rootView.findViewById(R.id.rv_course_download_complete);
        courseDownloadCompleteAdapter = new CourseDownloadCompleteAdapter(courseHoursVideos);
        rv_course_download_complete.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_course_download_complete.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        rv_course_download_complete.setAdapter(courseDownloadCompleteAdapter);
        courseDownloadCompleteAdapter.setEmptyView(R.layout.activity_null);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_course_download_complete;
    }

    @Override
    protected void initListener() {
        courseDownloadCompleteAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 判断文件是否存在, 不存在则提示重新下载
            if (FileUtil.fileIsExists(courseHoursVideos.get(position).getLocalFilePath())) {
                // The player receives the title, the local path, the whole entry serialized by
                // Gson and the hour id, bundled in a map under the key "map".
                Map<String, Object> map = new HashMap<>();
                map.put("courseHourName", courseHoursVideos.get(position).getTitle());
                map.put("courseVideoPath", courseHoursVideos.get(position).getLocalFilePath());
                map.put("courseHoursVideo", new Gson().toJson(courseHoursVideos.get(position)));
                map.put("courseHourId", courseHoursVideos.get(position).getCourseHoursId());
                JumpUtils.goNext(mActivity, FullVideoPlayerActivity.class, "map", map, false);
            } else {
                UIHelper.showToast("本地文件损坏或删除，请重新下载");
            }
        });

        courseDownloadCompleteAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // The position is stored in a field because the dialog is built once and reused. Its
            // callback reads deletePosition when confirm is pressed, so it acts on the latest
            // long-pressed row rather than the first one.
            deletePosition = position;
            if (dialogHint == null) {
                dialogHint = new DialogHint(mActivity, "您确认删除视频吗?", "确认", "取消", () -> {
                    deleteCourseInfo(deletePosition);
                });
            }
            dialogHint.show();
            // Returning true marks the long press as handled.
            return true;
        });
    }

    /**
     * These IMyCachingView callbacks are not needed here. Only getStatusCourseHourSuccess changes
     * what this screen shows.
     */
    @Override
    public void getCourseByIdSuccess(List<Course> data) {

    }

    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> data) {

    }

    @Override
    public void getCourseSuccess(List<Course> data) {

    }

    @Override
    public void getCourseVideoByIdSuccess(List<CourseHoursVideo> data) {

    }

    @Override
    public void getStatusCourseHourSuccess(List<CourseHoursVideo> data) {
        // Clearing and then adding keeps the adapter's list instance, so notifyDataSetChanged
        // shows the new rows; an empty result leaves the empty view.
        courseHoursVideos.clear();
        courseHoursVideos.addAll(data);
        courseDownloadCompleteAdapter.notifyDataSetChanged();
    }

    @Override
    public void getStatusCourseHourHandoutsSuccess(List<CourseHoursHandout> data) {

    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        int code = event.getCode();
        // Event 1009 reloads the list with the same user, course and status filter used in
        // loadData.
        if (code == 1009) {
            mPresenter.getStatusCourseHours(userInfo.getUserId(), (int) courseId, "f");
        }
    }

    private void deleteCourseInfo(int position) {
        new Thread(() -> {
            String pathUriFile;
            // The file name is the title plus ".mp4", for example "Lesson 1" gives
            // ".../bytvideo/Lesson 1.mp4". On Android Q and later it sits in the app's external
            // "bytvideo" folder; on older versions it is under "/bytC/video/" in shared external
            // storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pathUriFile = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("bytvideo")).getAbsolutePath() + File.separator +
                        courseHoursVideos.get(position).getTitle()  + ".mp4";
            } else {
                pathUriFile = Environment.getExternalStorageDirectory().getPath() + "/bytC/video/" + courseHoursVideos.get(position).getTitle() + ".mp4";
            }
            DownloadUtils.deleteFiles(new File(pathUriFile), null, false);
            // The course is looked up before the row is deleted, and the first match is used. At
            // least one course row must exist for courseId.
            List<Course> lists = UserFileManager.Instance().getCourseByCourseId((int) courseId);
            if (UserFileManager.Instance().deleteCourseHoursVideo(courseHoursVideos.get(position).getId())) {
                LogUtils.e("删除对应课时成功");
                Course course = lists.get(0);
                int finishedVideo = course.getFinishedVideo();
                // Every course field is written back unchanged except finishedVideo, which drops
                // by one; for example, 5 finished videos become 4.
                boolean updateCourse = UserFileManager.Instance().updateCourse(course.getId(), course.getCourseId(), course.getName(), course.getTitle(),
                        course.getCourseHours(), course.getImgUrl(), course.getTeachers(), finishedVideo - 1, course.getFinishedHandout(),
                        course.getCachingVideo(), course.getCachingHandout());
                if (updateCourse) {
                    LogUtils.e("更新课程状态成功");
                    // Success carries the position so the handler can remove that row. A failure
                    // of either database step sends DELETE_FAIL instead; the file deletion result
                    // is not checked.
                    Message message = new Message();
                    message.what = DELETE_SUCCESS;
                    message.obj = position;
                    mHandle.sendMessage(message);
                } else {
                    mHandle.sendEmptyMessage(DELETE_FAIL);
                }
            } else {
                mHandle.sendEmptyMessage(DELETE_FAIL);
            }
        }).start();
    }
}
