/*
 * Forwards requests about compacts, refunds and plans to ApiLoader and reports each outcome
 * through a ResultCallBackC. Each method creates its own ApiLoader and subscribes a
 * DefaultObserver built with the caller's Context and true. On success it tags the BasicResponseC
 * with the caller's tag before calling onSuccess; on failure it passes the error and the tag to
 * onFail. The class has no fields, so no state is shared between calls.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.RefundBodyInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;

public class RandomExerciseModel {
    /**
     * Takes no request arguments. The reply data is typed EBookInfo, even though the method name
     * refers to compacts goods.
     */
    public void findCompactsGoods(Context context, final String tag,  final ResultCallBackC resultCallBack) {
        new ApiLoader().findCompactsGoods()
                .subscribe(new DefaultObserver<BasicResponseC<EBookInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<EBookInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    /**
     * compactsId and compactsTypeId are sent in that order. The reply is a QuestionPaperInfo, the
     * same type QuestionModel.findQuestions delivers.
     */
    public void findCompactsQuestions(Context context, final String tag, int compactsId, int compactsTypeId,  final ResultCallBackC resultCallBack) {
        new ApiLoader().findCompactsQuestions( compactsId,compactsTypeId)
                .subscribe(new DefaultObserver<BasicResponseC<QuestionPaperInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<QuestionPaperInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    /**
     * date is an int and info is a RefundBodyInfo; both are forwarded to ApiLoader.findRefund
     * unchanged. The reply data is only a String.
     */
    public void findRefund(Context context, final String tag, int date, RefundBodyInfo info, final ResultCallBackC resultCallBack) {
        new ApiLoader().findRefund( date, info)
                .subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<String> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    /**
     * Fetches one CompactsDetailInfo by its int id.
     */
    public void findCompactsDetail(Context context, final String tag, int id,  final ResultCallBackC resultCallBack) {
        new ApiLoader().findCompactsDetail(id)
                .subscribe(new DefaultObserver<BasicResponseC<CompactsDetailInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<CompactsDetailInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    /**
     * findUserCompacts replies with one CompactsInfo, while findStimulatePlans below replies with
     * a List of CompactsInfo, so the two handlers must cast the data to different types.
     */
    public void findUserCompacts(Context context, final String tag,  final ResultCallBackC resultCallBack) {
        new ApiLoader().findUserCompacts()
                .subscribe(new DefaultObserver<BasicResponseC<CompactsInfo>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<CompactsInfo> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }
    public void findStimulatePlans(Context context, final String tag,  final ResultCallBackC resultCallBack) {
        new ApiLoader().findStimulatePlans()
                .subscribe(new DefaultObserver<BasicResponseC<List<CompactsInfo>>>(context, true) {
                    @Override
                    public void onSuccess(BasicResponseC<List<CompactsInfo>> t) {
                        t.setTag(tag);
                        resultCallBack.onSuccess(t);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        resultCallBack.onFail(error, tag);
                    }
                });
    }

}
