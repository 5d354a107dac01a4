/*
 * Course detail callbacks: they receive course and plan details with their own failure signals,
 * catalogs for courses and e-books, course hours, cached videos, handouts, cart results and
 * counts, pending download counts, and data-free acknowledgements of watched-length updates. The
 * cache and handout callbacks use greendao entity types, while the others use types from the
 * entity package.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseHoursCategory;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.greendao.entity.CourseHoursHandout;
import com.bradevik.banyuetan.greendao.entity.CourseHoursVideo;

import java.util.List;

public interface ICourseDetailView extends IBaseView {

    //获取课程
    void getCourseDetailListSuccess(CourseInfo courseInfo);

    //没有课程信息或者获取失败
    void getCourseDetailListFail();

    //加入购物车
    void addCartSuccess(AddCartResult result);

    //跟新购物车条数
    void updateCartCount(int count);

    //获取EBook目录
    void getEBookCatalogSuccess(List<EBookCatalogInfo> list);

    //获取试听的视听
    void getEBookJournalCatalog(List<EBookInfo> data);

    //跟新课程试听时长
    void updateLookLenSuccess();

    /**
     * Receives course hours grouped into CourseHoursCategory entries, whereas
     * getCourseCacheSuccess receives individual CourseHoursVideo records.
     */
    void getCourseHoursV1Success(List<CourseHoursCategory> result);

    //获取课件缓存
    void getCourseCacheSuccess(List<CourseHoursVideo> result);

    //获取课件课讲义
    void getCourseHandoutsSuccess(List<CourseHoursHandout> result);

    //更新方案视听时长
    void updatePlanLookLenSuccess();

    //获取课程未完成下载数量
    void getCacheNumSuccess(int num);

    /**
     * 课程目录
     */
    void getCourseCatalogSuccess(List<CourseCatalog> result);
    /**
     * 查询方案详情（包含班级）
     */
    void findPlanDetailSuccess(PlanInfo info);
    /**
     * 查询方案详情失败
     */
    void findPlanDetailFail();

}
