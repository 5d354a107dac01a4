/*
 * Keeps local database rows for courses, per-lesson videos and per-lesson handouts, stamped and
 * queried with the id of the user that UserManager currently holds. Three CommonDaoUtils helpers
 * taken from DaoUtilsStore do the storage work. Each public method builds a fresh entity from its
 * arguments and passes it to insert, insertOrReplace, update, delete or a query. Instance() must
 * run before any other method, because it is what fills the static helper fields. Every method
 * that stamps or filters by user reads UserManager.Instance().getUserInfo(), which is null when no
 * user is stored, so a user must be set first.
 */
package com.bradevik.banyuetan.manager;

import cn.centran.greendao.gen.CourseDao;
import cn.centran.greendao.gen.CourseHoursHandoutDao;
import cn.centran.greendao.gen.CourseHoursVideoDao;

import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.utils.log.LogUtils;

import java.util.List;

public class UserFileManager {

    private static volatile UserFileManager instance;
    /**
     * Static and filled by Instance(), so they are shared through the single instance; each stays
     * null until Instance() first runs.
     */
    private static volatile CommonDaoUtils<Course> courseDaoUtils;
    private static volatile CommonDaoUtils<CourseHoursVideo> courseHoursVideoDaoUtils;
    private static volatile CommonDaoUtils<CourseHoursHandout> courseHoursHandoutDaoUtils;

