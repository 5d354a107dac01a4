/*
 * Drives a course or study-plan detail screen. It fetches course detail, catalog, lesson hours,
 * cached hours, handouts, cache counts, e-book catalogs and plan detail, reports watch progress,
 * and adds goods to the cart. Each public method forwards to one of five models with a distinct
 * tag string and this presenter as the callback, and only while wef.get() returns a view.
 * onSuccess branches on the returned tag and calls the matching view method, casting the result to
 * the type that method expects. Failures toast a message, and only the course-detail and
 * plan-detail requests also get a fail callback.
 */
package com.bradevik.banyuetan.presenter;

import android.content.Context;

import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.model.BookModel;
import com.bradevik.banyuetan.model.CacheMode;
import com.bradevik.banyuetan.model.CartModel;
import com.bradevik.banyuetan.model.GoodsModel;
import com.bradevik.banyuetan.model.PlanModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.DataMananger;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.view.ICourseDetailView;

import java.util.List;

public class CourseDetailPresenter extends BasePresenter<ICourseDetailView> implements ResultCallBackC {

    /**
     * Serves course detail, catalog, lesson hours and both watch-length updates.
     */
    private GoodsModel model = new GoodsModel();
    /**
     * The CacheMode calls take no Context, unlike every other model used here.
     */
    private CacheMode cacheMode = new CacheMode();
    private BookModel bookModel = new BookModel();
    private PlanModel planModel = new PlanModel();
    private CartModel cartModel = new CartModel();
    /**
     * Passed to every model call except the three that go through CacheMode.
     */
    private Context context;

    public CourseDetailPresenter(Context context) {
        this.context = context;
    }

    public void getCourseDetail(int courseId) {
        if (wef.get() != null) {
            // The tag string comes back on the response and must match the literal tested in
            // onSuccess exactly. A response whose tag matches no branch is ignored.
            model.getCourseDetail(context, "getCourseDetail", courseId, this);
        }
    }

    public void addCart(int goodsId) {
        if (wef.get() != null) {
            cartModel.addCart(context, "addCart", goodsId, this);
        }
    }

    public void getCartGoodsCount() {
        if (wef.get() != null) {
            cartModel.getCartGoodsCount(context, "getCartGoodsCount", this);
        }
    }

    public void getCourseCatalog(int courseId) {
        if (wef.get() != null) {
            model.getCourseCatalog(context, "getCourseCatalog", courseId, this);
        }
    }

    public void getCourseHoursV1(int courseId) {
        if (wef.get() != null) {
            model.getCourseHoursV1(context, "getCourseHoursV1", courseId, this);
        }
    }

    public void getCourseHoursCache(int planId, int courseId) {
        if (wef.get() != null) {
            // Its response is routed by the "getCourseHoursCache" tag to getCourseCacheSuccess,
            // not to a method named after this call.
            cacheMode.getCourseHoursCache("getCourseHoursCache", planId, courseId, this);
        }
    }

    public void getCourseHoursHandouts(int planId, int courseId) {
        if (wef.get() != null) {
            cacheMode.getCourseHoursHandouts("getCourseHoursHandouts", planId, courseId, this);
        }
    }

    public void getCacheNum(int planId) {
        if (wef.get() != null) {
            cacheMode.getCacheNum("getCacheNum", planId, this);
        }
    }

    /**
     * Both ids and the time string are forwarded unchanged. The success callback carries no data,
     * so the view only learns that the update was accepted.
     */
    public void updateLookLen(int goodsId , int hourId ,String time) {
        if (wef.get() != null) {
            model.updateLookLen(context, "updateLookLen", goodsId ,hourId ,  time , this);
        }
    }

    public void updatePlanLookLen(int hourId ,String time) {
        if (wef.get() != null) {
            model.updatePlanLookLen(context, "updatePlanLookLen", hourId , time , this);
        }
    }

    public void getEBookCatalog(int bookId) {
        if (wef.get() != null) {
            bookModel.getEBookCatalog(context, "getEBookCatalog", bookId, this);
        }
    }

    public void getEBookJournalCatalog(int bookId) {
        if (wef.get() != null) {
            bookModel.getEBookJournalCatalog(context, "getEBookJournalCatalog", bookId, this);
        }
    }

