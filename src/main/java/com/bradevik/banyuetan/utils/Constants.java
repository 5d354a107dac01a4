/*
 * Holds the app's shared values: storage paths, app ids for sharing services, event-name strings,
 * and numeric codes grouped by the comment above each block (sources, news and goods types, font
 * sizes, question modes, ranks, order sources, pay modes). Nothing here runs logic; every member
 * is static and read directly from the class. Every field except DEVICE_TOKEN is static final and
 * set from a constant expression, so the Java compiler copies its value into each class that reads
 * it, and a changed value only reaches classes that are recompiled. Numbers repeat both inside and
 * across groups, so a code only has meaning together with the group it came from.
 */
package com.bradevik.banyuetan.utils;

public class Constants {
    public static final String PACKAGE_NAME = "com.bradevik.banyuetan";
    /**
     * The only field that is not final, so any class can overwrite it at run time, and readers
     * always see its current value rather than a copy fixed at compile time.
     */
    public static String DEVICE_TOKEN = "";

    private static final String ANDROID = "android";
    /**
     * PLACE takes its text from the private ANDROID, so code outside this class reaches that text
     * only through PLACE.
     */
    public static final String PLACE = ANDROID;
    /**
     * Each of the five directory paths below appends a subfolder to this base, e.g. CACHE_APK_PATH
     * becomes "/bytC/apk/", so changing the base moves all of them.
     */
    public static final String CACHE_BASE_PATH = "/bytC/";
    public static final String CACHE_APK_PATH = CACHE_BASE_PATH + "apk/";
    public static final String CACHE_VOICE_PATH = CACHE_BASE_PATH + "voice/";
    public static final String CACHE_HTML_PATH = CACHE_BASE_PATH + "html/";
    public static final String DOWNLOAD_VIDEO_PATH = CACHE_BASE_PATH + "video/";
    public static final String DOWNLOAD_TXT_PATH = CACHE_BASE_PATH + "txt/";
    /**
     * GENERAL_NAME is a separate literal with the same text as the base path minus its slashes;
     * editing one does not change the other.
     */
    public static final String GENERAL_NAME = "bytC";

    /**
     * Because this is a compile-time constant, branches that test it are fixed when a class is
     * compiled, and flipping it only affects classes built afterwards.
     */
    public static final boolean DEBUG = true;

    public static final String WX_APP_ID ="YOUR_WX_APP_ID";
    public static final String SINA_APP_ID ="YOUR_SINA_APP_ID";
    public static final String QQ_APP_ID ="YOUR_QQ_APP_ID";
    public static final int TEN_VIDEO_APP_ID =0;

    /*****************************分享源*****************************/
    public static final int CIDIL_SOURCE = 1; //词条
    public static final int CUSTOM_SOURCE = 2; //新闻分享
    /**
     * Values in this group are not unique: CUSTOM_SOURCE and WEIXIN_SOURCE are both 2, and
     * HUAWEI_SOURCE and POPUP_SOURCE are both 3, so a check such as source == 2 matches either
     * name.
     */
    public static final int WEIXIN_SOURCE = 2; //微信
    public static final int HUAWEI_SOURCE = 3; //华为sdk
    public static final int POPUP_SOURCE = 3; //弹窗分享
    /**
     * Listed out of order, the group still uses every number from 1 to 12, so a new source needs
     * 13 or above to stay distinct.
     */
    public static final int BANNER_SOURCE = 12; //banner分享
    public static final int ALLPLAN_SOURCE = 7; //全部计划
    public static final int ST_SOURCE = 11; //sts
    public static final int STUDYCIRCLE_SOURCE = 4;//学习圈子
    public static final int STUDYCIRCLEDETAIL_SOURCE = 5;//学习圈子
    public static final int STUDYTASK_SOURCE = 6;//学习圈子
    public static final int COUPON_SOURCE = 8;  //获取优惠券列表
    public static final int GOODSLIST_SOURCE = 9; //课程列表
    public static final int NEWSCHANNELLIST_SOURCE = 10; //新闻频道列表


