/*
 * Issues six server requests through ApiLoader: three without arguments, and three keyed by a
 * month string plus one or two more strings. Each method subscribes a DefaultObserver over a raw
 * BasicResponseC, so callers get untyped payloads and must cast them themselves. A successful
 * response is stamped with the caller's tag before onSuccess, and any failure goes to onFail with
 * that tag. No method returns anything.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

public class ClockCalendarModel {

    /**
     * The three argument-free calls share this shape: a fresh ApiLoader, a subscription, the tag,
     * then forwarding.
     */
    public void findCardPlanList(final Context context, final String tag,
                                 final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.findCardPlanList().subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                // The tag travels with the error, since on failure there is no response object to
                // stamp.
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void findPoliticsRecInfo(final Context context, final String tag,
                                 final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.findPoliticsRecInfo().subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    public void findTimeMachineInfo(final Context context, final String tag,
                                    final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // Same pattern as the two calls above; only the ApiLoader method called tells them apart.
        apiLoader.findTimeMachineInfo().subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    /**
     * month, cardType and cardId are passed as strings in that order with no checking here, so
     * their formats are whatever the server expects.
     */
    public void findCardPlanCalendarList(final Context context, final String tag, String month,
                                         String cardType, String cardId, final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.findCardPlanCalendarList(month, cardType, cardId)
                .subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                // The tag is stamped on the raw response, so it is set whatever shape the payload
                // has.
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    /**
     * Takes a single id, recReviewsId, instead of the type-and-id pair of
     * findCardPlanCalendarList; month is forwarded unchanged.
     */
    public void findPoliticsRecCalendarList(final Context context, final String tag, String month,
                                            String recReviewsId, final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        apiLoader.findPoliticsRecCalendarList(month, recReviewsId)
                .subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }

    /**
     * The second argument is checkType, forwarded as given alongside month.
     */
    public void findReplenish(final Context context, final String tag, String month,
                                            String checkType, final ResultCallBackC resultCallBack){
        ApiLoader apiLoader = new ApiLoader();
        // As in every method here, the observer is built with true as its second argument.
        apiLoader.findReplenish(month, checkType).subscribe(new DefaultObserver<BasicResponseC>(context,true) {
            @Override
            public void onSuccess(BasicResponseC basicResponse) {
                basicResponse.setTag(tag);
                resultCallBack.onSuccess(basicResponse);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e,tag);
            }
        });
    }
}
