/*
 * Picks the reward a learner has earned from a list sorted by threshold.
 */
package com.bradevik.banyuetan.utils;

import com.bradevik.banyuetan.entity.Reward;

import java.util.List;

/**
 * 奖励相关通用方法
 */
public class RewardUtils {

    /**
     * 获取当前应匹配的奖励：在已达成的奖励中，取门槛最高的一个。
     * 规则：奖励列表按门槛升序排序，遇到第一个未达成的奖励即停止。
     *
     * @param currentDays  当前在学天数（已达成天数）
     * @param rewardList   奖励列表（需按门槛升序排列）
     * @return 当前匹配的奖励，若均未达成或列表为空则返回 null
     */
    public static Reward getMatchReward(int currentDays, List<Reward> rewardList) {
        if (rewardList == null || rewardList.isEmpty()) {
            return null;
        }
        Reward best = null;
        // Scanning stops at the first unmet threshold. For example, thresholds 3, 7 and 15 with
        // currentDays 10 give the 7-day reward. An unsorted list can stop early.
        for (Reward r : rewardList) {
            if (r.getThresholdDays() <= currentDays) {
                best = r;
            } else {
                break;
            }
        }
        return best;
    }
}