    /**
     * Creates the instance under double-checked locking, then on every call fills any helper field
     * still null from DaoUtilsStore. Those checks sit outside the lock, so two threads may both
     * fetch a helper, and the later write wins.
     */
    public static UserFileManager Instance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserFileManager();
                }
            }
        }
        if (courseDaoUtils == null) {
            courseDaoUtils = DaoUtilsStore.getInstance().getCourseDaoUtils();
        }
        if (courseHoursVideoDaoUtils == null) {
            courseHoursVideoDaoUtils = DaoUtilsStore.getInstance().getCourseHoursVideoDaoUtils();
        }
        if (courseHoursHandoutDaoUtils == null) {
            courseHoursHandoutDaoUtils = DaoUtilsStore.getInstance().getCourseHoursHandoutDaoUtils();
        }
        return instance;
    }

    /**
     * Writes a course row under a caller-chosen primary key. insertOrReplace overwrites a row
     * already holding that id, or adds one if none does. Returns what the helper reports.
     */
    public boolean replaceCourse(long id, long courseId, String name, String title, int courseHours, String imgUrl, String teachers, int finishedVideo, int finishedHandout, int cachingVideo, int cachingHandout) {
        Course course = new Course();
        course.setId(id);
        course.setCourseId(courseId);
        // The row belongs to the current user, whose id is cast to long; this throws if no user is
        // stored.
        course.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        course.setName(name);
        course.setTitle(title);
        course.setCourseHours(courseHours);
        course.setImgUrl(imgUrl);
        course.setTeachers(teachers);
        course.setFinishedVideo(finishedVideo);
        course.setFinishedHandout(finishedHandout);
        course.setCachingVideo(cachingVideo);
        course.setCachingHandout(cachingHandout);
        return courseDaoUtils.insertOrReplace(course);
    }

    /**
     * Same fields as replaceCourse, but the id is left unset and insert is used, so the caller
     * does not choose the key.
     */
    public boolean insertCourse(long courseId, String name, String title, int courseHours, String imgUrl, String teachers, int finishedVideo, int finishedHandout, int cachingVideo, int cachingHandout) {
        Course course = new Course();
        course.setCourseId(courseId);
        course.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        course.setName(name);
        course.setTitle(title);
        course.setCourseHours(courseHours);
        course.setImgUrl(imgUrl);
        course.setTeachers(teachers);
        course.setFinishedVideo(finishedVideo);
        course.setFinishedHandout(finishedHandout);
        course.setCachingVideo(cachingVideo);
        course.setCachingHandout(cachingHandout);
        return courseDaoUtils.insert(course);
    }

    /**
     * Maps a catalog entry into a video row under a caller-chosen id, overwriting any row with
     * that id. The catalog's own id becomes courseHoursId, the column getCourseHoursById later
     * filters on.
     */
    public boolean replaceCourseHoursVideo(long id, long courseId, CourseCatalog courseCatalog, String tcFilePath, String localFilePath, String localFileSize
            , String cacheStatus, int playPercentage, int playProgress) {
        CourseHoursVideo courseHoursVideo = new CourseHoursVideo();
        courseHoursVideo.setId(id);
        courseHoursVideo.setCourseHoursId((long) courseCatalog.getId());
        courseHoursVideo.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        courseHoursVideo.setCourseId(courseId);
        courseHoursVideo.setTitle(courseCatalog.getTitle());
        // getTeacher() is dereferenced three times, so a catalog entry without a teacher makes
        // this throw before anything is saved.
        courseHoursVideo.setTeacherName(courseCatalog.getTeacher().getName());
        courseHoursVideo.setTeacherMajor(courseCatalog.getTeacher().getMajor());
        courseHoursVideo.setTeacherRank(courseCatalog.getTeacher().getRank());
        courseHoursVideo.setTcFilePath(tcFilePath);
        courseHoursVideo.setLocalFilePath(localFilePath);
        courseHoursVideo.setLocalFileSize(localFileSize);
        courseHoursVideo.setCacheStatus(cacheStatus);
        // Cache progress is reset to 0 on every replace, even for an existing row; only
        // updateCourseHoursVideo can store another value.
        courseHoursVideo.setCachePercentage(0);
        courseHoursVideo.setPlayPercentage(playPercentage);
        courseHoursVideo.setPlayProgress(playProgress);

        // File type 0 is written by every video path in this class.
        courseHoursVideo.setFileType(0);
        return courseHoursVideoDaoUtils.insertOrReplace(courseHoursVideo);
    }

    /**
     * Same mapping as replaceCourseHoursVideo without setting the id, saved through insert.
     */
    public boolean insertCourseHoursVideo(long courseId, CourseCatalog courseCatalog, String tcFilePath, String localFilePath, String localFileSize
            , String cacheStatus, int playPercentage, int playProgress) {
        CourseHoursVideo courseHoursVideo = new CourseHoursVideo();
        courseHoursVideo.setCourseHoursId((long) courseCatalog.getId());
        courseHoursVideo.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        courseHoursVideo.setCourseId(courseId);
        courseHoursVideo.setTitle(courseCatalog.getTitle());
        courseHoursVideo.setTeacherName(courseCatalog.getTeacher().getName());
        courseHoursVideo.setTeacherMajor(courseCatalog.getTeacher().getMajor());
        courseHoursVideo.setTeacherRank(courseCatalog.getTeacher().getRank());
        courseHoursVideo.setTcFilePath(tcFilePath);
        courseHoursVideo.setLocalFilePath(localFilePath);
        courseHoursVideo.setLocalFileSize(localFileSize);
        courseHoursVideo.setCacheStatus(cacheStatus);
        courseHoursVideo.setCachePercentage(0);
        courseHoursVideo.setPlayPercentage(playPercentage);
        courseHoursVideo.setPlayProgress(playProgress);

        courseHoursVideo.setFileType(0);
        return courseHoursVideoDaoUtils.insert(courseHoursVideo);
    }

    /**
     * Handout counterpart of replaceCourseHoursVideo, with the same caller-chosen id and
     * overwrite; it has no play fields and no file type.
     */
    public boolean replaceCourseHoursHandout(long id, long courseId, CourseCatalog courseCatalog, String serviceFilePath, String localFilePath, String localFileSize,
                                             String cacheStatus) {
        CourseHoursHandout courseHoursHandout = new CourseHoursHandout();
        courseHoursHandout.setId(id);
        courseHoursHandout.setCourseHoursId((long) courseCatalog.getId());
        courseHoursHandout.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        courseHoursHandout.setCourseId(courseId);
        // The title prefers the handout name and falls back to the lesson title, with ".pdf"
        // appended either way. Handout name "Unit 3" gives "Unit 3.pdf"; a null or empty handout
        // name with title "Intro" gives "Intro.pdf"; a null title then gives "null.pdf".
        if (courseCatalog.getHandoutname() != null && !courseCatalog.getHandoutname().isEmpty()) {
            courseHoursHandout.setTitle(courseCatalog.getHandoutname() + ".pdf");
        } else {
            courseHoursHandout.setTitle(courseCatalog.getTitle() + ".pdf");
        }
        courseHoursHandout.setTeacherName(courseCatalog.getTeacher().getName());
        courseHoursHandout.setTeacherMajor(courseCatalog.getTeacher().getMajor());
        courseHoursHandout.setTeacherRank(courseCatalog.getTeacher().getRank());
        courseHoursHandout.setServiceFilePath(serviceFilePath);
        courseHoursHandout.setLocalFilePath(localFilePath);
        courseHoursHandout.setLocalFileSize(localFileSize);
        courseHoursHandout.setCacheStatus(cacheStatus);
        // As with videos, cache progress starts at 0 here.
        courseHoursHandout.setCachePercentage(0);

        return courseHoursHandoutDaoUtils.insertOrReplace(courseHoursHandout);
    }

    /**
     * Insert variant of replaceCourseHoursHandout: same title rule and fields, with the id left
     * unset.
     */
    public boolean insertCourseHoursHandout(long courseId, CourseCatalog courseCatalog, String serviceFilePath, String localFilePath, String localFileSize,
                                            String cacheStatus) {
        CourseHoursHandout courseHoursHandout = new CourseHoursHandout();
        courseHoursHandout.setCourseHoursId((long) courseCatalog.getId());
        courseHoursHandout.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        courseHoursHandout.setCourseId(courseId);
        if (courseCatalog.getHandoutname() != null && !courseCatalog.getHandoutname().isEmpty()) {
            courseHoursHandout.setTitle(courseCatalog.getHandoutname() + ".pdf");
        } else {
            courseHoursHandout.setTitle(courseCatalog.getTitle() + ".pdf");
        }
        courseHoursHandout.setTeacherName(courseCatalog.getTeacher().getName());
        courseHoursHandout.setTeacherMajor(courseCatalog.getTeacher().getMajor());
        courseHoursHandout.setTeacherRank(courseCatalog.getTeacher().getRank());
        courseHoursHandout.setServiceFilePath(serviceFilePath);
        courseHoursHandout.setLocalFilePath(localFilePath);
        courseHoursHandout.setLocalFileSize(localFileSize);
        courseHoursHandout.setCacheStatus(cacheStatus);
        courseHoursHandout.setCachePercentage(0);

        return courseHoursHandoutDaoUtils.insert(courseHoursHandout);
    }


    /**
     * Returns course rows filtered by the current user's id and the given courseId.
     */
    public List<Course> getCourseByCourseId(int courseId) {
        // Logs the current user id at error level before querying; this also throws if no user is
        // stored.
        LogUtils.e(Integer.valueOf(UserManager.Instance().getUserInfo().getUserId()));
        return courseDaoUtils.queryByQueryBuilder(CourseDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId())
                , CourseDao.Properties.CourseId.eq(courseId));
    }


    /**
     * Every column value comes from the arguments and nothing is read from the stored row first,
     * so the caller must pass current values for fields meant to stay unchanged. The row is
     * located by id.
     */
    public boolean updateCourse(long id, long courseId, String name, String title, int courseHours, String imgUrl, String teachers, int finishedVideo, int finishedHandout, int cachingVideo, int cachingHandout) {
        Course course = new Course();
        course.setId(id);
        course.setCourseId(courseId);
        course.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        course.setName(name);
        course.setTitle(title);
        course.setCourseHours(courseHours);
        course.setImgUrl(imgUrl);
        course.setTeachers(teachers);
        course.setFinishedVideo(finishedVideo);
        course.setFinishedHandout(finishedHandout);
        course.setCachingVideo(cachingVideo);
        course.setCachingHandout(cachingHandout);
        return courseDaoUtils.update(course);
    }

    /**
     * Takes title and teacher fields as plain strings rather than from a catalog, and is the only
     * method here that stores a cache percentage other than 0. As with updateCourse, every field
     * is overwritten from the arguments.
     */
    public boolean updateCourseHoursVideo(long id, long courseHoursId, long courseId, String title, String teacherName,
                                          String teacherMajor, String teacherRank, String tcFilePath, String localFilePath, String localFileSize,
                                          String cacheStatus, int cachePercentage, int playPercentage, int playProgress) {
        CourseHoursVideo courseHoursVideo = new CourseHoursVideo();
        courseHoursVideo.setId(id);
        courseHoursVideo.setCourseHoursId(courseHoursId);
        courseHoursVideo.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        courseHoursVideo.setCourseId(courseId);
        courseHoursVideo.setTitle(title);
        courseHoursVideo.setTeacherName(teacherName);
        courseHoursVideo.setTeacherMajor(teacherMajor);
        courseHoursVideo.setTeacherRank(teacherRank);
        courseHoursVideo.setTcFilePath(tcFilePath);
        courseHoursVideo.setLocalFilePath(localFilePath);
        courseHoursVideo.setLocalFileSize(localFileSize);
        courseHoursVideo.setCacheStatus(cacheStatus);
        courseHoursVideo.setCachePercentage(cachePercentage);
        courseHoursVideo.setPlayPercentage(playPercentage);
        courseHoursVideo.setPlayProgress(playProgress);

        courseHoursVideo.setFileType(0);
        return courseHoursVideoDaoUtils.update(courseHoursVideo);
    }

    /**
     * Handout update by id. The title is stored exactly as passed, with no ".pdf" added, so a
     * title first read from a saved row keeps its suffix.
     */
    public boolean updateCourseHoursHandout(long id, long courseHoursId, long courseId, String title, String teacherName,
                                            String teacherMajor, String teacherRank, String serviceFilePath, String localFilePath,
                                            String localFileSize,
                                            String cacheStatus, int cachePercentage) {
        CourseHoursHandout courseHoursHandout = new CourseHoursHandout();
        courseHoursHandout.setId(id);
        courseHoursHandout.setCourseHoursId(courseHoursId);
        courseHoursHandout.setUserId((long) UserManager.Instance().getUserInfo().getUserId());
        courseHoursHandout.setCourseId(courseId);
        courseHoursHandout.setTitle(title);
        courseHoursHandout.setTeacherName(teacherName);
        courseHoursHandout.setTeacherMajor(teacherMajor);
        courseHoursHandout.setTeacherRank(teacherRank);
        courseHoursHandout.setServiceFilePath(serviceFilePath);
        courseHoursHandout.setLocalFilePath(localFilePath);
        courseHoursHandout.setLocalFileSize(localFileSize);
        courseHoursHandout.setCacheStatus(cacheStatus);
        courseHoursHandout.setCachePercentage(cachePercentage);
        return courseHoursHandoutDaoUtils.update(courseHoursHandout);
    }

    /**
     * Video rows of the current user for one lesson, matched on courseHoursId, which the insert
     * and replace paths take from the catalog id.
     */
    public List<CourseHoursVideo> getCourseHoursById(int courseHoursId) {
        return courseHoursVideoDaoUtils.queryByQueryBuilder(CourseHoursVideoDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId())
                , CourseHoursVideoDao.Properties.CourseHoursId.eq(courseHoursId));
    }

    /**
     * Handout rows matched the same way as in getCourseHoursById.
     */
    public List<CourseHoursHandout> getCourseHoursHandoutById(int courseHoursId) {
        return courseHoursHandoutDaoUtils.queryByQueryBuilder(CourseHoursHandoutDao.Properties.UserId.eq(UserManager.Instance().getUserInfo().getUserId())
                , CourseHoursHandoutDao.Properties.CourseHoursId.eq(courseHoursId));
    }

    /**
     * Only the id is set on this throwaway entity, since it serves as the delete key; no user
     * filter is applied.
     */
    public boolean deleteCourseHoursVideo(long id) {
        CourseHoursVideo courseHoursVideo = new CourseHoursVideo();
        courseHoursVideo.setId(id);
        return courseHoursVideoDaoUtils.delete(courseHoursVideo);
    }

    /**
     * Handout delete by id, built the same way.
     */
    public boolean deleteCourseHoursHandout(long id) {
        CourseHoursHandout courseHoursHandout = new CourseHoursHandout();
        courseHoursHandout.setId(id);
        return courseHoursHandoutDaoUtils.delete(courseHoursHandout);
    }
}
