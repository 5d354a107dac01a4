/*
 * Runs the startup sequence as a chain of presenter calls and view callbacks: privacy consent,
 * version check, token check, startup ad, then the guide pages or MainActivity. Each step is
 * started by the callback before it (checkVersion, checkToken, validTokenSuccess, findAd,
 * findAdList), so dropping one call stops startup at that point. startMainActivity is reached from
 * several paths: a skip tap, the timer ending, no ad space or an empty ad list. It guards with
 * isStarted so the guide or main page opens only once. The ad countdown is cancelled both on the
 * way out and in onDestroy.
 */
package com.bradevik.banyuetan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradevik.banyuetan.BuildConfig;
import com.bradevik.banyuetan.Helper.PartyManager;
import com.bradevik.banyuetan.Helper.PushHelper;
import com.bradevik.banyuetan.R;
import com.bradevik.banyuetan.adapter.GeneralPagerAdapter;
import com.bradevik.banyuetan.adapter.GuidanceGeneralFragment;
import com.bradevik.banyuetan.base.BaseActivity;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.CarouselInfo;
import com.bradevik.banyuetan.entity.VersionInfo;
import com.bradevik.banyuetan.manager.UserManager;
import com.bradevik.banyuetan.presenter.LauncherPresenter;
import com.bradevik.banyuetan.utils.BytUtils;
import com.bradevik.banyuetan.utils.Constants;
import com.bradevik.banyuetan.utils.GlideHelper;
import com.bradevik.banyuetan.utils.JumpUtils;
import com.bradevik.banyuetan.utils.RomUtil;
import com.bradevik.banyuetan.utils.Tools;
import com.bradevik.banyuetan.utils.UIHelper;
import com.bradevik.banyuetan.utils.download.DownloadUtils;
import com.bradevik.banyuetan.utils.networkUtils.ApiConfig;
import com.bradevik.banyuetan.view.ILauncherView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页：隐私协议 → 版本检查 → token验证 → 启动广告 → 首次启动引导页 → 首页
 */
public class LauncherActivity extends BaseActivity<ILauncherView, LauncherPresenter> implements ILauncherView {

    //广告展示秒数
    private static final int AD_SECONDS = 3;

    private ImageView mAdIv;
    private TextView mSkipTv;
    private ViewPager mGuideVp;

