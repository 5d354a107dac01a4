/*
 * Shows one points-store item in one of two modes chosen by the int extra "source". With 13 the
 * item is being offered: its detail is fetched with goodsDetail and the exchange button is shown.
 * With 14 it is a past exchange: the detail is fetched with getGoodsExchangeDetail and the
 * logistics button is shown. IntegralModel replies through onSuccess tagged with the request name;
 * detail replies store integralCommodityInfo, load its details URL into the WebView and fill the
 * header views. An EventBus message with code 1047 closes the screen.
 */
package com.bradevik.banyuetan.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.base.BasePresenter;
import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.BasicResponseC;
import com.bradevik.banyuetan.entity.DeliverDetail;
import com.bradevik.banyuetan.entity.IntegralCommodityInfo;
import com.bradevik.banyuetan.model.IntegralModel;
import com.bradevik.banyuetan.model.ResultCallBackC;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.utils.webView.WebViewClientImpl;
import com.bradevik.banyuetan.widget.DialogHint;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 积分兑换商品详情
 *
 */
public class ExchangeGoodsActivity extends BaseActivity<IBaseView,BasePresenter<IBaseView>> implements ResultCallBackC, WebViewClientImpl.WebViewFinishListener {
    private ImageButton mLeftOperate;
    private TextView mTvContent;
    private WebView mWebView;
    /**
     * One model serves every request; each call passes this activity as the ResultCallBackC that
     * receives the tagged response.
     */
    private IntegralModel model = new IntegralModel(this);
    private TextView tv_course_name,btnExchange,btnToWuliu,btnCopy,btnCopyCard;
    private TextView tv_integral,tv_shengyu,tv_duihuanma,tv_card;
    private ImageView imgInfo;
    private View virtualLayout,detailLayout,cardLayout,duihuanmalLayout,bottomLayout;
    /**
     * Only 13 and 14 trigger a request in initData; any other value loads nothing and leaves the
     * buttons as the layout defines them.
     */
    private int source;
    /**
     * Item or record id from the intent, used both for the detail request and for the logistics
     * request.
     */
    private String id;

