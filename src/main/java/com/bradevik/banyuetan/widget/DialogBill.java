/*
 * Shows a share-poster dialog for a news item: a poster view holding the item's title, its
 * formatted start date, its list image and a QR code of its page URL, plus buttons to save or
 * share the poster. The constructor inflates the layout and then calls initView, initData and
 * initListener in that order, because each step uses fields set by the one before. Every button
 * tap first hides the dialog. Share buttons capture rootBillLayout as a bitmap and hand it to
 * ShareManager with a Umeng listener, and the handouts button saves that capture as a picture
 * file. The static startUmengShare can run without an instance and reports a successful share as a
 * Umeng analytics event.
 */
package com.bradevik.banyuetan.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.entity.NewsInfo;
import com.bradevik.banyuetan.entity.UserInfo;
import com.bradevik.banyuetan.manager.DialogManager;
import com.bradevik.banyuetan.manager.ShareManager;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.utils.DateUtil;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.PhotoBitmapUtils;
import com.bradevik.banyuetan.utils.ToastUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享宣传海报
 */

public class DialogBill implements View.OnClickListener {

    private Activity context;
    private  WebView mWebView;
    private final DialogView updateFonDialogView;
    private Button item_handouts;
    private Button item_weChat;
    private Button item_skin;
    private Button item_wefriends;
    private Button item_qqzone;
    private Button item_qq;
    private Button item_weibo;
    private Button item_collection;
    private Button item_bill;
    private View item_cancel;
    private NewsInfo newsInfo;
    /**
     * Selects the content name reported to analytics; it is passed unchanged to the static
     * startUmengShare.
     */
    private int showType=0;//显示类型

    public DialogBill(Activity context, WebView webView, NewsInfo newsInfo,int showType) {
        updateFonDialogView = DialogManager.getInstance().initView(context, R.layout.share_bill_layout);
        mWebView = webView;
        this.newsInfo=newsInfo;
        this.context=context;
        this.showType=showType;
        initView();
        initData();
        initListener();
    }

    /**
     * The poster area, captured as a bitmap both for saving and for sharing, so what is drawn
     * inside it is exactly what is saved or shared.
     */
    private View rootBillLayout;
    private TextView txtTitle,txtDate;
    private ImageView imgCode,newsImg;
    /**
     * 初始化控件
     */
    private void initView() {
        rootBillLayout = updateFonDialogView.findViewById(R.id.rootBillLayout);
        txtTitle=(TextView)updateFonDialogView.findViewById(R.id.txtTitle);
        txtDate=(TextView)updateFonDialogView.findViewById(R.id.txtDate);
        imgCode=(ImageView)updateFonDialogView.findViewById(R.id.code);

        newsImg=(ImageView)updateFonDialogView.findViewById(R.id.newsImg);

        item_handouts = (Button) updateFonDialogView.findViewById(R.id.dialog_share_item_handouts_bt);
        item_weChat = (Button) updateFonDialogView.findViewById(R.id.dialog_share_item_wechat_bt);
        item_wefriends = (Button) updateFonDialogView.findViewById(R.id.dialog_share_item_wefriends_bt);
        item_qq = (Button) updateFonDialogView.findViewById(R.id.dialog_share_item_qq_bt);
        item_weibo = (Button) updateFonDialogView.findViewById(R.id.dialog_share_item_weibo_bt);
        item_cancel = updateFonDialogView.findViewById(R.id.dialog_share_item_cancel_bt);
    }

    private void initData() {
        txtTitle.setText(newsInfo.getTitle());
        // The start time is passed to Date as milliseconds since the epoch and formatted as year,
        // month and day with Chinese unit characters.
        txtDate.setText(DateUtil.dateToString(new Date(newsInfo.getStartTime()),"yyyy年MM月dd日"));
        //newsImg
        GlideHelper.loadBitmap(context, Tools.getSourceUrl(newsInfo.getImgUrlForList()), newsImg, GlideHelper.getSZLargeImgOptions());
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Encodes the page URL as a QR code 90 dp square, converted to pixels; if encoding
            // throws WriterException, the stack trace is printed and imgCode stays empty.
            BitMatrix bitMatrix = multiFormatWriter.encode(Tools.getSourceUrl(newsInfo.getHtmlUrl()), BarcodeFormat.QR_CODE, Tools.dp2px(90), Tools.dp2px(90));
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imgCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        item_handouts.setOnClickListener(this);
        item_weChat.setOnClickListener(this);
        item_wefriends.setOnClickListener(this);
        item_qq.setOnClickListener(this);
        item_weibo.setOnClickListener(this);
        item_cancel.setOnClickListener(this);
    }



