/*
 * Shows a bottom dialog listing a course's catalog entries with their handouts, lets a handout be
 * recorded for caching, and lets an entry's handout be shared. The constructor inflates the views
 * and binds the catalog list to DialogCourseHandoutAdapter. initData then marks entries already
 * present in courseHoursHandouts as cached and starts a background count of caching videos.
 * cache(p) ignores rapid repeat taps and passes the rest to insertCourse, whose worker thread
 * writes the course and handout rows and reports back through mHandler. The handler updates the
 * row, the badge and the cache list, so the catalog entries are changed both by the initial
 * marking and by the handler.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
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
import com.bradevik.banyuetan.adapter.DialogCourseHandoutAdapter;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.SharedBean;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.ActivityCollector;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class DialogDownloadHandout {

    private final DialogView downloadDialog;
    private final ImageView mIvDel;
    private final RecyclerView mRvDownload;
    /**
     * Badge showing the total number of caching videos across all of the user's courses; it is
     * made visible only when that total is nonzero.
     */
    private TextView mTvDownloadNum;
    private final RelativeLayout mRlLook;
    private List<CourseCatalog> courseCatalogs;
    private DialogCourseHandoutAdapter dialogCourseHandoutAdapter;
    private List<CourseHoursHandout> courseHoursHandouts;
    private Context mContext;
    private int entryMode;//入口模式：0:所有 1：指定课程
    private CourseInfo mGoodData;//指定课程的课程的数据
    private int courseId;//指定课程的id
    private Activity activity;
    /**
     * Time of the last accepted cache tap in milliseconds; because it starts at 0, the first tap
     * always passes the delay check.
     */
    private long lastClickTime = 0;
    private int MIN_CLICK_DELAY_TIME = 1000;//默认1s点击间隔
    /**
     * Last video total reported back by findCacheVideoNum.
     */
    private int cacheNum = 0;
    private UserInfo userInfo;
    /**
     * Message codes for mHandler: the first two report the outcome of insertCourse, and the third
     * carries the video total.
     */
    private final int INSERT_SUCCESS = 1101;
    private final int INSERT_FAIL = 1102;
    private final int QUERY_VIDEO_NUM = 1103;

    public DialogDownloadHandout(Activity activity, Context mContext, int courseId, CourseInfo mGoodData,
                                 List<CourseCatalog> courseCatalogs, List<CourseHoursHandout> courseHoursHandouts, int entryMode) {
        this.activity = activity;
        this.courseId = courseId;
        this.mGoodData = mGoodData;
        this.courseCatalogs = courseCatalogs;
        this.courseHoursHandouts = courseHoursHandouts;
        this.entryMode = entryMode;
        this.mContext = mContext;
        // Built as a bottom-anchored dialog; every view below is looked up inside it, so this call
        // must come first.
        downloadDialog = DialogManager.getInstance().initView(mContext, R.layout.dialog_download, Gravity.BOTTOM);
        mIvDel = downloadDialog.findViewById(R.id.iv_del);
        mRvDownload = downloadDialog.findViewById(R.id.rv_download);
        mTvDownloadNum = downloadDialog.findViewById(R.id.download_num);
        mRlLook = downloadDialog.findViewById(R.id.rl_look);

        // The adapter is built from the same catalog entries that setCourseCatalogState and the
        // handler later flag as cached.
        dialogCourseHandoutAdapter = new DialogCourseHandoutAdapter(mContext, courseCatalogs);
        mRvDownload.setLayoutManager(new LinearLayoutManager(mContext));
        mRvDownload.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRvDownload.setAdapter(dialogCourseHandoutAdapter);

        // Runs after the field initializers, so mHandler already exists when initData starts its
        // worker thread.
        initData();

        initListener();
    }

    private void initData() {
        // userInfo has to be set before findCacheVideoNum, because its thread reads the user id
        // from it.
        userInfo = UserManager.Instance().getUserInfo();

        findCacheVideoNum();

        // With no stored handouts there is nothing to match, so the marking loop is skipped.
        if (courseHoursHandouts.size() > 0) {
            setCourseCatalogState();
        }
    }

    private void initListener() {
        mIvDel.setOnClickListener(view -> {
            hide();
        });
        mRlLook.setOnClickListener(view -> {
            hide();
            // Mode 0 opens the caching screen. Mode 1 instead finishes the open
            // CourseDownloadCompleteActivity, and requireNonNull throws if ActivityCollector finds
            // none. Any other mode only closes the dialog.
            if (entryMode == 0){
                JumpUtils.goNext(mContext, MyCachingActivity.class);
            }else if (entryMode == 1){
                Objects.requireNonNull(ActivityCollector.getTargetActivity(CourseDownloadCompleteActivity.class)).finish();
            }
        });
        // Tapping a row shares its handout rather than caching it.
        dialogCourseHandoutAdapter.setOnItemClickListener((adapter, view, position) -> {
            SharedBean sharedBean = new SharedBean();
            // The share title and description fall back to the catalog title when the handout name
            // is null or empty.
            if (courseCatalogs.get(position).getHandoutname() == null || courseCatalogs.get(position).getHandoutname().isEmpty())
            {
                sharedBean.setTitle(courseCatalogs.get(position).getTitle());
                sharedBean.setDescription(courseCatalogs.get(position).getTitle());
            }else {
                sharedBean.setTitle(courseCatalogs.get(position).getHandoutname());
                sharedBean.setDescription(courseCatalogs.get(position).getHandoutname());
            }
            String sharedUrl = Tools.getSourceUrl(courseCatalogs.get(position).getHandout());
            // Sharing stops with a toast when the resolved handout address is empty.
            if (sharedUrl.isEmpty())
                ToastUtils.show(mContext, "分享路径为空，分享失败");
            else {
                sharedBean.setSharedUrl(sharedUrl);
                DialogShare dialogShare = new DialogShare(position, activity, sharedBean, new NewsInfo(), 4,new WebView(mContext));
                dialogShare.show();
            }
        });
    }

    /**
     * Caching entry point for position p. An entry already flagged as cached only gets a toast;
     * otherwise the tap must come more than MIN_CLICK_DELAY_TIME after the last accepted one.
     */
    public void cache(int p) {
        if (courseCatalogs.get(p).isHandoutCache()) {
            ToastUtils.show(mContext, "该讲义已缓存");
        }else {
            final long NowClickTime = Calendar.getInstance().getTimeInMillis();
            // Example: an accepted tap at 5000 ms sets lastClickTime. A tap at 5600 ms gives 600
            // and is dropped; one at 6200 ms gives 1200 and proceeds. Dropped taps leave
            // lastClickTime unchanged.
            if ((NowClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {//判断快速重复点击
                lastClickTime = NowClickTime;
                LogUtils.e("执行");
                insertCourse(p);
            }
        }
    }

    public void show() {
        DialogManager.getInstance().show(downloadDialog);
    }

    public void hide() {
        DialogManager.getInstance().hide(downloadDialog);
    }

    public void setCancelable(boolean cancelable) {
        downloadDialog.setCancelable(cancelable);
    }

    /**
     * 设置讲义的缓存状态
     */
    private void setCourseCatalogState() {

        // Every catalog entry is compared with every stored handout, so the cost is catalog size
        // times handout count. An entry whose id equals a handout's course hours id is flagged;
        // flags are only set here, never cleared.
        for (int i = 0; i < courseCatalogs.size(); i++) {
            for (int j = 0; j < courseHoursHandouts.size(); j++) {
                if (courseCatalogs.get(i).getId() == courseHoursHandouts.get(j).getCourseHoursId()){
                    courseCatalogs.get(i).setHandoutCache(true);
                }
            }
        }
    }

    // 更新数据库，存入课程
    private void insertCourse(int p) {
        // Database work runs on a new thread, and its result comes back only through mHandler, so
        // the dialog's views are changed on the handler's thread.
        new Thread(() -> {
            List<Course> courseByCourseId = UserFileManager.Instance().getCourseByCourseId(courseId);
            boolean state = false;
            // If a row for courseId exists, it is rewritten with every field kept except the
            // caching handout count, which goes up by one; for example, 2 becomes 3.
            if (courseByCourseId.size() > 0) {
                LogUtils.e("已经存入课程,替换");
                Course course = courseByCourseId.get(0);
                int origenCachingHandout = courseByCourseId.get(0).getCachingHandout();
                state = UserFileManager.Instance().replaceCourse(course.getId(), course.getCourseId(), course.getName(),
                        course.getTitle(), course.getCourseHours(), course.getImgUrl(), course.getTeachers(),
                        course.getFinishedVideo(), course.getFinishedHandout(), course.getCachingVideo(),
                        origenCachingHandout + 1);//缓存讲义+1
            }else {
                // Otherwise a new course row is created from mGoodData; its last count starts at
                // 1, matching the increment in the branch above.
                state = UserFileManager.Instance()
                        .insertCourse(mGoodData.getId(),mGoodData.getName(),mGoodData.getTitle(),
                                mGoodData.getCoursehours(), Tools.getSourceUrl(mGoodData.getImgurl()),
                                mGoodData.getTeachers(), 0,0,0,1);
                LogUtils.e("存入课程：" + state);
            }

            // The handout row is written only after the course row succeeded. A failure at either
            // step sends INSERT_FAIL, which carries no position.
            if (state) {
                boolean courseHoursHandout = UserFileManager.Instance()
                        .insertCourseHoursHandout(courseId, courseCatalogs.get(p), Tools.getSourceUrl(courseCatalogs.get(p).getHandout()), "", "", "w");
                LogUtils.e("存入课时讲义文件：" + courseHoursHandout);
                if (courseHoursHandout){
                    Message message = new Message();
                    message.what = INSERT_SUCCESS;
                    // The position travels in obj so the handler can flag and refresh just that
                    // row.
                    message.obj = p;
                    mHandler.sendMessage(message);
                }else {
                    mHandler.sendEmptyMessage(INSERT_FAIL);
                }
            }else {
                mHandler.sendEmptyMessage(INSERT_FAIL);
            }
        }).start();
    }


    /**
     * Created without an explicit looper, so messages run on the looper of the thread that
     * constructs this dialog; returning false also lets the Handler's own handleMessage run.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case INSERT_FAIL:
                UIHelper.showToast("添加缓存失败");
                break;
            case INSERT_SUCCESS:
                // On success the entry is flagged, its row is redrawn, event 1011 is posted, and
                // addCacheList(1) is called on DownloadManager.
                int courseCataogPositon = (int) msg.obj;
                courseCatalogs.get(courseCataogPositon).setHandoutCache(true);//设置缓存状态
                LogUtils.e(courseCatalogs);
                dialogCourseHandoutAdapter.notifyItemChanged(courseCataogPositon);//更新
                EventBusUtils.post(new EventMessage<>(1011));//发送添加缓存成功的通知
                DownloadManager.Instance().addCacheList(1);//添加到缓存列表
                break;
            case QUERY_VIDEO_NUM:
                cacheNum = (int) msg.obj;
                // A zero total leaves the badge as the layout set it. For example, courses with
                // caching video counts 2 and 3 show 5.
                if (cacheNum != 0) {
                    mTvDownloadNum.setVisibility(View.VISIBLE);
                    mTvDownloadNum.setText(cacheNum + "");
                }
                break;
        }
        return false;
    });

    /**
     * Sums the caching video counts of all course rows stored for the current user, off the main
     * thread, and posts the total as QUERY_VIDEO_NUM.
     */
    private void findCacheVideoNum() {
        new Thread(() -> {
            List<Course> courseList = DaoUtilsStore.getInstance().getCourseDaoUtils().queryByQueryBuilder(CourseDao.Properties.UserId.eq(userInfo.getUserId()));
            int totalVideo = 0;
            for (int i = 0; i < courseList.size(); i++) {
                totalVideo = totalVideo + courseList.get(i).getCachingVideo();
            }
            Message msg = new Message();
            msg.what = QUERY_VIDEO_NUM;
            msg.obj = totalVideo;
            mHandler.sendMessage(msg);
        }).start();
    }

}
