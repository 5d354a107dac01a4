/*
 * Shows a web page from the "webUrl" extra in a WebView, with the header text taken from "title".
 * The "type" extra picks extra work. For "1", the user's message list is requested from the
 * presenter; the finMyMessageListInfo callback sorts it by creation time and mirrors it into the
 * local PushMessage table, marking the message whose id is in "messageId" as read. For "2",
 * storage and then audio-recording permissions are requested. initData reads every extra before
 * calling initWebView, so loadUrl runs with the final settings and clients in place.
 */
package com.bradevik.banyuetan.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.centran.greendao.gen.PushMessageDao;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.MyMessageInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.greendao.entity.PushMessage;
import com.bradevik.banyuetan.greendao.utils.CommonDaoUtils;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.MyMessagePresenter;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.HtmlUtils;
import com.bradevik.banyuetan.utils.PaxWebChromeClient;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.WebViewUtils;
import com.bradevik.banyuetan.utils.webView.JsInteraction;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.view.IMyMessageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NormalWebActivity extends BaseActivity<IMyMessageView, MyMessagePresenter> implements IMyMessageView, WebViewClientImpl.WebViewFinishListener {
    private ImageButton leftIb;
    private TextView headerTv;
    private WebView mWebView;
    private String webUrl;
    private PaxWebChromeClient chromeClient;
    private UserInfo userInfo;
    private CommonDaoUtils<PushMessage> pushMessageCommonDaoUtils;
    private ProgressBar progressBar;
    /**
     * Both defaults are overwritten in initData by intent extras, which may be null when the
     * caller did not supply them.
     */
    private String type = "0";
    private String messageId = "0";
    /**
     * One request code serves both the audio and the storage requests, and
     * onRequestPermissionsResult filters results on it.
     */
    private int permissionRequestCode = 1001;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_normal_web);
        WebViewUtils.assistActivity(this);
    }

    @Override
    protected void initViews() {
        leftIb = findViewById(R.id.header_layout_left_operate_ib);
        headerTv = findViewById(R.id.header_layout_content_tv);
        progressBar = findViewById(R.id.pro_web_view_pb);
        mWebView = findViewById(R.id.pro_web_view_wv);
        addStatusBar(false);
    }

    @Override
    protected void initData() {
        userInfo = UserManager.Instance().getUserInfo();
        leftIb.setImageResource(R.mipmap.btn_back_new);
        Intent intentThat = super.getIntent();
        webUrl = intentThat.getStringExtra("webUrl");
        messageId = intentThat.getStringExtra("messageId");
        type = intentThat.getStringExtra("type");
        if (type != null) {
            if (type.equals("1")) {
                // The DAO is obtained only on this path, and the presenter request issued here is
                // the one whose callback leads to insertPushMessage, which needs the DAO.
                pushMessageCommonDaoUtils = DaoUtilsStore.getInstance().getPushMessageCommonDaoUtils();
                mPresenter.finMyMessageListInfo();
                headerTv.setText(getIntent().getStringExtra("title"));
            } else if (type.equals("2")) {
                headerTv.setText(getIntent().getStringExtra("title"));
                // In allow(), RECORD_AUDIO is requested only if it is not already granted.
                // notAllow() asks for storage instead, using the same request code.
                checkPermisssSDCard(new IPermiss() {
                    @Override
                    public void allow() {
                        //验证是否许可权限
                        if (!checkPermissions(Manifest.permission.RECORD_AUDIO)) {
                            String[] permissions = {Manifest.permission.RECORD_AUDIO};
                            //申请权限
                            requestPermission(permissions, "请开启半月谈的录音功能,以便使用播放录音功能", permissionRequestCode);
                        }
                    }

                    @Override
                    public void notAllow() {
                        requestSDPermission("请开启半月谈的存储权限,以便使用录音功能", permissionRequestCode);
                    }
                });
            } else {
                headerTv.setText(getIntent().getStringExtra("title"));
            }
        } else {
            headerTv.setText(getIntent().getStringExtra("title"));
        }
        initWebView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts entries equal to -1, which is PackageManager.PERMISSION_DENIED. For example,
        // grantResults {0, -1} gives a count of 1 and shows the toast. An empty array skips the
        // check, and super is always called.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            int countNumber = 0;
            for (int i : grantResults) {
                if (i == -1) {
                    countNumber++;
                }
            }
            if (countNumber != 0) {
                UIHelper.showToast("权限被禁止");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Converts each server message into a PushMessage with HTML stripped from its content; isRead
     * is 1 only for the message whose id equals messageId. Rows are written only for a logged-in
     * user. A message with no stored row for this user is inserted, and an existing row is updated
     * only when the new copy is marked read. For example, with messageId "7" and server ids 5 and
     * 7, a new 5 is inserted unread, and 7 is either inserted as read or its stored row is set to
     * read.
     */
    private void insertPushMessage(List<MyMessageInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            PushMessage pushMessage = new PushMessage();
            if (userInfo != null) {
                pushMessage.setUserId(userInfo.getUserId());
            }
            pushMessage.setMessageId(list.get(i).getMessageId());
            pushMessage.setContent(HtmlUtils.deleteHtml(list.get(i).getContent()));
            pushMessage.setCreatetime(list.get(i).getCreatetime());
            pushMessage.setHtmlurl(list.get(i).getHtmlurl());
            pushMessage.setTitle(list.get(i).getTitle());
            if (Integer.valueOf(messageId).intValue() == list.get(i).getMessageId()) {
                pushMessage.setIsRead(1);
            } else {
                pushMessage.setIsRead(0);
            }
            if (userInfo != null) {
                List<PushMessage> pushMessageList = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()), PushMessageDao.Properties.MessageId.eq(list.get(i).getMessageId()));
                if (pushMessageList != null) {
                    if (pushMessageList.size() == 0) {
                        pushMessageCommonDaoUtils.insert(pushMessage);
                    } else {
                        for (int j = 0; j < pushMessageList.size(); j++) {
                            if (pushMessageList.get(j).getUserId() == pushMessage.getUserId() && pushMessageList.get(j).getMessageId() == pushMessage.getMessageId() && pushMessage.getIsRead() == 1) {
                                pushMessageList.get(j).setIsRead(1);
                                pushMessageCommonDaoUtils.update(pushMessageList.get(j));
                                // Clearing the list drops its size to zero, so the loop ends after
                                // the first updated row.
                                pushMessageList.clear();
                            }
                        }
                    }
                }
            }
        }
        // The second pass sets to read any stored row for this user and messageId that is still
        // unread, whether or not the server list contained that id.
        if (userInfo != null) {
            List<PushMessage> pushMessageList = pushMessageCommonDaoUtils.queryByQueryBuilder(PushMessageDao.Properties.UserId.eq(userInfo.getUserId()), PushMessageDao.Properties.MessageId.eq(Integer.valueOf(messageId)));
            if (pushMessageList != null) {
                for (int j = 0; j < pushMessageList.size(); j++) {
                    if (pushMessageList.get(j).getUserId() == userInfo.getUserId() && pushMessageList.get(j).getMessageId() == Integer.valueOf(messageId).intValue() && pushMessageList.get(j).getIsRead() == 0) {
                        pushMessageList.get(j).setIsRead(1);
                        pushMessageCommonDaoUtils.update(pushMessageList.get(j));
                        pushMessageList.clear();
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        leftIb.setOnClickListener(new ClickListener());
    }

    @Override
    public MyMessagePresenter createPresenter() {
        return new MyMessagePresenter(this);
    }

    /**
     * Enables JavaScript, wide viewport with overview mode, no zoom, no cache (each load fetches
     * from the network), file access and mixed-content compatibility mode. The clients and the
     * script bridge are attached before loadUrl, so the first page load already goes through them.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //禁用横向滚动条和纵向滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        chromeClient = new PaxWebChromeClient(this);
        mWebView.setWebChromeClient(chromeClient);
        // Page scripts reach the JsInteraction object under the global name "javaCode".
        mWebView.addJavascriptInterface(new JsInteraction(this), "javaCode");
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to chromeClient regardless of requestCode, then to the base
        // class.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void findDataFail() {

    }

    @Override
    public void finMyMessageListInfo(List<MyMessageInfo> result) {
        // Sorting and storing happen only for a logged-in user, because insertPushMessage writes
        // rows keyed by userId.
        if (userInfo != null) {
            Collections.sort(result, new Comparator<MyMessageInfo>() {
                @Override
                public int compare(MyMessageInfo o1, MyMessageInfo o2) {

                    Date d1 = DateUtil.stringToDate(o1.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
                    Date d2 = DateUtil.stringToDate(o2.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
                    // Unparsable times sort first and ties between two of them count as equal. For
                    // example, d1 null and d2 valid gives -1; otherwise the order is ascending,
                    // oldest first.
                    if (d1 == null || d2 == null) {
                        return d1 == null ? (d2 == null ? 0 : -1) : 1;
                    }
                    return d1.compareTo(d2);
                }
            });
            insertPushMessage(result);
        }
    }

    @Override
    public void onPageFinished() {

    }
}
