/*
 * Builds one StHeaderInfo from four chained requests: ad space 3, its ad list as the carousel, ad
 * space 9, and its ad list as the course list. Each step starts the next from inside its
 * onSuccess, so only the last step or an early exit calls the callback. Every path ends in a
 * single onSuccess or onFail. A non-200 code from any step is copied into a fresh
 * BasicResponseC<StHeaderInfo> and delivered through onSuccess, while onFail is called only from
 * the observers' own onFail. Callers must therefore check the code of a success response.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.StHeaderInfo;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

public class LineTestModel {

    public void findData(Context context, final String tag, final ResultCallBackC resultCallBack) {
        // Space type 3 is looked up first; the second argument of findAD is null, as in
        // LauncherModel.findAd.
        new ApiLoader().findAD(3, null).subscribe(
                new DefaultObserver<BasicResponseC<AdSpaceInfo>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<AdSpaceInfo> responseInfo) {
                        // Created up front with the tag so every early exit below returns a
                        // response the caller can match; on the chained path it goes unused.
                        BasicResponseC<StHeaderInfo> basicResponseC = new BasicResponseC<>(tag);
                        if (responseInfo.getCode() == 200) {
                            // 找到广告位
                            if (responseInfo.getResult() != null) {
                                // 查找轮播图
                                if (!StringUtils.isEmpty(responseInfo.getResult().getId())) {
                                    // The space id is converted with Long.valueOf and used to
                                    // fetch the carousel; findAdList then continues the chain into
                                    // findCourse.
                                    findAdList(context, tag, Long.valueOf(responseInfo.getResult().getId()), resultCallBack);
                                } else {
                                    // With no space id the carousel step is skipped and a new
                                    // StHeaderInfo goes straight to the course step;
                                    // findCourseList later replaces a null carousel list with an
                                    // empty one.
                                    findCourse(context, tag, new StHeaderInfo(), resultCallBack);
                                }
                            } else {
                                // A 200 reply without a result ends the chain with code 201 and a
                                // message, reported as a success.
                                basicResponseC.setCode(201);
                                basicResponseC.setMessage("广告位数据为空");
                                resultCallBack.onSuccess(basicResponseC);
                            }
                        } else {
                            // Any other code, e.g. 500, is copied with its message, so the caller
                            // sees the server's code rather than a failure.
                            basicResponseC.setCode(responseInfo.getCode());
                            basicResponseC.setMessage(responseInfo.getMessage());
                            resultCallBack.onSuccess(basicResponseC);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * Public, but on a 200 reply it always goes on to findCourse, so by itself it never delivers a
     * 200 response, only non-200 codes or failures.
     */
    public void findAdList(Context context, final String tag, long id, final ResultCallBackC resultCallBack) {
        new ApiLoader().findADList(id).subscribe(
                new DefaultObserver<BasicResponseC<List<AdInfo>>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AdInfo>> responseInfo) {
                        BasicResponseC<StHeaderInfo> basicResponseC = new BasicResponseC<>(tag);
                        if (responseInfo.getCode() == 200) {
                            StHeaderInfo stHeaderInfo = new StHeaderInfo();
                            // A null carousel result becomes an empty list. The course list is
                            // preset empty and is replaced by findCourseList if the course space
                            // has an id.
                            stHeaderInfo.setCarouseList(responseInfo.getResult() == null ? new ArrayList<>() : responseInfo.getResult());
                            stHeaderInfo.setCourseList(new ArrayList<>());
                            findCourse(context, tag, stHeaderInfo, resultCallBack);
                        } else {
                            basicResponseC.setCode(responseInfo.getCode());
                            basicResponseC.setMessage(responseInfo.getMessage());
                            resultCallBack.onSuccess(basicResponseC);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }


    /**
     * 查找课程广告位
     */
    private void findCourse(Context context, final String tag, StHeaderInfo stHeaderInfo, final ResultCallBackC resultCallBack) {
        // Second lookup in the chain, for space type 9. Its branches mirror findData, but a
        // missing id ends with code 200 and the header built so far.
        new ApiLoader().findAD(9, null).subscribe(
                new DefaultObserver<BasicResponseC<AdSpaceInfo>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<AdSpaceInfo> responseInfo) {
                        BasicResponseC<StHeaderInfo> basicResponseC = new BasicResponseC<>(tag);
                        if (responseInfo.getCode() == 200) {
                            // 找到广告位
                            if (responseInfo.getResult() != null) {
                                // 查找课程
                                if (!StringUtils.isEmpty(responseInfo.getResult().getId())) {
                                    findCourseList(context, tag, Long.valueOf(responseInfo.getResult().getId()), stHeaderInfo, resultCallBack);
                                } else {
                                    // stHeaderInfo holds what earlier steps set: after findAdList,
                                    // a carousel and an empty course list; after findData's no-id
                                    // branch, a freshly constructed object.
                                    basicResponseC.setCode(200);
                                    basicResponseC.setResult(stHeaderInfo);
                                    resultCallBack.onSuccess(basicResponseC);
                                }
                            } else {
                                basicResponseC.setCode(201);
                                basicResponseC.setMessage("广告位数据为空");
                                resultCallBack.onSuccess(basicResponseC);
                            }
                        } else {
                            basicResponseC.setCode(responseInfo.getCode());
                            basicResponseC.setMessage(responseInfo.getMessage());
                            resultCallBack.onSuccess(basicResponseC);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        resultCallBack.onFail(e, tag);
                    }
                });
    }

    /**
     * 查找课程
     */
    private void findCourseList(Context context, final String tag, long id, StHeaderInfo stHeaderInfo, final ResultCallBackC resultCallBack) {
        new ApiLoader().findADList(id).subscribe(
                new DefaultObserver<BasicResponseC<List<AdInfo>>>(context, false) {
                    @Override
                    public void onSuccess(BasicResponseC<List<AdInfo>> responseInfo) {
                        BasicResponseC<StHeaderInfo> basicResponseC = new BasicResponseC<>(tag);
                        if (responseInfo.getCode() == 200) {
                            // Null results become empty lists for both lists, so a 200 response
                            // from this step carries non-null carousel and course lists.
                            stHeaderInfo.setCourseList(responseInfo.getResult() == null ? new ArrayList<>() : responseInfo.getResult());
                            if (stHeaderInfo.getCarouseList() == null) {
                                stHeaderInfo.setCarouseList(new ArrayList<>());
                            }
                            basicResponseC.setCode(200);
                            basicResponseC.setResult(stHeaderInfo);
                            resultCallBack.onSuccess(basicResponseC);
                        } else {
                            basicResponseC.setCode(responseInfo.getCode());
                            basicResponseC.setMessage(responseInfo.getMessage());
                            resultCallBack.onSuccess(basicResponseC);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // A failure at any stage drops the partly built StHeaderInfo and reports
                        // only the Throwable and the tag.
                        resultCallBack.onFail(e, tag);
                    }
                });
    }
}