    /**
     * Null until a detail response arrives; the exchange button checks it before use.
     */
    private IntegralCommodityInfo integralCommodityInfo;


    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.exchange_goods_act_layout);
    }

    @Override
    protected void initViews() {
        mLeftOperate = findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back_new);
        mTvContent = findViewById(R.id.header_layout_content_tv);
        mTvContent.setText("积分兑换");
        mWebView = findViewById(R.id.pro_web_view_wv);

        imgInfo = findViewById(R.id.imgInfo);
        tv_integral = findViewById(R.id.tv_integral);
        tv_shengyu = findViewById(R.id.tv_shengyu);
        tv_course_name = findViewById(R.id.tv_course_name);
        btnExchange = findViewById(R.id.btnExchange);
        btnToWuliu = findViewById(R.id.btnToWuliu);
        virtualLayout = findViewById(R.id.virtualLayout);
        detailLayout = findViewById(R.id.detailLayout);
        btnCopy = findViewById(R.id.btnCopy);
        btnCopyCard = findViewById(R.id.btnCopyCard);
        tv_card = findViewById(R.id.tv_card);
        tv_duihuanma = findViewById(R.id.tv_duihuanma);
        cardLayout = findViewById(R.id.cardLayout);
        duihuanmalLayout = findViewById(R.id.duihuanmalLayout);
        bottomLayout = findViewById(R.id.bottomLayout);

        // initWebView reads mWebView, so it must run after the view lookup above.
        initWebView();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        btnExchange.setOnClickListener(new ClickListener());
        btnToWuliu.setOnClickListener(new ClickListener());
        btnCopy.setOnClickListener(new ClickListener());
        btnCopyCard.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        switch (v.getId()){
            case R.id.btnExchange:
                // integralCommodityInfo is only set in onSuccess. Tapping before goodsDetail
                // returns does nothing.
                if (integralCommodityInfo == null){
                    break;
                }
                // With stock of 1 or more the order screen opens; at 0 a hint dialog is shown
                // instead.
                if (integralCommodityInfo.getRemaindernumber()>0){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("integral_Info",integralCommodityInfo);
                    // The whole item travels as a Serializable under "integral_Info" inside a
                    // bundle passed as "bundle".
                    JumpUtils.goNext(this, IntegralConfirmOrderActivity.class,"bundle",bundle,false);
                }else {
                    // The confirm callback adds no action beyond the dialog itself.
                    new DialogHint(this, "当前商品库存不足,无法兑换","知道了",new DialogHint.OnclickCallback() {
                        @Override
                        public void onConfirmClick() {

                        }
                    }).show();
                }
                break;
            case R.id.btnToWuliu:
                // String.valueOf on a String returns the same text, or "null" when id is null.
                model.goodsLogisticsInfo(String.valueOf(id),this);
                break;
            case R.id.btnCopy:
                // Copies the exchange code shown in tv_duihuanma. The toast appears whether or not
                // the clipboard service was obtained.
                ClipboardManager copy = (ClipboardManager) getSystemService(ExchangeGoodsActivity.CLIPBOARD_SERVICE);
                if (copy != null) {
                    copy.setText(tv_duihuanma.getText().toString().trim());
                }
                UIHelper.showToast("复制成功");
                break;
            case R.id.btnCopyCard:
                // Same as above for the card number shown in tv_card.
                ClipboardManager copy1 = (ClipboardManager) getSystemService(ExchangeGoodsActivity.CLIPBOARD_SERVICE);
                if (copy1 != null) {
                    copy1.setText(tv_card.getText().toString().trim());
                }
                UIHelper.showToast("复制成功");
                break;
        }
    }

    /**
     * Opens the delivery screen with the order number, courier name and tracking number under the
     * keys orderNum, deliverName and deliverNum, passed as "map"; null data shows a toast instead.
     */
    protected void openDeliver(DeliverDetail data){
        if (data != null){
            Map<String,String> map = new HashMap<>();
            map.put("orderNum",data.ordernum);
            map.put("deliverName",data.delivername);
            map.put("deliverNum",data.delivenum);
            JumpUtils.goNext(this, DeliverDetailActivity.class,"map",map,false);
        }else {
            UIHelper.showToast("物流信息为空");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        source = intent.getIntExtra("source",0);
        id = intent.getStringExtra("id");
        // The item passed in the intent fills the header at once, before goodsDetail replies;
        // updateUI skips it if the extra is absent. Offered items have no virtual-card section, so
        // virtualLayout is hidden.
        if (source == 13){
            model.goodsDetail(this,id,this);
            btnExchange.setVisibility(View.VISIBLE);
            IntegralCommodityInfo info = (IntegralCommodityInfo) intent.getSerializableExtra("integral_Info");
            updateUI(info);
            virtualLayout.setVisibility(View.GONE);
        }
        // Record mode shows only the server reply; which sections remain visible is decided in
        // onSuccess.
        if (source == 14){
            btnToWuliu.setVisibility(View.VISIBLE);
            model.getGoodsExchangeDetail(id,this);
        }
    }

    /**
     * Does nothing for null, which covers a missing intent extra.
     */
    protected void updateUI(IntegralCommodityInfo info){
        if (info != null){
            tv_course_name.setText(info.getPointsgoodsname());
            // The stock text is built by concatenation, e.g. a remainder of 3 gives "剩余3份".
            tv_shengyu.setText("剩余"+info.getRemaindernumber() + "份");
            tv_integral.setText(String.valueOf(info.getExchangepoints()));
            // The image corner rounding uses 5, while the record list uses 8.
            GlideHelper.loadBitmap(this,Tools.getSourceUrl(info.getImgurl()),imgInfo,GlideHelper.getFilletPortionOptions(this,5));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null){
            // Loads a blank page before clearing history so the old page is not what remains. The
            // view is detached from its parent before destroy, and the field is nulled so this
            // block runs only once.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除历史记录
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onSuccess(BasicResponseC response) {
        // Any code other than 200 shows the server's message and changes nothing on screen.
        if (response.getCode() == 200){
            String tag = response.getTag();
            switch (tag){
                case "goodsLogisticsInfo":
                    DeliverDetail result = (DeliverDetail) response.getResult();
                    openDeliver(result);
                    break;
                // Both detail replies share the loading path; only the record reply goes on to
                // adjust the sections below.
                case "goodsDetail":
                case "getGoodsExchangeDetail":
                    // Replaces the item taken from the intent, so later exchange taps use the
                    // server's stock figure.
                    integralCommodityInfo = (IntegralCommodityInfo) response.getResult();
                    String url = Tools.getSourceUrl(integralCommodityInfo.getDetails());
                    LogUtils.i("sourceUrl:"+url);
                    mWebView.loadUrl(url);
                    updateUI(integralCommodityInfo);
                    if ("getGoodsExchangeDetail".equals(tag)){
                        // A delivery flag other than 1 hides the bottom bar.
                        if (Objects.requireNonNull(integralCommodityInfo).getIsdeliver() != 1){
                            bottomLayout.setVisibility(View.GONE);
                        }

                        // Type 8 shows the card-number and code rows only for non-empty values and
                        // hides the detail section. Every other type hides the virtual section
                        // instead.
                        if (integralCommodityInfo.getGoodstype() == 8){
                            if (!TextUtils.isEmpty(integralCommodityInfo.getVirtualCode())){
                                tv_card.setText(String.valueOf(integralCommodityInfo.getVirtualCode()));
                                cardLayout.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(integralCommodityInfo.getVirtualPass())){
                                tv_duihuanma.setText(String.valueOf(integralCommodityInfo.getVirtualPass()));
                                duihuanmalLayout.setVisibility(View.VISIBLE);
                            }
                            detailLayout.setVisibility(View.GONE);
                        }else{
                            virtualLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }else{
            UIHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onFail(Throwable throwable, String errorMsg) {
        // The toast shows the throwable's message, not errorMsg.
        UIHelper.showToast(throwable.getMessage());
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Returning true subscribes the screen so onReceiveEvent receives messages.
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this screen calls IntegralModel directly.
        return null;
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//加载页面时，不走缓存，直接从网络重新拉取
        // JavaScript is on because the remote detail page is rendered with script enabled.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript and file access are on; mixed content handling for the remote detail page is
        // set below.
        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);

        //设置localStorage
        // 开启 DOM storage 功能
        //开启 database storage 功能

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSaveFormData(true);
        // Wide viewport together with overview mode scales the page to fit the view's width.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // MIXED_CONTENT_COMPATIBILITY_MODE lets http images load inside an https detail page but
        // blocks http scripts.
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebSettings.setBlockNetworkImage(false);
        // WebViewClientImpl receives this activity as its WebViewFinishListener, which is how
        // onPageFinished below is reached.
        mWebView.setWebViewClient(new WebViewClientImpl(this));//这里也可以选择不设置（使用原生）
    }

    @Override
    public void onPageFinished() {
        // Both specs are UNSPECIFIED with size 0, so the WebView measures itself to its content
        // size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mWebView.measure(w, h);
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        // Code 1047 is the only event that closes this screen; all others are ignored.
        if (event.getCode() == 1047){
            finish();
        }
    }
}
