/*
 * Declares the Retrofit contract for the app's backend, one annotated method per HTTP endpoint,
 * covering login and account data, news, ads, the question bank, study circles, courses and
 * e-books, study plans, shop promotions, the cart, points, broadcast revenue, orders, compacts, AI
 * chat, coupons and invite codes. Retrofit builds the implementation from the annotations, and
 * each relative path resolves against the base URL of the Retrofit instance that creates it. Every
 * method returns an RxJava 2 Observable, which needs an RxJava call adapter on that instance; the
 * request is sent only when the Observable is subscribed. Most responses come wrapped in
 * BasicResponseC, but findHwPayParam (both overloads) and doCheck deliver their bodies directly.
 * Methods share no state, and each call builds its own request from its arguments.
 */
package com.bradevik.banyuetan.utils.networkUtils;

import com.bradevik.banyuetan.entity.AIUsageResult;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.AddCartResult;
import com.bradevik.banyuetan.entity.AddressDataInfo;
import com.bradevik.banyuetan.entity.AichatResult;
import com.bradevik.banyuetan.entity.AnswerRecordInfo;
import com.bradevik.banyuetan.entity.AssignmentInfo;
import com.bradevik.banyuetan.entity.BaseLayPage;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.BookInfo;
import com.bradevik.banyuetan.entity.BrandInfo;
import com.bradevik.banyuetan.entity.BroadCastOrderInfo;
import com.bradevik.banyuetan.entity.BroadCastPeopleInfo;
import com.bradevik.banyuetan.entity.CardPlanCalendarInfo;
import com.bradevik.banyuetan.entity.CardPlanInfo;
import com.bradevik.banyuetan.entity.CartBean;
import com.bradevik.banyuetan.entity.CashOutInfo;
import com.bradevik.banyuetan.entity.CidilInfo;
import com.bradevik.banyuetan.entity.ClickAndAwardResult;
import com.bradevik.banyuetan.entity.ClockInfo;
import com.bradevik.banyuetan.entity.CompactsDetailInfo;
import com.bradevik.banyuetan.entity.CompactsInfo;
import com.bradevik.banyuetan.entity.CompleteExerciseInfo;
import com.bradevik.banyuetan.entity.CourseCatalog;
import com.bradevik.banyuetan.entity.CourseHoursCategory;
import com.bradevik.banyuetan.entity.CourseInfo;
import com.bradevik.banyuetan.entity.DeliverDetail;
import com.bradevik.banyuetan.entity.DiaryInfo;
import com.bradevik.banyuetan.entity.EBookCatalogInfo;
import com.bradevik.banyuetan.entity.EBookInfo;
import com.bradevik.banyuetan.entity.ExerciseStatInfo;
import com.bradevik.banyuetan.entity.ExpoundingNewsInfo;
import com.bradevik.banyuetan.entity.ExtraReward;
import com.bradevik.banyuetan.entity.GoodsBargainDetailInfo;
import com.bradevik.banyuetan.entity.GoodsBargainInfo;
import com.bradevik.banyuetan.entity.GoodsCommentInfo;
import com.bradevik.banyuetan.entity.GoodsGroupCreateInfo;
import com.bradevik.banyuetan.entity.GoodsGroupDetailInfo;
import com.bradevik.banyuetan.entity.GoodsGroupInfo;
import com.bradevik.banyuetan.entity.GoodsHelpDetailInfo;
import com.bradevik.banyuetan.entity.GoodsHelpInfo;
import com.bradevik.banyuetan.entity.GoodsInfo;
import com.bradevik.banyuetan.entity.GoodsTag;
import com.bradevik.banyuetan.entity.GoosResult;
import com.bradevik.banyuetan.entity.HwPayParamInfo;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.entity.IntegralExchangeInfo;
import com.bradevik.banyuetan.entity.InvitecodeInfo;
import com.bradevik.banyuetan.entity.MyCouponInfo;
import com.bradevik.banyuetan.entity.MyMessageInfo;
import com.bradevik.banyuetan.entity.MyTagInfo;
import com.bradevik.banyuetan.entity.NewPoliticsRecInfo;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.NewsHome;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.NewsRecommendInfo;
import com.bradevik.banyuetan.entity.OrderFormInfo;
import com.bradevik.banyuetan.entity.OrderInfo;
import com.bradevik.banyuetan.entity.OrderInfoWechat;
import com.bradevik.banyuetan.entity.PagerReport;
import com.bradevik.banyuetan.entity.PartyResult;
import com.bradevik.banyuetan.entity.PlanCompositiveInfo;
import com.bradevik.banyuetan.entity.PlanInfo;
import com.bradevik.banyuetan.entity.PointsExchangeVoInfo;
import com.bradevik.banyuetan.entity.PointsHistoryInfo;
import com.bradevik.banyuetan.entity.PointsMyAndAd;
import com.bradevik.banyuetan.entity.PoliticsRecInfo;
import com.bradevik.banyuetan.entity.PoliticsTest;
import com.bradevik.banyuetan.entity.PopupInfo;
import com.bradevik.banyuetan.entity.QuestionInfo;
import com.bradevik.banyuetan.entity.QuestionModulesTreeInfo;
import com.bradevik.banyuetan.entity.QuestionPaperInfo;
import com.bradevik.banyuetan.entity.RankInfo;
import com.bradevik.banyuetan.entity.RecommendPlanInfo;
import com.bradevik.banyuetan.entity.ResultVo;
import com.bradevik.banyuetan.entity.RevenueWithdrawInfo;
import com.bradevik.banyuetan.entity.RevenueWithdrawResultInfo;
import com.bradevik.banyuetan.entity.ShareBackgroundInfo;
import com.bradevik.banyuetan.entity.ShareImageVo;
import com.bradevik.banyuetan.entity.Special;
import com.bradevik.banyuetan.entity.StudyCircleInfo;
import com.bradevik.banyuetan.entity.StudyCircleThemeCatalogInfo;
import com.bradevik.banyuetan.entity.TimeMachineInfo;
import com.bradevik.banyuetan.entity.TodayJobInfo;
import com.bradevik.banyuetan.entity.UpDeviceToken;
import com.bradevik.banyuetan.entity.UseCouponInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.entity.VersionInfo;
import com.bradevik.banyuetan.entity.nullInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @describe：HTTP接口
 * */