    public static final int ERROR = 291; //失败
    public static final int SUCCESS = 292; //成功

    /**
     * The string text, not the constant name, is the event key; note that UM_CLICK_VIDEO_PLAY uses
     * a different spelling style from the lower-case keys beside it and must be matched exactly.
     */
    public static final String UM_CLICK_NEWS_CHANNEL = "news_channel";
    public static final String UM_CLICK_NEWS_PLUS = "news_plus";
    public static final String UM_CLICK_MY_OPTION = "my_option";
    public static final String UM_CLICK_BOTTOM_NAVIGATION = "bottom_navigation";
    public static final String UM_CLICK_VIDEO_PLAY = "Um_Event_VideoPlay";
    public static final String UM_CLICK_BANNER_CLICK = "news_banner";
    /**=============================停留时间统计====================================*/
    /** * 新闻fragment*/
    public static final String UM_CLICK_NEWS_RESIDENCE_TIME = "news_residence_time";
    /** * 首页--我的*/
    public static final String UM_CLICK_MY_RESIDENCE_TIME = "my_residence_time";
    /**新闻详情页*/
    public static final String UM_CLICK_NEWS_DETAIL_RESIDENCE_TIME = "news_detail_residence_time";

    /**
     * Only 1 and 5 are defined for the bottom navigation here; 2 to 4 have no constant.
     */
    public static final int UM_CLICK_BOTTOM_NAVIGATION_POLITICS = 1;
    public static final int UM_CLICK_BOTTOM_NAVIGATION_MINE = 5;

    /*****************************新闻类型*****************************/
    public static final int NEWS_LIST = 1; //新闻列表
    public static final int NEWS_CAROUSEL = 2; //轮播图
    public static final int EXAM_CAROUSEL = 3; //测试
    public static final int BOOK_CAROUSEL = 4; //发现
    public static final int CLASS_CAROUSEL = 5; //精品课程
    public static final int NEWS_CLOCK_CAROUSEL = 6; //时政点评
    /**
     * MY_BOOK is the only negative code among the news types, so it cannot collide with the
     * positive values around it.
     */
    public static final int MY_BOOK = -1; //已买课程
    public static final int MY_PLAN = 11;
    /*首页*/
    public static final int XC_RECOMMEND = 9; //学测推荐
    public static final int SL_RECOMMEND = 10; //数量
    /*实体类型*/
    public static final int GOODS_TYPE_COMPACT = 1;
    public static final int GOODS_TYPE_BOOK = 3;
    /***分享参数***/
    public static final int TYPE_TEXT = 1;
    /**
     * TYPE_LIGHT repeats TYPE_TEXT's 1 and TYPE_NEWS_DETAIL repeats TYPE_DARK's 2, so these share
     * parameters overlap in value; TYPE_CHANNEL_NAME at 99 sits well outside the 1 to 4 range.
     */
    public static final int TYPE_LIGHT = 1;
    public static final int TYPE_DARK = 2;
    public static final int TYPE_NEWS_DETAIL = 2;
    public static final int TYPE_HANDOUTS_SHARE = 3;
    public static final int TYPE_HANDOUTS_SHARE2 = 4;
    public static final int TYPE_CHANNEL_NAME = 99;

    public static final String INTEGRAL_INFO = "integral_Info";

    /**
     * The nested class only groups string keys, so callers write Constants.USER.USER_INFO; it has
     * no state.
     */
    public static class USER{
        public static final String USER_INFO = "userInfo";
        public static final String DOWNLOAD_INFO = "downloadInfo";
        public static final String SETUP_INFO = "setupInfo";
        public static final String FIRST_CHANNEL_ID = "first_channel_id";
        public static final String FIRST_COURSE_CHANNEL_ID ="first_course_channel_id" ;
        public static final String IS_REQUEST_PERMISSION = "is_request_permission";
        public static final String IS_HUAWEI = "isHuaWei";
        public static final String AGREE = "agree";
    }

    public static final int APP_OPEN_PAGE = 7;//8班上课首页统计用
    public static final int APP_START_UP = 8;//启动APP

