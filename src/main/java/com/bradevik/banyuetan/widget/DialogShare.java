/*
 * Shows a dialog anchored to the bottom of the screen. From it the user can share content through
 * ShareManager, open a share poster, switch the WebView between night and day, resize the
 * WebView's font and bookmark the article in a local database. showType decides in initView which
 * buttons are hidden, and it also labels the analytics event sent after a successful share. Each
 * click closes the dialog first and is then dispatched by view id in onClick. show() reloads the
 * user, the settings and the bookmark state through dialogViewState, and collectWeb and
 * setSkinCutMode read those values later. createShareBean and the four-argument startUmengShare
 * are static and need no instance.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.centran.greendao.gen.ArticleCollectDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.activity.LoginActivity;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.entity.SharedBean;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.ArticleCollect;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.manager.ShareManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.HtmlUtil;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享弹窗
 */
public class DialogShare implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Button item_handouts, item_weChat, item_wefriends, item_qq, item_qqzone, item_weibo, item_bill, item_skin, item_collection, item_cancel;
    private SeekBar mSeekBar;
    private LinearLayout shareMuenLaout;
    private DialogBill dialogBill;
    private View fontSetLayout;
    private Activity activity;
    private NewsInfo newsInfo;
    private int showType;
    private WebView mWebView;
    /**
     * Tells collectWeb whether to delete or insert. dialogViewState sets it from a database query
     * and collectWeb updates it. It stays false when no user is logged in.
     */
    private boolean isCollection = false;
    private CommonDaoUtils<ArticleCollect> contentUtil;
    /**
     * Cached by dialogViewState, so it is only set after show(). collectWeb reads its user id.
     */
    private UserInfo userInfo;
    /**
     * Loaded in dialogViewState and possibly null. setSkinCutMode and chooseFont create a new
     * SetUpInfo when it is null.
     */
    private SetUpInfo setUpInfo;
    private SharedBean sharedBean;
    private final DialogView shareDialogView;
    /**
     * Only the six-argument constructor sets it, so it is 0 otherwise. The handouts button posts
     * it with event code 1048.
     */
    private int position;

    /**
     * @param activity
     * @param sharedBean 分享内容实体
     * @param newsInfo   新闻实体
     * @param showType   1:品牌工程首页 2:新闻详情页 3:课程讲义分享 4:课程讲义分享（带下载功能）
     * @param wv         前端展示的WebView
     */
    public DialogShare(Activity activity, SharedBean sharedBean, NewsInfo newsInfo, int showType, WebView wv) {
        // The dialog view must be inflated before initView, which looks up every button inside it.
        // initView must run before initListener, which attaches click handlers to those buttons.
        shareDialogView = DialogManager.getInstance().initView(activity, R.layout.dialog_share_news_item, Gravity.BOTTOM);
        this.sharedBean = sharedBean;
        this.activity = activity;
        this.newsInfo = newsInfo;
        this.showType = showType;
        this.mWebView = wv;
        initView();
        initData();
        initListener();
    }

    public DialogShare(int position, Activity activity, SharedBean sharedBean, NewsInfo newsInfo, int showType, WebView wv) {
        // Same setup as the other constructor, plus the position that the handouts button sends.
        shareDialogView = DialogManager.getInstance().initView(activity, R.layout.dialog_share_news_item, Gravity.BOTTOM);
        this.position = position;
        this.sharedBean = sharedBean;
        this.activity = activity;
        this.newsInfo = newsInfo;
        this.showType = showType;
        this.mWebView = wv;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        item_handouts = shareDialogView.findViewById(R.id.dialog_share_item_handouts_bt);
        item_weChat = shareDialogView.findViewById(R.id.dialog_share_item_wechat_bt);
        item_wefriends = shareDialogView.findViewById(R.id.dialog_share_item_wefriends_bt);
        item_qq = shareDialogView.findViewById(R.id.dialog_share_item_qq_bt);
        item_qqzone = shareDialogView.findViewById(R.id.dialog_share_item_qqzone_bt);
        item_bill = shareDialogView.findViewById(R.id.dialog_share_item_bill_bt);
        item_weibo = shareDialogView.findViewById(R.id.dialog_share_item_weibo_bt);
        fontSetLayout = shareDialogView.findViewById(R.id.fontSetLayout);
        item_skin = shareDialogView.findViewById(R.id.dialog_share_item_skin_cut_bt);
        item_collection = shareDialogView.findViewById(R.id.dialog_share_item_collection_bt);
        item_cancel = shareDialogView.findViewById(R.id.dialog_share_item_cancel_bt);
        shareMuenLaout = shareDialogView.findViewById(R.id.shareMuenLaout);
        // showType 1 hides font settings, skin and collection. showType 3 also hides four share
        // targets. showType 4 shows handouts as well. Showtype 2 or any other value keeps the
        // layout's defaults.
        if (showType == 1) {//品牌工程首页
            fontSetLayout.setVisibility(View.INVISIBLE);
            item_skin.setVisibility(View.INVISIBLE);
            item_collection.setVisibility(View.INVISIBLE);
        } else if (showType == 3) {//分享课程
            item_wefriends.setVisibility(View.INVISIBLE);
            item_qq.setVisibility(View.INVISIBLE);
            item_qqzone.setVisibility(View.INVISIBLE);
            item_weibo.setVisibility(View.INVISIBLE);
            fontSetLayout.setVisibility(View.INVISIBLE);
            item_skin.setVisibility(View.INVISIBLE);
            item_collection.setVisibility(View.INVISIBLE);
        } else if (showType == 4) {//分享课程
            item_handouts.setVisibility(View.VISIBLE);
            // GONE removes this button's slot from the layout, while INVISIBLE keeps the space of
            // the hidden buttons.
            item_wefriends.setVisibility(View.GONE);
            item_qq.setVisibility(View.INVISIBLE);
            item_qqzone.setVisibility(View.INVISIBLE);
            item_weibo.setVisibility(View.INVISIBLE);
            fontSetLayout.setVisibility(View.INVISIBLE);
            item_skin.setVisibility(View.INVISIBLE);
            item_collection.setVisibility(View.INVISIBLE);
        }
        mSeekBar = shareDialogView.findViewById(R.id.seek_bar);
        // The bar reopens at the font_mode step saved by chooseFont. Because the listener is
        // attached after setProgress, this initial value does not call chooseFont or run a page
        // script.
        int style = Tools.getBytParamInt("font_mode");
        mSeekBar.setProgress(style);
        mSeekBar.setOnSeekBarChangeListener(this);
        // newsInfo must not be null here. With no list image the poster button is removed and
        // three spacers are appended to shareMuenLaout instead of two.
        if (TextUtils.isEmpty(newsInfo.getImgUrlForList())) {
            item_bill.setVisibility(View.GONE);
            addSpaceView(3);
        } else {
            addSpaceView(2);
        }
    }

    /**
     * Each spacer has width 0, height 2 pixels and weight 1, so it takes an equal share of the
     * free space alongside the other weighted children.
     */
    private void addSpaceView(int count) {
        for (int i = 0; i < count; i++) {
            View view = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 2);
            params.weight = 1f;
            shareMuenLaout.addView(view, params);
        }
    }

    private void initData() {
        // Used for the bookmark query in dialogViewState and for the insert and delete in
        // collectWeb.
        contentUtil = DaoUtilsStore.getInstance().getArticleCollectDaoUtils();
    }

    private void initListener() {
        item_handouts.setOnClickListener(this);
        item_weChat.setOnClickListener(this);
        item_wefriends.setOnClickListener(this);
        item_qq.setOnClickListener(this);
        item_qqzone.setOnClickListener(this);
        item_weibo.setOnClickListener(this);
        item_skin.setOnClickListener(this);
        item_collection.setOnClickListener(this);
        item_cancel.setOnClickListener(this);
        item_bill.setOnClickListener(this);
    }

    public void show() {
        // The skin label and the bookmark state are refreshed on every show, so they follow
        // settings or login changes made since the last show.
        dialogViewState();
        DialogManager.getInstance().show(shareDialogView);
    }

    public void hide() {
        DialogManager.getInstance().hide(shareDialogView);
    }

    public void setCancelable(boolean isCancel) {
        shareDialogView.setCancelable(isCancel);
    }

    @Override
    public void onClick(View v) {
        // Every action, including the poster and the login jump, runs with this dialog closed. The
        // cancel branch calls hide again.
        hide();
        if (v.getId() == R.id.dialog_share_item_wechat_bt) {
            startUmengShare(SHARE_MEDIA.WEIXIN);

        } else if (v.getId() == R.id.dialog_share_item_wefriends_bt) {
            startUmengShare(SHARE_MEDIA.WEIXIN_CIRCLE);

        } else if (v.getId() == R.id.dialog_share_item_qq_bt) {
            startUmengShare(SHARE_MEDIA.QQ);

        } else if (v.getId() == R.id.dialog_share_item_qqzone_bt) {
            startUmengShare(SHARE_MEDIA.QZONE);

        } else if (v.getId() == R.id.dialog_share_item_weibo_bt) {
            startUmengShare(SHARE_MEDIA.SINA);

        } else if (v.getId() == R.id.dialog_share_item_bill_bt) {
            // The poster dialog is built on the first tap and reused afterwards.
            if (dialogBill == null) {
                dialogBill = new DialogBill(activity, mWebView, newsInfo, showType);
                dialogBill.setCancelable(true);
            }
            dialogBill.show();

        } else if (v.getId() == R.id.dialog_share_item_skin_cut_bt) {
            setSkinCutMode();

        } else if (v.getId() == R.id.dialog_share_item_collection_bt) {
            // Login is checked live here. A logged-out user is sent to LoginActivity and nothing
            // is saved.
            if (UserManager.Instance().getUserInfo() != null) {
                collectWeb();
            } else {
                JumpUtils.goNext(activity, LoginActivity.class, false);
            }
        } else if (v.getId() == R.id.dialog_share_item_cancel_bt) {
            hide();
        } else if (v.getId() == R.id.dialog_share_item_handouts_bt) {
            // Posts event code 1048 carrying the stored position. What happens next is decided by
            // whoever handles that code.
            EventBusUtils.post(new EventMessage<>(1048, position));
        }
    }

    public void startUmengShare(SHARE_MEDIA shareMedia) {
        // Shares the bean given to the constructor. A null bean makes the static overload return
        // without sharing.
        startUmengShare(activity, sharedBean, showType, shareMedia);
    }

    /**
     * Takes the title and the html URL from newsInfo and uses a fixed description. The image is
     * the first entry of the comma-separated list, so "a.jpg,b.jpg" gives a.jpg; when the list is
     * empty a bundled logo path is used. Tools.getSourceUrl turns the image path and the html URL
     * into full URLs.
     */
    public static SharedBean createShareBean(Activity activity, NewsInfo newsInfo) {
        SharedBean sharedBean = new SharedBean();
        sharedBean.setTitle(newsInfo.getTitle());
        sharedBean.setDescription("半月谈客户端");
        if (!StringUtils.isEmpty(newsInfo.getImgUrlForList())) {
            String[] array = newsInfo.getImgUrlForList().split(",");
            UMImage image = new UMImage(activity, Tools.getSourceUrl(array[0]));
            sharedBean.setUmImage(image);
        } else {
            UMImage image = new UMImage(activity, Tools.getSourceUrl("source/image/logo/um_share_logo.png"));
            sharedBean.setUmImage(image);
        }
        sharedBean.setSharedUrl(Tools.getSourceUrl(newsInfo.getHtmlUrl()));
        return sharedBean;
    }

    public static void startUmengShare(final Activity activity, final SharedBean sharedBean, final int showType, SHARE_MEDIA shareMedia) {
        // HTML entities in the description are decoded and written back into the bean, so the
        // caller's bean is changed, and each later call decodes the result again.
        if (sharedBean == null) return;
        String content = sharedBean.getDescription();
        LogUtils.e(content);
        content = HtmlUtil.htmlDecode(content);
        LogUtils.e(content);
        sharedBean.setDescription(content);
        ShareManager.Instance().share(activity, sharedBean, shareMedia, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.e("分享开始");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // On success an analytics event is sent. Its user id is the current user's id, or
                // an empty string when no one is logged in. showType maps 1, 2, 3 and 4 to the
                // four content labels and any other value to an empty label, while the raw number
                // goes into ContentID, so 3 becomes "3".
                Map<String, Object> map = new HashMap<>();
                UserInfo userInfo = UserManager.Instance().getUserInfo();
                if (userInfo != null) {
                    map.put("Um_Key_UserID", userInfo.getUserId() + "");
                } else {
                    map.put("Um_Key_UserID", "");
                }
                String name = "";
                if (showType == 1) {
                    name = "品牌工程首页";
                } else if (showType == 3) {
                    name = "分享课程讲义";
                } else if (showType == 4) {
                    name = "分享课程讲义(带下载功能)";
                } else if (showType == 2) {
                    name = "新闻详情页";
                }
                map.put("Um_Key_ContentName", name);
                map.put("Um_Key_ContentID", showType + "");
                map.put("UM_Key_CourseName", sharedBean.getTitle());
                MobclickAgent.onEventObject(activity, "Um_Event_ContentShare", map);

                UIHelper.showToast("分享成功!");
                LogUtils.e("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Failure and cancel only show a toast and log; no analytics event is sent.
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

    private void dialogViewState() {
        setUpInfo = SetUpManager.Instance().getSetUpInfo();
        userInfo = UserManager.Instance().getUserInfo();

        // A background style of 1, or missing settings, counts as day, so the button offers night
        // mode. Any other style makes it offer day mode.
        if (setUpInfo != null && setUpInfo.getBackGroundStyle() != 1) {
            item_skin.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_rjms, 0, 0);
            item_skin.setText("日间模式");
        } else {
            item_skin.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_yjms, 0, 0);
            item_skin.setText("夜间模式");
        }
        // With the DAO, the news and a user all present, one or more rows matching this user id
        // and article id mean the article is bookmarked. Otherwise the previous isCollection value
        // is shown unchanged.
        if (contentUtil != null && newsInfo != null && userInfo != null) {
            long articleId = newsInfo.getId();
            int userId = userInfo.getUserId();
            List<ArticleCollect> queries = contentUtil.queryByQueryBuilder(ArticleCollectDao.Properties.User_id.eq(userId), ArticleCollectDao.Properties.Article_id.eq(articleId));
            isCollection = queries.size() != 0;
            item_collection.setSelected(isCollection);
        } else {
            item_collection.setSelected(isCollection);
        }
    }

    /**
     * Relies on userInfo having been cached by show(). When the article is bookmarked the row is
     * deleted; otherwise the whole NewsInfo is stored as Gson JSON, with the article id as a
     * string.
     */
    private void collectWeb() {
        if (isCollection) {
            // The delete matches on both the user and the article id, so only this user's
            // collection of this article is removed.
            contentUtil.deleteContentByQueryBuilder(ArticleCollectDao.Properties.User_id.eq(userInfo.getUserId()), ArticleCollectDao.Properties.Article_id.eq(newsInfo.getId()));
            item_collection.setSelected(false);
            UIHelper.showToast("取消收藏");
        } else {
            boolean insertSuccess;
            Gson gson = new Gson();
            String json = gson.toJson(newsInfo);
            insertSuccess = contentUtil.insert(new ArticleCollect(null, newsInfo.getId() + "", userInfo.getUserId(), json));
            if (insertSuccess) {
                UIHelper.showToast("收藏成功");
                Map<String, Object> map = new HashMap<>();
                map.put("Um_Key_ContentID", newsInfo.getId() + "");
                map.put("Um_Key_ContentCategory", "时政");
                // The current user is read again for the analytics map instead of the cached
                // userInfo.
                userInfo = UserManager.Instance().getUserInfo();
                if (userInfo != null) {
                    map.put("Um_Key_UserID", userInfo.getUserId() + "");
                } else {
                    map.put("Um_Key_UserID", "");
                }
                MobclickAgent.onEventObject(activity, "Um_Event_ContentFavorite", map);
            } else {
                UIHelper.showToast("收藏失败");
            }
            // The button and isCollection follow the insert result, so a failed insert leaves the
            // article not bookmarked.
            item_collection.setSelected(insertSuccess);
            isCollection = insertSuccess;
        }
        // Event 1006 is posted after a removal and after any insert attempt, including a failed
        // one.
        EventBusUtils.post(new EventMessage<>(1006));
    }

    /**
     * 设置/取消夜间模式
     */
    private void setSkinCutMode() {
        // Style 1 runs the page's dark() and the activity's dark() and then saves 2. Any other
        // value runs light() and saves 1, so 2 gives light and stores 1.
        if (setUpInfo == null) setUpInfo = new SetUpInfo();
        if (setUpInfo.getBackGroundStyle() == 1) {
            mWebView.loadUrl("javascript:dark()");
            dark();
        } else {
            mWebView.loadUrl("javascript:light()");
            light();
        }
        setUpInfo.setBackGroundStyle(setUpInfo.getBackGroundStyle() == 1 ? 2 : 1);
        SetUpManager.Instance().setSetUpInfo(setUpInfo);
    }

    public void dark() {
        // Only a BaseActivity has its theme changed; for other activities only the WebView script
        // runs.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dark();
        }
    }

    public void light() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).light();
        }
    }

    /**
     * Five seek-bar positions in steps of 20. getProgressByFontType(2) returns 40, and a fontType
     * outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private final int progress_font_small = 0;
    private final int progress_font_standard = 20;
    private final int progress_font_big = 40;
    private final int progress_font_huge = 60;
    private final int progress_font_super_huge = 80;

    public int getProgressByFontType(int fontType) {
        int[] fontTypeArr = new int[]{progress_font_small, progress_font_standard,
                progress_font_big, progress_font_huge, progress_font_super_huge};
        return fontTypeArr[fontType];
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.i("onProgressChanged:" + progress);
        chooseFont(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    private void chooseFont(int fontSize) {
        // Progress 0, 1 and 2 pick the small, standard and large page scripts, and any other
        // value, such as 3 or 40, picks xl. The raw progress is saved as font_mode for initView.
        // The settings store progress plus one, so 0 becomes 1, which is the 1 to 4 scale that
        // DialogUpdateFont reads.
        if (fontSize == 0) {
            //小
            mWebView.loadUrl("javascript:s()");
        } else if (fontSize == 1) {
            //标准
            mWebView.loadUrl("javascript:m()");
        } else if (fontSize == 2) {
            //大
            mWebView.loadUrl("javascript:l()");
        } else {
            mWebView.loadUrl("javascript:xl()");
        }
        Tools.updateBytSp("font_mode", fontSize);
        if (this.setUpInfo == null) {
            this.setUpInfo = new SetUpInfo();
        }
        setUpInfo.setFontSize(fontSize + 1);
        SetUpManager.Instance().setSetUpInfo(setUpInfo);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Once the drag ends, the bar's current progress is written back to it.
        int end = mSeekBar.getProgress();
        int roundDown = Math.round(end);
        mSeekBar.setProgress(roundDown);
    }
}
