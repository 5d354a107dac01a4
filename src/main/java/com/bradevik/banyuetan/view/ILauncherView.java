/*
 * Launch screen callbacks: version info, an int token-check result, a single ad or an ad list, and
 * a data-free signal to open the main activity.
 */
package com.bradevik.banyuetan.view;

import com.bradevik.banyuetan.base.IBaseView;
import com.bradevik.banyuetan.entity.AdInfo;
import com.bradevik.banyuetan.entity.AdSpaceInfo;
import com.bradevik.banyuetan.entity.VersionInfo;

import java.util.List;

public interface ILauncherView extends IBaseView {
    //版本更新
    void checkVersion(VersionInfo versionInfo);

    //验证token
    void validTokenSuccess(int msg);

    //广告  单个广告
    void findAd(AdSpaceInfo ad);

    //广告  轮播广告
    void findAdList(List<AdInfo> adList);

    //启动页结束动画
    void startMainActivity();
}
