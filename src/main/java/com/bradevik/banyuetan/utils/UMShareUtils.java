/*
 * Builds share-page web URLs for courses, bargains, group buys, help requests, plan scores, diary
 * entries, exam plans and incentive plans, and opens ShareWebActivity with the URL under "webUrl"
 * in a Bundle. Every start method first records an id, a content name and a content type in static
 * fields. When no user is logged in, it shows a toast and goes to LoginActivity instead. Those
 * static fields are read later only by the success callback of startUmengShareImg, which reports
 * them as a Umeng analytics event. So the matching start method has to run before an image share
 * for the event to describe the right content. startUmengShare and startUmengShareImg hand the
 * actual sharing to ShareManager with listeners that toast the outcome.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.activity.ShareWebActivity;
import com.bradevik.banyuetan.entity.SharedBean;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.ShareManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareUtils {
    /**
     * id, contentName and contentType are process-wide and are overwritten by each start method,
     * so when two shares overlap the later call wins; before any call they hold 0, null and 0.
     */
    private static long id;
    private static String contentName;
    /**
     * Values 0 and up come from startGoodsShare's goodsType, while -1 to -7 are fixed per start
     * method; the lookup in startUmengShareImg turns them into analytics labels.
     */
    private static int contentType;

    /**
     * 打开课程分享
     */
    public static void startGoodsShare(long goodsId, String courseName, String courseTitle,int goodsType, Activity activity) {
        // The fields are set before the login check, so they change even when the call ends at the
        // login screen.
        UMShareUtils.id = goodsId;
        contentName = courseName;
        contentType = goodsType;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            // Display name: the profile name if non-empty; otherwise a fixed default if the mobile
            // number is empty or shorter than four characters; otherwise a fixed prefix plus the
            // last four characters, so a mobile ending in 5678 gives the prefix followed by 5678.
            String userName = StringUtils.isEmpty(userInfo.getName()) ? StringUtils.isEmpty(userInfo.getMobile()) ? "半月谈用户" : userInfo.getMobile().length() < 4 ? "半月谈用户" : "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4) : userInfo.getName();
            userName = Tools.getStrEncode(userName);//姓名
            String user_id = Tools.getStrEncode(String.valueOf(userInfo.getUserId()));//用户id
            // The head image path is resolved to a full URL first and only then encoded, so it
            // travels as a single query value.
            String headImg=Tools.getSourceUrl(userInfo.getHeadImg());
            headImg = Tools.getStrEncode(headImg);
            // The query carries uid, uname, img, cid, cname, ctitle and type; cid and type are the
            // numbers passed in, so goodsId 12 with goodsType 2 gives cid=12 and type=2.
            String shareUrl = Tools.getSourceUrl("share/newBar/shareCourse.html") + "?uid=" + user_id + "&uname=" + userName + "&img=" +  headImg + "&cid=" + goodsId + "&cname=" + courseName  + "&ctitle=" + courseTitle+ "&type=" + goodsType;

            Bundle bundle = new Bundle();
            // JumpUtils.goNext receives this Bundle together with the extra key "bundle".
            bundle.putString("webUrl",shareUrl);
            JumpUtils.goNext(activity, ShareWebActivity.class,"bundle",bundle,false);
        }
    }
    /**
     * 分享砍价商品
     */
    public static void goodsBargainShare(int goodsId, String courseName, String courseTitle, double price , Activity activity) {
        UMShareUtils.id = goodsId;
        contentName = courseName;
        // -1 is the bargain code in the analytics lookup; each later start method takes the next
        // negative number.
        contentType = -1;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            String userName = StringUtils.isEmpty(userInfo.getName()) ? StringUtils.isEmpty(userInfo.getMobile()) ? "半月谈用户" : userInfo.getMobile().length() < 4 ? "半月谈用户" : "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4) : userInfo.getName();
            userName = Tools.getStrEncode(userName);//姓名
            String user_id = Tools.getStrEncode(String.valueOf(userInfo.getUserId()));//用户id
            // No user name or head image is sent here; price uses Java's double-to-string form, so
            // 9.9 stays 9.9 and 10 becomes 10.0.
            String shareUrl = Tools.getSourceUrl("share/bargain/share.html") + "?uid=" + user_id  + "&gid=" + goodsId + "&cname=" + courseName  + "&ctitle=" + courseTitle+ "&price=" + price;
            Bundle bundle = new Bundle();
            bundle.putString("webUrl",shareUrl);
            JumpUtils.goNext(activity, ShareWebActivity.class,"bundle",bundle,false);
        }
    }

    /**
     *  开团分享
     * @param goodsId
     * @param groupCount
     * @param courseName
     * @param courseTitle
     * @param activity
     */
    public static void openGroupShare(int goodsId, int groupCount,double price, double standardprice,String courseName, String courseTitle , Activity activity) {
        UMShareUtils.id = goodsId;
        contentName = courseName;
        // -2 marks a group-buy share in the analytics lookup.
        contentType = -2;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            String userName = StringUtils.isEmpty(userInfo.getName()) ? StringUtils.isEmpty(userInfo.getMobile()) ? "半月谈用户" : userInfo.getMobile().length() < 4 ? "半月谈用户" : "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4) : userInfo.getName();
            userName = Tools.getStrEncode(userName);//姓名
            String user_id = Tools.getStrEncode(String.valueOf(userInfo.getUserId()));//用户id
            // count, price and standardprice follow the ids, ahead of the course fields; both
            // prices keep Java's double formatting.
            String shareUrl = Tools.getSourceUrl("share/group/share.html") + "?uid=" + user_id  + "&gid=" + goodsId +"&count="+groupCount +"&price="+price +"&standardprice="+standardprice+  "&cname=" + courseName  + "&ctitle=" + courseTitle;
            Bundle bundle = new Bundle();
            bundle.putString("webUrl",shareUrl);
            JumpUtils.goNext(activity, ShareWebActivity.class,"bundle",bundle,false);
        }
    }

    /**
     *  助力分享
     * @param goodsId
     * @param courseId
     * @param courseName
     * @param courseTitle
     * @param price
     * @param isHelpDiscount
     * @param activity
     */
    public static void goodsHelpShare(int goodsId,int courseId, String courseName, String courseTitle, double price,int isHelpDiscount, int type , Activity activity) {
        UMShareUtils.id = goodsId;
        contentName = courseName;
        // -3 marks a help share in the analytics lookup.
        contentType = -3;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            String userName = StringUtils.isEmpty(userInfo.getName()) ? StringUtils.isEmpty(userInfo.getMobile()) ? "半月谈用户" : userInfo.getMobile().length() < 4 ? "半月谈用户" : "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4) : userInfo.getName();
            userName = Tools.getStrEncode(userName);//姓名
            String user_id = Tools.getStrEncode(String.valueOf(userInfo.getUserId()));//用户id
            // isHelpDiscount is sent under the name number, and type is the caller's own value,
            // separate from contentType.
            String shareUrl = Tools.getSourceUrl("share/help/share.html") + "?gid=" + goodsId+ "&uid=" + user_id + "&cid=" + courseId  + "&cname=" + courseName  + "&ctitle=" + courseTitle+ "&price=" + price+ "&number=" + isHelpDiscount+ "&type=" + type;
            Bundle bundle = new Bundle();
            bundle.putString("webUrl",shareUrl);
            JumpUtils.goNext(activity, ShareWebActivity.class,"bundle",bundle,false);
        }
    }

    /**
     * userHasName, courseNames, percentage and ranks go out as success, total, duration and
     * precent. As in the methods above, nickname and headImg are encoded.
     */
    public static void planScoreShare(int courseId, String courseName, int userHasName, int courseNames,String percentage,double ranks,Activity activity) {
        UMShareUtils.id = courseId;
        contentName = courseName;
        // -4 marks a score share in the analytics lookup.
        contentType = -4;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            // Same name fallback as the ternary in startGoodsShare, written out as nested ifs.
            String nickName = userInfo.getName();
            if (StringUtils.isEmpty(nickName)) {
                String name =  "半月谈用户";
                if (!StringUtils.isEmpty(userInfo.getMobile())) {
                    if (userInfo.getMobile().length() >= 4) {
                        name = "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4);
                    }
                }
                nickName = name;
            }
            String headImg = Tools.getSourceUrl(userInfo.getHeadImg());
            String shareUrl = Tools.getSourceUrl("share/plan/score.html") + "?nickname=" + Tools.getStrEncode(nickName) + "&headImg=" +  Tools.getStrEncode(headImg) + "&success=" + userHasName  + "&total=" + courseNames  + "&duration=" + percentage+ "&precent=" + ranks;
            Bundle bundle = new Bundle();
            bundle.putString("webUrl",shareUrl);
            JumpUtils.goNext(activity,ShareWebActivity.class,"bundle",bundle,false);
        }
    }

    /**
     * Shares a diary entry under contentType -5; all four query values are encoded here, including
     * scrollName as barName and dairyContent as subName.
     */
    public static void diaryShare(int bodyId,String scrollName, String dairyContent, Activity activity){
        UMShareUtils.id = bodyId;
        contentName = scrollName;
        contentType = -5;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            String nickName = userInfo.getName();
            if (StringUtils.isEmpty(nickName)) {
                String name =  "半月谈用户";
                if (!StringUtils.isEmpty(userInfo.getMobile())) {
                    if (userInfo.getMobile().length() >= 4) {
                        name = "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4);
                    }
                }
                nickName = name;
            }
            String headImg = Tools.getSourceUrl(userInfo.getHeadImg());
            String shareUrl = Tools.getSourceUrl("share/newBar/share.html") + "?uname=" + Tools.getStrEncode(nickName) + "&img=" +  Tools.getStrEncode(headImg) + "&barName=" + Tools.getStrEncode(scrollName)  + "&subName=" + Tools.getStrEncode(dairyContent);

            Bundle bundle = new Bundle();
            bundle.putString("webUrl",shareUrl);
            // Only this method and startPlanShare add share_type: 2 here, 1 there.
            bundle.putInt("share_type", 2);
            JumpUtils.goNext(activity,ShareWebActivity.class,"bundle",bundle,false);
        }
    }

    /**
     * 开始分享考试
     * @param courseId  备考计划id
     */
    public static void startPlanShare(long courseId, String number, int userHasName, int courseNames,String percentage,boolean select,Activity activity) {
        // The plan id is stored, and number serves as the content name; -6 marks a plan share.
        UMShareUtils.id = courseId;
        contentName = number;
        contentType = -6;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            String nickName = userInfo.getName();
            if (StringUtils.isEmpty(nickName)) {
                String name =  "半月谈用户";
                if (!StringUtils.isEmpty(userInfo.getMobile())) {
                    if (userInfo.getMobile().length() >= 4) {
                        name = "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4);
                    }
                }
                nickName = name;
            }
            // uid is the plain decimal user id, with no encoding step.
            String userid = String.valueOf(userInfo.getUserId());
            String headImg = Tools.getSourceUrl(userInfo.getHeadImg());
            String shareUrl;
            // select true picks the done page with uid, uname, img, cid and day; false picks the
            // to-do page, which also carries cname from number and mis from courseNames.
            // userHasName goes out as day in both.
            if(select){//已完成
                shareUrl=Tools.getSourceUrl("share/newShare/sdone.html") +"?uid="+userid +"&uname=" + Tools.getStrEncode(nickName) + "&img=" +  Tools.getStrEncode(headImg) +"&cid=" + courseId +"&day="+userHasName;
            }else{//未完成
                shareUrl=Tools.getSourceUrl("share/newShare/stodo.html") +"?uid="+userid +"&uname=" + Tools.getStrEncode(nickName) + "&img=" +  Tools.getStrEncode(headImg) +"&cid="+courseId + "&cname=" + number + "&day="+userHasName+"&mis="+courseNames;
            }
            Bundle bundle = new Bundle();
            bundle.putString("webUrl",shareUrl);
            // limitShareTarget falls back to "1" when percentage is empty by StringUtils.isEmpty;
            // otherwise the given text is passed through.
            bundle.putString("limitShareTarget", StringUtils.isEmpty(percentage)?"1":percentage);
            bundle.putInt("share_type", 1);
            JumpUtils.goNext(activity,ShareWebActivity.class,"bundle",bundle,false);
        }
    }

    /**
     * 备考分享
     * @param id
     * @param date
     * @param price
     * @param type
     * @param activity
     */
    public static void startStimulatePlanShare(int id,String date, int price,int type,Activity activity) {
        UMShareUtils.id = id;
        // The content name is a fixed label rather than a caller value; -7 marks an incentive-plan
        // share.
        contentName = "激励计划";
        contentType = -7;
        UserInfo userInfo = UserManager.Instance().getUserInfo();
        if (userInfo == null) {
            UIHelper.showToast("请先登录");
            JumpUtils.goNext(activity, LoginActivity.class);
        } else {
            String nickName = userInfo.getName();
            if (StringUtils.isEmpty(nickName)) {
                String name =  "半月谈用户";
                if (!StringUtils.isEmpty(userInfo.getMobile())) {
                    if (userInfo.getMobile().length() >= 4) {
                        name = "半月谈" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4);
                    }
                }
                nickName = name;
            }
            String userid = String.valueOf(userInfo.getUserId());
            String headImg = Tools.getSourceUrl(userInfo.getHeadImg());
            String shareUrl;
            // type 1 picks the reward page, the only one carrying price; any other type picks the
            // over page with nickname, headImg and date only.
            if(type==1){//已完成
                shareUrl=Tools.getSourceUrl("share/compactShare/plan_reward.html") +"?nickname=" +Tools.getStrEncode(nickName) +"&headImg="+Tools.getStrEncode(headImg) +"&date="+date+"&price="+price;
            }else{//未完成
                shareUrl=Tools.getSourceUrl("share/compactShare/plan_over.html") +"?nickname=" +Tools.getStrEncode(nickName)+"&headImg="+Tools.getStrEncode(headImg) +"&date="+date;
            }
            Bundle bundle = new Bundle();
            bundle.putString("webUrl",shareUrl);
            JumpUtils.goNext(activity,ShareWebActivity.class,"bundle",bundle,false);
        }
    }

    /**
     * 友盟分享
     */
    public static void startUmengShare(SHARE_MEDIA shareMedia, SharedBean sharedBean, Activity activity) {
        // A null bean ends the call with no toast and no share.
        if (sharedBean == null) return;
        String source = sharedBean.getDescription();
        LogUtils.e(source);
        // The description is HTML-decoded and written back into the caller's bean before sharing,
        // so the bean keeps the decoded text afterwards; both the raw and the decoded form are
        // logged.
        String target = HtmlUtil.htmlDecode(source);
        LogUtils.e(target);
        sharedBean.setDescription(target);
        // Each outcome only logs and toasts; no analytics event is sent and the activity stays
        // open, unlike the image share.
        ShareManager.Instance().share(activity, sharedBean, shareMedia, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.e("分享开始");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                UIHelper.showToast("分享成功!");
                LogUtils.e("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                UIHelper.showToast("分享失败!");
                LogUtils.e("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                UIHelper.showToast("分享取消!");
                LogUtils.e("分享取消");
            }
        });
    }

    /**
     * 友盟图片分享
     */
    public static void startUmengShareImg(SHARE_MEDIA shareMedia, Bitmap bitmap, Activity activity, int type) {
        // Shares a bitmap. On success it reports the stored id, name and type to Umeng, posts a
        // channel event and finishes the activity; error and cancel only toast.
        ShareManager.Instance().shareBitmap(activity, bitmap, shareMedia, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.e("分享开始");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Analytics payload: the user id as text, or an empty string when no user is
                // logged in.
                Map<String, String> map = new HashMap<String, String>();
                UserInfo userInfo = UserManager.Instance().getUserInfo();
                if (userInfo != null) {
                    map.put("Um_Key_UserID", userInfo.getUserId() + "");
                } else {
                    map.put("Um_Key_UserID", "");
                }
                // contentType becomes a label: 0 to 7 are goods types passed to startGoodsShare,
                // -1 to -7 are the fixed codes of the other start methods, and any other value
                // gives an empty label; after goodsHelpShare, for example, -3 picks the help
                // label.
                map.put("Um_Key_ContentName", contentType == 0 ? "推荐" : contentType == 1 ? "承诺刷题" : contentType == 2 ? "课程" : contentType == 3 ? "书" : contentType == 4 ? "电子书" : contentType == 5 ? "赠品" : contentType == 6 ? "模考" : contentType == 7 ? "拼团" : contentType == -1 ? "邀请好友砍价" : contentType == -2 ? "邀请好友开团" : contentType == -3 ? "邀请好友助力" : contentType == -4 ? "分享成绩" : contentType == -5 ? "分享日记" : contentType == -6 ? "计划分享自定义平台" : contentType == -7 ? "激励计划分享" : "");
                // id and contentName come from the most recent start method; if none has run, they
                // are 0 and null.
                map.put("Um_Key_ContentID", id + "");
                map.put("UM_Key_CourseName", contentName);
                MobclickAgent.onEventObject(activity, "Um_Event_ContentShare", map);
                UIHelper.showToast("分享成功！!");
                LogUtils.e("分享成功");
                // channelId maps the platform: WEIXIN 1, WEIXIN_CIRCLE 2, SINA 3, QQ 4, QZONE 5,
                // anything else 1. The initial 1 is always replaced by the switch.
                Integer channelId = 1;
                switch (share_media) {
                    case WEIXIN:
                        channelId = 1;
                        break;
                    case WEIXIN_CIRCLE:
                        channelId = 2;
                        break;
                    case QQ:
                        channelId = 4;
                        break;
                    case SINA:
                        channelId = 3;
                        break;
                    case QZONE:
                        channelId = 5;
                        break;
                    default:
                        channelId = 1;
                        break;
                }
                // type 1 posts code 1029 and any other type posts 1045, both carrying channelId; a
                // QQ share with type 1 posts 1029 with 4.
                if(type ==1) {
                    EventBusUtils.post(new EventMessage<>(1029, channelId));
                }else{
                    EventBusUtils.post(new EventMessage<>(1045, channelId));
                }
               // Only success finishes the activity passed in; error and cancel leave it open.
               activity.finish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                UIHelper.showToast("分享失败!");
                LogUtils.e("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                UIHelper.showToast("分享取消!");
                LogUtils.e("分享取消");
            }
        });
    }
}
