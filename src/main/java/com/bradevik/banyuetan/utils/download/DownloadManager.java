/*
 * Keeps one process-wide queue of course handout and video downloads, filled from the greenDAO
 * tables of the current user and run as OkDownload tasks. Two maps are shared between calls:
 * downloadInfoHashMap holds each entry's state by remote path (0 waiting, 1 downloading, 2 paused,
 * 3 done), and downCalls holds the live task for each entry by its pkgName. The constructor loads
 * rows with cache status "w", "s" or "p" on a background thread. addCacheList reloads the "w" rows
 * and then, through the handler, starts every entry not yet running. getCourseHoursFile(false, …)
 * moves one entry along start, pause and resume.
 */
package com.bradevik.banyuetan.utils.download;

import android.os.Handler;

import cn.centran.greendao.gen.CourseHoursHandoutDao;
import cn.centran.greendao.gen.CourseHoursVideoDao;

import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.liulishuo.okdownload.DownloadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DownloadManager {

    /**
     * Last cache type given to addCacheList.
     */
    private int cacheType;

    /**
     * Helpers for the video and handout tables; both are queried by the current user's id.
     */
    private CommonDaoUtils<CourseHoursVideo> courseHoursVideoCommonDaoUtils;

    private CommonDaoUtils<CourseHoursHandout> courseHoursHandoutCommonDaoUtils;


    /**用来缓存下载对象**/
    private HashMap<String, OkDownloadInfo> downloadInfoHashMap = new HashMap<>();

    /**
     * A key is present from when a task is created or resumed until it is paused, completed or
     * removed; isHaveCache counts these keys.
     */
    private HashMap<String, DownloadTask> downCalls;

    private final int QUERY_VIDEO_SUCCESS = 1000;

    /**
     * Bound to the thread that creates the singleton. When addWFiles finishes its background
     * query, this handler starts the cached entries not yet running, so the map is walked on this
     * thread and not on the worker.
     */
    private Handler mHandler = new Handler((Handler.Callback) msg -> {
        switch (msg.what) {
            case QUERY_VIDEO_SUCCESS:

                LogUtils.e(downloadInfoHashMap.toString());
                getCourseHoursFile(true,"",cacheType);

                LogUtils.e("加入缓存列表成功");
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    });

    /**
     * The DAO helpers are fetched before addFiles because its thread uses them.
     */
    private DownloadManager() {


        downCalls = new HashMap<>();

        courseHoursVideoCommonDaoUtils = DaoUtilsStore.getInstance().getCourseHoursVideoDaoUtils();

        courseHoursHandoutCommonDaoUtils = DaoUtilsStore.getInstance().getCourseHoursHandoutDaoUtils();



        // The load is asynchronous, so just after Instance() returns the queue may still be empty.
        addFiles();
    }

    public void addCacheList(int cacheType) {
        addWFiles();
        // The field is assigned after the query thread starts; it is read only when the handler
        // message arrives.
        this.cacheType = cacheType;
    }

    /**
     * volatile keeps another thread from seeing a partly built instance under double-checked
     * locking.
     */
    private static volatile DownloadManager instance = null;

    /**
     * The unlocked check skips the lock once the instance exists, and the locked check ensures two
     * racing threads build only one instance.
     */
    public static DownloadManager Instance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each call advances one entry: status 0 creates a task, tags it with the URL, enqueues it and
     * sets 1; status 1 cancels it, sets 2 and drops the task; status 2 builds a new task, enqueues
     * it and sets 1. So three calls on a waiting entry start, pause and resume it.
     */
    private void downloadFile(String k
            , int cacheType
    ){

        OkDownloadInfo info = downloadInfoHashMap.get(k);

        if(info!=null){

            // Tasks are looked up by the entry's pkgName, while entries are looked up by the path
            // k.
            DownloadTask task = downCalls.get(info.getPkgName());

            if(info.getStatus()==0){
                if(task==null){
                    task = DownloadUtils.createDownloadTask(info, cacheType);
                    task.setTag(info.getUrl());
                    downCalls.put(info.getPkgName(),task);
                }

                task.enqueue(new MyDownloadListener4WithSpeed(downloadInfoHashMap.get(k), MyApp.mContext));
                // The status moves to 1 only after the enqueue call returns.
                info.setStatus(1);
                LogUtils.e("开始下载");

            }else if(info.getStatus()==1){

                if(task!=null){
                    task.cancel();
                }
                info.setStatus(2);
                LogUtils.e("暂停下载");
                // The task is dropped so that the resume branch builds a fresh one.
                downCalls.remove(info.getPkgName());


            }else if(info.getStatus()==2){
                if(task==null){
                    task = DownloadUtils.createDownloadTask(info, cacheType);
                    downCalls.put(info.getPkgName(),task);
                }
                task.enqueue(new MyDownloadListener4WithSpeed(downloadInfoHashMap.get(k), MyApp.mContext));
                info.setStatus(1);
                LogUtils.e("继续下载");
            }else  if(info.getStatus()==3){
                LogUtils.e("下载完成的");
                // Done entries lose their task, so isHaveCache stops counting them.
                downCalls.remove(info.getPkgName());
            }

        }else {
            // A path that is not in the queue only shows a toast.
            UIHelper.showToast("意外停止，删除后重新下载");
        }




    }

    public void getCourseHoursFile(boolean state
            , String k
            , int cacheType
    ){

        if(state){

            // state=true starts the entries not yet running: the waiting ones, and those restored
            // as downloading that have no task yet. Running and paused ones are left as they are;
            // the k and cacheType arguments are ignored in that case. Each entry uses its own
            // stored cache type.
            for(String k1 : downloadInfoHashMap.keySet()){
                // Throws if the map holds null for a key.
                OkDownloadInfo info = Objects.requireNonNull(downloadInfoHashMap.get(k1));
                if(info.getStatus()==1&&downCalls.get(info.getPkgName())==null){
                    info.setStatus(0);
                }
                if(info.getStatus()==0){
                    downloadFile(k1,info.getCacheType());
                }
            }

        }else {
            // Toggles the single entry at k with the caller's cache type.
            downloadFile(k,cacheType);
        }


    }


    /**
     * 添加任务队列
     */
    private void addFiles() {

        // No message is sent when this load ends, so nothing starts on its own; restored entries
        // wait for addCacheList or a toggle.
        new Thread(() -> {

            UserInfo userInfo= UserManager.Instance().getUserInfo();
            // With no user the queue stays empty.
            if (userInfo!=null){
                List<CourseHoursHandout> courseHoursHandoutList =
                        courseHoursHandoutCommonDaoUtils.queryByQueryBuilder(CourseHoursHandoutDao.Properties.UserId.eq(userInfo.getUserId()));

                /**
                 * 获取所有文件课时
                 */
                for (int i=0;i<courseHoursHandoutList.size();i++){

                    // Rows with any other status letter are skipped; the last constructor argument
                    // is 1 for handouts and 0 for videos.
                    if(courseHoursHandoutList.get(i).getCacheStatus().equals("w")){
                        /**
                         * 未下载
                         */
                        downloadInfoHashMap.put(courseHoursHandoutList.get(i).getServiceFilePath(),
                                new OkDownloadInfo(courseHoursHandoutList.get(i).getServiceFilePath(),
                                        courseHoursHandoutList.get(i).getTitle()
                                        ,0
                                        , courseHoursHandoutList.get(i).getCourseId().intValue()
                                        , courseHoursHandoutList.get(i).getCourseHoursId().intValue()
                                        ,1));

                    }else if(courseHoursHandoutList.get(i).getCacheStatus().equals("s")){
                        /**
                         * 下载中
                         */
                        downloadInfoHashMap.put(courseHoursHandoutList.get(i).getServiceFilePath(),
                                new OkDownloadInfo(courseHoursHandoutList.get(i).getServiceFilePath(),
                                        courseHoursHandoutList.get(i).getTitle()
                                        ,1
                                        , courseHoursHandoutList.get(i).getCourseId().intValue()
                                        , courseHoursHandoutList.get(i).getCourseHoursId().intValue()
                                        ,1));

                    }else if(courseHoursHandoutList.get(i).getCacheStatus().equals("p")){
                        /**
                         * 已暂停
                         */
                        downloadInfoHashMap.put(courseHoursHandoutList.get(i).getServiceFilePath(),
                                new OkDownloadInfo(courseHoursHandoutList.get(i).getServiceFilePath(),
                                        courseHoursHandoutList.get(i).getTitle()
                                        ,2
                                        , courseHoursHandoutList.get(i).getCourseId().intValue()
                                        , courseHoursHandoutList.get(i).getCourseHoursId().intValue()
                                        ,1));

                    }
                }

                // Videos are keyed by getTcFilePath and get ".mp4" added to the title.
                List<CourseHoursVideo> courseHoursVideoList =
                        courseHoursVideoCommonDaoUtils.queryByQueryBuilder(CourseHoursVideoDao.Properties.UserId.eq(userInfo.getUserId()));
                /**
                 * 获取所有视频课时
                 */
                for (int i =0;i<courseHoursVideoList.size();i++){

                    if(courseHoursVideoList.get(i).getCacheStatus().equals("w")){
                        /**
                         * 未下载
                         */
                        downloadInfoHashMap.put(courseHoursVideoList.get(i).getTcFilePath(),
                                new OkDownloadInfo(courseHoursVideoList.get(i).getTcFilePath(),
                                        courseHoursVideoList.get(i).getTitle()+".mp4"
                                        ,0
                                        , courseHoursVideoList.get(i).getCourseId().intValue()
                                        , courseHoursVideoList.get(i).getCourseHoursId().intValue()
                                        ,0));

                    }else if(courseHoursVideoList.get(i).getCacheStatus().equals("s")){
                        /**
                         * 下载中
                         */
                        downloadInfoHashMap.put(courseHoursVideoList.get(i).getTcFilePath(),
                                new OkDownloadInfo(courseHoursVideoList.get(i).getTcFilePath(),
                                        courseHoursVideoList.get(i).getTitle()+".mp4"
                                        ,1
                                        , courseHoursVideoList.get(i).getCourseId().intValue()
                                        , courseHoursVideoList.get(i).getCourseHoursId().intValue()
                                        ,0));

                    }else if(courseHoursVideoList.get(i).getCacheStatus().equals("p")){
                        /**
                         * 已暂停
                         */
                        downloadInfoHashMap.put(courseHoursVideoList.get(i).getTcFilePath(),
                                new OkDownloadInfo(courseHoursVideoList.get(i).getTcFilePath(),
                                        courseHoursVideoList.get(i).getTitle()+".mp4"
                                        ,2
                                        , courseHoursVideoList.get(i).getCourseId().intValue()
                                        , courseHoursVideoList.get(i).getCourseHoursId().intValue()
                                        ,0));

                    }
                }
            }
        }).start();
    }

    /**
     * Loads only the waiting ("w") rows and then asks the handler to start them.
     */
    private void addWFiles() {

        new Thread(() -> {
            List<CourseHoursHandout> courseHoursHandoutList =
                    courseHoursHandoutCommonDaoUtils.queryByQueryBuilder(CourseHoursHandoutDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId()));

            /**
             * 获取所有文件课时
             */
            for (int i=0;i<courseHoursHandoutList.size();i++){

                // A waiting row replaces any entry cached under the same path with a new status-0
                // object.
                if(courseHoursHandoutList.get(i).getCacheStatus().equals("w")){
                    /**
                     * 未下载
                     */
                    downloadInfoHashMap.put(courseHoursHandoutList.get(i).getServiceFilePath(),
                            new OkDownloadInfo(courseHoursHandoutList.get(i).getServiceFilePath(),
                                    courseHoursHandoutList.get(i).getTitle()
                                    ,0
                                    , courseHoursHandoutList.get(i).getCourseId().intValue()
                                    , courseHoursHandoutList.get(i).getCourseHoursId().intValue()
                                    ,1));

                }
            }

            List<CourseHoursVideo> courseHoursVideoList =
                    courseHoursVideoCommonDaoUtils.queryByQueryBuilder(CourseHoursVideoDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId()));
            /**
             * 获取所有视频课时
             */
            for (int i =0;i<courseHoursVideoList.size();i++){

                if(courseHoursVideoList.get(i).getCacheStatus().equals("w")){
                    /**
                     * 未下载
                     */
                    downloadInfoHashMap.put(courseHoursVideoList.get(i).getTcFilePath(),
                            new OkDownloadInfo(courseHoursVideoList.get(i).getTcFilePath(),
                                    courseHoursVideoList.get(i).getTitle()+".mp4"
                                    ,0
                                    , courseHoursVideoList.get(i).getCourseId().intValue()
                                    , courseHoursVideoList.get(i).getCourseHoursId().intValue()
                                     ,0));

                }
            }

            // Sent after both loops, so the handler sees every row added.
            mHandler.sendEmptyMessage(QUERY_VIDEO_SUCCESS);
        }).start();
    }

    /**
     * True while at least one task is tracked, that is, started or resumed and not yet paused or
     * removed.
     */
    public boolean isHaveCache(){

        LogUtils.e(downCalls.toString());
        return downCalls.size()>0;

    }

    public void removeDownCall(String k){
        // Drops the task without cancelling it and leaves the entry's status unchanged.
        downCalls.remove(k);
    }

    /**
     * Cancels each task but keeps it in downCalls and leaves every status as it was, so
     * isHaveCache still returns true afterwards.
     */
    public void stopAllCache(){
        for (String k:downCalls.keySet()){

            DownloadTask task =downCalls.get(k);
            if(task!=null){
                task.cancel();
            }

        }
    }


}
