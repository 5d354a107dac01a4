/*
 * Shows a DialogHint congratulating the user on a claimed reward. The labels and two actions are
 * passed in order: the first action opens MyCourseActivity through JumpUtils.goNext, and the
 * second does nothing.
 */
package com.bradevik.banyuetan.utils;

import android.app.Activity;

import com.bradevik.banyuetan.activity.MyCourseActivity;
import com.bradevik.banyuetan.widget.DialogHint;

/**
 * 奖励领取成功后的统一提示对话框。
 */
public class RewardClaimHelper {

    /**
     * 显示「恭喜领取」对话框，点击「进入学习」跳转到我的课程。
     *
     * @param activity   当前页面
     * @param rewardName 奖励名称
     */
    public static void showClaimRewardDialog(Activity activity, String rewardName) {
        // A null rewardName shows as the text null.
        String content = "恭喜领取「" + rewardName + "」";
        DialogHint dialogHint = new DialogHint(
                activity,
                content,
                "进入学习",
                "知道了",
                () -> JumpUtils.goNext(activity, MyCourseActivity.class, null, null, false),
                () -> { }
        );
        dialogHint.show();
    }
}