public interface ApiService {
    /*-------登录接口--------*/
    /*用户注册*/
    @POST("sys/register")
    Observable<BasicResponseC<UserInfo>> userRegister(@Body RequestBody requestBody);
    /*用户登录*/
    @POST("sys/login")
    Observable<BasicResponseC<UserInfo>> login(@Body RequestBody requestBody);
    /*扫码登录web网站*/
    @POST("qrCode/scan")
    @FormUrlEncoded
    Observable<BasicResponseC<String>> webLogin(@Field("param") String param);


    /*判断验证码是否正确*/
    @POST("sys/validV2")
    Observable<BasicResponseC> sendCode2(@Body RequestBody requestBody);
    /*发送验证码*/
    @GET("sys/valid/{mobile}")
    Observable<BasicResponseC> sendCode(@Path("mobile") String mobile);
    /*验证Token*/
    @GET("sys/validToken")
    Observable<BasicResponseC> validToken();
    /*退出登录*/
    @POST("sys/logout")
    Observable<BasicResponseC> loginOut();

    //三方登陆
    @POST("sys/thirdLogin")
    Observable<BasicResponseC<UserInfo>> thirdLogin(@Body RequestBody requestBody);

    //验证是否绑定手机号
    @POST("sys/validInfo")
    @FormUrlEncoded
    Observable<BasicResponseC<UserInfo>> validUser(@Field("unionId") String unionId);

    //登陆统一登出
    @POST("sys/logoutUser")
    Observable<BasicResponseC<ResultVo>> logoutUser(@Body RequestBody body);

    //注册信息保存（绑定手机号）
    @POST("people/buildUserInfo")
    Observable<BasicResponseC<UserInfo>> bingPhone(@Body RequestBody requestBody);


    /*-------个人中心模块--------*/
    /*更改头像*/
    @Multipart
    @POST("people/headImg")
    Observable<BasicResponseC> uploadHeadImg(@Part MultipartBody.Part file);

    /*获取 party 信息*/
    @GET("party/getPartyInfo")
    Observable<BasicResponseC<PartyResult>> getPartyInfo();

    //绑定手机号
    @PUT("people/bind/{mobile}")
    Observable<BasicResponseC> updatePhone(@Path("mobile") String mobile, @QueryMap Map<String , Object> maps);

    //忘记密码
    @GET("people/pwd/forget")
    Observable<BasicResponseC> updatePassWord(@QueryMap Map<String , String> maps);

    /* 用户学习统计 count */
    @GET("people/count")
    Observable<BasicResponseC<Map<String, Integer>>> findPeopleCount();

