/*
 * Turns typed Java arguments into requests for the ApiService endpoints and hands each resulting
 * call to the inherited observe method, so callers get one Observable per request. Arguments
 * travel in one of four ways: as direct arguments to the service method, through one of two reused
 * parameter maps, as a Gson-serialized JSON RequestBody, or as multipart file parts. The two maps
 * are instance state shared by every method here, and each method that uses one clears it first
 * and then fills it, so only the current request's keys are present. The service proxy sits in a
 * static field that each new ApiLoader replaces.
 */
package com.bradevik.banyuetan.utils.networkUtils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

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
import com.bradevik.banyuetan.entity.BeforeHandGoods;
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
import com.bradevik.banyuetan.entity.DiaryParamInfo;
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
import com.bradevik.banyuetan.entity.NewsChannel;
import com.bradevik.banyuetan.entity.NewsChannelList;
import com.bradevik.banyuetan.entity.NewsHolderInfo;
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
import com.bradevik.banyuetan.entity.RefundBodyInfo;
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
import com.bradevik.banyuetan.utils.FileUtil;
import com.bradevik.banyuetan.utils.StringUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Extends ObjectLoader; observe is the only inherited member the methods here call, and every
 * method returns its result.
 */
public class ApiLoader extends ObjectLoader {
    /**
     * Static, so all ApiLoader instances share one proxy. Each constructor call overwrites it with
     * a fresh one from RetrofitUtil, and every method reads the field at call time.
     */
    private static ApiService mApiService;
    /**
     * One Gson instance serializes maps, entity objects and lists into the JSON bodies, which are
     * sent with the application/json;charset=UTF-8 media type.
     */
    private Gson gson = new Gson();
    /**
     * Reused for requests whose values are all strings. Callers convert numbers with
     * String.valueOf before putting them, so Gson writes them as JSON strings; for example, source
     * 1 becomes "1".
     */
    private HashMap<String, String> paramsMapString = new HashMap<>();
    /**
     * Reused for requests that mix value types. Numbers and booleans keep their JSON types when
     * serialized; for example, oldUser true is written as true rather than "true".
     */
    private HashMap<String, Object> paramsMapOb = new HashMap<>();


    /**
     * Creating a loader rebuilds the shared static proxy, so after several loaders are constructed
     * all of them use the one created last.
     */
    public ApiLoader() {
        mApiService = RetrofitUtil.getInstance().create(ApiService.class);
    }

    public Observable<BasicResponseC<VersionInfo>> checkVersion(String version) {
        // Clearing first drops any keys left by the method that last used this shared map.
        // terminalType is always the integer 2, sent next to the caller's version string.
        paramsMapOb.clear();
        paramsMapOb.put("version", version);
        paramsMapOb.put("terminalType", 2);
        return observe(mApiService.checkVersion(paramsMapOb));
    }

    public Observable<BasicResponseC> validToken() {
        // Returns the untyped BasicResponseC, so callers get no typed payload from this check.
        return observe(mApiService.validToken());
    }

    public Observable<BasicResponseC<AdSpaceInfo>> findAD(int spaceType, String newsChannelId) {
        paramsMapOb.clear();
        paramsMapOb.put("spaceType", spaceType);
        // A null channel id leaves the key out entirely, so findAD(1, null) sends only spaceType
        // 1.
        if (newsChannelId != null) paramsMapOb.put("newsChannelId", newsChannelId);
        return observe(mApiService.findAD(paramsMapOb));
    }

    public Observable<BasicResponseC<List<AdInfo>>> findADList(long spaceId) {
        return observe(mApiService.findADList(spaceId));
    }

    /**
     * Both values go straight to the service call without passing through the shared maps.
     */
    public Observable<BasicResponseC<NewsChannelList>> findNewsChannels(int orderStart, String channelIds) {
        return observe(mApiService.findNewsChannels(orderStart, channelIds));
    }

    /**
     * 查询搜索默认的关键词
     */
    public Observable<BasicResponseC<List<String>>> findNewsTerms() {
        return observe(mApiService.findNewsTerms());
    }

    public Observable<BasicResponseC<PopupInfo>> findPopupInfo() {
        return observe(mApiService.findPopupInfo());
    }

    public Observable<BasicResponseC<BrandInfo>> getBrandInfo() {
        return observe(mApiService.getBrandInfo());
    }

    public Observable<BasicResponseC<Special>> nationBrand(String newsChannelId, long startTime) {
        paramsMapOb.clear();
        // The caller's newsChannelId is sent under the key channelId, and startTime keeps its long
        // type in the map.
        paramsMapOb.put("channelId", newsChannelId);
        paramsMapOb.put("startTime", startTime);
        return observe(mApiService.nationBrand(paramsMapOb));
    }


