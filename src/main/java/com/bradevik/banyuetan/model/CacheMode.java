/*
 * Reads course data stored in greenDAO tables without blocking the caller, and every method
 * follows the same steps. It creates a Handler on the calling thread and starts a plain Thread
 * that runs a query through a CommonDaoUtils taken from DaoUtilsStore. The worker wraps the rows,
 * or a total, in a BasicResponseC with code 200 and the caller's tag, and posts it as message
 * 1000. The Handler then calls resultCallBack.onSuccess on the calling thread. The Handler binds
 * to the current Looper, so each method must be called from a thread that has one, such as the
 * main thread.
 */
package com.bradevik.banyuetan.model;

import android.os.Handler;
import android.os.Message;

import cn.centran.greendao.gen.CourseDao;
import cn.centran.greendao.gen.CourseHoursHandoutDao;
import cn.centran.greendao.gen.CourseHoursVideoDao;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;

import java.util.List;

/**
 * Holds no fields. Each call creates its own Handler and worker thread, so concurrent calls share
 * nothing inside this class.
 */
public class CacheMode {

    //查询课时缓存
    public void getCourseHoursCache(final String tag, final int courseId, final int userId,
                                    final ResultCallBackC resultCallBack){

        // new Handler(Callback) binds to the calling thread's Looper, and that is what moves the
        // result back from the worker thread. On a thread without a Looper this constructor
        // throws.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message code 1000 is handled, matching what the worker sends below.
                // Returning false lets the Handler's own handleMessage run afterwards, which does
                // nothing for a plain Handler.
                switch (msg.what){
                    case 1000:
                        resultCallBack.onSuccess((BasicResponseC) msg.obj);
                }
                return false;
            }
        });

        // The DAO helper is fetched on the calling thread and captured by the worker; only the
        // query itself runs off that thread.
        final CommonDaoUtils commonDaoUtils = DaoUtilsStore.getInstance().getCourseHoursVideoDaoUtils();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Selects video rows filtered by course id and user id. Whatever list comes back,
                // empty included, is wrapped as a success.
                List<CourseHoursVideo> list =  commonDaoUtils.queryByQueryBuilder(
                        CourseHoursVideoDao.Properties.CourseId.eq(courseId),
                        CourseHoursVideoDao.Properties.UserId.eq(userId));
                // The code, message and trailing values are fixed, giving the local query result
                // the same shape as a server response so the same callback can consume it.
                BasicResponseC<List<CourseHoursVideo>> response
                        = new BasicResponseC<List<CourseHoursVideo>> (200,"成功",tag,list,true,"123");
                Message message = new Message();
                message.what = 1000;
                message.obj = response;
                // sendMessage only queues the message. The callback runs later on the Handler's
                // thread, never on this worker.
                handler.sendMessage(message);
            }
        }).start();
    }

    //获取课件缓存
    public void getCourseHoursHandouts(final String tag, final int courseId, final int userId,
                                       final ResultCallBackC resultCallBack){

        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 1000:
                        resultCallBack.onSuccess((BasicResponseC) msg.obj);
                }
                return false;
            }
        });

        final CommonDaoUtils commonDaoUtils = DaoUtilsStore.getInstance().getCourseHoursHandoutDaoUtils();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same query as getCourseHoursCache, but against the handout table reached through
                // getCourseHoursHandoutDaoUtils.
                List<CourseHoursHandout> list =  commonDaoUtils.queryByQueryBuilder(
                        CourseHoursHandoutDao.Properties.CourseId.eq(courseId),
                        CourseHoursHandoutDao.Properties.UserId.eq(userId));
                BasicResponseC<List<CourseHoursHandout>> response
                        = new BasicResponseC<List<CourseHoursHandout>> (200,"成功",tag,list,true,"123");
                Message message = new Message();
                message.what = 1000;
                message.obj = response;
                handler.sendMessage(message);
            }
        }).start();
    }

    //根据状态查询
    public void getStatusCourseHours(final String tag,final int userId, final int courseId, final String cacheStatus,
                                     final ResultCallBackC resultCallBack){

        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 1000:
                        resultCallBack.onSuccess((BasicResponseC) msg.obj);
                }
                return false;
            }
        });

        // Parameters arrive as userId then courseId, the reverse of getCourseHoursCache. Each is
        // still applied to its matching column below.
        final CommonDaoUtils commonDaoUtils = DaoUtilsStore.getInstance().getCourseHoursVideoDaoUtils();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CourseHoursVideo> list;
                // cacheStatus must be non-null, because equals is called on it. The value "s"
                // matches every status except "f"; any other value is matched exactly. For
                // example, "s" returns rows whose status is anything but "f", while "f" returns
                // only rows whose status is "f".
                if (cacheStatus.equals("s")){
                    list =  commonDaoUtils.queryByQueryBuilder(
                            CourseHoursVideoDao.Properties.CourseId.eq(courseId),
                            CourseHoursVideoDao.Properties.UserId.eq(userId),
                            CourseHoursVideoDao.Properties.CacheStatus.notEq("f"));
                }else {
                    list =  commonDaoUtils.queryByQueryBuilder(
                            CourseHoursVideoDao.Properties.CourseId.eq(courseId),
                            CourseHoursVideoDao.Properties.UserId.eq(userId),
                            CourseHoursVideoDao.Properties.CacheStatus.eq(cacheStatus));
                }

                BasicResponseC<List<CourseHoursVideo>> response
                        = new BasicResponseC<List<CourseHoursVideo>> (200,"成功",tag,list,true,"123");
                Message message = new Message();
                message.what = 1000;
                message.obj = response;
                handler.sendMessage(message);
            }
        }).start();
    }

    //根据状态查询课件
    public void getStatusCourseHoursHandout(final String tag,final int userId, final int courseId, final String cacheStatus,
                                            final ResultCallBackC resultCallBack){

        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 1000:
                        resultCallBack.onSuccess((BasicResponseC) msg.obj);
                }
                return false;
            }
        });

        final CommonDaoUtils commonDaoUtils = DaoUtilsStore.getInstance().getCourseHoursHandoutDaoUtils();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CourseHoursHandout> list;
                // Same status rule as getStatusCourseHours: "s" excludes rows whose status is "f"
                // and other values match exactly. A null cacheStatus throws on this worker thread.
                if (cacheStatus.equals("s")){
                    list =  commonDaoUtils.queryByQueryBuilder(
                            CourseHoursHandoutDao.Properties.CourseId.eq(courseId),
                            CourseHoursHandoutDao.Properties.UserId.eq(userId),
                            CourseHoursHandoutDao.Properties.CacheStatus.notEq("f"));
                }else {
                    list =  commonDaoUtils.queryByQueryBuilder(
                            CourseHoursHandoutDao.Properties.CourseId.eq(courseId),
                            CourseHoursHandoutDao.Properties.UserId.eq(userId),
                            CourseHoursHandoutDao.Properties.CacheStatus.eq(cacheStatus));
                }

                BasicResponseC<List<CourseHoursHandout>> response
                        = new BasicResponseC<List<CourseHoursHandout>> (200,"成功",tag,list,true,"123");
                Message message = new Message();
                message.what = 1000;
                message.obj = response;
                handler.sendMessage(message);
            }
        }).start();
    }

    //获取课程
    public void getCourseByUserId(final String tag,final int userId, final ResultCallBackC resultCallBack){

        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 1000:
                        resultCallBack.onSuccess((BasicResponseC) msg.obj);
                }
                return false;
            }
        });

        // Uses the course table helper rather than the course-hour helpers used by the methods
        // above.
        final CommonDaoUtils courseDaoUtils = DaoUtilsStore.getInstance().getCourseDaoUtils();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filters only by user id, so the result holds every stored course row whose user
                // id matches.
                List<Course> courseList =  courseDaoUtils.queryByQueryBuilder(
                        CourseDao.Properties.UserId.eq(userId));
                BasicResponseC<List<Course>> response
                        = new BasicResponseC<List<Course>>(200,"成功",tag,courseList,true,"123");
                Message message = new Message();
                message.what = 1000;
                message.obj = response;
                handler.sendMessage(message);
            }
        }).start();
    }

    //根据课程id查询
    public void getCourseById(final String tag,final int userId, final int courseId,
                              final ResultCallBackC resultCallBack){

        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 1000:
                        resultCallBack.onSuccess((BasicResponseC) msg.obj);
                }
                return false;
            }
        });

        final CommonDaoUtils courseDaoUtils = DaoUtilsStore.getInstance().getCourseDaoUtils();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filters by both user id and course id. The response still wraps a List<Course>,
                // not a single Course.
                List<Course> courseList =  courseDaoUtils.queryByQueryBuilder(
                        CourseDao.Properties.UserId.eq(userId),
                        CourseDao.Properties.CourseId.eq(courseId));
                BasicResponseC<List<Course>> response
                        = new BasicResponseC<List<Course>>(200,"成功",tag,courseList,true,"123");
                Message message = new Message();
                message.what = 1000;
                message.obj = response;
                handler.sendMessage(message);
            }
        }).start();
    }

    //获取缓存数量
    public void getCacheNum(final String tag,final int userId,
                              final ResultCallBackC resultCallBack){

        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 1000:
                        resultCallBack.onSuccess((BasicResponseC) msg.obj);
                }
                return false;
            }
        });

        final CommonDaoUtils courseDaoUtils = DaoUtilsStore.getInstance().getCourseDaoUtils();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads all of the user's course rows only to total their getCachingVideo values.
                List<Course> courseList =  courseDaoUtils.queryByQueryBuilder(
                        CourseDao.Properties.UserId.eq(userId));
                // Starts at 0, so a user with no course rows gets a total of 0. Each value is cast
                // to int before adding; for example, courses with 2, 0 and 5 give 7.
                int num = 0;
                for (int i=0;i< courseList.size();i++){
                    num += (int)courseList.get(i).getCachingVideo();
                }
                // Unlike the other methods here, the payload is a single Integer rather than a
                // list.
                BasicResponseC<Integer> response
                        = new BasicResponseC<Integer>(200,"成功",tag,num,true,"123");
                Message message = new Message();
                message.what = 1000;
                message.obj = response;
                handler.sendMessage(message);
            }
        }).start();
    }

}
