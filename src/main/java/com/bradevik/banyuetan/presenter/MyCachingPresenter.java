/*
 * Presenter for the cached-course screens. Six of its requests go to CacheMode, which is called
 * without a context, and the catalog request goes to GoodsModel with one. Each request names a
 * tag, and onSuccess compares that tag in an else-if chain to pick the view method, passing the
 * result as a raw List. Codes other than 200 toast the response message, and onFail toasts the
 * exception message. Requests are dropped when wef.get() yields no view.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.model.CacheMode;
import com.bradevik.banyuetan.model.GoodsModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.view.IMyCachingView;

import java.util.List;

public class MyCachingPresenter extends BasePresenter<IMyCachingView> implements ResultCallBackC {

    /**
     * CacheMode calls take no Context, unlike the GoodsModel call.
     */
    private CacheMode model;
    private GoodsModel goodsModel;
    private Context context;

    public MyCachingPresenter(Context context) {
        model = new CacheMode();
        goodsModel = new GoodsModel();
        this.context = context;
    }

    public void getCourseByUserId(int userId) {
        if (wef.get() != null) {
            model.getCourseByUserId("getCourseByUserId", userId, this);
        }
    }

    /**
     * status is passed through as given; the result for this tag goes to
     * getStatusCourseHourSuccess.
     */
    public void getStatusCourseHours(int userId, int courseId, String status) {
        if (wef.get() != null) {
            model.getStatusCourseHours("getStatusCourseHours", userId, courseId, status, this);
        }
    }
    /**
     * Takes the same arguments as getStatusCourseHours but uses its own tag, so its result goes to
     * getStatusCourseHourHandoutsSuccess instead.
     */
    public void getStatusCourseHoursHandout(int userId, int courseId, String status) {
        if (wef.get() != null) {
            model.getStatusCourseHoursHandout("getStatusCourseHoursHandout", userId, courseId, status, this);
        }
    }

    public void getCourseById(int userId, int courseId) {
        if (wef.get() != null) {
            model.getCourseById("getCourseById", userId, courseId, this);
        }
    }

    /**
     * The model method differs from this method's name: getCourseHoursCache is called with the tag
     * "getCourseVideoById", and that tag routes the result to getCourseVideoByIdSuccess.
     */
    public void getCourseVideoById(int userId, int courseHoursId) {
        if (wef.get() != null) {
            model.getCourseHoursCache("getCourseVideoById", userId, courseHoursId, this);
        }
    }

    /**
     * Calls getCourseHoursHandouts with the tag "getCourseHandoutById"; the id passed here is a
     * course-hour id, not a course id.
     */
    public void getCourseHandoutById(int userId, int courseHoursId) {
        if (wef.get() != null) {
            model.getCourseHoursHandouts("getCourseHandoutById", userId, courseHoursId, this);
        }
    }

    /**
     * The only request in this presenter that goes to GoodsModel with a context.
     */
    public void getCourseCatalog(int userId) {
        if (wef.get() != null) {
            goodsModel.getCourseCatalog(context, "getCourseCatalog", userId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        // Each tag is compared against distinct literals, so at most one view method runs per
        // response.
        if (response.getCode() == 200) {
            if (response.getTag().equals("getCourseByUserId")) {
                if (wef.get() != null) {
                    wef.get().getCourseSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getStatusCourseHours")) {
                if (wef.get() != null) {
                    wef.get().getStatusCourseHourSuccess((List) response.getResult());
                }
            }  else if (response.getTag().equals("getCourseById")) {
                if (wef.get() != null) {
                    wef.get().getCourseByIdSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getCourseCatalog")) {
                if (wef.get() != null) {
                    wef.get().getCourseCatalogSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getCourseVideoById")) {
                if (wef.get() != null) {
                    wef.get().getCourseVideoByIdSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getStatusCourseHoursHandout")) {
                if (wef.get() != null) {
                    wef.get().getStatusCourseHourHandoutsSuccess((List) response.getResult());
                }
            }
        } else {
            // A failed code reaches no view method; only the server's message is toasted.
            UIHelper.showToast(response.getMessage());
        }
    }


    @Override
    public void onFail(Throwable e, String tag) {
        UIHelper.showToast(e.getMessage());
    }

}
