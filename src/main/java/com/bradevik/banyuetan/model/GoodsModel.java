/*
 * Groups goods, course, message and study-time requests sent through ApiLoader. Each method
 * creates a new ApiLoader and subscribes a DefaultObserver. On success it sets the caller's tag on
 * the BasicResponseC and passes it to the ResultCallBackC; on failure it forwards the throwable
 * with the same tag. Payload types include single objects, lists, an Integer, a string-to-integer
 * map and the raw untyped response. The second observer argument varies: true for most calls,
 * false for findPeopleCount and both look-length updates, and the caller's own value in
 * getGoodsList.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.entity.MyMessageInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;
import java.util.Map;

public class GoodsModel {
    /**
     * 获取商品列表
     *
     * @param context
     * @param tag
     * @param resultCallBack
     */
    public void getGoodsList(Context context, String tag, int page, int type, boolean isShowMessage, ResultCallBackC resultCallBack) {
        // The isShowMessage argument goes straight into DefaultObserver in place of the fixed true
        // that most methods use. This class never reads the flag itself.
        new ApiLoader()
                .findGoodsList(page, type)
                .subscribe(new DefaultObserver<BasicResponseC<List<GoodsInfo>>>(context, isShowMessage) {
                    @Override
                    public void onSuccess(BasicResponseC<List<GoodsInfo>> basicResponse) {
                        // The tag must be set before onSuccess is called, because the callback may
                        // read it at once to decide which request this response answers.
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    // No message is shown in this method on failure; the throwable goes to the
                    // callback with the request's tag.
                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取课程详情
     *
     * @param context
     * @param tag
     * @param id
     * @param resultCallBack
     */
    public void getCourseDetail(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        // Returns one CourseInfo for the id, while findMyCourse returns a list of the same type. A
        // shared callback therefore cannot use the payload class alone to tell them apart.
        new ApiLoader()
                .findCourseDetail(id)
                .subscribe(new DefaultObserver<BasicResponseC<CourseInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<CourseInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取课程目录
     *
     * @param context
     * @param tag
     * @param id
     * @param resultCallBack
     */
    public void getCourseCatalog(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        // This request is independent of getCourseDetail. Nothing here requires the detail to be
        // loaded first, and both may be in flight at once with different tags.
        new ApiLoader()
                .getCourseCatalog(id)
                .subscribe(new DefaultObserver<BasicResponseC<List<CourseCatalog>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<CourseCatalog>> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 获取课时详情
     *
     * @param context
     * @param tag
     * @param id
     * @param resultCallBack
     */
    public void getCourseHoursV1(Context context, String tag, int id, ResultCallBackC resultCallBack) {
        // Uses the raw BasicResponseC type, so the payload is not typed at compile time and the
        // callback must interpret it itself.
        new ApiLoader()
                .getCourseHoursV1(id)
                .subscribe(new DefaultObserver<BasicResponseC>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 我的课程
     *
     * @param context
     * @param tag
     * @param resultCallBack
     */
    public void findMyCourse(Context context, String tag, ResultCallBackC resultCallBack) {
        // Takes no arguments beyond the context, tag and callback; this code attaches no
        // identifier to the request.
        new ApiLoader()
                .findMyCourse()
                .subscribe(new DefaultObserver<BasicResponseC<List<CourseInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<CourseInfo>> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 我的书籍
     *
     * @param context
     * @param tag
     * @param resultCallBack
     */
    public void findMyEBook(Context context, String tag, ResultCallBackC resultCallBack) {
        // Handling matches findMyCourse except for the payload type, which is a list of EBookInfo.
        new ApiLoader()
                .findMyEBook()
                .subscribe(new DefaultObserver<BasicResponseC<List<EBookInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<EBookInfo>> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 我的学分
     *
     * @param context
     * @param tag
     * @param resultCallBack
     */
    public void findMyIntegral(Context context, String tag, ResultCallBackC resultCallBack) {
        // The payload is a boxed Integer, so a callback that unboxes it to int throws
        // NullPointerException if the result is null.
        new ApiLoader()
                .findMyIntegral()
                .subscribe(new DefaultObserver<BasicResponseC<Integer>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<Integer> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 人数统计
     *
     * @param context
     * @param tag
     * @param resultCallBack
     */
    public void findPeopleCount(Context context, String tag, ResultCallBackC resultCallBack) {
        // This is one of three methods here that pass false to DefaultObserver, along with
        // updateLookLen and updatePlanLookLen. The Map result is forwarded as received, and no
        // keys are checked here.
        new ApiLoader()
                .findPeopleCount()
                .subscribe(new DefaultObserver<BasicResponseC<Map<String, Integer>>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<Map<String, Integer>> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 我的消息列表
     *
     * @param context
     * @param tag
     * @param resultCallBack
     */
    public void finMyMessageListInfo(Context context, String tag, ResultCallBackC resultCallBack) {
        // The list of MyMessageInfo is handed on without filtering or sorting.
        new ApiLoader()
                .finMyMessageListInfo()
                .subscribe(new DefaultObserver<BasicResponseC<List<MyMessageInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<MyMessageInfo>> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 更新课时学习时长
     *
     * @param context
     * @param tag
     * @param id
     * @param hourId
     * @param lookLen
     * @param resultCallBack
     */
    public void updateLookLen(Context context, String tag, int id, int hourId, String lookLen, ResultCallBackC resultCallBack) {
        // lookLen is a String, not a number, and is forwarded unchanged together with id and
        // hourId, so any formatting is the caller's job. The observer flag is false, as in
        // updatePlanLookLen.
        new ApiLoader()
                .updateLookLen(id, hourId, lookLen)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<String> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 更新规划课时学习时长
     *
     * @param context
     * @param tag
     * @param id
     * @param lookLen
     * @param resultCallBack
     */
    public void updatePlanLookLen(Context context, String tag, int id, String lookLen, ResultCallBackC resultCallBack) {
        // Differs from updateLookLen only in taking no hourId and calling updatePlanLookLen. The
        // String result is passed on as received.
        new ApiLoader()
                .updatePlanLookLen(id, lookLen)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<String> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 兑换课程
     *
     * @param context
     * @param tag
     * @param key
     * @param resultCallBack
     */
    public void goodsExchange(Context context, String tag, String key, ResultCallBackC resultCallBack) {
        // The exchange key is sent as given, with no trimming or empty check here. A successful
        // exchange yields a single GoodsInfo.
        new ApiLoader()
                .goodsExchange(key)
                .subscribe(new DefaultObserver<BasicResponseC<GoodsInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<GoodsInfo> basicResponse) {
                        basicResponse.setTag(tag);
                        resultCallBack.onSuccess(basicResponse);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
}
