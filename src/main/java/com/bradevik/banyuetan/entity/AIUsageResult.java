/*
 * Holds two result parts, an MsData and an SlData, each read and replaced through its own getter
 * and setter; either stays null until set.
 */
package com.bradevik.banyuetan.entity;

/**
 * @判断 AI使用统计结果
 */
public class AIUsageResult {
    private MsData msData;
    private SlData slData;

    public MsData getMsData() {
        return msData;
    }

    public void setMsData(MsData msData) {
        this.msData = msData;
    }

    public SlData getSlData() {
        return slData;
    }

    public void setSlData(SlData slData) {
        this.slData = slData;
    }
}
