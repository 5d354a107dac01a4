/*
 * Builds OkDownload engines and download tasks for course videos, handouts and installer packages,
 * picks the storage directory by Android version and cache type, and writes download state back
 * into the local course database. The listener classes call dealStart when a task starts and
 * dealEnd when it ends, and both lead into updateCourse. updateCourse recomputes the shared static
 * PARENT_PATH from the cache type and then queues the database work on one background thread.
 * Installer packages use a separate directory from getDownLoadPath, which createDownloadTask2 and
 * launchOrInstallApp share. deleteFiles is a standalone recursive cleanup helper.
 */
package com.bradevik.banyuetan.utils.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bradevik.banyuetan.application.MyApp;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.manager.UserFileManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.dispatcher.CallbackDispatcher;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.download.DownloadStrategy;
import com.liulishuo.okdownload.core.file.DownloadUriOutputStream;
import com.liulishuo.okdownload.core.file.ProcessFileStrategy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtils {
    /**
     * Directory of the latest video (cache type 0) or handout (cache type 1) download, ending in a
     * separator. It is reassigned by createDownloadTask and updateCourse and is null until one of
     * them runs. A cache type that is neither 0 nor 1 leaves the previous value in place.
     */
    private static String PARENT_PATH;

    /**
     * Runs the database updates one at a time, in call order.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 1、判断是否有安装包名
     * 2、已安装则启动应用
     * 3、未安装则安装下载目录中的安装包
     */
    public static void launchOrInstallApp(Context context, String packageName) {

        // An empty or null name skips the installed-app lookup entirely.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when no launchable app with that package is
            // installed. That case installs the file named after the package from getDownLoadPath,
            // so createDownloadTask2 must have saved it under exactly that name.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            //检查应用是否安装
            if (null == intent) {
                //没有安装该应用
                installApk(context, new File(getDownLoadPath(), packageName));
            } else {
                //当前应用已安装，启动应用
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, "包名为空！", Toast.LENGTH_SHORT).show();
            // This branch builds the file from PARENT_PATH rather than the installer directory.
            installApk(context, new File(PARENT_PATH, packageName));
        }
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, File file) {
        // Hands the file to the system installer through a content URI, so the receiving app reads
        // it with a temporary grant instead of a raw file path.
        Intent install = new Intent(Intent.ACTION_VIEW);
        //对目标应用临时授权该Uri所代表的文件
        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //在AndroidManifest中的<application>节点里加入provider
        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致 参数3 共享的文件
        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside the
        // paths configured for that provider authority.
        LogUtils.e("【Uri】" + apkUri);
        // This MIME type is the one the platform installer handles for ACTION_VIEW.
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }

    /**
     * 统一设置Builder，创建下载执行器
     */
    public static OkDownload buildOkDownload(Context context) {
        // Builds a fresh engine with the library's default breakpoint database and connection
        // factory, plus new dispatchers and strategies. It passes the application context so the
        // engine does not hold an Activity. Nothing here registers the result; callers decide how
        // to use it.
        return new OkDownload.Builder(context.getApplicationContext()).downloadStore(Util.createDefaultDatabase(context))
                .callbackDispatcher(new CallbackDispatcher()).downloadDispatcher(new DownloadDispatcher())
                .connectionFactory(Util.createDefaultConnectionFactory()).outputStreamFactory(new DownloadUriOutputStream.Factory())
                .processFileStrategy(new ProcessFileStrategy()).downloadStrategy(new DownloadStrategy()).build();
    }


    /**
     * 创建下载信息
     */
    public static DownloadTask createDownloadTask(OkDownloadInfo okDownloadInfo, int cacheType) {

        // From Android 10 the app-specific external directories are used. getExternalFilesDir
        // creates them but returns null when external storage is unavailable, and requireNonNull
        // turns that null into a NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 0：视频，1：讲义
            if (cacheType == 0) {
                PARENT_PATH = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("bytvideo")).getAbsolutePath() + File.separator;
            } else if (cacheType == 1) {
                PARENT_PATH = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("byttxt")).getAbsolutePath() + File.separator;
            }
        } else {
            // SD卡设置
            if (cacheType == 0) {
                // Before Android 10 files go to shared external storage under bytC, and this code
                // creates the directory itself.
                PARENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/bytC/video/";
            } else if (cacheType == 1) {
                PARENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/bytC/txt/";
            }
            // A failed mkdirs is only logged; the task is still built and will fail when it tries
            // to write.
            File parentFile = new File(PARENT_PATH);
            if (!parentFile.exists()) {
                boolean mkdir = parentFile.mkdirs();
                if (mkdir) {
                    LogUtils.e("创建文件夹成功");
                } else {
                    LogUtils.e("创建文件夹失败");
                }
            }
        }
        LogUtils.e(PARENT_PATH + "=============================================================================================");
        // The target file is PARENT_PATH plus pkgName, the same path updateCourse stores, because
        // both derive the directory from the same cache type. For example, cache type 1 on Android
        // 9 with pkgName "a.pdf" writes to external storage /bytC/txt/a.pdf. Settings: one
        // connection, no pre-allocation, progress callbacks at most every 200 ms on the UI thread.
        return new DownloadTask.Builder(okDownloadInfo.getUrl(), new File(PARENT_PATH)).
                setFilename(okDownloadInfo.getPkgName()).
                // 不从响应中获取文件名，使用上面设置的文件名
                        setFilenameFromResponse(false).
                // 如果文件已经完成下载，直接回调完成
                        setPassIfAlreadyCompleted(true).
                // 下载的线程数 setConnectionCount(1)单线程下载
                        setConnectionCount(1).
                // 不预先分配文件长度
                        setPreAllocateLength(false).
                //设置进度回调的时间间隔。
                        setMinIntervalMillisCallbackProcess(200).
                // 如果当前是移动网络，也直接接着运行
                        setWifiRequired(false).
                // 是否在 UI 线程回调任务状态（connected、progress等）。
                        setAutoCallbackToUIThread(true).
                // 设置优先级。仅在队列顺序执行任务时才能提供帮助。其中优先级较高的那些将首先取出执行。
                        setPriority(0).
                // 设置下载缓冲区大小。
                        setReadBufferSize(4096).
                // 设置刷新缓冲区大小。
                        setFlushBufferSize(16384).
                // 设置同步缓冲区大小。
                        setSyncBufferSize(65536).
                // 设置最小同步间隔毫秒
                        setSyncBufferIntervalMillis(2000).
                // 根据配置创建task
                        build();
    }

    /**
     * 用来给下载链接，下载完成后保存到，当前的文件夹下面
     */
    public static String getDownLoadPath() {
        // Recomputed on every call, so on older Android versions the directory is created on
        // demand whenever it is missing.
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later, a null result from getExternalFilesDir throws here, as in
            // createDownloadTask.
            path = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("apk")).getAbsolutePath() + File.separator;
        } else {
            // SD卡设置
            path = Environment.getExternalStorageDirectory().getPath() + "/bytC/apk/";
            File parentFile = new File(path);
            if (!parentFile.exists()) {
                boolean mkdir = parentFile.mkdirs();
                if (mkdir) {
                    LogUtils.e("创建文件夹成功");
                } else {
                    LogUtils.e("创建文件夹失败");
                }
            }
        }
        return path;
    }


    /**
     * 创建下载信息
     */
    public static DownloadTask createDownloadTask2(String url, String name) {
        // Uses the same builder settings as createDownloadTask, but targets the installer
        // directory with the caller's file name and never touches PARENT_PATH.
        return new DownloadTask.Builder(url, new File(getDownLoadPath())).
                setFilename(name).
                // 不从响应中获取文件名，使用上面设置的文件名
                        setFilenameFromResponse(false).
                // 如果文件已经完成下载，直接回调完成
                        setPassIfAlreadyCompleted(true).
                // 下载的线程数 setConnectionCount(1)单线程下载
                        setConnectionCount(1).
                // 不预先分配文件长度
                        setPreAllocateLength(false).
                //设置进度回调的时间间隔。
                        setMinIntervalMillisCallbackProcess(200).
                // 如果当前是移动网络，也直接接着运行
                        setWifiRequired(false).
                // 是否在 UI 线程回调任务状态（connected、progress等）。
                        setAutoCallbackToUIThread(true).
                // 设置优先级。仅在队列顺序执行任务时才能提供帮助。其中优先级较高的那些将首先取出执行。
                        setPriority(0).
                // 设置下载缓冲区大小。
                        setReadBufferSize(4096).
                // 设置刷新缓冲区大小。
                        setFlushBufferSize(16384).
                // 设置同步缓冲区大小。
                        setSyncBufferSize(65536).
                // 设置最小同步间隔毫秒
                        setSyncBufferIntervalMillis(2000).
                // 根据配置创建task
                        build();
    }

    /**
     * 删除文件
     *
     * @param fileOrDir 要删除的文件或目录
     * @param filter    文件匹配规则，为空时删除所有文件
     * @param printLog  为true时同时删除目录本身
     */
    public static void deleteFiles(File fileOrDir, FilenameFilter filter, boolean printLog) {
        // Walks the tree depth-first. The filter applies only to files. Directories are deleted
        // only when printLog is true, and only after their children have been processed.
        String log = fileOrDir.getPath();
        LogUtils.e(log + "");

        // With printLog true, a directory that still holds files the filter rejected is not empty,
        // so File.delete returns false and the failure is logged.
        if (fileOrDir.isDirectory()) {
            // listFiles returns null on an I/O error or lost access, which requireNonNull turns
            // into a NullPointerException.
            for (File file : Objects.requireNonNull(fileOrDir.listFiles())) {
                deleteFiles(file, filter, printLog);
            }
            if (printLog) {
                boolean result = fileOrDir.delete();
                log = "目录【" + fileOrDir.getAbsolutePath() + "】删除" + (result ? "成功" : "失败");
                LogUtils.e(log);
            }
        } else if (fileOrDir.isFile()) {
            // The tab indents file lines under their directory's log line only when printLog is
            // true.
            String tab = printLog ? "\t" : "";
            // A null filter deletes every file. Otherwise the file is removed only if the filter
            // accepts its parent and name.
            if (filter == null || filter.accept(fileOrDir.getParentFile(), fileOrDir.getName())) {

                boolean result = fileOrDir.delete();
                log = tab + "- 文件【" + fileOrDir.getAbsolutePath() + "】删除" + (result ? "成功" : "失败");
                LogUtils.e(log);

            } else {
                log = tab + "+ 文件【" + fileOrDir.getAbsolutePath() + "】不满足匹配规则，不删除";
                LogUtils.e(log);
            }
        } else {
            // Reached when the path is neither a file nor a directory, such as a path that does
            // not exist.
            LogUtils.e("文件不存在");
        }
    }

    /**
     * 下载开始处理
     */
    public static void dealStart(Context context, OkDownloadInfo mInfo) {
        // 下载开始
        updateCourse(0, mInfo, "s", "0");
    }

    /**
     * 下载结束处理
     */
    public static void dealEnd(Context context, OkDownloadInfo mInfo, EndCause cause, int percent, String readableTotalLength) {

        // A completed download sets status 3 and writes "f". Every other end cause sets status 2.
        if (cause == EndCause.COMPLETED) {
            LogUtils.e("【下载完成】");
            mInfo.setStatus(3);
            // 下载完成
            updateCourse(percent, mInfo, "f", readableTotalLength);
        } else {
            mInfo.setStatus(2);
            // Cancel writes "p". ERROR and the three busy or pre-allocation causes write "e". Any
            // other cause changes status in memory but writes nothing to the database.
            if (cause == EndCause.CANCELED) {
                LogUtils.e("【任务取消】");
                // 下载暂停
                updateCourse(percent, mInfo, "p", readableTotalLength);
            } else if (cause == EndCause.ERROR) {
                LogUtils.e("【任务出错】");
                // 下载失败
                updateCourse(percent, mInfo, "e", readableTotalLength);
            } else if (cause == EndCause.FILE_BUSY || cause == EndCause.SAME_TASK_BUSY
                    || cause == EndCause.PRE_ALLOCATE_FAILED) {
                LogUtils.e("【任务失败】" + cause.name());
                // 下载失败
                updateCourse(percent, mInfo, "e", readableTotalLength);
            }
        }
        // Posted right away on the caller's thread with the updated status, usually before the
        // queued database work has finished.
        EventBusUtils.post(new EventMessage<OkDownloadInfo>(1012, mInfo));
    }

    /**
     * 更新状态
     */
    public static void updateCourse(int percent, OkDownloadInfo mInfo, String status, String readableTotalLength) {
        // Recomputes the directory exactly as createDownloadTask does, so the stored file path
        // matches the download target. This method does not create the directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mInfo.getCacheType() == 0) {
                PARENT_PATH = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("bytvideo")).getAbsolutePath() + File.separator;
            } else if (mInfo.getCacheType() == 1) {
                PARENT_PATH = Objects.requireNonNull(MyApp.getApplication().getExternalFilesDir("byttxt")).getAbsolutePath() + File.separator;
            }
        } else {
            // SD卡设置
            if (mInfo.getCacheType() == 0) {
                PARENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/bytC/video/";
            } else if (mInfo.getCacheType() == 1) {
                PARENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/bytC/txt/";
            }
        }
        // The directory is captured in a final local before queuing, because PARENT_PATH can be
        // reassigned by another download before the task runs.
        final String parentPath = PARENT_PATH;
        // Database work runs on a single background thread, so the updates for one download are
        // applied in call order.
        if (mInfo.getCacheType() == 0) {
            //视频
            DB_EXECUTOR.execute(() -> {
                //修改课程的缓存状态
                boolean isOperationSuccess = true;
                // The loop keeps the last row that matches both the course id and the current
                // user's id. If no row matches, mCourse stays a newly constructed Course.
                List<Course> courseList = UserFileManager.Instance().getCourseByCourseId(mInfo.getCourseId());
                // With no course rows, the lesson row is left untouched.
                if (courseList.size() > 0) {
                    Course mCourse = new Course();
                    // 循环查询获取到的列表，寻找当前用户当前课程的条目
                    for (Course course : courseList) {
                        if (course.getCourseId() == mInfo.getCourseId() && course.getUserId() == UserManager.Instance().getUserInfo().getUserId()) {
                            mCourse = course;
                        }
                    }
                    // Only "f" changes the counters: finished goes up by one and caching goes down
                    // by one, so caching 3 and finished 2 become 2 and 3. Other statuses leave the
                    // course row alone but keep isOperationSuccess true, so the lesson row is
                    // still updated.
                    if (status.equals("f")) {
                        //正在缓存的视频个数
                        int cachingVideo = mCourse.getCachingVideo();
                        //已经完成下载的视频个数
                        int finishedVideo = mCourse.getFinishedVideo();

                        //执行修改数据库中的课程数据
                        boolean isUpdateSuccess = UserFileManager.Instance().updateCourse(mCourse.getId(),
                                mCourse.getCourseId(), mCourse.getName(),
                                mCourse.getTitle(), mCourse.getCourseHours(),
                                mCourse.getImgUrl(), mCourse.getTeachers(),
                                finishedVideo + 1, mCourse.getFinishedHandout(),
                                cachingVideo - 1, mCourse.getCachingHandout());
                        isOperationSuccess = isUpdateSuccess;
                        LogUtils.e("修改课程状态成功");
                    } else {
                        LogUtils.e("视频不是完成状态，不用修改课程表");
                    }
                } else {
                    isOperationSuccess = false;
                    LogUtils.e("修改课程状态失败");
                }
                // The lesson row is updated only when the course step returned true or was
                // skipped.
                if (isOperationSuccess) {
                    // 确保课程表修改成功了之后再去修改课时表
                    List<CourseHoursVideo> courseHoursVideoList = UserFileManager.Instance().getCourseHoursById(mInfo.getCourseHoursId());
                    // If no row matches the lesson, course and user, mCHV stays a newly
                    // constructed record.
                    CourseHoursVideo mCHV = new CourseHoursVideo();
                    // 找到当前这条课时记录
                    for (CourseHoursVideo courseHoursVideo : courseHoursVideoList) {
                        if (courseHoursVideo.getCourseHoursId() == mInfo.getCourseHoursId()
                                && courseHoursVideo.getCourseId() == mInfo.getCourseId()
                                && courseHoursVideo.getUserId() == UserManager.Instance().getUserInfo().getUserId()) {
                            mCHV = courseHoursVideo;
                        }
                    }
                    //修改课时的缓存状态
                    try {
                        String newFile = parentPath + mInfo.getPkgName();
                        // Copies every existing field back and replaces only the local file path,
                        // the readable size, the status letter and the percent. The play
                        // percentage and play progress are kept.
                        boolean isUpdateSuccess = UserFileManager.Instance().updateCourseHoursVideo(mCHV.getId(),
                                mCHV.getCourseHoursId(), mCHV.getCourseId(),
                                mCHV.getTitle(), mCHV.getTeacherName(),
                                mCHV.getTeacherMajor(), mCHV.getTeacherRank(),
                                mCHV.getTcFilePath(), newFile,
                                readableTotalLength, status, percent, mCHV.getPlayPercentage(),
                                mCHV.getPlayProgress()
                        );
                        if (isUpdateSuccess) {
                            LogUtils.e("修改课时状态成功");
                            // Event 1011 is posted from the database thread after each successful
                            // lesson-row write.
                            EventBusUtils.post(new EventMessage<Object>(1011));
                        } else {
                            LogUtils.e("修改课时状态失败");
                        }
                    } catch (Exception e) {
                        // Exceptions from building the path or from the update are logged and
                        // dropped, so the task ends normally. The lookup above sits outside this
                        // try.
                        LogUtils.e("偶发报错，不好修改，找不到具体原因。抛出一下");
                    }
                }
            });
        } else {
            // 文档
            DB_EXECUTOR.execute(() -> {
                //修改课程的缓存状态
                boolean isOperationSuccess = true;
                // Any cache type other than 0 takes this branch, which repeats the video logic
                // against the handout counters and handout tables.
                List<Course> courseList = UserFileManager.Instance().getCourseByCourseId(mInfo.getCourseId());
                if (courseList.size() > 0) {
                    Course mCourse = new Course();
                    // 循环查询获取到的列表，寻找当前用户当前课程的条目
                    for (Course course : courseList) {
                        if (course.getCourseId() == mInfo.getCourseId() && course.getUserId() == UserManager.Instance().getUserInfo().getUserId()) {
                            mCourse = course;
                        }
                    }
                    // On "f" the handout counters move the same way: finished handouts go up by
                    // one and caching handouts go down by one. The video counters are copied
                    // through unchanged.
                    if (status.equals("f")) {
                        //正在缓存的讲义个数
                        int cachingHandout = mCourse.getCachingHandout();
                        //已经完成下载的讲义个数
                        int finishedHandout = mCourse.getFinishedHandout();
                        //执行修改数据库中的课程数据
                        boolean isUpdateSuccess = UserFileManager.Instance().updateCourse(mCourse.getId(),
                                mCourse.getCourseId(), mCourse.getName(),
                                mCourse.getTitle(), mCourse.getCourseHours(),
                                mCourse.getImgUrl(), mCourse.getTeachers(),
                                mCourse.getFinishedVideo(), finishedHandout + 1,
                                mCourse.getCachingVideo(), cachingHandout - 1);
                        isOperationSuccess = isUpdateSuccess;
                        LogUtils.e("修改课程状态成功");
                    } else {
                        LogUtils.e("视频不是完成状态，不用修改课程表");
                    }
                } else {
                    isOperationSuccess = false;
                    LogUtils.e("修改课程状态失败");
                }

                if (isOperationSuccess) {
                    // 确保课程表修改成功了之后再去修改课时表
                    List<CourseHoursHandout> courseHoursHandoutList = UserFileManager.Instance().getCourseHoursHandoutById(mInfo.getCourseHoursId());
                    CourseHoursHandout mCHV = new CourseHoursHandout();
                    // 找到当前这条课时记录
                    for (CourseHoursHandout courseHoursHandout : courseHoursHandoutList) {
                        if (courseHoursHandout.getCourseHoursId() == mInfo.getCourseHoursId()
                                && courseHoursHandout.getCourseId() == mInfo.getCourseId()
                                && courseHoursHandout.getUserId() == UserManager.Instance().getUserInfo().getUserId()) {
                            mCHV = courseHoursHandout;
                        }
                    }
                    //修改课时讲义的缓存状态
                   String newFile = parentPath + mInfo.getPkgName();
                    // Handout records have no play fields, so only the path, size, status and
                    // percent change. This call is not wrapped in a try.
                    boolean isUpdateSuccess = UserFileManager.Instance().updateCourseHoursHandout(mCHV.getId(),
                            mCHV.getCourseHoursId(), mCHV.getCourseId(),
                            mCHV.getTitle(), mCHV.getTeacherName(),
                            mCHV.getTeacherMajor(), mCHV.getTeacherRank(),
                            mCHV.getServiceFilePath(), newFile,
                            readableTotalLength, status, percent);
                    if (isUpdateSuccess) {
                        LogUtils.e("修改课时讲义状态成功");
                        EventBusUtils.post(new EventMessage<Object>(1011));
                    } else {
                        LogUtils.e("修改课时讲义状态失败");
                    }
                }
            });
        }
    }
}
