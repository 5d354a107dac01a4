/*
 * Gives the study-team screens one method per server request: team lists and details, theme
 * catalogs, joining, diary submission and deletion, diary searches, likes, file uploads and
 * reports. Each method creates a fresh ApiLoader, subscribes a DefaultObserver typed to the
 * payload it expects, and forwards the result to the caller's ResultCallBackC. On success the
 * caller's TAG is written into the response; on failure the Throwable goes out with that TAG, so
 * one callback can sort replies from many requests. The class has no fields, so calls share no
 * state and need no order.
 */
package com.bradevik.banyuetan.model;

import android.content.Context;

import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.DiaryParamInfo;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.utils.networkUtils.ApiLoader;
import com.bradevik.banyuetan.utils.networkUtils.DefaultObserver;

import java.util.List;
import java.util.Map;

public class StudyCircleModel {

    //获取学习团队列表
    public void findStudyCircleList(Context context, final String TAG, final ResultCallBackC mResultCallBackC) {
        // The whole team list comes back in one response, and no paging values are sent.
        new ApiLoader().findStudyCircleList().subscribe(new DefaultObserver<BasicResponseC<List<StudyCircleInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<StudyCircleInfo>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //获取学习团队详情
    public void findStudyCircleDetail(Context context, final String TAG, int subjectID, final ResultCallBackC mResultCallBackC) {
        // subjectID selects the team. The payload is a single StudyCircleInfo rather than a list.
        new ApiLoader().findStudyCircleDetail(subjectID).subscribe(new DefaultObserver<BasicResponseC<StudyCircleInfo>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<StudyCircleInfo> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //获取团队主题目录
    public void findStudyCircleThemeCatalog(Context context, final String TAG, int subjectId, final ResultCallBackC mResultCallBackC) {
        // The catalog of one team arrives as a list of StudyCircleThemeCatalogInfo entries.
        new ApiLoader().findStudyCircleThemeCatalog(subjectId).subscribe(new DefaultObserver<BasicResponseC<List<StudyCircleThemeCatalogInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<StudyCircleThemeCatalogInfo>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //获取团队主题详情目录
    public void findStudyCircleThemeDetail(Context context, final String TAG, int subjectId, int theme_id, final ResultCallBackC mResultCallBackC) {
        // The team id is passed first and theme_id second, matching the order of ApiLoader's
        // parameters. The reply is a single catalog entry.
        new ApiLoader().findStudyCircleThemeDetail(subjectId, theme_id).subscribe(new DefaultObserver<BasicResponseC<StudyCircleThemeCatalogInfo>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<StudyCircleThemeCatalogInfo> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //加入学习团队
    public void joinStudyCircle(Context context, final String TAG, int subjectId, final ResultCallBackC mResultCallBackC) {
        // Joining returns the same StudyCircleInfo payload type as the detail request.
        new ApiLoader().joinStudyCircle(subjectId).subscribe(new DefaultObserver<BasicResponseC<StudyCircleInfo>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<StudyCircleInfo> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //提交心得
    public void submitDiary(Context context, final String TAG, DiaryParamInfo diaryParamInfo, final ResultCallBackC mResultCallBackC) {
        // The DiaryParamInfo object is handed to ApiLoader as the caller built it. Nothing is
        // checked or filled in here.
        new ApiLoader().submitDiary(diaryParamInfo).subscribe(new DefaultObserver<BasicResponseC<DiaryInfo>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<DiaryInfo> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }
            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //删除心得
    public void delDiary(Context context, final String TAG, int propertiesId, final ResultCallBackC mResultCallBackC) {
        // propertiesId is the only value sent, and the reply carries a String payload.
        new ApiLoader().delDiary(propertiesId).subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<String> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }
            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //上传多个文件
    public void uploadFileStudy(Context context, final String TAG, List<String> mLists, final ResultCallBackC mResultCallBackC) {
        // The Context is given to ApiLoader as well as to the observer. All paths in mLists go in
        // this one request, and the reply is an array of Strings.
        new ApiLoader().uploadFileStudy(mLists, context).subscribe(new DefaultObserver<BasicResponseC<String[]>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<String[]> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //查找个人心得
    public void findMyDiary(Context context, final String TAG, int mPage, int mPageSize, int peopleid, final ResultCallBackC mResultCallBackC) {
        // Paging values pass through unchanged, along with peopleid to pick whose diaries to load.
        new ApiLoader().findMyDiary(mPage, mPageSize, peopleid).subscribe(new DefaultObserver<BasicResponseC<List<DiaryInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<DiaryInfo>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //查找团队的所有心得
    public void findStudyDiary(Context context, final String TAG, int mPage, int mPageSize, int subjectid, final ResultCallBackC mResultCallBackC) {
        // Uses the same paging as findMyDiary, but the query is narrowed by subjectid instead of
        // by person.
        new ApiLoader().findStudyDiary(mPage, mPageSize, subjectid).subscribe(new DefaultObserver<BasicResponseC<List<DiaryInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<DiaryInfo>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //查找团队主题的心得
    public void findStudyThemeDiary(Context context, final String TAG, int mPage, int mPageSize, int subjectid, int themeid, int userId, final ResultCallBackC mResultCallBackC) {
        // Five values narrow the query, in the order ApiLoader takes them: page, page size, team,
        // theme and user.
        new ApiLoader().findStudyThemeDiary(mPage, mPageSize, subjectid, themeid, userId).subscribe(new DefaultObserver<BasicResponseC<List<DiaryInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<DiaryInfo>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //查找小节心得
    public void findStudyDetailDiary(Context context, final String TAG, int mPage, int mPageSize, int subjectid, int detailid, final ResultCallBackC mResultCallBackC) {
        // detailid picks one section within the team given by subjectid. The reply is a paged list
        // of DiaryInfo.
        new ApiLoader().findStudyDetailDiary(mPage, mPageSize, subjectid, detailid).subscribe(new DefaultObserver<BasicResponseC<List<DiaryInfo>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<List<DiaryInfo>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }
            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //心得点赞
    public void diaryStar(Context context, final String TAG, int subjectid, final ResultCallBackC mResultCallBackC) {
        // The single id is sent as given, and the reply is typed DiaryInfo.Star.
        new ApiLoader().diaryStar(subjectid).subscribe(new DefaultObserver<BasicResponseC<DiaryInfo.Star>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<DiaryInfo.Star> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //取消心得点赞
    public void cancelDiaryStar(Context context, final String TAG, int subjectid, final ResultCallBackC mResultCallBackC) {
        // Cancelling a like uses a raw BasicResponseC, so no payload type is declared for the
        // reply.
        new ApiLoader().cancelDiaryStar(subjectid).subscribe(new DefaultObserver<BasicResponseC>(context, true) {
            @Override
            public void onSuccess(BasicResponseC response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //查询学习心得举报的类型
    public void findReportType(Context context, final String TAG, final ResultCallBackC mResultCallBackC) {
        // Report types come back as a String-to-String map. No parameters are sent.
        new ApiLoader().findReportType().subscribe(new DefaultObserver<BasicResponseC<Map<String, String>>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<Map<String, String>> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }

    //学习心得提交投诉
    public void submitReport(Context context, final String TAG, int peopleid, String reporttype, String remarks, final ResultCallBackC mResultCallBackC) {
        // peopleid, reporttype and remarks go out together as given; none of them is checked here.
        new ApiLoader().submitReport(peopleid, reporttype, remarks).subscribe(new DefaultObserver<BasicResponseC<String>>(context, true) {
            @Override
            public void onSuccess(BasicResponseC<String> response) {
                response.setTag(TAG);
                mResultCallBackC.onSuccess(response);
            }

            @Override
            public void onFail(Throwable e) {
                mResultCallBackC.onFail(e, TAG);
            }
        });
    }
}