    /**课程播放 音频*/
    public static final int E_BOOK_TYPE_AUDIO = 1;
    /**课程播放 视频*/
    public static final int E_BOOK_TYPE = 2;


    //参数
    public static final float ROLL_SCALE = (float) 256 / 480; // 宽高比
    public static final int ChannelType_Cart = 1; // 大图
    public static final int ChannelType_List = 2; // 横向列表
    public static final int ChannelType_WATERFALL = 3; // 瀑布流
    public static final int ChannelType_TEXT = 4; // 文本
    public static final int TYPE_SINGLE_IMG = 1; // 单图
    public static final int TYPE_NULL_IMG = 0; // 无图
    public static final int TYPE_THREE_IMG = 2; // 多图
    public static final int TYPE_LARGE_IMG = 3; // 轮播图
    /**
     * TYPE_VIDEO and TYPE_LARGE_IMG are both 3, so a 3 alone does not say which was meant, while
     * the image counts run 0 for none, 1 for single and 2 for several.
     */
    public static final int TYPE_VIDEO = 3; // 视频
    public static final int TYPE_WEB = 4; // web
    //课程类型
    public static final int GOODS_TYPE_NONE = 0;
    /**
     * GOODS_TYPE_RECOMMEND and GOODS_TYPE_NONE are both 0, and 3 is skipped in this group although
     * GOODS_TYPE_BOOK above uses 3.
     */
    public static final int GOODS_TYPE_RECOMMEND = 0;
    public static final int GOODS_TYPE_ALREADY = 1;
    public static final int GOODS_TYPE_COURSE = 2;
    public static final int GOODS_TYPE_EBOOK = 4;
    public static final int GOODS_TYPE_FREE = 5;
    public static final int GOODS_TYPE_EXAM = 6;
    public static final int GOODS_TYPE_GROUPBUY = 7;
    public static final int GOODS_TYPE_CARD = 8; // 优惠券

    //引导tag
    public static final int TAG_CIDIL = 1;//搜题
    public static final int HUAWEI_LOGIN_CODE = 2001;//华为登录请求码

    // 动态消息 PageType
    public static final int DYNAMIC_TYPE_MY = 1; // 我的
    public static final int DYNAMIC_TYPE_RETRY = 2; // 再学
    public static final int DYNAMIC_TYPE_STUDY = 3; // 学习圈
    public static final int DYNAMIC_TYPE_THEME = 4; // 话题
    public static final int DYNAMIC_TYPE_DETAIL = 5; // 详情
    public static final int DYNAMIC_TYPE_NEW_STUDY = 6; // 主页学习

    //收藏类型
    public static final int TYPE_BRAND = 1; // 商品
    // 字体大小
    public static final int FONT_SIZE_SMALL = 0; // 小
    public static final int FONT_SIZE_MIDDLE = 1; // 中
    public static final int FONT_SIZE_LARGE = 2; // 大
    public static final int FONT_SIZE_OUTSIZE = 3; // 特大
    // 文字大小 1-26小 2-30中 3-34大 4-38超大
    public static final int TYPE_FONT_SMALL = 1;
    /**
     * TYPE_FONT_* counts the four sizes from 1 while FONT_SIZE_* above counts them from 0, so
     * middle is 2 here but 1 there.
     */
    public static final int TYPE_FONT_MIDDLE = 2;
    public static final int TYPE_FONT_BIG = 3;
    public static final int TYPE_FONT_HUGE = 4;
    /**
     * TYPE_IMAGE and TYPE_AD reuse 2 and 4, the same values as TYPE_THREE_IMG and TYPE_WEB.
     */
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AD = 4;
    public static final int TAB_MARGIN_DIP = 50;
    // 题库
    public static final int QUESTION_ALL = 0;
    public static final int QUESTION_ERROR = 1;
    public static final int QUESTION_LIMIT_COMPLETE = 2;
    // 题库做题模式
    public static final int SHOW_TYPE_MODE = 1; //顺序模式
    public static final int SHOW_TYPE_MISTAKEN = 2; //错题模式
    public static final int SHOW_TYPE_COLLECT = 3; //收藏模式
    public static final int SHOW_TYPE_NOTE = 4; //笔记模式
    public static final int SHOW_TYPE_SZTK = 5; //随机抽取20道
    // 题库每周一做页面入口0做题页面1解析
    public static final int QUESTION_PAGPER_WAY = 0; // 每周一做
    public static final int QUESTION_PAGPER_WAY_RESOLVE = 1; // 每周一解

