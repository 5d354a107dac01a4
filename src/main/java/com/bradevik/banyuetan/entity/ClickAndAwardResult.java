/*
 * Bundles a list of CashbackRule entries with a list of ExtraReward entries. Both stay null until
 * their setters run, and nothing here relates one list to the other.
 */
package com.bradevik.banyuetan.entity;

import java.util.List;

public class ClickAndAwardResult {
    private List<CashbackRule> ruleList;
    private List<ExtraReward> extraList;

    public List<CashbackRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<CashbackRule> ruleList) {
        this.ruleList = ruleList;
    }

    public List<ExtraReward> getExtraList() {
        return extraList;
    }

    public void setExtraList(List<ExtraReward> extraList) {
        this.extraList = extraList;
    }
}