    /**
     * Created only when an ad image is shown and null otherwise, which is why every cancel is
     * null-checked.
     */
    private CountDownTimer adTimer;
    //只进入一次首页
    private boolean isStarted = false;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launcher);
    }

    @Override
    public LauncherPresenter createPresenter() {
        return new LauncherPresenter(this);
    }

    @Override
    protected void initViews() {
        mAdIv = findViewById(R.id.launcher_ad_iv);
        mSkipTv = findViewById(R.id.launcher_skip_tv);
        mGuideVp = findViewById(R.id.launcher_guide_vp);
    }

    @Override
    protected void initListener() {
        // The skip label is made visible only when an ad is shown; a tap ends the ad early through
        // the same guarded startMainActivity.
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });
    }

    @Override
    protected void initData() {
        // 首页按此标记决定是否走华为的初始化与更新检查
        Tools.updateBytSp(Constants.USER.IS_HUAWEI, String.valueOf(RomUtil.isEmui()));
        // Once consent has been stored, later launches skip the dialog and go straight to the
        // version check.
        if (BytUtils.isAgreePrivacy()) {
            mPresenter.checkVersion(BuildConfig.VERSION_CODE);
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 首次启动：用户同意隐私协议后才初始化推送并继续，不同意则退出
     */
    private void showPrivacyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
        // setCancelable(false) forces a choice between agree and disagree; neither back nor an
        // outside tap closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        view.findViewById(R.id.dialog_privacy_terms_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotice("source/notice/terms.html", "服务条款");
            }
        });
        view.findViewById(R.id.dialog_privacy_policy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotice("source/notice/privacyPolicy.html", "隐私协议");
            }
        });
        view.findViewById(R.id.dialog_privacy_agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Consent is saved before push is initialized, so MyApp also runs the full push
                // init on later process starts.
                BytUtils.setAgreePrivacy(true);
                PushHelper.init(getApplicationContext());
                mPresenter.checkVersion(BuildConfig.VERSION_CODE);
            }
        });
        view.findViewById(R.id.dialog_privacy_disagree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Disagreeing closes the launcher without saving anything, so the dialog appears
                // again on the next launch.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Builds the page address from the resource base URL plus a relative path; the consent dialog
     * is not dismissed, so it is still there when the user comes back.
     */
    private void openNotice(String path, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("webUrl", ApiConfig.getResourceBaseUrl() + path);
        map.put("title", title);
        JumpUtils.goNext(this, NormalWebActivity.class, map, false);
    }

    @Override
    public void checkVersion(VersionInfo versionInfo) {
        // An update is offered only when the server's version code is higher and it has a download
        // URL; a null result or an empty URL continues startup as if current.
        if (versionInfo != null && versionInfo.getVersionCode() > BuildConfig.VERSION_CODE
                && !TextUtils.isEmpty(versionInfo.getDownloadUrl())) {
            showUpdateDialog(versionInfo);
        } else {
            checkToken();
        }
    }

    /**
     * 发现新版本：立即更新则下载安装包并安装，以后再说则继续启动
     */
    private void showUpdateDialog(final VersionInfo versionInfo) {
        // Not cancelable, so one button must be picked; "later" resumes the chain at checkToken.
        new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + (versionInfo.getVersionName() == null ? "" : versionInfo.getVersionName()))
                .setMessage(versionInfo.getContent())
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> downloadApk(versionInfo))
                .setNegativeButton("以后再说", (dialog, which) -> checkToken())
                .show();
    }

    private void downloadApk(VersionInfo versionInfo) {
        UIHelper.showToast("正在下载新版本...");
        // The download URL is passed through Tools.getSourceUrl first, and the saved file is named
        // Constants.GENERAL_NAME plus ".apk".
        DownloadTask task = DownloadUtils.createDownloadTask2(Tools.getSourceUrl(versionInfo.getDownloadUrl()),
                Constants.GENERAL_NAME + ".apk");
        task.enqueue(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                // Only a completed download with a file is installed; any other end cause shows a
                // toast and continues startup.
                if (cause == EndCause.COMPLETED && task.getFile() != null) {
                    DownloadUtils.installApk(LauncherActivity.this, task.getFile());
                } else {
                    UIHelper.showToast("下载失败");
                    checkToken();
                }
            }
        });
    }

    /**
     * 已登录时验证token，未登录直接查广告
     */
    private void checkToken() {
        // 首页第一个频道的党建栏目读取这里取回的党建信息
        PartyManager.getInstance().init(getApplicationContext());
        // A stored user means there is a token to validate first; without one the chain goes
        // straight to the ad lookup.
        if (UserManager.Instance().getUserInfo() != null) {
            mPresenter.validToken();
        } else {
            mPresenter.findAd(Constants.APP_OPEN_PAGE);
        }
    }

    @Override
    public void validTokenSuccess(int msg) {
        // The int result is not used; success only moves the chain on to the ad lookup.
        mPresenter.findAd(Constants.APP_OPEN_PAGE);
    }

    @Override
    public void findAd(AdSpaceInfo ad) {
        // A missing ad space or an empty id skips the ad; the id is parsed with Long.valueOf, so
        // it must be a numeric string.
        if (ad != null && !TextUtils.isEmpty(ad.getId())) {
            mPresenter.findAdList(Long.valueOf(ad.getId()));
        } else {
            startMainActivity();
        }
    }

    @Override
    public void findAdList(List<AdInfo> adList) {
        List<CarouselInfo> ads = adList == null ? new ArrayList<CarouselInfo>() : Tools.transformAd(adList);
        if (ads.isEmpty()) {
            startMainActivity();
            return;
        }
        // Only the first converted ad is shown, whatever the list's length.
        GlideHelper.loadBitmap(this, Tools.getSourceUrl(ads.get(0).getAdInfo().getImgList()), mAdIv,
                GlideHelper.getStartOptions());
        mSkipTv.setVisibility(View.VISIBLE);
        // Ticks once a second for AD_SECONDS; onFinish enters the app unless a skip tap got there
        // first.
        adTimer = new CountDownTimer(AD_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up so the label reads 3, 2, 1 rather than 2, 1, 0;
                // e.g. 2400 ms left gives (2400 + 999) / 1000 = 3.
                mSkipTv.setText("跳过 " + ((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                startMainActivity();
            }
        };
        adTimer.start();
    }

    @Override
    public void startMainActivity() {
        // isStarted blocks a second entry, such as a skip tap racing the timer's onFinish;
        // isFinishing covers a launcher that is already closing.
        if (isStarted || isFinishing()) {
            return;
        }
        isStarted = true;
        if (adTimer != null) {
            // Stops further ticks and the pending onFinish before the guide or main page takes
            // over.
            adTimer.cancel();
        }
        // 首页写入 isFirst=false，未写过说明是首次启动，先看引导页
        if (!"false".equals(Tools.getBytParam("isFirst"))) {
            showGuide();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * 四页引导，最后一页进入首页
     */
    private void showGuide() {
        // The launcher is not finished here and isStarted stays true, so neither the timer nor a
        // skip tap can start MainActivity while the guide is shown.
        mSkipTv.setVisibility(View.GONE);
        mAdIv.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            GuidanceGeneralFragment fragment = new GuidanceGeneralFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its page number, 0 to 3, under the key "index".
            bundle.putInt("index", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mGuideVp.setAdapter(new GeneralPagerAdapter(getSupportFragmentManager(), fragments));
        mGuideVp.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its onFinish cannot fire after the launcher is destroyed.
        if (adTimer != null) {
            adTimer.cancel();
        }
        super.onDestroy();
    }
}