    public void findPlanDetail(int planId) {
        if (wef.get() != null) {
            planModel.findPlanDetail(context, "findPlanDetail", planId, this);
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        // Only code 200 counts as success. The cast in each branch must match the result type the
        // model stores for that tag, or it throws ClassCastException.
        if (response.getCode() == 200) {
            if (response.getTag().equals("getCourseDetail")) {
                if (wef.get() != null) {
                    wef.get().getCourseDetailListSuccess((CourseInfo) response.getResult());
                }
            } else if (response.getTag().equals("getCourseHoursCache")) {
                if (wef.get() != null) {
                    wef.get().getCourseCacheSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getCourseCatalog")) {
                if (wef.get() != null) {
                    wef.get().getCourseCatalogSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getCourseHoursV1")) {
                if (wef.get() != null) {
                    wef.get().getCourseHoursV1Success((List) response.getResult());
                }
            } else if (response.getTag().equals("getCacheNum")) {
                if (wef.get() != null) {
                    wef.get().getCacheNumSuccess((Integer) response.getResult());
                }
            } else if (response.getTag().equals("updateLookLen")) {
                if (wef.get() != null) {
                    wef.get().updateLookLenSuccess();
                }
            } else if (response.getTag().equals("getCourseHoursHandouts")) {
                if (wef.get() != null) {
                    wef.get().getCourseHandoutsSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getEBookCatalog")) {
                if (wef.get() != null) {
                    wef.get().getEBookCatalogSuccess((List) response.getResult());
                }
            } else if (response.getTag().equals("getEBookJournalCatalog")) {
                if (wef.get() != null) {
                    wef.get().getEBookJournalCatalog((List) response.getResult());
                }
            } else if (response.getTag().equals("updatePlanLookLen")) {
                if (wef.get() != null) {
                    wef.get().updatePlanLookLenSuccess();
                }
            } else if (response.getTag().equals("findPlanDetail")) {
                if (wef.get() != null) {
                    wef.get().findPlanDetailSuccess((PlanInfo) response.getResult());
                }
            } else if (response.getTag().equals("addCart")) {
                if (wef.get() != null) {
                    // For the cart, code 200 is not enough: isSuccess must also hold. Otherwise
                    // nothing happens, with neither a toast nor a view callback.
                    if (response.isSuccess()) {
                        // Stores the request parameter in DataMananger, then posts the
                        // AddCartResult count on the event bus before addCartSuccess runs. Other
                        // listeners therefore see the new count before this view is told.
                        DataMananger.getInstance().saveCart(response.getParam());
                        AddCartResult result = (AddCartResult) response.getResult();
                        // 1053: cart count changed
                        EventBusUtils.post(new EventMessage<>(1053, Integer.valueOf(result.count)));
                        wef.get().addCartSuccess((AddCartResult) response.getResult());
                    }
                }
            } else if (response.getTag().equals("getCartGoodsCount")) {
                if (wef.get() != null) {
                    // The Integer count goes straight to the view, and unlike addCart, no event is
                    // posted.
                    wef.get().updateCartCount((Integer) response.getResult());
                }
            }
        } else {
            // For any non-200 code the server message is toasted first, whatever the tag.
            UIHelper.showToast(response.getMessage());
            // Course detail and plan detail also get a fail callback, while every other tag only
            // sees the toast.
            if (response.getTag().equals("getCourseDetail")) {
                if (wef.get() != null) {
                    wef.get().getCourseDetailListFail();
                }
            } else if (response.getTag().equals("findPlanDetail")) {
                if (wef.get() != null) {
                    wef.get().findPlanDetailFail();
                }
            }
        }
    }

    @Override
    public void onFail(Throwable e, String tag) {
        // Only getCourseDetail and findPlanDetail report transport failure to the view.
        if (tag.equals("getCourseDetail")) {
            if (wef.get() != null) {
                wef.get().getCourseDetailListFail();
            }
        } else if (tag.equals("findPlanDetail")) {
            if (wef.get() != null) {
                wef.get().findPlanDetailFail();
            }
        }
        // The exception message is toasted for every tag, after any view callback.
        UIHelper.showToast(e.getMessage());
    }
}