    public void show() {
        DialogManager.getInstance().show(updateFonDialogView);

    }

    public void setCancelable(boolean can){
        updateFonDialogView.setCancelable(can);
    }

    public void hide() {
        DialogManager.getInstance().hide(updateFonDialogView);
    }

    @Override
    public void onClick(View view) {
        // hide runs before any branch, so the dialog closes on every tap, cancel included.
        hide();
        // Each share button maps to one SHARE_MEDIA target: WeChat chat, WeChat moments, QQ, QZone
        // or Sina Weibo.
        if(view.getId()==R.id.dialog_share_item_wechat_bt){

            startUmengShare(SHARE_MEDIA.WEIXIN);

        }else if(view.getId()==R.id.dialog_share_item_wefriends_bt){//微信朋友圈
            startUmengShare(SHARE_MEDIA.WEIXIN_CIRCLE);


        }else if(view.getId()==R.id.dialog_share_item_qq_bt){
            startUmengShare(SHARE_MEDIA.QQ);

        }else if(view.getId()==R.id.dialog_share_item_qqzone_bt){
            startUmengShare(SHARE_MEDIA.QZONE);

        }else if(view.getId()==R.id.dialog_share_item_weibo_bt){
            startUmengShare(SHARE_MEDIA.SINA);

        } else if(view.getId()==R.id.dialog_share_item_cancel_bt){
            hide();
        }else if(view.getId()==R.id.dialog_share_item_handouts_bt){
            // The handouts button saves the poster locally instead of sharing it.
            downLoad();
        }
    }

    /**
     * 下载到本地
     */
    public void downLoad() {
        // The toast appears only when savePictureReturnFileInfo returns non-null; the result, null
        // or not, is logged either way.
        final Bitmap bitmap = Tools.captureView(rootBillLayout);
        File file = new File(PhotoBitmapUtils.getPictureDir(), PhotoBitmapUtils.getPhotoFilename());
        PhotoBitmapUtils.FileInfo fileInfo = PhotoBitmapUtils.savePictureReturnFileInfo(context,bitmap, file);
        if(fileInfo!=null){
            ToastUtils.show(context,"海报图片保存成功");
        }
        LogUtils.i("海报图片保存:" + fileInfo);

    }

    /**
     * Instance form: captures the current poster and delegates with this dialog's showType and the
     * news title.
     */
    public void startUmengShare(SHARE_MEDIA media){
        Bitmap bitmap = Tools.captureView(rootBillLayout);
        startUmengShare(context,bitmap, showType, media,newsInfo.getTitle());
    }

    public static void startUmengShare(Activity context, Bitmap bitmap,int showType,SHARE_MEDIA media,String title){
        ShareManager.Instance().shareBitmap(context, bitmap,media, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.e("分享开始");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // On success, builds the analytics map. The user id is sent as a string, and as an
                // empty string when UserManager has no user.
                Map<String, Object> map = new HashMap<>();
                UserInfo userInfo = UserManager.Instance().getUserInfo();
                if (userInfo!=null){
                    map.put("Um_Key_UserID",userInfo.getUserId() + "");//用户ID
                }else {
                    map.put("Um_Key_UserID","");//用户ID
                }
                // showType 1, 2, 3 and 4 each pick a fixed content name and any other value
                // reports an empty name, while Um_Key_ContentID always carries the raw showType;
                // for example, 3 sends "3" with the course-handout name.
                map.put("Um_Key_ContentName", showType == 1? "品牌工程首页":showType==3?"分享课程讲义":showType==4?"分享课程讲义(带下载功能)":showType==2?"新闻详情页":"");//内容名称
                map.put("Um_Key_ContentID", showType + "");//内容ID
                map.put("UM_Key_CourseName",title);//课程名称
                MobclickAgent.onEventObject(context,"Um_Event_ContentShare",map);
                UIHelper.showToast("分享成功!");
                LogUtils.e("分享成功");

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Errors and cancels only toast and log; no analytics event is sent for them.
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
