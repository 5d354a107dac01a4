/*
 * Settings screen that shows the size of the app cache, lets the user clear it after a
 * confirmation dialog, and opens the about page or the privacy and terms web pages. The header
 * button and the option rows each get a ClickListener, and onDelayClick dispatches the clear,
 * about, privacy and terms clicks by view id. The root layout gets a separate listener built by
 * ClickManager that calls ApiConfig.swich. setUpCacheShow runs once in initData and again after
 * each clear, so the label tracks the current cache size.
 */
package com.bradevik.banyuetan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.manager.DataCleanManager;
import com.bradevik.banyuetan.presenter.SetUpPresenter;
import com.bradevik.banyuetan.utils.ClickManager;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.RomUtil;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.ISetUpView;
import com.bradevik.banyuetan.widget.DialogHint;

import java.util.HashMap;
import java.util.Map;

public class SetUpActivity extends BaseActivity<ISetUpView,SetUpPresenter> implements ISetUpView {

    private RelativeLayout mRlClear;
    private TextView mTvAboutUs;

    private ImageButton mLeftOperate;
    private DialogHint dialogHint;
    private TextView mTvAllCache;
    private TextView mTvPrivacy;
    private TextView mTvTerms;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_up);
    }

    @Override
    protected void initViews() {
        mLeftOperate = (ImageButton) findViewById(R.id.header_layout_left_operate_ib);
        mLeftOperate.setImageResource(R.mipmap.btn_back);
        ((TextView)findViewById(R.id.header_layout_content_tv)).setText("设置");
        mRlClear = (RelativeLayout) findViewById(R.id.clear_cache_rel);
        mTvAboutUs = (TextView) findViewById(R.id.about_us_text);
        mTvAllCache = (TextView) findViewById(R.id.all_cache);
        mTvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        mTvTerms = (TextView) findViewById(R.id.tv_terms);

        addStatusBar(false);
    }


    @Override
    protected void initData() {
        setUpCacheShow();
    }

    @Override
    protected void initListener() {
        mLeftOperate.setOnClickListener(new ClickListener());
        mRlClear.setOnClickListener(new ClickListener());
        mTvAboutUs.setOnClickListener(new ClickListener());
        mTvPrivacy.setOnClickListener(new ClickListener());
        mTvTerms.setOnClickListener(new ClickListener());
        // ClickManager.createClick receives "swich_url" and 7 along with the inner listener;
        // ClickManager decides when the inner onClick, which switches the API configuration,
        // actually fires.
        findViewById(R.id.rootLayout).setOnClickListener(ClickManager.createClick("swich_url", 7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiConfig.swich(SetUpActivity.this);
            }
        }));
    }

    @Override
    protected void onDelayClick(View v) {
        if (v.getId() == R.id.clear_cache_rel) {
            clearCache();
        } else if (v.getId() == R.id.about_us_text) {
            JumpUtils.goNext(this,AboutUsActivity.class);
        }else if (v.getId()==R.id.tv_privacy){
            Map<String, String> map = new HashMap<>();
            String path = "source/notice/privacyPolicy.html";
            if (RomUtil.isEmui()) {
                path = "source/notice/privacyPolicy.html";
            }
            // webUrl and title are the keys NormalWebActivity receives through JumpUtils; the URL
            // is ApiConfig's resource base followed by the relative path.
            map.put("webUrl", ApiConfig.getResourceBaseUrl() + path);
            map.put("title", "隐私协议");
            JumpUtils.goNext(this,NormalWebActivity.class,map,false);
        }else if (v.getId()==R.id.tv_terms){
            Map<String, String> map = new HashMap<>();
            String path = "source/notice/terms.html";
            map.put("webUrl", ApiConfig.getResourceBaseUrl() + path);
            map.put("title", "服务条款");
            JumpUtils.goNext(this,NormalWebActivity.class,map,false);
        }
    }

    @Override
    public SetUpPresenter createPresenter() {
        return new SetUpPresenter();
    }

    public void setUpCacheShow() {
        // Falls back to 0KB when the size lookup throws, so the label is filled even on failure.
        String size = "0KB";
        try {
            size = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置缓存大小；
        mTvAllCache.setText(size);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The dialog is built once and reused on later taps. Its confirm callback clears the
        // cache, recomputes the label through setUpCacheShow and then shows a toast, in that order
        // so the label shows the emptied size.
        if (dialogHint == null) {
            dialogHint = new DialogHint(this, "您确定要清除缓存吗？", "确认", "取消", () -> {
                DataCleanManager.clearAllCache(this);
                setUpCacheShow();
                UIHelper.showToast("缓存清除成功！");
            });
        }
        dialogHint.show();
    }
}
