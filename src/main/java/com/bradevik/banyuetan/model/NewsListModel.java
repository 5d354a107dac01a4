/*
 * Loads home article data and ad lists, and for one case merges ads into the home carousel before
 * answering. findNewsHome fetches the home data. When the code is 200, getPs() equals 1 and the
 * channel id matches the stored first_channel_id, it hands the response to findAD, which looks up
 * the channel's ad space. findAD then calls findADList, which fetches the ads and splices them
 * into the carousel. Both ad steps report their failures through onSuccess with the home data, so
 * on that path the caller sees onFail only when the home request itself fails.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.NewsHolderInfo;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.entity.PartyResult;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文章列表MODEL
 */

public class NewsListModel {

    /**
     * Uses the findNewsHome request rather than findNewsHomeV2 and never merges ads, unlike
     * findNewsHome below.
     */
    public void findNewsHomeV1(Context context, String TAG, NewsHolderInfo newsHolderInfo, final ResultCallBackC resultCallBack) {
        new ApiLoader().findNewsHome(newsHolderInfo).subscribe(new DefaultObserver<BasicResponseC<NewsHome>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<NewsHome> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    public void findNewsHome(Context context, String TAG, NewsHolderInfo newsHolderInfo, final ResultCallBackC resultCallBack) {
        new ApiLoader().findNewsHomeV2(newsHolderInfo).subscribe(new DefaultObserver<BasicResponseC<NewsHome>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<NewsHome> result) {
                // Tagging happens first because the ad steps either deliver this same object or
                // copy its tag into a new response, so every later delivery still carries TAG.
                result.setTag(TAG);
                // Any non-200 code, any getPs() other than 1 and any other channel skip the ad
                // lookup and deliver the response directly.
                if (result.getCode() == 200) {
                    if (newsHolderInfo.getPs() == 1){
                        // The stored first_channel_id string is parsed to a long and compared with
                        // the requested channel. For example, channel 7 with first_channel_id "7"
                        // and getPs() of 1 goes to findAD with the string "7".
                        String first_channel_id = Tools.getBytParam("first_channel_id");
                        if (newsHolderInfo.getChannelId() == Long.valueOf(first_channel_id).longValue())
                            findAD(context, newsHolderInfo.getChannelId()+"", result, resultCallBack);
                        else resultCallBack.onSuccess(result);
                    }else{
                        resultCallBack.onSuccess(result);
                    }
                } else
                    resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    /**
     * 酒水专题头部广告轮播
     */
    public void findNewsHomeBrand(Context context, String TAG, NewsHolderInfo newsHolderInfo, final ResultCallBackC resultCallBack) {
        // Passes false to DefaultObserver, where findNewsHome passes true, and does no ad merge,
        // so the caller gets the V2 home data as returned.
        new ApiLoader().findNewsHomeV2(newsHolderInfo).subscribe(new DefaultObserver<BasicResponseC<NewsHome>>(context, false) {
            @Override
            public void onSuccess(BasicResponseC<NewsHome> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    /** a.根据频道Id查询广告位 */
    private void findAD(final Context context, String adSpaceStr, BasicResponseC<NewsHome> newsHome, final ResultCallBackC resultCallBack) {
        // Queries ad space type 2 with the channel id string. findAdSpace uses the same request
        // with a caller-chosen type and an empty string.
        new ApiLoader().findAD(2, adSpaceStr).subscribe(new DefaultObserver<BasicResponseC<AdSpaceInfo>>(context, false) {
            @Override
            public void onSuccess(BasicResponseC<AdSpaceInfo> result) {

                // When there is no ad space, or the space has no id, the home data's existing
                // carousel items are cleared before delivery. A null carousel list stays null.
                if (result.getResult() != null) {
                    // The id is converted with Long.valueOf before the ad list lookup. newsHome is
                    // carried along so the merge can change it.
                    if (result.getResult().getId() != null) findADList(context, Long.valueOf(result.getResult().getId()), newsHome, resultCallBack);
                    else {
                        if (newsHome.getResult().getCarouselList() != null) newsHome.getResult().getCarouselList().clear();
                        resultCallBack.onSuccess(newsHome);
                    }
                } else {
                    if (newsHome.getResult().getCarouselList() != null) newsHome.getResult().getCarouselList().clear();
                    resultCallBack.onSuccess(newsHome);
                }
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.e("获取轮播广告位");
                // Only the ads are missing, so the home page data already loaded is delivered as
                // it came.
                resultCallBack.onSuccess(newsHome);
            }
        });
    }

    /** b.根据广告位查询广告列表 */
    private void findADList(final Context context, long id, BasicResponseC<NewsHome> newsHome, final ResultCallBackC resultCallBack) {
        new ApiLoader().findADList(id).subscribe(new DefaultObserver<BasicResponseC<List<AdInfo>>>(context, false) {
            @Override
            public void onSuccess(BasicResponseC<List<AdInfo>> result) {

                // When the code is 200 but the result is null, the home page is delivered without
                // ads, as for any other code.
                if (result.getCode() == 200) {
                    if (result.getResult() != null) {
                        BasicResponseC mBasicResponseC;
                        NewsHome home = newsHome.getResult();
                        // A response with no home object has nothing to merge into, so it is
                        // delivered as it came.
                        if (home == null) {
                            resultCallBack.onSuccess(newsHome);
                            return;
                        }

                        List<CarouselInfo> resultList = new ArrayList<>();
                        List<CarouselInfo> carouselInfoList1 = new ArrayList<>();
                        List<CarouselInfo> carouselInfoList2;

                        // The existing carousel becomes the middle block, and a null list is
                        // treated as empty.
                        if (home.getCarouselList() != null) carouselInfoList2 = home.getCarouselList();
                        else carouselInfoList2 = new ArrayList<>();

                        List<CarouselInfo> carouselInfoList3 = new ArrayList<>();
                        // Tools.transformAd turns the ads into carousel items. Each item is split
                        // by its AdInfo's istop value: exactly 1 goes to the pinned block, and any
                        // other value goes to the unpinned block.
                        List<CarouselInfo> transformAd = Tools.transformAd(result.getResult());
                        for (int i = 0; i < transformAd.size(); i++) {
                            if (transformAd.get(i).getAdInfo().getIstop() == 1) carouselInfoList1.add(transformAd.get(i));
                            else carouselInfoList3.add(transformAd.get(i));
                        }

                        // Each block is sorted on its own, ascending by sort value.
                        Collections.sort(carouselInfoList1, (o1, o2) -> (o1.getSort() - o2.getSort()));
                        Collections.sort(carouselInfoList3, (o1, o2) -> (o1.getSort() - o2.getSort()));

                        //先插入置顶的广告
                        resultList.addAll(carouselInfoList1);

                        //插入拼接
                        resultList.addAll(carouselInfoList2);


                        //非置顶
                        resultList.addAll(carouselInfoList3);

                        // Example: pinned ads A (sort 2) and C (sort 1), unpinned B (sort 1), and
                        // existing carousel X, Y give C, A, X, Y, B. The merged list replaces the
                        // carousel on the same home object, so newsHome's result holds it too.
                        home.setCarouselList(resultList);
                        // A new response with code 200 and the original tag wraps the same home
                        // object, and it is what the callback receives instead of newsHome.
                        mBasicResponseC = new BasicResponseC<>(200, "success", newsHome.getTag(), home, true, "132465");
                        resultCallBack.onSuccess(mBasicResponseC);
                    } else resultCallBack.onSuccess(newsHome);
                } else
                    resultCallBack.onSuccess(newsHome);
            }

            @Override
            public void onFail(Throwable e) {
                // A failed ad list request still delivers the unmerged home data through
                // onSuccess; only the log line records the failure.
                LogUtils.e("获取广告列表");
                resultCallBack.onSuccess(newsHome);
            }
        });
    }


    /** 根据广告位类型查询广告位 */
    public void findAdSpace(Context context, String TAG, int adSpaceType, final ResultCallBackC resultCallBack) {
        // Passes an empty string as the second argument where findAD passes a channel id. The
        // response is tagged and forwarded without any merge.
        new ApiLoader().findAD(adSpaceType, "").subscribe(new DefaultObserver<BasicResponseC<AdSpaceInfo>>(context, false) {
            @Override
            public void onSuccess(BasicResponseC<AdSpaceInfo> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    /** 根据广告位ID查询广告列表 */
    public void findNewsListAd(Context context, String TAG, long adSpaceId, final ResultCallBackC resultCallBack) {
        // Starts the same ad list request as findADList, but the raw list is tagged and forwarded
        // with no conversion, sorting or merge.
        new ApiLoader().findADList(adSpaceId).subscribe(new DefaultObserver<BasicResponseC<List<AdInfo>>>(context, false) {
            @Override
            public void onSuccess(BasicResponseC<List<AdInfo>> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }

    /** 党员学习中心顶部信息 */
    public void getPartyInfo(Context context, String TAG, final ResultCallBackC resultCallBack){
        // Returns a PartyResult. Like the ad calls, its observer is built with false.
        new ApiLoader().getPartyInfo().subscribe(new DefaultObserver<BasicResponseC<PartyResult>>(context, false) {
            @Override
            public void onSuccess(BasicResponseC<PartyResult> result) {
                result.setTag(TAG);
                resultCallBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                resultCallBack.onFail(e, TAG);
            }
        });
    }
}