    //搜索新闻
    @GET("news/search")
    Observable<BasicResponseC<List<NewsInfo>>> searchNews(@Query("keyWord") String keyWord, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //修改昵称
    @GET("people/modifyNickName")
    Observable<BasicResponseC>savePeopleInformation(@Query("nickName") String nickName);

    //获取推送信息系统是否开启
    @GET("people/queryDeviceTokenInfo")
    Observable<BasicResponseC<UpDeviceToken>> getDeviceToken();

    //开启推送
    @GET("people/saveMyDeviceToken/{deviceToken}")
    Observable<BasicResponseC<UpDeviceToken>> upDeviceToken(@Path("deviceToken") String deviceToken);

    //通行证首页
    @GET("news/nationBrand")
    Observable<BasicResponseC<Special>> nationBrand(@QueryMap Map<String, Object> maps);

    //获取标签
    @GET("people/queryTagInfo")
    Observable<BasicResponseC<List<MyTagInfo>>>findTagInfo();

    //保存标签
    @GET("people/tag/{tagItems}")
    Observable<BasicResponseC<nullInfo>>saveTagInfo(@Path("tagItems") String tagItems);

    //获取通行证、乡村振兴、政治轻获取
    @GET("news/getBrandTitleInfo")
    Observable<BasicResponseC<BrandInfo>>getBrandInfo();

    //检查版本号
    @FormUrlEncoded
    @POST("version/v1/checkVersion")
    Observable<BasicResponseC<VersionInfo>>checkVersion(@FieldMap Map<String,Object> maps);

    //获取消息列表
    @GET("people/queryMyMessageList")
    Observable<BasicResponseC<List<MyMessageInfo>>>finMyMessageListInfo();

    /* 修改用户密码 */
    @PUT("people/pwd")
    Observable<BasicResponseC> updatePass(@QueryMap Map<String , String> maps);

    /* 我的课程模块 在整个APP中我的学习时间统计 */
    @GET("course/looklen/update")
    Observable<BasicResponseC<String>> updateLookLen(@QueryMap Map<String , Object> maps);

    /* 计划学习时长更新 */
    @GET("plan/look/duration/add")
    Observable<BasicResponseC<String>> updatePlanLookLen(@QueryMap Map<String , Object> maps);

    /*-------分享接口--------*/
    /* 获取分享提交需要的参数 (分为 分享截图的背景， 与笔记条数) */
    @GET("plan/share/background/random/{planId}")
    Observable<BasicResponseC<ShareBackgroundInfo>> getShareBackground(@Path("planId") String planId);

    /* 提交分享检测完成的截图  [返回的正常值为全没有data]*/
    @POST("plan/my/plans/submitShareImage")
    Observable<BasicResponseC> submitShareImage(@Body ShareImageVo shareImageVo);

    /*-------广告接口--------*/
    /* 广告位   */
    @GET("ad")
    Observable<BasicResponseC<AdSpaceInfo>> findAD(@QueryMap Map<String, Object> maps);
    /* 广告位列表  */
    @GET("ad/getAdvertList")
    Observable<BasicResponseC<List<AdInfo>>> findADList(@Query("adSpaceId") long adSpaceId);
    /*-------往期接口--------*/ //一卡通模块
    /* 一卡通用户待学计划列表*/
    @GET("community/calendar/querylearnPlanPeopleRelaInfo")
    Observable<BasicResponseC<List<CardPlanInfo>>> findCardPlanList();
    /* 一卡通计划日程时间轴 */
    @POST("community/calendar/queryLearnPlanPeopleDetailList")
    Observable<BasicResponseC<List<CardPlanCalendarInfo>>> findCardPlanCalendarList(@Query("planId") String planId, @Query("timeEnd") String timeEnd, @Query("timeStart") String timeStart);
    /* 一卡通日程补打卡 */
    @POST("community/calendar/replenish")
    Observable<BasicResponseC<String>> findReplenish(@Query("planId") String planId, @Query("yearMonthDay") String yearMonthDay);
    /* 时光机页面  */
    @GET("community/calendar/queryTimeMachineInfo")
    Observable<BasicResponseC<TimeMachineInfo>> findTimeMachineInfo();


    /* 查询今日任务接口  */
    @GET("community/job/queryTodayJob")
    Observable<BasicResponseC<TodayJobInfo>> findTodayJob();
    /* 查询累计打卡天数   */
    @GET("community/job/queryTotalClock")
    Observable<BasicResponseC<Integer>> findPunchCardDay();

    /*-------精准预测接口--------*/
    /* 精准预测课程列表接口  */
    @GET("community/plan/queryOtherPlan")
    Observable<BasicResponseC<List<RecommendPlanInfo>>> findNoPayPlan();

    /*-------公共部分接口--------*/
    /* 上传学习圈文件 */
    @Headers({"CONNECT_TIMEOUT:600000", "READ_TIMEOUT:600000", "WRITE_TIMEOUT:600000"})
    @Multipart
    @POST("learnbar/uploadFile")
    Observable<BasicResponseC<String[]>> uploadFileStudy(@PartMap Map<String, RequestBody> requestBodyMap);


    /* 计划综合信息   */
    @GET("plan/my/plans/compositive")
    Observable<BasicResponseC<PlanCompositiveInfo>> getPlanCompositive();

    /* cashOut   */
    @GET("plan/my/plans/cashout/{planId}")
    Observable<BasicResponseC<CashOutInfo>> getCashOut(@Path("planId") String planId);

    /* nowCashOut   */
    @GET("plan/my/plans/nowcashout/{planId}")
    Observable<BasicResponseC> nowCashOut(@Path("planId") String planId);

    /* getExtraTaskList   */
    @GET("plan/my/plans/extratasklist/{planId}")
    Observable<BasicResponseC<List<ExtraReward>>> getExtraTaskList(@Path("planId") String planId);

    /* getExtraTask   */
    @GET("plan/my/plans/getExtratask/{planId}/{courseId}")
    Observable<BasicResponseC> getExtraTask(@Path("planId") String planId,@Path("courseId") String courseId);

    /* getClickAndAwardList   */
    @GET("plan/my/plans/clickandawardlist/{planId}/{isNewPlan}")
    Observable<BasicResponseC<ClickAndAwardResult>> getClickAndAwardList(@Path("planId") String planId,@Path("isNewPlan") String isNewPlan);
    /*-------默认首页接口--------*/

    /* 首页新闻列表 */
    @GET("news/newsList")
    Observable<BasicResponseC<NewsHome>> findNewsHome(@QueryMap Map<String, Object> maps);
    /* 首页新闻列表 V2 */
    @GET("news/newsListV2")
    Observable<BasicResponseC<NewsHome>> findNewsHomeV2(@QueryMap Map<String, Object> maps);

    /*-------资讯信息接口--------*/
    /* 根据ID获取新闻详情   */
    @GET("news/newsDetail")
    Observable<BasicResponseC<NewsInfo>> findNewsInfo(@QueryMap Map<String, String> maps);
    /* 获取新闻频道 */
    @GET("channel/channelList")
    Observable<BasicResponseC<NewsChannelList>> findNewsChannels(@Query("flag") int flag,
                                                     @Query("userId") String userId);
    /* 保存用户频道 */
    @POST("channel/savePrivateChannel")
    Observable<BasicResponseC> saveUserNewChannels(@Body RequestBody requestBody);

    /* 获取正在热议的话题 */
    @GET("news/terms")
    Observable<BasicResponseC<List<String>>> findNewsTerms();

    /*-------课程中心支付宝成功接口--------*/
    @GET("aliPay/appPay")
    Observable<BasicResponseC<OrderInfo>> findAliOrdrrInfo(@Query("orderNum") String orderNum);

    /*-------课程中心微信成功接口--------*/
    @GET("wxPay/appPay")
    Observable<BasicResponseC<OrderInfoWechat>> findWechatOrdrrInfo(@Query("orderNum") String orderNum);

    /*-------华为支付--------*/
    /* 获取参数 支付参数*/

    @GET("order/hwpay/param")
    Observable<HwPayParamInfo> findHwPayParam();

    /* 解析参数 结果支付结果*/
    @POST("order/hwpay")
    @FormUrlEncoded
    Observable<String>findHwPayParam(@Field("paramStr") String paramStr);

    @POST("order/hwPayDoCheck")
    @FormUrlEncoded
    Observable<String>doCheck(@Field("content") String content,@Field("sign") String sign);

    /**
     * Sends the same content and sign fields as doCheck, but to hwpay/notify, a path outside the
     * order/ prefix. Unlike doCheck, the reply is parsed into the usual BasicResponseC wrapper
     * with String data, so it follows the same success and error handling as the other wrapped
     * calls.
     */
    @POST("hwpay/notify")
    @FormUrlEncoded
    Observable<BasicResponseC<String>>hwPayNotify(@Field("content") String content,@Field("sign") String sign);

    /*-------------------------------------------------题库模块单独分割--------------------------------------------------------*/
    /* 题库分类树  */
    @GET("question/v1/modulesTree")
    Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findQuestionModules();
    /* 题库分类树 每日一练，真题预测，模拟试卷，精选真题  */
    @GET("question/v1/banks/modulesTree")
    Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findModulesTree();
    /* 我的收藏  */
    @GET("collects/v1/my")
    Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findMyCollect();
    /* 我的笔记  */
    @GET("notes/v1/my")
    Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findMyNote();
    /* 我的错题集   */
    @GET("question/v1/myMistaken")
    Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findMyMistaken();
    /* 根据试卷id查询试卷信息  */
    @GET("question/paper")
    Observable<BasicResponseC<QuestionPaperInfo>> findQuestions(@QueryMap Map<String, Object> maps);
    /* 套餐试卷详情  */
    @GET("compacts/paper")
    Observable<BasicResponseC<QuestionPaperInfo>> findCompactsQuestions(@QueryMap Map<String, Object> maps);
    /* 题库提交答案  */
    @POST("question/paper/submit")
    Observable<BasicResponseC<PagerReport>> submitAnswer(@Body RequestBody requestBody);
    /* 套餐试卷提交答案  */
    @POST("compacts/paper/submit")
    Observable<BasicResponseC<PagerReport>> submitCompactsAnswer(@Body RequestBody requestBody);
    /* 根据试卷Id查询试卷结论  */
    @GET("question/myPaper/report")
    Observable<BasicResponseC<PagerReport>> findPaperReport(@Query("paperNo") String paperNo);
    /* 模块错题 提交举报   */
    @POST("question/error/report")
    Observable<BasicResponseC<String>> submitErrorReport(@Body RequestBody requestBody);
    /* 举报类型列表   */
    @GET("report/list")
    Observable<BasicResponseC<Map<String, String>>> findReportType();
    /* 提交举报   */
    @POST("report/{moduleId}/{type}")
    Observable<BasicResponseC<String>> submitReport(@Path("moduleId") int moduleId, @Path("type") String type, @Query("content") String content);
    /* 题库新增 笔记 */
    @POST("notes/{questionId}")
    Observable<BasicResponseC<String>> submitNote(@Path("questionId") int questionId, @QueryMap Map<String , Object> params);
    /* 收藏题目 */
    @POST("collects/collect/{questionId}")
    Observable<BasicResponseC<String>> collectQuestion(@Path("questionId") int questionId);
    /* 取消收藏题目 */
    @POST("collects/cancel/{questionId}")
    Observable<BasicResponseC<String>> cancelCollectQuestion(@Path("questionId") int questionId);
    /* 根据ID查询题目 */
    @GET("question/question/detail")
    Observable<BasicResponseC<QuestionInfo>> findOneQuestion(@Query("questionId") final int questionId);
    /* 用户的历史答题记录 */
    @GET("question/v1/monthRecord")
    Observable<BasicResponseC<List<AnswerRecordInfo>>> monthRecord(@Query("id") int id,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);
    /* 用户的历史答题记录 */
    @GET("question/v1/specialRecord")
    Observable<BasicResponseC<List<AnswerRecordInfo>>> specialRecord(@Query("id") int id,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);
    /* 我的试卷列表 */
    @GET("question/myPapers")
    Observable<BasicResponseC<List<AnswerRecordInfo>>> findAnswerRecord(@Query("id") int id,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);
    /* 删除笔记 */
    @POST("notes/{questionId}/delete")
    Observable<BasicResponseC<String>> findDeleteNote(@Path("questionId") final String questionId);
    /* 删除我的错题集 */
    @POST("question/myMistaken/delete/{questionId}")
    Observable<BasicResponseC<String>> findDeleteMyErrors(@Path("questionId") final String questionId);
    /* 用户题库做题统计   */
    @GET("stat/v1/user")
    Observable<BasicResponseC<ExerciseStatInfo>> findExerciseStat();
    /* 题库-排行榜  */
    @GET("stat/ranks/{moduleId}")
    Observable<BasicResponseC<List<RankInfo>>> findRanking(@Path("moduleId") int moduleId, @Query("ps") int ps,@Query("count") int count);
    /* 题库用户排名   */
    @GET("stat/ranks/{moduleId}/user")
    Observable<BasicResponseC<RankInfo>> findUserRanking(@Path("moduleId") int moduleId);
    /* 累计签到次数 */
    @GET("question/politics/month/signed/times")
    Observable<BasicResponseC<ClockInfo>> findPoliticsSigned();
    /* 政治题库  */
    @GET("question/politicsBanks")
    Observable<BasicResponseC<List<PoliticsTest>>> findPolitics(@Query("name") String name, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /* 政治推荐题库  */
    @POST("community/calendar/queryPoliticsRecList")
    Observable<BasicResponseC<List<NewPoliticsRecInfo>>> findPoliticsRecCalendarList(@Query("timeEnd") String timeEnd, @Query("timeStart") String timeStart);
    /* 政治推荐弹窗信息   */
    @GET("community/calendar/queryPoliticsRecInfo")
    Observable<BasicResponseC<PoliticsRecInfo>> findPoliticsRecInfo();
    /*------------------------------------------------题库方法结束--------------------------------------------------------*/
    /* 某个学习圈子详情数据 */
    @GET("learnbar/{barId}")
    Observable<BasicResponseC<StudyCircleInfo>> findStudyCircleDetail(@Path("barId") int barId);
    /* 学习圈子列表数据 */
    @GET("learnbar/list")
    Observable<BasicResponseC<List<StudyCircleInfo>>> findStudyCircleList();
    /* 加入学习圈子接口 */
    @POST("learnbar/{barId}/join")
    Observable<BasicResponseC<StudyCircleInfo>> joinStudyCircle(@Path("barId") int barId);
    /* 某个主题详情接口 */
    @GET("learnbar/subject/{barId}/{subjectId}")
    Observable<BasicResponseC<StudyCircleThemeCatalogInfo>> findStudyCircleThemeDetail(@Path("barId") int barId, @Path("subjectId") int subjectId);
    /* 某个学习圈子目录数据 */
    @GET("learnbar/subject")
    Observable<BasicResponseC<List<StudyCircleThemeCatalogInfo>>> findStudyCircleThemeCatalog(@Query("barId") int barId);

    /* 某个Id的书籍内容接口 */
    @GET("books/{id}")
    Observable<BasicResponseC<BookInfo>> findBookDetail(@Path("id") int id);

    /* 日记列表 */
    @GET("learnbar/myDiarys")
    Observable<BasicResponseC<List<DiaryInfo>>> findMyDiary(@Query("id") int id, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /* 某个圈子下的主题列表的每个主题下的日记列表 */
    @GET("learnbar/subject/{barId}/{subjectId}/diarys")
    Observable<BasicResponseC<List<DiaryInfo>>> findStudyThemeDiary(@Path("barId") int barId, @Path("subjectId") int subjectId, @Query("id") int minId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /* 日记列表 */
    @GET("learnbar/subject/{barId}/diarys")
    Observable<BasicResponseC<List<DiaryInfo>>> findStudyDetailDiary(@Path("barId") int barId, @Query("id") int minId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /* 圈子大厅的日记列表 */
    @GET("learnbar/diaryList")
    Observable<BasicResponseC<List<DiaryInfo>>> findStudyDiary(@Query("id") int minId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /* 首页日记前5条数据 */
    @GET("community/diary/queryDiaryTopFive")
    Observable<BasicResponseC<List<DiaryInfo>>> findTopFiveDiary();

    /* 删除读书日记 */
    @POST("learnbar/diarys/{id}/del")
    Observable<BasicResponseC<String>> delDiary(@Path("id") int diaryId);

    /* 提交读书日记 */
    @POST("learnbar/diarys")
    Observable<BasicResponseC<DiaryInfo>> submitDiary(@Body RequestBody requestBody);

    /* 读书日记-添加红星  */
    @POST("learnbar/addStar")
    Observable<BasicResponseC<DiaryInfo.Star>> diaryStar(@Query("diaryId") int diaryId);

    /* 读书日记-取消红星  */
    @POST("learnbar/removeStar")
    Observable<BasicResponseC> cancelDiaryStar(@Query("diaryId") int diaryId);

    /* 所有热门的相关热门课程列表  */
    @GET("goods/list/{goodsType}/{tagId}")
    Observable<BasicResponseC<List<GoodsInfo>>> findGoodsList(@Path("goodsType") int goodsType, @Path("tagId") int tagId);

    /* 课程分类Tag  */
    @GET("goods/tags")
    Observable<BasicResponseC<List<GoodsTag>>> findGoodsTags();

    /*-----------------------------课程中心--------------------------*/
    /* 高价值热门精品课程详情  */
    @GET("course/{courseId}")
    Observable<BasicResponseC<CourseInfo>> findCourseDetail(@Path("courseId") int courseId);

    /* 历年考题详情   */
    @GET("question/v1/banks/suit/{moduleId}")
    Observable<BasicResponseC<List<CompleteExerciseInfo>>> findCompleteExerciseV1(@Path("moduleId") int moduleId);

    /* 我的课程   */
    @GET("course/myCourses")
    Observable<BasicResponseC<List<CourseInfo>>> findMyCourse();

    /* 我的电子书   */
    @GET("ebook/mine")
    Observable<BasicResponseC<List<EBookInfo>>> findMyEBook();

    /* 电子书详情   */
    @GET("ebook/{eBookId}")
    Observable<BasicResponseC<EBookInfo>> findEBookDetail(@Path("eBookId") int eBookId);

    /* 查询电子书目录   */
    @GET("ebook/catalog/{eBookId}")
    Observable<BasicResponseC<List<EBookCatalogInfo>>> getEBookCatalog(@Path("eBookId") int eBookId);

    /* 查询杂志目录   */
    @GET("ebook/journal/catalog/{eBookId}")
    Observable<BasicResponseC<List<EBookInfo>>> getEBookJournalCatalog(@Path("eBookId") int eBookId);

    /* 查询所有课程目录   */
    @GET("course/hours")
    Observable<BasicResponseC<List<CourseCatalog>>> getCourseCatalog(@Query("courseId") int courseId);

    /* 查询所有课程目录   */
    @GET("course/v1/hours")
    Observable<BasicResponseC<List<CourseHoursCategory>>> getCourseHoursV1(@Query("courseId") int courseId);

    /* 是否试听过(true 试听过，false 未试听过)   */
    @GET("course/myCourseFree")
    Observable<BasicResponseC<Boolean>> getMyCourseFree();

    /*-------------------------------------------------------------- 议题模块**********************************************************/
    /* 议题-论述 列表   */
    @GET("question/essay/list")
    Observable<BasicResponseC<List<ExpoundingNewsInfo>>> findExpoundingNews();

    /* 新闻推荐   */
    @GET("news/news/recommend")
    Observable<BasicResponseC<List<NewsRecommendInfo>>> findNewsRecommend(@Query("pageSize") int pageSize, @Query("startTime") String startTime);

    /* 商品评论列表   */
    @GET("goods/commentList")
    Observable<BasicResponseC<List<GoodsCommentInfo>>> findGoodsComment(@QueryMap Map<String, Object> maps);

    /* 弹窗信息   */
    @GET("popup/queryPopupInfo")
    Observable<BasicResponseC<PopupInfo>> findPopupInfo();
    /*---------------------------------------------------------  计划集锦 ---------------------------------------------------------*/
    /* 我的计划列表     */
    @GET("plan/my/plans")
    Observable<BasicResponseC<List<PlanInfo>>> findMyPlan();
    /* 我的计划列表     new */
    @GET("plan/my/plans/v2")
    Observable<BasicResponseC<List<PlanInfo>>> findMyPlanV2();

    /* 查询计划每日作业列表     */
    @GET("plan/my/plan/assignments/{planId}")
    Observable<BasicResponseC<List<AssignmentInfo>>> findPlanAssignments(@Path("planId") int planId);
    /* 查询计划详情     */
    @GET("plan/my/plans/detail/{planId}")
    Observable<BasicResponseC<PlanInfo>> findPlanDetail(@Path("planId") int planId);
    /* 查询计划每日作业详情  */
    @GET("plan/assignment/detail/{planId}/{planDetailId}")
    Observable<BasicResponseC<AssignmentInfo>> findAssignmentInfoDetail(@Path("planId") int planId, @Path("planDetailId") int planDetailId);
    /* 查询计划--今日作业--    */
    @GET("plan/assignment/today/{planId}")
    Observable<BasicResponseC<AssignmentInfo>> findTodayAssignment(@Path("planId") int planId);
    /* 计划--每日打卡--    */
    @POST("plan/assignment/punchOut")
    Observable<BasicResponseC<AssignmentInfo>> planPunchOut(@Query("planId") int planId, @Query("planDetailId") int planDetailId, @Query("shareTarget") int shareTarget);

    /*---------------------------------------------------------  电商精品 ---------------------------------------------------------*/
    /* 助力瓜分列表     */
    @GET("helpers/{goodsType}/{goodsId}")
    Observable<BasicResponseC<GoodsHelpDetailInfo>> findHelp(@Path("goodsType") int goodsType, @Path("goodsId") int goodsId);
    /* 助力瓜分列表     */
    @GET("helpers/{peopleHelperId}")
    Observable<BasicResponseC<GoodsHelpDetailInfo>> findHelpDetail(@Path("peopleHelperId") int peopleHelperId);
    /* 商品助力     */
    @GET("helpers/new/{helperId}")
    Observable<BasicResponseC<GoodsHelpInfo>> newHelp(@Path("helperId") int helperId);
    /* 助力瓜分我的记录列表     */
    @GET("people/helpers/list")
    Observable<BasicResponseC<List<GoodsHelpDetailInfo>>> findMyHelpList();

    /* 今日半价列表     */
    @GET("discount/{goodsType}/{goodsId}")
    Observable<BasicResponseC<GoodsBargainDetailInfo>> findBargain(@Path("goodsType") int goodsType, @Path("goodsId") int goodsId);
    /* 今日半价列表     */
    @GET("discount/{peopleDiscountId}")
    Observable<BasicResponseC<GoodsBargainDetailInfo>> findBargainDetail(@Path("peopleDiscountId") int peopleDiscountId);
    /* 今日半价我的记录列表     */
    @GET("people/discount/list")
    Observable<BasicResponseC<List<GoodsBargainDetailInfo>>> findMyBargainList();
    /* 发起今日半价     */
    @GET("discount/new/{discountId}")
    Observable<BasicResponseC<GoodsBargainInfo>> newBargain(@Path("discountId") int discountId);


    /* 拼团列表     */
    @GET("groupbuy/{goodsTag}/{goodsType}/{goodsId}")
    Observable<BasicResponseC<GoodsGroupInfo>> findGoodsGroup(@Path("goodsTag") int goodsTag, @Path("goodsType") int goodsType, @Path("goodsId") int goodsId);
    /* 团购列表     */
    @GET("groupbuy/detail/{peopleGroupbuyId}")
    Observable<BasicResponseC<GoodsGroupDetailInfo>> findGoodsGroupDetail(@Path("peopleGroupbuyId") int peopleGroupbuyId);
    /* 商品拼团     */
    @GET("groupbuy/new/{groupbuyId}")
    Observable<BasicResponseC<GoodsGroupCreateInfo>> newGoodsGroup(@Path("groupbuyId") int groupbuyId);
    /* 我的拼团列表     */
    @GET("people/groupbuy/list")
    Observable<BasicResponseC<List<GoodsGroupDetailInfo>>> findMyGroupList();

    /* 商品提问     */
    @POST("goods/comment")
    Observable<BasicResponseC<GoodsCommentInfo>> goodsAskQuestion(@Body RequestBody requestBody);

    /* 我的评论列表     */
    @GET("goods/comment/my")
    Observable<BasicResponseC<List<GoodsCommentInfo>>> findMyGoodsComment(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /* 历年考题     */
    @GET("question/banks/suit")
    Observable<BasicResponseC<List<CompleteExerciseInfo>>> findCompleteExercise();

    /* 购物车商品列表  */
    @GET("cart/findCartGoods")
    Observable<BasicResponseC<List<GoodsInfo>>> findCartGoods();
    /* 添加购物车  */
    @POST("cart/addCart/{goodsId}")
    Observable<BasicResponseC<AddCartResult>> addCart(@Path("goodsId") int goodsId );

    /**
     * Removes one cart entry, which the path identifies by cartId, unlike addCart, whose path
     * takes a goodsId. The data is a raw Map with no type arguments, so its keys and values reach
     * the caller untyped and must be cast. A null Integer cannot reach this int parameter; the int
     * value is placed in the path segment.
     */
    @POST("cart/deleteCartGoods/{cartId}")
    Observable<BasicResponseC<Map>> deleteCartGoods(@Path("cartId") int cartId );

    /**
     * Takes no parameters and returns a list of raw Maps. Each element is whatever key-value
     * structure the converter built from one JSON object, so callers look entries up by key and
     * cast the values themselves. An empty JSON array gives an empty list.
     */
    @GET("cart/discountDetails")
    Observable<BasicResponseC<List<Map>>> discountDetails();

    /**
     * Returns the cart item count as a boxed Integer in the data field. A caller that unboxes it
     * straight into an int will throw if the wrapper carries no value, so a null check comes
     * first.
     */
    @GET("cart/getCartGoodsCount")
    Observable<BasicResponseC<Integer>> getCartGoodsCount();

    /* 分组查询购物车商品     */
    @GET("cart/findGroupCartGoods")
    Observable<BasicResponseC<List<CartBean>>> findGroupCartGoods();

    /*---------------------------------------------------------   ---------------------------------------------------------*/


    /* 活动礼品兑换地址     */
    @GET("people/address/list")
    Observable<BasicResponseC<List<AddressDataInfo>>> getAddress();
    /* 删除地址     */
    @GET("people/address/delete/{addressId}")
    Observable<BasicResponseC> deleteAddress( @Path("addressId") String addressId);
    /* 保存地址     */
    @POST("people/address/save")
    Observable<BasicResponseC> saveAddress(@Body RequestBody requestBody);
    /*---------------------------------------------------------  彩板 ---------------------------------------------------------*/
    // 积分兑换商品分类
    @GET("points/goods/{pointsGoodsType}")
    Observable<BasicResponseC<List<IntegralCommodityInfo>>> getExchangeIntegralList(@Path("pointsGoodsType") int pointsGoodsType);
    // 积分商品详情
    @GET("points/goodsdetail")
    Observable<BasicResponseC<IntegralCommodityInfo>> goodsDetail(@Query("id") String id);
    // 积分商品兑换详情
    @GET("points/goodsExchangeDetail")
    Observable<BasicResponseC<IntegralCommodityInfo>> getGoodsExchangeDetail(@Query("id") String id);
    // 积分商品兑换
    @POST("points/exchange")
    Observable<BasicResponseC<IntegralExchangeInfo>> getIntegralExchange(@Body RequestBody requestBody);
    // 积分商品列表
    @GET("points/new/goods")
    Observable<BasicResponseC<GoosResult>> getGoods(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);
    // 兑换列表
    @GET("points/exchange/list")
    Observable<BasicResponseC<BaseLayPage<List<PointsExchangeVoInfo>,Object>>> findExchangeList(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);
    // 我的积分
    @GET("points/my")
    Observable<BasicResponseC<Integer>> findMyIntegral();
    // 积分历史
    @GET("points/history")
    Observable<BasicResponseC<List<PointsHistoryInfo>>> findPointsHistory(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize);


    // 大礼包
    @GET("points/getadvertandpoints")
    Observable<BasicResponseC<PointsMyAndAd>> getAdvertAndPoints();


    /**
     * Reads the stored withdrawal account for broadcast revenue. It returns the same
     * RevenueWithdrawInfo type that UpdateRevenueWithdrawAccount returns after saving, so a screen
     * can show the account from either call with the same binding code.
     */
    @GET("broadcast/draw/account")
    Observable<BasicResponseC<RevenueWithdrawInfo>> findRevenueWithdrawAccount();

    /**
     * Each map entry becomes one query parameter, with its value turned to text by the converter,
     * which defaults to toString. Retrofit throws IllegalArgumentException when the map, a key or
     * a value is null, so callers must leave out entries instead of setting them to null. The
     * result is paged in a BaseLayPage whose first type argument holds the records.
     */
    @GET("broadcast/draw/applyList")
    Observable<BasicResponseC<BaseLayPage<List<RevenueWithdrawResultInfo>,Object>>> findRevenueWithdrawRecord(@QueryMap Map<String, Object> maps);

    /**
     * Despite "List" in the method name, the data here is a single CidilInfo object, not a
     * collection. The GET takes no parameters, so the server picks the content from the session or
     * token that the client sends.
     */
    @GET("broadcast/broadcast")
    Observable<BasicResponseC<CidilInfo>> getBroadCastList();

    /**
     * Fetches broadcast orders page by page, using the same QueryMap rules as
     * findRevenueWithdrawRecord: every entry becomes a query parameter, and a null key or value
     * makes Retrofit throw before any request is sent. The records arrive inside the BaseLayPage
     * wrapper.
     */
    @GET("broadcast/order/list")
    Observable<BasicResponseC<BaseLayPage<List<BroadCastOrderInfo>,Object>>> findBroadCastOrderList(@QueryMap Map<String, Object> maps);

    /**
     * Same paging pattern as findBroadCastOrderList, but for the broadcast people list. Only the
     * element type of the BaseLayPage list differs, so one paging helper can drive both calls if
     * it is generic over that element type.
     */
    @GET("broadcast/people/list")
    Observable<BasicResponseC<BaseLayPage<List<BroadCastPeopleInfo>,Object>>> findBroadCastPeopleList(@QueryMap Map<String, Object> maps);

    /**
     * Saves the withdrawal account from a caller-built JSON or other RequestBody. The content type
     * comes from that RequestBody, not from this method. The reply uses the same
     * RevenueWithdrawInfo type as findRevenueWithdrawAccount, so the saved account can replace the
     * one held locally without another GET.
     */
    @POST("broadcast/draw/saveAccount")
    Observable<BasicResponseC<RevenueWithdrawInfo>> UpdateRevenueWithdrawAccount(@Body RequestBody requestBody);

    /**
     * Submits a withdrawal request with a caller-built body. It returns a
     * RevenueWithdrawResultInfo, the same type as the elements of findRevenueWithdrawRecord's
     * page, so a fresh request can be added to a record list that is already shown.
     */
    @POST("broadcast/draw")
    Observable<BasicResponseC<RevenueWithdrawResultInfo>> requestRevenueWithdraw(@Body RequestBody requestBody);

    /**
     * Looks up shipment tracking by delivery number and returns it as plain String data instead of
     * a structured type. Retrofit leaves a null deliverNum out of the URL instead of sending an
     * empty parameter, so the server sees the parameter as missing.
     */
    @GET("order/queryLogisticsInfoByDeliverNum")
    Observable<BasicResponseC<String>> getLogisticsMessage(@Query("deliverNum") String deliverNum);

    /**
     * Returns structured DeliverDetail for a points-shop item, keyed by its id as a String query
     * parameter. This differs from getLogisticsMessage, which takes a delivery number and returns
     * text. A null id is omitted from the query rather than sent.
     */
    @GET("points/goodsLogisticsInfo")
    Observable<BasicResponseC<DeliverDetail>>goodsLogisticsInfo(@Query("id") String id);

    /**
     * Creates an order from a caller-built body. The returned OrderFormInfo is the same type as
     * findOrderDetail, findUnpaidOrderDetail and the elements of findMyOrderForm, so one model
     * serves every order screen.
     */
    @POST("order/order")
    Observable<BasicResponseC<OrderFormInfo>> createOrderForm(@Body RequestBody body);

    /**
     * The query parameter is spelled "ordernum" in lower case, while the payment endpoints use
     * "orderNum". The server receives the name exactly as written, so each spelling must stay as
     * it is.
     */
    @GET("order/detail")
    Observable<BasicResponseC<OrderFormInfo>> findOrderDetail(@Query("ordernum") String ordernum);

    /**
     * Takes the same lower-case ordernum parameter as findOrderDetail and returns the same
     * OrderFormInfo type, but from a separate path used only for unpaid orders.
     */
    @GET("order/unpaidOrderDetail")
    Observable<BasicResponseC<OrderFormInfo>> findUnpaidOrderDetail(@Query("ordernum") String ordernum);

    @POST("order/myOrders")
    Observable<BasicResponseC<List<OrderFormInfo>>> findMyOrderForm();

    /* 取消订单 */
    @POST("order/cancel/{ordernum}")
    Observable<BasicResponseC<String>>cancelOrderForm(@Path("ordernum") String ordernum);

    /**
     * Puts the compact id in the path, the same id that findCompactsDetail takes as a query
     * parameter, and sends the return details in a caller-built body. Retrofit throws before
     * sending if the body is null. The server's answer arrives as String data.
     */
    @POST("compacts/{compactId}/return")
    Observable<BasicResponseC<String>>findRefund(@Path("compactId") int compactId, @Body RequestBody body);

    /**
     * Redeems a code by placing it in the URL path. Retrofit URL-encodes path values, so special
     * characters in the code cannot change the route, and a null code makes Retrofit throw
     * IllegalArgumentException. On success the data is the GoodsInfo the code unlocks.
     */
    @POST("goods/cdkey/{code}")
    Observable<BasicResponseC<GoodsInfo>>goodsExchange(@Path("code") String code);

    /**
     * Despite the method name, this reads the compacts/list endpoint and returns CompactsInfo
     * items. It is the list counterpart of findUserCompacts, which returns a single CompactsInfo
     * from compacts/now.
     */
    @GET("compacts/list")
    Observable<BasicResponseC<List<CompactsInfo>>> findStimulatePlans();

    /**
     * Takes the compact id as an int query parameter and returns the fuller CompactsDetailInfo,
     * not the CompactsInfo summary that the list and "now" endpoints return.
     */
    @GET("compacts/detail")
    Observable<BasicResponseC<CompactsDetailInfo>> findCompactsDetail(@Query("compactId") int compactId);

    /**
     * Returns one CompactsInfo from compacts/now rather than a list. The GET takes no parameters,
     * so which compact is returned depends on the session sent with the request.
     */
    @GET("compacts/now")
    Observable<BasicResponseC<CompactsInfo>>findUserCompacts();

    /**
     * The data is a single EBookInfo, the same type used by the e-book endpoints. Screens that
     * already render e-books can show this result without a separate model.
     */
    @GET("compacts/goods")
    Observable<BasicResponseC<EBookInfo>>findCompactsGoods();

    /**
     * Sends the question as a URL query parameter on a POST with no body. The text is
     * percent-encoded into the URL, so a long question lengthens the request line instead of
     * filling a body. A null question is omitted. chatType selects the path segment as an int.
     */
    @POST("oukeai/aichat/{chatType}")
    Observable<BasicResponseC<AichatResult>>aichat(@Path("chatType") int chatType, @Query("question") String question);

    /**
     * Shares the AichatResult type with aichat even though it checks question-bank expiry for the
     * given questionbankclass. Callers read whichever fields this endpoint fills, through the same
     * model.
     */
    @GET("question/check/expired")
    Observable<BasicResponseC<AichatResult>>checkExpired(@Query("questionbankclass") int questionbankclass);

    /**
     * Fetches AI chat usage as AIUsageResult with no parameters, so the server resolves the user
     * from the request headers.
     */
    @GET("oukeai/aichat/usage")
    Observable<BasicResponseC<AIUsageResult>>getAiusage();

    /**
     * Posts a caller-built body to the coupon endpoint and returns a UseCouponInfo. Both are named
     * after finding, yet this call and findCouponList return different types: this one a single
     * UseCouponInfo, the other a MyCouponInfo built from query filters.
     */
    @POST("coupon")
    Observable<BasicResponseC<UseCouponInfo>>findCoupon(@Body RequestBody body);

    /**
     * Each map entry becomes a query filter, and Retrofit throws on a null key or value in the
     * map. The data is a single MyCouponInfo object, not a list, so any collection of coupons
     * lives inside that type.
     */
    @GET("coupon/list")
    Observable<BasicResponseC<MyCouponInfo>>findCouponList(@QueryMap Map<String, Object> maps);

    /**
     * Checks an invite code by putting it in the path; Retrofit URL-encodes it and throws on null.
     * The answer arrives as an InvitecodeInfo object rather than a bare Boolean, so the caller
     * reads the result from that object's fields.
     */
    @GET("invitecode/isexistsByCode/{invitecode}")
    Observable<BasicResponseC<InvitecodeInfo>>isexistsByCode(@Path("invitecode") String invitecode);
}
