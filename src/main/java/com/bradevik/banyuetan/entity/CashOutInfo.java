/*
 * Holds the cash-out state of one study check-in plan: its length, progress, deductible credit
 * amount and status. It also holds a list of reward tiers keyed by check-in count and the largest
 * tier amount. Field names mirror the keys in the sample in the comment below, and the class only
 * stores values without computing anything from them.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class CashOutInfo {

    /**
     * planId : 1
     * daycount : 20
     * title : 公务员行政能力《言语理解与表达》
     * scholarship : 25
     * learnrecnum : 22
     * lackdays : 5
     * cashoutstatus : 0
     *
     * {
     "tiers": [
     {
     "checkinDays": 15,
     "amount": 10.0,
     "diffDays": 23,
     "satisfied": false
     },
     {
     "checkinDays": 29,
     "amount": 15.0,
     "diffDays": 9,
     "satisfied": false
     },
     {
     "checkinDays": 45,
     "amount": 20.0,
     "diffDays": -7,
     "satisfied": false
     }
     ],
     "maxTierAmount": 20.00
     }
     */
    private int planId;
    private int daycount;           //学习打卡计划总天数
    private String title;           //群打卡主题
    private double scholarship;       //抵扣学分数量
    private int learnrecnum;//    学习记录数量
    private int lackdays;//  未达标天数
    private int cashoutstatus;// 抵扣状态：0、未抵扣；1、已抵扣；2、不可抵扣
    /**
     * Null until set. Each TierInfo pairs a check-in count with a reward amount and a met flag; in
     * the sample the tiers run 15, 29 and 45 days with amounts 10, 15 and 20.
     */
    private List<TierInfo> tiers;
    /**
     * Stored as given rather than derived from tiers. In the sample it is 20.00, the same as the
     * top tier's amount, but nothing here keeps the two in step.
     */
    private double maxTierAmount;

    private int couponflag;






    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getDaycount() {
        return daycount;
    }

    public void setDaycount(int daycount) {
        this.daycount = daycount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getScholarship() {
        return scholarship;
    }

    public void setScholarship(double scholarship) {
        this.scholarship = scholarship;
    }

    public int getLearnrecnum() {
        return learnrecnum;
    }

    public void setLearnrecnum(int learnrecnum) {
        this.learnrecnum = learnrecnum;
    }

    public int getLackdays() {
        return lackdays;
    }

    public void setLackdays(int lackdays) {
        this.lackdays = lackdays;
    }

    public int getCashoutstatus() {
        return cashoutstatus;
    }

    public void setCashoutstatus(int cashoutstatus) {
        this.cashoutstatus = cashoutstatus;
    }

    public List<TierInfo> getTiers() {
        return tiers;
    }

    public void setTiers(List<TierInfo> tiers) {
        this.tiers = tiers;
    }

    public double getMaxTierAmount() {
        return maxTierAmount;
    }

    public void setMaxTierAmount(double maxTierAmount) {
        this.maxTierAmount = maxTierAmount;
    }

    public int getCouponflag() {
        return couponflag;
    }

    public void setCouponflag(int couponflag) {
        this.couponflag = couponflag;
    }

    /**
     * Being a static nested class, a tier can be created without a CashOutInfo instance. Each one
     * is one row of the tiers list.
     */
    public static class TierInfo{
        private int checkinDays; // 累计答卷数
        private double amount;   // 奖励抵扣学分数量
        private int diffDays;    // 距达标天数
        private boolean satisfied;//     是否满足打卡数

        public int getCheckinDays() {
            return checkinDays;
        }

        public void setCheckinDays(int checkinDays) {
            this.checkinDays = checkinDays;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getDiffDays() {
            return diffDays;
        }

        public void setDiffDays(int diffDays) {
            this.diffDays = diffDays;
        }

        /**
         * satisfied is stored independently of checkinDays and diffDays, so it is never recomputed
         * from the day counts.
         */
        public boolean isSatisfied() {
            return satisfied;
        }

        public void setSatisfied(boolean satisfied) {
            this.satisfied = satisfied;
        }
    }
}
