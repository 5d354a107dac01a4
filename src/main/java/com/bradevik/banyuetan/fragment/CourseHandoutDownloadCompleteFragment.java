/*
 * Lists the downloaded handouts of one course, opens a handout on tap and deletes it on long press
 * after confirmation. loadData reads "courseId" and asks the presenter for handouts with status
 * "f". getStatusCourseHourHandoutsSuccess refills courseHoursHandouts, the list the adapter holds,
 * and event 1009 reruns the query. Deletion removes the file and the database row on a worker
 * thread, lowers the course's finished-handout count, and reports through mHandle. The adapter
 * removal, toast and event 1050 therefore run on the fragment's creating thread.
 */
package com.bradevik.banyuetan.fragment;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.CourseHandoutDownloadCompleteAdapter;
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
import com.bradevik.banyuetan.utils.OpenFileWayUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IMyCachingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CourseHandoutDownloadCompleteFragment extends BaseMvpFragment<IMyCachingView, MyCachingPresenter> implements IMyCachingView {

    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never reassigned.
     */
    private List<CourseHoursHandout> courseHoursHandouts = new ArrayList<>();
    private UserInfo userInfo;
    private long courseId;
    private CourseHandoutDownloadCompleteAdapter courseHandoutDownloadCompleteAdapter;
    private RecyclerView mRvDownloadComplete;
    private final int DELETE_SUCCESS = 1;
    private final int DELETE_FAIL = 0;
    /**
     * Bound to the Looper of the thread that creates the fragment. The background delete sends its
     * outcome here so that UI work stays off the worker thread.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_SUCCESS:
                    // obj holds the deleted row's position, set by deleteCourseInfo; only success
                    // messages carry it.
                    int position = (int) msg.obj;
                    courseHandoutDownloadCompleteAdapter.remove(position);
                    UIHelper.showToast("删除成功");
                    EventBusUtils.post(new EventMessage<Object>(1050));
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
        // requireNonNull throws without arguments, and a missing key yields 0L. The value is
        // reused by reloads and deletes.
        courseId = Objects.requireNonNull(getArguments()).getLong("courseId", 0L);

        userInfo = UserManager.Instance().getUserInfo();
        // Handouts arrive in getStatusCourseHourHandoutsSuccess.
        mPresenter.getStatusCourseHoursHandout(userInfo.getUserId(), (int) courseId, "f");
    }

    @Override
    protected void initViews(View rootView) {
        mRvDownloadComplete = rootView.findViewById(R.id.rv_course_download_handout_complete);
        courseHandoutDownloadCompleteAdapter = new CourseHandoutDownloadCompleteAdapter(courseHoursHandouts);
        mRvDownloadComplete.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDownloadComplete.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mRvDownloadComplete.setAdapter(courseHandoutDownloadCompleteAdapter);
        courseHandoutDownloadCompleteAdapter.setEmptyView(R.layout.activity_null);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_course_download_handout_complete;
    }

    @Override
    protected void initListener() {
        // The tap builds a PDF-viewing intent for the handout's stored local path and starts it.
        courseHandoutDownloadCompleteAdapter.setOnItemClickListener((adapter, view, position) ->
                startActivity(OpenFileWayUtils.getPdfFileIntent(courseHoursHandouts.get(position).getLocalFilePath())));


        courseHandoutDownloadCompleteAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // A fresh dialog is built for each long press, so the lambda can capture this press's
            // position directly.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage("确定要删除该讲义吗？");
            // The positive button is labelled cancel and has no listener, so it only dismisses.
            // Deletion is bound to the neutral button.
            builder.setPositiveButton("取消", null);
            builder.setNeutralButton("确认", (dialogInterface, i) -> deleteCourseInfo(position));
            builder.show();
            return true;
        });
    }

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

    }

    @Override
    public void getStatusCourseHourHandoutsSuccess(List<CourseHoursHandout> data) {
        // Clearing and then adding keeps the adapter's list instance valid for
        // notifyDataSetChanged.
        courseHoursHandouts.clear();
        courseHoursHandouts.addAll(data);
        courseHandoutDownloadCompleteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        int code = event.getCode();
        // Event 1009 repeats the loadData query to refresh the list.
        if (code == 1009) {
            mPresenter.getStatusCourseHoursHandout(userInfo.getUserId(), (int) courseId, "f");
        }
    }

    private void deleteCourseInfo(int position) {
        new Thread(() -> {
            String pathUriFile;
            // The handout title is used as the file name with no extension added, for example
            // "Unit 3" becomes ".../byttxt/Unit 3". Android Q and later use the app's external
            // "byttxt" folder; older versions use "/bytC/txt/".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pathUriFile = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("byttxt")).getAbsolutePath() + File.separator +
                        courseHoursHandouts.get(position).getTitle();
            } else {
                pathUriFile = Environment.getExternalStorageDirectory().getPath() + "/bytC/txt/" + courseHoursHandouts.get(position).getTitle();
            }
            DownloadUtils.deleteFiles(new File(pathUriFile), null, false);

            // Fetched before the row is deleted; the first course for courseId is used, so at
            // least one must exist.
            List<Course> lists = UserFileManager.Instance().getCourseByCourseId((int) courseId);
            if (UserFileManager.Instance().deleteCourseHoursHandout(courseHoursHandouts.get(position).getId())) {
                LogUtils.e("删除对应课时成功");
                Course course = lists.get(0);
                int finishedHandout = course.getFinishedHandout();
                // All course fields are written back unchanged except finishedHandout, lowered by
                // one; for example, 3 becomes 2.
                boolean updateCourse = UserFileManager.Instance().updateCourse(course.getId(), course.getCourseId(), course.getName(), course.getTitle(),
                        course.getCourseHours(), course.getImgUrl(), course.getTeachers(), course.getFinishedVideo(), finishedHandout - 1,
                        course.getCachingVideo(), course.getCachingHandout());
                if (updateCourse) {
                    LogUtils.e("更新课程状态成功");
                    // The position travels with the success message so the handler removes that
                    // row. Either database failure sends DELETE_FAIL instead.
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
