/*
 * Lists the signed-in user's cached courses in two sections, in progress and finished, and lets
 * the user delete a finished course's cached files. getCourseSuccess splits the presenter's course
 * list into the two lists that back the adapters, then sets which sections and the empty-state
 * view show. Deleting is a chain of presenter callbacks that share the courseId field. The confirm
 * dialog asks for the course's videos; getStatusCourseHourSuccess deletes them and asks for
 * handouts; getStatusCourseHourHandoutsSuccess deletes those, removes the course row and reloads
 * the list. An event with code 1011 also triggers a reload.
 */
package com.bradevik.banyuetan.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.centran.greendao.gen.CourseDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.MyCachingCompleteAdapter;
import com.bradevik.banyuetan.adapter.MyCachingDownloadingAdapter;
import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyCachingPresenter;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IMyCachingView;
import com.bradevik.banyuetan.widget.DialogHint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyCachingActivity extends BaseActivity<IMyCachingView, MyCachingPresenter> implements IMyCachingView {
    private ImageButton mLoadingException;
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private LinearLayout mLlDownloadComplete;
    private LinearLayout mLlDownloading;
    private RecyclerView mRvDownload;
    private RecyclerView mRvDownloadComplete;
    private MyCachingDownloadingAdapter myCachingDownloadingAdapter;
    private MyCachingCompleteAdapter myCachingCompleteAdapter;
    /**
     * Both lists are handed to the adapters in initViews, so they are cleared and refilled in
     * place. Assigning a new list would leave an adapter showing the old one.
     */
    private List<Course> downloadingCourseList = new ArrayList<>();
    private List<Course> completeCourseList = new ArrayList<>();
    private DialogHint dialogHint;
    private UserInfo userInfo;
    /**
     * Filled by the deletion callbacks for the course being deleted. The deletion threads read
     * entries from these by index.
     */
    private List<CourseHoursVideo> courseHoursVideos = new ArrayList<>();
    private List<CourseHoursHandout> mCourseHandouts = new ArrayList<>();
    /**
     * One map is reused for every item click. It is cleared before each fill so a key from an
     * earlier click, such as courseName from a downloading item, doesn't carry into the next jump.
     */
    Map<String, Object> map = new ArrayMap<>();
    /**
     * Course picked by the last long-click. The confirm callback and both deletion callbacks read
     * it later, so it must stay set until the chain reaches the reload.
     */
    private long courseId = 0;
    /**
     * Message codes handled by mHandle; a DELETE_SUCCESS message carries the adapter position in
     * obj.
     */
    private final int DELETE_SUCCESS = 1;
    private final int DELETE_FAIL = 0;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_caching);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        mLoadingException = (ImageButton) findViewById(R.id.loading_data_exception_ib);
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mTvContent = (TextView) findViewById(R.id.header_layout_content_tv);
        mLlDownloadComplete = (LinearLayout) findViewById(R.id.ll_download_complete);
        mLlDownloading = (LinearLayout) findViewById(R.id.ll_downloading);
        mRvDownload = (RecyclerView) findViewById(R.id.rv_downloading);
        mRvDownloadComplete = (RecyclerView) findViewById(R.id.rv_download_complete);
        myCachingDownloadingAdapter = new MyCachingDownloadingAdapter(downloadingCourseList);
        mRvDownload.setLayoutManager(new LinearLayoutManager(this));
        mRvDownload.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvDownload.setAdapter(myCachingDownloadingAdapter);
        myCachingCompleteAdapter = new MyCachingCompleteAdapter(completeCourseList);
        mRvDownloadComplete.setLayoutManager(new LinearLayoutManager(this));
        mRvDownloadComplete.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvDownloadComplete.setAdapter(myCachingCompleteAdapter);
        addStatusBar(false);
    }


    @Override
    protected void initData() {
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        mTvContent.setText("缓存下载");
        userInfo = UserManager.Instance().getUserInfo();
        // The presenter delivers the result to getCourseSuccess.
        mPresenter.getCourseByUserId(userInfo.getUserId());
    }


    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        myCachingDownloadingAdapter.setOnItemClickListener((adapter, view, position) -> {
            map.clear();
            map.put("courseId", downloadingCourseList.get(position).getCourseId());
            map.put("courseName", downloadingCourseList.get(position).getName());
            // The downloading screen gets the course id and name; the completed screen below gets
            // only the id.
            JumpUtils.goNext(this, DownloadingActivity.class, "map", map, false);
        });
        myCachingCompleteAdapter.setOnItemClickListener((adapter, view, position) -> {
            map.clear();
            map.put("courseId", completeCourseList.get(position).getCourseId());
            JumpUtils.goNext(this, CourseDownloadCompleteActivity.class, "map", map, false);
        });
        myCachingCompleteAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //删除已完成的
                if (downloadingCourseList.size() == 0) {
                    courseId = completeCourseList.get(position).getCourseId();
                    // The dialog is built once and reused. Its callback reads the courseId field
                    // at confirm time, so it always deletes the course picked by the latest
                    // long-click.
                    if (dialogHint == null) {
                        dialogHint = new DialogHint(mActivity, "您确认删除该课程的缓存数据吗?", "确认", "取消", new DialogHint.OnclickCallback() {
                            @Override
                            public void onConfirmClick() {
                                // Two codes go out on the event bus before the deletion chain
                                // starts. The chain continues in getStatusCourseHourSuccess.
                                EventBusUtils.post(new EventMessage(1050));
                                EventBusUtils.post(new EventMessage(1051));
                                mPresenter.getStatusCourseHours(userInfo.getUserId(), (int) courseId, "f");
                            }
                        });
                    }
                    dialogHint.show();
                }
                return true;
            }
        });
    }

    //删除课程文档
    private void deleteCourseInfo(int i) {
        new Thread(() -> {
            String path = "";
            // On Android Q and later the handout lives in the app's own external files dir
            // "byttxt"; earlier versions use bytC/txt under the external storage root. The file
            // name is the handout title as stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("byttxt")).getAbsolutePath() + File.separator + mCourseHandouts.get(i).getTitle();
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + "/bytC/txt/" + mCourseHandouts.get(i).getTitle();
            }
            File file = new File(path);
            // The file is removed before the handout's database record is deleted by id. Each call
            // runs on its own thread, so deletions overlap and finish after the caller returns.
            DownloadUtils.deleteFiles(file, null, false);
            UserFileManager.Instance().deleteCourseHoursHandout(mCourseHandouts.get(i).getId());
        }).start();
    }


    //删除课程视频
    private void deleteCourseInfo2(int i) {
        new Thread(() -> {
            String path = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Video files are named by title plus ".mp4". For example, a title Lesson1 gives
                // .../bytvideo/Lesson1.mp4 on Q and later, or bytC/video/Lesson1.mp4 under
                // external storage before that.
                path = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("bytvideo")).getAbsolutePath() + File.separator + courseHoursVideos.get(i).getTitle() + ".mp4";
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + "/bytC/video/" + courseHoursVideos.get(i).getTitle() + ".mp4";
            }
            File file = new File(path);
            DownloadUtils.deleteFiles(file, null, false);
            UserFileManager.Instance().deleteCourseHoursVideo(courseHoursVideos.get(i).getId());
        }).start();
    }

    /**
     * Runs on the looper of the thread that builds the activity. DELETE_SUCCESS removes the row at
     * position obj from the completed list and shows a toast; DELETE_FAIL only shows a toast.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_SUCCESS:
                    int position = (int) msg.obj;
                    myCachingCompleteAdapter.remove(position);
                    UIHelper.showToast("删除成功");
                    break;
                case DELETE_FAIL:
                    UIHelper.showToast("删除失败");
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
    public void getCourseSuccess(List<Course> courses) {
        // Both lists are emptied first, so a reload after a delete or a 1011 event doesn't stack
        // on top of old rows.
        downloadingCourseList.clear();
        completeCourseList.clear();
        // With an empty result only the empty-state view is shown; both sections are hidden and
        // the adapters are refreshed.
        if (courses.size() == 0) {
            mLoadingException.setVisibility(View.VISIBLE);
            mLlDownloading.setVisibility(View.GONE);
            mLlDownloadComplete.setVisibility(View.GONE);
            myCachingDownloadingAdapter.notifyDataSetChanged();
            myCachingCompleteAdapter.notifyDataSetChanged();
        } else {
            // A course can land in both lists. For example, finishedVideo 2 and cachingHandout 1
            // put it under both downloading and completed, while a course with all four counts at
            // 0 goes in neither.
            for (Course course : courses) {
                if (course.getFinishedVideo() > 0 || course.getFinishedHandout() > 0) {
                    completeCourseList.add(course);
                }
                if ((course.getCachingVideo() > 0) || (course.getCachingHandout() > 0)) {
                    downloadingCourseList.add(course);
                }
            }
            if (downloadingCourseList.size() == 0) {
                mLlDownloading.setVisibility(View.GONE);
            } else {
                mLlDownloading.setVisibility(View.VISIBLE);
            }
            if (completeCourseList.size() == 0) {
                mLlDownloadComplete.setVisibility(View.GONE);
            } else {
                mLlDownloadComplete.setVisibility(View.VISIBLE);
            }
            // The empty-state view can still show for a non-empty result, when no course has a
            // finished or caching count above 0.
            if (downloadingCourseList.size() == 0 && completeCourseList.size() == 0) {
                mLoadingException.setVisibility(View.VISIBLE);
            } else {
                mLoadingException.setVisibility(View.GONE);
            }
            // Both lists are logged as JSON at error level.
            Gson gson = new Gson();
            LogUtils.e(gson.toJson(downloadingCourseList));
            LogUtils.e(gson.toJson(completeCourseList));
            myCachingDownloadingAdapter.notifyDataSetChanged();
            myCachingCompleteAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getCourseByIdSuccess(List<Course> courses) {

    }

    @Override
    public void getCourseCatalogSuccess(List<CourseCatalog> courseCatalogList) {

    }

    @Override
    public void getCourseVideoByIdSuccess(List<CourseHoursVideo> courseHoursVideos) {

    }

    @Override
    public void getStatusCourseHourSuccess(List<CourseHoursVideo> courseHoursVideos) {
        // The list is copied into the field because deleteCourseInfo2 reads entries from it by
        // index on its own thread.
        this.courseHoursVideos.clear();
        this.courseHoursVideos.addAll(courseHoursVideos);
        // The loop starts one thread per video and doesn't wait, so the handout request goes out
        // while files may still be deleting.
        for (int i = 0; i < this.courseHoursVideos.size(); i++) {
            deleteCourseInfo2(i);
        }
        // This is the second step of the chain. It uses the same courseId and "f" status as the
        // video request.
        mPresenter.getStatusCourseHoursHandout(userInfo.getUserId(), (int) courseId, "f");
    }

    @Override
    public void getStatusCourseHourHandoutsSuccess(List<CourseHoursHandout> courseHoursHandouts) {
        mCourseHandouts.clear();
        mCourseHandouts.addAll(courseHoursHandouts);
        for (int i = 0; i < mCourseHandouts.size(); i++) {
            deleteCourseInfo(i);
        }
        // Removes the Course row matching both this user and courseId, so the reload no longer
        // returns that course.
        DaoUtilsStore.getInstance().getCourseDaoUtils().deleteContentByQueryBuilder(CourseDao.Properties.UserId.eq(userInfo.getUserId()), CourseDao.Properties.CourseId.eq(courseId));
        // The reload ends the chain and refreshes both sections through getCourseSuccess.
        mPresenter.getCourseByUserId(userInfo.getUserId());
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        switch (event.getCode()) {
            // Code 1011 reloads the course list; every other code is ignored.
            case 1011:
                mPresenter.getCourseByUserId(userInfo.getUserId());
                break;
            default:
                break;
        }
    }

}
