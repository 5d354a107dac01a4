/*
 * Keeps one lazily built, process-wide set of CommonDaoUtils helpers, one for each greenDAO
 * entity, each wrapping that entity's DAO from the DaoManager session. The first call to
 * getInstance runs the private constructor, which builds every helper at once. Later calls return
 * the same store, and its getters hand out those prebuilt helpers. DaoManager must be able to
 * supply its session on that first call, or the store is never created.
 */
package com.bradevik.banyuetan.greendao.utils;

import com.bradevik.banyuetan.greendao.DaoManager;
import com.bradevik.banyuetan.greendao.entity.ArticleCollect;
import com.bradevik.banyuetan.greendao.entity.CacheContent;
import com.bradevik.banyuetan.greendao.entity.Course;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;
import com.bradevik.banyuetan.greendao.entity.PlanDuration;
import com.bradevik.banyuetan.greendao.entity.PushMessage;
import com.bradevik.banyuetan.greendao.entity.QuestionPager;
import com.bradevik.banyuetan.greendao.entity.SearchHistory;

/*
* DAO工具类管理，提供各个实体类对应的工具类
* */
public class DaoUtilsStore {
    /**
     * The field is volatile so that a thread reading it outside the lock sees a fully built store,
     * which getInstance's double-checked locking relies on.
     */
    private static volatile DaoUtilsStore instance;

    private DaoUtilsStore() {
        // The constructor runs only once, under getInstance's lock, so each helper is created a
        // single time and shared by all callers.
        DaoManager manager = DaoManager.getInstance();
        // Each helper is given the entity class together with the matching DAO, so an entity is
        // read and written only through the DAO generated for it.
        contentUtil = new CommonDaoUtils<>(CacheContent.class, manager.getDaoSession().getCacheContentDao());
        articleCollectDaoUtils = new CommonDaoUtils<>(ArticleCollect.class, manager.getDaoSession().getArticleCollectDao());
        courseDaoUtils = new CommonDaoUtils<>(Course.class, manager.getDaoSession().getCourseDao());
        CourseHoursVideoDaoUtils = new CommonDaoUtils<>(CourseHoursVideo.class, manager.getDaoSession().getCourseHoursVideoDao());
        courseHoursHandoutDaoUtils = new CommonDaoUtils<>(CourseHoursHandout.class, manager.getDaoSession().getCourseHoursHandoutDao());
        questionPagerCommonDaoUtils=new CommonDaoUtils<>(QuestionPager.class,manager.getDaoSession().getQuestionPagerDao());
        planDurationCommonDaoUtils=new CommonDaoUtils<>(PlanDuration.class,manager.getDaoSession().getPlanDurationDao());
        searchHistoryCommonDaoUtils=new CommonDaoUtils<>(SearchHistory.class,manager.getDaoSession().getSearchHistoryDao());
        pushMessageCommonDaoUtils=new CommonDaoUtils<>(PushMessage.class,manager.getDaoSession().getPushMessageDao());

    }

    public static DaoUtilsStore getInstance() {
        // The outer check skips locking once the store exists, and the inner check stops two
        // threads that both saw null from each building a store.
        if (instance == null) {
            synchronized (DaoUtilsStore.class) {
                if (instance == null) {
                    instance = new DaoUtilsStore();
                }
            }
        }
        return instance;
    }

    //---------------------------------工具类定义--------------------------------------

    /**
     * 缓存
     */
    private CommonDaoUtils<CacheContent> contentUtil;
    //收藏图文
    private CommonDaoUtils<ArticleCollect> articleCollectDaoUtils;
    //课程
    private CommonDaoUtils<Course> courseDaoUtils;
    //课程视频
    private  CommonDaoUtils<CourseHoursVideo> CourseHoursVideoDaoUtils;
    //课程讲义
    private  CommonDaoUtils<CourseHoursHandout> courseHoursHandoutDaoUtils;
    //练习
    private CommonDaoUtils<QuestionPager> questionPagerCommonDaoUtils;
    //学习计划
    private  CommonDaoUtils<PlanDuration> planDurationCommonDaoUtils;
    //搜索历史
    private CommonDaoUtils<SearchHistory> searchHistoryCommonDaoUtils;
    //推送消息
    private CommonDaoUtils<PushMessage> pushMessageCommonDaoUtils;

    /**
     * These getters return the helpers set in the constructor; they are non-null once getInstance
     * returns and are never replaced.
     */
    public CommonDaoUtils<CacheContent> getContentDaoUtils() {
        return contentUtil;
    }

    public CommonDaoUtils<ArticleCollect> getArticleCollectDaoUtils() {
        return articleCollectDaoUtils;
    }


    public CommonDaoUtils<Course> getCourseDaoUtils(){ return  courseDaoUtils;}

    public CommonDaoUtils<CourseHoursVideo> getCourseHoursVideoDaoUtils(){ return CourseHoursVideoDaoUtils; }

    public CommonDaoUtils<CourseHoursHandout> getCourseHoursHandoutDaoUtils() {
        return courseHoursHandoutDaoUtils;
    }

    public CommonDaoUtils<QuestionPager> getQuestionPagerCommonDaoUtils() {
        return questionPagerCommonDaoUtils;
    }

    public CommonDaoUtils<PlanDuration> getPlanDurationCommonDaoUtils(){return  planDurationCommonDaoUtils; }

    public CommonDaoUtils<SearchHistory> getSearchHistoryCommonDaoUtils() {
        return searchHistoryCommonDaoUtils;
    }

    public CommonDaoUtils<PushMessage> getPushMessageCommonDaoUtils() {
        return pushMessageCommonDaoUtils;
    }
}