    public static final int QUESTION_SOURCE_TT = 1; //顶部Tab跳转
    public static final int QUESTION_SOURCE_MKLX = 2; //快速练习跳转
    public static final int QUESTION_SOURCE_CNST = 3; //刻意练习跳转
    /**
     * No source is numbered 4, so the values jump from 3 to 5.
     */
    public static final int QUESTION_SOURCE_PLAN  = 5; //学习计划跳转
    public static final int QUESTION_SOURCE_SZCY  = 6; //模块随机抽取20道
    public static final int QUESTION_SOURCE_MF  = 7;   //每日做题


    // 刻意练习每周一做页面解析部分参数
    public static final int QUESTION_LIMIT_STIMULATE = 1;
    //交换类型
    public static final int INTEGRAL_EXCHANGE = 13; //积分交换
    public static final int INTEGRAL_EXCHANGE_RECORDS = 14; //积分交换记录
    //专业类型
    public static final int RANK_ALL = 0;           //全部
    public static final int RANK_YYLJ = 1;          //语言理解与表达
    public static final int RANK_PDTL = 2;          //判断推理
    public static final int RANK_SLGX = 3;          //数量关系
    public static final int RANK_ZLFX = 4;          //资料分析
    /**
     * The ranks jump from 4 to 13 and the codes below continue at 14 to 17, so the values are not
     * contiguous; an array indexed by rank would need 18 slots.
     */
    public static final int RANK_CSPD = 13;          //常识判断


    public static final int RANK_ZYJH = 14;
    public static final int RANK_SZST= 15;
    public static final int RANK_ZZLL = 16;
    public static final int RANK_ZYHY = 17;
    //商品订单来源
    public static final int ORDER_SOURCE_TYPE_NORMAL = 0;
    public static final int ORDER_SOURCE_TYPE_GROUP = 1;
    public static final int ORDER_SOURCE_TYPE_BARGAIN = 2;
    public static final int ORDER_SOURCE_TYPE_PROMOTION = 3;
    public static final int ORDER_SOURCE_TYPE_QUESTION = 4;
    public static final int ORDER_SOURCE_TYPE_SALE = 5;
    /**
     * Order sources run 0 to 5 and then 8, leaving 6 and 7 unused.
     */
    public static final int ORDER_SOURCE_TYPE__Cart = 8;
    // 商品活动分类1-特价活动，2-拼团，3-砍价，4-助力
    public static final int GOODS_PROMOTION_TYPE_SALE = 1;
    /**
     * Promotion types number activities differently from order sources: group buying is 2 here but
     * ORDER_SOURCE_TYPE_GROUP is 1.
     */
    public static final int GOODS_PROMOTION_TYPE_GROUP = 2;
    public static final int GOODS_PROMOTION_TYPE_BARGAIN = 3;
    public static final int GOODS_PROMOTION_TYPE_HELP = 4;
    //商品活动状态， 0-活动中 1-结束
    public static final int GOODS_PROMOTION_STATUS_UNDERWAY = 0;
    public static final int GOODS_PROMOTION_STATUS_OVER = 1;
    //商品付费方式1-微信，2-支付宝，4-华为，5-oppo，6-荣耀
    public static final int GOODS_PAY_MODE_WECHART = 1;
    public static final int GOODS_PAY_MODE_ALI = 2;
    /**
     * No pay mode is numbered 3, so the values are 1, 2 and 4 to 6.
     */
    public static final int GOODS_PAY_MODE_HW = 4;
    public static final int GOODS_PAY_MODE_OPPO = 5;
    public static final int GOODS_PAY_MODE_HONOR = 6;

    public static final int DOWNLOAD_FILE_TYPE = 1;


}