    public Observable<BasicResponseC> saveUserNewChannels(List<NewsChannel> channels) {
        // The whole channel list is serialized as a JSON array body in list order; an empty list
        // sends [].
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(channels));
        return observe(mApiService.saveUserNewChannels(body));
    }

    public Observable<BasicResponseC<NewsHome>> findNewsHome(NewsHolderInfo newsHolderInfo) {
        paramsMapOb.clear();
        // pageSize is read from getCount and pageNo from getPs, so the holder's count and position
        // fields decide the paging.
        paramsMapOb.put("pageSize", newsHolderInfo.getCount());
        paramsMapOb.put("pageNo", newsHolderInfo.getPs());
        paramsMapOb.put("channelId", newsHolderInfo.getChannelId());
        paramsMapOb.put("startTime", newsHolderInfo.getStartTime());
        // monthd is sent only when it is zero or above. A value of -1 omits the key, while 0 is
        // still sent.
        if (newsHolderInfo.monthd >= 0) {
            paramsMapOb.put("monthd", newsHolderInfo.monthd);
        }
        return observe(mApiService.findNewsHome(paramsMapOb));
    }

    public Observable<BasicResponseC<NewsHome>> findNewsHomeV2(NewsHolderInfo newsHolderInfo) {
        // Builds exactly the same parameters as findNewsHome and differs only in the service
        // method it calls, so the two request shapes match only while both are edited together.
        paramsMapOb.clear();
        paramsMapOb.put("pageSize", newsHolderInfo.getCount());
        paramsMapOb.put("pageNo", newsHolderInfo.getPs());
        paramsMapOb.put("channelId", newsHolderInfo.getChannelId());
        paramsMapOb.put("startTime", newsHolderInfo.getStartTime());
        if (newsHolderInfo.monthd >= 0) {
            paramsMapOb.put("monthd", newsHolderInfo.monthd);
        }
        return observe(mApiService.findNewsHomeV2(paramsMapOb));
    }

    public Observable<BasicResponseC<List<NewsInfo>>> searchNews(String key, int PageNo, int PageSize) {
        // The key and paging values go straight to the service; nothing here checks for an empty
        // key.
        return observe(mApiService.searchNews(key, PageNo, PageSize));
    }

    public Observable<BasicResponseC<NewsInfo>> findNewsInfo(long newsId) {
        paramsMapString.clear();
        // The long id is turned into its decimal string because this map holds only strings; for
        // example, 42L becomes "42".
        paramsMapString.put("newsId", String.valueOf(newsId));
        return observe(mApiService.findNewsInfo(paramsMapString));
    }

    public Observable<BasicResponseC<List<NewsRecommendInfo>>> findNewsRecommend(int orderStart, String channelIds) {
        return observe(mApiService.findNewsRecommend(orderStart, channelIds));
    }

    public Observable<BasicResponseC<List<ExpoundingNewsInfo>>> findExpoundingNews() {
        return observe(mApiService.findExpoundingNews());
    }

    public Observable<BasicResponseC<UserInfo>> login(String account, String password) {
        paramsMapString.clear();
        // The credentials go under mobile and password and are serialized into a JSON body instead
        // of being sent as separate parameters.
        paramsMapString.put("mobile", account);
        paramsMapString.put("password", password);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapString));
        return observe(mApiService.login(body));
    }

    public Observable<BasicResponseC<UserInfo>> validUser(String token) {
        // The token is forwarded as a direct argument rather than through a map or body.
        return observe(mApiService.validUser(token));
    }

    public Observable<BasicResponseC<UpDeviceToken>> upDeviceToken(String deviceToken) {
        // The device token string is forwarded directly, and the response uses the same
        // UpDeviceToken type that getDeviceToken returns.
        return observe(mApiService.upDeviceToken(deviceToken));
    }

    public Observable<BasicResponseC<Boolean>> getMyCourseFree() {
        return observe(mApiService.getMyCourseFree());
    }

    public Observable<BasicResponseC<UpDeviceToken>> getDeviceToken() {
        return observe(mApiService.getDeviceToken());
    }

    public Observable<BasicResponseC<UserInfo>> thirdLogin(String unionid, int source, String nickname, int sex, String headimgurl) {
        paramsMapString.clear();
        paramsMapString.put("unionId", unionid);
        // The integers are converted to strings, so the JSON body carries source 2 as "2" and sex
        // 1 as gender "1". bindPhone sends the same fields as numbers.
        paramsMapString.put("source", String.valueOf(source));
        paramsMapString.put("nickName", nickname);
        paramsMapString.put("gender", String.valueOf(sex));
        paramsMapString.put("headImg", headimgurl);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapString));
        return observe(mApiService.thirdLogin(body));
    }

    public Observable<BasicResponseC> loginOut() {
        return observe(mApiService.loginOut());
    }

    public Observable<BasicResponseC<ResultVo>> logoutUser(String logPwd, String logoutMode, String verifyCode) {
        paramsMapString.clear();
        // All three values go under their own names in a JSON body. The payload is a ResultVo,
        // while loginOut returns an untyped response.
        paramsMapString.put("logPwd", logPwd);
        paramsMapString.put("logoutMode", logoutMode);
        paramsMapString.put("verifyCode", verifyCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapString));
        return observe(mApiService.logoutUser(body));
    }

    public Observable<BasicResponseC> savePeopleInformation(String gender) {
        return observe(mApiService.savePeopleInformation(gender));
    }


    public Observable<BasicResponseC> updatePhone(String oldMobile, String newMobile) {
        paramsMapOb.clear();
        // The first argument is used twice, once as the direct argument and once as mobile in the
        // map. The second argument is sent under the key code.
        paramsMapOb.put("mobile", oldMobile);
        paramsMapOb.put("code", newMobile);
        return observe(mApiService.updatePhone(oldMobile, paramsMapOb));
    }

    /**
     * oldUser 是否老用户
     */
    public Observable<BasicResponseC<UserInfo>> bindPhone(String unionId, int source, String nickname, int sex, String headimgurl, String account, String code, String password, boolean oldUser) {
        paramsMapOb.clear();
        // Carries the same identity fields as thirdLogin plus mobile, validCode, password and
        // oldUser. It uses the object map, so source and gender stay numbers and oldUser stays a
        // boolean in the JSON body.
        paramsMapOb.put("unionId", unionId);
        paramsMapOb.put("source", source);
        paramsMapOb.put("nickName", nickname);
        paramsMapOb.put("gender", sex);
        paramsMapOb.put("headImg", headimgurl);
        paramsMapOb.put("mobile", account);
        paramsMapOb.put("validCode", code);
        paramsMapOb.put("password", password);
        paramsMapOb.put("oldUser", oldUser);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapOb));
        // Calls the service method named bingPhone with the serialized body.
        return observe(mApiService.bingPhone(body));
    }


    public Observable<BasicResponseC> updateHeadImg(String filePath, Context context) {
        File mFile;
        // From API level 29 the argument is parsed as a Uri and turned into a File by
        // FileUtil.uriToFileApiQ. On older levels it is taken as a plain filesystem path.
        if (Build.VERSION.SDK_INT >= 29) {
            mFile = FileUtil.uriToFileApiQ(Uri.parse(filePath), context);
        } else {
            mFile = new File(filePath);
        }
        // The file is labelled image/jpeg whatever its extension and is sent as a single multipart
        // part named file, which carries the File's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), mFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", mFile.getName(), requestFile);
        return observe(mApiService.uploadHeadImg(body));
    }

    public Observable<BasicResponseC> sendCode(String account) {
        // Prepends the +86 country calling code, so an account of 123 is sent as +86123. An
        // account that already has a prefix would get a second one.
        String phoneNumber = "+86" + account;
        return observe(mApiService.sendCode(phoneNumber));
    }

    public Observable<BasicResponseC> sendCode2(String account, String tikect, String randstr) {
        // Prefixes the number the same way as sendCode, then adds randstr and ticket to a JSON
        // body. The argument spelled tikect is sent under the key ticket.
        String phoneNumber = "+86" + account;
        paramsMapString.clear();
        paramsMapString.put("mobile", phoneNumber);
        paramsMapString.put("randstr", randstr);
        paramsMapString.put("ticket", tikect);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapString));
        return observe(mApiService.sendCode2(body));
    }

    public Observable<BasicResponseC> updatePassWord(String account, String code, String password) {
        paramsMapString.clear();
        // These three strings go through the string map as-is rather than in a JSON body, so their
        // encoding is left to the ApiService declaration.
        paramsMapString.put("mobile", account);
        paramsMapString.put("code", code);
        paramsMapString.put("password", password);
        return observe(mApiService.updatePassWord(paramsMapString));
    }


    /**
     * userRegister()新注册
     */
    public Observable<BasicResponseC<UserInfo>> userRegister(String account, String code, String password) {
        paramsMapString.clear();
        paramsMapString.put("mobile", account);
        paramsMapString.put("validCode", code);
        paramsMapString.put("password", password);
        // invitePeopleId is always sent as the string "0"; no caller argument changes it.
        paramsMapString.put("invitePeopleId", String.valueOf(0));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapString));
        return observe(mApiService.userRegister(body));
    }

    public Observable<BasicResponseC> updatePass(String oldpwd, String newpwd) {
        paramsMapString.clear();
        // The old and new passwords go under oldpwd and newpwd in the string map, passed without a
        // JSON body.
        paramsMapString.put("oldpwd", oldpwd);
        paramsMapString.put("newpwd", newpwd);
        return observe(mApiService.updatePass(paramsMapString));
    }

    public Observable<BasicResponseC<List<AddressDataInfo>>> getAddress() {
        return observe(mApiService.getAddress());
    }

    public Observable<BasicResponseC> saveAddress(AddressDataInfo data) {
        paramsMapOb.clear();
        paramsMapOb.put("address", data.getAddress());
        paramsMapOb.put("city", data.getCity());
        paramsMapOb.put("county", data.getCounty());
        paramsMapOb.put("def", data.getDef());
        paramsMapOb.put("mobile", data.getMobile());
        paramsMapOb.put("peopleId", data.getPeopleId());
        paramsMapOb.put("province", data.getProvince());
        paramsMapOb.put("receiverName", data.getReceiverName());
        // An addressId of 0 leaves the key out of the body, so only non-zero ids are sent. Every
        // other field is copied from the entity whether it is set or not.
        if (data.getAddressId() != 0) {
            paramsMapOb.put("addressId", data.getAddressId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapOb));
        return observe(mApiService.saveAddress(body));
    }

    public Observable<BasicResponseC> deleteAddress(String id) {
        return observe(mApiService.deleteAddress(id));
    }

    public Observable<BasicResponseC<CidilInfo>> getBroadCastList() {
        return observe(mApiService.getBroadCastList());
    }

    public Observable<BasicResponseC<BaseLayPage<List<BroadCastPeopleInfo>, Object>>> findBroadCastPeopleList(int pageNo, int pageSize) {
        paramsMapOb.clear();
        // The paging values keep their int type in the map. findBroadCastOrderList and
        // findRevenueWithdrawRecord use the same two-key shape.
        paramsMapOb.put("pageNo", pageNo);
        paramsMapOb.put("pageSize", pageSize);
        return observe(mApiService.findBroadCastPeopleList(paramsMapOb));
    }

    public Observable<BasicResponseC<BaseLayPage<List<BroadCastOrderInfo>, Object>>> findBroadCastOrderList(int pageNo, int pageSize) {
        paramsMapOb.clear();
        paramsMapOb.put("pageNo", pageNo);
        paramsMapOb.put("pageSize", pageSize);
        return observe(mApiService.findBroadCastOrderList(paramsMapOb));
    }

    public Observable<BasicResponseC<RevenueWithdrawInfo>> findRevenueWithdrawAccount() {
        return observe(mApiService.findRevenueWithdrawAccount());
    }

    public Observable<BasicResponseC<RevenueWithdrawInfo>> UpdateRevenueWithdrawAccount(RevenueWithdrawInfo data) {
        // The whole entity becomes the JSON body, so every field Gson serializes on
        // RevenueWithdrawInfo is sent. requestRevenueWithdraw sends the same shape to another
        // endpoint.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(data));
        return observe(mApiService.UpdateRevenueWithdrawAccount(body));
    }

    public Observable<BasicResponseC<RevenueWithdrawResultInfo>> requestRevenueWithdraw(RevenueWithdrawInfo data) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(data));
        return observe(mApiService.requestRevenueWithdraw(body));
    }

    public Observable<BasicResponseC<BaseLayPage<List<RevenueWithdrawResultInfo>, Object>>> findRevenueWithdrawRecord(int pageNo, int pageSize) {
        paramsMapOb.clear();
        paramsMapOb.put("pageNo", pageNo);
        paramsMapOb.put("pageSize", pageSize);
        return observe(mApiService.findRevenueWithdrawRecord(paramsMapOb));
    }

    public Observable<BasicResponseC<List<GoodsTag>>> findGoodsTags() {
        return observe(mApiService.findGoodsTags());
    }

    public Observable<BasicResponseC<List<GoodsInfo>>> findGoodsList(int pageNo, int pageSize) {
        return observe(mApiService.findGoodsList(pageNo, pageSize));
    }

    public Observable<BasicResponseC<List<IntegralCommodityInfo>>> getExchangeIntegralList(int type) {
        return observe(mApiService.getExchangeIntegralList(type));
    }

    public Observable<BasicResponseC<IntegralCommodityInfo>> goodsDetail(String goodsId) {
        // goodsId is a String here, while the goods ids in most other methods of this class are
        // ints.
        return observe(mApiService.goodsDetail(goodsId));
    }

    public Observable<BasicResponseC<DeliverDetail>> goodsLogisticsInfo(String orderNumber) {
        return observe(mApiService.goodsLogisticsInfo(orderNumber));
    }

    public Observable<BasicResponseC<IntegralExchangeInfo>> getIntegralExchange(PointsExchangeVoInfo pointsExchangeVoInfo) {
        // The exchange entity is serialized whole into the JSON body, and the result comes back as
        // IntegralExchangeInfo.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(pointsExchangeVoInfo));
        return observe(mApiService.getIntegralExchange(body));
    }

    public Observable<BasicResponseC<OrderFormInfo>> createOrderForm(OrderFormInfo data) {
        // The order entity is serialized whole, and the response is typed as the same
        // OrderFormInfo class.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(data));
        return observe(mApiService.createOrderForm(body));
    }


    public Observable<BasicResponseC<OrderInfo>> findAliOrderInfo(String id) {
        // Delegates to the service method spelled findAliOrdrrInfo. The wechat variant below calls
        // findWechatOrdrrInfo the same way.
        return observe(mApiService.findAliOrdrrInfo(id));
    }

    public Observable<BasicResponseC<OrderInfoWechat>> findWechatOrderInfo(String id) {
        return observe(mApiService.findWechatOrdrrInfo(id));
    }


    public Observable<HwPayParamInfo> findHwPayParam() {
        // Unlike most methods here, this result is not wrapped in BasicResponseC, so
        // HwPayParamInfo is typed as the whole response.
        return observe(mApiService.findHwPayParam());
    }

    public Observable<String> hwPaySigned(String url) {
        // Calls the findHwPayParam overload that takes a url, and types the result as a plain
        // String rather than a BasicResponseC.
        return observe(mApiService.findHwPayParam(url));
    }

    public Observable<String> doCheck(String url, String signature) {
        // Also typed as a plain String; url and signature are passed straight through.
        return observe(mApiService.doCheck(url, signature));
    }

    public Observable<BasicResponseC<String>> hwPayNotify(String signature, String requesid) {
        // Unlike doCheck, this result is wrapped in BasicResponseC with a String payload.
        return observe(mApiService.hwPayNotify(signature, requesid));
    }

    /**
     * 我的订单
     */
    public Observable<BasicResponseC<List<OrderFormInfo>>> findMyOrderForm() {
        return observe(mApiService.findMyOrderForm());
    }

    public Observable<BasicResponseC<OrderFormInfo>> findOrderDetail(String orderId) {
        return observe(mApiService.findOrderDetail(orderId));
    }

    public Observable<BasicResponseC<IntegralCommodityInfo>> getGoodsExchangeDetail(String id) {
        return observe(mApiService.getGoodsExchangeDetail(id));
    }

    public Observable<BasicResponseC<OrderFormInfo>> findUnpaidOrderDetail(String orderId) {
        return observe(mApiService.findUnpaidOrderDetail(orderId));
    }

    public Observable<BasicResponseC<String>> cancelOrderForm(String orderId) {
        return observe(mApiService.cancelOrderForm(orderId));
    }

    public Observable<BasicResponseC<List<GoodsCommentInfo>>> findGoodsComment(int goodsType, int goodsId) {
        paramsMapOb.clear();
        // Both ids keep their int type in the map, under goodsType and goodsId.
        paramsMapOb.put("goodsType", goodsType);
        paramsMapOb.put("goodsId", goodsId);
        return observe(mApiService.findGoodsComment(paramsMapOb));
    }

    public Observable<BasicResponseC<List<GoodsCommentInfo>>> findMyGoodsComment(int PageSize, int PageNo) {
        // Page size comes before page number here, the reverse of the order in findGoodsList.
        return observe(mApiService.findMyGoodsComment(PageSize, PageNo));
    }


    /**
     * 评论
     */
    public Observable<BasicResponseC<GoodsCommentInfo>> goodsAskQuestion(String content, int goodsType, int goodsId, int unioncommentid) {
        paramsMapOb.clear();
        paramsMapOb.put("comment", content);
        // The keys are lower-case here (goodsid, goodstype), unlike in findGoodsComment. An
        // unioncommentid of 0 sends no unioncommentid key at all.
        paramsMapOb.put("goodsid", goodsId);
        paramsMapOb.put("goodstype", goodsType);
        if (unioncommentid != 0)
            paramsMapOb.put("unioncommentid", unioncommentid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapOb));
        return observe(mApiService.goodsAskQuestion(body));
    }


    /**
     * 课程详情
     */
    public Observable<BasicResponseC<CourseInfo>> findCourseDetail(int courseId) {
        return observe(mApiService.findCourseDetail(courseId));
    }

    /**
     * 课程目录
     */
    public Observable<BasicResponseC<List<CourseCatalog>>> getCourseCatalog(int courseId) {
        return observe(mApiService.getCourseCatalog(courseId));
    }

    public Observable<BasicResponseC<List<CourseHoursCategory>>> getCourseHoursV1(int courseId) {
        return observe(mApiService.getCourseHoursV1(courseId));
    }

    /**
     * 我的课程
     */
    public Observable<BasicResponseC<List<CourseInfo>>> findMyCourse() {
        return observe(mApiService.findMyCourse());
    }

    /**
     * 我的电子书
     */
    public Observable<BasicResponseC<List<EBookInfo>>> findMyEBook() {
        return observe(mApiService.findMyEBook());
    }

    /**
     * 我的积分
     */
    public Observable<BasicResponseC<Integer>> findMyIntegral() {
        return observe(mApiService.findMyIntegral());
    }

    /**
     * 广播列表上方条广告条
     */
    public Observable<BasicResponseC<PointsMyAndAd>> getAdvertAndPoints() {
        return observe(mApiService.getAdvertAndPoints());
    }

    /**
     * 积分商品
     */
    public Observable<BasicResponseC<GoosResult>> getGoods(int PageNo, int PageSize) {
        // The page values are converted to strings before the service call; for example, 1 and 20
        // become "1" and "20".
        return observe(mApiService.getGoods(String.valueOf(PageNo), String.valueOf(PageSize)));
    }

    /**
     * 邀请推广
     */
    public Observable<BasicResponseC<InvitecodeInfo>> isexistsByCode(String code) {
        return observe(mApiService.isexistsByCode(code));
    }

    /**
     * 积分历史
     */
    public Observable<BasicResponseC<List<PointsHistoryInfo>>> findPointsHistory(String pageNo, String pageSize) {
        // Takes the page values already as strings and forwards them unchanged, as
        // findExchangeList does.
        return observe(mApiService.findPointsHistory(pageNo, pageSize));
    }

    /**
     * 积分兑换记录
     */
    public Observable<BasicResponseC<BaseLayPage<List<PointsExchangeVoInfo>, Object>>> findExchangeList(String pageNo, String pageSize) {
        return observe(mApiService.findExchangeList(pageNo, pageSize));
    }

    public Observable<BasicResponseC<Map<String, Integer>>> findPeopleCount() {
        return observe(mApiService.findPeopleCount());
    }

    /**
     * eBookId 书籍Id
     * hoursid 章节id
     * lookLen 阅读的位置
     */
    public Observable<BasicResponseC<String>> updateLookLen(int eBookId, int hoursid, String lookLen) {
        paramsMapOb.clear();
        // The book id is sent under courseId and the reading position under len. Both go in the
        // object map, so eBookId keeps its int type and lookLen stays a string.
        paramsMapOb.put("courseId", eBookId);
        paramsMapOb.put("hoursId", hoursid);
        paramsMapOb.put("len", lookLen);
        return observe(mApiService.updateLookLen(paramsMapOb));
    }

    /**
     * hoursId 章节id
     * planlookLen 时长
     */
    public Observable<BasicResponseC<String>> updatePlanLookLen(int hoursId, String planlookLen) {
        paramsMapOb.clear();
        paramsMapOb.put("hoursId", hoursId);
        // The second argument is sent under duration, not under its own name.
        paramsMapOb.put("duration", planlookLen);
        return observe(mApiService.updatePlanLookLen(paramsMapOb));
    }

    public Observable<BasicResponseC<String>> webLogin(String s) {
        return observe(mApiService.webLogin(s));
    }


    /**
     * 获取物流信息
     */
    public Observable<BasicResponseC<String>> getLogisticsMessage(String orderNumber) {
        return observe(mApiService.getLogisticsMessage(orderNumber));
    }

    /**
     * 获取书籍详情
     */
    public Observable<BasicResponseC<BookInfo>> findBookDetail(int bookId) {
        return observe(mApiService.findBookDetail(bookId));
    }

    /**
     * 查询电子书详情
     */
    public Observable<BasicResponseC<EBookInfo>> findEBookDetail(int eBookId) {
        return observe(mApiService.findEBookDetail(eBookId));
    }

    /**
     * 电子书目录
     */
    public Observable<BasicResponseC<List<EBookCatalogInfo>>> getEBookCatalog(int eBookId) {
        return observe(mApiService.getEBookCatalog(eBookId));
    }

    /**
     * 续刊目录
     */
    public Observable<BasicResponseC<List<EBookInfo>>> getEBookJournalCatalog(int goodsId) {
        return observe(mApiService.getEBookJournalCatalog(goodsId));
    }

    /**
     * 拼团
     */
    public Observable<BasicResponseC<GoodsGroupInfo>> findGoodsGroup(int goodsId, int PageNo, int PageSize) {
        // The goods id comes first, then page number before page size.
        return observe(mApiService.findGoodsGroup(goodsId, PageNo, PageSize));
    }

    public Observable<BasicResponseC<GoodsGroupCreateInfo>> newGoodsGroup(int id) {
        return observe(mApiService.newGoodsGroup(id));
    }

    public Observable<BasicResponseC<GoodsGroupDetailInfo>> findGoodsGroupDetail(int id) {
        return observe(mApiService.findGoodsGroupDetail(id));
    }

    public Observable<BasicResponseC<List<GoodsGroupDetailInfo>>> findMyGroupList() {
        return observe(mApiService.findMyGroupList());
    }

    //========================================================
    //===========================砍价===========================

    public Observable<BasicResponseC<GoodsBargainDetailInfo>> findBargain(int goodsId, int PageNo) {
        // The bargain queries take a goods id and one page number, with no page size.
        return observe(mApiService.findBargain(goodsId, PageNo));
    }

    public Observable<BasicResponseC<GoodsBargainInfo>> newBargain(int id) {
        return observe(mApiService.newBargain(id));
    }

    public Observable<BasicResponseC<GoodsBargainDetailInfo>> findBargainDetail(int id) {
        return observe(mApiService.findBargainDetail(id));
    }

    public Observable<BasicResponseC<List<GoodsBargainDetailInfo>>> findMyBargainList() {
        return observe(mApiService.findMyBargainList());
    }

    //========================================================
    //===========================助力===========================

    public Observable<BasicResponseC<GoodsHelpDetailInfo>> findHelp(int goodsId, int PageNo) {
        // Mirrors findBargain: a goods id and one page number, with no page size.
        return observe(mApiService.findHelp(goodsId, PageNo));
    }

    public Observable<BasicResponseC<GoodsHelpInfo>> newHelp(int id) {
        return observe(mApiService.newHelp(id));
    }

    public Observable<BasicResponseC<GoodsHelpDetailInfo>> findHelpDetail(int id) {
        return observe(mApiService.findHelpDetail(id));
    }

    public Observable<BasicResponseC<List<GoodsHelpDetailInfo>>> findMyHelpList() {
        return observe(mApiService.findMyHelpList());
    }
    //========================================================


    /**
     * 找到某人的任务
     */
    public Observable<BasicResponseC<AssignmentInfo>> findTodayAssignment(int planId) {
        return observe(mApiService.findTodayAssignment(planId));
    }

    /**
     * 找到我的所有任务
     */
    public Observable<BasicResponseC<List<PlanInfo>>> findMyPlan() {
        return observe(mApiService.findMyPlan());
    }

    public Observable<BasicResponseC<List<PlanInfo>>> findMyPlanV2() {
        // Uses the same return type as findMyPlan and differs only in the service method it calls.
        return observe(mApiService.findMyPlanV2());
    }

    /**
     * 计划任务查询接口
     * 根据id
     */
    public Observable<BasicResponseC<List<AssignmentInfo>>> findPlanAssignments(int planId) {
        return observe(mApiService.findPlanAssignments(planId));
    }

    /**
     * 找到是个指定的任务
     */
    public Observable<BasicResponseC<AssignmentInfo>> findAssignmentInfoDetail(int planId, int assignmentId) {
        // Both ids are forwarded directly, with planId first.
        return observe(mApiService.findAssignmentInfoDetail(planId, assignmentId));
    }

    /**
     * 查询计划详情
     */
    public Observable<BasicResponseC<PlanInfo>> findPlanDetail(int planId) {
        return observe(mApiService.findPlanDetail(planId));
    }

    /**
     * 计划章节打卡
     */
    public Observable<BasicResponseC<AssignmentInfo>> planPunchOut(int goodsId, int channelId, int hoursId) {
        // The three ids are forwarded in the order goodsId, channelId, hoursId.
        return observe(mApiService.planPunchOut(goodsId, channelId, hoursId));
    }

    public Observable<BasicResponseC<List<ExtraReward>>> getExtraTaskList(String newType) {
        return observe(mApiService.getExtraTaskList(newType));
    }

    public Observable<BasicResponseC> getExtraTask(String newType, String taskId) {
        // Returns an untyped BasicResponseC, while getExtraTaskList types its payload as a list of
        // ExtraReward.
        return observe(mApiService.getExtraTask(newType, taskId));
    }

    /**
     * 获取试题            bankType
     * 0一次练习，1模拟考试，2错题重做
     */
    public Observable<BasicResponseC<QuestionPaperInfo>> findQuestions(int testType, String goodsIds, int bankType, String key, int bankClass) {
        paramsMapOb.clear();
        // testType is sent under bankId and bankType under source, so the parameter names in the
        // signature differ from the keys sent.
        paramsMapOb.put("bankId", testType);
        // goodsIds is added under planBankType only when StringUtils.isEmpty reports it non-empty;
        // otherwise the key is left out.
        if (!StringUtils.isEmpty(goodsIds)) {
            paramsMapOb.put("planBankType", goodsIds);
        }
        paramsMapOb.put("source", bankType);
        // bankClass is sent only when bankType is 1 and bankClass is positive. (1, 3) adds
        // bankClass 3, while (0, 3) or (1, 0) omit it.
        if (bankType == 1 && bankClass > 0)
            paramsMapOb.put("bankClass", bankClass);
        // key is always put under sourceId, whatever its value.
        paramsMapOb.put("sourceId", key);
        return observe(mApiService.findQuestions(paramsMapOb));
    }

    /**
     * 答卷报告
     */
    public Observable<BasicResponseC<PagerReport>> findPaperReport(String paperId) {
        return observe(mApiService.findPaperReport(paperId));
    }

    /**
     * 判断是否过期
     */
    public Observable<BasicResponseC<AichatResult>> checkExpired(int id) {
        return observe(mApiService.checkExpired(id));
    }

    /**
     * 提交答案
     */
    public Observable<BasicResponseC<PagerReport>> submitAnswer(String resultAnswers) {
        // The caller supplies an already serialized JSON string, which is wrapped as the body
        // as-is without going through Gson.
        return observe(mApiService.submitAnswer(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), resultAnswers)));
    }

    /**
     * 提交答案
     */
    public Observable<BasicResponseC<PagerReport>> submitCompactsAnswer(String resultAnswers) {
        // Wraps the string the same way as submitAnswer but sends it to the compacts endpoint.
        return observe(mApiService.submitCompactsAnswer(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), resultAnswers)));
    }

    /**
     * 反馈报错
     */
    public Observable<BasicResponseC<String>> submitErrorReport(int questionId, String mobile, String errorFeedback) {
        paramsMapOb.clear();
        // The keys are lower-case (questionid, errorfeedback) and serialized into a JSON body,
        // with questionId keeping its int type.
        paramsMapOb.put("questionid", questionId);
        paramsMapOb.put("mobile", mobile);
        paramsMapOb.put("errorfeedback", errorFeedback);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramsMapOb));
        return observe(mApiService.submitErrorReport(body));
    }

    /**
     * 收藏题目
     */
    public Observable<BasicResponseC<String>> collectQuestion(int questionId) {
        return observe(mApiService.collectQuestion(questionId));
    }

    /**
     * 取消收藏题目
     */
    public Observable<BasicResponseC<String>> cancelCollectQuestion(int questionId) {
        return observe(mApiService.cancelCollectQuestion(questionId));
    }

    /**
     * 获取指定题目(侧滑列表点击)findOneQuestion
     */
    public Observable<BasicResponseC<QuestionInfo>> findOneQuestion(int questionsId) {
        return observe(mApiService.findOneQuestion(questionsId));
    }

    /**
     * 提交笔记
     */
    public Observable<BasicResponseC<String>> submitNote(int questionId, String content) {
        paramsMapOb.clear();
        paramsMapOb.put("content", content);
        // questionId is passed as a separate argument, so the map only ever holds the content key.
        return observe(mApiService.submitNote(questionId, paramsMapOb));
    }

    /**
     * 查询请求
     */
    public Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findQuestionModules() {
        return observe(mApiService.findQuestionModules());
    }

    /**
     * 查询思维导图请求
     */
    public Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findModulesTree() {
        return observe(mApiService.findModulesTree());
    }

    /**
     * 我的笔记
     */
    public Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findMyNote() {
        return observe(mApiService.findMyNote());
    }

    /**
     * 我的错题
     */
    public Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findMyMistaken() {
        return observe(mApiService.findMyMistaken());
    }

    /**
     * 我的收藏题目
     */
    public Observable<BasicResponseC<List<QuestionModulesTreeInfo>>> findMyCollect() {
        return observe(mApiService.findMyCollect());
    }

    /**
     * 完成练习
     */
    public Observable<BasicResponseC<List<CompleteExerciseInfo>>> findCompleteExercise() {
        return observe(mApiService.findCompleteExercise());
    }

    /**
     * 完成练习 type类型
     */
    public Observable<BasicResponseC<List<CompleteExerciseInfo>>> findCompleteExerciseV1(int type) {
        return observe(mApiService.findCompleteExerciseV1(type));
    }

    /**
     * 每次练习 查询全部
     * 每周测试
     * 每月测试
     */
    public Observable<BasicResponseC<List<AnswerRecordInfo>>> findAnswerRecord(int Type, int PageSize, int PageNo) {
        // Page size comes before page number in this method and in the two after it.
        return observe(mApiService.findAnswerRecord(Type, PageSize, PageNo));
    }

    /**
     * 每周测试
     */
    public Observable<BasicResponseC<List<AnswerRecordInfo>>> monthRecord(int weekType, int PageSize, int PageNo) {
        return observe(mApiService.monthRecord(weekType, PageSize, PageNo));
    }

    /**
     * 阶段检测
     */
    public Observable<BasicResponseC<List<AnswerRecordInfo>>> specialRecord(int specialType, int PageSize, int PageNo) {
        return observe(mApiService.specialRecord(specialType, PageSize, PageNo));
    }

    /**
     * 练习分析
     */
    public Observable<BasicResponseC<ExerciseStatInfo>> findExerciseStat() {
        return observe(mApiService.findExerciseStat());
    }


    /**
     * 强化计划
     */

    public Observable<BasicResponseC<CompactsInfo>> findUserCompacts() {
        return observe(mApiService.findUserCompacts());
    }

    /***
     * 查询强化计划集合
     */
    public Observable<BasicResponseC<List<CompactsInfo>>> findStimulatePlans() {
        return observe(mApiService.findStimulatePlans());
    }

    public Observable<BasicResponseC<EBookInfo>> findCompactsGoods() {
        return observe(mApiService.findCompactsGoods());
    }

    /**
     * 获取试题
     */
    public Observable<BasicResponseC<QuestionPaperInfo>> findCompactsQuestions(int cardType, int compactsId) {
        paramsMapOb.clear();
        // A cardType of 0 omits the key, so findCompactsQuestions(0, 5) sends only compactId 5.
        // The compactsId argument is sent under compactId.
        if (cardType != 0)
            paramsMapOb.put("cardType", cardType);
        paramsMapOb.put("compactId", compactsId);
        return observe(mApiService.findCompactsQuestions(paramsMapOb));
    }

    public Observable<BasicResponseC<String>> findRefund(int status, RefundBodyInfo refundBodyInfo) {
        // status is passed as a separate argument, while the refund entity becomes the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(refundBodyInfo));
        return observe(mApiService.findRefund(status, body));
    }

    public Observable<BasicResponseC<CompactsDetailInfo>> findCompactsDetail(int compactsId) {
        return observe(mApiService.findCompactsDetail(compactsId));
    }

    /**
     * 优惠券列表
     */
    public Observable<BasicResponseC<MyCouponInfo>> findCouponList(int num) {
        paramsMapOb.clear();
        // A num of 0 leaves the map empty, so no useType is sent. Any other value, including a
        // negative one, is sent.
        if (num != 0) {
            paramsMapOb.put("useType", num);
        }
        return observe(mApiService.findCouponList(paramsMapOb));
    }

    /**
     * findCoupon  使用优惠券
     */
    public Observable<BasicResponseC<UseCouponInfo>> findCoupon(BeforeHandGoods beforeHandGoods) {
        // The BeforeHandGoods entity is serialized whole into the JSON body, and the result is
        // typed UseCouponInfo.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(beforeHandGoods));
        return observe(mApiService.findCoupon(body));
    }

    /**
     * 商品兑换
     */
    public Observable<BasicResponseC<GoodsInfo>> goodsExchange(String exchangeCode) {
        return observe(mApiService.goodsExchange(exchangeCode));
    }


    /**
     * 查询学习圈列表
     */

    public Observable<BasicResponseC<List<StudyCircleInfo>>> findStudyCircleList() {
        return observe(mApiService.findStudyCircleList());
    }

    /**
     * 根据id获取学习圈子详细内容
     * circleId 圈子id
     */
    public Observable<BasicResponseC<StudyCircleInfo>> findStudyCircleDetail(int circleId) {
        return observe(mApiService.findStudyCircleDetail(circleId));

    }

    /**
     * 根据圈子id获取主题目录列表
     */

    public Observable<BasicResponseC<List<StudyCircleThemeCatalogInfo>>> findStudyCircleThemeCatalog(int circleId) {
        return observe(mApiService.findStudyCircleThemeCatalog(circleId));
    }


    /**
     * 获取主题详情及其推荐主题
     *
     * @param circleId 圈子id
     * @param themeId  主题id
     */
    public Observable<BasicResponseC<StudyCircleThemeCatalogInfo>> findStudyCircleThemeDetail(int circleId, int themeId) {
        return observe(mApiService.findStudyCircleThemeDetail(circleId, themeId));
    }


    /**
     * 加入学习圈
     */
    public Observable<BasicResponseC<StudyCircleInfo>> joinStudyCircle(int id) {
        return observe(mApiService.joinStudyCircle(id));
    }


    /**
     * 发布/保存学习日记
     */
    public Observable<BasicResponseC<DiaryInfo>> submitDiary(DiaryParamInfo diaryParamInfo) {
        // The diary entity becomes the JSON body. Files are uploaded separately through
        // uploadFileStudy, which returns a String array.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(diaryParamInfo));
        return observe(mApiService.submitDiary(body));
    }

    /**
     * 删除学习日记
     * diaryId 学习日记Id
     */
    public Observable<BasicResponseC<String>> delDiary(int diaryId) {
        return observe(mApiService.delDiary(diaryId));
    }

    /**
     * 学习日记 文件上传
     */
    public Observable<BasicResponseC<String[]>> uploadFileStudy(List<String> filePath, Context context) {
        // Uses a fresh local map instead of the shared fields, with one entry per file keyed by a
        // string built from the file name. An empty list sends an empty map.
        Map<String, RequestBody> paramsMap = new HashMap<>();
        File mFile;
        RequestBody requestFile;
        for (String path : filePath) {
            // From Android Q, a path containing .mp3 anywhere goes through FileUtil.toUri and is
            // typed mp3. Any other path is parsed directly as a Uri and typed image/jpg.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (path.contains(".mp3")) {
                    mFile = FileUtil.uriToFileApiQ(FileUtil.toUri(context, path), context);
                    requestFile = RequestBody.create(MediaType.parse("mp3"), mFile);
                } else {
                    mFile = FileUtil.uriToFileApiQ(Uri.parse(path), context);
                    requestFile = RequestBody.create(MediaType.parse("image/jpg"), mFile);
                }
            } else {
                // Below Q, each path is read as a plain file and typed image/jpg whatever its
                // extension.
                mFile = new File(path);
                requestFile = RequestBody.create(MediaType.parse("image/jpg"), mFile);
            }
            // The key closes the quoted part name and appends a filename attribute, so when it is
            // written into a form-data header as name="<key>" the part carries the file's name.
            // Two files with the same name give the same key, and only the later one is kept.
            paramsMap.put("fileName \"; filename=\"" + mFile.getName(), requestFile);
        }
        return observe(mApiService.uploadFileStudy(paramsMap));
    }


    /**
     * 个人中心历史日记查询
     *
     * @param year     年份
     * @param PageNo:  页码
     * @param PageSize 页面大小:
     */
    public Observable<BasicResponseC<List<DiaryInfo>>> findMyDiary(int year, int PageNo, int PageSize) {
        return observe(mApiService.findMyDiary(year, PageNo, PageSize));
    }

    /**
     * 学习日记查询
     *
     * @param circleId 圈子id
     * @param PageNo   页码
     * @param PageSize 页数
     */

    public Observable<BasicResponseC<List<DiaryInfo>>> findStudyDiary(int circleId, int PageNo, int PageSize) {
        return observe(mApiService.findStudyDiary(circleId, PageNo, PageSize));
    }

    /**
     * 根据主题查询学习日记
     *
     * @param type     （1：最新，2：最热）
     * @param circleId 学习圈id
     * @param themeId  学习日记主题id
     * @param PageNo   页码
     * @param PageSize 页数
     */
    public Observable<BasicResponseC<List<DiaryInfo>>> findStudyThemeDiary(int circleId, int themeId, int type, int PageNo, int PageSize) {
        return observe(mApiService.findStudyThemeDiary(circleId, themeId, type, PageNo, PageSize));
    }

    /**
     * 根据学习圈子查询学习日记
     *
     * @param circleId 学习圈id
     * @param PageNo   页码
     * @param PageSize 页数
     */
    public Observable<BasicResponseC<List<DiaryInfo>>> findStudyDetailDiary(int circleId, int themeId, int PageNo, int PageSize) {
        return observe(mApiService.findStudyDetailDiary(circleId, themeId, PageNo, PageSize));
    }

    /**
     * 学习日记点赞
     */
    public Observable<BasicResponseC<DiaryInfo.Star>> diaryStar(int diaryId) {
        // Starring returns a DiaryInfo.Star payload, while cancelDiaryStar returns an untyped
        // response.
        return observe(mApiService.diaryStar(diaryId));
    }

    public Observable<BasicResponseC> cancelDiaryStar(int diaryId) {
        return observe(mApiService.cancelDiaryStar(diaryId));
    }


    /**
     * 举报原因
     */

    public Observable<BasicResponseC<Map<String, String>>> findReportType() {
        return observe(mApiService.findReportType());
    }


    /**
     * 学习日记举报 diaryId
     * reportType
     * remarks     非必传
     */

    public Observable<BasicResponseC<String>> submitReport(int diaryId, String reportType, String remarks) {
        // remarks is forwarded as given, and nothing here substitutes a value when it is empty.
        return observe(mApiService.submitReport(diaryId, reportType, remarks));
    }


    /**
     * 每周重温
     * selectType    查询方式：data 日期 typeId 日记中的类型id
     * type    年份 data  日期格式如：2019    typeId为8位的id字符串   多个可用  ， 隔开
     */

    public Observable<BasicResponseC<List<PoliticsTest>>> findPolitics(String selectType, int pageNum, int pageSize) {
        // Only selectType and the paging values are forwarded; selectType is not formatted or
        // checked here.
        return observe(mApiService.findPolitics(selectType, pageNum, pageSize));
    }


    /**
     * 政治打卡
     */
    public Observable<BasicResponseC<ClockInfo>> findPoliticsSigned() {
        return observe(mApiService.findPoliticsSigned());
    }


    /**
     * 星星排行
     */
    public Observable<BasicResponseC<List<RankInfo>>> findRanking(int id, int PageSize, int PageNo) {
        // The ranking id comes first, then page size before page number.
        return observe(mApiService.findRanking(id, PageSize, PageNo));
    }


    /**
     * 查询我的政治排行
     */

    public Observable<BasicResponseC<RankInfo>> findUserRanking(int id) {
        return observe(mApiService.findUserRanking(id));
    }

    /**
     * 每周重温 最新的5条信息
     */
    public Observable<BasicResponseC<List<DiaryInfo>>> findTopFiveDiary() {
        return observe(mApiService.findTopFiveDiary());
    }


    /**
     * 政治 任务
     */
    public Observable<BasicResponseC<TodayJobInfo>> findTodayJob() {
        return observe(mApiService.findTodayJob());
    }

    /**
     * 政治 打卡天数
     */
    public Observable<BasicResponseC<Integer>> findPunchCardDay() {
        return observe(mApiService.findPunchCardDay());
    }


    /**
     * 综合强化计划
     */
    public Observable<BasicResponseC<PlanCompositiveInfo>> getPlanCompositive() {
        return observe(mApiService.getPlanCompositive());
    }

    /**
     * 无收货地址时的推荐计划查询
     */
    public Observable<BasicResponseC<List<RecommendPlanInfo>>> findNoPayPlan() {
        return observe(mApiService.findNoPayPlan());
    }


    //=============================================================
    //==========================红包收入及提现========================================


    /**
     * 查询红包收入信息
     * pageNo   页码
     * pageSize 页面大小
     */

    public Observable<BasicResponseC<ClickAndAwardResult>> getClickAndAwardList(String pageNo, String pageSize) {
        // The page values arrive as strings and are forwarded unchanged.
        return observe(mApiService.getClickAndAwardList(pageNo, pageSize));
    }

    /**
     * 提现前准备
     * cashType 来源
     */
    public Observable<BasicResponseC<CashOutInfo>> getCashOut(String cashType) {
        return observe(mApiService.getCashOut(cashType));
    }

    /**
     * 立即提现
     * cashType 来源
     */
    public Observable<BasicResponseC> nowCashOut(String cashType) {
        // Takes the same cashType string as getCashOut, but returns an untyped response instead of
        // a CashOutInfo payload.
        return observe(mApiService.nowCashOut(cashType));
    }


    /**
     * 微信分享获取背景图片
     * type  1：首页红包，单个红包
     */
    public Observable<BasicResponseC<ShareBackgroundInfo>> getShareBackground(String type) {
        return observe(mApiService.getShareBackground(type));
    }


    /**
     * 提交扫码生成的图片
     * url url
     * titleUrl
     * bacUrl
     */
    public Observable<BasicResponseC> submitShareImage(String url, String titleUrl, String bacUrl, Integer type) {
        // Builds a ShareImageVo from the four values and passes the object itself to the service,
        // not a Gson-built RequestBody as elsewhere. type is an Integer, so it may be null.
        ShareImageVo shareImageVo = new ShareImageVo(url, titleUrl, bacUrl, type);
        return observe(mApiService.submitShareImage(shareImageVo));
    }


    /**
     * 计划强化卡片
     */
    public Observable<BasicResponseC<List<CardPlanInfo>>> findCardPlanList() {
        return observe(mApiService.findCardPlanList());
    }

    /**
     * 政治重温时光机信息
     */
    public Observable<BasicResponseC<PoliticsRecInfo>> findPoliticsRecInfo() {
        return observe(mApiService.findPoliticsRecInfo());
    }

    /**
     * 时光机接口
     */
    public Observable<BasicResponseC<TimeMachineInfo>> findTimeMachineInfo() {
        return observe(mApiService.findTimeMachineInfo());
    }


    /**
     * 计划强化日历接口
     */
    public Observable<BasicResponseC<List<CardPlanCalendarInfo>>> findCardPlanCalendarList(String courseOrderId, String months, String type) {
        // All three values are strings and pass through unchanged, in the order courseOrderId,
        // months, type.
        return observe(mApiService.findCardPlanCalendarList(courseOrderId, months, type));
    }

    /**
     * 计划重温日历接口
     */
    public Observable<BasicResponseC<List<NewPoliticsRecInfo>>> findPoliticsRecCalendarList(String months, String type) {
        // Passes the strings through the same way as the card plan calendar, without a course
        // order id.
        return observe(mApiService.findPoliticsRecCalendarList(months, type));
    }


    /**
     * 补签
     */
    public Observable<BasicResponseC<String>> findReplenish(String months, String type) {
        return observe(mApiService.findReplenish(months, type));
    }


    /**
     * 1删除我的错题
     */
    public Observable<BasicResponseC<String>> findDeleteMyErrors(String questionIds) {
        // questionIds is forwarded as one string, without splitting or checks; findDeleteNote does
        // the same.
        return observe(mApiService.findDeleteMyErrors(questionIds));
    }


    /**
     * 2删除笔记
     */
    public Observable<BasicResponseC<String>> findDeleteNote(String questionIds) {
        return observe(mApiService.findDeleteNote(questionIds));
    }


    /**
     * 查询标签
     */

    public Observable<BasicResponseC<List<MyTagInfo>>> findTagInfo() {
        return observe(mApiService.findTagInfo());
    }


    /**
     * 保存用户标签
     */

    public Observable<BasicResponseC<nullInfo>> saveTagInfo(String tagIds) {
        // tagIds is one string forwarded as-is, and the payload is typed nullInfo.
        return observe(mApiService.saveTagInfo(tagIds));
    }

    /**
     * 查询消息通知列表
     */
    public Observable<BasicResponseC<List<MyMessageInfo>>> finMyMessageListInfo() {
        return observe(mApiService.finMyMessageListInfo());
    }

    /**
     * 添加购物车
     */
    public Observable<BasicResponseC<AddCartResult>> addCart(int cartGoodsId) {
        return observe(mApiService.addCart(cartGoodsId));
    }


    /**
     * 删除购物车商品
     */
    public Observable<BasicResponseC<Map>> deleteCartGoods(int cartGoodsId) {
        // The payload is a raw Map with no key or value types, so callers must cast what they read
        // from it.
        return observe(mApiService.deleteCartGoods(cartGoodsId));
    }


    /**
     * 查询购物车商品
     */
    public Observable<BasicResponseC<List<GoodsInfo>>> findCartGoods() {
        return observe(mApiService.findCartGoods());
    }

    /**
     * 查询购物车商品
     */
    public Observable<BasicResponseC<List<CartBean>>> findGroupCartGoods() {
        // Has the same purpose comment as findCartGoods, but the payload is a list of CartBean
        // instead of GoodsInfo.
        return observe(mApiService.findGroupCartGoods());
    }

    /**
     * 折扣详情
     */
    public Observable<BasicResponseC<List<Map>>> discountDetails() {
        // The payload is a list of raw Maps, so callers must cast what they read from each entry.
        return observe(mApiService.discountDetails());
    }


    /**
     * 查询购物车商品数量
     */

    public Observable<BasicResponseC<Integer>> getCartGoodsCount() {
        return observe(mApiService.getCartGoodsCount());
    }


    /**
     * 搜索
     */

    public Observable<BasicResponseC<AichatResult>> aichat(int type, String aichantext) {
        // type and the text are forwarded directly, and the result uses the same AichatResult type
        // as checkExpired.
        return observe(mApiService.aichat(type, aichantext));
    }


    /**
     * 获取党的历史
     */
    public Observable<BasicResponseC<PartyResult>> getPartyInfo() {
        return observe(mApiService.getPartyInfo());
    }

    /**
     * 获取AI使用的次数
     */
    public Observable<BasicResponseC<AIUsageResult>> getAiusage() {
        // Takes no arguments, and the counts come back inside an AIUsageResult payload.
        return observe(mApiService.getAiusage());
    }

}
