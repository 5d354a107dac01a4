/*
 * Bridge object exposed to WebView JavaScript; each @JavascriptInterface method can be called from
 * page scripts, which the WebView runs on its own background thread. Display queries read the
 * stored settings from SetUpManager. Coupon, compact-card, purchase and redeem-code requests go to
 * JsInteractionPresenter, whose results return through findDataCallBack as a toast. Other calls
 * open ShareWebActivity or BigImageDialog on the hosting activity, or post event 1007 on the event
 * bus.
 */
package com.bradevik.banyuetan.utils.webView;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.banyuetan.activity.ShareWebActivity;
import com.bradevik.banyuetan.base.BaseMvpListener;
import com.bradevik.banyuetan.entity.Result;
import com.bradevik.banyuetan.entity.SetUpInfo;
import com.bradevik.banyuetan.manager.SetUpManager;
import com.bradevik.banyuetan.presenter.JsInteractionPresenter;
import com.bradevik.banyuetan.utils.StringUtils;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.eventbus.EventBusUtils;
import com.bradevik.banyuetan.utils.eventbus.EventMessage;
import com.bradevik.banyuetan.utils.log.LogUtils;
import com.bradevik.banyuetan.view.IJsInteractionView;
import com.bradevik.banyuetan.widget.BigImageDialog;

public class JsInteraction extends BaseMvpListener<IJsInteractionView, JsInteractionPresenter> implements IJsInteractionView {

    public JsInteraction(AppCompatActivity activity) {
        super(activity);
    }

    @JavascriptInterface
    public int findFontSize() {
        // Stored sizes 1 to 3 are returned unchanged and any other stored value maps to 4, so 0
        // and 5 both give 4; with no settings the result is 2.
        SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
        if (setUpInfo != null) {
            if (setUpInfo.getFontSize() == 1) {
                return 1;
            } else if (setUpInfo.getFontSize() == 2) {
                return 2;
            } else if (setUpInfo.getFontSize() == 3) {
                return 3;
            }
            return 4;
        }
        return 2;
    }

    @JavascriptInterface
    public int findBackGroundStyle() {
        // Only 1 keeps the default style; any other stored value, for example 0 or 3, maps to 2,
        // and missing settings give 1.
        SetUpInfo setUpInfo = SetUpManager.Instance().getSetUpInfo();
        if (setUpInfo != null) {
            if (setUpInfo.getBackGroundStyle() == 1) {//1是默认的
                return 1;
            } else {
                return 2;
            }
        }
        return 1;
    }

    @JavascriptInterface
    public void takeCoupon(String couponId) {
        // The presenter reports its outcome through findDataCallBack.
        mPresenter.receiveCoupon(true, couponId);
    }

    @JavascriptInterface
    public void doGetCompactCard(String couponId) {
        mPresenter.findCompactsCard(true, couponId);
    }

    @JavascriptInterface
    public void startShare(String data) {
        // startShare and startDisShare both pass the page's string unchanged as the "webUrl"
        // extra.
        Intent intent = new Intent(mActivity, ShareWebActivity.class);
        intent.putExtra("webUrl", data);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDisShare(String data) {
        Intent intent = new Intent(mActivity, ShareWebActivity.class);
        intent.putExtra("webUrl", data);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDisBuy(String data) {
        mPresenter.startDisBuy(true, data);
    }

    @JavascriptInterface
    public void openImage(String img, String imgUrl) {
        BigImageDialog dialogFragment = new BigImageDialog();
        Bundle bundle = new Bundle();
        // Only imgUrl reaches the dialog, under the key "imageUrl".
        bundle.putString("imageUrl", imgUrl);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(mActivity.getSupportFragmentManager(), "bigImageDialog");
    }

    @JavascriptInterface
    public void startRedeemCode(String data) {
        mPresenter.startRedeemCode(true, data);
    }

    @JavascriptInterface
    public void takeSkip(String data, String type, String prodectId) {
        // A non-empty value that isn't a number makes parseInt throw NumberFormatException back
        // into the bridge call.
        if (!StringUtils.isEmpty(data)) {//跳转页面
            Integer.parseInt(data);
        }
        if (!StringUtils.isEmpty(type)) {//判断是不是商品
            Integer.parseInt(type);
        }
    }

    @JavascriptInterface
    public void hideShare() {
        LogUtils.e("调用了");
        // Sends an EventMessage with code 1007; only subscribers that check for that code react.
        EventBusUtils.post(new EventMessage<>(1007));
    }


    @Override
    public JsInteractionPresenter createPresenter() {
        return new JsInteractionPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // The toast shows the server's message when it is non-empty, otherwise a default "failed
        // to get data" text, whatever the status is.
        String msg = "获取数据失败!";
        result.getStatus();

        if (!StringUtils.isEmpty(result.getMsg())) {
            msg = result.getMsg();
        }
        UIHelper.showToast(msg);
    }
}
